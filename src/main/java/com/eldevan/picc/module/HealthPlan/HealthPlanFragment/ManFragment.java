/*
 * Shows a tab with a grid of health plans and a single course card with previous and next buttons,
 * inside a pull-to-refresh scroll view. Data lives in the HealthRepository and UserManager
 * singletons. The fragment dispatches RequestEvents for whatever is missing, and each @InjectEvent
 * handler re-reads the singleton when its UI event arrives, then rebuilds the grid or the course
 * card. Visibility drives loading: setUserVisibleHint and onReload call lazyLoad, which uses the
 * num/thisNum counters to run a full Load on the first pass and to render cached data on later
 * passes.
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
public class ManFragment extends BaseFragment {

	private NoScrollGridView lost_listview;
	public static final String BUNDLE_TITLE = "title";
	private boolean isVisible = false;
	private String mTitle = "DefaultValue";
	private URLLoadingState thisStatus;
	private int num = 1;// 用来判定页面加载次数
	private int thisNum = 1;// 用来判定页面加载次数
	private boolean isRefreshThis = false;
	private LinearLayout toleft, toright;
	private TextView total;
	TextView where, classmsg, classtitle;
	ArrayList healthclasslist;
	private LinearLayout health_layout_lost;
	private List s_healthplaylist;

	private S_SystemParams systemParams;

	/**
	 * The title is stored in the arguments under BUNDLE_TITLE, so it survives the fragment being
	 * recreated from its arguments.
	 */
	public static ManFragment newInstance(String title) {
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_TITLE, title);
		ManFragment fragment = new ManFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 懒加载
	 */
	private void lazyLoad() {
		if (lost_listview != null && lost_listview.getCount() == 0 && num == 2) {
			num = 1;
			thisNum = 1;
		}
		healthclasslist = HealthRepository.getInstance().getCourseList();
		s_healthplaylist = HealthRepository.getInstance().getHealthplays();
		// Trace from the start, where both counters are 1: the first call sets thisNum to 2 and
		// runs a full load. Later calls take the else branch and render cached data. onReStart
		// sets thisNum back to 1, so the pass after it runs a full load again.
		if (num == 1 && thisNum == 1) {
			thisNum = 2;
			Load(false, URLLoadingState.FULL_LOADING);
		} else {
			// setUserVisibleHint can run before onInitUI has bound the views. lost_listview being
			// non-null stands in for "views are bound", and health_layout_lost is bound in the
			// same step.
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

	private void onVisible() {
		lazyLoad();
	}

	private void onInvisible() {

	}


	final void Load(boolean isForce, URLLoadingState status) {
		thisStatus = status;
		if (thisStatus == URLLoadingState.FULL_LOADING) {
			this.isRefreshThis = isForce;
		}
		// list
		if (s_healthplaylist == null || isForce) {
			DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.FULL_LOADING));
		}
		if (healthclasslist == null || isForce) {
			DispatchEvent(new RequestEvent(EventCode.getCourseListByType, status));
		}

		systemParams = UserManager.getInstance().getSystemParams();
		if (systemParams == null) {
			DispatchEvent(new RequestEvent(EventCode.GetSystParams, URLLoadingState.NO_SHOW));
		}

	}

	@InjectEvent(EventCode.GetSystParamsUI)
	public void GetSystParamsUI(RequestEvent e) {
		systemParams = UserManager.getInstance().getSystemParams();
		if (systemParams != null) {
			// The grid may have been waiting for the image server path.
			init();
		}
	}
	@InjectEvent(EventCode.takecancelhealthplanUI)
	public void takecancelhealthplanUI(BaseEvent e) {
		// The repository's cycle index is used as a position in s_healthplaylist. It must be
		// within that list's range; a tab whose list or adapter is not yet ready ignores the event.
		if (s_healthplaylist == null || healthPlanAdapter == null) {
			return;
		}
		result = HealthRepository.getInstance().isCancelled();
		position = HealthRepository.getInstance().getPlanPosition();
		s_healthplay = (S_Healthplay) s_healthplaylist.get(position);

		if (result && s_healthplay != null) {
			// A plan the user has joined is cleared locally, with no server round trip. Otherwise
			// the plan id is recorded and the server is asked for the personal plan state, and
			// that reply is handled in getTakeingPersonalPlanUI.
			if (s_healthplay.joinid != 0) {
				s_healthplay.joinid = 0;
				healthPlanAdapter.notifyDataSetChanged();
			} else {
				HealthRepository.getInstance().setTakingPlanId(s_healthplay.id);
				DispatchEvent(new RequestEvent(EventCode.getTakeingPersonalPlan, 1, URLLoadingState.NO_SHOW));
			}
		}
	}

	// 获取当前用户参加的健康计划
	boolean result;
	int position;
	/**
	 * Shared between the two plan handlers: getTakeingPersonalPlanUI writes joinid on the plan
	 * that the preceding takecancelhealthplanUI picked. Its reply therefore has to follow that
	 * event in this fragment.
	 */
	S_Healthplay s_healthplay;
	S_healthPlanState sHealthPlanStates;
	HealthPlayAdapter healthPlanAdapter;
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

	public void init() {
		// This method is called from onInitUI, lazyLoad, healthplayUI and GetSystParamsUI.
		// Whichever of the plan list, the grid view and the system params becomes available last
		// is what builds the grid. Each successful call creates a new adapter and registers the
		// list listeners again.
		if (s_healthplaylist == null||lost_listview == null||systemParams==null) {
			return;
		}
		healthPlanAdapter = new HealthPlayAdapter(getActivity(), s_healthplaylist, systemParams);
		lost_listview.setAdapter(healthPlanAdapter);

		initListView();

	}
	@InjectEvent(EventCode.getCourseListByTypeUI)
	public void getCourseListByTypeUI(BaseEvent e) {
		healthclasslist = HealthRepository.getInstance().getCourseList();
		initgetcourst();
	}

	@InjectEvent(EventCode.healthplayUI)
	public void healthplayUI(BaseEvent e) {
		s_healthplaylist = HealthRepository.getInstance().getHealthplays();
		init();
	}

	public void initgetcourst() {
		// An empty or missing course list leaves the card as it is. Otherwise the card resets to
		// the first course.
		if (healthclasslist == null || healthclasslist.size() == 0)
			return;
		where.setText("1");
		// "where" holds the shown course's 1-based position as text. With 3 courses the card reads
		// "1" and "/3)".
		total.setText("/" + healthclasslist.size() + ")");
		classtitle.setText(((S_HealthClass) healthclasslist.get(0)).title);
		classmsg.setText(((S_HealthClass) healthclasslist.get(0)).content);
		classListner();
	}

	public void classListner() {

		toleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String where_i = where.getText().toString();
				// For position p, the shown item is index p-1. From "3", a left tap sets "2" and
				// shows get(1). At "1" the tap does nothing.
				int what = Integer.parseInt(where_i);

				if (where_i.equals("1")) {
					return;
				} else {
					where.setText("" + (what - 1));
					classtitle.setText(((S_HealthClass) healthclasslist.get(what - 2)).title);
					classmsg.setText(((S_HealthClass) healthclasslist.get(what - 2)).content);
				}
			}
		});

		toright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String where_i = where.getText().toString();
				int what = Integer.parseInt(where_i);

				// A right tap at the last position does nothing. From "2" with 3 courses, it sets
				// "3" and shows get(2), because the new 1-based position p+1 is index p.
				if (where_i.equals("" + healthclasslist.size())) {
					return;
				} else {
					where.setText("" + (what + 1));
					classtitle.setText(((S_HealthClass) healthclasslist.get(what)).title);
					classmsg.setText(((S_HealthClass) healthclasslist.get(what)).content);
				}
			}
		});

	}

	private void initListView() {
		// 下拉刷新
		scrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");// 设置刷新事件的label
		scrollView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.release_to_refresh));
		// 上拉加载更多
		scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));

		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// A pull down forces Load to request the plans, the courses and any missing params
				// again, without a loading screen.
				DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				Load(true, URLLoadingState.NO_SHOW);
				new PullToRefreshMultiTask(scrollView).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// A pull up advances the repository's page counter before requesting plans, so the
				// request fetches the next page.
				HealthRepository.getInstance().listPage++;
				DispatchEvent(new RequestEvent(EventCode.healthplay, URLLoadingState.NO_SHOW));
				new PullToRefreshSimpleTask(scrollView).execute();
			}

		});

		lost_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position is passed to the plan details page as the plan's index.
				PageNavigator.startPage(getActivity(), PageEnum.plandetails, position);
			}
		});

	}

	@Override
	protected void onRequest() {
		// Unlike Load, this leaves thisStatus and isRefreshThis untouched and requests the course
		// list with FULL_LOADING.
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

	public void onReStart() {
		lazyLoad();
		// This reset comes after lazyLoad, so the current pass renders cached data and the next
		// visible pass does a full Load.
		thisNum = 1;
	}

	PullToRefreshScrollView scrollView;

	@Override
	protected void onInitUI(View view) {
		lost_listview = (NoScrollGridView) view.findViewById(R.id.lost_listview);
		scrollView = (PullToRefreshScrollView) view.findViewById(R.id.healthplanScrollView);
		health_layout_lost = (LinearLayout) view.findViewById((R.id.health_layout_lost));

		toleft = (LinearLayout) view.findViewById(R.id.toleft);
		toright = (LinearLayout) view.findViewById(R.id.toright);
		where = (TextView) view.findViewById(R.id.where);
		total = (TextView) view.findViewById(R.id.total);
		classtitle = (TextView) view.findViewById(R.id.classtitle);
		classmsg = (TextView) view.findViewById(R.id.classmsg);
		// Renders any plans or courses that arrived before the views existed, since the handlers
		// skip or bail out when views are missing.
		init();
		initgetcourst();

	}

	@Override
	protected void onInitEvent() {

	}

	/**
	 * 重新加载数据
	 */
	@Override
	public void onReload() {
		super.onReload();
		this.onVisible();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the tab becomes visible, lazyLoad runs again. Hiding it calls onInvisible,
		// which has no body.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}
}
