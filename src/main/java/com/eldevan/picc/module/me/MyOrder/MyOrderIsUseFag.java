/*
 * Shows one tab of the user's order list in a pull-to-refresh list, reading orders from the
 * OrderManager singleton and opening a detail page when a row is tapped. Visibility changes from
 * the hosting pager drive loading. Becoming visible either dispatches a MyOrderIsUse request or
 * rebuilds the list from cached data. Reply events call setTypeDataAdapter, which picks a list by
 * the HealthController page number and hands it to setAdpter. The isload flag lets one
 * MyOrderIsAllOrde2UI reply rebuild the list after each fresh view, pull, successful cancel or
 * stop.
 */
package com.eldevan.picc.module.me.MyOrder;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.OrderListAdapter;

import app.health.HealthController;
import app.health.HealthManager;
import app.health.OrderManager;
import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_MyOrderListItem;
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

@InjectView(R.layout.myorder_list)
public class MyOrderIsUseFag extends BaseFragment {

	PullToRefreshListView lvJudge;
	private TextView tvNull;
	private LinearLayout LLNull;
	/**
	 * Set by setUserVisibleHint; a hosting activity can check it before calling onReStart, and
	 * onReStart checks it again.
	 */
	public boolean isvisb = true;
	private OrderListAdapter myOrderListAdapter;

	/**
	 * Only ever 0 in this class, and onStop resets it, so the request branch in loadDataEvent
	 * turns on selectIndex alone.
	 */
	private int pageIndex = 0;

	/**
	 * Snapshot of the HealthController page number taken in onInitUI; a value of 1 stops
	 * loadDataEvent from sending a request.
	 */
	public int selectIndex = 0;

	/**
	 * Current rows for the list; setTypeDataAdapter replaces it as a whole and setAdpter reads it.
	 */
	private List s_healthOrderListCU = new ArrayList();

	/**
	 * Guard for MyOrderIsAllOrdeUI: while true, the next all-orders reply rebuilds the list once
	 * and clears it.
	 */
	private boolean isload = true;

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The click is recorded before any navigation, even when the row turns out to be null.
			StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 327722, "click_ddlb");
			S_MyOrderListItem item = (S_MyOrderListItem) parent
					.getItemAtPosition(position);
			if(item != null){
				// Insured orders go through HealthManager. Other orders store the same number in
				// HealthController and branch on status, so a status other than 1 or 2 sets the
				// number but opens no page.
				if(item.isinsured){
					HealthManager.getInstance().setOrderNo(item.orderNo);
					PageNavigator.startPage(getActivity(), PageEnum.maininsureddetail, 0);
				}else{
					HealthController.getInstance().setOrderSn(item.orderNo);
					if(item.status == 1){
						HealthController.getInstance().setOrderStatus(1);
						PageNavigator.startPage(getActivity(), PageEnum.MainOrderNoUseAct, 0);
					}
					if(item.status == 2){
						HealthController.getInstance().setOrderStatus(2);
						PageNavigator.startPage(getActivity(), PageEnum.MainOrderPreAboutAct, 0);
					}
				}
			}
		}
	}
	
	private void initListener() {
		lvJudge
				.setOnItemClickListener(new ItemClickListener());
	}

	// Requests the list from the server, or shows the cached list for the current tab
	private void loadDataEvent(URLLoadingState state) {
		if(pageIndex == 0 && selectIndex != 1){
		DispatchEvent(new RequestEvent(EventCode.MyOrderIsUse, state));
		}else{
		setTypeDataAdapter(HealthController.getInstance().getPageNo());
		}
	}

	/**
	 * Detaching the adapter empties the list view while the tab is hidden; the null check covers a
	 * visibility change that arrives before onInitUI has found the view.
	 */
	private void onInvisible() {
		isvisb = false;
		if(lvJudge != null){
			lvJudge.setAdapter(null);
		}
		if(myOrderListAdapter != null){
			myOrderListAdapter.notifyDataSetChanged();
		}
	}

	private void onVisible() {
		isvisb = true;
		// Marks tab 2 as current in OrderManager before the load starts.
		OrderManager.getInstance().setTabIndex(2);
		loadDataEvent(URLLoadingState.FULL_LOADING);
	}

	private void setAdpter() {
		// An empty list hides the list and shows the empty layout with its message; otherwise one
		// adapter is reused across calls and given the new rows.
		if (s_healthOrderListCU.size() == 0) {
			LLNull.setVisibility(View.VISIBLE);
			lvJudge.setVisibility(View.GONE);
			tvNull.setVisibility(View.VISIBLE);
			tvNull.setText("暂无已完成的订单");
		} else {
			LLNull.setVisibility(View.GONE);
			tvNull.setVisibility(View.GONE);
			lvJudge.setVisibility(View.VISIBLE);
			if(myOrderListAdapter == null){
				myOrderListAdapter = new OrderListAdapter(getActivity());
			}
			myOrderListAdapter.setOrderList(s_healthOrderListCU);
			lvJudge.setAdapter(myOrderListAdapter);
			myOrderListAdapter.notifyDataSetChanged();
		}
	}
	
	@InjectEvent(EventCode.MyOrderIsAllOrde2UI)
	public void MyOrderIsAllOrdeUI(BaseEvent e) {
		// Example: after a pull sets isload, the first reply rebuilds the list and clears the
		// flag, and a second reply with no new request is ignored.
		if(isload){
			isload = false;
			setTypeDataAdapter(HealthController.getInstance().getPageNo());
		}
	}
	
	@InjectEvent(EventCode.MyOrderIsUseUI)
	 public void loadData(BaseEvent e) { 
		setTypeDataAdapter(HealthController.getInstance().getPageNo());
	}
	
	@InjectEvent(EventCode.cancleInsuredindex2UI)
	public void loadupData(BaseEvent e) {
		// On success both load flags are reset, so the follow-up all-orders reply passes the
		// isload guard; on failure only a toast is shown.
		if(OrderManager.getInstance().cancelResult){
			OrderManager.getInstance().initialLoad = true;
			isload = true;
			DispatchEvent(new RequestEvent(EventCode.MyOrderIsAllOrde, URLLoadingState.FULL_LOADING));
		}else{
			showToast("操作失败");
		}
	}

	@Override
	protected void onInitEvent() {

	}

	@Override
	protected void onInitUI(View v) {
		isload = true;
		selectIndex = HealthController.getInstance().getPageNo();
		lvJudge = (PullToRefreshListView) v
				.findViewById(R.id.lvJudge);
		LLNull = (LinearLayout) v.findViewById(R.id.LLNull_order);
		tvNull = (TextView) v.findViewById(R.id.tvNull);
		// Clears any refreshing state left on the list before the labels and listeners are set up.
		lvJudge.onRefreshComplete();
		myOrderListAdapter = new OrderListAdapter(getActivity());
		myOrderListAdapter.notifyDataSetChanged();
		lvJudge.setScrollingWhileRefreshingEnabled(true);
		// Only the pull-down gesture is enabled, and onPullUpToRefresh below is left empty.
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
				.getLoadingLayoutProxy(false, true).setRefreshingLabel(
						getString(R.string.loading));
		lvJudge
				.getLoadingLayoutProxy(false, true).setReleaseLabel(
						getString(R.string.release_to_load));

		lvJudge
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The last-updated label shows the current date and time in abbreviated
						// form.
						String label = DateUtils.formatDateTime(
								getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
						// A pull sends the order request again and runs PullToRefreshMultiTask on
						// the list.
						OrderManager.getInstance().initialLoad = true;
						isload = true;
						DispatchEvent(new RequestEvent(EventCode.MyOrderIsAllOrde, URLLoadingState.NO_SHOW));
						new PullToRefreshMultiTask(lvJudge)
								.execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});
		initListener();
	}

	public void onReStart() {
		// Rebuilds from cached data without a new request, and only while the tab is marked
		// visible.
		if (isvisb) {
			setTypeDataAdapter(HealthController.getInstance().getPageNo());
		} 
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
	public void setUserVisibleHint(boolean isv) {
		super.setUserVisibleHint(isv);
		// Each call with true triggers a full-loading load, so showing the tab again reloads it
		// every time.
		if (getUserVisibleHint() == true) {
			onVisible();
		} else {
			onInvisible();
		}
	}
		
	@Override
	public void onStop() {
		super.onStop();
		// Resetting isload lets the next all-orders reply rebuild the list after the fragment
		// comes back.
		isload = true;
		pageIndex=0;
	}

	public void setTypeDataAdapter(int typeindex) {
		// Example: a typeindex of 1 loads getUsableOrders(1); a value outside 0 to 2 keeps the
		// previous rows, and setAdpter still redraws them.
		if(typeindex == 0){
			s_healthOrderListCU = OrderManager.getInstance().getUsableOrders(0);
		}
		if(typeindex == 1){
			s_healthOrderListCU = OrderManager.getInstance().getUsableOrders(1);
		}
		if(typeindex == 2){
			s_healthOrderListCU = OrderManager.getInstance().getUseOrders();
		}
		setAdpter();
	}
	
	
}
