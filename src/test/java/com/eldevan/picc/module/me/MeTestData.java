package com.eldevan.picc.module.me;

import static com.eldevan.picc.AppTestSupport.dispatch;
import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.fragment;
import static com.eldevan.picc.AppTestSupport.launch;
import static com.eldevan.picc.AppTestSupport.settle;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import app.health.HealthController;
import app.health.HealthManager;
import app.health.UserManager;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_insuredPersonItem;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.module.homePage.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import payment.PayResult;
import payment.PayResultCallback;
import payment.PaymentRequester;

/**
 * Orders for a logged-in test user, made through the app's managers as its screens drive them, and
 * the way into the "me" screens from the home's "me" tab.
 */
public final class MeTestData
{
	private MeTestData()
	{
	}

	/** Logs a fresh user in, opens the home on the "me" tab and returns it. */
	public static MainActivity homeOnMeTab()
	{
		AppTestSupport.loginFreshUser();
		Intent extras = new Intent();
		extras.putExtra("id", 4);
		return launch(MainActivity.class, extras);
	}

	/** The list of tab index of a screen's order or collection pages. */
	public static ListView tabList(Activity a, int index)
	{
		return ((PullToRefreshListView) fragment(a, R.id.viewpager, index).getView().findViewById(R.id.lvJudge)).getRefreshableView();
	}

	/** Taps a "me" entry on the home and returns the screen it opened. */
	public static Activity open(MainActivity home, String entry) throws Exception
	{
		AppTestSupport.click(home, entry);
		Activity a = follow();
		assertNotNull("nothing opened for " + entry, a);
		return a;
	}

	/** An insurance order (product 2, one copy at 50) for a new insured person, as MySafeguard makes it. */
	public static String insuranceOrder(boolean paid)
	{
		HealthManager hm = HealthManager.getInstance();
		String sid = UserManager.getInstance().getUserData().sid;
		Map person = new HashMap();
		person.put("sid", sid);
		person.put("name", "张三");
		person.put("sex", "1");
		person.put("documentType", "1");
		person.put("documentNumber", "110101199003071234");
		person.put("insuredPersonId", "");
		person.put("isdefault", "1");
		hm.setUpdateParams(person);
		dispatch(EventCode.produceIntro);
		dispatch(EventCode.personlist);
		S_insuredPersonItem p = (S_insuredPersonItem) hm.getInsuredPersons().get(0);
		Map order = new HashMap();
		order.put("sid", sid);
		order.put("bizType", "1");
		order.put("bizId", "2");
		order.put("tradeType", "0");
		order.put("insuredpersonId", "" + p.id);
		order.put("price", "50.0");
		order.put("totalFee", "50.0");
		order.put("quantity", "1");
		hm.setPayParams(order);
		hm.setOrderNo(null);
		dispatch(EventCode.mySafeguard);
		String orderNo = hm.getOrderNo();
		assertNotNull(orderNo);
		if (paid)
			pay(1, sid, orderNo, AppConfig.API_BASE_URL + "/tc/trade/payOrder");
		return orderNo;
	}

	/** A check-up order (package 1 at institution 1) as HealthBuyActivity and HealthPayActivity make it. */
	public static String checkupOrder(boolean paid)
	{
		HealthController hc = HealthController.getInstance();
		hc.setPackageId(1);
		hc.setInstitutionId(1);
		hc.setHopeDay("2099-01-01");
		hc.setBuyer("张三");
		hc.setBuyerTel("13900000000");
		dispatch(EventCode.HealthBuyInfo);
		String sn = hc.getBuyInfo().order_sn;
		assertNotNull(sn);
		if (paid)
			pay(0, "" + UserManager.getInstance().getUserData().uid, sn,
					AppConfig.FAMILY_DOCTOR_URL + "/app.php?s=Health/orderBuyAction");
		return sn;
	}

	/** Pays through the payment stand-in, which only a test lets go through. */
	private static void pay(int type, String id, String orderNo, String url)
	{
		final boolean[] ok = new boolean[1];
		PaymentRequester.setPaysForTest(true);
		try
		{
			Activity top = AppManager.getAppManager().currentActivity();
			PaymentRequester.requestPayment(top, type, id, orderNo, url, new PayResultCallback()
			{
				public void Success(PayResult result)
				{
					ok[0] = true;
				}

				public void WaitPay(PayResult result)
				{
				}

				public void Faild(PayResult result)
				{
				}

				public void Cancel(PayResult result)
				{
				}

				public void CheckFlag(Boolean flag)
				{
				}

				public void NetworkError(PayResult result)
				{
				}
			});
			settle();
		}
		finally
		{
			PaymentRequester.setPaysForTest(false);
		}
		if (!ok[0])
			throw new AssertionError("payment of " + orderNo + " failed");
	}
}
