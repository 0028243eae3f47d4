package com.eldevan.picc.module.ui;

import static com.eldevan.picc.AppTestSupport.advance;
import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.launch;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_JpushData;
import com.eldevan.picc.module.homePage.MainActivity;
import com.eldevan.picc.utility.ContextUtil;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: splash, the guide/home decision and the guide. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	private SharedPreferences marks()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0);
	}

	/** First start: the layout inflates with its views, the server's new welcome images lead to the guide and its welcome push. */
	@Test
	public void newWelcomeImagesOpenTheGuideAndPushTheWelcome() throws Exception
	{
		SplashActivity splash = launch(SplashActivity.class);
		assertTrue(texts(splash).contains("您身边的健康与保险助手"));
		// system parameters from the server reached AppConfig
		assertEquals(AppTestSupport.server().getRoot() + "/img", AppConfig.USER_IMAGES_URL);

		Activity guide = follow();
		assertTrue(guide instanceof GuideActivity);
		assertTrue(splash.isFinishing());
		assertEquals(3, ((ViewPager) guide.findViewById(R.id.viewpager)).getAdapter().getCount());

		advance(600);
		List rows = ContextUtil.getInstance().dbHelper.queryByString(S_JpushData.class, "system", "isSystem");
		assertEquals(1, rows.size());
		assertTrue(((S_JpushData) rows.get(0)).message.contains("欢迎使用安康助手"));
	}

	/** The guide's start button stores the marks and opens home; the next start goes straight home. */
	@Test
	public void guideStoresTheMarksAndTheNextStartGoesHome() throws Exception
	{
		launch(SplashActivity.class);
		GuideActivity guide = (GuideActivity) follow();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
		pages.setCurrentItem(2);
		settle();
		click(pages, "立即体验");
		assertFalse(marks().getBoolean("isFirstInAPPBootPage", true));
		assertEquals("20160601", marks().getString("GUIDEWELCOMTHREE", null));
		assertTrue(follow() instanceof MainActivity);

		launch(SplashActivity.class);
		assertTrue(follow() instanceof MainActivity);
		assertNull(follow());
	}

	/** Stored marks that differ from the server's images lead to the guide again. */
	@Test
	public void changedWelcomeImagesOpenTheGuideAgain() throws Exception
	{
		marks().edit().putBoolean("isFirstInAPPBootPage", false).putString("GUIDEWELCOMONE", "20160601")
				.putString("GUIDEWELCOMTWO", "20160601").putString("GUIDEWELCOMTHREE", "20150101").commit();
		launch(SplashActivity.class);
		assertTrue(follow() instanceof GuideActivity);
	}

	/** With no answer from the server the 3-second timer leads on: guide until it was seen, then home. */
	@Test
	public void withoutTheServerTheTimerFollowsTheStoredMark() throws Exception
	{
		AppConfig.setServerRoot("http://127.0.0.1:1");
		launch(SplashActivity.class);
		assertNull(follow());
		advance(3100);
		assertTrue(follow() instanceof GuideActivity);

		marks().edit().putBoolean("isFirstInAPPBootPage", false).commit();
		launch(SplashActivity.class);
		advance(3100);
		assertTrue(follow() instanceof MainActivity);
	}
}
