/*
 * Lists the user's health collections in a pull-to-refresh list and opens a disease or drug page
 * for the tapped entry. Becoming visible, a pull, a reload and onReStart each call loadDataEvent,
 * which dispatches a mainhealthcollestion request. The mainhealthcollestionUI reply reads the
 * parent user and the regimen collections from UserManager and shows either the list or an empty
 * state. Tapping a row copies its insuredId into several singletons before navigating.
 */
package com.eldevan.picc.module.me.Mycollection;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.RegimenListAdapter;

import app.health.DiseaseManager;
import app.health.HealthInfoRepo;
import app.health.HealthManager;
import app.health.UserManager;

import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.VO.S_healthListItem;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.PullToRefreshMultiTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@InjectView(R.layout.myself_collection)
public class MyHealthCollectionFrag extends BaseFragment {

	PullToRefreshListView lvJudge;
	private TextView tvNull;
	private LinearLayout LLNull;
	/**
	 * Only ever 0 here, and onStop resets it, so loadDataEvent always sends its request.
	 */
	private int pageIndex = 0;
	/**
	 * Read by the hosting activity to decide whether onReStart runs; it starts true, so a fragment
	 * not yet hidden counts as visible.
	 */
	public boolean isvisb = true;
	private List s_zixuncollectionlistitems = new ArrayList();
	private RegimenListAdapter regimenAdapter;
	


	private void loadDataEvent(URLLoadingState state) {
		if(pageIndex == 0){
		DispatchEvent(new RequestEvent(EventCode.mainhealthcollestion, state));
		}
	}

	private void onInvisible() {
		isvisb = false;
	}

	private void onVisible() {
		isvisb = true;
		loadDataEvent(URLLoadingState.FULL_LOADING);
	}
	/**
	 * If the parent-user reply failed, the list is hidden and the inherited emptyLayout is set to
	 * error type 1 when it exists; otherwise the plain empty message is shown.
	 */
	@InjectEvent(EventCode.mainhealthcollestionUI)
	public void maincollestionUI(BaseEvent e) {
		S_OuterUser healthinfo = UserManager.getInstance().getParentUser();
		s_zixuncollectionlistitems = UserManager.getInstance().getRegimenCollects();
		if(healthinfo.success){
			// After a successful reply, zero items show the empty message; otherwise the one
			// adapter is reused and given the new items.
			if (s_zixuncollectionlistitems.size() == 0) {
				LLNull.setVisibility(View.VISIBLE);
				lvJudge.setVisibility(View.GONE);
				tvNull.setVisibility(View.VISIBLE);
				tvNull.setText("暂无健康收藏");
			} else {
				LLNull.setVisibility(View.GONE);
				tvNull.setVisibility(View.GONE);
				lvJudge.setVisibility(View.VISIBLE);
				if (regimenAdapter == null) {
					regimenAdapter = new RegimenListAdapter(
							getActivity(),1);
				}
				regimenAdapter.setItems(s_zixuncollectionlistitems);
				regimenAdapter.notifyDataSetChanged();
				lvJudge.setAdapter(regimenAdapter);
			}
		}else{
			lvJudge.setVisibility(View.GONE);
			if(emptyLayout != null){
				emptyLayout.setErrorType(1);
			}else{
				LLNull.setVisibility(View.VISIBLE);
				tvNull.setVisibility(View.VISIBLE);
				tvNull.setText("暂无健康收藏");
			}
		}
	}
	@Override
	protected void onInitEvent() {
	}

	@Override
	protected void onInitUI(View v) {
		// Created with the same mode 1 used in maincollestionUI, which builds a new adapter only
		// if this one is missing.
		regimenAdapter = new RegimenListAdapter(
				getActivity(), 1);
		lvJudge = (PullToRefreshListView) v
				.findViewById(R.id.lvJudge);
		LLNull = (LinearLayout) v.findViewById(R.id.LLNull_order);
		tvNull = (TextView) v.findViewById(R.id.tvNull);
		// Only the pull-down gesture is set up, with a single OnRefreshListener.
		lvJudge.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lvJudge
				.getLoadingLayoutProxy(true, false).setPullLabel(
						getString(R.string.release_to_refresh));
		lvJudge
				.getLoadingLayoutProxy(true, false).setRefreshingLabel(
						getString(R.string.YESrefreshing));
		lvJudge
				.getLoadingLayoutProxy(true, false).setReleaseLabel(
						getString(R.string.UPrefreshing));
		lvJudge
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull sends a request through loadDataEvent and runs the refresh task.
						loadDataEvent(URLLoadingState.NO_SHOW);
						new PullToRefreshMultiTask(lvJudge).execute();
					}
				});
		lvJudge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				S_healthListItem item = (S_healthListItem) parent
						.getItemAtPosition(position);
				if(item != null){
				// A collectTypeId of 2 opens the disease detail page and 3 opens the drug detail
				// page; any other type does nothing. Both branches set the type and product id
				// before navigating.
				if(item.collectTypeId == 2){
					// DiseaseManager gets the item's insuredId only in the disease case.
					DiseaseManager.getInstance().findMethodByEvent(item.insuredId);
					HealthManager.getInstance().setTypeId(2);
					HealthManager.getInstance().setProductId(item.insuredId);
					HealthInfoRepo.getInstance().findMethodByEvent(2);
					HealthInfoRepo.getInstance().setStatisticsId(item.insuredId);
					PageNavigator.startPage(getActivity(), PageEnum.DiseaseDetailBase, 0);
				}
				if(item.collectTypeId == 3){
					HealthManager.getInstance().setTypeId(3);
					HealthManager.getInstance().setProductId(item.insuredId);
					HealthInfoRepo.getInstance().findMethodByEvent(3);
					HealthInfoRepo.getInstance().setStatisticsId(item.insuredId);
					// The drug case also stores insuredId as the medicine id.
					HealthInfoRepo.getInstance().setMedicineId(item.insuredId);
					PageNavigator.startPage(getActivity(), PageEnum.drugdetail, 0);
				}
				}
			}

		});
	}

	/**
	 * Reloads quietly with NO_SHOW, unlike the full-loading request sent when the tab becomes
	 * visible.
	 */
	public void onReStart() {
		loadDataEvent(URLLoadingState.NO_SHOW);
	}

	@Override
	protected void onRequest() {

	}

	@Override
	public void onReload() {
		super.onReload();
		loadDataEvent(URLLoadingState.FULL_LOADING);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Returning pageIndex to 0 means the next load request is sent.
		pageIndex=0;
	}

	@Override
	public void setUserVisibleHint(boolean isv) {
		super.setUserVisibleHint(isv);
		if (getUserVisibleHint() == true) {
			// Hiding the tab only clears isvisb; the items already shown stay in the list.
			onVisible();
		} else {
			onInvisible();
		}
	}

}
