/*
 * Drives the app through one scripted session and prints what each screen shows, with
 * AppTestSupport's rule resetting the app's singletons before the run and settling after it. Each
 * screen is reached by following the intent the previous one started, so the steps only work in
 * the order written. The show helper prints a screen's visible texts, or, for the home, the
 * current tab's label, the health tab's banner and that tab's texts.
 */
package com.eldevan.picc;

import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.controller;
import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.launch;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.tab;
import static com.eldevan.picc.AppTestSupport.texts;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import app.health.HealthController;

import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.module.homePage.MainActivity;
import com.eldevan.picc.module.ui.GuideActivity;
import com.eldevan.picc.module.ui.SplashActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (not a test): runs the program under Robolectric against the backend replacement
 * on a loopback port, from its launcher SplashActivity, and prints each screen it lands on with its
 * text. A first start passes the guide to the home; then the demo account (-Dstart.mobile,
 * -Dstart.password) logs in through the plans' login gate and the home is shown again with its plans.
 *
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	/**
	 * Tab labels in pager order; show indexes this array with the home pager's current item, so it
	 * needs one entry per page.
	 */
	private static final String[] TABS = { "健康", "保险", "档案", "消息", "我" };

	@Test
	public void start() throws Exception
	{
		System.out.println("backend replacement: " + AppTestSupport.server().getRoot());
		show(launch(SplashActivity.class));
		Activity shown = follow();
		show(shown);
		// Only the guide needs its last page opened, because its start button is found by its
		// shown text and lives on that page; when follow lands elsewhere, the check below decides.
		if (shown instanceof GuideActivity)
		{
			ViewPager pages = (ViewPager) shown.findViewById(R.id.viewpager);
			pages.setCurrentItem(pages.getAdapter().getCount() - 1);
			settle();
			System.out.println("-> first start: tap 立即体验 on the last guide page");
			click(pages, "立即体验");
			show(shown = follow());
		}
		if (!(shown instanceof MainActivity))
			throw new AssertionError("the start did not land on the home");
		MainActivity home = (MainActivity) shown;

		String mobile = System.getProperty("start.mobile", "13800138000");
		System.out.println("-> tap ＋ 添加健康计划 (behind the login gate), log in " + mobile);
		click(tab(home, 0), "添加健康计划");
		// The home is paused and stopped before the login screen is built, as when another screen
		// covers it; the restart, start and resume below take it back through the matching steps
		// before it is shown again.
		controller(home).pause().stop();
		Activity login = follow();
		show(login);
		((EditText) login.findViewById(R.id.input_phonenum)).setText(mobile);
		((EditText) login.findViewById(R.id.input_pass)).setText(System.getProperty("start.password", "12345678"));
		login.findViewById(R.id.logining).performClick();
		settle();
		// A successful login finishes the login screen, so isFinishing tells the two outcomes
		// apart; a failure prints the screen's texts instead of throwing.
		System.out.println(login.isFinishing() ? "-> logged in, back to the home" : "login failed: " + texts(login));
		controller(home).restart().start().resume();
		settle();
		show(home);
		System.out.println("-> tab 我");
		home.findViewById(R.id.tab_me).performClick();
		settle();
		show(home);
	}

	private static void show(Activity a)
	{
		System.out.println("== screen: " + a.getClass().getSimpleName());
		if (!(a instanceof MainActivity))
		{
			System.out.println("   " + String.join(" | ", texts(a)));
			return;
		}
		// The pager's current item selects both the label printed and the fragment whose texts are
		// collected.
		int index = ((ViewPager) a.findViewById(R.id.main_viewpager)).getCurrentItem();
		System.out.println("   tab " + TABS[index] + " (tabs: " + String.join(" ", TABS) + ")");
		if (index == 0)
		{
			// Each banner entry is cast to S_producrmain, and its name and image are printed; an
			// empty list prints only the label.
			List ads = HealthController.getInstance().getAdvertisements();
			StringBuilder banner = new StringBuilder("   banner:");
			for (Object ad : ads)
				banner.append(" [").append(((S_producrmain) ad).name).append(" ").append(((S_producrmain) ad).image).append("]");
			System.out.println(banner);
		}
		System.out.println("   " + String.join(" | ", texts(tab((MainActivity) a, index))));
	}
}
