/*
 * Holds the order and insured-policy state of the health screens in one lazily created instance,
 * and sends the requests that fill it. Each @InjectEvent method sends one request with a callback
 * from this package. The callback writes the reply into this object's package-private fields,
 * after which the getters and filter methods read them. The first getPayOrderList reply also
 * starts loadAllOrders once, through initialLoad. tabIndex, event, orderNo and excludedOrderNo
 * have to be set before the requests or filters that read them.
 */
package app.health;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.VO.S_InsuredItem;
import com.eldevan.picc.VO.S_MyOrderListItem;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.VO.S_deductible;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.URLLoadingState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OrderManager extends HealthEventBridge {

	/**
	 * Created on the first getInstance call and returned from then on.
	 */
	private static OrderManager instance = null;

	/**
	 * Fetches the Health/allOrder list for the current user's uid. OrdersCallback calls this after
	 * its first reply, and AllOrdersCallback appends the entries to allOrders.
	 */
	final void loadAllOrders() {
		Map map = new HashMap();
		map.put("uid", "" + UserManager.getInstance().getUserData().uid);
		sendRequest(AppConfig.FAMILY_DOCTOR_URL, "/app.php?s=Health/allOrder",
				map, new AllOrdersCallback(this), URLLoadingState.FULL_LOADING);
	}

	@InjectEvent(EventCode.MyInsuredIsAllOrde)
	public void MyInsuredIsAllOrde(RequestEvent event) {
		// The sid replaces the {0} placeholder of the path, and the callback refreshes
		// insuredList.
		sendRequest("/tc/trade/getInsuredList?sid={0}",
				new String[] { "" + UserManager.getInstance().getUserData().sid },
				new InsuredListCallback(this), event.getLoadingState());
	}

	@InjectEvent(EventCode.MyOrderIsCancleOrder)
	public void MyOrderIsCancleOrder(RequestEvent event) {
		// Each Health request here sends only the current uid and passes on the loading state of
		// the triggering event.
		TreeMap params = new TreeMap();
		params.put("uid", "" + UserManager.getInstance().getUserData().uid);
		sendRequest(
				AppConfig.FAMILY_DOCTOR_URL,
				"/app.php?s=Health/isCancleOrder",
				params,
				new CancelOrdersCallback(this),
				event.getLoadingState());
	}

	@InjectEvent(EventCode.MyOrderIsPaymentOrder)
	public void MyOrderIsPaymentOrder(RequestEvent event) {
		TreeMap params = new TreeMap();
		params.put("uid", "" + UserManager.getInstance().getUserData().uid);
		sendRequest(
				AppConfig.FAMILY_DOCTOR_URL,
				"/app.php?s=Health/isPostOrder",
				params,
				new PaymentOrdersCallback(this),
				event.getLoadingState());
	}

	@InjectEvent(EventCode.MyOrderIsUse)
	public void MyOrderIsUse(RequestEvent event) {
		TreeMap params = new TreeMap();
		params.put("uid", "" + UserManager.getInstance().getUserData().uid);
		sendRequest(AppConfig.FAMILY_DOCTOR_URL,
				"/app.php?s=Health/isUseOrder", params,
				new UseOrdersCallback(this), event.getLoadingState());
	}

	/**
	 * Returns a new list of the insuredList entries whose status equals the argument, in list
	 * order. For statuses [1,0,1] and status 1 it returns the first and third items. A null
	 * insuredList or no match gives an empty list.
	 */
	public List findMethodByEvent(int status) {
		List objects = new ArrayList();
		if (objects != null) {
			objects.clear();
		}
		S_InsuredItem[] items;
		if (insuredList != null) {
			for (int i = 0; i < insuredList.size(); i++) {
				if (((S_InsuredItem) insuredList.get(i)).status == status) {
					items = new S_InsuredItem[] { (S_InsuredItem) insuredList
							.get(i) };
					objects.addAll(Arrays.asList(items));
				}
			}
		}

		return objects;
	}

	/**
	 * These hold the mapped replies of the last insured-list and pay-order requests; their success
	 * flag decides whether the lists are refreshed.
	 */
	S_OuterUser insuredUser;
	S_OuterUser orderUser;
	/**
	 * Shared with InsuredListCallback, which clears and refills it in place.
	 */
	List insuredList = new ArrayList();
	/**
	 * Holds the pay orders from OrdersCallback in reversed order, followed by the Health/allOrder
	 * entries that AllOrdersCallback appends.
	 */
	List allOrders = new ArrayList();
	/**
	 * Holds the reversed pay orders only; the filter methods pick from it by status.
	 */
	List orders = new ArrayList();
	/**
	 * OrdersCallback clears this on its first reply, so loadAllOrders runs only at that point.
	 */
	public boolean initialLoad = true;

	/**
	 * Each of these lists holds the entries of one Health request and is emptied when that
	 * request's reply arrives.
	 */
	List historyOrders = new ArrayList();
	List paymentOrders = new ArrayList();
	List cancelOrders = new ArrayList();
	List useOrders = new ArrayList();

	/**
	 * Stores the value that cancleInsured sends as its event parameter.
	 */
	public void hasMethod(String s) {
		event = s;
	}

	public void setInsuredList(List insuredList) {
		this.insuredList = insuredList;
	}

	public List getInsuredList() {
		return insuredList;
	}

	/**
	 * Collects the status-0 entries of orders. For tabIndex 0 only, it also appends every
	 * paymentOrders entry whatever its status. Orders with statuses [0,1,0] plus two payment
	 * orders give four items for tab 0 and two items for any other tab.
	 */
	public List getUnpaidOrders(int tabIndex) {
		List list = new ArrayList();
		if (list != null) {
			list.clear();
		}
		int i;
		if (orders != null) {
			for (i = 0; i < orders.size(); i++) {
				if (((S_MyOrderListItem) orders.get(i)).status == 0) {
					list.add(orders.get(i));
				}
			}
		}
		if (tabIndex == 0) {
			if (paymentOrders != null) {
				for (i = 0; i < paymentOrders.size(); i++) {
					list.add(paymentOrders.get(i));
				}
			}
		}
		return list;
	}

	/**
	 * Returns a new list without the items whose orderNo equals excludedOrderNo, which is empty
	 * until setExcludedOrderNo is called. An item with a null orderNo makes equals throw.
	 */
	public List excludeOrderNo(List allOrders) {
		List list = new ArrayList();
		list.clear();
		for (S_MyOrderListItem item : (List<S_MyOrderListItem>) allOrders) {
			if (!item.orderNo.equals(excludedOrderNo)) {
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Sets the order number that myinsureddetail sends.
	 */
	public void hasMethodBoxed(String s) {
		orderNo = s;
	}

	public S_OuterUser getInsuredUser() {
		return insuredUser;
	}

	/**
	 * Collects the status-2 entries of orders, and for tabIndex 0 only appends all of
	 * cancelOrders.
	 */
	public List getCompletedOrders(int tabIndex) {
		List objects = new ArrayList();
		if (objects != null) {
			objects.clear();
		}
		S_MyOrderListItem[] items;
		int i;
		if (orders != null) {
			for (i = 0; i < orders.size(); i++) {
				if (((S_MyOrderListItem) orders.get(i)).status == 2) {
					items = new S_MyOrderListItem[] { (S_MyOrderListItem) orders
							.get(i) };
					objects.addAll(Arrays.asList(items));
				}
			}
		}
		if (tabIndex == 0) {
			if (cancelOrders != null) {
				for (i = 0; i < cancelOrders.size(); i++) {
					items = new S_MyOrderListItem[] { (S_MyOrderListItem) cancelOrders
							.get(i) };
					objects.addAll(Arrays.asList(items));
				}
			}
		}
		return objects;
	}

	public void setExcludedOrderNo(String excludedOrderNo) {
		this.excludedOrderNo = excludedOrderNo;
	}

	/**
	 * The orderNo sent here comes from HealthManager, not from this object's orderNo field. The
	 * event value is whatever hasMethod last stored, which is empty by default.
	 */
	@InjectEvent(EventCode.cancleInsured)
	public void cancleInsured(RequestEvent event) {
		Map map = new HashMap();
		map.put("sid", "" + UserManager.getInstance().getUserData().sid);
		map.put("event", "" + this.event);
		map.put("orderNo", "" + HealthManager.getInstance().getOrderNo());
		sendRequest("/tc/trade/setOrderStatusById", map,
				new CancelInsuredCallback(this), URLLoadingState.FULL_LOADING);
	}

	public List getAllOrders() {
		return allOrders;
	}

	/**
	 * Collects the status-1 entries of orders, and for tabIndex 0 only appends all of useOrders.
	 */
	public List getUsableOrders(int tabIndex) {
		List objects = new ArrayList();
		if (objects != null) {
			objects.clear();
		}
		S_MyOrderListItem[] items;
		int i;
		if (orders != null) {
			for (i = 0; i < orders.size(); i++) {
				if (((S_MyOrderListItem) orders.get(i)).status == 1) {
					items = new S_MyOrderListItem[] { (S_MyOrderListItem) orders
							.get(i) };
					objects.addAll(Arrays.asList(items));
				}
			}
		}
		if (tabIndex == 0) {
			if (useOrders != null) {
				for (i = 0; i < useOrders.size(); i++) {
					items = new S_MyOrderListItem[] { (S_MyOrderListItem) useOrders
							.get(i) };
					objects.addAll(Arrays.asList(items));
				}
			}
		}
		return objects;
	}

	public S_OuterUser getOrderUser() {
		return orderUser;
	}

	/**
	 * The cancel-insured and all-order callbacks read tabIndex when their request completes, so it
	 * must be set before then to select the right UI event.
	 */
	public void setTabIndex(int i) {
		tabIndex = i;
	}

	public List getOrders() {
		return orders;
	}

	public List getHistoryOrders() {
		return historyOrders;
	}

	public List getPaymentOrders() {
		return paymentOrders;
	}

	public List getCancelOrders() {
		return cancelOrders;
	}

	public List getUseOrders() {
		return useOrders;
	}

	public String getEvent() {
		return event;
	}

	public int getTabIndex() {
		return tabIndex;
	}

	public String getOrderNo() {
		return orderNo;
	}

	/**
	 * The constructor is private so instances come only from getInstance; the strings start empty
	 * rather than null.
	 */
	private OrderManager() {
		event = "";
		tabIndex = 0;
		cancelResult = false;
		orderNo = "";
		excludedOrderNo = "";
	}

	@InjectEvent(EventCode.MyOrderIsAllOrde)
	public void myOrderIsAllOrde(RequestEvent event) {
		// Uses FULL_LOADING whatever the event's loading state; the reply fills orders and
		// allOrders.
		sendRequest("/tc/trade/getPayOrderList?sid={0}",
				new String[] { "" + UserManager.getInstance().getUserData().sid },
				new OrdersCallback(this), URLLoadingState.FULL_LOADING);
	}

	@InjectEvent(EventCode.myinsureddetail)
	public void myinsureddetail(RequestEvent event) {
		// orderNo must have been set through hasMethodBoxed first; otherwise the empty default is
		// sent.
		sendRequest("/tc/trade/getInsured?sid={0}&orderNo={1}", new String[] {
				"" + UserManager.getInstance().getUserData().sid, "" + orderNo },
				new InsuredDetailCallback(this), event.getLoadingState());
	}

	public static OrderManager getInstance() {
		if (instance == null) {
			instance = new OrderManager();
		}
		return instance;
	}

	private String event;
	int tabIndex;
	/**
	 * CancelInsuredCallback writes this from attributes.result of a cancel reply whose success
	 * flag is true.
	 */
	public boolean cancelResult;
	private String orderNo;
	private String excludedOrderNo;
	/**
	 * InsuredDetailCallback fills this and the arrays and order below.
	 */
	S_OuterUser insuredDetailUser;
	S_deductible proportion[];
	S_deductible compensate[];
	S_deductible responsibility[];
	S_MyOrderListItem order;

	public S_deductible[] getProportion() {
		return proportion;
	}

	public S_deductible[] getCompensate() {
		return compensate;
	}

	public S_deductible[] getResponsibility() {
		return responsibility;
	}

	public S_MyOrderListItem getOrder() {
		return order;
	}

	public S_OuterUser getInsuredDetailUser() {
		return insuredDetailUser;
	}
}
