/*
 * Shows a grid of health plans and a pageable course card, using data held by HealthRepository and
 * UserManager. Fetches are started by dispatching RequestEvents, and the replies come back through
 * the @InjectEvent handlers, which re-read the repositories and call init or initgetcourst again.
 * init binds the grid only once the plan list, the grid view and the system params all exist, so
 * whichever of them arrives last does the binding. Visibility changes drive lazyLoad, where the
 * num/thisNum counters choose between the first full Load and drawing cached data. Pull-down
 * reloads everything; pull-up advances the repository's listPage and requests the next page of
 * plans.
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
public class InHeartFragment extends BaseFragment {

    /**
     * Argument key that newInstance stores the title under.
     */
    public static final String BUNDLE_TITLE = "title";
    // 标记：是否可见
    private boolean isVisible = false;
    private String mTitle = "DefaultValue";
    private NoScrollGridView lost_listview;
    S_healthPlanState sHealthPlanStates;
    HealthPlayAdapter healthPlanAdapter;
    boolean result;
    S_Healthplay s_healthplay;
    int position;
    private int num = 1;
    /**
     * Set to 1 while the first full Load has not been issued; lazyLoad sets it to 2 after issuing
     * it, so later visibility calls draw cached data instead, and onReStart puts it back to 1.
     */
    private int thisNum = 1;
    PullToRefreshScrollView scrollView;
    private URLLoadingState thisStatus;
    private LinearLayout health_layout_lost, toleft, toright;
    TextView where, classtitle, classmsg;
    private TextView total;
    /**
     * Only a FULL_LOADING Load records its refresh flag here; NO_SHOW loads, such as the pull-down
     * one, leave it unchanged.
     */
    private boolean isRefreshThis = false;
    /**
     * Raw lists whose items are cast to S_HealthClass and S_Healthplay when read; null means not
     * fetched yet, which is what onRequest and Load test before dispatching.
     */
    ArrayList healthclasslist;
    private List s_healthplaylist;
    private S_SystemParams systemParams;

    /**
     * The title is passed through the arguments Bundle so that Android can restore it when it
     * recreates the fragment.
     */
    public static InHeartFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TITLE, title);
        InHeartFragment fragment = new InHeartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 只有在用户可见的时候，才会加载
     */
    private void lazyLoad() {


        // An empty grid while num is 2 resets both counters, which sends this call down the
        // first-load path again.
        if (lost_listview != null) {
            if (lost_listview.getCount() == 0) {
                if (num == 2) {//在重新请求一次
                    num = 1;
                    thisNum = 1;
                }
            }
        }


        // Both lists are read again on every call, so data that arrived while the fragment was
        // hidden is picked up here.
        healthclasslist =  HealthRepository.getInstance().getCourseList();

        s_healthplaylist = HealthRepository.getInstance().getHealthplays();
        // On the first visible call thisNum goes from 1 to 2 and Load(false, FULL_LOADING)
        // requests only what is still null; any later call takes the else branch.
        if (num == 1 && thisNum == 1) {
            thisNum = 2;
            Load(false, URLLoadingState.FULL_LOADING);
        } else {
            if (lost_listview != null) {
                health_layout_lost.setVisibility(View.VISIBLE);
            }
            // Cached plans are bound straight away; otherwise the request's reply reaches
            // healthplayUI, which calls init.
            if (s_healthplaylist != null) {
                init();
            } else {
                DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.FULL_LOADING));
            }

            initgetcourst();

        }
    }

    /**
     * 加载实际数据的方法
     */
    private void onVisible() {
        lazyLoad();
    }

    private void onInvisible() {

    }

    /**
     * Uses the same null checks as a non-refresh Load; system params are fetched with NO_SHOW, so
     * no loading indicator is shown for them.
     */
    @Override
    protected void onRequest() {
        if (s_healthplaylist == null) {
            DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.FULL_LOADING));
        }

        if (healthclasslist == null) {
            DispatchEvent(new RequestEvent(EventCode.getCourseListByType, URLLoadingState.FULL_LOADING));
        }

        systemParams = UserManager.getInstance().getSystemParams();
        if(systemParams==null){
            DispatchEvent(new RequestEvent(EventCode.GetSystParams, URLLoadingState.NO_SHOW));
        }
    }

    @Override
    protected void onInitUI(View v) {
        // init and initgetcourst do nothing while their data is missing, so calling them here is
        // harmless; the event handlers call them again once the data arrives.
        lost_listview = (NoScrollGridView) v.findViewById(R.id.lost_listview);
        scrollView = (PullToRefreshScrollView) v.findViewById(R.id.healthplanScrollView);
        health_layout_lost = (LinearLayout) v.findViewById(R.id.health_layout_lost);
        toleft = (LinearLayout) v.findViewById(R.id.toleft);
        toright = (LinearLayout) v.findViewById(R.id.toright);
        where = (TextView) v.findViewById(R.id.where);
        total = (TextView) v.findViewById(R.id.total);
        classtitle = (TextView) v.findViewById(R.id.classtitle);
        classmsg = (TextView) v.findViewById(R.id.classmsg);
        init();
        initgetcourst();

    }

    @Override
    protected void onInitEvent() {

    }

    /**
     * With refreshThis true, both lists are requested even when cached. The plan request always
     * uses FULL_LOADING, while the course request uses the given type; for example, pull-down's
     * Load(true, NO_SHOW) sends both requests and leaves isRefreshThis unchanged.
     */
    final void Load(boolean refreshThis, URLLoadingState type) {
        thisStatus = type;
        if (type == URLLoadingState.FULL_LOADING) {
            isRefreshThis = refreshThis;
        }

        if (s_healthplaylist == null || refreshThis) {
            DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.FULL_LOADING));
        }

        if (healthclasslist == null || refreshThis) {
            DispatchEvent(new RequestEvent(EventCode.getCourseListByType, type));
        }
        systemParams = UserManager.getInstance().getSystemParams();
        if(systemParams==null){
            DispatchEvent(new RequestEvent(EventCode.GetSystParams, URLLoadingState.NO_SHOW));
        }
    }

    /**
     * Runs every time init builds a new adapter; both listener setters replace the previous
     * listener, so the listeners do not pile up.
     */
    private void initListView() {
        scrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
        scrollView.getLoadingLayoutProxy(true, false)
                .setPullLabel(getString(R.string.release_to_refresh));
        scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.loading));
        scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.release_to_load));
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                //下拉
                Load(true, URLLoadingState.NO_SHOW);

                new PullToRefreshMultiTask(scrollView).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                //上拉
                HealthRepository.getInstance().listPage++;


                // listPage was advanced just before this, so the request asks for the next page;
                // healthplayUI then rebinds the grid to whatever list the repository now holds.
                DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.NO_SHOW));

                new PullToRefreshSimpleTask(scrollView).execute();
            }
        });

        lost_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is passed on as the plan's index, which matches its index in
                // s_healthplaylist.
                PageNavigator.startPage(getActivity(), PageEnum.plandetails, position);

            }
        });
    }

    /**
     * All three inputs are required. For example, if the plans arrive before the params,
     * healthplayUI's call to init does nothing, and GetSystParamsUI later binds the grid.
     */
    public void init() {
        if (s_healthplaylist != null && lost_listview != null && systemParams != null) {
            healthPlanAdapter = new HealthPlayAdapter(getActivity(), s_healthplaylist,systemParams);
            lost_listview.setAdapter(healthPlanAdapter);

            initListView();
        }

    }

    /**
     * Always shows the first course. The where field holds the 1-based current index as text and
     * total holds "/N)", so three courses display "1" and "/3)".
     */
    public void initgetcourst() {
        if (healthclasslist != null && healthclasslist.size() != 0) {
            where.setText("1");
            total.setText("/" + healthclasslist.size() + ")");

            classtitle.setText(((S_HealthClass) healthclasslist.get(0)).title);
            classmsg.setText(((S_HealthClass) healthclasslist.get(0)).content);
            classListner();
        }

    }

    /**
     * The current position is read back from the where text each time, so that text is the only
     * state the arrows keep. Left from "3" shows list index 1 and sets the text to "2"; right from
     * "1" with three courses also shows index 1, and it stops once the text equals the list size.
     */
    public void classListner() {
        toleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String whereclass = where.getText().toString();
                int whereclasss = Integer.parseInt(whereclass);
                if (!whereclass.equals("1")) {
                    where.setText("" + (whereclasss - 1));

                    classtitle.setText(((S_HealthClass) healthclasslist.get(whereclasss - 2)).title);
                    classmsg.setText(((S_HealthClass) healthclasslist.get(whereclasss - 2)).content);
                }

            }
        });

        toright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String whereclass = where.getText().toString();
                int whereclasss = Integer.parseInt(whereclass);
                if (!whereclass.equals("" + healthclasslist.size())) {
                    where.setText("" + (whereclasss + 1));
                    classtitle.setText(((S_HealthClass) healthclasslist.get(whereclasss)).title);
                    classmsg.setText(((S_HealthClass) healthclasslist.get(whereclasss)).content);
                }

            }
        });
    }

    /**
     * The pager can call this before onInitUI has run, which is why lazyLoad and init check
     * lost_listview for null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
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
        onVisible();
    }

    /**
     * lazyLoad runs first, then thisNum goes back to 1, so the next lazyLoad call takes the
     * first-load path and calls Load again.
     */
    public void onReStart() {
        lazyLoad();
        thisNum = 1;
    }

    @InjectEvent(EventCode.GetSystParamsUI)
    public void GetSystParamsUI(RequestEvent e) {
        systemParams = UserManager.getInstance().getSystemParams();
        if (systemParams != null) {
            // The grid may have been waiting for the image server path.
            init();
        }
    }

    @InjectEvent(EventCode.healthplayUI)
    public void healthplayUI(BaseEvent e) {
        s_healthplaylist = HealthRepository.getInstance().getHealthplays();
        init();

    }

    /**
     * s_healthplay is only set by takecancelhealthplanUI, so this reply changes nothing until a
     * join or cancel has chosen a plan.
     */
    @InjectEvent(EventCode.getTakeingPersonalPlanUI)
    public void getTakeingPersonalPlanUI(BaseEvent e) {
        sHealthPlanStates = HealthRepository.getInstance().getHealthPlanState();
        if (sHealthPlanStates !=null && s_healthplay != null) {

            // Every open tab handles this reply, so the plan takes the server's state (id 0 when
            // not joined) rather than flipping once per tab.
            s_healthplay.joinid = sHealthPlanStates.id;

            if (healthPlanAdapter != null) {
                healthPlanAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * The repository gives the outcome flag and the plan's list position. A joined plan, for
     * example one with joinid 7, is set to 0 and redrawn straight away; an unjoined plan stores
     * its id and asks the server to take it, and that reply arrives in getTakeingPersonalPlanUI.
     */
    @InjectEvent(EventCode.takecancelhealthplanUI)
    public void takecancelhealthplanUI(BaseEvent e) {
        result = HealthRepository.getInstance().isCancelled();

        position = HealthRepository.getInstance().getPlanPosition();

        s_healthplay = ((S_Healthplay) (s_healthplaylist.get(position)));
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

    /**
     * A fresh course list sends the card back to item 1 and re-attaches the arrow listeners.
     */
    @InjectEvent(EventCode.getCourseListByTypeUI)
    public void getCourseListByTypeUI(BaseEvent e) {
        healthclasslist =  HealthRepository.getInstance().getCourseList();
        initgetcourst();
    }
}
