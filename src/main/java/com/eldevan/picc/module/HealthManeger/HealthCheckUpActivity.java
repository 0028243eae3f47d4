/*
 * Shows a list of health check-up packages filtered by city, crowd and sort order, with a
 * drop-down panel for each filter. At start the AMap client locates the user, and either the
 * location callback or a 1.5-second fallback picks a city and calls Load. Load dispatches a
 * HealthCheckUp request built from cityId, personId, order and HealthController's scrollPosition
 * as the page. Replies come back as injected events: HealthCheckUpTo fills the package list, while
 * HealthCityTo and HealthPersonTo rebuild the drop-down after updateTop asks for cities or crowds.
 * HealthController holds the shared state: page number, selected indexes, chosen city and chosen
 * package.
 */
package com.eldevan.picc.module.HealthManeger;

import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.HealthCheckupAdapter;
import app.adapter.HealthSelectAdapter;

import app.health.HealthController;
import app.health.StatisticsManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_HealthCity;
import com.eldevan.picc.VO.S_HealthOrder;
import com.eldevan.picc.VO.S_HealthPerson;
import com.eldevan.picc.VO.S_HealthSelectData;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.PullToRefreshMultiTask;
import com.eldevan.picc.utility.PullToRefreshSimpleTask;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.widget.DebugLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Each InjectView field below names a view id in the layout given on this class, and the code uses
 * these fields directly.
 */
@InjectView(R.layout.health_checkup_layout_test)
public class HealthCheckUpActivity extends BaseControl {
    @InjectView(R.id.tv_area)
    TextView tv_area;
    @InjectView(R.id.tv_crowd)
    TextView tv_crowd;
    @InjectView(R.id.tv_composite)
    TextView tv_composite;
    @InjectView(R.id.ll_area)
    private LinearLayout ll_area;
    @InjectView(R.id.ll_crowd)
    private LinearLayout ll_crowd;
    @InjectView(R.id.ll_composite)
    private LinearLayout ll_composite;
    @InjectView(R.id.arrow_area)
    private ImageView arrow_area;
    @InjectView(R.id.arrow_crowd)
    private ImageView arrow_crowd;
    @InjectView(R.id.arrow_composite)
    private ImageView arrow_composite;
    @InjectView(R.id.lv_select)
    private ListView lv_select;
    @InjectView(R.id.lvHealthCheckUp)
    PullToRefreshListView lvHealthCheckUp;
    @InjectView(R.id.alert_view)
    private View alert_view;
    @InjectView(R.id.fl_alert)
    private FrameLayout fl_alert;
    @InjectView(R.id.LLNull_order)
    private LinearLayout LLNull_order;
    /**
     * Header text and arrow that updateTop last highlighted; both are assigned together, so
     * checking oldImageView alone is enough before resetting both.
     */
    private TextView oldTextView;
    private ImageView oldImageView;

    /**
     * Filter values sent by Load. cityId starts at 257, the id paired with the title 广州市 whenever
     * no location or saved city is available. personId 0 matches the leading crowd row built in
     * HealthPersonTo, and order holds the chosen sort row's label text.
     */
    int cityId = 257;
    int personId = 0;
    String order = "";

    private HealthCheckupAdapter listAdapter;

    HealthSelectAdapter adapter;

    /**
     * Which drop-down panel is open. updateTop and GoneView keep at most one of these true, and
     * the lv_select click handler reads them to decide which filter a tapped row sets.
     */
    boolean IS_AREA = false;
    boolean IS_CROWD = false;
    private boolean IS_COMPOSITE = false;

    boolean isFirst = true;


    /**
     * Index order matters: selectedOption stores the position in this array.
     */
    private String[] composites = new String[]{"综合排序", "价格最高", "价格最低", "预约最多", "折扣最多", "最新发布"};

    /**
     * Shared backing list for the drop-down; updateTop, HealthCityTo and HealthPersonTo each clear
     * and refill it before calling updateSelectList.
     */
    private List s_healthSelectDataList = new ArrayList<Object>();
    private List s_healthOrderList = new ArrayList<Object>();

    private List s_healthCityList = new ArrayList<Object>();

    /**
     * City taken from the latest location fix, from HealthController's saved city, or from the
     * default; HealthCityTo puts it first in the area list.
     */
    S_HealthCity s_healthCity2 = null;

    /**
     * Location flags written by the callback and the fallback runnable. gpssuccess keeps the
     * fallback from overriding a fix, isGpsfirst lets the callback load only after a successful
     * fix, and lbsisfail together with s_healthCity2 selects area mode 0 in updateSelectList.
     */
    boolean lbsisfail = false;
    boolean gpssuccess = false;
    boolean isGpsfirst = false;
    /**
     * Runs the 1.5-second location fallback; onDestroy removes any callbacks still pending on it.
     */
    private Handler mLocationHandler = new Handler();

    @Override
    protected void onInitUI() {
        // The client must exist before initListener runs, because initAMPGPSCity inside it sets a
        // listener on this client and starts locating.
        ContextUtil.getInstance().mAMapLocationClient = new AMapLocationClient(this);
        ContextUtil.getInstance().initAMapLocation(ContextUtil.getInstance().mAMapLocationClient);
        initListener();

    }

    @Override
    protected void onInitEvent() {

    }

    @Override
    protected void onRequest() {
        // Restarts paging at page 0 for the next Load.
        HealthController.getInstance().scrollPosition = 0;
        isFirst = true;

    }

    /**
     * Closes the drop-down panel. It restores the last highlighted header to black72 text with the
     * img111 arrow, hides fl_alert and clears all three panel flags, so the next updateTop starts
     * with no panel open.
     */
    final void GoneView() {
        if (oldImageView != null) {
            oldTextView.setTextColor(getResources().getColor(R.color.black72));
            oldImageView.setBackgroundResource(R.drawable.img111);
        }

        fl_alert.setVisibility(View.GONE);
        IS_AREA = false;
        IS_CROWD = false;
        IS_COMPOSITE = false;
    }

    /**
     * Builds the request parameters in a TreeMap, which holds keys in sorted order, then
     * dispatches a HealthCheckUp request whose reply arrives in HealthCheckUpTo. For example,
     * cityId 257, personId 0, an empty order and scrollPosition 0 give {city=257, limit=100,
     * order=, page=0, person=0}. Callers pass FULL_LOADING after a filter or city change and
     * NO_SHOW from the pull gestures.
     */
    final void Load(URLLoadingState state) {
        Map map = new TreeMap();
        map.put("city", "" + cityId);
        map.put("person", "" + personId);
        map.put("order", "" + order);
        map.put("limit", "100");
        map.put("page", "" + HealthController.getInstance().scrollPosition);

        DispatchEvent(new RequestEvent(EventCode.HealthCheckUp,
                null, map, state));
    }

    /**
     * Registers a location listener and starts locating. The chosen city is delivered through the
     * callback rather than the return value, and initAMPGPSCity discards the return value.
     */
    private S_HealthCity getAMPGPSCity() {
        ContextUtil.getInstance().mAMapLocationClient
                .setLocationListener(new AMapLocationListener() {

                    @Override
                    public void onLocationChanged(AMapLocation amapLocation) {
                        if (amapLocation != null) {
                            // Error code 0 marks a successful fix. The city code text is converted
                            // with parseIntSafe, and the city is stored through setCity; the
                            // fallback later reads it back through getCity.
                            if (amapLocation.getErrorCode() == 0) {
                                // 定位成功回调信息，设置相关消息
                                lbsisfail = true;
                                gpssuccess = true;
                                isGpsfirst = true;
                                s_healthCity2 = new S_HealthCity();
                                s_healthCity2.title = amapLocation.getCity();
                                s_healthCity2.cityid = StringUtil.parseIntSafe(amapLocation.getCityCode());
                                HealthController.getInstance().setCity(s_healthCity2);
                            } else {
                                lbsisfail = false;
                                isGpsfirst = false;
                                gpssuccess = false;
                                // 显示错误信息，ErrCode是错误码，errInfo是错误信息
                                DebugLog.log("AmapError", "location Error, ErrCode:"
                                        + amapLocation.getErrorCode() + ", errInfo:"
                                        + amapLocation.getErrorInfo());
                                showToast("定位失败");
                            }
                        }
                        // Location is stopped after the first callback, whether it succeeded or
                        // failed.
                        ContextUtil.getInstance().mAMapLocationClient.stopLocation();
                        // Only a successful fix sets isGpsfirst, so a failed fix neither changes
                        // the city nor loads. A success shows the city, adopts its id and loads
                        // page 0.
                        if (isGpsfirst) {
                            isGpsfirst = false;
                            if (s_healthCity2 != null) {
                                tv_area.setText(s_healthCity2.title);
                                cityId = s_healthCity2.cityid;
                            } else {
                                s_healthCity2 = new S_HealthCity();
                                tv_area.setText("广州市");
                                s_healthCity2.title = "广州市";
                                s_healthCity2.cityid = 257;
                                cityId = 257;
                            }
                            HealthController.getInstance().scrollPosition = 0;
                            Load(URLLoadingState.FULL_LOADING);
                        }

                    }
                });
        ContextUtil.getInstance().mAMapLocationClient.startLocation();
        return s_healthCity2;
    }

    /**
     * Starts locating and arms a fallback that runs 1500 ms later. If no fix has arrived by then,
     * the client is stopped and destroyed, and the city comes from HealthController's saved city
     * or else the default 257 with 广州市; in both cases page 0 is loaded. If the fix arrives first,
     * gpssuccess keeps the fallback from loading a second time.
     */
    private void initAMPGPSCity() {

        getAMPGPSCity();
        // 1.5秒内未定位成功时，使用已保存的城市或默认城市
        mLocationHandler.postDelayed(new Runnable() {
            public void run() {
                if (!gpssuccess) {
                    ContextUtil.getInstance().mAMapLocationClient.stopLocation();
                    ContextUtil.getInstance().mAMapLocationClient.onDestroy();
                    isGpsfirst = false;
                    if (HealthController.getInstance().getCity() != null) {
                        // Setting lbsisfail to true here lets updateSelectList use area mode 0 for
                        // the saved city.
                        lbsisfail = true;
                        s_healthCity2 = HealthController.getInstance().getCity();
                        tv_area.setText(s_healthCity2.title);
                        cityId = s_healthCity2.cityid;
                    } else {
                        lbsisfail = false;
                        s_healthCity2 = new S_HealthCity();
                        tv_area.setText("广州市");
                        s_healthCity2.title = "广州市";
                        s_healthCity2.cityid = 257;
                        cityId = 257;
                    }
                    HealthController.getInstance().scrollPosition = 0;
                    Load(URLLoadingState.FULL_LOADING);
                }
            }
        }, 1500);

    }

    /**
     * Starts the location step, then wires every click and pull handler. listAdapter is created
     * here, and HealthCheckUpTo needs it before it can show any results.
     */
    private void initListener() {
        initAMPGPSCity();
        listAdapter = new HealthCheckupAdapter(this);
        ll_area.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each header click logs its own event id and key before toggling its panel
                // through updateTop.
                StatisticsManager.getInstance().trackClick(
                        Statistical.STATISTICAL_MODULE.getValue(),
                        196612,
                        "click_dqsx");

                updateTop(R.id.ll_area);
            }
        });

        ll_crowd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                StatisticsManager.getInstance()
                        .trackClick(
                                Statistical.STATISTICAL_MODULE.getValue(),
                                196613,
                                "click_rqsx");

                updateTop(R.id.ll_crowd);

            }
        });

        ll_composite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                StatisticsManager.getInstance().trackClick(
                        Statistical.STATISTICAL_MODULE.getValue(),
                        196614,
                        "click_zhpx");

                updateTop(R.id.ll_composite);
            }
        });

        // Tapping alert_view closes the panel without changing any filter.
        alert_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoneView();

            }
        });

        lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                S_HealthSelectData data = (S_HealthSelectData) parent.getItemAtPosition(position);

                // The open panel decides which filter the tapped row sets. When neither IS_AREA
                // nor IS_CROWD is set, the row is taken as a sort option, and order receives the
                // row's label text rather than its index.
                if (IS_AREA) {
                    HealthController.getInstance().selectedIndex = position;
                    tv_area.setText(data.select);
                    cityId = data.id;
                } else if (IS_CROWD) {
                    HealthController.getInstance().selectedSubIndex = position;
                    tv_crowd.setText(data.select);
                    personId = data.id;
                } else {
                    HealthController.getInstance().selectedOption = position;
                    tv_composite.setText(data.select);
                    order = data.select;
                }

                // The tapped row is highlighted, the panel is closed, and the list reloads from
                // page 0 with the new filters.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                GoneView();

                HealthController.getInstance().scrollPosition = 0;

                Load(URLLoadingState.FULL_LOADING);

            }
        });

        lvHealthCheckUp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                StatisticsManager
                        .getInstance()
                        .trackClick(
                                Statistical.STATISTICAL_MODULE.getValue(),
                                196615,
                                "click_jktjlb");
                // package_id is text passed to Integer.parseInt, so it must hold a decimal integer
                // or a NumberFormatException is thrown.
                S_HealthOrder order = (S_HealthOrder) parent
                        .getItemAtPosition(position);
                HealthController.getInstance().setPackageId(
                        Integer.parseInt(order.package_id));
                HealthController.getInstance().setMode(0);
                // The buy page's institution requests send this city.
                HealthController.getInstance().setCityId(cityId);
                PageNavigator.navigateToPage(HealthCheckUpActivity.this,
                        PageEnum.CheckUpDetailFragment);
            }

        });

        // Only pulling from the start is enabled on the package list.
        lvHealthCheckUp.onRefreshComplete();
        lvHealthCheckUp.setScrollingWhileRefreshingEnabled(true);
        lvHealthCheckUp.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvHealthCheckUp.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                getString(R.string.refreshing));
        lvHealthCheckUp.getLoadingLayoutProxy(true, false).setReleaseLabel(
                getString(R.string.release_to_refresh));
        lvHealthCheckUp.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.loading));
        lvHealthCheckUp.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.release_to_load));
        lvHealthCheckUp.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(HealthCheckUpActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // A pull-down quietly reloads page 0 and sets loadError, which onPullUpToRefresh
                // checks before asking for another page.
                HealthController.getInstance().loadError = true;
                isFirst = false;
                HealthController.getInstance().scrollPosition = 0;
                Load(URLLoadingState.NO_SHOW);
                new PullToRefreshMultiTask(lvHealthCheckUp).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(HealthCheckUpActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // A pull-up requests the next page only while loadError is false, for example
                // moving scrollPosition from 0 to page 1. Otherwise it shows the 无数据可加载 label and
                // runs PullToRefreshSimpleTask without sending a request.
                if (!HealthController.getInstance().loadError) {
                    isFirst = false;
                    HealthController.getInstance().scrollPosition++;
                    Load(URLLoadingState.NO_SHOW);
                } else {
                    refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("无数据可加载！");
                    new PullToRefreshSimpleTask(lvHealthCheckUp).execute();
                }
            }
        });

    }

    private void show() {

    }

    /**
     * Creates a fresh HealthSelectAdapter over the given list on every call, then picks the mode
     * and highlighted row from the open panel. Area uses selectedIndex, with mode 0 when
     * s_healthCity2 is set and lbsisfail is true, and mode 4 otherwise. Crowd uses
     * selectedSubIndex with mode 1, and sort uses selectedOption with mode 2.
     */
    private void updateSelectList(List list) {
        adapter = new HealthSelectAdapter(this);
        adapter.setOptions(list);
        if (IS_AREA) {
            if (s_healthCity2 != null && lbsisfail) {
                adapter.setAreaMode(0);
            } else {
                adapter.setAreaMode(4);
            }

            adapter.setSelectedPosition(HealthController.getInstance().selectedIndex);
        } else if (IS_CROWD) {
            adapter.setAreaMode(1);
            adapter.setSelectedPosition(HealthController.getInstance().selectedSubIndex);
        } else {
            adapter.setAreaMode(2);
            adapter.setSelectedPosition(HealthController.getInstance().selectedOption);
        }

        lv_select.setAdapter(adapter);
    }

    /**
     * Toggles the panel for the tapped header. Tapping an open header closes it. Tapping another
     * header opens it, highlights it with green8b and img112, and records it for the next reset.
     * Area and crowd send a NO_SHOW request whose reply fills the list in HealthCityTo or
     * HealthPersonTo, while the sort list is built here from composites. The shared list is
     * cleared first, so the panel shows no rows until a reply arrives.
     */
    final void updateTop(int viewid) {
        S_HealthSelectData data;
        s_healthSelectDataList.clear();
        // Any earlier highlight is reset before a new one is applied, including when the same
        // header is reopened.
        if (oldImageView != null) {
            oldTextView.setTextColor(getResources().getColor(R.color.black72));
            oldImageView.setBackgroundResource(R.drawable.img111);
        }

        if (viewid == R.id.ll_area) {
            if (IS_AREA) {
                fl_alert.setVisibility(View.GONE);
                tv_area.setTextColor(getResources().getColor(R.color.black72));
                arrow_area.setBackgroundResource(R.drawable.img111);
                IS_AREA = false;
            } else {
                fl_alert.setVisibility(View.VISIBLE);
                oldTextView = tv_area;
                oldImageView = arrow_area;
                tv_area.setTextColor(getResources().getColor(R.color.green8b));
                arrow_area.setBackgroundResource(R.drawable.img112);
                IS_AREA = true;
                IS_COMPOSITE = false;
                IS_CROWD = false;
                DispatchEvent(new RequestEvent(EventCode.HealthCity, URLLoadingState.NO_SHOW));
            }

        } else if (viewid == R.id.ll_crowd) {
            if (IS_CROWD) {
                fl_alert.setVisibility(View.GONE);
                tv_crowd.setTextColor(getResources().getColor(R.color.black72));
                arrow_crowd.setBackgroundResource(R.drawable.img111);
                IS_CROWD = false;
            } else {
                fl_alert.setVisibility(View.VISIBLE);
                oldTextView = tv_crowd;
                oldImageView = arrow_crowd;
                tv_crowd.setTextColor(getResources().getColor(R.color.green8b));
                arrow_crowd.setBackgroundResource(R.drawable.img112);
                IS_CROWD = true;
                IS_AREA = false;
                IS_COMPOSITE = false;
                DispatchEvent(new RequestEvent(EventCode.HealthPerson, URLLoadingState.NO_SHOW));
            }


        } else {
            if (IS_COMPOSITE) {
                fl_alert.setVisibility(View.GONE);
                tv_composite.setTextColor(getResources().getColor(R.color.black72));
                arrow_composite.setBackgroundResource(R.drawable.img111);
                IS_COMPOSITE = false;
            } else {
                fl_alert.setVisibility(View.VISIBLE);
                oldTextView = tv_composite;
                oldImageView = arrow_composite;
                tv_composite.setTextColor(getResources().getColor(R.color.green8b));
                arrow_composite.setBackgroundResource(R.drawable.img112);
                IS_COMPOSITE = true;
                IS_AREA = false;
                IS_CROWD = false;
                // Rows keep the order of the composites array, so each row position matches
                // selectedOption.
                for (int i = 0; i < composites.length; i++) {
                    data = new S_HealthSelectData();
                    data.select = composites[i];
                    s_healthSelectDataList.add(data);
                }
            }

        }
        updateSelectList(s_healthSelectDataList);

    }


    /**
     * Handles the HealthCheckUp reply. The package list is shown only when HealthController's
     * selectedPosition is 1 and getCityGroups returns rows; otherwise the LLNull_order empty view
     * takes its place. The adapter is given the new rows and attached again on each reply.
     */
    @InjectEvent(EventCode.HealthCheckUpUI)
    public void HealthCheckUpTo(BaseEvent ev) {
        if (HealthController.getInstance().selectedPosition == 1) {
            s_healthOrderList = HealthController.getInstance().getCityGroups();
            System.out.println("size -----------" + s_healthOrderList.size());
            if (s_healthOrderList != null && s_healthOrderList.size() > 0) {
                LLNull_order.setVisibility(View.GONE);
                lvHealthCheckUp.setVisibility(View.VISIBLE);
                if (listAdapter != null) {
                    listAdapter.setItems(s_healthOrderList);
                    listAdapter.notifyDataSetChanged();
                    lvHealthCheckUp.setAdapter(listAdapter);

                }
            } else {
                LLNull_order.setVisibility(View.VISIBLE);
                lvHealthCheckUp.setVisibility(View.GONE);
            }
        } else {
            LLNull_order.setVisibility(View.VISIBLE);
            lvHealthCheckUp.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the area list with the current city first, followed by the server's cities, skipping
     * any entry whose cityid equals the current city's so that city appears only once. For
     * example, a current city 257 and server cities 257 and 300 give rows 257 and 300, and the
     * first row comes from s_healthCity2.
     */
    @InjectEvent(EventCode.HealthCityUI)
    public void HealthCityTo(BaseEvent ev) {
        s_healthSelectDataList.clear();

        S_HealthSelectData data = null;
        if (s_healthCity2 != null) {
            data = new S_HealthSelectData();
            data.select = s_healthCity2.title;
            data.id = s_healthCity2.cityid;
            s_healthSelectDataList.add(data);
        }
        s_healthCityList = HealthController.getInstance().getCities();
        for (int i = 0; i < s_healthCityList.size(); i++) {
            data = new S_HealthSelectData();
            S_HealthCity city = (S_HealthCity) s_healthCityList.get(i);
            if (s_healthCity2 != null) {
                if (s_healthCity2.cityid != city.cityid) {
                    data.select = city.title;
                    data.id = city.cityid;
                    s_healthSelectDataList.add(data);
                }
            } else {
                data.select = city.title;
                data.id = city.cityid;
                s_healthSelectDataList.add(data);
            }
        }
        updateSelectList(s_healthSelectDataList);

    }

    /**
     * Builds the crowd list behind a fixed first row with id 0, the value personId starts with, so
     * choosing that row clears the crowd filter. The server's persons follow in the order they are
     * given.
     */
    @InjectEvent(EventCode.HealthPersonUI)
    public void HealthPersonTo(BaseEvent ev) {
        s_healthPersonList = HealthController.getInstance().getPersons();
        s_healthSelectDataList.clear();
        S_HealthSelectData data = new S_HealthSelectData();
        data.id = 0;
        data.select = "不限人群";

        s_healthSelectDataList.add(data);
        for (int i = 0; i < s_healthPersonList.size(); i++) {
            data = new S_HealthSelectData();
            S_HealthPerson person = (S_HealthPerson) s_healthPersonList.get(i);
            data.select = person.title;
            data.id = person.personid;
            s_healthSelectDataList.add(data);
        }
        updateSelectList(s_healthSelectDataList);
    }

    /**
     * Holds the last getPersons result that HealthPersonTo read.
     */
    private List s_healthPersonList = new ArrayList<Object>();

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed to onPageStart here and to onPageEnd in onPause must match for the
        // visit to be paired.
        MobclickAgent.onPageStart("jbzksz");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("jbzksz");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the activity stops, lbsisfail is raised, so the area mode in updateSelectList then
        // depends only on whether s_healthCity2 is set. HealthController's selection is also reset
        // through resetSelection.
        lbsisfail = true;
        HealthController.getInstance().resetSelection();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending fallback runnables are removed so that none touches the views or the client
        // after destruction, and the shared location client is then destroyed.
        mLocationHandler.removeCallbacksAndMessages(null);
        ContextUtil.getInstance().mAMapLocationClient.onDestroy();
    }

}
