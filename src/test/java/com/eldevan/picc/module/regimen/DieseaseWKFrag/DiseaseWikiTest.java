/*
 * Walks the disease wiki under Robolectric: the body and department picker, disease lists by
 * position and by department, disease search, and disease and symptom pages. Expected content is
 * fetched from the test server through RegimenTestData (ask, get, ids, serverCount) and compared
 * with what the screens show. DiseaseManager and SearchHistoryManager are shared singletons whose
 * fields the tests read for paging, selection and chosen ids. The navigation helpers chain
 * together: openPosition and openDepartment end on the list screen that follow() returns, and
 * openFirstBellyDisease builds on openPosition.
 */
package com.eldevan.picc.module.regimen.DieseaseWKFrag;

import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.confirm;
import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.rows;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.settleUntil;
import static com.eldevan.picc.AppTestSupport.started;
import static com.eldevan.picc.AppTestSupport.text;
import static com.eldevan.picc.AppTestSupport.texts;
import static com.eldevan.picc.AppTestSupport.toast;
import static com.eldevan.picc.module.regimen.RegimenTestData.ask;
import static com.eldevan.picc.module.regimen.RegimenTestData.collectAndShare;
import static com.eldevan.picc.module.regimen.RegimenTestData.collected;
import static com.eldevan.picc.module.regimen.RegimenTestData.fromHome;
import static com.eldevan.picc.module.regimen.RegimenTestData.get;
import static com.eldevan.picc.module.regimen.RegimenTestData.ids;
import static com.eldevan.picc.module.regimen.RegimenTestData.serverCount;
import static com.eldevan.picc.module.regimen.RegimenTestData.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;

import app.health.DiseaseManager;
import app.health.SearchHistoryManager;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_SaosonDiseaseData;
import com.eldevan.picc.VO.S_SearchHistory;
import com.eldevan.picc.VO.S_symIntroductionData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The body picker, diseases by position and by department, disease search, disease and symptom pages. */
@RunWith(RobolectricTestRunner.class)
public class DiseaseWikiTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	/**
	 * Maps DiseaseManager's selectedIndex into the position string array, so the check is of which
	 * area the tap recorded rather than of any text on screen.
	 */
	static String chosenPosition(View v)
	{
		return v.getResources().getStringArray(R.array.position)[DiseaseManager.getInstance().selectedIndex];
	}

	/**
	 * The area is a view id in the picker's position fragment, such as R.id.belly. The position
	 * list of the screen that opens is returned.
	 */
	static PosDepartmentList openPosition(int area) throws Exception
	{
		MainBodyAndDepActivity picker = (MainBodyAndDepActivity) fromHome(R.id.health_wikipedia);
		picker.posDepartmentList.getView().findViewById(area).performClick();
		settle();
		return ((MainPosAndDepActivity) follow()).posDepartmentList;
	}

	static List<S_SaosonDiseaseData> diseases(PullToRefreshListView list)
	{
		return rows(list.getRefreshableView(), S_SaosonDiseaseData.class);
	}

	/** The ids of the rows, checked to hold no repeats. */
	static List<Integer> idsOf(List<S_SaosonDiseaseData> rows)
	{
		List<Integer> ids = new ArrayList<Integer>();
		for (S_SaosonDiseaseData d : rows)
			ids.add(d.Id);
		// Comparing the size with a HashSet of the same ids catches a page appended twice, and the
		// message lists every id.
		assertEquals("repeated rows " + ids, ids.size(), new HashSet<Integer>(ids).size());
		return ids;
	}

	static DiseaseDetailBaseActivity openFirstBellyDisease() throws Exception
	{
		PosDepartmentList positions = openPosition(R.id.belly);
		tapRow(positions.lv_right.getRefreshableView(), S_SaosonDiseaseData.class, 0);
		return (DiseaseDetailBaseActivity) follow();
	}

	static MainFocusOnSortAct openDepartment(String parent, String child) throws Exception
	{
		MainBodyAndDepActivity picker = (MainBodyAndDepActivity) fromHome(R.id.health_wikipedia);
		picker.keshitext.performClick();
		settle();
		DisByDepartment departments = picker.disByDepartment;
		tapRow(departments.lv_left, String.class, rows(departments.lv_left, String.class).indexOf(parent));
		tapRow(departments.lv_right, String.class, rows(departments.lv_right, String.class).indexOf(child));
		return (MainFocusOnSortAct) follow();
	}

	@Test
	public void bodyPickerOpensTheDiseasesOfTheTappedAreaOnBothSidesAndTheHead() throws Exception
	{
		MainBodyAndDepActivity picker = (MainBodyAndDepActivity) fromHome(R.id.health_wikipedia);
		View body = picker.posDepartmentList.getView();
		click(body, R.id.belly);
		started(MainPosAndDepActivity.class);
		assertEquals("腹部", chosenPosition(body));

		// posandneg_btn flips the figure to its back view, where man_loin records 腰部. A second
		// flip returns to the front.
		body.findViewById(R.id.posandneg_btn).performClick();
		assertEquals(View.VISIBLE, body.findViewById(R.id.back).getVisibility());
		assertEquals(View.GONE, body.findViewById(R.id.front).getVisibility());
		click(body, R.id.man_loin);
		started(MainPosAndDepActivity.class);
		assertEquals("腰部", chosenPosition(body));

		body.findViewById(R.id.posandneg_btn).performClick();
		assertEquals(View.VISIBLE, body.findViewById(R.id.front).getVisibility());
		// The head opens an enlarged head view, whose areas, such as the ear, are tapped next.
		body.findViewById(R.id.head).performClick();
		assertEquals(View.VISIBLE, body.findViewById(R.id.head_big).getVisibility());
		click(body, R.id.man_ear);
		PosDepartmentList positions = ((MainPosAndDepActivity) follow()).posDepartmentList;
		assertEquals("耳", chosenPosition(body));
		// the opened page lists that position's diseases, as the server finds them
		Object page = ask("/DataCenter/Disease/_search", "listtype=position&id=0&Page=1&Size=20&keyword=" + URLEncoder.encode("耳", "UTF-8"));
		List<Integer> shown = idsOf(diseases(positions.lv_right));
		assertFalse(shown.isEmpty());
		assertEquals(ids(page), shown);
	}

	@Test
	public void positionPagesAppendUntilTheEndAndAnotherPositionStartsAfresh() throws Exception
	{
		PosDepartmentList positions = openPosition(R.id.belly);
		PullToRefreshListView right = positions.lv_right;
		List<Integer> first = idsOf(diseases(right));
		// The first page of a position holds 20 rows.
		assertEquals(20, first.size());
		// the tapped position stays the marked one on the left
		assertEquals(6, DiseaseManager.getInstance().selectedTab);
		// The pull is accepted while more pages may remain, and the second page is appended after
		// the first 20 rows unchanged.
		assertTrue(right.onPullReleased(false));
		settle();
		List<Integer> all = idsOf(diseases(right));
		assertTrue(all.size() > 20);
		assertEquals(first, all.subList(0, 20));
		// the next page is empty: nothing is added and paging stops
		assertTrue(right.onPullReleased(false));
		settle();
		assertEquals(all.size(), diseases(right).size());
		assertTrue(DiseaseManager.getInstance().hasNoMoreDepartments);

		// Left row 4 switches position. Its list fits in fewer than 20 rows, so the end flag is
		// reset and a pull-up is refused.
		tapRow(positions.lv_left, String.class, 4);
		List<S_SaosonDiseaseData> chest = diseases(right);
		assertFalse(chest.isEmpty());
		assertTrue(chest.size() < 20);
		assertFalse(DiseaseManager.getInstance().hasNoMoreDepartments);
		assertFalse(right.onPullReleased(false));

		// The tap stores the row's id as the current disease id before the detail page starts.
		tapRow(right.getRefreshableView(), S_SaosonDiseaseData.class, 0);
		started(DiseaseDetailBaseActivity.class);
		assertEquals(chest.get(0).Id, DiseaseManager.getInstance().getDiseaseId());
	}

	@Test
	public void departmentsListTheTopLevelAndTheirSubDepartments() throws Exception
	{
		MainBodyAndDepActivity picker = (MainBodyAndDepActivity) fromHome(R.id.health_wikipedia);
		picker.keshitext.performClick();
		settle();
		DisByDepartment departments = picker.disByDepartment;
		// The expected lists come from the server's flat category array. Top-level entries have
		// ParentID 0, and the right list starts with the children of the first entry in that
		// array.
		JSONArray all = (JSONArray) ask("/ask/Category/", null);
		List<String> top = new ArrayList<String>();
		List<String> ofFirst = new ArrayList<String>();
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getInt("ParentID") == 0)
				top.add(all.getJSONObject(i).getString("Name"));
		int firstId = all.getJSONObject(0).getInt("CategoryId");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getInt("ParentID") == firstId)
				ofFirst.add(all.getJSONObject(i).getString("Name"));
		assertEquals(top, rows(departments.lv_left, String.class));
		assertEquals(ofFirst, rows(departments.lv_right, String.class));
		// a department without sub-departments lists itself
		tapRow(departments.lv_left, String.class, top.indexOf("儿科"));
		assertEquals("[儿科]", rows(departments.lv_right, String.class).toString());
		tapRow(departments.lv_right, String.class, 0);
		started(MainFocusOnSortAct.class);
		// Opening a sub-department stores its name as the keyword filter and its id, 4 for 儿科, as
		// the follow id.
		assertEquals("儿科", DiseaseManager.getInstance().getKeywordFilter());
		assertEquals(4, DiseaseManager.getInstance().getFollowDiseaseId());
	}

	@Test
	public void aDepartmentsListShowsItsDiseasesByAttentionAndOpensThem() throws Exception
	{
		MainFocusOnSortAct list = openDepartment("内科", "消化内科");
		assertEquals("消化内科", text(list, R.id.title));
		// 消化内科 is queried with listtype=cabout and id 11 for the first page of 20.
		Object page = ask("/DataCenter/Disease/_search", "listtype=cabout&Page=1&Size=20&id=11");
		List<Integer> shown = idsOf(diseases(list.guanzhuduListView));
		assertEquals(ids(page), shown);
		// all of it fits one page: a pull-up asks for nothing more
		list.guanzhuduListView.onPullReleased(false);
		// A fixed 1500 ms advance gives any delayed load time to run. followPage staying at 1
		// shows no second page was asked for.
		AppTestSupport.advance(1500);
		assertEquals(1, DiseaseManager.getInstance().followPage);
		assertEquals(shown.size(), diseases(list.guanzhuduListView).size());

		tapRow(list.guanzhuduListView.getRefreshableView(), S_SaosonDiseaseData.class, 2);
		started(DiseaseDetailBaseActivity.class);
		// The cast unboxes the Integer, so assertEquals compares two ints instead of an Integer
		// with an int.
		assertEquals((int) shown.get(2), DiseaseManager.getInstance().getDiseaseId());
	}

	@Test
	public void searchPagesRefusesAnEmptyKeywordAndReusesAndClearsItsHistory() throws Exception
	{
		MainBodyAndDepActivity picker = (MainBodyAndDepActivity) fromHome(R.id.health_wikipedia);
		click(picker, R.id.top_search_img);
		DiseaseSearchActivity search = (DiseaseSearchActivity) follow();
		settleUntil(() -> search.inputManager != null); // the keyboard comes up after 200 ms
		// A search action on an empty box is refused with the keywordnull toast, and no result
		// list is stored.
		search.edit_text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals(search.getString(R.string.keywordnull), toast());
		assertTrue(DiseaseManager.getInstance().getAnalysisList().isEmpty());

		search.edit_text.setText("痛");
		search.btnConfirm.performClick();
		settle();
		PullToRefreshListView results = search.lvQuestionlist;
		// Results page like the position lists: 20 first, more after a pull-up, then no growth
		// once dataLoaded marks the end.
		assertEquals(20, diseases(results).size());
		assertTrue(results.onPullReleased(false));
		settle();
		List<Integer> all = idsOf(diseases(results));
		assertTrue(all.size() > 20);
		assertTrue(results.onPullReleased(false));
		settle();
		assertEquals(all.size(), diseases(results).size());
		assertTrue(DiseaseManager.getInstance().dataLoaded);
		// a new search pages again
		search.edit_text.setText("腹");
		search.edit_text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals(20, diseases(results).size());
		assertTrue(results.onPullReleased(false));
		settle();
		assertTrue(diseases(results).size() > 20);

		// an empty box shows the history, latest first; a row searches again without a new entry
		search.edit_text.setText("");
		settle();
		ListView history = (ListView) search.findViewById(R.id.questionlistHistory);
		List<String> words = new ArrayList<String>();
		for (S_SearchHistory h : rows(history, S_SearchHistory.class))
			words.add(h.history);
		// Each keyword is kept once, newest first. Rerunning 痛 from the history shows its first
		// page again without adding a third entry.
		assertEquals("[腹, 痛]", words.toString());
		tapRow(history, S_SearchHistory.class, 1);
		assertEquals("痛", search.edit_text.getText().toString());
		assertEquals(all.subList(0, 20), idsOf(diseases(results)));
		assertEquals(2, SearchHistoryManager.getInstance().getHistories().size());

		// clearing asks first, then drops this screen's history only
		SearchHistoryManager.getInstance().hasMethod("dietplan");
		SearchHistoryManager.getInstance().hasMethodBoxed("米饭");
		search.edit_text.setText("");
		settle();
		// myfootView is the clear-history footer, and confirm() accepts the dialog it raises.
		search.findViewById(R.id.myfootView).performClick();
		confirm();
		assertEquals(View.GONE, search.history_ll.getVisibility());
		// hasMethod selects which screen's history getHistories reads. The disease history is now
		// empty, while the dietplan one keeps 米饭, added through hasMethodBoxed.
		SearchHistoryManager.getInstance().hasMethod("disease");
		assertTrue(SearchHistoryManager.getInstance().getHistories().isEmpty());
		SearchHistoryManager.getInstance().hasMethod("dietplan");
		assertEquals(1, SearchHistoryManager.getInstance().getHistories().size());
	}

	@Test
	public void diseasePageShowsItsSectionsAndSymptomsAndCollectsAndShares() throws Exception
	{
		DiseaseDetailBaseActivity page = openFirstBellyDisease();
		int id = DiseaseManager.getInstance().getDiseaseId();
		JSONObject disease = get("/DataCenter/Disease/_get/?id=" + id);
		List<String> shown = texts(page);
		assertTrue(shown.contains("什么是" + disease.getString("Name")));
		assertTrue(shown.contains(disease.getString("DepartmentName")));
		// Treatment text stays hidden until the ll_click_fangzhi section is expanded.
		assertFalse(shown.contains(disease.getString("Treatment")));
		page.findViewById(R.id.ll_click_fangzhi).performClick();
		assertTrue(texts(page).contains(disease.getString("Treatment")));
		JSONArray symptoms = get("/DataCenter/Disease/_symptom/?id=" + id + "&size=100").getJSONArray("List");
		List<S_SaosonDiseaseData> grid = rows((AdapterView<?>) page.findViewById(R.id.zhengzhuan_gridview), S_SaosonDiseaseData.class);
		assertEquals(symptoms.length(), grid.size());
		assertEquals(symptoms.getJSONObject(0).getString("Name"), grid.get(0).Name);
		// The count shown on the page must equal serverCount for the same arguments.
		assertEquals("" + serverCount(2, id, 1), text(page, R.id.top_tv_col_num));

		// collectAndShare returns an intent whose shareurl extra must be the disease's detail URL.
		assertEquals(AppConfig.getDiseaseDetailUrl(id), collectAndShare(page, 2, id).getStringExtra("shareurl"));

		tapRow((AdapterView<?>) page.findViewById(R.id.zhengzhuan_gridview), S_SaosonDiseaseData.class, 0);
		// Tapping a symptom starts its page with the symptom's id as the id extra.
		assertEquals(grid.get(0).Id, started(SymptomDetailBaseActivity.class).getIntExtra("id", 0));
	}

	@Test
	public void symptomPageShowsItsSectionsAndSimilarSymptomsAndCollectsItself() throws Exception
	{
		DiseaseDetailBaseActivity disease = openFirstBellyDisease();
		tapRow((AdapterView<?>) disease.findViewById(R.id.zhengzhuan_gridview), S_SaosonDiseaseData.class, 0);
		SymptomDetailBaseActivity page = (SymptomDetailBaseActivity) follow();
		// mIntentID is the id the symptom page was started with.
		int id = page.mIntentID;
		JSONObject symptom = get("/DataCenter/Disease/_getsymptom/?id=" + id);
		List<String> shown = texts(page);
		assertTrue(shown.contains("什么是" + symptom.getString("Name")));
		assertTrue(shown.contains(symptom.getString("Name") + "类似症状鉴别"));
		ListView similar = (ListView) page.findViewById(R.id.disease_Analysis_GridView);
		List<S_symIntroductionData> rows = rows(similar, S_symIntroductionData.class);
		// The similar list must match the server's analyse search for this id, both in size and in
		// its first id.
		Object server = ask("/DataCenter/Disease/_search", "listtype=analyse&page=1&size=20&id=" + id);
		assertFalse(rows.isEmpty());
		assertEquals(ids(server).size(), rows.size());
		assertEquals((int) ids(server).get(0), rows.get(0).Id);
		// the similar ones are symptoms themselves
		assertEquals(rows.get(0).Name, get("/DataCenter/Disease/_getsymptom/?id=" + rows.get(0).Id).getString("Name"));
		assertEquals("" + serverCount(2, id, 2), text(page, R.id.top_search_text_1));

		assertEquals(AppConfig.getSymptomDetailUrl(id), collectAndShare(page, 2, id).getStringExtra("shareurl"));
		// Acting on the symptom must leave the disease it was opened from uncollected.
		assertFalse(collected(2, DiseaseManager.getInstance().getDiseaseId()));

		tapRow(similar, S_symIntroductionData.class, 0);
		assertEquals(rows.get(0).Id, started(SymptomDetailBaseActivity.class).getIntExtra("id", 0));
	}
}
