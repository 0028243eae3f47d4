/*
 * Drives the health self-tests under Robolectric. The first test walks from the health tab into a
 * test and answers its questions one screen at a time, stepping back once, then checks the result
 * screen's score, label lists and links. The second test skips the screens: it writes answers
 * straight into HealthRepository's questions and launches the result screen to check the total.
 * Every action is followed by settle and then follow, the helpers' way of reaching the screen that
 * the action started.
 */
package com.eldevan.picc.module.HealthTest;

import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.dispatch;
import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.launch;
import static com.eldevan.picc.AppTestSupport.rows;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.startApp;
import static com.eldevan.picc.AppTestSupport.started;
import static com.eldevan.picc.AppTestSupport.tab;
import static com.eldevan.picc.AppTestSupport.text;
import static com.eldevan.picc.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import app.health.HealthRepository;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_HealthTestLabel;
import com.eldevan.picc.VO.S_ProblemTest;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.module.HealthPlan.MyHealthPlan;
import com.eldevan.picc.module.homePage.MainActivity;
import com.eldevan.picc.module.me.dietplan.MainDietPlanAct;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The self-tests from the health home and the result's score rule. */
@RunWith(RobolectricTestRunner.class)
public class SelfTestTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	private static String question(Activity page)
	{
		return text(page, R.id.textone);
	}

	/**
	 * Each answer starts a new screen (the next question, or the result after the last one), so
	 * callers must replace their reference with the returned screen.
	 */
	private static Activity answer(Activity page, int radio) throws Exception
	{
		page.findViewById(radio).performClick();
		settle();
		return follow();
	}

	/**
	 * The result splits its good labels over two adapters. This reads one adapter's rows as
	 * S_HealthTestLabel objects and keeps only their names.
	 */
	private static List<String> labels(Activity result, int grid)
	{
		List<String> out = new ArrayList<String>();
		for (S_HealthTestLabel l : rows((AdapterView<?>) result.findViewById(grid), S_HealthTestLabel.class))
			out.add(l.name);
		return out;
	}

	@Test
	public void theChosenTestsQuestionsAnswersKeptGoingBackAndTheResult() throws Exception
	{
		MainActivity home = startApp();
		View health = tab(home, 0);
		// the home's own test grid opens the test it shows
		click(health, "睡眠质量自测");
		assertEquals("300", text(follow(), R.id.manyperple));

		click(health, "健康测试");
		Activity list = follow();
		AdapterView grid = (AdapterView) list.findViewById(R.id.healthtest_listview);
		assertEquals(6, grid.getAdapter().getCount());
		// Position 1 of the six tiles is the test whose start screen shows 341. performItemClick
		// needs a row view, so one is built from the adapter.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
		settle();
		Activity start = follow();
		assertEquals("341", text(start, R.id.manyperple));
		click(start, "开始测试");

		Activity q = follow();
		assertEquals("你经常不吃早餐吗？", question(q));
		assertEquals("有时", ((RadioButton) q.findViewById(R.id.some_radio)).getText().toString());
		q = answer(q, R.id.yes_radio);
		assertEquals("你口味偏咸吗？", question(q));
		// back: the first question again, with its answer
		q.onBackPressed();
		settle();
		q = follow();
		assertEquals("你经常不吃早餐吗？", question(q));
		assertTrue(((RadioButton) q.findViewById(R.id.yes_radio)).isChecked());
		// The first question is answered yes again, then the next ones some, no and no, and the
		// fifth (sugary drinks) no. Under the rule the second test's name states, one yes and one
		// some give 7 + 3 = 10.
		q = answer(q, R.id.yes_radio);
		q = answer(q, R.id.some_radio);
		q = answer(q, R.id.no_radio);
		q = answer(q, R.id.no_radio);
		assertEquals("你经常喝含糖饮料吗？", question(q));
		Activity result = answer(q, R.id.no_radio);

		assertEquals("10", text(result, R.id.point));
		List<String> good = labels(result, R.id.result_listview);
		good.addAll(labels(result, R.id.result2_listview));
		// Three no answers give three labels across both good lists; the other two answers give
		// the two improvement rows, five in all.
		assertEquals(3, good.size());
		assertTrue(good.contains("少喝甜饮"));
		assertTrue(texts(result).contains("需要改善的方面"));
		ListView back = (ListView) result.findViewById(R.id.back_listview);
		assertEquals(2, back.getAdapter().getCount());
		click(back.getAdapter().getView(0, null, back), "展开");
		// The row is fetched again after the click so its state is read from the adapter's current
		// view of it.
		View row = back.getAdapter().getView(0, null, back);
		assertEquals(View.VISIBLE, row.findViewById(R.id.lack_move_tv).getVisibility());
		assertTrue(texts(row).contains("收起"));
		click(result, "饮食计划");
		started(MainDietPlanAct.class);
		click(result, "健康计划");
		started(MyHealthPlan.class);
	}

	@Test
	public void theScoreCountsThreeForSomeAndSevenForYes() throws Exception
	{
		launch(HealthTest.class);
		// The result screen reads the repository's questions, so the test id is set and the
		// detail-list event dispatched to load them before any choice is written.
		HealthRepository.getInstance().setDetailTestId(1);
		dispatch(EventCode.getTestDetailListByHealthTestId);
		List questions = HealthRepository.getInstance().getProblemTests();
		// Choice codes go straight into the first five question objects; 17 is the total the
		// result screen must show for them.
		int[] choices = { 1, 2, 3, 3, 0 };
		for (int i = 0; i < choices.length; i++)
			((S_ProblemTest) questions.get(i)).choice = choices[i];
		Activity result = launch(HealthTestResult.class);
		assertEquals("17", text(result, R.id.point));
	}
}
