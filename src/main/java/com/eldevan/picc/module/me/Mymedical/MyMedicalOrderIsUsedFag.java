/*
 * Shows the user's used medical orders in a pull-down list and opens an order's page when a row is
 * tapped. Loading is event-driven: becoming visible, onReload, onReStart and a pull-down all
 * dispatch a MyMedicalOrderIsAllOrde request, and the matching MyMedicalOrderIsAllOrdeUI event
 * runs loadData. loadData reads the list from UserManager, binds it to a fresh MedicalOrderAdapter
 * and switches between the list and an empty-state panel. A tap writes the chosen order's order_sn
 * and status 5 to the HealthController singleton before navigating, so those values are in place
 * when MainOrderPreAboutAct opens.
 */
package com.eldevan.picc.module.me.Mymedical;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.MedicalOrderAdapter;

import app.health.HealthController;
import app.health.StatisticsManager;
import app.health.UserManager;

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

/**
 * 
 * 类描述：已使用
 * 
 */
@InjectView(R.layout.myorder_list)
public class MyMedicalOrderIsUsedFag extends BaseFragment {
    PullToRefreshListView lvJudge;
    private TextView tvNull;
    private MedicalOrderAdapter myOrderListAdapter;
    private LinearLayout LLNull;
    private List orderList = new ArrayList();
    /**
     * Gates loadDataEvent, which dispatches a request only while this is 0; onStop sets it back to
     * 0.
     */
    private int pageIndex = 0;
    /**
     * Mirrors the page's user-visible hint and is updated by onVisible and onInvisible.
     */
    public boolean isvisb = true;// 是否可见
    @Override
    protected void onInitEvent() {
    }

    @Override
    protected void onInitUI(View resultView) {
        lvJudge = (PullToRefreshListView) resultView.findViewById(R.id.lvJudge);
        LLNull=(LinearLayout) resultView.findViewById(R.id.LLNull_order);
        tvNull=(TextView) resultView.findViewById(R.id.tvNull);
        lvJudge.onRefreshComplete();
        lvJudge.setScrollingWhileRefreshingEnabled(true);
        // PULL_FROM_START enables only the pull-down header, which is why onPullUpToRefresh can
        // stay empty.
        lvJudge.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvJudge.getLoadingLayoutProxy(true, false).setPullLabel(
                getString(R.string.release_to_refresh));
        lvJudge.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                getString(R.string.YESrefreshing));
        lvJudge.getLoadingLayoutProxy(true, false).setReleaseLabel(
                getString(R.string.UPrefreshing));
        lvJudge.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.loading));
        lvJudge.getLoadingLayoutProxy(false, true)
                .setReleaseLabel(getString(R.string.release_to_load));

        // 下拉刷新数据监听
        lvJudge.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Sends the same request as loadDataEvent, but with NO_SHOW, because the
                // pull-to-refresh header already shows progress.
                RequestEvent event = new RequestEvent(
                        EventCode.MyMedicalOrderIsAllOrde, URLLoadingState.NO_SHOW);
                DispatchEvent(event);
                new PullToRefreshMultiTask(lvJudge).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });
        initListener();
    }

    private void initListener() {
        lvJudge.setOnItemClickListener(new ItemClickListener());
        
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
    		// Records the tap with the statistics module before any navigation happens.
    		StatisticsManager.getInstance().trackClick(
    				Statistical.STATISTICAL_MODULE.getValue(), 
    				327699, "click_wotjlb");
            S_HealthOrder order = (S_HealthOrder) parent
                    .getItemAtPosition(position);
            // getItemAtPosition can return null for rows that hold no order, so nothing is stored
            // and no page opens for them.
            if (order != null) {
            	HealthController.getInstance().setOrderSn(order.order_sn);
            	HealthController.getInstance().setOrderStatus(5);
                PageNavigator.navigateToPage(getActivity(),
                        PageEnum.MainOrderPreAboutAct);
            }

        }

    }

    @Override
    protected void onRequest() {
    }

    @InjectEvent(EventCode.MyMedicalOrderIsAllOrdeUI)
    public void loadData(BaseEvent event) {
    	// Each response rebuilds the whole view: the list is replaced, and a new adapter is
    	// created and attached rather than appended to.
    	orderList = UserManager.getInstance().getCompletedOrders();
    	// An empty list shows LLNull and tvNull with a fixed message and hides the list; a
    	// non-empty list does the reverse.
    	if(orderList.size()==0){
			 LLNull.setVisibility(View.VISIBLE);
			 lvJudge.setVisibility(View.GONE);
			 tvNull.setVisibility(View.VISIBLE);
			 tvNull.setText("暂无已使用的体检");
    	 }else{
		 LLNull.setVisibility(View.GONE);
    	tvNull.setVisibility(View.GONE);
		lvJudge.setVisibility(View.VISIBLE);	
    	 }
		myOrderListAdapter = new MedicalOrderAdapter(getActivity());
		myOrderListAdapter.setOrderList(orderList);
		myOrderListAdapter.notifyDataSetChanged();
		lvJudge.setAdapter(myOrderListAdapter);

    }

    /**
     * Refreshes without a loading indicator, whereas onReload and onVisible request FULL_LOADING.
     */
    public void onReStart() {
        loadDataEvent(URLLoadingState.NO_SHOW);
    }

    @Override
    public void onReload() {
        super.onReload();
        loadDataEvent(URLLoadingState.FULL_LOADING);
    }

    private void loadDataEvent(URLLoadingState loadingState) {
        if (pageIndex == 0) {
            DispatchEvent(new RequestEvent(EventCode.MyMedicalOrderIsAllOrde,
                    loadingState));
        }
    }

    /**
     * A pager calls this whenever the page is shown or hidden, so every time the page becomes
     * visible it requests fresh data.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    private void onVisible() {
        isvisb = true;
        loadDataEvent(URLLoadingState.FULL_LOADING);
    }

    private void onInvisible() {
        isvisb = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resetting here makes the pageIndex check in loadDataEvent pass again the next time the
        // page loads.
        pageIndex = 0;
    }
}
