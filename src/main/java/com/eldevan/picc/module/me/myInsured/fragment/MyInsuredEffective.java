/*
 * Shows a policy list in a pull-to-refresh list, and opens a product detail web page when a row is
 * tapped. Becoming visible, a reload, a restart and a pull-down each call loadDataEvent.
 * loadDataEvent dispatches a MyInsuredIsAllOrde request only while the counter i is 0. The
 * MyInsuredIsAllOrdeUI event runs loadData, which takes the user result from
 * OrderManager.getInsuredUser and the rows from OrderManager.findMethodByEvent(0). loadData then
 * switches between the list and the empty-state layout. A tap stores the row's bizId and a product
 * detail title in the HealthManager and HealthInfoRepo singletons before navigating.
 */
package com.eldevan.picc.module.me.myInsured.fragment;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.InsuredListAdapter;

import app.health.HealthInfoRepo;
import app.health.HealthManager;
import app.health.OrderManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_InsuredItem;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.PullToRefreshMultiTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的保单的保单列表碎片
 */
@InjectView(R.layout.myorder_list)
public class MyInsuredEffective extends BaseFragment {

	/**
	 * Assigned in onInitUI; loadData and the click listener both depend on that assignment.
	 */
	PullToRefreshListView lvJudge;// 下拉刷新列表
	private TextView tvNull;// 提示内容
	/**
	 * Made visible together with tvNull, with the list hidden, whenever loadData finds no rows or
	 * an unsuccessful user result.
	 */
	private LinearLayout LLNull;// 无数据时显示的布局
	// 保单列表适配器
	private InsuredListAdapter myOrderListAdapter;
	/**
	 * Overwritten by the OrderManager result on every loadData call and passed to the newly built
	 * adapter.
	 */
	private List s_healthOrderListCU = new ArrayList();// 订单列表

	@Override
	protected void onInitUI(View v) {

		lvJudge = (PullToRefreshListView) v.findViewById(R.id.lvJudge);
		LLNull = (LinearLayout) v.findViewById(R.id.LLNull_order);

		tvNull = (TextView) v.findViewById(R.id.tvNull);
		// Run before configuring so the list does not start in a refreshing state.
		lvJudge.onRefreshComplete();
		lvJudge.setScrollingWhileRefreshingEnabled(true);
		// With PULL_FROM_START only a pull at the top starts a refresh; onPullUpToRefresh has no
		// body.
		lvJudge.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The (true, false) proxy labels the start loading layout, while the (false, true) calls
		// further down label the end layout.
		lvJudge.getLoadingLayoutProxy(true, false)
				.setPullLabel(getString(R.string.release_to_refresh));
		lvJudge.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel(getString(R.string.YESrefreshing));
		lvJudge.getLoadingLayoutProxy(true, false).setReleaseLabel(
				getString(R.string.UPrefreshing));
		lvJudge.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.loading));
		lvJudge.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_to_load));

		lvJudge.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// 更新时间
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// The label records when the pull began, not when the reply arrives.
				refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
				// The pull-down sends the order request and hands the list to
				// PullToRefreshMultiTask to end the refresh animation.
				loadDataEvent(URLLoadingState.NO_SHOW);
				new PullToRefreshMultiTask(lvJudge).execute();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

			}

		});
		initListener();

	}

	/**
	 * Counter checked by loadDataEvent: a request is dispatched only while it is 0, and onStop
	 * sets it back to 0.
	 */
	private int i = 0;
	/**
	 * Tracks the last visibility hint; it starts true and is set by onVisible and onInvisible.
	 */
	public boolean isvisb = true;

	private void onInvisible() {
		isvisb = false;
	};

	/**
	 * Becoming visible always asks for the list with the FULL_LOADING state, so each return to
	 * this page fetches again.
	 */
	private void onVisible() {
		isvisb = true;
		loadDataEvent(URLLoadingState.FULL_LOADING);

	};

	/**
	 * Shared by every request path, so the i check gates visibility changes, reloads, restarts and
	 * pull-downs the same way.
	 */
	private void loadDataEvent(URLLoadingState state) {
		if (i == 0) {
			// 查询订单列表
			DispatchEvent(new RequestEvent(EventCode.MyInsuredIsAllOrde, state));
		}
	}

	private void initListener() {
		lvJudge.setOnItemClickListener(new ItemClickListener());

	}

	/**
	 * Sets product detail state from the tapped row and opens the web view page.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			S_InsuredItem s_healthOrderList = (S_InsuredItem) parent
					.getItemAtPosition(position);
			// A row with no item behind it does nothing.
			if (s_healthOrderList != null) {
				HealthManager.getInstance()
						.setProductId(s_healthOrderList.bizId);
				HealthManager.getInstance().setTypeId(0);
				HealthInfoRepo.getInstance().findMethodByEvent(0);
				HealthInfoRepo.getInstance().setStatisticsId(
						s_healthOrderList.bizId);
				// Each bizId from 2 to 7 picks the PRODUCT_DETAIL_URLS entry at bizId minus 2; for
				// example, bizId 7 uses index 5. Other bizIds keep whatever title HealthManager
				// already has.
				if (s_healthOrderList.bizId == 2) {
					HealthManager.getInstance().setTitle(
							AppConfig.PRODUCT_DETAIL_URLS[0]);
				}
				if (s_healthOrderList.bizId == 3) {
					HealthManager.getInstance().setTitle(
							AppConfig.PRODUCT_DETAIL_URLS[1]);
				}
				if (s_healthOrderList.bizId == 4) {
					HealthManager.getInstance().setTitle(
							AppConfig.PRODUCT_DETAIL_URLS[2]);
				}
				if (s_healthOrderList.bizId == 5) {
					HealthManager.getInstance().setTitle(
							AppConfig.PRODUCT_DETAIL_URLS[3]);
				}
				if (s_healthOrderList.bizId == 6) {
					HealthManager.getInstance().setTitle(
							AppConfig.PRODUCT_DETAIL_URLS[4]);
				}
				if (s_healthOrderList.bizId == 7) {
					HealthManager.getInstance().setTitle(
							AppConfig.PRODUCT_DETAIL_URLS[5]);
				}
				HealthManager.getInstance().setName("产品详情");
				// Runs only after all HealthManager and HealthInfoRepo values have been set.
				PageNavigator.navigateToPage(getActivity(),
						PageEnum.mainWebViewActivity);

			}
		}
	}

	@Override
	public void onReload() {
		super.onReload();
		// Asks for the list with the FULL_LOADING state after the base reload handling.
		loadDataEvent(URLLoadingState.FULL_LOADING);
	}

	public void onReStart() {
		// Uses the NO_SHOW state, unlike the FULL_LOADING state used by onVisible and onReload.
		loadDataEvent(URLLoadingState.NO_SHOW);
	}

	/**
	 * Handles the MyInsuredIsAllOrdeUI event; the data comes from OrderManager, and the event
	 * argument is not read.
	 */
	@InjectEvent(EventCode.MyInsuredIsAllOrdeUI)
	public void loadData(final BaseEvent event) {
		S_OuterUser personResult = OrderManager.getInstance().getInsuredUser();
		/** 反参 */
		s_healthOrderListCU = OrderManager.getInstance().findMethodByEvent(0);
		// personResult is dereferenced only when the list is non-empty, because && short-circuits,
		// and the returned list must not be null. A failed user result with rows present still
		// shows the empty state.
		if (s_healthOrderListCU.size() != 0 && personResult.success) {
			LLNull.setVisibility(View.GONE);
			tvNull.setVisibility(View.GONE);
			lvJudge.setVisibility(View.VISIBLE);
		} else {
			LLNull.setVisibility(View.VISIBLE);
			lvJudge.setVisibility(View.GONE);
			tvNull.setVisibility(View.VISIBLE);
			tvNull.setText("暂无保单");
		}

		// A new adapter is attached on every event, so each reply replaces the shown rows
		// entirely.
		myOrderListAdapter = new InsuredListAdapter(getActivity());
		myOrderListAdapter.setInsuredList(s_healthOrderListCU);
		myOrderListAdapter.notifyDataSetChanged();
		lvJudge.setAdapter(myOrderListAdapter);
	}

	@Override
	protected void onInitEvent() {

	}

	@Override
	protected void onRequest() {

	}

	@Override
	public void onStop() {
		super.onStop();
		// Resetting the guard here lets the next visibility change or reload send a request.
		i = 0;

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint stored by super, so it equals isVisibleToUser; visible triggers a
		// FULL_LOADING fetch and hidden only clears isvisb.
		if (this.getUserVisibleHint())
			this.onVisible();
		else
			this.onInvisible();

	}
}
