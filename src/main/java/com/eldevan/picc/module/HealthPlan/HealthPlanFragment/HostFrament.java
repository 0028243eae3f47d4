/*
 * Shows a grid of health plans and a one-at-a-time course viewer, both filled from lists cached in
 * HealthRepository. Missing data is requested with DispatchEvent. The matching handlers, marked
 * with @InjectEvent and the UI event codes, reread the repository and redraw. The grid gets an
 * adapter only once the plan list, the grid view and the system params are all non-null, so each
 * of those arrivals calls init again. The num/thisNum flags let the first visible lazyLoad run a
 * full Load, and later visits redraw from the cache. Joining or cancelling a plan takes two events
 * in order: takecancelhealthplanUI picks the plan, and getTakeingPersonalPlanUI writes the
 * server's state onto it.
 */
package com.eldevan.picc.module.HealthPlan.HealthPlanFragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
public class HostFrament extends BaseFragment {
    /**
     * 是否可见状态
     */
    private boolean isVisible = false;
    public static final String BUNDLE_TITLE = "title";

    private String mTitle = "DefaultValue";
    /**
     * lazyLoad runs a full Load only while num and thisNum are both 1. It resets num to 1 when the
     * grid is empty and num is 2.
     */
    private int num = 1;  //标示,判断fragment是否显示
    /**
     * Set to 2 by the first full Load and back to 1 by onReStart, so the next visible pass loads
     * from the network again.
     */
    private int thisNum = 1;

    private NoScrollGridView lost_listview;//listview

    /**
     * init needs this before it will build the adapter. It is reread from UserManager in
     * onRequest, Load and GetSystParamsUI.
     */
    private S_SystemParams systemParams;   //系统参数

    HealthPlayAdapter healthPlanAdapter;

    /**
     * Made visible in lazyLoad's cached branch.
     */
    private LinearLayout health_layout_lost; //线性布局,用来判断是否有数据用的

    /**
     * Recorded by Load, but isRefreshThis only changes when the status is FULL_LOADING.
     */
    private URLLoadingState thisStatus;
    private boolean isRefreshThis = false;
    PullToRefreshScrollView scrollView;

    private LinearLayout toleft;   //向左的布局
    private LinearLayout toright;  //向右的布局
    TextView where;
    private TextView total;

    TextView classtitle;   //课程的标题
    TextView classmsg;     //课程的内容

    @Override
    protected void onInitUI(View view) {
        lost_listview = (NoScrollGridView) view.findViewById(R.id.lost_listview);
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.healthplanScrollView);
        health_layout_lost = (LinearLayout) view.findViewById(R.id.health_layout_lost);
        toleft = (LinearLayout) view.findViewById(R.id.toleft);
        toright = (LinearLayout) view.findViewById(R.id.toright);
        where = (TextView) view.findViewById(R.id.where);
        total = (TextView) view.findViewById(R.id.total);
        classtitle = (TextView) view.findViewById(R.id.classtitle);
        classmsg = (TextView) view.findViewById(R.id.classmsg);

        // Both calls return without effect until their lists arrive, so calling them this early is
        // harmless.
        init();
        initgetcourst();

    }

    @Override
    protected void onInitEvent() {

    }

    @Override
    protected void onRequest() {
        // Only a null list counts as missing here; an empty list is not requested again, unlike in
        // Load.
        if (s_healthplaylist == null) {
            //加载数据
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

    /**
     * The plan request always uses FULL_LOADING, while the course request uses the caller's
     * status. For example, Load(false, FULL_LOADING) with 3 cached plans and no courses requests
     * only courses (plus params if absent); Load(true, NO_SHOW) requests both lists.
     */
    final void Load(boolean isRefresh, URLLoadingState status) {
        this.thisStatus = status;
        if (status == URLLoadingState.FULL_LOADING) {
            isRefreshThis = isRefresh;
        }
        if (s_healthplaylist == null || s_healthplaylist.size() == 0 || isRefresh) {
            DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.FULL_LOADING));
        }
        if (healthclasslist == null || healthclasslist.size() == 0 || isRefresh) {
            DispatchEvent(new RequestEvent(EventCode.getCourseListByType, status));
        }
        systemParams = UserManager.getInstance().getSystemParams();
        if (systemParams == null) {
            DispatchEvent(new RequestEvent(EventCode.GetSystParams, URLLoadingState.NO_SHOW));
        }


    }

    private void initListView() {
        scrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
        scrollView.getLoadingLayoutProxy(true, false).setPullLabel(
                getString(R.string.release_to_refresh));
        scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.loading));
        scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.release_to_load));
        // BOTH enables the pull-down and pull-up listeners below.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // 下拉刷新
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // A pull-down refetches every list through Load with isRefresh true, without the
                // full loading view.
                Load(true, URLLoadingState.NO_SHOW);
                new PullToRefreshMultiTask(scrollView).execute(new Void[0]);

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {

                // 上拉加载更多
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // The shared page counter is bumped before the request so that the healthplay
                // request fetches the next page.
                HealthRepository.getInstance().listPage++;
                DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.NO_SHOW));

                new PullToRefreshSimpleTask(scrollView).execute(new Void[0]);

            }

        });
        lost_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到详情页面
                PageNavigator.startPage(getActivity(), PageEnum.plandetails, position);
            }
        });

    }


    /**
     * Fragment数据的懒加载 ，为了避免重复加载可以加上一个是否已加载过的标志
     */
    private List s_healthplaylist;
    /**
     * Package-private so that the course pager listeners can read it.
     */
    ArrayList healthclasslist;

    /**
     * Refreshes both lists from the repository cache first, then either runs the first full Load
     * or redraws from what is cached.
     */
    private void lazyLoad() {
        if (lost_listview != null) {
            if (lost_listview.getCount() == 0 && num == 2) {
                num = 1;
                thisNum = 1;
            }

        }
        healthclasslist = HealthRepository.getInstance().getCourseList();
        s_healthplaylist = HealthRepository.getInstance().getHealthplays();
        if (num == 1 && thisNum == 1) {
            // Marking the load before starting it keeps a second visibility call from dispatching
            // the same requests again.
            thisNum = 2;
            Load(false, URLLoadingState.FULL_LOADING);

        } else {

            if (lost_listview != null) {
                health_layout_lost.setVisibility(View.VISIBLE);
            }
            // An empty plan cache is refetched; healthplayUI then calls init. Otherwise the grid
            // is rebuilt straight away.
            if (s_healthplaylist == null || s_healthplaylist.size() == 0) {
                DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.FULL_LOADING));

            } else {
                init();

            }
            initgetcourst();

        }
    }

    /**
     * The title goes into the arguments Bundle under BUNDLE_TITLE so it survives fragment
     * re-creation.
     */
    public static HostFrament newInstance(String title) {

        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TITLE, title);
        HostFrament fragment = new HostFrament();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onVisible() {
        lazyLoad();
    }

    @InjectEvent(EventCode.GetSystParamsUI)
    public void GetSystParamsUI(RequestEvent event) {
        systemParams = UserManager.getInstance().getSystemParams();
        if (systemParams != null) {
            // The grid may have been waiting for the image server path.
            init();
        }
    }

    //执行监听
    public void classListner() {
        // Each call installs new listeners in place of the old ones. Both read healthclasslist and
        // the where label from this fragment.
        toleft.setOnClickListener(new PreviousClickListener(this));
        toright.setOnClickListener(new NextClickListener(this));
    }

    @InjectEvent(EventCode.getCourseListByTypeUI)
    public void getCourseListByTypeUI(BaseEvent event) {

        healthclasslist = HealthRepository.getInstance().getCourseList();
        initgetcourst();
    }

    S_healthPlanState sHealthPlanStates;

    @InjectEvent(EventCode.getTakeingPersonalPlanUI)
    public void getTakeingPersonalPlanUI(BaseEvent event) {
        // s_healthplay here is the plan chosen by the last takecancelhealthplanUI, which
        // dispatched the request that this reply answers.
        sHealthPlanStates = HealthRepository.getInstance().getHealthPlanState();

        if (sHealthPlanStates != null) {
            // Every open tab handles this reply, so the plan takes the server's state (id 0 when
            // not joined) rather than flipping once per tab.
            s_healthplay.joinid = sHealthPlanStates.id;
            healthPlanAdapter.notifyDataSetChanged();

        }
    }

    @InjectEvent(EventCode.healthplayUI)
    public void healthplayUI(BaseEvent event) {

        s_healthplaylist = HealthRepository.getInstance().getHealthplays();
        init();
    }

    ///重新启动fragment
    public void onReStart() {
        lazyLoad();
        thisNum = 1;
    }

    //网络刷新
    @Override
    public void onReload() {
        super.onReload();
        onVisible();
    }

    /**
     * Builds a new adapter on every call, and also re-installs the pull and item listeners through
     * initListView.
     */
    public void init() {
        if (s_healthplaylist != null && lost_listview != null && systemParams != null) {
            healthPlanAdapter = new HealthPlayAdapter(getActivity(), s_healthplaylist, systemParams);

            lost_listview.setAdapter(healthPlanAdapter);
            initListView();
        }

    }

    /**
     * 设置setUserVisibleHint()
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible triggers the lazy load, which fetches data the first time and redraws
        // from the cache on later visits.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 显示第一个课程并设置左右切换
     */
    public void initgetcourst() {

        if (healthclasslist != null && healthclasslist.size() != 0) {
            where.setText("" + 1);
            total.setText("/" + healthclasslist.size() + ")");
            classtitle.setText(((S_HealthClass) healthclasslist.get(0)).title);
            classmsg.setText(((S_HealthClass) healthclasslist.get(0)).content);
            classListner();

        }


    }

    private void onInvisible() {

    }

    S_Healthplay s_healthplay;
    boolean result;
    int position;

    @InjectEvent(EventCode.takecancelhealthplanUI)
    public void takecancelhealthplanUI(BaseEvent event) {
        // Both values are set in the repository before this event fires. The position indexes
        // s_healthplaylist, so it must lie within the loaded list.
        result = HealthRepository.getInstance().isCancelled();
        position = HealthRepository.getInstance().getPlanPosition();
        s_healthplay = (S_Healthplay) s_healthplaylist.get(position);

        if (result) {
            if (s_healthplay != null) {

                // A joined plan (joinid not 0) is cleared locally. An unjoined one stores its id
                // as the taking plan and asks the server for its state, which
                // getTakeingPersonalPlanUI applies.
                if (s_healthplay.joinid != 0) {
                    s_healthplay.joinid = 0;
                    healthPlanAdapter.notifyDataSetChanged();

                } else {
                    HealthRepository.getInstance().setTakingPlanId(s_healthplay.id);
                    DispatchEvent(new RequestEvent(EventCode.getTakeingPersonalPlan, 1, URLLoadingState.NO_SHOW));
                }

            }
        }
    }

}
