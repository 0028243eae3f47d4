/*
 * Robolectric tests for health plans, from the health home's tile through channel tabs, the plan
 * grid, plan detail, sharing and the daily task. The helpers reach the first pager fragment's grid
 * and rebuild row views from the adapter to tap or read them. Server state is checked apart from
 * the screen by dispatching getTakeingPersonalPlan for a plan id and reading HealthRepository.
 * Several tests log in after the plan screen is open, so one screen is used first as a guest and
 * then as a user.
 */
package com.eldevan.picc.module.HealthPlan;

import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.controller;
import static com.eldevan.picc.AppTestSupport.dispatch;
import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.fragment;
import static com.eldevan.picc.AppTestSupport.loginFreshUser;
import static com.eldevan.picc.AppTestSupport.nextStarted;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.startApp;
import static com.eldevan.picc.AppTestSupport.started;
import static com.eldevan.picc.AppTestSupport.tab;
import static com.eldevan.picc.AppTestSupport.texts;
import static com.eldevan.picc.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;

import app.health.HealthRepository;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_Channel;
import com.eldevan.picc.VO.S_Healthplay;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.module.login.MainLogin;
import com.eldevan.picc.utility.ContextUtil;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Health plans by channel, channel editing, plan detail and the daily task, from the health home. */
@RunWith(RobolectricTestRunner.class)
public class HealthPlanTest
{
	/**
	 * JUnit builds a new test instance per test method, so each test gets its own AppTestSupport
	 * rule.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport();

	/** The health home's 健康计划 tile: the plan screen. */
	static MyHealthPlan openPlans() throws Exception
	{
		click(tab(startApp(), 0), "健康计划");
		return (MyHealthPlan) follow();
	}

	static View page(MyHealthPlan plans, int tab)
	{
		// Returns the root view of the fragment at the given tab of the id_vp pager.
		return fragment(plans, R.id.id_vp, tab).getView();
	}

	static AdapterView grid(MyHealthPlan plans)
	{
		return (AdapterView) page(plans, 0).findViewById(R.id.lost_listview);
	}

	/** Taps the join/cancel button of a grid row and returns the row's label afterwards. */
	static String tapJoin(AdapterView grid, int row)
	{
		// The row view is detached, so the label is read from a second row view built after settle
		// and not from the clicked one.
		grid.getAdapter().getView(row, null, grid).findViewById(R.id.plan_bt).performClick();
		settle();
		return ((Button) grid.getAdapter().getView(row, null, grid).findViewById(R.id.plan_bt)).getText().toString();
	}

	static S_Healthplay plan(AdapterView grid, int row)
	{
		return (S_Healthplay) grid.getAdapter().getItem(row);
	}

	/** The server's state of the user's plan (id 0 when not joined), read through the repository. */
	static int joinedId(int healthPlanId)
	{
		// Sets the plan to query, dispatches the event, then reads the state the repository holds
		// afterwards.
		HealthRepository.getInstance().setTakingPlanId(healthPlanId);
		dispatch(EventCode.getTakeingPersonalPlan);
		return HealthRepository.getInstance().getHealthPlanState().id;
	}

	static void tapItem(AdapterView list, int position)
	{
		// Builds a fresh row view and clicks it with id 0, then settles.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		settle();
	}

	static PopupWindow popup()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void channelTabsPlanGridJoinCancelAndMore() throws Exception
	{
		MyHealthPlan plans = openPlans();
		// The indicator holds all 12 channels.
		assertTrue(texts(plans.findViewById(R.id.id_indicator)).containsAll(
				java.util.Arrays.asList("最热", "减肥", "运动", "美容", "护肤", "母婴", "育儿", "心理", "女性", "男性", "两性", "营养")));
		AdapterView grid = grid(plans);
		// The first grid page has 20 plans.
		assertEquals(20, grid.getAdapter().getCount());
		assertEquals("七天早睡计划", plan(grid, 0).title);
		assertTrue(texts(page(plans, 0)).contains("认识健康计划"));
		assertTrue(texts(page(plans, 0)).contains("/5)"));
		// The toright arrow moves the banner counter from 1 to 2 of 5.
		page(plans, 0).findViewById(R.id.toright).performClick();
		assertEquals("2", ((android.widget.TextView) page(plans, 0).findViewById(R.id.where)).getText().toString());

		// a guest is sent to log in
		assertEquals("参加计划", tapJoin(grid, 0));
		started(MainLogin.class);
		loginFreshUser();
		assertEquals("已参加", tapJoin(grid, 0));
		assertEquals("已参加", tapJoin(grid, 1));
		// Joining row 1 does not leave row 0's join, so several plans can be joined at once.
		assertTrue(joinedId(plan(grid, 0).id) != 0);
		assertEquals("参加计划", tapJoin(grid, 0));
		assertEquals(0, joinedId(plan(grid, 0).id));
		assertTrue(joinedId(plan(grid, 1).id) != 0);

		// pulling up adds the next page
		assertTrue(((PullToRefreshScrollView) page(plans, 0).findViewById(R.id.healthplanScrollView)).onPullReleased(false));
		settle();
		assertEquals(22, grid(plans).getAdapter().getCount());
		assertEquals("七天早睡计划", plan(grid(plans), 0).title);

		// a fresh screen shows every joined plan from the server, and the channels are not seeded again
		tapJoin(grid(plans), 3);
		controller(plans).pause().stop().destroy();
		MyHealthPlan reopened = AppTestSupport.launch(MyHealthPlan.class);
		grid = grid(reopened);
		assertEquals(20, grid.getAdapter().getCount());
		for (int row = 0; row < 5; row++)
			assertEquals("row " + row, row == 1 || row == 3, plan(grid, row).joinid != 0);
		// The channel table still has 12 rows, so reopening does not seed the channels twice.
		assertEquals(12, ContextUtil.getInstance().dbHelper.queryAll(S_Channel.class).size());
	}

	@Test
	public void editingChannelsChangesTheTabs() throws Exception
	{
		MyHealthPlan plans = openPlans();
		plans.findViewById(R.id.health_plan_add).performClick();
		Activity channels = follow();
		// Tapping 减肥 and 美容 in the editor takes both off the tabs; my_category returns to a new
		// plan screen.
		click(channels, "减肥");
		click(channels, "美容");
		click(channels, R.id.my_category);
		MyHealthPlan again = (MyHealthPlan) follow();
		java.util.List<String> tabs = texts(again.findViewById(R.id.id_indicator));
		assertEquals(10, tabs.size());
		assertFalse(tabs.contains("减肥"));
		assertTrue(tabs.contains("运动"));
		// The table still holds 12 channels, so deselecting changes rows instead of deleting them.
		assertEquals(12, ContextUtil.getInstance().dbHelper.queryAll(S_Channel.class).size());
	}

	@Test
	public void planDetailJoinsShowsItsDaysAndShares() throws Exception
	{
		MyHealthPlan plans = openPlans();
		loginFreshUser();
		tapItem(grid(plans), 2);
		PlanDetails detail = (PlanDetails) follow();
		int id = plan(grid(plans), 2).id;
		// The WebView loads the detail page for the tapped plan's id.
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("res/plan/planDetails.html?id=" + id));

		click(detail.findViewById(R.id.plandeta_ll_join), "参加计划");
		// Joining swaps the join bar for the joined bar and records the plan on the server.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.plandeta_ll_nojoin).getVisibility());
		assertTrue(joinedId(id) != 0);
		// the plan tab behind shows it joined as well
		assertEquals("已参加", ((Button) grid(plans).getAdapter().getView(2, null, grid(plans)).findViewById(R.id.plan_bt)).getText());

		click(detail, R.id.homepage_slidlingMenu_img);
		AdapterView days = (AdapterView) popup().getContentView().findViewById(R.id.plandetails_listview);
		// The days popup has one row per day of the plan's cycle.
		assertEquals(plan(grid(plans), 2).cycle, days.getAdapter().getCount());
		tapItem(days, 1);
		// Day 2 is not reached yet, so it only toasts; day 1 starts the task screen at position 0.
		assertEquals("等待第2天的任务吧！！", toast());
		tapItem(days, 0);
		Intent task = started(LookTodayTask.class);
		assertEquals(0, task.getIntExtra("position", -1));

		click(detail, R.id.top_search_img);
		click(popup().getContentView(), "微信好友");
		// WeChat sharing only toasts when WeChat is not installed, as in the test environment.
		assertEquals("您还未安装微信相关应用", toast());
		click(popup().getContentView(), "新浪微博");
		Intent weibo = nextStarted();
		// Weibo sharing starts an activity carrying the plan title and the detail URL.
		assertEquals(plan(grid(plans), 2).title, weibo.getStringExtra("title"));
		assertTrue(weibo.getStringExtra("shareurl").endsWith("planDetails.html?id=" + id));

		click(detail.findViewById(R.id.plandeta_ll_nojoin), "取消计划");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.plandeta_ll_join).getVisibility());
		// Cancelling swaps the bars back and clears the server state to id 0.
		assertEquals(0, joinedId(id));
	}

	@Test
	public void todaysTaskIsTheOnlyOneToFinishAndMovesTheDayOn() throws Exception
	{
		MyHealthPlan plans = openPlans();
		loginFreshUser();
		tapJoin(grid(plans), 4);
		int id = plan(grid(plans), 4).id;
		tapItem(grid(plans), 4);
		PlanDetails detail = (PlanDetails) follow();
		click(detail.findViewById(R.id.plandeta_ll_nojoin), "今日任务");
		LookTodayTask task = (LookTodayTask) follow();
		assertTrue(texts(task).contains("第1天"));
		// Day 1 loads the daily page with cycleWhere=1 for this plan.
		assertTrue(shadowOf((WebView) task.findViewById(R.id.tv_intro)).getLastLoadedUrl().endsWith("daily.html?healthPlanId=" + id + "&cycleWhere=1"));

		// the next day can't be finished yet
		Intent tomorrow = new Intent();
		tomorrow.putExtra("id", 4);
		tomorrow.putExtra("position", 1);
		LookTodayTask next = AppTestSupport.launch(LookTodayTask.class, tomorrow);
		// Position 1 is a later day, so its finish button starts disabled.
		assertFalse(next.findViewById(R.id.finish_bt).isEnabled());
		controller(next).pause().stop().destroy();

		View finish = task.findViewById(R.id.finish_bt);
		assertTrue(finish.isEnabled());
		// Finishing today's task disables the button and shows the congratulation popup.
		finish.performClick();
		settle();
		assertFalse(finish.isEnabled());
		assertTrue(texts(popup().getContentView()).contains("恭喜您完成了今日任务！"));
		joinedId(id);
		// The server and the grid's plan both record one finished day.
		assertEquals(1, HealthRepository.getInstance().getHealthPlanState().cycleWhere);
		assertEquals(1, plan(grid(plans), 4).cycleWhere);

		// finished today: day 2 waits for tomorrow
		click(popup().getContentView(), "确定");
		click(task, R.id.homepage_slidlingMenu_img);
		tapItem((AdapterView) popup().getContentView().findViewById(R.id.plandetails_listview), 1);
		// After finishing, day 2 still only toasts, since it waits for the next day.
		assertEquals("等待第2天的任务吧！！", toast());

		// one task a calendar day: back on the plan page 今日任务 opens the day just finished, and day 2 finished today is refused
		controller(task).pause().stop().destroy();
		click(detail.findViewById(R.id.plandeta_ll_nojoin), "今日任务");
		// 今日任务 opens position 0 again, the day just finished.
		assertEquals(0, started(LookTodayTask.class).getIntExtra("position", -1));
		next = AppTestSupport.launch(LookTodayTask.class, tomorrow);
		click(next, R.id.finish_bt);
		// Finishing day 2 on the same calendar day is not saved, and the day count stays at 1.
		assertFalse(HealthRepository.getInstance().isPlanSaved());
		joinedId(id);
		assertEquals(1, HealthRepository.getInstance().getHealthPlanState().cycleWhere);
	}
}
