/*
 * Shows a grid of health plans and a pageable card of courses, filled from lists cached in
 * HealthRepository and UserManager. When data is missing, the fragment dispatches RequestEvents,
 * and the InjectEvent handlers rebuild the views when the replies arrive. Becoming visible runs
 * lazyLoad, which uses the num and thisNum counters to choose between requesting data and showing
 * cached data. The grid is built only once the plan list, the grid view and the system params all
 * exist, so several paths call init and the last one to arrive builds it. Join and cancel replies
 * update the selected plan's joinid and refresh the adapter.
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
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.BaseEvent;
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
public class BothSexFragment extends BaseFragment {
    public static final String BUNDLE_TITLE = "title";// 传入参数 的key

    private boolean isVisible = false;

    private String mTitle = "DefaultValue";// 变量初始化

    private int num = 1;
	/**
	 * Gates lazyLoad: at 1 the next lazyLoad issues a full Load and sets it to 2, so later calls
	 * show cached data until onReStart sets it back to 1.
	 */
	private int thisNum = 1;
    private NoScrollGridView lost_listview;
    private LinearLayout health_layout_lost;

    /**
     * Last loading state passed to Load.
     */
    private URLLoadingState thisStatus;
    PullToRefreshScrollView scrollView;

    private List<S_Healthplay>s_healthplaylist;//列表数据
    ArrayList <S_HealthClass>healthclasslist;//课堂堂列表数据

    private S_SystemParams systemParams;
    /**
     * Recorded only by Load calls that use FULL_LOADING, so a NO_SHOW pull-down refresh leaves the
     * earlier value in place.
     */
    private boolean isRefreshThis = false ;

    private LinearLayout toleft,toright;
    TextView classtitle,classmsg,where;
    private TextView total;

    S_healthPlanState sHealthPlanStates;
    S_Healthplay s_healthplay;
    HealthPlayAdapter healthPlanAdapter;
    /**
     * Cancellation flag copied from the repository by takecancelhealthplanUI.
     */
    boolean result;

    // 告诉外界 得到最新网络数据
    final void Load(boolean isRefresh, URLLoadingState thisStatus) {

        // With isRefresh true, both lists are requested again even when cached; with false, only a
        // missing list is requested.
        this.thisStatus = thisStatus;
        if (thisStatus == URLLoadingState.FULL_LOADING) {
            this.isRefreshThis = isRefresh ;
        }

        if (s_healthplaylist == null || isRefresh) {
            // The plan list is always requested with FULL_LOADING, whatever thisStatus is, while
            // the course list below uses the state the caller passes.
            DispatchEvent(new RequestEvent(EventCode.healthplay,URLLoadingState.FULL_LOADING));
        }

        if (healthclasslist == null || isRefresh) {
            DispatchEvent(new RequestEvent(EventCode.getCourseListByType, thisStatus));
        }
        // System params are read again on each call and requested quietly only when absent; their
        // reply reaches GetSystParamsUI.
        systemParams=UserManager.getInstance().getSystemParams();
        if (systemParams == null) {
            DispatchEvent(new RequestEvent(EventCode.GetSystParams, URLLoadingState.NO_SHOW));
        }
    }

    //初始化listView
    private void initListView() {
        scrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
        scrollView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.release_to_refresh));
        scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        // BOTH turns on pull-down refresh and pull-up loading of more items.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Pull-down reloads both lists without a loading indicator.
                Load(true, URLLoadingState.NO_SHOW);
                new PullToRefreshMultiTask(scrollView).execute();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // The page counter is a field of the repository instance, so it moves forward
                // before the next-page request is sent.
                HealthRepository.getInstance().listPage++;
                DispatchEvent(new RequestEvent(EventCode.healthplay,URLLoadingState.NO_SHOW));

                new PullToRefreshSimpleTask(scrollView).execute();
            }
        });

        lost_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is handed to the plan details page as its argument.
                PageNavigator.startPage(getActivity(), PageEnum.plandetails, position);
            }
        });
    }

    private void lazyLoad() {
        // A grid that shows nothing while num is 2 resets both counters, so the branch below
        // issues a request again.
        if (lost_listview!=null&&lost_listview.getCount() == 0 && num == 2) {
            num = 1;
			thisNum = 1;
        }
        // The cached lists are read first, so the else branch can render them without a request.
        healthclasslist = HealthRepository.getInstance().getCourseList();
        s_healthplaylist = HealthRepository.getInstance().getHealthplays();
        if (num == 1&&thisNum==1) {
			thisNum = 2 ;
            Load(false, URLLoadingState.FULL_LOADING);
        }else{
            // Skipped before onInitUI has bound the views.
            if (lost_listview!=null) {
                health_layout_lost.setVisibility(View.VISIBLE);
            }

            if (s_healthplaylist!=null){
                init();
            }else {
                // No cached plans, so request them; healthplayUI then calls init.
                DispatchEvent(new RequestEvent(EventCode.healthplay,URLLoadingState.FULL_LOADING));
            }
            initgetcourst();
        }
    }

    public static BothSexFragment newInstance(String title) {// 传入参数
        Bundle b = new Bundle();
        b.putString(BUNDLE_TITLE, title);
        BothSexFragment lf = new BothSexFragment();
        lf.setArguments(b);
        return lf;
    }

    private void onInvisible() {
    }

    private void onVisible() {
        lazyLoad();
    }



    @InjectEvent(EventCode.GetSystParamsUI)
    public void GetSystParamsUI(RequestEvent event) {
        // Runs after the request sent by Load or onRequest; init still waits for the plan list and
        // grid if they are not ready yet.
        systemParams=UserManager.getInstance().getSystemParams();
        if (systemParams != null) {
            // The grid may have been waiting for the image server path.
            init();
        }
    }

    public void classListner() {
        toleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // where holds the 1-based number of the course shown. Example: where "3" gives
                // clicknum 3, shows index 1 (clicknum-2), and where becomes "2".
                String i = where.getText().toString();
                int clicknum = Integer.parseInt(i);
                // At course 1 there is no earlier course, so nothing changes.
                if (!i.equals("1")) {
                    where.setText("" + (clicknum-1));
                    classtitle.setText(healthclasslist.get(clicknum-2).title);
                    classmsg.setText(healthclasslist.get(clicknum-2).content);
                }
            }
        });

        toright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String i = where.getText().toString();
                int clicknum = Integer.parseInt(i);
                // Stops at the last course. Example: with 4 courses and where "2", index 2 is
                // shown and where becomes "3"; at "4" nothing changes.
                if (!i.equals("" + healthclasslist.size())) {
                    where.setText("" + (clicknum + 1));
                    classtitle.setText(healthclasslist.get(clicknum).title);
                    classmsg.setText(healthclasslist.get(clicknum).content);
                }
            }
        });
    }
    // 活动课堂
    @InjectEvent(EventCode.getCourseListByTypeUI)
    public void getCourseListByTypeUI(BaseEvent event) {
        healthclasslist = HealthRepository.getInstance().getCourseList();
        initgetcourst();
    }


    // 客户端订阅
    @InjectEvent(EventCode.getTakeingPersonalPlanUI)
    public void getTakeingPersonalPlanUI(BaseEvent baseEvent) {
        // s_healthplay must already have been set by takecancelhealthplanUI, which sends the
        // request whose reply arrives here.
        sHealthPlanStates = HealthRepository.getInstance().getHealthPlanState();
        if (sHealthPlanStates != null) {
            // Every open tab handles this reply, so the plan takes the server's state (id 0 when
            // not joined) rather than flipping once per tab.
            s_healthplay.joinid = sHealthPlanStates.id;
            // Requires the adapter that init built.
            healthPlanAdapter.notifyDataSetChanged();
        }

    }
    //计划列表
    @InjectEvent(EventCode.healthplayUI)
    public void healthplayUI (BaseEvent event) {
        s_healthplaylist = HealthRepository.getInstance().getHealthplays();
        init();
    }

    public void init(){
        // Each of the three may arrive in any order, so every path calls init and only the last
        // one builds the grid.
        if ( s_healthplaylist!=null&&lost_listview!=null&&systemParams!=null) {
            // A new adapter is made on each successful call, and initListView sets its listeners
            // again.
            healthPlanAdapter = new HealthPlayAdapter(getActivity(),s_healthplaylist,systemParams);
            lost_listview.setAdapter(healthPlanAdapter);
            initListView();
        }
    }

    public void initgetcourst(){
        // A null or empty list leaves the course card as it was.
        if ( healthclasslist!=null&&healthclasslist.size()!=0) {
            where.setText("1");
            // Example: 5 courses show "/5)" after the current number.
            total.setText("/" + healthclasslist.size() + ")");
            classtitle.setText(healthclasslist.get(0).title);
            classmsg.setText(healthclasslist.get(0).content);
            // setOnClickListener replaces the earlier listeners, so calling this again does not
            // stack handlers.
            classListner();
        }
    }

    @Override
    protected void onInitEvent() {
    }
    @Override
    protected void onInitUI(View views) {

        lost_listview = (NoScrollGridView)views.findViewById(R.id.lost_listview);
        scrollView = (PullToRefreshScrollView) views.findViewById(R.id.healthplanScrollView);
        health_layout_lost =(LinearLayout) views.findViewById(R.id.health_layout_lost);

        toleft = (LinearLayout)views.findViewById(R.id.toleft);
        toright = (LinearLayout)views.findViewById(R.id.toright) ;
        where = (TextView)views.findViewById(R.id.where);
        total = (TextView)views.findViewById(R.id.total);
        classtitle = (TextView)views.findViewById(R.id.classtitle);
        classmsg = (TextView)views.findViewById(R.id.classmsg) ;

        // Data may already be cached before the views exist, so both builders run here too.
        init();
        initgetcourst();
    }

    public void onReStart(){
        lazyLoad();
        // Reset after lazyLoad, so the next lazyLoad runs a full Load again.
        thisNum = 1;
    }

    @Override
    public void onReload() {
        super.onReload();
        onVisible();
    }


    @Override
    protected void onRequest() {
        // Unlike Load, this only asks for what is missing, and the course list always uses
        // FULL_LOADING.
        if (s_healthplaylist == null) {
            DispatchEvent(new RequestEvent(EventCode.healthplay,URLLoadingState.FULL_LOADING));
        }

        if (healthclasslist == null) {
            DispatchEvent(new RequestEvent(EventCode.getCourseListByType, URLLoadingState.FULL_LOADING));
        }
        systemParams=UserManager.getInstance().getSystemParams();
        if (systemParams == null) {
            DispatchEvent(new RequestEvent(EventCode.GetSystParams, URLLoadingState.NO_SHOW));
        }
    }



    // View 被隐藏和显示时 被调用
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visible call goes through lazyLoad.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    // 注销订阅    订阅
    @InjectEvent(EventCode.takecancelhealthplanUI)
    public void takecancelhealthplanUI(BaseEvent event) {
        result = HealthRepository.getInstance().isCancelled();
        // Index of the plan the user acted on; s_healthplaylist must be loaded, or get fails.
        position =HealthRepository.getInstance().getPlanPosition();
        s_healthplay = s_healthplaylist.get(position);
        if (result&&s_healthplay!=null) {
            // A joined plan (joinid not 0) is cancelled locally by zeroing joinid. Otherwise the
            // plan id is stored and the server's plan state is requested, and
            // getTakeingPersonalPlanUI applies the returned id.
            if (s_healthplay.joinid!=0){
                s_healthplay.joinid =0;
                healthPlanAdapter.notifyDataSetChanged();
            }else{
                HealthRepository.getInstance().setTakingPlanId(s_healthplay.id);
                DispatchEvent(new RequestEvent(EventCode.getTakeingPersonalPlan,1,URLLoadingState.NO_SHOW));
            }
        }
    }
    /**
     * Plan index shared with takecancelhealthplanUI, set from the repository on each join or
     * cancel reply.
     */
    int position;
}
