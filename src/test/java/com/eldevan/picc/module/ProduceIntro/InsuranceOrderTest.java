/*
 * Covers buying insurance through the order screen: price by the insured person's age, the copies
 * limit, the declaration popup, eligibility refusals and payment. InsuranceSteps drives screens
 * through ActivityControllers. It opens each started screen from the app's own intent and stops
 * the one left behind, so back can restart that screen and run its reload. Persons and orders are
 * added and read on the backend with the logged-in user's sid, so each test logs in a fresh user
 * first. judge builds the order screen directly from HealthManager state to test prices and rules
 * without the person picker.
 */
package com.eldevan.picc.module.ProduceIntro;

import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.dispatch;
import static com.eldevan.picc.AppTestSupport.started;
import static com.eldevan.picc.AppTestSupport.text;
import static com.eldevan.picc.AppTestSupport.toast;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.BOY_2016;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.MAN_1950;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.MAN_1990;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.WOMAN_1970;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.addPerson;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.back;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.clickItem;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.open;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.orders;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.server;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import app.health.HealthManager;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_insuredPersonItem;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.module.me.myInsured.fragment.MyInsuredDetail;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import payment.PaymentRequester;

/** The insurance order (price, copies, declaration, eligibility) and its payment. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceOrderTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	/** Products list → product (position 0 = id 2, code AA) → "我要投保": the order screen. */
	private static ActivityController<MySafeguard> orderScreen()
	{
		// Each step opens the next screen from the intent the previous one started, so the order
		// screen receives what the product page passed.
		ActivityController<ProduceIntroAct> list = start(ProduceIntroAct.class, null);
		clickItem((AdapterView<?>) list.get().findViewById(R.id.LvRecHis), 0);
		ActivityController<MainWebViewActivity> page = open(list, MainWebViewActivity.class);
		click(page.get(), R.id.bt_insured);
		return open(page, MySafeguard.class);
	}

	@Test
	public void orderForAPickedPersonPricedByAgeWithinTheCopiesLimitCreatesTheOrder() throws Exception
	{
		AppTestSupport.loginFreshUser();
		addPerson("张三", MAN_1990, 101, 1, true);
		addPerson("李娃", BOY_2016, 101, 1, false);
		ActivityController<MySafeguard> order = orderScreen();
		View v = order.get().getWindow().getDecorView();
		assertEquals("张三", text(v, R.id.name));
		// The default person 张三 (born 1990) is priced 80.0 and may buy up to 5 copies.
		assertEquals("80.0", text(v, R.id.safeId06));
		assertEquals("当前最多可购买5份", text(v, R.id.bug_num_tv));

		// another person, picked from the list
		click(order.get(), R.id.mSaveID01);
		ActivityController<ManagerPerson> pick = open(order, ManagerPerson.class);
		// Position 1 is the second person added, 李娃. Choosing a person returns to a new order
		// screen instance.
		clickItem((AdapterView<?>) pick.get().findViewById(R.id.mListviewId), 1);
		order = open(pick, MySafeguard.class);
		v = order.get().getWindow().getDecorView();
		assertEquals("李娃", text(v, R.id.name));
		// The child is priced 50.0 with a limit of 3.
		assertEquals("50.0", text(v, R.id.safeId06));
		assertEquals("当前最多可购买3份", text(v, R.id.bug_num_tv));
		click(order.get(), R.id.safeIm02);
		click(order.get(), R.id.safeIm02);
		click(order.get(), R.id.safeIm02);
		// Copies go from 1 to 2 to 3. The third plus click would reach 4, above the limit, so it
		// is refused with this toast.
		assertEquals("很抱歉，您已超出最大购买份数", toast());
		click(order.get(), R.id.safeIm01);
		assertEquals("2", text(v, R.id.saveTv01));
		// One minus click leaves 2 copies: 2 × 50.0 = 100.0.
		assertEquals("100.0", text(v, R.id.safeId07));

		click(order.get(), R.id.tv_shenming);
		PopupWindow declaration = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		WebView page = (WebView) declaration.getContentView().findViewById(R.id.tv_intro);
		// The declaration popup loads the page for product id 2.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/doc/declaration/2.html"));
		declaration.dismiss();

		((CheckBox) order.get().findViewById(R.id.mCheckBoxID)).setChecked(false);
		click(order.get(), R.id.SubOrder);
		assertEquals("请阅读投保申明", toast());
		// With the declaration unchecked, no order reaches the server.
		assertEquals(0, orders().length());

		((CheckBox) order.get().findViewById(R.id.mCheckBoxID)).setChecked(true);
		click(order.get(), R.id.SubOrder);
		JSONObject o = orders().getJSONObject(0);
		assertEquals(2, o.getInt("quantity"));
		assertEquals(100.0, o.getDouble("totalFee"), 0.001);
		assertEquals(0, o.getInt("status"));
		assertEquals("李娃", o.getString("name"));
		// The created order's number is kept in HealthManager for the payment step.
		assertEquals(o.getString("orderNo"), HealthManager.getInstance().getOrderNo());
		MainAlipay pay = open(order, MainAlipay.class).get();
		// The pay screen shows the total with two decimals.
		assertEquals("100.00", text(pay, R.id.safeId_allprice));
	}

	@Test
	public void copiesAboveTheLimitOfANewDefaultPersonAreCutToIt() throws Exception
	{
		AppTestSupport.loginFreshUser();
		addPerson("张三", MAN_1990, 101, 1, true);
		ActivityController<MySafeguard> order = orderScreen();
		for (int i = 0; i < 4; i++)
			click(order.get(), R.id.safeIm02);
		assertEquals("5", text(order.get(), R.id.saveTv01));
		// The order screen is stopped while a new default person is added, as when the user leaves
		// it.
		order.pause().stop();
		addPerson("李娃", BOY_2016, 101, 1, true);
		// Restarting reloads the default person: the limit drops to 3 and the 5 copies are cut to
		// 3, so the order is 3 × 50.0 = 150.0.
		back(order);
		assertEquals("当前最多可购买3份", text(order.get(), R.id.bug_num_tv));
		assertEquals("3", text(order.get(), R.id.saveTv01));
		click(order.get(), R.id.SubOrder);
		assertEquals(3, orders().getJSONObject(0).getInt("quantity"));
		assertEquals(150.0, orders().getJSONObject(0).getDouble("totalFee"), 0.001);
	}

	@Test
	public void paymentIsRefusedByDefaultAndGoesThroughOnlyWhenTheTestSaysSo() throws Exception
	{
		AppTestSupport.loginFreshUser();
		addPerson("张三", MAN_1990, 101, 1, true);
		ActivityController<MySafeguard> order = orderScreen();
		click(order.get(), R.id.SubOrder);
		ActivityController<MainAlipay> pay = open(order, MainAlipay.class);
		String orderNo = HealthManager.getInstance().getOrderNo();

		click(pay.get(), R.id.play_bt);
		// Payment fails by default and opens the failure screen; the server's order stays unpaid
		// with status 0.
		ActivityController<InsuredPayFailureActivity> failed = open(pay, InsuredPayFailureActivity.class);
		View v = failed.get().getWindow().getDecorView();
		assertEquals(orderNo, text(v, R.id.tvOrderSn));
		assertEquals("少儿意外守护计划", text(v, R.id.tvTitle));
		assertEquals(0, server("GET", "/tc/trade/getPayOrder", "orderNo", orderNo).getJSONObject("attributes")
				.getJSONObject("order").getInt("status"));

		click(failed.get(), R.id.bt_failure);
		pay = open(failed, MainAlipay.class);
		// The switch is static, so the finally resets it even if the click throws; later tests
		// then see refusals again.
		PaymentRequester.setPaysForTest(true);
		try
		{
			click(pay.get(), R.id.play_bt);
		}
		finally
		{
			PaymentRequester.setPaysForTest(false);
		}
		ActivityController<InsuredPaySuccessActivity> paid = open(pay, InsuredPaySuccessActivity.class);
		assertEquals(orderNo, text(paid.get(), R.id.tvOrderSn));
		// After a successful payment the server marks the order status 1.
		assertEquals(1, server("GET", "/tc/trade/getPayOrder", "orderNo", orderNo).getJSONObject("attributes")
				.getJSONObject("order").getInt("status"));
		click(paid.get(), R.id.bt_To_view);
		started(MyInsuredDetail.class);
	}

	/** The order screen for a product and a person, as the person picker leaves it (enabled false). */
	private static MySafeguard judge(int productId, String idNumber, int jobType, boolean emptyPremiumTable)
	{
		HealthManager hm = HealthManager.getInstance();
		hm.setProductId(productId);
		// Dispatching the detail event loads the product chosen by id, which then becomes the main
		// product the order screen prices.
		dispatch(EventCode.getproducedetail);
		hm.setMainProduct(hm.getMainProductDetail());
		if (emptyPremiumTable)
			hm.getHistoryList().clear();
		S_insuredPersonItem person = new S_insuredPersonItem();
		person.name = "测试";
		person.documentNumber = idNumber;
		person.industryCategoryId = 101;
		person.jobTypeId = jobType;
		hm.setEnabled(false);
		hm.setEditingPerson(person);
		// The screen is started straight from this state rather than through the product pages.
		return start(MySafeguard.class, new Intent(RuntimeEnvironment.getApplication(), MySafeguard.class)).get();
	}

	private static String refusal(MySafeguard order)
	{
		// A refused submit starts no screen and only shows a toast, which the helper returns.
		click(order, R.id.SubOrder);
		assertNull(AppTestSupport.nextStarted());
		return toast();
	}

	@Test
	public void priceBandsAndCodeDefaultsAndTheRulesRefuseAgeJobAndSex()
	{
		AppTestSupport.loginFreshUser();
		// Takes the screen the login left started, so each refusal's null check sees only its own
		// submit.
		AppTestSupport.nextStarted();
		MySafeguard woman = judge(6, WOMAN_1970, 1, false);
		// A woman born in 1970 pays 95.0 on product 6, with a limit of 5.
		assertEquals("95.0", text(woman, R.id.safeId06));
		assertEquals("当前最多可购买5份", text(woman, R.id.bug_num_tv));
		// without a premium table the product's code gives the price
		assertEquals("100.0", text(judge(5, MAN_1990, 1, true), R.id.safeId06));

		assertEquals("很抱歉，您目前的职业无法购买此保险", refusal(judge(2, MAN_1990, 6, false)));
		assertEquals("很抱歉，您的年龄无法购买此保险", refusal(judge(2, MAN_1950, 1, false)));
		assertEquals("很抱歉，您目前的职业无法购买此保险", refusal(judge(7, MAN_1990, 5, false)));
		assertEquals("很抱歉，您的性别无法购买此保险", refusal(judge(6, MAN_1990, 1, false)));
		// None of the refused submits left payment parameters behind.
		assertEquals(0, HealthManager.getInstance().getPayParams().size());
	}
}
