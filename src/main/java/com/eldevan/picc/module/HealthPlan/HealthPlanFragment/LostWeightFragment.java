/*
 * Shows the weight-loss plan tab: a grid of health plans inside a pull-to-refresh scroll view,
 * plus a viewer that shows one course at a time and pages with left and right buttons. The data
 * lives in the HealthRepository and UserManager singletons. The fragment asks for it by
 * dispatching RequestEvent codes, and the matching @InjectEvent handlers read the singletons back
 * and redraw. The grid is built only once the plan list, the grid view and the system params are
 * all present, so init is called again from each reply that may bring the last piece. Joining or
 * leaving a plan takes two replies: the take/cancel reply either clears the join id locally or
 * asks for the personal plan, and that second reply stores the server's id.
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

/***
 *
 * 减肥计划
 */
@InjectView(R.layout.fragment_lostweight)
public class LostWeightFragment extends BaseFragment {
    private boolean isVisible = false;
    private String mTitle = "DefaultValue";
    public static final String BUNDLE_TITLE = "title";

    private NoScrollGridView lost_listview;
    HealthPlayAdapter healthPlanAdapter;
    private List s_healthplaylist;

    /**
     * Together with thisNum this gates lazyLoad: while both are 1, the next visible call does a
     * full Load; lazyLoad sets thisNum to 2 and onReStart sets it back to 1.
     */
    private int num = 1;
    private URLLoadingState thisStatus;
    private int thisNum = 1;
    private boolean isRefreshThis = false;
    PullToRefreshScrollView scrollView;

    private LinearLayout health_layout_lost;

    S_healthPlanState sHealthPlanStates;

    TextView where;
    private TextView total;
    private LinearLayout toleft;
    private LinearLayout toright;
    TextView classtitle;
    TextView classmsg;
    ArrayList healthclasslist;

    S_Healthplay s_healthplay;
    boolean result;
    int position;
    private S_SystemParams systemParams;


    /**
     * The title travels in the arguments Bundle so onInitUI can read it back under BUNDLE_TITLE.
     */
    public static LostWeightFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        LostWeightFragment fragment = new LostWeightFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInitEvent() {
    }

    @Override
    protected void onInitUI(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString(BUNDLE_TITLE);
        }

        // Views are bound before init and initgetcourst run, because both write into them; each of
        // those calls does nothing while its data is still null.
        lost_listview = (NoScrollGridView) rootView.findViewById(R.id.lost_listview);
        scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.healthplanScrollView);
        health_layout_lost = (LinearLayout) rootView.findViewById(R.id.health_layout_lost);

        toleft = (LinearLayout) rootView.findViewById(R.id.toleft);
        toright = (LinearLayout) rootView.findViewById(R.id.toright);
        where = (TextView) rootView.findViewById(R.id.where);
        total = (TextView) rootView.findViewById(R.id.total);
        classtitle = (TextView) rootView.findViewById(R.id.classtitle);
        classmsg = (TextView) rootView.findViewById(R.id.classmsg);

        init();
        initgetcourst();
    }

    /*******************
     * 设置ListView滑动事件
     */
    private void initListView() {
        scrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
        scrollView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.release_to_refresh));
        scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        // BOTH enables pull-down and pull-up, which the two callbacks below handle differently.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(
                        getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // isRefresh true re-requests both lists whatever is cached; NO_SHOW is passed on
                // only to the course-list request.
                Load(true, URLLoadingState.NO_SHOW);
                new PullToRefreshMultiTask(scrollView).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(
                        getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // The shared page counter is advanced before the request, so the healthplay
                // request reads the next page; its reply is handled in healthplayUI, which
                // rebuilds the adapter.
                HealthRepository.getInstance().listPage++;
                DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.NO_SHOW));
                new PullToRefreshSimpleTask(scrollView).execute();
            }

        });
        lost_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is handed to the plan-details page as is.
                PageNavigator.startPage(getActivity(), PageEnum.plandetails, position);
            }
        });

    }

    // 当用户可见时将被触发
    private void onVisible() {
        lazyLoad();

    }

    private void lazyLoad() {
        // If the grid is empty while num is 2, both gates return to 1 so the next step does a full
        // Load.
        if (lost_listview != null && lost_listview.getCount() == 0 && num == 2) {
            num = 1;
            thisNum = 1;
        }
        healthclasslist = HealthRepository.getInstance().getCourseList();
        s_healthplaylist = HealthRepository.getInstance().getHealthplays();

        // First visible pass: thisNum moves to 2 so later passes take the else branch instead of
        // loading again.
        if (num == 1 && thisNum == 1) {
            thisNum = 2;
            Load(false, URLLoadingState.FULL_LOADING);
        } else {
            if (lost_listview != null) {
                // The lost layout is shown only if the grid view has been bound.
                health_layout_lost.setVisibility(View.VISIBLE);
            }
            // If the plan list is cached, the grid is rebuilt from it; otherwise a fresh request
            // is sent and healthplayUI builds it later.
            if (s_healthplaylist != null) {
                init();
            } else {
                DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.FULL_LOADING));
            }
            initgetcourst();
        }
    }

    // 当用户不可见时将被触发
    private void onInvisible() {

    }

    public void onReStart() {

        lazyLoad();
        // The reset comes after lazyLoad, so this call still uses the current gate, but the next
        // visible call does a full Load.
        thisNum = 1;
    }

    @Override
    protected void onRequest() {
        // Unlike Load, empty lists count as missing here, not only null ones.
        if (s_healthplaylist == null || s_healthplaylist.size() == 0) {
            DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.FULL_LOADING));
        }
        if (healthclasslist == null || healthclasslist.size() == 0) {
            DispatchEvent(new RequestEvent(EventCode.getCourseListByType, URLLoadingState.FULL_LOADING));
        }
        systemParams = UserManager.getInstance().getSystemParams();
        if (systemParams == null) {
            DispatchEvent(new RequestEvent(EventCode.GetSystParams, URLLoadingState.NO_SHOW));
        }

    }
    final void Load(boolean isRefresh, URLLoadingState state) {
        thisStatus = state;

        // isRefreshThis is updated only for full-loading calls; NO_SHOW calls keep the earlier
        // value.
        if (state == URLLoadingState.FULL_LOADING) {
            isRefreshThis = isRefresh;
        }
        if (s_healthplaylist == null || isRefresh) {
            // The plan list is always requested with FULL_LOADING, whatever state was passed in.
            DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.FULL_LOADING));
        }
        if (healthclasslist == null || isRefresh) {
            DispatchEvent(new RequestEvent(EventCode.getCourseListByType, state));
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
        // The hint is read back after super stores it, so isVisible follows the value the
        // framework keeps.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @InjectEvent(EventCode.GetSystParamsUI)
    public void GetSystParamsUI(final RequestEvent e) {
        systemParams = UserManager.getInstance().getSystemParams();
        // The grid also needs systemParams, so it is rebuilt once they arrive.
        if (systemParams != null) {
            // The grid may have been waiting for the image server path.
            init();
        }
    }

    // 获取个人计划 后调用此方法显示加入或取消
    @InjectEvent(EventCode.getTakeingPersonalPlanUI)
    public void getTakeingPersonalPlanUI(BaseEvent e) {
        sHealthPlanStates = HealthRepository.getInstance().getHealthPlanState();
        if (sHealthPlanStates != null) {
            // Every open tab handles this reply, so the plan takes the server's state (id 0 when
            // not joined) rather than flipping once per tab.
            s_healthplay.joinid = sHealthPlanStates.id;

            healthPlanAdapter.notifyDataSetChanged();
        }
    }

    // 计划加入或取消后调用此方法
    @InjectEvent(EventCode.takecancelhealthplanUI)
    public void takecancelhealthplanUI(BaseEvent e) {
        result = HealthRepository.getInstance().isCancelled();
        position = HealthRepository.getInstance().getPlanPosition();
        // The plan index comes from the repository, so s_healthplaylist must already be loaded and
        // hold that index.
        s_healthplay = (S_Healthplay) s_healthplaylist.get(position);

        if (result && s_healthplay != null) {
            // A non-zero joinid (e.g. 12) means joined: it drops to 0 locally. A joinid of 0 means
            // joining: the server is asked for the new id.
            if (s_healthplay.joinid != 0) {
                s_healthplay.joinid = 0;
                healthPlanAdapter.notifyDataSetChanged();
            } else {
                // 先将此ID进行记录
                HealthRepository.getInstance().setTakingPlanId(s_healthplay.id);
                // The reply comes back in getTakeingPersonalPlanUI, which writes the server's id
                // into this same plan.
                DispatchEvent(new RequestEvent(EventCode.getTakeingPersonalPlan, 1, URLLoadingState.NO_SHOW));
            }
        }
    }

    /****************************
     * 健康计划列表加载完成
     */
    @InjectEvent(EventCode.healthplayUI)
    public void healthplayUI(BaseEvent e) {
        // The whole list is read again from the repository, so refreshed and paged results replace
        // the grid contents.
        s_healthplaylist = HealthRepository.getInstance().getHealthplays();
        init();

    }

    public void init() {
        // Each call builds a new adapter and sets the scroll and item listeners again, replacing
        // the earlier ones.
        if (s_healthplaylist != null && lost_listview != null && systemParams!=null) {
            healthPlanAdapter = new HealthPlayAdapter(getActivity(), s_healthplaylist, systemParams);
            lost_listview.setAdapter(healthPlanAdapter);
            initListView();
        }
    }

    /********************
     *
     * 获取培训课程
     */
    @InjectEvent(EventCode.getCourseListByTypeUI)
    public void getCourseListByTypeUI(BaseEvent e) {
        healthclasslist = HealthRepository.getInstance().getCourseList();
        initgetcourst();
    }

    public void classListner() {
        toleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String count = where.getText().toString();
                // where holds a 1-based index: from "3" it shows "2" and the course at index 1,
                // that is num - 2; at "1" nothing changes.
                int num = Integer.parseInt(count);

                if (!count.equals("1")) {
                    where.setText("" + (num - 1));
                    classtitle.setText(((S_HealthClass) healthclasslist.get(num - 2)).title);
                    classmsg.setText(((S_HealthClass) healthclasslist.get(num - 2)).content);
                }
            }
        });

        toright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String count = where.getText().toString();
                // From "2" of 5 it shows "3" and the course at index 2 (num itself); it stops once
                // where equals the list size.
                int num = Integer.parseInt(count);//当前位置
                String total_count = "" + healthclasslist.size();
                if (!count.equals(total_count)) {
                    where.setText("" + (num + 1));
                    classtitle.setText(((S_HealthClass) healthclasslist.get(num)).title);
                    classmsg.setText(((S_HealthClass) healthclasslist.get(num)).content);
                }
            }
        });
    }

    public void initgetcourst() {
        if (healthclasslist != null && healthclasslist.size() != 0) {
            where.setText("1");
            // For 5 courses this reads "/5)", next to where's "1".
            total.setText("/" + healthclasslist.size() + ")");
            classtitle.setText(((S_HealthClass) healthclasslist.get(0)).title);
            classmsg.setText(((S_HealthClass) healthclasslist.get(0)).content);
            // The buttons are wired only when the list has items, so they never index an empty
            // list.
            classListner();
        }
    }
}
