/*
 * Shows a grid of health plans and a course card that pages left and right, filling both from
 * HealthRepository and asking for missing data by dispatching RequestEvents. Becoming visible,
 * reloading or restarting runs lazyLoad. On the first pass lazyLoad calls Load to request lists
 * and system parameters; later passes render cached data. Handlers marked @InjectEvent re-read the
 * repository when replies arrive and call init or initgetcourst. The plan grid is built only when
 * the plan list, the grid view and systemParams are all non-null. Join and cancel replies change
 * the joinid of the plan at the repository's position.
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

/**
 * 一个简单页面的Fragment例子
 * 
 */
@InjectView(R.layout.fragment_lostweight)
public class ChildRaiseFragment extends BaseFragment {

	/** Fragment当前状态是否可见 */
	private boolean isVisible = false;
	/** 标题 */
	public static final String BUNDLE_TITLE = "title";
	/** 标题值 */
	private String mTitle = "DefaultValue";
	/** 系统参数 */
	private S_SystemParams systemParams;	
	/** 课程列表集合 */
	ArrayList healthclasslist;
	/** 健康计划集合 */
	private List s_healthplaylist;
	private NoScrollGridView lost_listview;
	PullToRefreshScrollView scrollView;
	/** 无数据时的提示 defult隐藏 */
	private LinearLayout health_layout_lost;
	HealthPlayAdapter healthPlanAdapter;
	private LinearLayout toleft, toright;
	private URLLoadingState thisStatus;// 刷新状态
	private int num = 1;
	private TextView total;
	/**
	 * Set to 2 by the first lazyLoad that calls Load, so later lazyLoad calls render cached data;
	 * onReStart sets it back to 1.
	 */
	private int thisNum = 1;
	TextView where, classtitle, classmsg;
	S_healthPlanState sHealthPlanStates;
	S_Healthplay s_healthplay;
	int position;
	boolean result;

	/**
	 * Records isRefresh only when Load runs with FULL_LOADING; other states leave the previous
	 * value.
	 */
	private boolean isRefreshThis = false;
	
	/**
	 * 获取数据
	 */
	final void Load(boolean isRefresh, URLLoadingState state) {
		thisStatus = state;
		if (thisStatus == URLLoadingState.FULL_LOADING) {
			isRefreshThis = isRefresh;
		}
		// The plan list is always requested with FULL_LOADING, whatever state was passed; only the
		// course request below uses the caller's state.
		if (s_healthplaylist == null || isRefresh)
			DispatchEvent(new RequestEvent(EventCode.healthplay,
					URLLoadingState.FULL_LOADING));

		if (healthclasslist == null || isRefresh)
			DispatchEvent(new RequestEvent(EventCode.getCourseListByType,
					thisStatus));
		// Without system parameters init cannot build the grid, so they are fetched quietly and
		// GetSystParamsUI finishes the work when they arrive.
		systemParams = UserManager.getInstance().getSystemParams();
		if (systemParams == null)
			DispatchEvent(new RequestEvent(EventCode.GetSystParams,
					URLLoadingState.NO_SHOW));
	}

	private void initListView() {
		scrollView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel("");

		scrollView.getLoadingLayoutProxy(true, false).setPullLabel(
				getString(R.string.release_to_refresh));
		scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.loading));
		scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_to_load));// 释放开始刷新

		// BOTH enables pull-down, which reloads everything, and pull-up, which fetches the next
		// page of plans.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					// 下拉加载、刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// isRefresh true forces both lists to be requested again even if they are
						// cached.
						Load(true, URLLoadingState.NO_SHOW);

						new PullToRefreshMultiTask(scrollView).execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// 上拉加载
						HealthRepository.getInstance().listPage++;
						DispatchEvent(new RequestEvent(EventCode.healthplay,
								URLLoadingState.NO_SHOW));
						new PullToRefreshSimpleTask(scrollView).execute();
					}

				});

		lost_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 选择主题
				PageNavigator.startPage(getActivity(), PageEnum.plandetails,
						position);
			}
		});
	}

	/**
	 * 实现懒加载
	 */
	private void lazyLoad() {

		// If the grid exists but is empty while num is 2, both counters go back to 1 so the next
		// branch loads again.
		if (lost_listview != null && lost_listview.getCount() == 0
				&& num == 2) {
			num = 1;
			thisNum = 1;
		}
		healthclasslist = HealthRepository.getInstance().getCourseList();
		s_healthplaylist = HealthRepository.getInstance().getHealthplays();
		// On a first visit thisNum is 1, so it becomes 2 and Load(false, ...) requests only what
		// is still null; a second visit takes the else branch and draws from cache.
		if (num == 1 && thisNum == 1) {
			thisNum = 2;
			Load(false, URLLoadingState.FULL_LOADING);

		} else {
			if (lost_listview != null)
				health_layout_lost.setVisibility(View.VISIBLE);
			// With no cached plan list it is requested; healthplayUI will call init when the reply
			// comes.
			if (s_healthplaylist != null)
				init();
			else
				DispatchEvent(new RequestEvent(EventCode.healthplay,
						URLLoadingState.FULL_LOADING));
			initgetcourst();
		}
	}

	/**
	 * 实例化方法
	 * 
	 * @param title
	 * @return
	 */
	public static ChildRaiseFragment newInstance(String title) {
		ChildRaiseFragment fragment = new ChildRaiseFragment();
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_TITLE, title);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void onInvisible() {
	}

	/**
	 * 可见
	 */
	private void onVisible() {
		lazyLoad();// 懒加载方法
	}

	/**
	 * 获取系统参数接口UI
	 * 
	 * @param e
	 */
	@InjectEvent(EventCode.GetSystParamsUI)
	public void GetSystParamsUI(RequestEvent e) {
		// init still returns early unless the plan list and grid view are also present.
		systemParams = UserManager.getInstance().getSystemParams();
		if (systemParams != null) {
			// The grid may have been waiting for the image server path.
			init();
		}

	}

	/**
	 * 课程详情标题和内容切换
	 */
	public void classListner() {

		toleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// where holds the 1-based index of the course on screen. For example, at "3" the
				// left button shows element 1 (his1 - 2) and sets "2"; at "1" nothing happens.
				String his = where.getText().toString();// 当前的
				int his1 = Integer.parseInt(his);
				if (!his.equals("1")) {
					where.setText("" + (his1 - 1));
					classtitle.setText(((S_HealthClass) healthclasslist.get(his1 - 2)).title);
					classmsg.setText(((S_HealthClass) healthclasslist.get(his1 - 2)).content);
				}
			}
		});
		toright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String his = where.getText().toString();// 当前的
				int his1 = Integer.parseInt(his);
				// Stops at the last course. With 4 courses and where at "2", element 2 is shown
				// and where becomes "3"; at "4" nothing changes.
				if (!his.equals("" + healthclasslist.size())) {
					where.setText("" + (his1 + 1));
					classtitle.setText(((S_HealthClass) healthclasslist.get(his1)).title);
					classmsg.setText(((S_HealthClass) healthclasslist.get(his1)).content);
				}
			}
		});
	}

	/**
	 * 获取健康类别列表
	 * 
	 * @param event
	 */
	@InjectEvent(EventCode.getCourseListByTypeUI)
	public void getCourseListByTypeUI(BaseEvent event) {
		healthclasslist = HealthRepository.getInstance().getCourseList();
		initgetcourst();

	}

	/**
	 * 参加计划
	 * 
	 * @param event
	 */
	@InjectEvent(EventCode.getTakeingPersonalPlanUI)
	public void getTakeingPersonalPlanUI(BaseEvent event) {
		// s_healthplay is the plan picked in takecancelhealthplanUI, so that handler must run
		// before this reply is handled.
		sHealthPlanStates = HealthRepository.getInstance().getHealthPlanState();
		if (sHealthPlanStates != null) {
			// Every open tab handles this reply, so the plan takes the server's state (id 0 when
			// not joined) rather than flipping once per tab.
			s_healthplay.joinid = sHealthPlanStates.id;
			healthPlanAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取健康计划列表
	 * 
	 * @param event
	 */
	@InjectEvent(EventCode.healthplayUI)
	public void healthplayUI(BaseEvent event) {
		s_healthplaylist = HealthRepository.getInstance().getHealthplays();
		init();

	}

	public void init() {
		// Any missing piece leaves the grid unchanged; each of the three handlers that supplies
		// one calls init again.
		if (s_healthplaylist == null || lost_listview == null|| systemParams==null)
			return;

		{
			// A new adapter is built on every call from the current list and parameters, and
			// initListView then sets the scroll and click listeners again.
			healthPlanAdapter = new HealthPlayAdapter(getActivity(),
					s_healthplaylist,  systemParams);
			lost_listview.setAdapter(healthPlanAdapter);
			initListView();
		}

	}

	/**
	 * 课程列表(显示)
	 */
	public void initgetcourst() {
		// An empty or missing list leaves the card text and buttons as they were.
		if (healthclasslist == null || healthclasslist.size() == 0)
			return;
		where.setText("1");
		// Pairs with where to show a position such as "1" and "/4)" for four courses.
		total.setText("/" + healthclasslist.size() + ")");
		classtitle.setText(((S_HealthClass) healthclasslist.get(0)).title);
		classmsg.setText(((S_HealthClass) healthclasslist.get(0)).content);
		// Listeners are replaced on each call, and they read healthclasslist when clicked, so they
		// follow the newest list.
		classListner();
	}

	@Override
	protected void onInitEvent() {
		
	}

	@Override
	protected void onInitUI(View view) {
		lost_listview = (NoScrollGridView) view
				.findViewById(R.id.lost_listview);
		scrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.healthplanScrollView);
		health_layout_lost = (LinearLayout) view
				.findViewById(R.id.health_layout_lost);
		toleft = (LinearLayout) view.findViewById(R.id.toleft);
		toright = (LinearLayout) view.findViewById(R.id.toright);
		where = (TextView) view.findViewById(R.id.where);
		total = (TextView) view.findViewById(R.id.total);
		classtitle = (TextView) view.findViewById(R.id.classtitle);
		classmsg = (TextView) view.findViewById(R.id.classmsg);
		// Shows any data already cached once the views are found; both methods return early if
		// their data is missing.
		init();
		initgetcourst();
	}

	/**
	 * 一般用于重新激活页面
	 */
	public void onReStart() {
		lazyLoad();
		// Set after lazyLoad, so this call uses the old value and the next lazyLoad takes the Load
		// branch.
		thisNum = 1;
	}

	@Override
	public void onReload() {
		super.onReload();
		onVisible();
	}

	@Override
	protected void onRequest() {
		// Works like Load(false, ...) except that the course list is always requested with
		// FULL_LOADING.
		if (s_healthplaylist == null)
			DispatchEvent(new RequestEvent(EventCode.healthplay,
					URLLoadingState.FULL_LOADING));
		if (healthclasslist == null)
			DispatchEvent(new RequestEvent(EventCode.getCourseListByType,
					URLLoadingState.FULL_LOADING));
		systemParams = UserManager.getInstance().getSystemParams();
		if (systemParams == null)
				DispatchEvent(new RequestEvent(EventCode.GetSystParams,
						URLLoadingState.NO_SHOW));

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// lazyLoad runs each time this tab becomes visible to the user, not only the first time.
		if (getUserVisibleHint()) {// 可见
			isVisible = true;
			onVisible();
		} else {// 不可见
			isVisible = false;
			onInvisible();
		}
	}

	@InjectEvent(EventCode.takecancelhealthplanUI)
	public void takecancelhealthplanUI(BaseEvent event) {
		// 参与取消
		result = HealthRepository.getInstance().isCancelled();
		position = HealthRepository.getInstance().getPlanPosition();
		// The repository's position indexes this fragment's plan list, so both must come from the
		// same fetch.
		s_healthplay = (S_Healthplay) s_healthplaylist.get(position);
		if (result && s_healthplay != null) {

			// A joined plan (joinid not 0) is set back to 0 at once. An unjoined plan stores its
			// id and asks for the taking-plan state, whose reply sets joinid in
			// getTakeingPersonalPlanUI.
			if (s_healthplay.joinid != 0) {
				s_healthplay.joinid = 0;
				healthPlanAdapter.notifyDataSetChanged();
			} else {
				HealthRepository.getInstance().setTakingPlanId(s_healthplay.id);
				DispatchEvent(new RequestEvent(EventCode.getTakeingPersonalPlan, 1,
						URLLoadingState.NO_SHOW));
			}
		}
	}

}
