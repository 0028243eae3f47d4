/*
 * Starts the app at home and checks the in-app web page and five small pages. web() accepts a
 * plain WebView or a pull-to-refresh wrapper under the id ask_webview, and client() fetches the
 * WebViewClient Robolectric recorded on it, so the tests call that client's callbacks by hand to
 * play out loads, errors and link taps. The second test opens each PageEnum page through
 * PageNavigator and taps one view to see whether the page finishes.
 */
package com.eldevan.picc.module.ui;

import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.nextStarted;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.startApp;
import static com.eldevan.picc.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.R;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.module.ProduceIntro.MainWebViewActivity;
import com.eldevan.picc.module.homePage.MainActivity;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.widget.viewflow.ViewFlow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The in-app web page and the small pages, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	private static WebView web(Activity a)
	{
		View v = a.findViewById(R.id.ask_webview);
		// Layouts use ask_webview either for a WebView itself or for a PullToRefreshBase wrapping
		// one; any other view type fails the cast.
		return v instanceof WebView ? (WebView) v : (WebView) ((PullToRefreshBase) v).getRefreshableView();
	}

	private static WebViewClient client(Activity a)
	{
		// The shadow returns the client the page registered, so its callbacks run exactly as the
		// page set them up.
		return shadowOf(web(a)).getWebViewClient();
	}

	/** Home banner → product page → a link on it opens the in-app web page, with its states and the dialer. */
	@Test
	public void webPageOpensTheLinkItIsHandedWithItsStates() throws Exception
	{
		MainActivity home = startApp();
		ViewFlow banner = (ViewFlow) home.findViewById(R.id.produce_viewpager);
		banner.getSelectedView().performClick();
		settle();
		Activity product = follow();
		assertTrue(product instanceof MainWebViewActivity);

		String link = AppConfig.getServerRoot() + "/res/article.html?id=3";
		// A true return means the product page took the link itself, opening MainLoadUrlWeb,
		// instead of letting the WebView load it in place.
		assertTrue(client(product).shouldOverrideUrlLoading(web(product), link));
		settle();
		Activity page = follow();
		assertTrue(page instanceof MainLoadUrlWeb);
		WebView web = web(page);
		assertEquals(link, shadowOf(web).getLastLoadedUrl());

		View state = page.findViewById(R.id.error_layout);
		// The callbacks run in the order started, finished, error: error_layout shows the loading
		// text, is hidden after finishing, then shows the retry text after error code -2.
		client(page).onPageStarted(web, link, null);
		settle();
		assertTrue(texts(state).contains("加载中…"));
		client(page).onPageFinished(web, link);
		settle();
		assertEquals(View.GONE, state.getVisibility());
		client(page).onReceivedError(web, -2, "unreachable", link);
		settle();
		assertTrue(texts(state).contains("网络好像出错了，点击重新加载"));

		// A tel: link is handled by starting an ACTION_DIAL intent with the same URI instead of
		// loading it.
		assertTrue(client(page).shouldOverrideUrlLoading(web, "tel:" + AppConfig.SERVICE_PHONE));
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + AppConfig.SERVICE_PHONE, dial.getDataString());
	}

	@Test
	public void smallPagesOpenWithTheirLayouts() throws Exception
	{
		MainActivity home = startApp();
		PageEnum[] pages = { PageEnum.maindevelopment, PageEnum.mainprivateDoctors, PageEnum.mainrecords,
				PageEnum.mainregimen, PageEnum.mainweightloss };
		// views[i] is the view tapped on pages[i]: the first page's back button, and private_img
		// on the other four.
		int[] views = { R.id.LL_click_back, R.id.private_img, R.id.private_img, R.id.private_img, R.id.private_img };
		for (int i = 0; i < pages.length; i++)
		{
			PageNavigator.navigateToPage(home, pages[i]);
			Activity page = follow();
			assertEquals(pages[i].getClz(), page.getClass());
			View back = page.findViewById(views[i]);
			assertNotNull(back);
			// Each tap should finish its page, except on the regimen page.
			back.performClick();
			// the regimen page's image has no action
			assertEquals(pages[i] != PageEnum.mainregimen, page.isFinishing());
		}
		// Home must survive all five navigations.
		assertFalse(home.isFinishing());
	}
}
