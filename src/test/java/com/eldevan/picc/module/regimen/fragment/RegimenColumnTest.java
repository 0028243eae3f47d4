/*
 * Drives the health-information column opened from the home shortcut and an article's page,
 * checking both against the test server. list() finds a tab's pull-to-refresh list inside the
 * fragment at that view-pager position, and rows() reads its S_healthListItem rows; tests use tab
 * indexes 0 to 4. The first test visits every tab, pages tab 0 up and then back down, and taps its
 * banner; the second opens the first article, compares its counters with serverCount, toggles
 * collecting as guest and then logged in, and shares.
 */
package com.eldevan.picc.module.regimen.fragment;

import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.fragment;
import static com.eldevan.picc.AppTestSupport.loginFreshUser;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.started;
import static com.eldevan.picc.AppTestSupport.text;
import static com.eldevan.picc.AppTestSupport.toast;
import static com.eldevan.picc.module.regimen.RegimenTestData.fromHome;
import static com.eldevan.picc.module.regimen.RegimenTestData.get;
import static com.eldevan.picc.module.regimen.RegimenTestData.serverCount;
import static com.eldevan.picc.module.regimen.RegimenTestData.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;

import app.health.HealthInfoRepo;
import app.health.HealthManager;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_healthListItem;
import com.eldevan.picc.module.login.MainLogin;
import com.eldevan.picc.module.login.WeiboShare.WBShareActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The health-information column and an article's page, from the health home. */
@RunWith(RobolectricTestRunner.class)
public class RegimenColumnTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	/**
	 * The list is looked up by id section_list inside the view of the fragment the viewpager holds
	 * at position tab.
	 */
	static PullToRefreshListView list(RegimenFragmentActivity column, int tab)
	{
		return (PullToRefreshListView) fragment(column, R.id.viewpager, tab).getView().findViewById(R.id.section_list);
	}

	static List<S_healthListItem> rows(PullToRefreshListView list)
	{
		return AppTestSupport.rows(list.getRefreshableView(), S_healthListItem.class);
	}

	@Test
	public void eachTabShowsItsOwnSectionAndPullUpAppendsTheNextPage() throws Exception
	{
		RegimenFragmentActivity column = (RegimenFragmentActivity) fromHome(R.id.diet_zixun);
		// Each tab's row count is kept so the test can later check that paging tab 0 left the
		// other sections alone.
		int[] sizes = new int[5];
		// Tabs are clicked from 4 down to 0, so tab 0 ends up selected, ready for the paging
		// checks below.
		for (int tab = 4; tab >= 0; tab--)
		{
			column.findViewById(new int[] { R.id.btnFragment0, R.id.btnFragment1, R.id.btnFragment2, R.id.btnFragment3,
					R.id.btnFragment4 }[tab]).performClick();
			settle();
			List<S_healthListItem> rows = rows(list(column, tab));
			assertFalse("tab " + tab, rows.isEmpty());
			for (S_healthListItem row : rows)
				assertEquals(tab + 1, row.type);
			sizes[tab] = rows.size();
		}
		// 养生 has more than a page: pull-up appends the rest once, then there is nothing more to ask
		assertEquals(20, sizes[0]);
		// onPullReleased(false) below is a pull-up for the next page; at 344 true is a pull-down
		// that refreshes.
		PullToRefreshListView yangsheng = list(column, 0);
		assertTrue(yangsheng.onPullReleased(false));
		settle();
		List<S_healthListItem> all = rows(yangsheng);
		assertTrue(all.size() > 20);
		// HashSet.add returns false on a repeat, so the failure names the repeated id.
		HashSet<Integer> ids = new HashSet<Integer>();
		for (S_healthListItem row : all)
			assertTrue("repeated " + row.id, ids.add(row.id));
		AppTestSupport.advance(1500);
		assertTrue(yangsheng.onPullReleased(false));
		// Waits until the list leaves its refreshing state rather than for a fixed time;
		// yangshengPage then must still be 2 and the row count unchanged.
		AppTestSupport.settleUntil(() -> !yangsheng.isRefreshing());
		assertEquals(2, HealthInfoRepo.getInstance().yangshengPage);
		assertEquals(all.size(), rows(yangsheng).size());
		// that pull ended, so a pull down is taken and starts over at page 1
		assertTrue(yangsheng.onPullReleased(true));
		settle();
		// The pull-down restarts at page 1, so the list drops back to the first 20 rows.
		assertEquals(20, rows(yangsheng).size());
		// the other sections kept their own lists
		assertEquals(sizes[1], rows(list(column, 1)).size());
		// Type 2 at the top confirms tab 1 still shows its own section and not tab 0's rows.
		assertEquals(2, rows(list(column, 1)).get(0).type);

		// the section's banner shows its ads; tapping one opens its article
		Gallery banner = (Gallery) ((View) yangsheng.getParent()).findViewById(R.id.section_gallery);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The first ad of the tid=1 list is taken as the banner's selected item; its insuredId
		// yields the article URL that HealthManager's remark must hold after the tap.
		JSONObject ad = get("/tc/product/getAdListByType?tid=1").getJSONObject("attributes").getJSONArray("adList").getJSONObject(0);
		banner.getSelectedView().performClick();
		settle();
		started(MainHealthActicleDetail.class);
		assertEquals(AppConfig.getInformationUrl(ad.getInt("insuredId")), HealthManager.getInstance().getRemark());
	}

	@Test
	public void articlePageLoadsTheArticleShowsTheServersCountsAndCollectsAfterLogin() throws Exception
	{
		RegimenFragmentActivity column = (RegimenFragmentActivity) fromHome(R.id.diet_zixun);
		S_healthListItem first = rows(list(column, 0)).get(0);
		tapRow(list(column, 0).getRefreshableView(), S_healthListItem.class, 0);
		MainHealthActicleDetail page = (MainHealthActicleDetail) follow();
		// The article is loaded in the page's web view from the row's id, e.g. id 12 gives
		// getInformationUrl(12).
		assertEquals(AppConfig.getInformationUrl(first.id), shadowOf(page.mWebView).getLastLoadedUrl());
		// Type 1 is article; counter 1 is collects, shown in top_tv_col_num, and counter 2 is
		// shares, shown in top_search_text_1.
		int collects = serverCount(1, first.id, 1);
		assertEquals("" + collects, text(page, R.id.top_tv_col_num));
		assertEquals("" + serverCount(1, first.id, 2), text(page, R.id.top_search_text_1));

		// a guest is sent to the login screen
		click(page, R.id.top_search_text);
		started(MainLogin.class);
		loginFreshUser();
		click(page, R.id.top_search_text);
		assertEquals("收藏成功", toast());
		// Each tap toggles: the first adds one to the server's collect count and the next takes it
		// away again.
		assertEquals(collects + 1, serverCount(1, first.id, 1));
		click(page, R.id.top_search_text);
		assertEquals("取消收藏", toast());
		assertEquals(collects, serverCount(1, first.id, 1));

		// shares go through the stand-ins: WeChat isn't installed, Weibo gets the article
		page.findViewById(R.id.LL_share_top).performClick();
		page.wechat.performClick();
		settle();
		assertEquals("您还未安装微信相关应用", toast());
		page.weibo.performClick();
		settle();
		Intent weibo = started(WBShareActivity.class);
		// The Weibo intent carries the article's URL and the row's title as its shareurl and title
		// extras.
		assertEquals(AppConfig.getInformationUrl(first.id), weibo.getStringExtra("shareurl"));
		assertEquals(first.title, weibo.getStringExtra("title"));
	}
}
