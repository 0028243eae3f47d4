/*
 * Shows a tab with a grid of health plans and a one-at-a-time course viewer, filling both from the
 * HealthRepository singleton. Data is fetched by dispatching RequestEvents, and replies arrive
 * through the @InjectEvent handlers. These reread the repository and then rebuild the grid (init)
 * or reset the course viewer (initgetcourst). The grid is built only once the plan list, the grid
 * view and the system parameters all exist, so whichever of these arrives last triggers it.
 * Loading follows visibility: setUserVisibleHint and onReload call lazyLoad, which fetches on the
 * first pass and renders cached data afterwards.
 */
package com.eldevan.picc.module.HealthPlan.HealthPlanFragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康管理
 */
@InjectView(R.layout.fragment_lostweight)
public class BabyFragment extends BaseFragment {

    public static final String BUNDLE_TITLE = "title";
    private boolean isVisible = false;
    private NoScrollGridView lost_listview;
    private List s_healthplaylist;
    private String mTitle = "DefaultValue";
    private LinearLayout health_layout_lost;
    private S_SystemParams systemParams;

    /**
     * num and thisNum gate lazyLoad: a network load happens only while both are 1. lazyLoad sets
     * thisNum to 2, and onReStart sets it back to 1.
     */
    private int num = 1;
    private int thisNum = 1;
    private boolean isRefreshThis = false;
    private URLLoadingState thisStatus;

    PullToRefreshScrollView scrollView;

    /**
     * 加载数据
     */
    final void Load(boolean isRefresh, URLLoadingState state) {
        // Requests whatever is missing, or everything again when isRefresh is true. The plan list
        // is always requested with FULL_LOADING whatever state is passed, while the course list
        // uses the given state; replies land in healthplayUI and getCourseListByTypeUI.
        this.thisStatus = state;
        if (state == URLLoadingState.FULL_LOADING) {
            // isRefreshThis changes only on FULL_LOADING calls, so a silent NO_SHOW refresh keeps
            // the previous value.
            isRefreshThis = isRefresh;
        }
        if (s_healthplaylist == null || isRefresh) {
            DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.FULL_LOADING));
        }
        if (healthclasslist == null || isRefresh) {
            DispatchEvent(new RequestEvent(EventCode.getCourseListByType, state));
        }
        // System parameters are reread on every call; if absent they are fetched silently, and
        // GetSystParamsUI finishes the grid.
        systemParams = UserManager.getInstance().getSystemParams();
        if (systemParams == null) {
            DispatchEvent(new RequestEvent(EventCode.GetSystParams, URLLoadingState.NO_SHOW));
        }
    }

    /**
     * 加载GridView和下拉刷新设置
     */

    private void initListView() {
        // Pull-down labels go through the header proxy (true, false), refreshing and release
        // labels through the footer proxy (false, true).
        scrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
        scrollView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.release_to_refresh));
        scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));

        // BOTH enables pull-down to reload and pull-up to fetch another page.
        scrollView.setMode(Mode.BOTH);
        scrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Pull-down reloads plans and courses without a loading overlay and hands the
                // scroll view to PullToRefreshMultiTask.
                Load(true, URLLoadingState.NO_SHOW);
                new PullToRefreshMultiTask(scrollView).execute(new Void[0]);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // The page counter lives in the repository singleton, so the increment (e.g.
                // listPage 1 becomes 2) is seen by every user of it, not just this tab.
                HealthRepository.getInstance().listPage = HealthRepository.getInstance().listPage + 1;
                DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.NO_SHOW));
                new PullToRefreshSimpleTask(scrollView).execute(new Void[0]);
            }
        });
        lost_listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Passes the grid position, not a plan id, to the detail page.
                PageNavigator.startPage(getActivity(), PageEnum.plandetails, position);
            }
        });
    }

    private void lazyLoad() {

        // If the grid exists but shows nothing while num is 2, both counters return to 1 so this
        // pass loads again instead of rendering empty state.
        if (lost_listview != null && lost_listview.getCount() == 0) {
            if (num == 2) {
                num = 1;
                thisNum = 1;
            }
        }

        // Cached repository lists are read first so init and initgetcourst below can render
        // without waiting for the network.
        healthclasslist = HealthRepository.getInstance().getCourseList();
        s_healthplaylist = HealthRepository.getInstance().getHealthplays();
        // First visible pass after creation or onReStart: mark it as done and fetch; later passes
        // take the else branch.
        if (num == 1 && thisNum == 1) {
            thisNum = 2;
            Load(false, URLLoadingState.FULL_LOADING);
        } else {
            if (lost_listview != null) {
                health_layout_lost.setVisibility(View.VISIBLE);
            }
            // With no cached plans, fetch them; healthplayUI builds the grid when they arrive.
            if (s_healthplaylist != null) {
                init();
            } else {
                DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.FULL_LOADING));
            }
            initgetcourst();
        }
    }

    /**
     * The title goes into the arguments Bundle under BUNDLE_TITLE, so it survives fragment
     * re-creation.
     */
    public static BabyFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TITLE, title);
        BabyFragment fragment = new BabyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onInvisible() {
    }

    private void onVisible() {
        lazyLoad();
    }

    @InjectEvent(EventCode.GetSystParamsUI)
    public void GetSystParamsUI(RequestEvent e) {
        systemParams = UserManager.getInstance().getSystemParams();
        if (systemParams != null) {
            // The grid may have been waiting for the image server path.
            init();
        }
    }

    private LinearLayout toleft;
    private LinearLayout toright;
    TextView where;
    private TextView total;
    ArrayList healthclasslist;
    TextView classtitle, classmsg;

    /**
     * 健康小课堂左右切换
     */
    public void classListner() {
        // where holds the 1-based number of the shown course, so the list index of the target is
        // whereInt - 2 going left and whereInt going right. Each call replaces the earlier click
        // listeners, and the listeners read healthclasslist at click time.
        toleft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String str = where.getText().toString();
                int whereInt = Integer.parseInt(str);
                // Left stops at course 1; e.g. where "3" becomes "2" and shows index 1.
                if (!str.equals("1")) {
                    where.setText((whereInt - 1) + "");
                    classtitle.setText(((S_HealthClass) healthclasslist.get((whereInt - 2))).title);
                    classmsg.setText(((S_HealthClass) healthclasslist.get((whereInt - 2))).content);
                }
            }
        });
        toright.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String str = where.getText().toString();
                int whereInt = Integer.parseInt(str);
                // Right stops when where equals the list size; e.g. with 4 courses, "2" becomes
                // "3" and shows index 2.
                if (!str.equals(healthclasslist.size() + "")) {
                    where.setText((whereInt + 1) + "");
                    classtitle.setText(((S_HealthClass) healthclasslist.get((whereInt))).title);
                    classmsg.setText(((S_HealthClass) healthclasslist.get((whereInt))).content);
                }
            }
        });
    }

    @InjectEvent(EventCode.getCourseListByTypeUI)
    public void getCourseListByTypeUI(BaseEvent event) {
        healthclasslist = HealthRepository.getInstance().getCourseList();
        initgetcourst();
    }

    @InjectEvent(EventCode.getTakeingPersonalPlanUI)
    public void getTakeingPersonalPlanUI(BaseEvent event) {
        // Reply to the request sent from takecancelhealthplanUI, which also sets s_healthplay;
        // that handler must run first for s_healthplay to be the plan being joined.
        sHealthPlanStates = HealthRepository.getInstance().getHealthPlanState();
        if (sHealthPlanStates != null) {
            // Every open tab handles this reply, so the plan takes the server's state (id 0 when
            // not joined) rather than flipping once per tab.
            s_healthplay.joinid = sHealthPlanStates.id;
            healthPlanAdapter.notifyDataSetChanged();
        }
    }

    HealthPlayAdapter healthPlanAdapter;

    @InjectEvent(EventCode.healthplayUI)
    public void healthplayUI(BaseEvent event) {
        s_healthplaylist = HealthRepository.getInstance().getHealthplays();
        init();
    }

    public void init() {
        // All three inputs are required. Each call builds a new adapter over the current list and
        // reattaches the pull and click listeners.
        if (s_healthplaylist != null && lost_listview != null && systemParams != null) {
            healthPlanAdapter = new HealthPlayAdapter(getActivity(), s_healthplaylist, systemParams);
            lost_listview.setAdapter(healthPlanAdapter);
            initListView();
        }
    }

    int position;
    boolean result;
    S_healthPlanState sHealthPlanStates;
    S_Healthplay s_healthplay;

    public void initgetcourst() {

        // A null or empty course list leaves the viewer as it was; otherwise it resets to the
        // first course and rewires the arrows.
        if (healthclasslist == null || healthclasslist.size() == 0) {

        } else {
            where.setText("1");
            total.setText("/" + healthclasslist.size() + ")");
            classtitle.setText(((S_HealthClass) healthclasslist.get(0)).title);
            classmsg.setText(((S_HealthClass) healthclasslist.get(0)).content);
            classListner();
        }
    }

    @InjectEvent(EventCode.takecancelhealthplanUI)
    public void takecancelhealthplanUI(BaseEvent event) {
        // The repository holds the outcome and grid position of the last take/cancel action, and
        // position indexes s_healthplaylist.
        result = HealthRepository.getInstance().isCancelled();
        position = HealthRepository.getInstance().getPlanPosition();
        s_healthplay = (S_Healthplay) s_healthplaylist.get(position);
        // Only a successful action changes anything. A joined plan (joinid not 0) is cleared
        // locally, while an unjoined plan's id is stored and the server is asked for its join
        // state, answered in getTakeingPersonalPlanUI.
        if (result) {
            if (s_healthplay != null) {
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

    @Override
    protected void onInitEvent() {

    }

    @Override
    protected void onInitUI(View viewContent) {

        lost_listview = (NoScrollGridView) viewContent.findViewById(R.id.lost_listview);
        scrollView = (PullToRefreshScrollView) viewContent.findViewById(R.id.healthplanScrollView);
        health_layout_lost = (LinearLayout) viewContent.findViewById(R.id.health_layout_lost);
        toleft = (LinearLayout) viewContent.findViewById(R.id.toleft);
        toright = (LinearLayout) viewContent.findViewById(R.id.toright);
        where = (TextView) viewContent.findViewById(R.id.where);
        total = (TextView) viewContent.findViewById(R.id.total);
        classtitle = (TextView) viewContent.findViewById(R.id.classtitle);
        classmsg = (TextView) viewContent.findViewById(R.id.classmsg);

        // Renders data already held in the fields; each call does nothing while its inputs are
        // still missing.
        init();
        initgetcourst();
    }

    public void onReStart() {
        lazyLoad();
        // Reset after lazyLoad has run, so the next visible pass fetches again.
        thisNum = 1;
    }

    @Override
    protected void onRequest() {
        // Initial request hook: fetches only what is missing, with full loading state, and leaves
        // the refresh fields that Load sets untouched.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible triggers lazyLoad; isVisible records the current state.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        // A reload takes the same lazyLoad path as becoming visible.
        onVisible();
    }
}
