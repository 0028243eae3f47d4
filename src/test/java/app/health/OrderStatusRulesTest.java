/*
 * Robolectric tests that fill the order managers with one order per status, then check which
 * orders each tab shows and what tapping a row does. Each check reads the row's status label, the
 * activity started next and the order status left in HealthController. The helpers do the work:
 * page finds a tab's fragment, shown lists the orders a tab's list displays, and tap builds and
 * clicks a row. order makes a list item whose number encodes its type and status. Reflection calls
 * the fragments' setTypeDataAdapter and loadData methods.
 */
package app.health;

import static com.eldevan.picc.AppTestSupport.fragment;
import static com.eldevan.picc.AppTestSupport.launch;
import static com.eldevan.picc.AppTestSupport.nextStarted;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.module.me.MeTestData.tabList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_HealthOrder;
import com.eldevan.picc.VO.S_MyOrderListItem;
import com.eldevan.picc.module.me.MyOrder.MyOrderActivity;
import com.eldevan.picc.module.me.Mymedical.MyMedicalOrderActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which tab each order status lands on, and which screen (with which status) its row opens. */
@RunWith(RobolectricTestRunner.class)
public class OrderStatusRulesTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	private static Fragment page(BaseControl a, int tab)
	{
		return fragment(a, R.id.viewpager, tab);
	}

	/** Row i's status label and the screen its tap opens ("" for none), with the status it passed on. */
	private static String tap(ListView lv, int i, int label)
	{
		// The row index is shifted past header views, because performItemClick and the adapter
		// count headers as positions.
		int p = i + lv.getHeaderViewsCount();
		android.view.View row = lv.getAdapter().getView(p, null, lv);
		lv.performItemClick(row, p, p);
		settle();
		Intent next = nextStarted();
		// The screen is the started activity's class name with everything up to the last dot
		// stripped by the regex, or an empty string when nothing was started.
		String screen = next == null ? "" : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
		return ((TextView) row.findViewById(label)).getText() + "|" + screen + "|" + HealthController.getInstance().getOrderStatus();
	}

	private static List<Object> shown(ListView lv)
	{
		List<Object> out = new ArrayList<Object>();
		ListAdapter a = lv.getAdapter();
		// A list whose parent is not visible counts as showing nothing, and header and footer
		// positions are left out, so the result holds only order objects.
		if (((android.view.View) lv.getParent()).getVisibility() == android.view.View.VISIBLE && a != null)
			for (int i = lv.getHeaderViewsCount(); i < a.getCount() - lv.getFooterViewsCount(); i++)
				out.add(a.getItem(i));
		return out;
	}

	private static S_MyOrderListItem order(boolean insured, int status)
	{
		S_MyOrderListItem o = new S_MyOrderListItem();
		o.isinsured = insured;
		o.status = status;
		// The order number encodes type and status, for example order(true, 2) gives "B2" and
		// order(false, 0) gives "H0". The assertions use these numbers to tell which order was
		// opened.
		o.orderNo = (insured ? "B" : "H") + status;
		o.bizId = "3";
		o.goodsName = o.orderNo;
		o.price = 10;
		o.totalFee = 10;
		return o;
	}

	private static void setTypeDataAdapter(Fragment f, int type) throws Exception
	{
		Method m = f.getClass().getMethod("setTypeDataAdapter", int.class);
		m.invoke(f, type);
		settle();
	}

	@Test
	public void myOrdersTabsAndTypesTakeTheirStatusesAndRowsOpenByStatus() throws Exception
	{
		AppTestSupport.loginFreshUser();
		MyOrderActivity a = launch(MyOrderActivity.class);
		OrderManager om = OrderManager.getInstance();
		S_MyOrderListItem b0 = order(true, 0), b1 = order(true, 1), b2 = order(true, 2);
		List<S_MyOrderListItem> checkups = new ArrayList<S_MyOrderListItem>();
		for (int s = 0; s <= 6; s++)
			checkups.add(order(false, s));
		// Three insurance orders with statuses 0 to 2 and seven check-up orders with statuses 0 to
		// 6 are loaded. Check-up status 0 is put in paymentOrders, statuses 1 and 2 in useOrders,
		// and 3 and 4 in cancelOrders, and allOrders holds all ten orders, insurance ones first.
		om.orders = new ArrayList(Arrays.asList(b0, b1, b2));
		om.historyOrders = new ArrayList(checkups);
		om.allOrders = new ArrayList(om.orders);
		om.allOrders.addAll(checkups);
		om.paymentOrders = new ArrayList(checkups.subList(0, 1));
		om.useOrders = new ArrayList(checkups.subList(1, 3));
		om.cancelOrders = new ArrayList(checkups.subList(3, 5));

		// tab → type (all, insurance, check-up) → orders shown
		Object[][][] want = {
			{ om.allOrders.toArray(), { b0, b1, b2 }, checkups.toArray() },
			{ { b0, checkups.get(0) }, { b0 }, { checkups.get(0) } },
			{ { b1, checkups.get(1), checkups.get(2) }, { b1 }, { checkups.get(1), checkups.get(2) } },
			{ { b2, checkups.get(3), checkups.get(4) }, { b2 }, { checkups.get(3), checkups.get(4) } } };
		for (int tab = 0; tab < 4; tab++)
			for (int type = 0; type < 3; type++)
			{
				// Every tab is combined with every type filter, 4 times 3 checks. In the expected
				// table each insurance order of status s appears on tab s + 1, and every order
				// appears on tab 0.
				setTypeDataAdapter(page(a, tab), type);
				assertEquals("tab " + tab + " type " + type, Arrays.asList(want[tab][type]), shown(tabList(a, tab)));
			}

		setTypeDataAdapter(page(a, 0), 0);
		ListView all = tabList(a, 0);
		int label = R.id.insured_pay_states;
		// On the unfiltered tab, rows 0 to 2 are the insurance orders, and rows 3 to 9 are the
		// check-up orders with status 0 to 6.
		assertTrue(tap(all, 0, label).startsWith("待付款|MainWebViewActivity|"));
		assertTrue(tap(all, 1, label).startsWith("已完成|MainInsuredDetai|"));
		assertTrue(tap(all, 2, label).startsWith("已取消|MainWebViewActivity|"));
		// an unpaid check-up order is paid as itself, as its pay button does
		assertEquals("待付款|HealthPayActivity|-1", tap(all, 3, label));
		assertEquals("H0", HealthController.getInstance().getOrder().order_sn);
		assertFalse(HealthController.getInstance().needsRefresh);
		// A check-up order with status 1 opens the use screen and leaves status 1 in
		// HealthController.
		assertEquals("可使用|MainOrderNoUseAct|1", tap(all, 4, label));
		String[] labels = { "已预约", "退款中", "已退款", "已使用", "已过期" };
		// Statuses 2 to 6 sit at rows 5 to 9. Each row shows labels[s - 2], opens the same screen
		// and passes its own status on.
		for (int s = 2; s <= 6; s++)
			assertEquals(labels[s - 2] + "|MainOrderPreAboutAct|" + s, tap(all, 3 + s, label));
	}

	@Test
	public void checkupTabsTakeTheirStatusesAndRowsOpenByStatus() throws Exception
	{
		AppTestSupport.loginFreshUser();
		MyMedicalOrderActivity a = launch(MyMedicalOrderActivity.class);
		UserManager um = UserManager.getInstance();
		// The shared order list is cleared first, so the tabs see only the seven orders added
		// here, with status strings "0" to "6".
		um.orders.clear();
		for (int s = 0; s <= 6; s++)
		{
			S_HealthOrder o = new S_HealthOrder();
			o.order_sn = "H" + s;
			o.order_status = "" + s;
			o.true_price = "10";
			um.orders.add(o);
		}
		for (int tab = 0; tab < 3; tab++)
			page(a, tab).getClass().getMethod("loadData", com.eldevan.picc.event.BaseEvent.class).invoke(page(a, tab), (Object) null);
		settle();
		assertEquals(um.orders, shown(tabList(a, 0)));
		assertEquals(um.orders.subList(1, 3), shown(tabList(a, 1)));
		// Tab 1 expects the orders with status 1 and 2, and tab 2 only the one with status 5.
		assertEquals(um.orders.subList(5, 6), shown(tabList(a, 2)));

		ListView all = tabList(a, 0);
		int label = R.id.order_status;
		// The order with status 0 has an empty label and opens nothing, so the result starts with
		// two separators.
		assertTrue(tap(all, 0, label).startsWith("||"));
		assertEquals("未使用|MainOrderNoUseAct|1", tap(all, 1, label));
		assertEquals("已预约|MainOrderPreAboutAct|2", tap(all, 2, label));
		for (int s = 3; s <= 6; s++)
			assertTrue(tap(all, s, label).endsWith("|MainOrderPreAboutAct|" + s));
	}
}
