/*
 * Lists the member's active health-check orders with pull-down refresh and opens a detail page for
 * a tapped order. Loading is driven by events. A RequestEvent coded MyMedicalOrderIsAllOrde is
 * dispatched. loadData, bound to MyMedicalOrderIsAllOrdeUI, rebuilds the list from
 * UserManager.getActiveOrders. A request goes out when the page becomes visible to the user, on
 * pull-down, on onReload and on the activity's restart. isvisb follows the visibility hint so the
 * activity restarts only the page on screen.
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
public class MyMedicalOrderIsAllFag extends BaseFragment {

	PullToRefreshListView lvJudge;
	private LinearLayout LLNull;
	private TextView tvNull;

	private MedicalOrderAdapter myOrderListAdapter;
	/**
	 * Gate for loadDataEvent: requests go out only while this is 0, and onStop sets it back to 0.
	 */
	private int i = 0;
	public boolean isvisb = true; // 记录该页面真实显示状态;true表示真实显示；false表示真实隐藏
	/**
	 * Replaced whole on each loadData, never appended to.
	 */
	private List s_healthOrderListCU = new ArrayList();

	@Override
	protected void onInitUI(View paramView) {
		lvJudge = (PullToRefreshListView) paramView.findViewById(R.id.lvJudge);
		LLNull = (LinearLayout) paramView.findViewById(R.id.LLNull_order);
		tvNull = (TextView) paramView.findViewById(R.id.tvNull);

		// Clears any leftover refreshing state before the list is configured.
		lvJudge.onRefreshComplete();
		lvJudge.setScrollingWhileRefreshingEnabled(true);
		// Only pulling down from the top starts a refresh; onPullUpToRefresh does nothing.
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
			public void onPullDownToRefresh(PullToRefreshBase paramAnonymous2PullToRefreshBase) {
				String str = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(), 524305);
				RequestEvent localRequestEvent = new RequestEvent(
						EventCode.MyMedicalOrderIsAllOrde,
						URLLoadingState.NO_SHOW);
				// The new orders arrive later through loadData, not in this callback.
				MyMedicalOrderIsAllFag.this.DispatchEvent(localRequestEvent);
				new PullToRefreshMultiTask(lvJudge).execute(new Void[0]);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase paramAnonymous2PullToRefreshBase) {
			}
		});

		initListener();
	}

	protected void onInitEvent() {
	}

	protected void onRequest() {
	}

	private void initListener() {
		lvJudge.setOnItemClickListener(new ItemClickListener());
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The click is tracked before the item is checked, so a null row still counts.
			StatisticsManager.getInstance().trackClick(
					Statistical.STATISTICAL_MODULE.getValue(),
					327699, "click_wotjlb");
			S_HealthOrder orderInfo = (S_HealthOrder) parent
					.getItemAtPosition(position);
			// A null item opens nothing and stores no order number.
			if (orderInfo != null) {
				// The order number goes into the shared HealthController before navigation;
				// ToWhatActivity then stores the status.
				HealthController.getInstance().setOrderSn(orderInfo.order_sn);
				ToWhatActivity(orderInfo);
			}
		}

	}

	/**
	 * Maps order_status to a detail page. parseInt throws on a non-numeric status. Statuses 2 to
	 * 6 open the same page and differ only in the stored status. Any other status opens nothing.
	 */
	private void ToWhatActivity(S_HealthOrder orderInfo) {
		PageEnum page = null;
		if (Integer.parseInt(orderInfo.order_status) == 1) {
			page = PageEnum.MainOrderNoUseAct;
			HealthController.getInstance().setOrderStatus(1);
		} else if (Integer.parseInt(orderInfo.order_status) == 2) {
			HealthController.getInstance().setOrderStatus(2);
			page = PageEnum.MainOrderPreAboutAct;
		} else if (Integer.parseInt(orderInfo.order_status) >= 3 && Integer.parseInt(orderInfo.order_status) <= 6) {
			HealthController.getInstance().setOrderStatus(Integer.parseInt(orderInfo.order_status));
			page = PageEnum.MainOrderPreAboutAct;
		}
		if (page != null)
			PageNavigator.navigateToPage(getActivity(), page);
	}

	@InjectEvent(EventCode.MyMedicalOrderIsAllOrdeUI)
	public void loadData(BaseEvent paramBaseEvent) {
		s_healthOrderListCU = UserManager.getInstance().getActiveOrders();
		// An empty list hides the list and shows the placeholder text; otherwise the reverse.
		if (s_healthOrderListCU.size() == 0) {
			LLNull.setVisibility(View.VISIBLE);
			lvJudge.setVisibility(View.GONE);
			tvNull.setVisibility(View.VISIBLE);
			tvNull.setText("暂无体检");
		} else {
			LLNull.setVisibility(View.GONE);
			tvNull.setVisibility(View.GONE);
			lvJudge.setVisibility(View.VISIBLE);
		}
		// A fresh adapter is built and set on each load instead of updating the previous one.
		myOrderListAdapter = new MedicalOrderAdapter(getActivity());
		myOrderListAdapter.setOrderList(s_healthOrderListCU);
		myOrderListAdapter.notifyDataSetChanged();
		lvJudge.setAdapter(myOrderListAdapter);
	}

	private void onInvisible() {
		isvisb = false;
	}

	/**
	 * Becoming visible asks for data with FULL_LOADING, so each switch to this tab requests again.
	 */
	private void onVisible() {
		isvisb = true;
		loadDataEvent(URLLoadingState.FULL_LOADING);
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

	@Override
	public void onStop() {
		super.onStop();
		i = 0;
	}

	/**
	 * Called by the activity's onRestart when isvisb is true; it asks with NO_SHOW rather than
	 * FULL_LOADING.
	 */
	public void onReStart() {
		loadDataEvent(URLLoadingState.NO_SHOW);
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

	public void onReload() {
		super.onReload();
		loadDataEvent(URLLoadingState.FULL_LOADING);
	}

}
