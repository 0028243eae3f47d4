/*
 * Exercises the diet plan screens under Robolectric. A test opens the plan from the me tab and
 * seeds meals through DietPlanManager plus a modifyDietPlan dispatch. It then picks a calendar day
 * and reads each meal row's S_dishesDetails titles. Before moving to a child screen the plan is
 * paused and stopped, follow() picks up the activity that was started, and back() restarts and
 * resumes the plan so the tests can read its updated meals. The dish chooser, a dish's page and
 * dish search are checked through pull-to-refresh lists, whose adapters are unwrapped from any
 * header wrapper before counting.
 */
package com.eldevan.picc.module.me.dietplan;

import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.confirm;
import static com.eldevan.picc.AppTestSupport.controller;
import static com.eldevan.picc.AppTestSupport.dispatch;
import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.rows;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.settleUntil;
import static com.eldevan.picc.AppTestSupport.started;
import static com.eldevan.picc.AppTestSupport.text;
import static com.eldevan.picc.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.health.DietPlanManager;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_dishesDetails;
import com.eldevan.picc.VO.S_dishesdetail;
import com.eldevan.picc.VO.S_dishesdetailbol;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.module.me.MeTestData;
import com.eldevan.picc.widget.CalendarView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The diet plan from the "me" tab: the day's meals, choosing dishes, a dish's page and dish search. */
@RunWith(RobolectricTestRunner.class)
public class DietPlanTest
{
	/**
	 * JUnit applies this rule around each test, and it must be a public field for JUnit to find
	 * it.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport();

	/**
	 * Two adjacent days. OTHER_DAY never gets a seeded meal, so picking it and then DAY makes the
	 * plan load DAY again from the server.
	 */
	private static final Date DAY = date(2024, 3, 5), OTHER_DAY = date(2024, 3, 6);

	/**
	 * clear() wipes the current time of day, and the month is shifted because Calendar months
	 * start at zero. So date(2024, 3, 5) sets month 2, which is March, at midnight.
	 */
	private static Date date(int y, int m, int d)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m - 1, d);
		return c.getTime();
	}

	/**
	 * Taps the entry labelled 饮食计划 on the home screen's me tab and casts the opened screen to the
	 * plan activity.
	 */
	private static MainDietPlanAct openPlan() throws Exception
	{
		return (MainDietPlanAct) MeTestData.open(MeTestData.homeOnMeTab(), "饮食计划");
	}

	/** A tap on a day of the calendar (the view hands the tapped date to its listener). */
	private static void pick(MainDietPlanAct plan, Date day) throws Exception
	{
		// CalendarView keeps its listener in a private field, so reflection reaches it. The same
		// date is passed for all three date arguments, and settle() lets the day's load finish.
		Field f = CalendarView.class.getDeclaredField("listener");
		f.setAccessible(true);
		((CalendarView.OnItemClickListener) f.get(plan.findViewById(R.id.calendar))).OnItemClick(day, day, day, false);
		settle();
	}

	/** Sets a meal of a day on the server as the app's managers send it. */
	private static void seed(Date day, int meal, Integer... dishes)
	{
		// DietPlanManager is a shared singleton. The date goes in as epoch milliseconds in a
		// string. In these tests meal 0 fills the zaocan row, 1 the wucan row and 3 the wancan
		// row.
		DietPlanManager m = DietPlanManager.getInstance();
		m.setInDate(day.getTime() + "");
		m.selectedMealType = meal;
		m.setSelectedDishIds(new ArrayList<Integer>(Arrays.asList(dishes)));
		dispatch(EventCode.modifyDietPlan);
	}

	private static List<String> meal(Activity plan, int row)
	{
		// Titles come back in display order, so an empty list means the meal has no dishes.
		List<String> out = new ArrayList<String>();
		for (S_dishesDetails d : rows((AdapterView<?>) plan.findViewById(row), S_dishesDetails.class))
			out.add(d.title);
		return out;
	}

	private static ListAdapter items(Activity a, int list)
	{
		// HeaderViewListAdapter counts the pull-to-refresh header and footers as well, so the
		// wrapped adapter is used to make getCount() and getItem() cover data rows only.
		ListAdapter adapter = ((PullToRefreshListView) a.findViewById(list)).getRefreshableView().getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static void tapRow(Activity a, int list, int row)
	{
		ListView lv = ((PullToRefreshListView) a.findViewById(list)).getRefreshableView();
		// ListView positions include header views, so the data row index is shifted by the header
		// count. The row view is built from the adapter so the click listener gets a real view.
		int pos = lv.getHeaderViewsCount() + row;
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, 0);
		settle();
	}

	/**
	 * onPullReleased(false) is a pull-up release, which asks for the next page; true, used in one
	 * test below, is a pull-down that reloads the first page.
	 */
	private static void pullUp(Activity a, int list)
	{
		((PullToRefreshListView) a.findViewById(list)).onPullReleased(false);
		settle();
	}

	private static MainDietPlanCkeckAct chooseFor(MainDietPlanAct plan, String meal) throws Exception
	{
		// The plan is stopped first so back() can later run the restart path. The clicked meal
		// label in the scroll view decides which meal the chooser serves and its title.
		controller(plan).pause().stop();
		click(plan.findViewById(R.id.myScrollView), meal);
		return (MainDietPlanCkeckAct) follow();
	}

	private static void back(MainDietPlanAct plan)
	{
		// Replays the lifecycle of returning to the plan from a child screen, after which the
		// tests expect the meals to reflect what the child saved.
		controller(plan).restart().start().resume();
		settle();
	}

	@Test
	public void pickingADayShowsItsFourMealsFromTheServer() throws Exception
	{
		MainDietPlanAct plan = openPlan();
		seed(DAY, 1, 1, 2);
		seed(DAY, 3, 3);
		// OTHER_DAY shows four empty rows. DAY then shows meal 1 (dishes 1 and 2) in the wucan row
		// and meal 3 (dish 3) in the wancan row.
		pick(plan, OTHER_DAY);
		for (int row : new int[] { R.id.horizon_listview_zaocan, R.id.horizon_listview_wucan, R.id.horizon_listview_jiacan, R.id.horizon_listview_wancan })
			assertTrue(meal(plan, row).isEmpty());
		pick(plan, DAY);
		assertTrue(meal(plan, R.id.horizon_listview_zaocan).isEmpty());
		assertEquals(Arrays.asList("红枣枸杞粥", "菠菜猪肝汤"), meal(plan, R.id.horizon_listview_wucan));
		assertTrue(meal(plan, R.id.horizon_listview_jiacan).isEmpty());
		assertEquals(Arrays.asList("芹菜炒香干"), meal(plan, R.id.horizon_listview_wancan));
	}

	@Test
	public void choosingDishesFiltersPagesMarksTheMealsDishesAndOpensOne() throws Exception
	{
		MainDietPlanAct plan = openPlan();
		seed(DAY, 1, 1, 2);
		pick(plan, DAY);
		MainDietPlanCkeckAct check = chooseFor(plan, "午餐");
		assertEquals("午餐", text(check, R.id.title));
		ListAdapter dishes = items(check, R.id.lvHealthCheckUp);
		// The first page holds 20 dishes. Only the first two are marked selected, matching the two
		// dishes seeded for meal 1, which the chooser opened as 午餐.
		assertEquals(20, dishes.getCount());
		for (int i = 0; i < 4; i++)
			assertEquals(i < 2, ((S_dishesdetail) dishes.getItem(i)).isselect);
		// The second page adds 5 rows for 25 in all, and the next pull-up finds no more.
		pullUp(check, R.id.lvHealthCheckUp);
		assertEquals(25, items(check, R.id.lvHealthCheckUp).getCount());
		// past the last page the list stays
		pullUp(check, R.id.lvHealthCheckUp);
		assertEquals(25, items(check, R.id.lvHealthCheckUp).getCount());
		// a pull-down loads the first page again
		((PullToRefreshListView) check.findViewById(R.id.lvHealthCheckUp)).onPullReleased(true);
		settle();
		assertEquals(20, items(check, R.id.lvHealthCheckUp).getCount());
		// LLNull_order is the empty-state view, hidden while the list has rows.
		assertEquals(View.GONE, check.findViewById(R.id.LLNull_order).getVisibility());

		// The 功效 filter offers four types. Choosing the first, 补血, narrows the list to 5 dishes
		// with 葱烧海参 at index 2.
		click(check, "功效");
		AdapterView types = (AdapterView) check.findViewById(R.id.lv_select);
		assertEquals(4, types.getAdapter().getCount());
		types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
		settle();
		assertEquals("补血", text(check, R.id.tv_area));
		dishes = items(check, R.id.lvHealthCheckUp);
		assertEquals(5, dishes.getCount());
		assertEquals("葱烧海参", ((S_dishesdetail) dishes.getItem(2)).s_dishesdetailbol.title);

		// Opening that row records its dish id, 13, as DietPlanManager's meal id before the dish
		// page starts.
		tapRow(check, R.id.lvHealthCheckUp, 2);
		started(MainDietPlanDetailAct.class);
		assertEquals(Integer.valueOf(13), DietPlanManager.getInstance().getMealId());
	}

	@Test
	public void aDishPageAddsToAndRemovesFromTheMeal() throws Exception
	{
		MainDietPlanAct plan = openPlan();
		// A single dish, 7, goes into meal 0, the zaocan row, so that row later has a dish to open
		// and remove.
		seed(DAY, 0, 7);
		pick(plan, DAY);
		MainDietPlanCkeckAct check = chooseFor(plan, "加餐");
		// The fifth row in the 加餐 chooser is dish 5, as the page URL checked below confirms.
		tapRow(check, R.id.lvHealthCheckUp, 4);
		controller(check).pause().stop();
		MainDietPlanDetailAct detail = (MainDietPlanDetailAct) follow();
		WebView page = ((com.handmark.pulltorefresh.library.extras.PullToRefreshWebView2) detail.findViewById(R.id.ask_webview)).getRefreshableView();
		assertEquals(AppConfig.getDishesDetailUrl(5), shadowOf(page).getLastLoadedUrl());
		// A dish not yet in the meal shows 添加, and adding it finishes the dish page.
		Button add = (Button) detail.findViewById(R.id.bt_insured);
		assertEquals("添加", add.getText().toString());
		add.performClick();
		settle();
		assertTrue(detail.isFinishing());
		back(plan);
		assertEquals(Arrays.asList("凉拌黄瓜"), meal(plan, R.id.horizon_listview_jiacan));

		// a dish of another meal, opened from the plan, is removed from its own meal
		AdapterView breakfast = (AdapterView) plan.findViewById(R.id.horizon_listview_zaocan);
		breakfast.performItemClick(breakfast.getAdapter().getView(0, null, breakfast), 0, 0);
		settle();
		controller(plan).pause().stop();
		detail = (MainDietPlanDetailAct) follow();
		// Opened from the plan, a dish that is already in a meal shows 删除 instead.
		Button remove = (Button) detail.findViewById(R.id.bt_insured);
		assertEquals("删除", remove.getText().toString());
		remove.performClick();
		settle();
		back(plan);
		// Moving away and back makes the plan fetch DAY again, so the checks below see the saved
		// state: breakfast emptied, the 加餐 dish untouched.
		pick(plan, OTHER_DAY);
		pick(plan, DAY);
		assertTrue(meal(plan, R.id.horizon_listview_zaocan).isEmpty());
		assertEquals(Arrays.asList("凉拌黄瓜"), meal(plan, R.id.horizon_listview_jiacan));
	}

	@Test
	public void searchPagesKeepsHistoryAndRefusesAnEmptyKeyword() throws Exception
	{
		MainDietPlanAct plan = openPlan();
		// Nothing is seeded here. Search is reached through the chooser's top search icon.
		MainDietPlanCkeckAct check = chooseFor(plan, "早餐");
		click(check, R.id.top_search_img);
		MaiDietSearchActivity search = (MaiDietSearchActivity) follow();
		settleUntil(() -> search.inputManager != null); // the screen gets its keyboard manager 200 ms after it starts
		EditText box = (EditText) search.findViewById(R.id.edit_text);
		Button go = (Button) search.findViewById(R.id.btnConfirm);

		// Whitespace-only input counts as empty: it raises a toast, and the results list stays
		// hidden.
		box.setText("   ");
		go.performClick();
		settle();
		assertEquals("请输入搜索关键字", toast());
		assertEquals(View.GONE, search.findViewById(R.id.questionlist).getVisibility());

		box.setText("家常");
		go.performClick();
		settle();
		// The first search page has 15 rows and the second adds 10 for 25. A further pull-up
		// leaves the count at 25.
		assertEquals(15, items(search, R.id.questionlist).getCount());
		pullUp(search, R.id.questionlist);
		assertEquals(25, items(search, R.id.questionlist).getCount());
		assertEquals("红枣枸杞粥", ((S_dishesdetailbol) items(search, R.id.questionlist).getItem(0)).title);
		pullUp(search, R.id.questionlist);
		assertEquals(25, items(search, R.id.questionlist).getCount());

		// the keyword is kept; a tap on it searches again
		box.setText("");
		// With an empty box the history panel shows the one keyword searched. Tapping it refills
		// the box and reloads the first page of 15.
		AdapterView history = (AdapterView) search.findViewById(R.id.questionlistHistory);
		assertEquals(View.VISIBLE, search.findViewById(R.id.history_ll).getVisibility());
		assertEquals(1, history.getAdapter().getCount());
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		settle();
		assertEquals("家常", box.getText().toString());
		assertEquals(15, items(search, R.id.questionlist).getCount());

		// Clearing the history asks for confirmation and then hides the panel.
		box.setText("");
		click(search.findViewById(R.id.history_ll), "清空搜索历史");
		confirm();
		assertEquals(View.GONE, search.findViewById(R.id.history_ll).getVisibility());
		// Typing and erasing a character runs the empty-box handling again, which now finds no
		// history rows, and the confirm dialog has closed.
		box.setText("x");
		box.setText("");
		assertEquals(0, history.getAdapter().getCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
