/*
 * Shows a grid of health plays and a one-at-a-time course card with left/right paging, inside a
 * pull-to-refresh scroll view. Requests go out as RequestEvents, and the @InjectEvent handlers
 * read HealthRepository or UserManager when replies arrive and redraw. The grid is built only once
 * the plays, the grid view and the system params are all present, so init() is called from several
 * paths and succeeds on whichever arrives last. Visibility changes drive lazyLoad, which uses num
 * and thisNum to choose between a first load and a redraw from cached repository data. Joining or
 * cancelling a plan passes through two events that update the chosen play's joinid.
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

//健身服务

@InjectView(R.layout.fragment_lostweight)
public class ExerciseFragment extends BaseFragment {

	/**
	 * Argument key under which newInstance stores the tab title.
	 */
	public static final String BUNDLE_TITLE = "title";
	private NoScrollGridView lost_listview;
	PullToRefreshScrollView scrollView;
	boolean result;
	S_healthPlanState sHealthPlanStates;
	private LinearLayout health_layout_lost;
	private LinearLayout toleft;
	private LinearLayout toright;
	TextView where;
	private TextView total;
	TextView classtitle;
	TextView classmsg;

	/**
	 * Raw list of S_HealthClass items; null until the course list arrives, and the card pager
	 * reads it by index.
	 */
	ArrayList healthclasslist;
	HealthPlayAdapter healthPlanAdapter;
	S_Healthplay s_healthplay;
	private List s_healthplaylist;
	/**
	 * Index into s_healthplaylist of the plan whose join state is changing, as reported by the
	 * repository.
	 */
	int position;
	private S_SystemParams systemParams;
	private boolean isVisible = false;
	private String mTitle = "DefaultValue";
	/**
	 * lazyLoad does a load through Load only while num and thisNum are both 1, then sets thisNum
	 * to 2 so later visits redraw from cache; onReStart sets thisNum back to 1.
	 */
	private int num = 1;
	private int thisNum = 1;
	/**
	 * Load records the last status here; isRefreshThis changes only on FULL_LOADING calls.
	 */
	private URLLoadingState thisStatus;
	private boolean isRefreshThis=false;
	/**
	 * Storing the title in the argument bundle lets Android restore it when the fragment is
	 * recreated.
	 */
	public static ExerciseFragment newInstance(String title) {
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_TITLE, title);
		ExerciseFragment fragment = new ExerciseFragment();
		fragment.setArguments(bundle);
		return fragment;
	}



	@Override
	protected void onInitUI(View rootView) {
		// Views are bound before the two draw calls, which return without effect while their data
		// is still missing.
		lost_listview = (NoScrollGridView) rootView.findViewById(R.id.lost_listview);
		scrollView=(PullToRefreshScrollView) rootView.findViewById(R.id.healthplanScrollView);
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

	private void initListView(){
		// The (true, false) proxy labels the pull-down header and the (false, true) proxy labels
		// the pull-up footer; Mode.BOTH enables both gestures.
		scrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
		scrollView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.release_to_refresh));
		scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				 	// isRefresh true makes Load request both lists again even when they are
				 	// cached.
				 	Load(true,URLLoadingState.NO_SHOW);
				new PullToRefreshSimpleTask(scrollView).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// The page counter lives on the repository singleton and is advanced before the
				// next page of plays is requested.
				HealthRepository.getInstance().listPage++;
				DispatchEvent(new RequestEvent(EventCode.healthplay,URLLoadingState.NO_SHOW));
				new PullToRefreshMultiTask(scrollView).execute();

			}
		});

		lost_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked grid position is passed on as the plan index for the details page.
				PageNavigator.startPage(getActivity(),PageEnum.plandetails,position);
			}
		});
	}

	@Override
	protected void onInitEvent() {

	}

	@Override
	protected void onRequest() {
		// Requests only what is missing: plays and courses with a full loading indicator, system
		// params silently.
		if(s_healthplaylist == null) {
			DispatchEvent(new RequestEvent(EventCode.healthplay,URLLoadingState.FULL_LOADING));
		}
		if(healthclasslist == null){
			DispatchEvent(new RequestEvent(EventCode.getCourseListByType,URLLoadingState.FULL_LOADING));
		}
		systemParams = UserManager.getInstance().getSystemParams();
		if(systemParams==null){
			DispatchEvent(new RequestEvent(EventCode.GetSystParams,URLLoadingState.NO_SHOW));
		}
	}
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
	 * After lazyLoad, thisNum returns to 1, so the next visit loads again if num is still 1.
	 */
	public void onReStart() {
		lazyLoad();
		thisNum=1;
	}
	private void lazyLoad(){
		// With an empty grid and num at 2, both flags are reset so the branch below does a load.
		if(lost_listview!=null&&lost_listview.getCount()==0&&num==2){
			num=1;
			thisNum=1;
		}
		healthclasslist=HealthRepository.getInstance().getCourseList();
		s_healthplaylist=HealthRepository.getInstance().getHealthplays();

		// First visit: num=1, thisNum=1, so thisNum becomes 2 and Load(false) requests only what
		// is missing. Next visit: thisNum=2, so the else branch redraws from cache and requests
		// plays only when the repository has none.
		if(num==1&&thisNum==1){
			thisNum=2;
			Load(false,URLLoadingState.FULL_LOADING);
		}else{
			if(lost_listview!=null){
				health_layout_lost.setVisibility(View.VISIBLE);
			}
			if(s_healthplaylist!=null){
				init();
			}else{
				DispatchEvent(new RequestEvent(EventCode.healthplay,URLLoadingState.FULL_LOADING));
			}
			initgetcourst();
		}
	}
	private void onVisible(){
		lazyLoad();
	}
	private void onInvisible(){

	}
	/**
	 * isRefresh true forces both requests; plays always use FULL_LOADING, while the course list
	 * uses the given status.
	 */
	final void Load(boolean isRefresh,URLLoadingState status){
		thisStatus=status;
		if(status==URLLoadingState.FULL_LOADING){
			isRefreshThis=isRefresh;
		}

		if(s_healthplaylist==null||isRefresh==true){
			DispatchEvent(new RequestEvent(EventCode.healthplay,URLLoadingState.FULL_LOADING));
		}
		if(healthclasslist==null||isRefresh==true){
			DispatchEvent(new RequestEvent(EventCode.getCourseListByType,status));
		}

		systemParams = UserManager.getInstance().getSystemParams();
		if(systemParams==null){
			DispatchEvent(new RequestEvent(EventCode.GetSystParams,URLLoadingState.NO_SHOW));
		}
	}
	@InjectEvent(EventCode.GetSystParamsUI)
	public void GetSystParamsUI(RequestEvent e_) {
		systemParams = UserManager.getInstance().getSystemParams();
		if(systemParams!=null){
			// The grid may have been waiting for the image server path.
			init();
		}


	}

	/**
	 * The where label holds a 1-based index. Going left from "3" shows "2" and item get(1); going
	 * right from "2" shows "3" and item get(2). Paging stops at "1" and at the list size, and
	 * parseInt throws if the label is not a number.
	 */
	public void classListner() {


		// Each initgetcourst call re-registers these listeners, replacing the previous ones.
		toleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = where.getText().toString();
				int i = Integer.parseInt(s);
				if (!s.equals("1")) {
					where.setText("" + (i - 1));
					classtitle.setText(((S_HealthClass) healthclasslist.get(i - 2)).title);
					classmsg.setText(((S_HealthClass) healthclasslist.get(i - 2)).content);
				}

			}
		});
		toright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = where.getText().toString();
				int i = Integer.parseInt(s);
				if (!s.equals("" + healthclasslist.size())) {
					where.setText("" + (i + 1));
					classtitle.setText(((S_HealthClass) healthclasslist.get(i)).title);
					classmsg.setText(((S_HealthClass) healthclasslist.get(i)).content);
				}

			}
		});
	}

	@InjectEvent(EventCode.takecancelhealthplanUI)
	public void takecancelhealthplanUI(BaseEvent a_) {

		// The play at position is read before the cancelled check, so s_healthplaylist must be
		// loaded and position in range. A joined play (non-zero joinid) is cleared locally;
		// otherwise its id is stored and the server is asked for the plan state, which
		// getTakeingPersonalPlanUI handles.
		result = HealthRepository.getInstance().isCancelled();
		position = HealthRepository.getInstance().getPlanPosition();
		s_healthplay = (S_Healthplay) s_healthplaylist.get(position);
		if (result != true) {
			return;
		} else {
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

	@InjectEvent(EventCode.getTakeingPersonalPlanUI)
	public void getTakeingPersonalPlanUI(BaseEvent a_) {

		// Updates the s_healthplay chosen earlier in takecancelhealthplanUI; a null state leaves
		// the grid unchanged.
		sHealthPlanStates = HealthRepository.getInstance().getHealthPlanState();
		if (sHealthPlanStates == null) {
			return;
		} else {

			// Every open tab handles this reply, so the plan takes the server's state (id 0 when
			// not joined) rather than flipping once per tab.
			s_healthplay.joinid = sHealthPlanStates.id;
			healthPlanAdapter.notifyDataSetChanged();
		}


	}
	@InjectEvent(EventCode.healthplayUI)
	public void healthplayUI(BaseEvent a_) {
		// Takes the repository's current list, then rebuilds the adapter through init.
		s_healthplaylist = HealthRepository.getInstance().getHealthplays();
		init();
	}

	public void init(){

		// Needs all three; each success creates a new adapter and re-registers the pull and click
		// listeners through initListView.
		if(s_healthplaylist!=null&&lost_listview!=null&&systemParams!=null){
			healthPlanAdapter=new HealthPlayAdapter(getActivity(),s_healthplaylist,systemParams);
			lost_listview.setAdapter(healthPlanAdapter);
			initListView();
		}

	}

	@InjectEvent(EventCode.getCourseListByTypeUI)
	public void getCourseListByTypeUI(BaseEvent a_){
		// Each course-list reply resets the card to the first course.
		healthclasslist=HealthRepository.getInstance().getCourseList();
		initgetcourst();
	}

	public void initgetcourst(){

		// A null or empty list leaves the card showing its previous text.
		if(healthclasslist==null){
			return;
		}
		if(healthclasslist.size()==0){
			return;
		}
			where.setText("1");
			// Five courses, for example, give the label "/5)", which follows the "1" in where.
			total.setText("/" + healthclasslist.size() + ")");
			classtitle.setText(((S_HealthClass) healthclasslist.get(0)).title);
			classmsg.setText(((S_HealthClass) healthclasslist.get(0)).content);
			classListner();


	}
}
