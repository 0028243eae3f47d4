/*
 * Tests the check-up orders screen opened from the "me" tab. Tab 0 lists all the user's check-up
 * orders, tab 1 the paid ones waiting to be used, and tab 2 the used ones. The flow goes from a
 * paid order's voucher, with its SMS code, to a refund request, after which the order shows as
 * refunding. Each test sets the home field first, because medical() opens the screen from it. The
 * shown and tap helpers read the ViewPager page's pull-to-refresh list and skip header and footer
 * rows.
 */
package com.eldevan.picc.module.me.Mymedical;

import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.fragment;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.started;
import static com.eldevan.picc.AppTestSupport.texts;
import static com.eldevan.picc.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.health.HealthController;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_HealthOrder;
import com.eldevan.picc.module.homePage.MainActivity;
import com.eldevan.picc.module.me.MeTestData;
import com.eldevan.picc.module.me.MyOrder.MainCancleOrderAct;
import com.eldevan.picc.module.me.MyOrder.MainOrderNoUseAct;
import com.eldevan.picc.module.me.MyOrder.MainOrderPreAboutAct;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SmsGateway;

/** My check-up orders and the screens its rows open, from the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class MyMedicalOrderActivityTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	private MainActivity home;

	private PullToRefreshListView pull(MyMedicalOrderActivity a, int tab)
	{
		return (PullToRefreshListView) fragment(a, R.id.viewpager, tab).getView().findViewById(R.id.lvJudge);
	}

	/** The order numbers the tab shows (none while its empty view is up). */
	private List<String> shown(MyMedicalOrderActivity a, int tab)
	{
		List<String> out = new ArrayList<String>();
		ListView lv = pull(a, tab).getRefreshableView();
		ListAdapter ad = lv.getAdapter();
		// Here the pull view's own visibility tells whether the tab shows its list or its empty
		// view.
		if (pull(a, tab).getVisibility() == View.VISIBLE && ad != null)
			for (int i = lv.getHeaderViewsCount(); i < ad.getCount() - lv.getFooterViewsCount(); i++)
				out.add(((S_HealthOrder) ad.getItem(i)).order_sn);
		return out;
	}

	private void tap(MyMedicalOrderActivity a, int tab, String sn)
	{
		ListView lv = pull(a, tab).getRefreshableView();
		int i = shown(a, tab).indexOf(sn) + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		settle();
	}

	private MyMedicalOrderActivity medical() throws Exception
	{
		return (MyMedicalOrderActivity) MeTestData.open(home, "体检服务");
	}

	@Test
	public void tabsShowTheServersOrdersAndPullReloadsThem() throws Exception
	{
		home = MeTestData.homeOnMeTab();
		String unpaid = MeTestData.checkupOrder(false);
		String paid = MeTestData.checkupOrder(true);
		MyMedicalOrderActivity a = medical();
		// Orders are listed newest first; only the paid one is on tab 1, and tab 2 shows its empty
		// text.
		assertEquals(Arrays.asList(paid, unpaid), shown(a, 0));
		assertEquals(Arrays.asList(paid), shown(a, 1));
		assertTrue(texts(pull(a, 2).getRootView()).contains("暂无已使用的体检"));

		// a pull on the tab reloads its own list
		String later = MeTestData.checkupOrder(true);
		// The order made after the screen opened appears only once tab 1 is pulled, and then ahead
		// of the older one.
		assertTrue(pull(a, 1).onPullReleased(true));
		settle();
		assertEquals(Arrays.asList(later, paid), shown(a, 1));

		tap(a, 1, paid);
		started(MainOrderNoUseAct.class);
	}

	@Test
	public void orderToUseShowsTheCodeResendsItAndLeadsToTheRefund() throws Exception
	{
		home = MeTestData.homeOnMeTab();
		String paid = MeTestData.checkupOrder(true);
		// The code was sent by SMS to the buyer phone that checkupOrder sets, and the voucher must
		// show the same code.
		String code = SmsGateway.lastCode("13900000000");
		MyMedicalOrderActivity a = medical();
		tap(a, 0, paid);
		MainOrderNoUseAct voucher = (MainOrderNoUseAct) follow();
		List<String> shown = texts(voucher);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("基础健康体检套餐", paid, code, "未使用", "2099-01-01")));

		click(voucher, "短信发送验证码");
		assertEquals("验证码已发送", toast());

		click(voucher, "申请退款");
		started(MainCancleOrderAct.class);
	}

	/** Cancel with a reason from the server; the order then shows as refunding (MainOrderPreAboutAct). */
	@Test
	public void cancelWithAReasonLeavesTheOrderRefunding() throws Exception
	{
		home = MeTestData.homeOnMeTab();
		String paid = MeTestData.checkupOrder(true);
		MyMedicalOrderActivity a = medical();
		tap(a, 0, paid);
		MainOrderNoUseAct voucher = (MainOrderNoUseAct) follow();
		click(voucher, "申请退款");
		MainCancleOrderAct cancel = (MainCancleOrderAct) follow();
		ListView reasons = (ListView) cancel.findViewById(R.id.cancel_reason_list);
		// The refund reasons come from the server; there are four.
		assertEquals(4, reasons.getAdapter().getCount());
		assertTrue(texts(cancel).contains(paid));

		click(cancel, "提交申请");
		// Submitting before a reason is chosen is refused with a toast and the screen stays open.
		assertEquals("请选择退款原因", toast());
		reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
		click(cancel, "提交申请");
		assertEquals("退款申请已提交", toast());
		assertTrue(cancel.isFinishing());
		// A successful request closes both the cancel screen and the voucher beneath it.
		assertTrue(voucher.isFinishing());

		assertTrue(pull(a, 0).onPullReleased(true));
		settle();
		// After the reload the refunding order has left the waiting-to-use tab but is still on tab
		// 0.
		assertFalse(shown(a, 1).contains(paid));
		tap(a, 0, paid);
		MainOrderPreAboutAct detail = (MainOrderPreAboutAct) follow();
		// A refunding order opens MainOrderPreAboutAct with status 3, and its action buttons are
		// hidden.
		assertEquals(3, HealthController.getInstance().getOrderStatus());
		assertTrue(texts(detail).containsAll(Arrays.asList("退款中", paid)));
		assertEquals(View.GONE, detail.findViewById(R.id.ll_order_buttons).getVisibility());
	}
}
