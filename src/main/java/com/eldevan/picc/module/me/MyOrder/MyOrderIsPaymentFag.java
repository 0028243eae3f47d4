/*
 * Shows the awaiting-payment tab of the order list by binding one of OrderManager's cached unpaid
 * or payment lists to a pull-to-refresh list, or an empty placeholder when that list has no items.
 * Requests go out through DispatchEvent, and @InjectEvent handlers rebind the list when results
 * are announced. The isload flag limits the shared all-orders result to one rebind per refresh; it
 * is re-armed by view creation, pull-down, onStop and a successful cancel. Unlike the cancelled
 * tab, it re-reads the page number on every visibility change and can load directly in onInitUI.
 * Tapping a row opens the alipay page for insured orders and the HealthPay page otherwise.
 */
package com.eldevan.picc.module.me.MyOrder;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.eldevan.picc.VO.S_HealthOrder;
import com.eldevan.picc.VO.S_MyOrderListItem;
import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.module.HealthManeger.HealthPayActivity;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.PullToRefreshMultiTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@InjectView(R.layout.myorder_list)
public class MyOrderIsPaymentFag extends BaseFragment {
	/**
	 * Only ever reset to 0 in onStop. Together with selectIndex, it decides in loadDataEvent
	 * whether to send a request or reuse the cached lists.
	 */
	private int pageIndex = 0;
    PullToRefreshListView lvJudge;
    private OrderListAdapter myOrderListAdapter;  
    private LinearLayout LLNull;
    private TextView tvNull;
    public boolean isvisb=true;
    /**
     * Page number from HealthController, re-read in onInitUI and on every visibility change. A
     * value of 1 skips the request in loadDataEvent and is the only case that loads from onInitUI.
     */
    public int selectIndex=0;
    /**
     * One-shot gate for the MyOrderIsAllOrde1UI handler, cleared after the first rebind.
     */
    private boolean isload=true;
    private List orderList = new ArrayList<S_MyOrderListItem>();
    
	@Override
	protected void onInitUI(View view) {
		isload=true;
		selectIndex=HealthController.getInstance().getPageNo();
		lvJudge = (PullToRefreshListView) view.findViewById(R.id.lvJudge);
		LLNull=(LinearLayout)view.findViewById(R.id.LLNull_order);
		tvNull=(TextView)view.findViewById(R.id.tvNull);
		lvJudge.onRefreshComplete();
        // Empty until setAdpter fills it and attaches it.
        myOrderListAdapter=new OrderListAdapter(getActivity());
        myOrderListAdapter.notifyDataSetChanged();
		lvJudge.setScrollingWhileRefreshingEnabled(true);
		lvJudge.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lvJudge.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.release_to_refresh));
		lvJudge.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.YESrefreshing));
		lvJudge.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.UPrefreshing));
		lvJudge.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		lvJudge.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
		lvJudge.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
				// initialLoad and isload are re-armed before all orders are requested, so the
				// result rebinds this tab.
				OrderManager.getInstance().initialLoad = true;
				isload=true;
				DispatchEvent(new RequestEvent(EventCode.MyOrderIsAllOrde, URLLoadingState.NO_SHOW));
				new PullToRefreshMultiTask(lvJudge).execute();
			}
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			}
		});
		  initListener();  
		// setUserVisibleHint may already have run before the views existed. When the tab is
		// visible on page 1, it therefore loads here, once lvJudge is set.
		if (getUserVisibleHint() && selectIndex == 1) {
			loadDataEvent(URLLoadingState.FULL_LOADING);
		}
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
		// Resetting makes the next loadDataEvent send a fresh request and lets the next all-orders
		// result rebind.
		pageIndex = 0;
		isload=true;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	  // Refreshed before onVisible so that loadDataEvent sees the current page number.
	  selectIndex=HealthController.getInstance().getPageNo(); 
		if (getUserVisibleHint()) {
			onVisible();
		} else {
			onInvisible();
		}
	}

	private void onVisible() {
		isvisb = true;
		// Tab index 1 identifies this tab to OrderManager.
		OrderManager.getInstance().setTabIndex(1);
		loadDataEvent(URLLoadingState.FULL_LOADING);
	}

	public void onReStart() {
		if (isvisb) {
			 setTypeDataAdapter(HealthController.getInstance().getPageNo());
		}
	}

	private void onInvisible() {
		isvisb = false;
		if (lvJudge != null) {
			 // Detaches the adapter so the hidden tab holds no rows; onVisible loads them again.
			 lvJudge.setAdapter(null);
		}
		if (myOrderListAdapter != null) {
			myOrderListAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Page 0 gives getUnpaidOrders(0), 1 gives getUnpaidOrders(1) and 2 gives getPaymentOrders().
	 * Any other value keeps the previous list.
	 */
	public void setTypeDataAdapter(int index) {
		if (index == 0) {
			orderList = OrderManager.getInstance().getUnpaidOrders(0);
		}
		if (index == 1) {
			orderList = OrderManager.getInstance().getUnpaidOrders(1);
		}
		if (index == 2) {
			orderList = OrderManager.getInstance().getPaymentOrders();
		}
		setAdpter();
	}
	/**
	 * Shows the no-pending-payment message when the list is empty; otherwise it fills and
	 * reattaches the adapter, creating the adapter if none exists.
	 */
	private void setAdpter() {
		if (orderList.size() == 0) {
			LLNull.setVisibility(View.VISIBLE);
			lvJudge.setVisibility(View.GONE);
			tvNull.setVisibility(View.VISIBLE);
			tvNull.setText("暂无待付款的订单");
		} else {
			LLNull.setVisibility(View.GONE);
			tvNull.setVisibility(View.GONE);
			lvJudge.setVisibility(View.VISIBLE);
			if (myOrderListAdapter == null) {
				myOrderListAdapter = new OrderListAdapter(getActivity());
			}
			myOrderListAdapter.setOrderList(orderList);
			myOrderListAdapter.notifyDataSetChanged();
			lvJudge.setAdapter(myOrderListAdapter);
		}
	}
	@InjectEvent(EventCode.MyOrderIsAllOrde1UI)
	public void loadData(BaseEvent event) {
		if(isload){
			isload=false;
			setTypeDataAdapter(HealthController.getInstance().getPageNo());
		}
	}
	
	@InjectEvent(EventCode.cancleInsuredindex1UI)
	public void loadupData(BaseEvent event) {
		int  pageno=HealthController.getInstance().getPageNo();
		// On a successful cancel, all orders are refetched with FULL_LOADING and isload is
		// re-armed. Otherwise, a toast reports the failure.
		if (OrderManager.getInstance().cancelResult) {
			OrderManager.getInstance().initialLoad = true;
			isload=true;
			DispatchEvent(new RequestEvent(EventCode.MyOrderIsAllOrde,
					URLLoadingState.FULL_LOADING));
		} else {
			showToast("操作失败");
		}

	}
	
	
	@InjectEvent(EventCode.MyOrderIsPaymentOrderUI)
	public void myOrderIsPaymentOrderUI(RequestEvent event) {
		setTypeDataAdapter(HealthController.getInstance().getPageNo());
	}
	@Override
	public void onReload() {
		super.onReload();
		loadDataEvent(URLLoadingState.FULL_LOADING);
	}
	private void loadDataEvent(URLLoadingState state) {
		// Example: with pageIndex 0 and selectIndex 2, a MyOrderIsPaymentOrder request goes out
		// and myOrderIsPaymentOrderUI rebinds the list. With selectIndex 1, the cached lists are
		// bound directly, but only once onInitUI has set lvJudge.
		if (pageIndex == 0 && selectIndex!=1) {
			DispatchEvent(new RequestEvent(EventCode.MyOrderIsPaymentOrder, state));	 
		}else if (lvJudge != null) {
			setTypeDataAdapter(HealthController.getInstance().getPageNo());
		}
	}
	private void initListener() {
		lvJudge.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 327722, "click_ddlb");
				// Asks AppManager to finish HealthPayActivity before a payment page is opened.
				AppManager.getAppManager().finishActivity(HealthPayActivity.class);
				S_MyOrderListItem s_mslist =(S_MyOrderListItem)arg0.getItemAtPosition(arg2);
				if(s_mslist!=null){
					// Insured orders go to the alipay page, with a product built from the item's
					// name and price plus its total fee and order number.
					if(s_mslist.isinsured){
						S_producrmain   mainProduct=new S_producrmain();
						mainProduct.name=s_mslist.goodsName; ;
						mainProduct.price=s_mslist.price;
						HealthManager.getInstance().setMainProduct(mainProduct);
						HealthManager.getInstance().setTotalPrice(s_mslist.totalFee);
						HealthManager.getInstance().setOrderNo(s_mslist.orderNo);
						PageNavigator.navigateToPage(MyOrderIsPaymentFag.this.getActivity(), PageEnum.alipay);
					}else{
						// Other orders get an S_HealthOrder with title, order number and price as
						// text. needsRefresh is cleared before the HealthPay page opens.
						S_HealthOrder   healthOrder=new S_HealthOrder();
				    	healthOrder.title=s_mslist.goodsName;
				    	healthOrder.order_sn=s_mslist.orderNo;
				    	healthOrder.true_price=String.valueOf(s_mslist.price);
				    	HealthController.getInstance().setOrder(healthOrder);
				    	HealthController.getInstance().needsRefresh=false;
						PageNavigator.navigateToPage(MyOrderIsPaymentFag.this.getActivity(), PageEnum.HealthPay);
					}	
				}	
			}
			
		});
	}
	   
	   
}
