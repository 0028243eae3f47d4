/*
 * Shows a grid of health plans in a pull-to-refresh scroll view, with a pager beneath it that
 * shows course points one at a time. Data is never fetched here directly: methods dispatch
 * RequestEvents, and the matching @InjectEvent handlers read results from the HealthRepository and
 * UserManager singletons and refresh the views. The grid is bound only once the plan list, the
 * grid view and the system parameters all exist, so whichever arrives last ends up binding it
 * through init(). Loading starts lazily when the page becomes visible, gated by num and thisNum.
 * Joining or cancelling a plan passes through takecancelhealthplanUI and then
 * getTakeingPersonalPlanUI, which share s_healthplay.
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

/**
 * The layout resource is named by this annotation instead of being inflated in this class.
 */
@InjectView(R.layout.fragment_lostweight)
public class SkinCareFragment extends BaseFragment {

	/**
     * Bundle传递参数Title
     * 参见 {@link #newInstance(String)}
     */
    public static final String BUNDLE_TITLE = "title";
    private boolean isVisible = false;
    private String mTitle = "DefaultValue";

    /**
     * num and thisNum decide in lazyLoad whether a full Load runs: only when both are 1, after
     * which thisNum becomes 2 until onReStart sets it back to 1.
     */
    private int num = 1;
    private int thisNum = 1;
    private boolean isRefreshThis = false;
    private URLLoadingState thisStatus;
    private TextView total;

    private LinearLayout health_layout_lost;
    private NoScrollGridView lost_listview;
    HealthPlayAdapter healthPlanAdapter;
    /**
     * Plan chosen in takecancelhealthplanUI; getTakeingPersonalPlanUI later writes the server's
     * join id into this same object, so the two handlers must run in that order.
     */
    S_Healthplay s_healthplay;
    S_healthPlanState sHealthPlanStates;
    private S_SystemParams systemParams;
    private List s_healthplaylist;
    ArrayList healthclasslist;
    private LinearLayout toleft;
    private LinearLayout toright;
    TextView classtitle;
    TextView classmsg;
    TextView where;

    PullToRefreshScrollView scrollView;

    boolean result;

    int position;

    /**
     * Stores the title in the arguments under BUNDLE_TITLE, so it travels with the fragment
     * instead of through a constructor.
     */
    public static SkinCareFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        SkinCareFragment fragment = new SkinCareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /*请求计划列表、要点和系统参数（缺失或刷新时）*/
    final void Load(boolean isRefresh, URLLoadingState loadingState) {
        // The plan list is always requested with FULL_LOADING whatever loadingState is passed;
        // only the course request uses the caller's state, and system parameters load silently.
        this.thisStatus = loadingState;
        if (thisStatus == URLLoadingState.FULL_LOADING) {
            this.isRefreshThis = isRefresh;
        }
        // isRefresh forces both lists to be requested again even when cached; otherwise only
        // missing ones are fetched.
        if (this.s_healthplaylist == null || isRefresh) {
            DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.FULL_LOADING));
        }
        if (this.healthclasslist == null || isRefresh) {
            DispatchEvent(new RequestEvent(EventCode.getCourseListByType, loadingState));//获取要点
        }
        this.systemParams = UserManager.getInstance().getSystemParams();
        if (this.systemParams == null)
            DispatchEvent(new RequestEvent(EventCode.GetSystParams, URLLoadingState.NO_SHOW));
    }

    @Override
    protected void onInitEvent() {
    }

    @Override
    protected void onRequest() {
        // Same requests as Load(false, FULL_LOADING), but thisStatus and isRefreshThis are left
        // untouched.
        if (this.s_healthplaylist == null) {
            DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.FULL_LOADING));
        }
        if (this.healthclasslist == null) {
            DispatchEvent(new RequestEvent(EventCode.getCourseListByType, URLLoadingState.FULL_LOADING));//获取要点
        }
        this.systemParams = UserManager.getInstance().getSystemParams();
        if (this.systemParams == null)
            DispatchEvent(new RequestEvent(EventCode.GetSystParams, URLLoadingState.NO_SHOW));
    }

    private void initListView() {

        //分别设置下拉与上拉的提示文字
        scrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
        // Proxy (true, false) sets the pull-down header text; (false, true) sets the pull-up
        // footer text.
        scrollView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.release_to_refresh));
        scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));

        // BOTH turns on both gestures: pull-down reloads everything, pull-up asks for the next
        // page.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Reply handlers (healthplayUI, getCourseListByTypeUI) redraw the grid and pager
                // when the refreshed data arrives.
                Load(true, URLLoadingState.NO_SHOW);
                new PullToRefreshMultiTask(scrollView).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Moves the shared page counter forward before the request, so the healthplay
                // request is for the next page; healthplayUI then rebinds the grid from
                // getHealthplays().
                HealthRepository.getInstance().listPage++;
                DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.NO_SHOW));
                new PullToRefreshSimpleTask(scrollView).execute();
            }
        });

        lost_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The tapped grid position is passed to the details page as is, so it must match
                // the order of s_healthplaylist.
                PageNavigator.startPage(getActivity(), PageEnum.plandetails, position);
            }

        });

    }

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

        // Either call may do nothing yet: init waits for plans and system params, initgetcourst
        // waits for a non-empty course list.
        init();//显示数值
        initgetcourst();
    }

    @InjectEvent(EventCode.takecancelhealthplanUI)
    public void takecancelhealthplanUI(BaseEvent e) {
        // The repository supplies both the cancel flag and the plan position; s_healthplaylist
        // must already be loaded and hold that position, since get runs before any null check.
        result = HealthRepository.getInstance().isCancelled();
        position = HealthRepository.getInstance().getPlanPosition();
        s_healthplay = (S_Healthplay) s_healthplaylist.get(position);
        if (result) {
            if (s_healthplay != null) {
                // A joined plan (non-zero joinid) is cleared only on this device; an unjoined one
                // asks the server for its state, and the reply lands in getTakeingPersonalPlanUI.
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

    @InjectEvent(EventCode.healthplayUI)
    public void healthplayUI(BaseEvent e) {
        // Each reply rebuilds the adapter from the whole repository list, including after a
        // pull-up page request.
        s_healthplaylist = HealthRepository.getInstance().getHealthplays();
        //显示lost_listview
        init();
    }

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

    @InjectEvent(EventCode.getCourseListByTypeUI)
    public void getCourseListByTypeUI(BaseEvent event) {
        healthclasslist = HealthRepository.getInstance().getCourseList();
        initgetcourst();
    }

    /**
     * 获取当前系统配置参数
     */
    @InjectEvent(EventCode.GetSystParamsUI)
    public void GetSystParamsUI(RequestEvent event) {
        systemParams = UserManager.getInstance().getSystemParams();
        if (systemParams != null) {
            // The grid may have been waiting for the image server path.
            init();
        }
    }


    /**
     * 介绍：获取要点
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
     * 显示对应的页数
     */
    public void classListner() {

        toleft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String wherestr = where.getText().toString();
                int where1 = Integer.parseInt(wherestr);
                // Going left from 3 shows 2, which is list index where1 - 2 = 1; at 1 nothing
                // changes.
                if (!wherestr.equals("1")) {
                    where.setText("" + (where1 - 1));
                    classtitle.setText(((S_HealthClass) healthclasslist.get(where1 - 2)).title);
                    classmsg.setText(((S_HealthClass) healthclasslist.get(where1 - 2)).content);
                }
            }
        });

        toright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String wherestr1 = where.getText().toString();
                int where2 = Integer.parseInt(wherestr1);
                // Going right from 2 of 5 shows 3, read from index where2 = 2; at the last
                // position, where the text equals size(), nothing changes.
                if (!wherestr1.equals("" + healthclasslist.size())) {
                    where.setText("" + (where2 + 1));
                    classtitle.setText(((S_HealthClass) healthclasslist.get(where2)).title);
                    classmsg.setText(((S_HealthClass) healthclasslist.get(where2)).content);
                }
            }
        });

    }


    /*GridView绑定数据并设置刷新与页面跳转*/
    public void init() {
        // All three must be set: the list to show, the inflated grid, and systemParams, which the
        // adapter is given.
        if (s_healthplaylist != null && lost_listview != null && this.systemParams != null) {
            // A new adapter is made on every call, and initListView registers its listeners again
            // each time.
            healthPlanAdapter = new HealthPlayAdapter(getActivity(), s_healthplaylist, this.systemParams);
            lost_listview.setAdapter(healthPlanAdapter);
            //初始化加载事件
            initListView();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onInitUI, so lazyLoad checks lost_listview for null before touching
        // views.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    private void onVisible() {
        lazyLoad();
    }

    private void lazyLoad() {
        // Resets the gates so an empty grid would be loaded again once num is 2.
        if (lost_listview != null && lost_listview.getCount() == 0 && num == 2) {
            num = 1;
            thisNum = 1;
        }

        // Takes whatever the repository already holds, so a page shown again can reuse lists that
        // another page loaded.
        this.healthclasslist = HealthRepository.getInstance().getCourseList();
        this.s_healthplaylist = HealthRepository.getInstance().getHealthplays();

        // First visibility: thisNum goes to 2 and a full Load runs. Later visibilities take the
        // else branch and redraw from cached data, requesting plans only if none are cached.
        if (num == 1 && thisNum == 1) {
            thisNum = 2;
            Load(false, URLLoadingState.FULL_LOADING);
        } else {
            if (lost_listview != null) {
                health_layout_lost.setVisibility(View.VISIBLE);
            }
            if (s_healthplaylist != null) {
                init();
            } else {
                DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.FULL_LOADING));
            }
            initgetcourst();

        }

    }

    private void onInvisible() {
    }

    public void onReStart() {
        // lazyLoad runs first under the current gates; thisNum is then set to 1, so the next
        // visibility runs a full Load again.
        lazyLoad();
        this.thisNum = 1;
    }

    @Override
    public void onReload() {
        // After the base reload, the visibility path repeats and reuses lazyLoad's gating.
        super.onReload();
        onVisible();
    }

}
