/*
 * Lists the insured items that OrderManager returns for selector 1 in a pull-down-to-refresh list
 * and opens the product-detail web page when one is tapped. Its refresh, visibility and
 * empty-state handling match MyInsuredoverdue. Requests go out as MyInsuredIsAllOrde through
 * loadDataEvent, gated on loadCount being 0, which onStop restores. Results are applied in
 * loadData when MyInsuredIsAllOrdeUI arrives. On a tap this fragment sets only the product id,
 * title and name before navigating, not a type id or statistics id.
 */
package com.eldevan.picc.module.me.myInsured.fragment;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.InsuredListAdapter;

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

@InjectView(R.layout.myorder_list)
public class MyInsuredsecurity extends BaseFragment {
	/**
	 * loadDataEvent sends a request only while this is 0; onStop puts it back to 0.
	 */
	private int loadCount = 0;
	/**
	 * A fresh adapter is created each time loadData runs.
	 */
	private InsuredListAdapter myOrderListAdapter;
	private LinearLayout LLNull;
	private TextView tvNull;
	
	/**
	 * True after onVisible and false after onInvisible; its initial value is true.
	 */
	public boolean isvisb = true;

	@Override
	protected void onInitUI(View rootView) {
		// These views are looked up once; loadData toggles their visibility afterward.
		lvJudge = (PullToRefreshListView) rootView.findViewById(R.id.lvJudge);
		LLNull = (LinearLayout)rootView.findViewById(R.id.LLNull_order);
		tvNull = (TextView)rootView.findViewById(R.id.tvNull);	
		// Ends any refreshing state before the list is configured.
		lvJudge.onRefreshComplete();
		lvJudge.setScrollingWhileRefreshingEnabled(true);
		// Pull-down is the only active gesture, so the footer labels below are not used and
		// onPullUpToRefresh has no body.
		lvJudge.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// (true, false) selects the header loading layout; the later (false, true) calls select
		// the footer.
		lvJudge.getLoadingLayoutProxy(true, false)
				.setPullLabel(getString(R.string.release_to_refresh));
		lvJudge.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				getString(R.string.YESrefreshing));
		lvJudge.getLoadingLayoutProxy(true, false).setReleaseLabel(
				getString(R.string.UPrefreshing));

		// the setting of footerView
		lvJudge.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.loading));
		lvJudge.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_to_load));

		lvJudge.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The last-updated label shows the current date and time in abbreviated form.
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);

				// 初始化刷新
				loadDataEvent(URLLoadingState.NO_SHOW);
				// The request goes out first, then a PullToRefreshMultiTask bound to lvJudge runs;
				// loadData itself never ends the pull's refresh state.
				PullToRefreshMultiTask rmt = new PullToRefreshMultiTask(lvJudge);
				rmt.execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 如果需要上拉加载 写在下面
			}
		});

		initListener();
	}

	@Override
	protected void onInitEvent() {
	}

	private void initListener() {
		lvJudge.setOnItemClickListener(new ItemClickListener());
	}
	
	private void onVisible() {
		isvisb = true;
		// Becoming visible always asks for data with the full loading indicator.
		loadDataEvent(URLLoadingState.FULL_LOADING);
	}
	
	private void onInvisible() {
		isvisb = false;
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tapped row's item comes from the adapter that loadData installed; a null item is
			// ignored.
			S_InsuredItem preinsured = (S_InsuredItem) parent.getItemAtPosition(position);	
			if (preinsured != null) {
				// Only the product id is stored here; unlike MyInsuredoverdue, no type id or
				// statistics id is set before navigating.
				HealthManager.getInstance().setProductId(
						preinsured.bizId);
				// Maps bizId 2 through 7 to PRODUCT_DETAIL_URLS[bizId - 2]; for example, bizId 7
				// uses index 5. Other bizId values skip setTitle.
				if(preinsured.bizId == 2){
					HealthManager.getInstance().setTitle(
							AppConfig.PRODUCT_DETAIL_URLS[0]);
				}
				if(preinsured.bizId == 3){
					HealthManager.getInstance().setTitle(
							AppConfig.PRODUCT_DETAIL_URLS[1]);
				}
				if(preinsured.bizId == 4){
					HealthManager.getInstance().setTitle(
							AppConfig.PRODUCT_DETAIL_URLS[2]);
				}
				if(preinsured.bizId == 5){
					HealthManager.getInstance().setTitle(
							AppConfig.PRODUCT_DETAIL_URLS[3]);
				}
				if(preinsured.bizId == 6){
					HealthManager.getInstance().setTitle(
							AppConfig.PRODUCT_DETAIL_URLS[4]);
				}
				if(preinsured.bizId == 7){
					HealthManager.getInstance().setTitle(
							AppConfig.PRODUCT_DETAIL_URLS[5]);
				}
				// Every item gets the same fixed name ("product details").
				HealthManager.getInstance().setName("产品详情");
				PageNavigator.navigateToPage(getActivity(),
						PageEnum.mainWebViewActivity);
			}

		}
	}

	@Override
	protected void onRequest() {

	}

	@Override
	public void onReload() {
		// The base reload runs before the request with the full loading indicator.
		super.onReload();
		loadDataEvent(URLLoadingState.FULL_LOADING);
	}

	public void onReStart() {
		// A restart reloads with NO_SHOW instead of the full indicator.
		loadDataEvent(URLLoadingState.NO_SHOW);
	}

	/**
	 * loadData(显示所有数据)
	 * 
	 * @param event
	 */
	@InjectEvent(EventCode.MyInsuredIsAllOrdeUI)
	public void loadData(BaseEvent event) {

		// Both the user result and the list are read from OrderManager; selector 1 picks this
		// fragment's list.
		S_OuterUser orderList = OrderManager.getInstance().getInsuredUser();
		s_healthOrderListCU = OrderManager.getInstance()
				.findMethodByEvent(1);

		// The list appears only if it has items and success is true. An empty list goes straight
		// to the placeholder, whose text means "no policies yet".
		if (s_healthOrderListCU.size() != 0 && true == orderList.success) {

			LLNull.setVisibility(View.GONE);
			tvNull.setVisibility(View.GONE);
			lvJudge.setVisibility(View.VISIBLE);

		} else {
			LLNull.setVisibility(View.VISIBLE);
			lvJudge.setVisibility(View.GONE);
			tvNull.setVisibility(View.VISIBLE);
			tvNull.setText("暂无保单");

		}
		// The adapter is rebuilt and attached in both branches, so the list view always holds the
		// latest data, even while hidden.
		myOrderListAdapter = new InsuredListAdapter(getActivity());
		myOrderListAdapter
				.setInsuredList(s_healthOrderListCU);
		myOrderListAdapter.notifyDataSetChanged();
		lvJudge.setAdapter(myOrderListAdapter);

	}

	/** The lv judge. */
	PullToRefreshListView lvJudge;

	/**
	 * Raw list reassigned by loadData; empty until then.
	 */
	private List s_healthOrderListCU = new ArrayList();

	/**
	 * Shared by every load path; all callers use the same request code and differ only in the
	 * loading state.
	 */
	private void loadDataEvent(URLLoadingState state) {
		if (loadCount == 0) {
			DispatchEvent(new RequestEvent(EventCode.MyInsuredIsAllOrde, state));
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Calling super first makes getUserVisibleHint reflect the value just passed in.
		super.setUserVisibleHint(isVisibleToUser);
		if (this.getUserVisibleHint()) {
			onVisible();
		} else {
			onInvisible();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// After a stop, this reset lets the next load request go out.
		loadCount = 0;
	}
}
