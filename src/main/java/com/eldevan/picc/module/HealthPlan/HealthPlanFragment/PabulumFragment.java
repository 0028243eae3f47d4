/*
 * Shows a grid of health plans and a one-at-a-time pager of health courses, and fills both from
 * replies to events it dispatches. Visibility changes and reloads go through onVisible and
 * lazyLoad, which either start a full Load or redraw from the lists cached in HealthRepository.
 * Reply handlers copy data from HealthRepository or UserManager into fields and call init or
 * initgetcourst, so the views fill in whatever order the replies arrive. Joining or cancelling a
 * plan uses two handlers in turn: takecancelhealthplanUI picks the plan and may request its state,
 * and getTakeingPersonalPlanUI writes the returned join id into that same plan.
 */
package com.eldevan.picc.module.HealthPlan.HealthPlanFragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.HealthPlayAdapter;

import app.health.HealthRepository;
import app.health.UserManager;

import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_HealthClass;
import com.eldevan.picc.VO.S_Healthplay;
import com.eldevan.picc.VO.S_SystemParams;
import com.eldevan.picc.VO.S_healthPlanState;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.PullToRefreshMultiTask;
import com.eldevan.picc.utility.PullToRefreshSimpleTask;
import com.eldevan.picc.widget.NoScrollGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

@InjectView(R.layout.fragment_lostweight)
public class PabulumFragment extends BaseFragment {

    private NoScrollGridView lost_listview;
    TextView where, classtitle, classmsg;
    private TextView total;
    private LinearLayout toleft, toright;
    /**
     * Raw course list from HealthRepository; null and empty are treated alike by initgetcourst,
     * which then leaves the pager as it is.
     */
    ArrayList healthclasslist;
    private LinearLayout health_layout_lost;
    HealthPlayAdapter healthPlanAdapter;
    PullToRefreshScrollView scrollView;
    /**
     * Plan list shared with the adapter; takecancelhealthplanUI indexes it with the position
     * stored in HealthRepository.
     */
    private List s_healthplaylist;
    private URLLoadingState thisStatus;
    S_healthPlanState sHealthPlanStates;
    private S_SystemParams systemParams;
    int position;
    /**
     * Plan last picked in takecancelhealthplanUI; getTakeingPersonalPlanUI writes into it, so that
     * reply relies on this handler having run first.
     */
    S_Healthplay s_healthplay;
    boolean result;

    public static final String BUNDLE_TITLE = "title";
    /**
     * Fragment当前状态是否可见
     */
    private boolean isVisible = false;

    private String mTitle = "DefaultValue";

    /**
     * lazyLoad runs a full Load only while num and thisNum are both 1, then sets thisNum to 2;
     * onReStart puts thisNum back to 1.
     */
    private int num = 1;
    private int thisNum = 1;
    private boolean isRefreshThis = false;


    public static PabulumFragment newInstance(String title) {

        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        PabulumFragment fragment = new PabulumFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void onInitEvent() {
    }


    @Override
    protected void onInitUI(View contextView) {
        // Binds the views, then tries both fill steps; they do nothing until data has arrived, so
        // the reply handlers can come before or after this call.
        lost_listview = (NoScrollGridView) contextView.findViewById(R.id.lost_listview);
        scrollView = (PullToRefreshScrollView) contextView.findViewById(R.id.healthplanScrollView);
        health_layout_lost = (LinearLayout) contextView.findViewById(R.id.health_layout_lost);
        toleft = (LinearLayout) contextView.findViewById(R.id.toleft);
        toright = (LinearLayout) contextView.findViewById(R.id.toright);
        where = (TextView) contextView.findViewById(R.id.where);
        total = (TextView) contextView.findViewById(R.id.total);
        classtitle = (TextView) contextView.findViewById(R.id.classtitle);
        classmsg = (TextView) contextView.findViewById(R.id.classmsg);
        init();
        initgetcourst();
    }

    //获取个人在进行中的课程
    @InjectEvent(EventCode.getTakeingPersonalPlanUI)
    public void getTakeingPersonalPlanUI(BaseEvent event) {
        // Reads the plan state that HealthRepository stores for the getTakeingPersonalPlan request
        // dispatched in takecancelhealthplanUI.
        sHealthPlanStates = HealthRepository.getInstance().getHealthPlanState();
        if (sHealthPlanStates != null) {
            // Every open tab handles this reply, so the plan takes the server's state (id 0 when
            // not joined) rather than flipping once per tab.
            s_healthplay.joinid = sHealthPlanStates.id;
            healthPlanAdapter.notifyDataSetChanged();
        }
    }

    //添加或者是取消健康课程
    @InjectEvent(EventCode.takecancelhealthplanUI)
    public void takecancelhealthplanUI(BaseEvent event) {
        //是否参加成功
        result = HealthRepository.getInstance().isCancelled();
        // The position comes from HealthRepository; s_healthplaylist must be loaded and the
        // position in range, or get throws.
        position = HealthRepository.getInstance().getPlanPosition();
        s_healthplay = (S_Healthplay) s_healthplaylist.get(position);
        if (result && s_healthplay != null) {
            // A non-zero joinid means the plan was joined, so a success here is a cancel and the
            // id is cleared locally; otherwise the plan was just joined and its new join id is
            // fetched, with the reply handled in getTakeingPersonalPlanUI.
            if (s_healthplay.joinid != 0) {
                s_healthplay.joinid = 0;
                healthPlanAdapter.notifyDataSetChanged();
            } else {
                HealthRepository.getInstance().setTakingPlanId(s_healthplay.id);
                DispatchEvent(new RequestEvent(EventCode.getTakeingPersonalPlan, 1, URLLoadingState.NO_SHOW));
            }
        }
    }

    @InjectEvent(EventCode.GetSystParamsUI)
    public void GetSystParamsUI(RequestEvent event) {
        systemParams = UserManager.getInstance().getSystemParams();
        if (systemParams != null) {
            // The grid may have been waiting for the image server path.
            init();
        }
    }

    /**
     * With refresh true both lists are requested again. The plan list always uses FULL_LOADING,
     * while the course list uses the caller's loadingState. System params are requested only if
     * UserManager has none yet.
     */
    final void Load(boolean refresh, URLLoadingState loadingState) {

        thisStatus = loadingState;
        if (loadingState == URLLoadingState.FULL_LOADING) {
            isRefreshThis = refresh;
        }
        if (s_healthplaylist == null || refresh) {
            DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.FULL_LOADING));
        }
        if (healthclasslist == null || refresh) {
            DispatchEvent(new RequestEvent(EventCode.getCourseListByType, loadingState));
        }
        systemParams = UserManager.getInstance().getSystemParams();
        if (systemParams == null) {
            DispatchEvent(new RequestEvent(EventCode.GetSystParams, URLLoadingState.NO_SHOW));
        }
    }

    //得到健康课程列表
    public void initgetcourst() {
        // Example with 3 courses: where shows "1", total shows "/3)" and the pager shows item 0.
        // The 1-based page number lives only in the text of where.
        if (healthclasslist == null || healthclasslist.size() == 0) {

        } else {
            where.setText("1");
            total.setText("/" + healthclasslist.size() + ")");
            classtitle.setText(((S_HealthClass) healthclasslist.get(0)).title);
            classmsg.setText(((S_HealthClass) healthclasslist.get(0)).content);
            // Runs on every non-empty fill, replacing any earlier listeners on the two arrows.
            classListner();
        }

    }

    public void classListner() {
        toleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: at "3" the text becomes "2" and item index 1 (num - 2) is shown; at "1"
                // nothing changes.
                String numbers = where.getText().toString();
                int num = Integer.parseInt(numbers);
                if (numbers.equals("1")) {

                } else {
                    where.setText((num - 1) + "");
                    classtitle.setText(((S_HealthClass) healthclasslist.get(num - 2)).title);
                    classmsg.setText(((S_HealthClass) healthclasslist.get(num - 2)).content);
                }
            }

        });
        toright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with 3 courses: at "2" the text becomes "3" and item index 2 (num) is
                // shown; at "3" the text matches the list size, so nothing changes.
                String number = where.getText().toString();
                int num = Integer.parseInt(number);
                String iNum = healthclasslist.size() + "";
                if (number.equals(iNum)) {

                } else {
                    where.setText((num + 1) + "");
                    classtitle.setText(((S_HealthClass) healthclasslist.get(num)).title);
                    classmsg.setText(((S_HealthClass) healthclasslist.get(num)).content);
                }
            }
        });
    }

    public void init() {

        // healthplayUI, GetSystParamsUI and lazyLoad all call this, so the grid is built by
        // whichever of the three inputs arrives last; each call builds a new adapter over the
        // current list.
        if (s_healthplaylist != null && lost_listview != null && systemParams != null) {
            healthPlanAdapter = new HealthPlayAdapter(getActivity(), s_healthplaylist, systemParams);
            lost_listview.setAdapter(healthPlanAdapter);
            initListView();
        }
    }

    @InjectEvent(EventCode.healthplayUI)
    public void healthplayUI(BaseEvent event) {
        s_healthplaylist = HealthRepository.getInstance().
                getHealthplays();
        init();

    }

    @InjectEvent(EventCode.getCourseListByTypeUI)
    public void getCourseListByTypeUI(BaseEvent event) {
        //返回数据
        healthclasslist = HealthRepository.getInstance().getCourseList();
        initgetcourst();
    }

    @Override
    protected void onRequest() {
        // Same requests as Load(false, ...), except that the course list also uses FULL_LOADING.
        if (s_healthplaylist == null) {
            DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.FULL_LOADING));
        }
        if (healthclasslist == null) {
            DispatchEvent(new RequestEvent(EventCode.getCourseListByType, URLLoadingState.FULL_LOADING));
        }
        systemParams = UserManager.getInstance().getSystemParams();
        if (systemParams == null) {
            DispatchEvent(new RequestEvent(EventCode.GetSystParams, URLLoadingState.NO_SHOW));
        }
    }


    @Override
    public void onReload() {
        super.onReload();
        onVisible();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super stores it; a visible fragment triggers the lazy load
        // path.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }


    private void onInvisible() {
    }

    /**
     * 显示时加载数据
     */
    private void onVisible() {
        lazyLoad();
    }

    public void onReStart() {
        lazyLoad();
        thisNum = 1;
    }

    private void lazyLoad() {
        // An empty grid while num is 2 means nothing has loaded, so the counters are reset and the
        // next check runs a full Load.
        if (lost_listview != null && lost_listview.getCount() == 0 && num == 2) {
            num = 1;
            thisNum = 1;
        }
        // Both lists are taken from the cache in HealthRepository on every pass, before deciding
        // whether to fetch.
        healthclasslist = HealthRepository.getInstance().getCourseList();
        s_healthplaylist = HealthRepository.getInstance().getHealthplays();

        // On the first visible pass the data is only requested, and the method returns without
        // showing the layout. Later passes show the layout and redraw from the cache.
        if ((num == 1 && thisNum == 1)) {
            thisNum = 2;
            Load(false, URLLoadingState.FULL_LOADING);
            return;
        }
        // The grid and health_layout_lost are bound together in onInitUI, so a non-null grid means
        // the layout exists too.
        if(lost_listview!=null) {
            health_layout_lost.setVisibility(View.VISIBLE);
        }
        if (s_healthplaylist != null) {
            init();
        }else {
            DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.FULL_LOADING));
        }
        initgetcourst();

    }

    private void initListView() {
        scrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
        scrollView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.release_to_refresh));
        scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));

        // BOTH enables both gestures: pulling down reloads all data quietly, and pulling up asks
        // for the next page of plans.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(
                        getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Uses NO_SHOW, so isRefreshThis keeps its value, but both lists are still
                // requested again because refresh is true.
                Load(true, URLLoadingState.NO_SHOW);
                new PullToRefreshMultiTask(scrollView).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(
                        getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // The page counter lives in the shared HealthRepository. The healthplayUI reply
                // then takes getHealthplays again and rebuilds the adapter over that list.
                HealthRepository.getInstance().listPage += 1;
                DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.NO_SHOW));
                new PullToRefreshSimpleTask(scrollView).execute();
            }

        });
        lost_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped grid position is passed on as the argument for the plan details page.
                PageNavigator.startPage(getActivity(), PageEnum.plandetails, position);

            }
        });
    }
}
