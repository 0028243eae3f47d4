package com.eldevan.picc.module.login;

import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.launch;
import static com.eldevan.picc.AppTestSupport.loginFreshUser;
import static com.eldevan.picc.AppTestSupport.nextStarted;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.texts;
import static com.eldevan.picc.module.login.LoginTest.back;
import static com.eldevan.picc.module.login.LoginTest.extra;
import static com.eldevan.picc.module.login.LoginTest.meTab;
import static com.eldevan.picc.module.login.LoginTest.open;
import static com.eldevan.picc.module.login.LoginTest.press;
import static com.eldevan.picc.module.login.LoginTest.toast;
import static com.eldevan.picc.module.login.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.health.UserManager;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_UserData;
import com.eldevan.picc.module.homePage.MainActivity;
import com.eldevan.picc.utility.ContextUtil;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

/** Settings with log out, version check and update, message reminder and feedback (issue 8 jobs 5–8). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	static View dialog()
	{
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The positive button of the app's last dialog. */
	static void yes()
	{
		dialog().findViewById(R.id.positiveButton).performClick();
		settle();
	}

	static String get(String path) throws Exception
	{
		InputStream in = new URL(AppTestSupport.server().getRoot() + path).openStream();
		try
		{
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
		finally
		{
			in.close();
		}
	}

	@Test
	public void settingsRowsOpenTheirScreensAndLogOutEndsTheSession() throws Exception
	{
		MainActivity home = launch(MainActivity.class, extra("id", 4));
		View me = meTab(home);
		String mobile = loginFreshUser();
		String sid = UserManager.getInstance().getUserData().sid;
		click(me, "设置");
		Activity setUp = follow();
		assertTrue(setUp instanceof MySetUp);
		String[] rows = { "消息提醒", "修改密码", "意见反馈", "关于我们" };
		Class<?>[] screens = { MesageReminder.class, ChangePassword.class, SuggestBack.class, AboutMe.class };
		for (int i = 0; i < rows.length; i++)
		{
			click(setUp.findViewById(R.id.LL_myset), rows[i]);
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
		assertTrue(get("/uc/member/getCollectList?tid=0&sid=" + sid).contains("\"success\":true"));

		click(setUp.findViewById(R.id.LL_myset), "退出登录");
		yes();
		assertTrue(setUp.isFinishing());
		assertNull(UserManager.getInstance().getUserData());
		assertTrue(ContextUtil.getInstance().dbHelper.queryAll(S_UserData.class).isEmpty());
		// the logout request carried the session, which the server no longer takes
		assertTrue(get("/uc/member/getCollectList?tid=0&sid=" + sid).contains("\"messageCode\":\"403\""));

		back(home);
		assertTrue(texts(me).contains("登录 / 注册"));
		assertFalse(texts(me).contains(mobile));
	}

	@Test
	public void upToDateSaysSo() throws Exception
	{
		Activity setUp = launch(MySetUp.class);
		assertEquals("已是最新版本", ((TextView) setUp.findViewById(R.id.udaptID)).getText().toString());
		assertEquals(View.GONE, setUp.findViewById(R.id.iv_arrow_version).getVisibility());
		PopupWindow said = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(said.isShowing());
		assertTrue(texts(said.getContentView()).contains("已是最新版本"));
		// the row toggles that note; no download is offered
		press(setUp, R.id.mRelatID05);
		assertFalse(said.isShowing());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aNewerVersionIsDownloadedWithANotificationAndAnInstallPrompt() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppTestSupport.server().setVersion("1.2.0", 2);
		File apk = new File(Environment.getExternalStorageDirectory(), "安康助手_1.2.0.apk");
		try
		{
			// the "me" tab's check is what the settings screen shows
			MainActivity home = launch(MainActivity.class, extra("id", 4));
			assertEquals(View.VISIBLE, meTab(home).findViewById(R.id.versionTip).getVisibility());
			click(meTab(home), "设置");
			Activity setUp = open(home);
			assertEquals("点击更新！", ((TextView) setUp.findViewById(R.id.udaptID)).getText().toString());
			press(setUp, R.id.mRelatID05);
			click(dialog(), "马上更新");
			for (int i = 0; i < 100 && !apk.isFile(); i++)
				settle();
			settle();
			assertTrue(apk.length() > 0);
			assertEquals(get("/res/ankang-helper.apk").length(), new Scanner(apk, "UTF-8").useDelimiter("\\A").next().length());

			NotificationManager nm = (NotificationManager) setUp.getSystemService(Context.NOTIFICATION_SERVICE);
			android.app.Notification done = shadowOf(nm).getNotification(0);
			assertTrue(texts(done.contentView.apply(setUp, null)).contains("下载完成:安康助手1.2.0"));
			done.contentIntent.send();
			settle();
			assertTrue(texts(dialog()).contains("是否安装:安康助手_1.2.0.apk"));
			yes();
			Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(apk.getPath(), install.getData().getPath());
			assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		}
		finally
		{
			AppTestSupport.server().setVersion("1.0", 1);
			ShadowProcess.clearKilledProcesses();
		}
	}

	@Test
	public void reminderSwitchesPlayTheRingAndVibrate() throws Exception
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Activity reminder = launch(MesageReminder.class);
		Vibrator vibrator = (Vibrator) reminder.getSystemService(Context.VIBRATOR_SERVICE);
		press(reminder, R.id.mImag01);
		assertTrue(player(reminder).isPlaying());
		assertTrue(shadowOf(vibrator).isVibrating());
		for (int id : new int[] { R.id.mImag01, R.id.mImag02, R.id.mImag03 })
			assertEquals("1", reminder.findViewById(id).getTag());

		press(reminder, R.id.mImag02);
		assertEquals("2", reminder.findViewById(R.id.mImag02).getTag());
		assertFalse(player(reminder).isPlaying());
		press(reminder, R.id.mImag03);
		assertTrue(shadowOf(vibrator).isCancelled());

		press(reminder, R.id.mImag01);
		for (int id : new int[] { R.id.mImag01, R.id.mImag02, R.id.mImag03 })
			assertEquals("2", reminder.findViewById(id).getTag());
		// with the master switch off, the others don't move
		press(reminder, R.id.mImag02);
		assertEquals("2", reminder.findViewById(R.id.mImag02).getTag());
	}

	private static MediaPlayer player(Activity reminder) throws Exception
	{
		Field f = MesageReminder.class.getDeclaredField("mp");
		return (MediaPlayer) f.get(reminder);
	}

	@Test
	public void feedbackReachesTheServerAndAnEmptyOneIsRefused() throws Exception
	{
		loginFreshUser();
		Activity suggest = launch(SuggestBack.class);
		press(suggest, R.id.logining);
		assertFalse(suggest.isFinishing());
		assertNotEquals("谢谢你的宝贵意见", toast());

		type(suggest, R.id.mEditId, "体检预约能否支持周末？");
		press(suggest, R.id.logining);
		assertEquals("谢谢你的宝贵意见", toast());
		assertTrue(suggest.isFinishing());
	}
}
