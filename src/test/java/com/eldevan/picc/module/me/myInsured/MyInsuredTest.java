/*
 * Checks that a paid order shows up under My policies. The test logs in a fresh user, adds an
 * insured person, and creates and pays an order directly against the server through
 * InsuranceSteps. It then opens the home screen, goes through the me tab to the policy list, and
 * follows the first policy row into its detail screen. The list activity keeps one fragment per
 * tab in private fields, which are read by reflection so each tab's list can be checked.
 */
package com.eldevan.picc.module.me.myInsured;

import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.text;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.MAN_1990;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.addPerson;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.open;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.persons;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.server;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_InsuredItem;
import com.eldevan.picc.module.homePage.MainActivity;
import com.eldevan.picc.module.me.myInsured.fragment.MyInsuredDetail;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** My policies by tab, and a policy's detail, after a paid order. */
@RunWith(RobolectricTestRunner.class)
public class MyInsuredTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	/**
	 * Reads a tab fragment by field name and returns its root view. The fragment must have created
	 * its view already, since getView() is null before that.
	 */
	private static View tab(MyInsuredActivity a, String field) throws Exception
	{
		Field f = MyInsuredActivity.class.getDeclaredField(field);
		f.setAccessible(true);
		return ((Fragment) f.get(a)).getView();
	}

	private static ListView rows(View tab)
	{
		return ((PullToRefreshListView) tab.findViewById(R.id.lvJudge)).getRefreshableView();
	}

	@Test
	public void paidOrderIsListedAsPendingPolicyWithItsDetail() throws Exception
	{
		AppTestSupport.loginFreshUser();
		addPerson("张三", MAN_1990, 101, 1, true);
		// Two units at 150.0 for the first insured person. The detail later shows 2份 and a total
		// of 300.0.
		JSONObject order = server("POST", "/tc/trade/createPayOrder", "bizType", "1", "bizId", "3", "tradeType", "0",
				"insuredpersonId", "" + persons().getJSONObject(0).getInt("id"), "price", "150.0", "quantity", "2");
		// The order number is what payOrder takes, and it is also the id the policy row carries.
		String orderNo = order.getJSONObject("attributes").getString("orderNo");
		server("POST", "/tc/trade/payOrder", "trade_no", orderNo, "pay_type", "1");

		ActivityController<MainActivity> home = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		click(home.get(), R.id.tab_me);
		click(home.get(), R.id.me_focus);
		ActivityController<MyInsuredActivity> list = open(home, MyInsuredActivity.class);
		MyInsuredActivity policies = list.get();

		ListView all = rows(tab(policies, "myInsuredAllFag"));
		// Item positions include header views, so the first data row sits at the header count.
		S_InsuredItem policy = (S_InsuredItem) all.getAdapter().getItem(all.getHeaderViewsCount());
		assertEquals(orderNo, policy.id);
		assertEquals("全家综合意外险", policy.goodsName);
		assertEquals("张三", policy.insuredpersonName);
		// it starts tomorrow: pending, not yet in force
		ListView pending = rows(tab(policies, "myInsuredEffective"));
		// Counts only data rows by removing headers and footers: one pending policy, while the
		// in-force tab shows its empty text.
		assertEquals(1, pending.getAdapter().getCount() - pending.getHeaderViewsCount() - pending.getFooterViewsCount());
		assertEquals("暂无保单", text(tab(policies, "myInsuredsecurity"), R.id.tvNull));

		// Clicking the row's Log_out view opens the detail activity. Its decor view is then
		// searched for the fields.
		all.getAdapter().getView(all.getHeaderViewsCount(), null, all).findViewById(R.id.Log_out).performClick();
		View detail = open(list, MyInsuredDetail.class).get().getWindow().getDecorView();
		assertEquals("全家综合意外险", text(detail, R.id.order_title));
		assertEquals("张三", text(detail, R.id.insured_name));
		assertEquals("2份", text(detail, R.id.tv_pay_num));
		assertEquals("300.0", text(detail, R.id.tv_insured_price));
		assertTrue(text(detail, R.id.tv_order_time).contains("至"));
		assertTrue(text(detail, R.id.tv_order_amount).contains("万元"));
	}
}
