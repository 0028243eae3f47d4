/*
 * Starts the app from the launcher under Robolectric and checks the home screen's tabs. The pager
 * switches tabs and currentShow follows the shown fragment. The message badge appears only after a
 * push is delivered. The health home shows the server's tests, articles, banner and tiles, and
 * each opens its screen. The user's plans are folded to three rows until expanded. The "me" tab's
 * menu rows lead to their screens, and a version dot appears when the server offers a newer
 * version. started() reduces each started intent to a simple class name so targets can be listed
 * as strings.
 */
package com.eldevan.picc.module.homePage;

import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.controller;
import static com.eldevan.picc.AppTestSupport.dispatch;
import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.fragment;
import static com.eldevan.picc.AppTestSupport.loginFreshUser;
import static com.eldevan.picc.AppTestSupport.nextStarted;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.settleUntil;
import static com.eldevan.picc.AppTestSupport.startApp;
import static com.eldevan.picc.AppTestSupport.tab;
import static com.eldevan.picc.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import app.health.HealthRepository;

import cn.jpush.android.api.JPushInterface;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_Healthplay;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.module.HealthPlan.PlanDetails;
import com.eldevan.picc.module.JPush.JpushActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tab home, the health home tab and the "me" tab, each from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	/** The simple name of the next screen the app started. */
	private static String started()
	{
		// The greedy pattern removes everything up to the last dot; for example "a.b.MainLogin"
		// becomes "MainLogin".
		return nextStarted().getComponent().getClassName().replaceAll(".*\\.", "");
	}

	@Test
	public void tabsSwitchAndTheMessageBadgeFollowsPushes() throws Exception
	{
		MainActivity home = startApp();
		ViewPager pager = (ViewPager) home.findViewById(R.id.main_viewpager);
		assertEquals(0, pager.getCurrentItem());
		// On start, the first pager page is both current and the fragment held in currentShow.
		assertSame(fragment(home, R.id.main_viewpager, 0), home.currentShow);
		// the welcome push is in the store but nothing was delivered yet: no badge
		View badge = home.findViewById(R.id.tab_message_badge);
		assertEquals(View.GONE, badge.getVisibility());

		click(home.findViewById(R.id.tab_message), "消息");
		// The message tab is pager page 3, and the "me" tab below is page 4.
		assertEquals(3, pager.getCurrentItem());
		assertTrue(home.currentShow instanceof JpushActivity);

		JPushInterface.deliverNotification(home, 7001, "订单提醒", "您的订单已支付", "{\"url\":\"x\"}");
		settle();
		// The badge only shows after the delivered push has been settled.
		assertEquals(View.VISIBLE, badge.getVisibility());

		click(home.findViewById(R.id.tab_me), "我");
		assertEquals(4, pager.getCurrentItem());
		assertTrue(home.currentShow instanceof ClinicalActivity);
	}

	@Test
	public void healthHomeShowsTheServersDataAndOpensItsScreens() throws Exception
	{
		MainActivity home = startApp();
		View health = tab(home, 0);
		List<String> shown = texts(health);
		// tests and diet information from the server
		assertTrue(shown.contains("睡眠质量自测"));
		assertTrue(shown.contains("四季护肤重点"));
		// banner from the server's ads
		AdapterView banner = (AdapterView) health.findViewById(R.id.produce_viewpager);
		// The banner's first item is the server's ad path joined to IMAGE_BASE_URL.
		assertEquals(AppConfig.IMAGE_BASE_URL + "/ad/111.png", banner.getAdapter().getItem(0));
		// plans: the add entry behind the login gate for a guest
		assertTrue(shown.contains("＋ 添加健康计划"));
		click(health, "添加健康计划");
		assertEquals("MainLogin", started());

		// tiles and targets are matched by index, so both must keep the same order and length.
		String[] tiles = { "健康资讯", "健康计划", "健康测试", "人体百科", "用药指导", "健康体检" };
		String[] targets = { "ProduceIntroAct", "MyHealthPlan", "HealthTest", "MainBodyAndDepActivity", "MainDrugGuideAct",
				"HealthCheckUpActivity" };
		for (int i = 0; i < tiles.length; i++)
		{
			click(health, tiles[i]);
			assertEquals(targets[i], started());
		}
		click(health, "睡眠质量自测");
		assertEquals("HealthStart", started());
		click(health, "四季护肤重点");
		assertEquals("MainHealthActicleDetail", started());

		PullToRefreshScrollView scroll = (PullToRefreshScrollView) health.findViewById(R.id.healthScrollView);
		// Releasing the pull with true starts a refresh, and settleUntil runs until it has ended.
		assertTrue(scroll.onPullReleased(true));
		assertTrue(scroll.isRefreshing());
		settleUntil(() -> !scroll.isRefreshing());
		assertFalse(scroll.isRefreshing());
	}

	@Test
	public void healthHomeShowsTheUsersPlansWithTheToggle() throws Exception
	{
		MainActivity home = startApp();
		loginFreshUser();
		// Joins plans 1 to 4 by putting each plan's parameters into the repository and then
		// dispatching the event that reads them.
		for (int plan = 1; plan <= 4; plan++)
		{
			TreeMap<String, String> p = new TreeMap<String, String>();
			p.put("healthPlanId", "" + plan);
			p.put("id", "0");
			HealthRepository.getInstance().setParams(p);
			dispatch(EventCode.takecancelhealthplan);
		}
		// The screen is cycled back to the front so the health tab reloads the four joined plans.
		controller(home).pause().stop().restart().start().resume();
		settle();
		View health = tab(home, 0);
		AdapterView plans = (AdapterView) health.findViewById(R.id.LvRecHis_plan);
		assertTrue(texts(health).contains("我的计划"));
		// Folded, the list shows three of the four plans; "全部计划" shows all four, and "收起计划" folds
		// it again.
		assertEquals(3, plans.getAdapter().getCount());
		click(health, "全部计划");
		assertEquals(4, plans.getAdapter().getCount());
		click(health, "收起计划");
		assertEquals(3, plans.getAdapter().getCount());
		// a row opens its plan's page, joined
		S_Healthplay second = (S_Healthplay) plans.getAdapter().getItem(1);
		click(plans, second.title);
		Activity page = follow();
		assertTrue(page instanceof PlanDetails);
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("planDetails.html?id=" + second.id));
		// The opened plan shows the section for a plan the user has joined.
		assertEquals(View.VISIBLE, page.findViewById(R.id.plandeta_ll_nojoin).getVisibility());
	}

	@Test
	public void meTabShowsTheUserMenuVersionDotAndRecordState() throws Exception
	{
		// The server offers version 1.2.0, so the "me" tab shows the update dot. The finally block
		// restores version 1.0 even when an assertion fails.
		AppTestSupport.server().setVersion("1.2.0", 2);
		try
		{
			MainActivity home = startApp();
			View me = tab(home, 4);
			assertTrue(texts(me).contains("登录 / 注册"));
			assertEquals(View.VISIBLE, me.findViewById(R.id.versionTip).getVisibility());
			click(me, "我的保险");
			assertEquals("MainLogin", started());

			String mobile = loginFreshUser();
			controller(home).pause().stop().restart().start().resume();
			settle();
			assertTrue(texts(me).contains(mobile));
			assertFalse(texts(me).contains("登录 / 注册"));
			// rows and targets are matched by index, so both must keep the same order and length.
			String[] rows = { "我的保险", "我的收藏", "体检服务", "我的订单", "被保险人", "饮食计划", "健康计划", "设置" };
			String[] targets = { "MyInsuredActivity", "MyInsuredCollectionAct", "MyMedicalOrderActivity", "MyOrderActivity",
					"ManagerPerson", "MainDietPlanAct", "MyHealthPlan", "MySetUp" };
			for (int i = 0; i < rows.length; i++)
			{
				click(me, rows[i]);
				assertEquals(targets[i], started());
			}
			// no health record yet: the record row opens the guide to make one
			click(me, "健康档案");
			assertEquals("HealthGuide", started());
		}
		finally
		{
			AppTestSupport.server().setVersion("1.0", 1);
		}
	}
}
