/*
 * Lists the member's pending, usable health-check orders. It uses the same layout, request code
 * and reply code as the all-orders page, but loadData fills the list from
 * UserManager.getPendingOrders. A tapped order stores its number in HealthController. Status 1 or
 * 2 also stores the status and opens the matching detail page; any other status only stores the
 * number. Requests go out on becoming visible, on pull-down, on onReload and on the activity's
 * restart. isvisb lets the activity restart only the visible page.
 */
package com.eldevan.picc.module.me.Mymedical;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.MedicalOrderAdapter;

import app.health.StatisticsManager;
import app.health.UserManager;
import app.health.HealthController;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_HealthOrder;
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

@InjectView(R.layout.myorder_list)
public class MyMedicalOrderIsUseFag extends BaseFragment {
	PullToRefreshListView lvJudge;
	private LinearLayout LLNull;
	private TextView tvNull;
	private MedicalOrderAdapter myOrderListAdapter;
	/**
	 * Set by setUserVisibleHint; MyMedicalOrderActivity.onRestart reads it to decide whether to
	 * call onReStart.
	 */
	public boolean isvisb = true;
	/**
	 * Gate for loadDataEvent: requests go out only while this is 0, and onStop sets it back to 0.
	 */
	private int i = 0;
	/**
	 * Replaced whole on each loadData; starts as an empty list.
	 */
	private List s_healthOrderListCU = new ArrayList();

	/**
	 * 完成UI初始化操作：包含findViewById以及控件事件监听
	 */
	@Override
	protected void onInitUI(View paramView) {
		lvJudge = (PullToRefreshListView) paramView.findViewById(R.id.lvJudge);
		LLNull = (LinearLayout) paramView.findViewById(R.id.LLNull_order);
		tvNull = (TextView) paramView.findViewById(R.id.tvNull);
		lvJudge.onRefreshComplete();
		lvJudge.setScrollingWhileRefreshingEnabled(true);
		// Only pulling down from the top starts a refresh.
		lvJudge.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lvJudge.getLoadingLayoutProxy(true, false).setPullLabel(
				getString(R.string.release_to_refresh));
		lvJudge.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				getString(R.string.YESrefreshing));
		lvJudge.getLoadingLayoutProxy(true, false).setReleaseLabel(
				getString(R.string.UPrefreshing));
		lvJudge.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.loading));
		lvJudge.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_to_load));
		lvJudge.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				String i = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(), 524305);
				RequestEvent localRequestEvent = new RequestEvent(
						EventCode.MyMedicalOrderIsAllOrde, URLLoadingState.NO_SHOW);
				// The request uses the shared all-orders code; the reply reaches loadData through
				// the MyMedicalOrderIsAllOrdeUI binding.
				MyMedicalOrderIsUseFag.this.DispatchEvent(localRequestEvent);
				new PullToRefreshMultiTask(lvJudge).execute(new Void[0]);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

			}
		});
		initListener();
	}

	@Override
	protected void onInitEvent() {

	}

	@Override
	protected void onRequest() {

	}

	private void initListener() {
		lvJudge.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * 条目监听
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			StatisticsManager.getInstance().trackClick(
					Statistical.STATISTICAL_MODULE.getValue(),
					327699, "click_wotjlb");
			S_HealthOrder orderInfo = (S_HealthOrder) parent
					.getItemAtPosition(position);
			// A null item opens nothing.
			if (orderInfo != null) {
				HealthController.getInstance().setOrderSn(orderInfo.order_sn);
				// Two separate checks: status 1 opens the unused-order page and status 2 the
				// booking page. parseInt throws on a non-numeric status.
				if (Integer.parseInt(orderInfo.order_status) == 1) {
					HealthController.getInstance().setOrderStatus(1);
					PageNavigator.navigateToPage(getActivity(),
							PageEnum.MainOrderNoUseAct);
				}

				if (Integer.parseInt(orderInfo.order_status) == 2) {
					HealthController.getInstance().setOrderStatus(2);
					PageNavigator.navigateToPage(getActivity(),
							PageEnum.MainOrderPreAboutAct);
				}

			}

		}
	}

	/**
	 * 加载数据
	 * 
	 * @param paramBaseEvent
	 */
	@InjectEvent(EventCode.MyMedicalOrderIsAllOrdeUI)
	public void loadData(BaseEvent paramBaseEvent) {
		// Pending orders only, unlike the all-orders page, which reads getActiveOrders.
		s_healthOrderListCU = UserManager.getInstance().getPendingOrders();
		// An empty list hides the list and shows the placeholder text; otherwise the reverse.
		if (s_healthOrderListCU.size() == 0) {
			LLNull.setVisibility(View.VISIBLE);
			lvJudge.setVisibility(View.GONE);
			tvNull.setVisibility(View.VISIBLE);
			tvNull.setText("暂无可使用体检");
		} else {
			LLNull.setVisibility(View.GONE);
			tvNull.setVisibility(View.GONE);
			lvJudge.setVisibility(View.VISIBLE);
		}
		// A fresh adapter is built and set on each load.
		myOrderListAdapter = new MedicalOrderAdapter(getActivity());
		myOrderListAdapter.setOrderList(s_healthOrderListCU);
		myOrderListAdapter.notifyDataSetChanged();
		lvJudge.setAdapter(myOrderListAdapter);
	}

	private void onInvisible() {
		isvisb = false;
	}

	/**
	 * 可见
	 */
	private void onVisible() {
		// Becoming visible asks for data with FULL_LOADING, so each switch to this tab requests
		// again.
		isvisb = true;
		loadDataEvent(URLLoadingState.FULL_LOADING);
	}

	/**
	 * 用于判断某个页面是否显示
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint is read back after super stores it; true marks the page shown and loads, false
		// only clears isvisb.
		if (getUserVisibleHint()) {
			onVisible();
		} else {
			onInvisible();
		}
	}

	/**
	 * 请求数据
	 * 
	 * @param paramURLLoadingState
	 *            类型
	 */
	private void loadDataEvent(URLLoadingState paramURLLoadingState) {
		// A request is sent only while i is 0.
		if (i == 0) {
			RequestEvent localRequestEvent = new RequestEvent(
					EventCode.MyMedicalOrderIsAllOrde, paramURLLoadingState);
			DispatchEvent(localRequestEvent);
		}

	}

	public void onReload() {
		super.onReload();
		loadDataEvent(URLLoadingState.FULL_LOADING);
	}

	@Override
	public void onStop() {
		super.onStop();
		i = 0;
	}

	/**
	 * Called by the activity's onRestart while isvisb is true; it asks with NO_SHOW.
	 */
	public void onReStart() {
		loadDataEvent(URLLoadingState.NO_SHOW);
	}
}
