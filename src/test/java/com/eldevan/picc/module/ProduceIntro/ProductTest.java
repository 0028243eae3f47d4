/*
 * Checks product browsing under Robolectric: the home screen's products tab and its banner, the
 * product list opened from the health home, and a product's web page. Clicks are traced to the
 * product id and title kept in the HealthManager singleton. The page test checks collecting
 * against the server's counters through collectCount(), collecting first as a guest and then after
 * logging in. It then shares to WeChat and Weibo and follows the order button.
 */
package com.eldevan.picc.module.ProduceIntro;

import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.started;
import static com.eldevan.picc.AppTestSupport.text;
import static com.eldevan.picc.AppTestSupport.toast;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.clickItem;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.open;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.server;
import static com.eldevan.picc.module.ProduceIntro.InsuranceSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import app.health.HealthManager;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.module.homePage.MainActivity;
import com.eldevan.picc.module.login.MainLogin;
import com.eldevan.picc.module.login.WeiboShare.WBShareActivity;
import com.eldevan.picc.widget.viewflow.ViewFlow;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Browse the products, the product page. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Test
	public void productsTabAndHealthShortcutListProductsAndOpenTheirPage() throws Exception
	{
		ActivityController<MainActivity> home = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		click(home.get(), R.id.tab_product);
		// The tab's fragment sits in the private field productFrag, so it is reached by reflection
		// to get its view.
		Field f = MainActivity.class.getDeclaredField("productFrag");
		f.setAccessible(true);
		View tab = ((Fragment) f.get(home.get())).getView();
		AdapterView<?> grid = (AdapterView<?>) tab.findViewById(R.id.LvRecHis);
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals("少儿意外守护计划", ((S_producrmain) grid.getAdapter().getItem(0)).name);
		ViewFlow banner = (ViewFlow) tab.findViewById(R.id.produce_viewpager);
		// The banner entry at index 1 is product 3's ad image, and clicking it below sets product
		// id 3.
		assertTrue(((String) banner.getAdapter().getItem(1)).endsWith("/img/ad/product-3.png"));

		// a banner opens its product's page
		banner.getAdapter().getView(1, null, banner).performClick();
		started(MainWebViewActivity.class);
		assertEquals(3, HealthManager.getInstance().getProductId());

		// the health home's shortcut opens the same list; a product opens its page
		click(home.get(), R.id.health_information);
		ActivityController<ProduceIntroAct> list = open(home, ProduceIntroAct.class);
		grid = (AdapterView<?>) list.get().findViewById(R.id.LvRecHis);
		assertEquals(6, grid.getAdapter().getCount());
		// Grid position 2 opens product 4, whose page URL is kept as the HealthManager title.
		clickItem(grid, 2);
		open(list, MainWebViewActivity.class);
		assertEquals(4, HealthManager.getInstance().getProductId());
		assertTrue(HealthManager.getInstance().getTitle().endsWith("/res/product.html?id=4"));
	}

	/** The server's collect counter of product 4. */
	private static int collectCount() throws Exception
	{
		JSONArray counters = server("GET", "/tc/health/getStatisticsListByType", "type", "0", "beComputedId", "4")
				.getJSONObject("attributes").getJSONArray("statistics");
		for (int i = 0; i < counters.length(); i++)
			if (counters.getJSONObject(i).getInt("type") == 1)
				return counters.getJSONObject(i).getInt("qty");
		throw new AssertionError("no collect counter");
	}

	@Test
	public void productPageCollectsAfterLoginSharesAndLeadsToTheOrder() throws Exception
	{
		// A null intent starts the list screen with no extras.
		ActivityController<ProduceIntroAct> list = start(ProduceIntroAct.class, null);
		clickItem((AdapterView<?>) list.get().findViewById(R.id.LvRecHis), 2);
		ActivityController<MainWebViewActivity> page = open(list, MainWebViewActivity.class);
		WebView web = (WebView) ((com.handmark.pulltorefresh.library.extras.PullToRefreshWebView2) page.get()
				.findViewById(R.id.ask_webview)).getRefreshableView();
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/res/product.html?id=4"));

		int collects = collectCount();
		// The page shows the same count the server reports, as text.
		assertEquals("" + collects, text(page.get(), R.id.top_tv_col_num));

		// not logged in: collecting asks for the login first
		click(page.get(), R.id.top_search_text);
		started(MainLogin.class);
		AppTestSupport.loginFreshUser();
		click(page.get(), R.id.top_search_text);
		assertEquals("收藏成功", toast());
		// getCollect reports success only while product 4 is collected, so the toggle is checked
		// on the server as well as by the toast.
		assertTrue(server("GET", "/uc/member/getCollect", "pid", "4", "tid", "0").getBoolean("success"));
		// A collect adds one to the counter and the second click takes it away; for example, 7
		// becomes 8 and then 7 again.
		assertEquals(collects + 1, collectCount());
		click(page.get(), R.id.top_search_text);
		assertEquals("取消收藏", toast());
		assertFalse(server("GET", "/uc/member/getCollect", "pid", "4", "tid", "0").getBoolean("success"));
		assertEquals(collects, collectCount());

		// shares: WeChat is not installed here, Weibo gets the product from the server's detail
		click(page.get(), R.id.LL_share_top);
		// The share popup is the latest one shown, read right after clicking the share bar.
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.wechat_friend).performClick();
		assertEquals("您还未安装微信相关应用", toast());
		share.getContentView().findViewById(R.id.weibo).performClick();
		Intent weibo = started(WBShareActivity.class);
		// The Weibo title comes from the server's product detail, and the share URL adds share=1
		// to the page address.
		assertEquals("高额意外保障计划", weibo.getStringExtra("title"));
		assertTrue(weibo.getStringExtra("shareurl").endsWith("/res/product.html?id=4&share=1"));

		click(page.get(), R.id.bt_insured);
		started(MySafeguard.class);
	}
}
