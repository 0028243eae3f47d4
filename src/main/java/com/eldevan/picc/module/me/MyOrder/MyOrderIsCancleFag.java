/*
 * Shows the cancelled-orders tab of the order list by binding one of the order lists cached in
 * OrderManager to a pull-to-refresh list, or an empty placeholder when that list has no items.
 * Data arrives by event: requests go out through DispatchEvent, and the @InjectEvent handlers
 * rebind the list when results are announced. The isload flag lets the shared all-orders result
 * rebind only once per refresh; it is re-armed by view creation, pull-down, onStop and a
 * successful cancel. Tapping a row opens either an order page or a product web page, depending on
 * the order's isinsured flag.
 */
package com.eldevan.picc.module.me.MyOrder;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.OrderListAdapter;

import app.health.HealthController;
import app.health.HealthInfoRepo;
import app.health.HealthManager;
import app.health.OrderManager;
import app.health.StatisticsManager;

import com.eldevan.picc.Config.AppConfig;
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
public class MyOrderIsCancleFag extends BaseFragment {

	/**
	 * Only ever reset to 0 in onStop. While it is 0, loadDataEvent requests fresh data instead of
	 * reusing cached lists, unless selectIndex is 1.
	 */
	private int pageIndex = 0;

    PullToRefreshListView lvJudge;
    private OrderListAdapter myOrderListAdapter;  
    private LinearLayout LLNull;
    private TextView tvNull;
    /**
     * True while this tab is the visible page; onReStart rebinds only while it is set.
     */
    public boolean isvisb=true;
    /**
     * Page number copied from HealthController in onInitUI. A value of 1 makes loadDataEvent bind
     * cached lists instead of sending a request.
     */
    public int selectIndex=0;
    /**
     * The list currently bound. setTypeDataAdapter replaces it rather than changing it, and leaves
     * it as it was when the page number is not 0, 1 or 2.
     */
    private List orderList = new ArrayList<S_MyOrderListItem>();
    
    /**
     * One-shot gate for the MyOrderIsAllOrde3UI handler. While true, the next all-orders result
     * rebinds the list; it is then cleared so later deliveries of the same result are ignored.
     */
    private boolean isload=true;

	@Override
	protected void onInitUI(View view) {
		// Re-armed so the first all-orders result after the view is rebuilt fills the list.
		isload=true;
		selectIndex=HealthController.getInstance().getPageNo();
		lvJudge = (PullToRefreshListView) view.findViewById(R.id.lvJudge);
		LLNull=(LinearLayout)view.findViewById(R.id.LLNull_order);
		tvNull=(TextView)view.findViewById(R.id.tvNull);
		lvJudge.onRefreshComplete();
       
        // Created empty here; setAdpter fills it and attaches it only when there are orders.
        myOrderListAdapter=new OrderListAdapter(getActivity());
       
        myOrderListAdapter.notifyDataSetChanged();
       
         
		lvJudge.setScrollingWhileRefreshingEnabled(true);

		// 设置下拉刷新或者上啦加载
		lvJudge.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// 设置拉动时各状态下的文字提示
		lvJudge.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.release_to_refresh));
		lvJudge.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.YESrefreshing));
		lvJudge.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.UPrefreshing));
		lvJudge.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		lvJudge.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
		// OnRefreshListener2 has separate pull-down and pull-up callbacks; only pull-down does
		// work, matching the PULL_FROM_START mode.
		lvJudge.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

				// 下拉刷新操作
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
				// Both flags are set before dispatching so that the coming all-orders result
				// rebinds this tab; this request uses NO_SHOW rather than the FULL_LOADING used
				// elsewhere.
				OrderManager.getInstance().initialLoad = true;
				isload=true;
				DispatchEvent(new RequestEvent(EventCode.MyOrderIsAllOrde, URLLoadingState.NO_SHOW));
				new PullToRefreshMultiTask(lvJudge).execute();

			}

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

	@Override
	public void onStop() {
		super.onStop();
	    // Resetting here makes the next visit send a fresh request and lets the next all-orders
	    // result rebind.
	    isload=true;
		pageIndex = 0;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint back after super stores it, then either loads the tab or releases its
		// rows.
		if (getUserVisibleHint()) {
			onVisible();
		} else {
			onInvisible();
		}
	}

	private void onVisible() {
		isvisb = true;
		// Tab index 3 identifies this tab to OrderManager before data is requested.
		OrderManager.getInstance().setTabIndex(3);
		loadDataEvent(URLLoadingState.FULL_LOADING);
	}

	public void onReStart() {
		if (isvisb) {
			 // Rebinds from the lists already cached in OrderManager, without a request.
			 setTypeDataAdapter(HealthController.getInstance().getPageNo());
		}
	}

	private void onInvisible() {
		isvisb = false;
			if (lvJudge != null) {
				 // Detaching the adapter clears the hidden tab's rows; onVisible loads them again.
				 lvJudge.setAdapter(null);
			}
		if (myOrderListAdapter != null) {
			myOrderListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Maps the page number to a cached list: 0 gives getCompletedOrders(0), 1 gives
	 * getCompletedOrders(2) and 2 gives getCancelOrders(). Any other value keeps the previous
	 * list, which setAdpter then shows again.
	 */
	public void setTypeDataAdapter(int index) {
		if (index == 0) {
			orderList = OrderManager.getInstance().getCompletedOrders(0);
		}
		if (index == 1) {
			orderList = OrderManager.getInstance().getCompletedOrders(2);
		}
		if (index == 2) {
	       orderList = OrderManager.getInstance().getCancelOrders();
		}
		
		setAdpter();
	}

	/**
	 * Either shows the placeholder with the no-cancelled-orders message and hides the list, or
	 * fills the adapter and reattaches it, creating the adapter if none exists. Needs the views
	 * found in onInitUI.
	 */
	private void setAdpter() {
		if (orderList.size() == 0) {
			LLNull.setVisibility(View.VISIBLE);
			lvJudge.setVisibility(View.GONE);
			tvNull.setVisibility(View.VISIBLE);
			tvNull.setText("暂无已取消的订单");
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

	@InjectEvent(EventCode.MyOrderIsAllOrde3UI)
	public void MyOrderIsAllOrdeUI(BaseEvent event) {
		if(isload){
			isload=false;
			setTypeDataAdapter(HealthController.getInstance().getPageNo());
		}

	}
	@InjectEvent(EventCode.MyOrderIsCancleOrderUI)
	public void loadData(BaseEvent event) {
		// The cancelled-orders result always rebinds, with no gate.
		setTypeDataAdapter(HealthController.getInstance().getPageNo());
	}
	
	@InjectEvent(EventCode.cancleInsuredindex3UI)
	public void loadupData(BaseEvent event) {
		int  pageno=HealthController.getInstance().getPageNo();
		// cancelResult is read from OrderManager. On success, initialLoad and isload are re-armed
		// and all orders are refetched with FULL_LOADING, so the result rebinds this tab. On
		// failure, a toast reports that the operation failed.
		if (OrderManager.getInstance().cancelResult) {
			OrderManager.getInstance().initialLoad = true;
			isload=true;
			DispatchEvent(new RequestEvent(EventCode.MyOrderIsAllOrde,
					URLLoadingState.FULL_LOADING));
		} else {
			showToast("操作失败");
		}

	}
	
	@Override
	public void onReload() {
		super.onReload();
		loadDataEvent(URLLoadingState.FULL_LOADING);
	}

	private void loadDataEvent(URLLoadingState state) {
		// Example: after onStop, pageIndex is 0, so with selectIndex 0 or 2 a MyOrderIsCancleOrder
		// request goes out and loadData rebinds when its result arrives. With selectIndex 1, the
		// cached lists are bound at once.
		if (pageIndex == 0 && selectIndex!=1) {
			DispatchEvent(new RequestEvent(EventCode.MyOrderIsCancleOrder, state));	 
		}else{
			setTypeDataAdapter(HealthController.getInstance().getPageNo());
		}

	}
	

 
	private void initListener() {
		lvJudge.setOnItemClickListener(new ItemClickListener());
    
      }
  
      /**
       * Routes a tapped row by its isinsured flag: to the order page when false, or to the product
       * web page when true.
       */
      class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 327722, "click_ddlb");
			
          S_MyOrderListItem s_std=(S_MyOrderListItem)parent.getItemAtPosition(position);
        // A null item makes the click do nothing.
        if(s_std!=null){
           if(!s_std.isinsured){
        	   HealthController.getInstance().setOrderSn(s_std.orderNo);
        	  
        	   // Only statuses 3 and 4 are written to HealthController; any other status leaves
        	   // the order status stored before.
        	   if(s_std.status==3){
        		   HealthController.getInstance().setOrderStatus(3);
        	   }
        	   if(s_std.status==4){
        		   HealthController.getInstance().setOrderStatus(4);
        	   }
        	  
            PageNavigator.navigateToPage(getActivity(), PageEnum.MainOrderPreAboutAct);
           }else{
            	 // bizId must be a decimal integer string, since Integer.parseInt throws
            	 // otherwise. It is used both as the product id and as the statistics id.
            	 HealthManager.getInstance().setProductId(Integer.parseInt(s_std.bizId));
	             HealthManager.getInstance().setTypeId(0);
	             HealthInfoRepo.getInstance().findMethodByEvent(0);
              
	            HealthInfoRepo.getInstance().setStatisticsId(Integer.parseInt(s_std.bizId));
	             // bizId values 2 to 7 select PRODUCT_DETAIL_URLS[bizId - 2] as the title; for
	             // example, bizId 4 gives index 2. Any other value leaves the title set before.
	             if(s_std.bizId.equals("2")){	 
	             HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[0]);
	             }
	             if(s_std.bizId.equals("3")){	 
		             HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[1]);
		             }
	             if(s_std.bizId.equals("4")){	 
		             HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[2]);
		             }
	             if(s_std.bizId.equals("5")){	 
		             HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[3]);
		             }
	             if(s_std.bizId.equals("6")){	 
		             HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[4]);
		             }
	             if(s_std.bizId.equals("7")){	 
		             HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[5]);
		             }
             // The page name is always the product-details label, whatever the bizId.
             HealthManager.getInstance().setName("产品详情");
             PageNavigator.navigateToPage(getActivity(), PageEnum.mainWebViewActivity);
      }
        }
    
         }
      }
   
}
