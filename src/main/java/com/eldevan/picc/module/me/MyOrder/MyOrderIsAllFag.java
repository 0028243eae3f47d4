/*
 * Shows a list of the user's orders with pull-down refresh, and routes a tapped order to its
 * detail, payment or product screen. Loading runs in two steps. loadDataEvent dispatches a
 * MyOrderIsAllOrde request, and when the MyOrderIsAllOrdeUI event comes back, loadData picks a
 * list from OrderManager by the type stored in HealthController and binds it. The isload flag lets
 * only the first UI event after a reset rebuild the list. Pull-down refresh, hiding the page,
 * onStop and a successful cancel each set it again, together with OrderManager's initialLoad.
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
import com.eldevan.picc.VO.S_HealthOrder;
import com.eldevan.picc.VO.S_MyOrderListItem;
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
public class MyOrderIsAllFag extends BaseFragment
{
    /**
     * Chooses the path in loadDataEvent: 0 sends a request, and any other value rebinds from
     * OrderManager's lists directly; onStop resets it to 0.
     */
    private int pageIndex = 0;
    /**
     * 上拉listview
     */
    PullToRefreshListView lvJudge ;

    private OrderListAdapter myOrderListAdapter;
    /**
     * Read by MyOrderActivity to decide whether to forward type changes and restarts here; it
     * starts true and then follows setUserVisibleHint.
     */
    public boolean isvisb = true;
    /**
     * Written by MyOrderActivity when a type is chosen in its drop-down.
     */
    public int selectIndex = 0;

    /**
     * The list currently bound; it is replaced in setTypeDataAdapter, and its size decides whether
     * the empty view is shown.
     */
    private List orderList = new ArrayList<>();
    private TextView tvNull;
    private LinearLayout LLNull;

    @Override
    protected void onInitUI(View view) {
        lvJudge = (PullToRefreshListView) view.findViewById(R.id.lvJudge);
        LLNull = (LinearLayout) view.findViewById(R.id.LLNull_order);
        tvNull = (TextView) view.findViewById(R.id.tvNull);
        lvJudge.onRefreshComplete();
        myOrderListAdapter = new OrderListAdapter(getActivity());
        myOrderListAdapter.notifyDataSetChanged();
        //添加下拉刷新滚动事件
        lvJudge.setScrollingWhileRefreshingEnabled(true);

        // Only pulling from the start is enabled, so the pull-down handler below does the
        // refreshing.
        lvJudge.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        lvJudge.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.release_to_refresh));
        lvJudge.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.YESrefreshing));
        lvJudge.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.UPrefreshing));
        lvJudge.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        lvJudge.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));

        lvJudge.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // 下拉刷新
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
                // Resetting both flags first lets the reply's UI event rebuild the list; NO_SHOW
                // keeps the full-screen loader hidden while the list header shows its refreshing
                // label.
                OrderManager.getInstance().initialLoad = true;
                isload = true;
                DispatchEvent(new RequestEvent(EventCode.MyOrderIsAllOrde, URLLoadingState.NO_SHOW));
                new PullToRefreshMultiTask(lvJudge).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });
        initListener();
        // A separate, empty adapter is attached at start so the list has one before data arrives;
        // setAdpter later swaps in myOrderListAdapter.
        OrderListAdapter orderListAdapter = new OrderListAdapter(getActivity());
        orderListAdapter.notifyDataSetChanged();
        lvJudge.setAdapter(orderListAdapter);
    }
    @Override
    protected void onInitEvent() {
    }

    @Override
    protected void onRequest() {

    }

    @Override
    public void onReload() {
        super.onReload();
        // Reloads without the full-screen loader.
        loadDataEvent(URLLoadingState.NO_SHOW);
    }

    private void initListener()
    {
        lvJudge.setOnItemClickListener(new ItemClickListener());
    }
    class ItemClickListener implements android.widget.AdapterView.OnItemClickListener
	{
		public void onItemClick(AdapterView<?> parent, View arg1, int arg2,long arg3)
		{
			StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 327722, "click_ddlb");
			
			Object item_Object = parent.getItemAtPosition(arg2);
			// A null item ends the handler after the click has been reported.
			if (item_Object != null)
			{
				S_MyOrderListItem orderListItem = (S_MyOrderListItem) item_Object;
				
				// When isinsured is false, the order is a check-up order: its number is stored in
				// HealthController, and ToWhatActivity picks the screen from its status.
				if (!orderListItem.isinsured)   //体检
				{
					HealthController.getInstance().setOrderSn(orderListItem.orderNo);
					ToWhatActivity(orderListItem);
				}
                else  //保险
                {
                    // An insurance order with status 1 opens its detail screen by order number;
                    // any other status opens the product page instead.
                    if (orderListItem.status == 1)
                    {
                        HealthManager.getInstance().setOrderNo(orderListItem.orderNo);
                        PageNavigator.navigateToPage(getActivity(),PageEnum.maininsureddetail );
                    }
                    else
                    {
                        // bizId must be a decimal integer here, or parseInt throws
                        // NumberFormatException.
                        HealthManager.getInstance().setProductId(Integer.parseInt(orderListItem.bizId));
                        HealthManager.getInstance().setTypeId(0);
                        HealthInfoRepo.getInstance().findMethodByEvent(0);
                        HealthInfoRepo.getInstance().setStatisticsId(Integer.parseInt(orderListItem.bizId));
                        // Ids "2" to "7" map to PRODUCT_DETAIL_URLS[0] to [5], so "4" gives index
                        // 2; any other id leaves the title HealthManager already holds.
                        if(orderListItem.bizId.equals("2")){
                            HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[0]);
                        }
                        if (orderListItem.bizId.equals("3"))
                        {
                            HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[1]);
                        }
                        if (orderListItem.bizId.equals("4"))
                        {
                            HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[2]);
                        }
                        if (orderListItem.bizId.equals("5"))
                        {
                            HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[3]);
                        }
                        if (orderListItem.bizId.equals("6"))
                        {
                            HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[4]);
                        }
                        if (orderListItem.bizId.equals("7"))
                        {
                            HealthManager.getInstance().setTitle(AppConfig.PRODUCT_DETAIL_URLS[5]);
                        }
                        HealthManager.getInstance().setName("产品详情");
                        PageNavigator.navigateToPage(getActivity(), PageEnum.mainWebViewActivity);
                    }
                }
			}
		}
	}


    /**
     * Type 0 uses getAllOrders, 1 getOrders and 2 getHistoryOrders. Any other value keeps the
     * previous orderList, and the list is bound again in every case.
     */
    public void setTypeDataAdapter(int typeNo) {
        if (typeNo == 0) {
            orderList = OrderManager.getInstance().getAllOrders();
        }
        if (typeNo == 1) {
            orderList = OrderManager.getInstance().getOrders();
        }
        if (typeNo == 2) {
            orderList = OrderManager.getInstance().getHistoryOrders();
        }
        setAdpter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ViewPager calls this as pages are shown and hidden; because the activity keeps all four
        // pages alive, this is where this page learns it became current.
        if (this.getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    private boolean isload = true;

    private void onVisible() {
        isvisb = true;
        // This fragment is page 0 in MyOrderActivity, so showing it sets the tab index to 0.
        OrderManager.getInstance().setTabIndex(0);
        // Unlike the restart and reload paths, this shows the full loading indicator.
        loadDataEvent(URLLoadingState.FULL_LOADING);
    }

    private void onInvisible() {
        isvisb = false;
        // Reset so that the reply after the page is next shown rebuilds the list.
        isload = true;
        OrderManager.getInstance().initialLoad = true;

        if (lvJudge != null) {
            // Detaching the adapter empties the hidden list, so old rows are not seen when swiping
            // back before new data is bound.
            lvJudge.setAdapter(null);
        }
        if (myOrderListAdapter != null) {
            myOrderListAdapter.notifyDataSetChanged();
        }



    }

    public void onReStart() {
        // Called by MyOrderActivity.onRestart when this page is flagged visible.
        OrderManager.getInstance().initialLoad = true;
        loadDataEvent(URLLoadingState.NO_SHOW);
    }

    private void loadDataEvent(URLLoadingState state) {
        if (pageIndex == 0) {
            RequestEvent evt = new RequestEvent(EventCode.MyOrderIsAllOrde, state);
            DispatchEvent(evt);
        } else {
            setTypeDataAdapter(HealthController.getInstance().getPageNo());
        }
    }

    @InjectEvent(EventCode.MyOrderIsAllOrdeUI)
    public void loadData(BaseEvent event) {
        // Only the first UI event after isload was reset rebinds; later ones are ignored until
        // something sets isload again.
        if (isload) {
            isload = false;
            setTypeDataAdapter(HealthController.getInstance().getPageNo());
        }
    }

    @InjectEvent(EventCode.cancleInsuredindex0UI)
    public void loadupData(BaseEvent event)
    {
        final int tabIndex= HealthController.getInstance().getPageNo();

        // On success the list is reset and reloaded without the loader; otherwise a failure toast
        // is shown and the list is left as it is.
        if (OrderManager.getInstance().cancelResult)
        {
            OrderManager.getInstance().initialLoad = true;
            isload = true;
            loadDataEvent(URLLoadingState.NO_SHOW);
        }
        else
        {
            showToast("操作失败");
        }
    }
    public void onStop() {
        super.onStop();
        // Resetting here makes the next load go through the request path and rebuild the list.
        pageIndex = 0;
        isload = true;
        OrderManager.getInstance().initialLoad = true;
    }

    private void setAdpter() {
        // An empty list hides lvJudge and shows the empty layout with its message.
        if (orderList.size() == 0) {
            LLNull.setVisibility(View.VISIBLE);
            lvJudge.setVisibility(View.GONE);
            tvNull.setVisibility(View.VISIBLE);
            tvNull.setText("暂无订单");
        } else {
            LLNull.setVisibility(View.GONE);
            tvNull.setVisibility(View.GONE);
            lvJudge.setVisibility(View.VISIBLE);
            // The adapter is created once and reused; setting it on the list again after
            // onInvisible detached it is what brings the rows back.
            if (myOrderListAdapter == null) {
                myOrderListAdapter = new OrderListAdapter(getActivity());
            }
            myOrderListAdapter.setOrderList(orderList);
            myOrderListAdapter.notifyDataSetChanged();
            lvJudge.setAdapter(myOrderListAdapter);
        }
    }
    /**
     * Status 1 opens MainOrderNoUseAct with order status 1. Statuses 2 to 6 open
     * MainOrderPreAboutAct with the same status. Anything else opens HealthPay with -1.
     */
    private void ToWhatActivity(S_MyOrderListItem orderListItem)
	{
		// Every branch assigns pageEnum, so the navigation at the end always has a target.
		PageEnum pageEnum;
		
		int status = orderListItem.status;
		if(status == 1)
		{
			pageEnum = PageEnum.MainOrderNoUseAct;
			HealthController.getInstance().setOrderStatus(1);
		}
		else if (status == 2)
		{
			HealthController.getInstance().setOrderStatus(2);
			pageEnum = PageEnum.MainOrderPreAboutAct;
		}
		else if (status == 3)
		{
			HealthController.getInstance().setOrderStatus(3);
			pageEnum = PageEnum.MainOrderPreAboutAct;
		}
		else if (status ==4)
		{
			HealthController.getInstance().setOrderStatus(4);
			pageEnum = PageEnum.MainOrderPreAboutAct;
		}
		else if (status == 5)
		{
			HealthController.getInstance().setOrderStatus(5);
			pageEnum = PageEnum.MainOrderPreAboutAct;
		}
		else  if (status == 6)
		{
			HealthController.getInstance().setOrderStatus(6);
			pageEnum = PageEnum.MainOrderPreAboutAct;
		}
		else
		{
			// Any status outside 1 to 6, including 0 and negatives, lands here.
			HealthController.getInstance().setOrderStatus(-1);
			// HealthPay pays the order it is handed, as the row's pay button hands it.
			S_HealthOrder healthOrder = new S_HealthOrder();
			healthOrder.title = orderListItem.goodsName;
			healthOrder.order_sn = orderListItem.orderNo;
			healthOrder.true_price = String.valueOf(orderListItem.price);
			HealthController.getInstance().setOrder(healthOrder);
			HealthController.getInstance().needsRefresh = false;
			pageEnum = PageEnum.HealthPay; 
		}
		
		PageNavigator.navigateToPage(getActivity(), pageEnum);
	}
}
