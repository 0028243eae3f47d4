/*
 * Shows a grid of health plans inside a pull-to-refresh scroll view, with a course viewer above it
 * that steps through courses one at a time using left and right buttons. Nothing is fetched here
 * directly: the fragment dispatches RequestEvents, and the matching …UI handlers read results back
 * from the HealthRepository and UserManager singletons and redraw. The plan grid is built only
 * once the plan list, the grid view and the system parameters are all present, so whichever
 * arrives last triggers init(). Becoming visible runs lazyLoad(). Joining or leaving a plan is
 * settled in takecancelhealthplanUI, which for a join sends a follow-up request for the plan's
 * state.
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
public class WomanFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the tab title.
     */
    public static final String BUNDLE_TITLE = "title";
    private NoScrollGridView lost_listview;
    private LinearLayout toleft,toright;
    TextView classtitle,classmsg,where;
    /**
     * Courses for the viewer, cast to S_HealthClass when read; while null, Load and onRequest
     * request them.
     */
    ArrayList healthclasslist;
    private List s_healthplaylist;
    private boolean isVisible = false;
    private String mTitle = "DefaultValue";
    PullToRefreshScrollView scrollView;
    HealthPlayAdapter healthPlanAdapter;
    private S_SystemParams systemParams;
    S_healthPlanState sHealthPlanStates;
    S_Healthplay s_healthplay;
    int position;
    boolean result;
    private TextView total;
    /**
     * num and thisNum gate lazyLoad: while both are 1 the next lazyLoad requests data and sets
     * thisNum to 2, so later calls only redraw until onReStart sets thisNum back to 1.
     */
    private int num = 1;
    private int thisNum = 1;
    private boolean isRefreshThis = false;
    private URLLoadingState thisStatus;
    private LinearLayout health_layout_lost;

    /**
     * Requests plans and courses when they are missing or isRefresh is true, and requests system
     * parameters whenever UserManager has none; each reply arrives through the matching …UI
     * handler.
     */
    final void Load(boolean isRefresh, URLLoadingState loadingState) {
        thisStatus = loadingState;
        if (loadingState == URLLoadingState.FULL_LOADING) {
            isRefreshThis = isRefresh;
        }
        if (s_healthplaylist == null || isRefresh) {
            // Plans are always requested with FULL_LOADING, whatever loadingState was passed in.
            DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.FULL_LOADING));
        }
        if (healthclasslist == null || isRefresh){
            DispatchEvent(new RequestEvent(EventCode.getCourseListByType, loadingState));
        }
        systemParams = UserManager.getInstance().getSystemParams();
        if (systemParams == null) {
            DispatchEvent(new RequestEvent(EventCode.GetSystParams, URLLoadingState.NO_SHOW));
        }
    }

    private void initListView() {
        scrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
        scrollView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.release_to_refresh));
        scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        // BOTH enables pull-down to reload everything and pull-up to fetch the next page of plans.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                Load(true, URLLoadingState.NO_SHOW);
                new PullToRefreshMultiTask(scrollView).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // The page counter lives in the repository and is raised before dispatching, so
                // this request fetches the following page.
                HealthRepository.getInstance().listPage++;
                DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.NO_SHOW));
                new PullToRefreshSimpleTask(scrollView).execute();
            }
        });
        lost_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped cell's position is passed to the details page as the plan index.
                PageNavigator.startPage(getActivity(), PageEnum.plandetails, position);
            }
        });
    }

    private void lazyLoad() {
        // An empty grid while num is 2 resets both counters, so the check below loads again.
        if (lost_listview != null && lost_listview.getCount() == 0 && num==2) {
            num = 1;
            thisNum =1;
        }
        healthclasslist = HealthRepository.getInstance().getCourseList();
        s_healthplaylist = HealthRepository.getInstance().getHealthplays();
        // First pass: request data; replies redraw the grid and courses through their handlers.
        if (num == 1 && thisNum == 1) {
            thisNum = 2;
            Load(false, URLLoadingState.FULL_LOADING);
        } else {
            // lost_listview is only set in onInitUI, so this skips showing the layout if the hint
            // arrives before the view exists.
            if (lost_listview != null) {
                health_layout_lost.setVisibility(View.VISIBLE);
            }
            // Cached plans are drawn at once; otherwise they are requested and healthplayUI draws
            // them.
            if(s_healthplaylist!=null){
                init();
            }else{
                DispatchEvent(new RequestEvent(EventCode.healthplay,URLLoadingState.FULL_LOADING));
            }
            initgetcourst();
        }
    }

    public static WomanFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        WomanFragment fragment = new WomanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onInvisible() {

    }

    private void onVisible() {
        lazyLoad();
    }

    /**
     * Reply to the silent GetSystParams request sent by Load or onRequest.
     */
    @InjectEvent(EventCode.GetSystParamsUI)
    public void GetSystParamsUI(RequestEvent event)
    {
        systemParams = UserManager.getInstance().getSystemParams();
        if (systemParams != null) {
            // The grid may have been waiting for the image server path.
            init();
        }
    }

    /**
     * The where label holds the 1-based index of the shown course. Left from "3" shows "2" and
     * item 1; right with 4 courses from "2" shows "3" and item 2. The first and last positions
     * leave the label unchanged. Each call replaces the previous listeners.
     */
    public void classListner(){
         toleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str=where.getText().toString();
                int temp=Integer.parseInt(str);
                if (!str.equals("1")){
                    where.setText((temp-1)+"");
                    classtitle.setText(((S_HealthClass) healthclasslist.get(temp-2)).title);
                    classmsg.setText(((S_HealthClass) healthclasslist.get(temp-2)).content);
                }
            }
        });
        toright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s=where.getText().toString();
                int str=Integer.parseInt(s);
                if (!s.equals(healthclasslist.size()+""))
                {
                    where.setText((str+1)+"");
                    classtitle.setText(((S_HealthClass) healthclasslist.get(str)).title);
                    classmsg.setText(((S_HealthClass) healthclasslist.get(str)).content);
                }
            }
        });
    }
    /**
     * Reply to getCourseListByType: reloads the list and resets the viewer to the first course.
     */
    @InjectEvent(EventCode.getCourseListByTypeUI)
    public void getCourseListByTypeUI(BaseEvent event)
    {
        healthclasslist = HealthRepository.getInstance().getCourseList();
        initgetcourst();
    }
    /**
     * Reply to the getTakeingPersonalPlan request that takecancelhealthplanUI sends when joining;
     * s_healthplay is the plan that handler selected.
     */
    @InjectEvent(EventCode.getTakeingPersonalPlanUI)
    public void  getTakeingPersonalPlanUI(BaseEvent event)
    {
        sHealthPlanStates = HealthRepository.getInstance().getHealthPlanState();
        if(sHealthPlanStates!=null)
        {
            // Every open tab handles this reply, so the plan takes the server's state (id 0 when
            // not joined) rather than flipping once per tab.
            s_healthplay.joinid = sHealthPlanStates.id;

            // The adapter redraws from the same plan objects, so the changed joinid shows up in
            // the grid.
            healthPlanAdapter.notifyDataSetChanged();
        }
    }
    @InjectEvent(EventCode.healthplayUI)
    public void healthplayUI(BaseEvent event)
    {
        s_healthplaylist = HealthRepository.getInstance().getHealthplays();
        init();
    }
    /**
     * Builds a fresh adapter and reinstalls the pull and click listeners each time all three
     * inputs are ready; otherwise it does nothing and a later handler retries.
     */
    public void init() {
        if (s_healthplaylist != null && lost_listview != null && systemParams != null) {
            healthPlanAdapter = new HealthPlayAdapter(getActivity(), s_healthplaylist, systemParams);
            lost_listview.setAdapter(healthPlanAdapter);
            initListView();
        }
    }
    /**
     * Resets the viewer to the first course; an empty or missing list leaves the labels as they
     * were.
     */
    public void initgetcourst(){
        if (healthclasslist != null&&healthclasslist.size()!=0){
            where.setText("1");
            // With 5 courses this shows "/5)" next to the index label.
            total.setText("/"+healthclasslist.size()+")");
            classtitle.setText(((S_HealthClass) healthclasslist.get(0)).title);
            classmsg.setText(((S_HealthClass) healthclasslist.get(0)).content);
            classListner();
        }
    }

    @Override
    protected void onInitEvent() {

    }

    @Override
    protected void onInitUI(View v) {
        lost_listview = (NoScrollGridView) v.findViewById(R.id.lost_listview);
        scrollView = (PullToRefreshScrollView) v.findViewById(R.id.healthplanScrollView);
        health_layout_lost = (LinearLayout) v.findViewById(R.id.health_layout_lost);
        toleft=(LinearLayout)v.findViewById(R.id.toleft);
        toright=(LinearLayout)v.findViewById(R.id.toright);
        where=(TextView)v.findViewById(R.id.where);
        total=(TextView)v.findViewById(R.id.total);
        classtitle=(TextView)v.findViewById(R.id.classtitle);
        classmsg=(TextView)v.findViewById(R.id.classmsg);
        // Draws any data already cached before the view was created.
        init();
        initgetcourst();
    }

    /**
     * Redraws through lazyLoad, then sets thisNum to 1 so the next lazyLoad requests data again.
     */
    public void onReStart() {
        lazyLoad();
        thisNum =1;
    }

    @Override
    public void onReload() {
        super.onReload();
        onVisible();
    }

    /**
     * Requests only what is still missing; unlike a pull-down, it never reloads data that is
     * already held.
     */
    @Override
    protected void onRequest() {
        if(s_healthplaylist==null){

            DispatchEvent(new RequestEvent(EventCode.healthplay,URLLoadingState.FULL_LOADING));
        }
        if(healthclasslist==null){
            DispatchEvent(new RequestEvent(EventCode.getCourseListByType,URLLoadingState.FULL_LOADING));
        }
        systemParams = UserManager.getInstance().getSystemParams();
        if (systemParams == null) {
            DispatchEvent(new RequestEvent(EventCode.GetSystParams, URLLoadingState.NO_SHOW));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every change of visibility updates isVisible; becoming visible runs lazyLoad.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }
    /**
     * 参加或取消计划的结果
     */
    @InjectEvent(EventCode.takecancelhealthplanUI)
    public void takecancelhealthplanUI(BaseEvent event)
    {

        // The repository holds the outcome flag and the index of the plan the action applied to.
        result = HealthRepository.getInstance().isCancelled();
        position = HealthRepository.getInstance().getPlanPosition();
        s_healthplay = (S_Healthplay) s_healthplaylist.get(position);
        if(result && s_healthplay!=null)
        {
            // A joined plan is cleared locally; an unjoined one is marked as the plan being taken,
            // and its state is requested so getTakeingPersonalPlanUI can set its joinid.
            if (s_healthplay.joinid != 0){
                s_healthplay.joinid = 0;
                healthPlanAdapter.notifyDataSetChanged();
            }else{
                HealthRepository.getInstance().setTakingPlanId(s_healthplay.id);
                DispatchEvent(new RequestEvent(EventCode.getTakeingPersonalPlan, 1, URLLoadingState.NO_SHOW));
            }
        }
    }
}
