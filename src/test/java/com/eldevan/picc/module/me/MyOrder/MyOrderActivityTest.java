/*
 * Tests the my-orders screen opened from the "me" tab, filled with orders that MeTestData makes
 * through the app's managers. Each test makes two insurance and two check-up orders, one paid and
 * one unpaid of each. The helpers read the pages of the screen's ViewPager. shown lists the order
 * numbers a tab displays; row builds a tab's row for one order; tap clicks that row; tab switches
 * pages with the four buttons; chooseType picks from the dropdown popup. All of them work on the
 * orders field, which each test must set before calling any helper.
 */
package com.eldevan.picc.module.me.MyOrder;

import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.started;
import static com.eldevan.picc.AppTestSupport.text;
import static com.eldevan.picc.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.health.HealthController;
import app.health.HealthManager;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_MyOrderListItem;
import com.eldevan.picc.module.HealthManeger.HealthPayActivity;
import com.eldevan.picc.module.ProduceIntro.MainAlipay;
import com.eldevan.picc.module.ProduceIntro.MainWebViewActivity;
import com.eldevan.picc.module.homePage.MainActivity;
import com.eldevan.picc.module.me.MeTestData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My orders from the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	/**
	 * Set by each test to the screen under test; every helper reads it.
	 */
	private MyOrderActivity orders;

	private ListView list(int tab)
	{
		return MeTestData.tabList(orders, tab);
	}

	/** The order numbers the tab shows (none while its empty view is up). */
	private List<String> shown(int tab)
	{
		List<String> out = new ArrayList<String>();
		ListView lv = list(tab);
		ListAdapter a = lv.getAdapter();
		// A hidden parent means the tab's empty view is up, so nothing is listed. Header and
		// footer rows are skipped. For example, with 1 header, 1 footer and a count of 6,
		// positions 1 to 4 are read.
		if (((View) lv.getParent()).getVisibility() == View.VISIBLE && a != null)
			for (int i = lv.getHeaderViewsCount(); i < a.getCount() - lv.getFooterViewsCount(); i++)
				out.add(((S_MyOrderListItem) a.getItem(i)).orderNo);
		return out;
	}

	/** The row of order orderNo on the tab, as the list draws it. */
	private View row(int tab, String orderNo)
	{
		ListView lv = list(tab);
		// Adapter positions include the header rows, so the order's index in shown is shifted by
		// the header count.
		int i = shown(tab).indexOf(orderNo) + lv.getHeaderViewsCount();
		// With a null convertView the adapter builds a fresh row bound to that order, so a click
		// on one of its buttons acts on that order.
		return lv.getAdapter().getView(i, null, lv);
	}

	private void tab(int index)
	{
		// Index 0 to 3 picks the all, unpaid, paid and cancelled tabs in that order, as the test's
		// checks show.
		int[] ids = { R.id.btnFrag1, R.id.btnFrag2, R.id.btnFrag3, R.id.btnFrag4 };
		orders.findViewById(ids[index]).performClick();
		settle();
	}

	private void chooseType(int index)
	{
		orders.findViewById(R.id.bt_dropdown).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView choices = (ListView) popup.getContentView();
		// The position and the id are both passed as the index, so index 1 is the second choice in
		// the popup.
		choices.performItemClick(null, index, index);
		settle();
	}

	private void confirm(View button)
	{
		button.performClick();
		AppTestSupport.confirm();
	}

	@Test
	public void tabsAndTypeChoiceShowTheUsersOrdersOrTheEmptyView() throws Exception
	{
		MainActivity home = MeTestData.homeOnMeTab();
		orders = (MyOrderActivity) MeTestData.open(home, "我的订单");
		assertTrue(texts(orders).contains("暂无订单"));
		orders.finish();

		String unpaid = MeTestData.insuranceOrder(false);
		String paid = MeTestData.insuranceOrder(true);
		String checkupUnpaid = MeTestData.checkupOrder(false);
		String checkupPaid = MeTestData.checkupOrder(true);
		orders = (MyOrderActivity) MeTestData.open(home, "我的订单");
		assertEquals(4, shown(0).size());
		assertTrue(shown(0).containsAll(Arrays.asList(unpaid, paid, checkupUnpaid, checkupPaid)));

		chooseType(1);
		assertEquals("保险订单", text(orders, R.id.tv_value));
		// Choice 1 keeps insurance orders only, newest first, so the paid one, made later, comes
		// before the unpaid one.
		assertEquals(Arrays.asList(paid, unpaid), shown(0));
		chooseType(2);
		assertEquals(Arrays.asList(checkupPaid, checkupUnpaid), shown(0));
		chooseType(0);

		tab(1);
		// Tab 1 holds the unpaid orders of both kinds and tab 2 the paid ones. No order is
		// cancelled yet, so tab 3 shows its empty text.
		assertEquals(Arrays.asList(unpaid, checkupUnpaid), shown(1));
		tab(2);
		assertEquals(Arrays.asList(paid, checkupPaid), shown(2));
		tab(3);
		assertTrue(texts(list(3).getRootView()).contains("暂无已取消的订单"));
	}

	/** Taps the row of order orderNo on the tab. */
	private void tap(int tab, String orderNo)
	{
		ListView lv = list(tab);
		int i = shown(tab).indexOf(orderNo) + lv.getHeaderViewsCount();
		lv.performItemClick(row(tab, orderNo), i, i);
		settle();
	}

	@Test
	public void rowButtonsPayCancelAndDeleteAndRowsOpenTheirScreens() throws Exception
	{
		MainActivity home = MeTestData.homeOnMeTab();
		String unpaid = MeTestData.insuranceOrder(false);
		String paid = MeTestData.insuranceOrder(true);
		String checkupUnpaid = MeTestData.checkupOrder(false);
		String checkupPaid = MeTestData.checkupOrder(true);
		orders = (MyOrderActivity) MeTestData.open(home, "我的订单");

		// The pay button routes by kind: insurance goes to MainAlipay with the order number in
		// HealthManager, and check-up goes to HealthPayActivity with the order in
		// HealthController.
		row(0, unpaid).findViewById(R.id.insured_pay_pay).performClick();
		started(MainAlipay.class);
		assertEquals(unpaid, HealthManager.getInstance().getOrderNo());
		row(0, checkupUnpaid).findViewById(R.id.insured_pay_pay).performClick();
		started(HealthPayActivity.class);
		assertEquals(checkupUnpaid, HealthController.getInstance().getOrder().order_sn);

		// cancel: the reloaded list shows it cancelled, then deleting removes it
		confirm(row(0, unpaid).findViewById(R.id.insured_pay_cancel));
		// The row is built again after the cancel because the list has been reloaded; the same
		// button now deletes.
		View cancelled = row(0, unpaid);
		assertEquals("已取消", text(cancelled, R.id.insured_pay_states));
		confirm(cancelled.findViewById(R.id.insured_pay_cancel));
		// Only the deleted unpaid insurance order is gone from the all tab.
		assertEquals(Arrays.asList(paid, checkupPaid, checkupUnpaid), shown(0));

		tap(0, paid);
		started(MainInsuredDetai.class);
		tap(0, checkupPaid);
		started(MainOrderNoUseAct.class);
		// Tapping a paid check-up order stores its number and status 1 in HealthController before
		// the voucher screen opens.
		assertEquals(checkupPaid, HealthController.getInstance().getOrderSn());
		assertEquals(1, HealthController.getInstance().getOrderStatus());
	}

	/** Insurance order detail from a paid order's row; its header opens the product page. */
	@Test
	public void insuranceOrderDetailShowsTheServersOrder() throws Exception
	{
		MainActivity home = MeTestData.homeOnMeTab();
		String paid = MeTestData.insuranceOrder(true);
		orders = (MyOrderActivity) MeTestData.open(home, "我的订单");
		tap(0, paid);
		MainInsuredDetai detail = (MainInsuredDetai) follow();
		List<String> shown = texts(detail);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("少儿意外守护计划", paid, "￥50.0", "已完成", "1")));
		detail.findViewById(R.id.LL_gotoorderDetail).performClick();
		started(MainWebViewActivity.class);
		// Product 2 is the one insuranceOrder buys (bizId "2").
		assertEquals(2, HealthManager.getInstance().getProductId());
	}
}
