/*
 * Drives the drug guide screens from the health home under Robolectric and checks each screen
 * against what the test server returns for the same requests. openFirstClass is the shared way in
 * for two tests: it expands group 0, looks up the first group's id and its first class's name from
 * the server, and clicks that class to reach the drug list. The tests read the selected class id,
 * search text, page number and medicine id back from the HealthInfoRepo singleton after each
 * navigation. drugIds reads a list's drug rows and fails on any repeated id, so every paging check
 * also catches duplicated rows.
 */
package com.eldevan.picc.module.regimen.DrugGuide;

import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.rows;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.started;
import static com.eldevan.picc.AppTestSupport.text;
import static com.eldevan.picc.AppTestSupport.texts;
import static com.eldevan.picc.module.regimen.RegimenTestData.ask;
import static com.eldevan.picc.module.regimen.RegimenTestData.collectAndShare;
import static com.eldevan.picc.module.regimen.RegimenTestData.fromHome;
import static com.eldevan.picc.module.regimen.RegimenTestData.get;
import static com.eldevan.picc.module.regimen.RegimenTestData.serverCount;
import static com.eldevan.picc.module.regimen.RegimenTestData.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.ListView;

import app.health.HealthInfoRepo;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_druglist;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drug guide, a class's drugs and a drug's page, from the health home. */
@RunWith(RobolectricTestRunner.class)
public class DrugGuideTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	/** Opens the guide, expands the first group and taps its first class. */
	static MainDrugListAct openFirstClass() throws Exception
	{
		MainDrugGuideAct guide = (MainDrugGuideAct) fromHome(R.id.health_medication);
		ExpandableListView groups = guide.mExpandList.getRefreshableView();
		groups.expandGroup(0);
		settle();
		// The group id comes from the server's top-level list (id=0, first page of 10), and the
		// class name from that group's list fetched with size=100, so the click targets a row the
		// expanded group should show.
		int group = get("/tc/health/getDrugClassList?id=0&page=1&size=10").getJSONObject("attributes").getJSONArray("list").getJSONObject(0).getInt("id");
		AppTestSupport.click(groups, get("/tc/health/getDrugClassList?id=" + group + "&page=1&size=100").getJSONObject("attributes")
				.getJSONArray("list").getJSONObject(0).getString("name"));
		// follow returns the screen the click started; the cast fails the test if a class tap
		// opened anything other than the drug list.
		return (MainDrugListAct) follow();
	}

	/**
	 * Returns the drugId of each S_druglist row that rows() yields, in order, and fails with the
	 * ids in the message if one repeats, e.g. [5, 9, 5] has size 3 but only 2 distinct ids.
	 */
	static List<Integer> drugIds(ListView list)
	{
		List<Integer> ids = new ArrayList<Integer>();
		for (S_druglist d : rows(list, S_druglist.class))
			ids.add(d.drugId);
		assertEquals("repeated rows " + ids, ids.size(), new HashSet<Integer>(ids).size());
		return ids;
	}

	@Test
	public void guideShowsTheGroupsAndTheirClassesAndAClassOpensItsDrugs() throws Exception
	{
		MainDrugGuideAct guide = (MainDrugGuideAct) fromHome(R.id.health_medication);
		ExpandableListView groups = guide.mExpandList.getRefreshableView();
		JSONArray top = get("/tc/health/getDrugClassList?id=0&page=1&size=10").getJSONObject("attributes").getJSONArray("list");
		// One expandable group is expected per entry of the server's top-level list.
		assertEquals(top.length(), groups.getExpandableListAdapter().getGroupCount());
		// Index 1 is used so a group other than the first is covered; the server must hold at
		// least two groups and the group at least two classes.
		JSONObject second = top.getJSONObject(1);
		JSONArray classes = get("/tc/health/getDrugClassList?id=" + second.getInt("id") + "&page=1&size=100").getJSONObject("attributes").getJSONArray("list");
		groups.expandGroup(1);
		settle();
		List<String> shown = texts(groups);
		assertTrue(shown.contains(second.getString("name")));
		assertTrue(shown.contains(classes.getJSONObject(1).getString("name")));
		AppTestSupport.click(groups, classes.getJSONObject(1).getString("name"));
		started(MainDrugListAct.class);
		// Both stored values must match class row 1, so a click that lands on a neighbouring row
		// fails here.
		assertEquals(classes.getJSONObject(1).getInt("id"), HealthInfoRepo.getInstance().getDrugCategoryId());
		assertEquals(classes.getJSONObject(1).getString("name"), HealthInfoRepo.getInstance().getSearchText());
	}

	@Test
	public void classListShowsItsDrugsAndPullUpAppendsUntilTheEnd() throws Exception
	{
		MainDrugListAct list = openFirstClass();
		int classId = HealthInfoRepo.getInstance().getDrugCategoryId();
		ListView rows = list.drug_list.getRefreshableView();
		List<Integer> first = drugIds(rows);
		// The first page holds 20 drugs, the size=20 used by getDrugList; the class must have at
		// least 20.
		assertEquals(20, first.size());
		JSONObject drug = get("/DataCenter/Medicine/_get/" + first.get(0));
		List<String> shown = texts(rows);
		assertTrue(shown.contains(drug.getString("NormalName")));
		// The price is shown as Minprice, a dash and Maxprice, e.g. "3.5-12".
		assertTrue(shown.contains(drug.getString("Minprice") + "-" + drug.getString("Maxprice")));

		// onPullReleased(false) is the pull-up that asks for the next page; true means the list
		// took the pull.
		assertTrue(list.drug_list.onPullReleased(false));
		settle();
		List<Integer> all = drugIds(rows);
		// The expected total is 20 plus the server's page 2 length, e.g. 20 + 7 = 27; the subList
		// check below proves page 1 stayed in place and page 2 was appended after it.
		assertEquals(get("/tc/health/getDrugList?id=" + classId + "&page=2&size=20").getJSONObject("attributes").getJSONArray("list").length() + 20,
				all.size());
		assertEquals(first, all.subList(0, 20));
		// a short page was the last: a further pull asks for nothing
		AppTestSupport.advance(1500);
		list.drug_list.onPullReleased(false);
		AppTestSupport.advance(1500);
		// drugPageNo stays at 2, so no page 3 was requested, and the rows are unchanged.
		assertEquals(2, HealthInfoRepo.getInstance().drugPageNo);
		assertEquals(all, drugIds(rows));

		// tapRow counts only S_druglist rows, so index 21 is the 22nd drug, which sits on page 2;
		// that page must hold at least two drugs.
		tapRow(rows, S_druglist.class, 21);
		started(MainDrugDetail.class);
		// The cast turns the Integer into an int so assertEquals gets two ints rather than an
		// ambiguous mix of Integer and int.
		assertEquals((int) all.get(21), HealthInfoRepo.getInstance().getMedicineId());
	}

	@Test
	public void drugPageShowsItsSectionsAndDiseasesAndCollectsAndShares() throws Exception
	{
		MainDrugListAct list = openFirstClass();
		tapRow(list.drug_list.getRefreshableView(), S_druglist.class, 0);
		MainDrugDetail page = (MainDrugDetail) follow();
		int id = HealthInfoRepo.getInstance().getMedicineId();
		JSONObject drug = get("/DataCenter/Medicine/_get/" + id);
		// The disease endpoint answers with a bare JSON array, so ask is used here instead of get,
		// which casts to JSONObject.
		JSONArray diseases = (JSONArray) ask("/DataCenter/Medicine/_disease/" + id, null);
		assertEquals(drug.getString("NormalName"), text(page, R.id.drug_name));
		assertEquals(drug.getString("Minprice") + "-" + drug.getString("Maxprice"), text(page, R.id.true_price));
		// Only the first disease's name is checked, with contains, so the field may hold more text
		// around it.
		assertTrue(text(page, R.id.disease_zhenzh).contains(diseases.getJSONObject(0).getString("DiseaseName")));
		assertEquals(drug.getJSONObject("Expend").getString("YONGFYL"), text(page, R.id.disease_yongf));
		// serverCount(3, id, 1) is the drug's collect counter on the server; prefixing "" turns it
		// into the string the view shows, e.g. 4 gives "4".
		assertEquals("" + serverCount(3, id, 1), text(page, R.id.top_tv_col_num));

		// The share screen's intent must carry the detail URL built from this medicine id.
		assertEquals(AppConfig.getMedicineDetailUrl(id), collectAndShare(page, 3, id).getStringExtra("shareurl"));
	}
}
