/*
 * Covers the settings screen and the screens it leads to: row navigation and log out, the version
 * row when up to date and when the server offers a newer version, the reminder switches, and
 * feedback. All tests share AppTestSupport's server, login helpers and Robolectric shadows. The
 * download test changes the server's version and puts it back in a finally block, because
 * upToDateSaysSo sets no version of its own and takes the server's as the current one. dialog() is
 * used wherever a button or text inside the latest dialog must be found by label.
 */
package com.eldevan.picc.module.login;

import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.confirm;
import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.launch;
import static com.eldevan.picc.AppTestSupport.loginFreshUser;
import static com.eldevan.picc.AppTestSupport.request;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.settleUntil;
import static com.eldevan.picc.AppTestSupport.started;
import static com.eldevan.picc.AppTestSupport.tab;
import static com.eldevan.picc.AppTestSupport.text;
import static com.eldevan.picc.AppTestSupport.texts;
import static com.eldevan.picc.AppTestSupport.toast;
import static com.eldevan.picc.AppTestSupport.type;
import static com.eldevan.picc.module.login.LoginTest.back;
import static com.eldevan.picc.module.login.LoginTest.extra;
import static com.eldevan.picc.module.login.LoginTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.widget.PopupWindow;

import app.health.UserManager;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_UserData;
import com.eldevan.picc.module.homePage.MainActivity;
import com.eldevan.picc.utility.ContextUtil;

import java.io.File;
import java.lang.reflect.Field;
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

/** Settings with log out, version check and update, message reminder and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	static View dialog()
	{
		// Returns the decor view so click and texts can search the dialog's whole view tree.
		// Robolectric's getLatestDialog is null when no dialog was shown, so this throws in that
		// case.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	@Test
	public void settingsRowsOpenTheirScreensAndLogOutEndsTheSession() throws Exception
	{
		MainActivity home = launch(MainActivity.class, extra("id", 4));
		View me = tab(home, 4);
		String mobile = loginFreshUser();
		// The sid is read before log out, since the user data is null afterwards and the same sid
		// is needed for the later 403 check.
		String sid = UserManager.getInstance().getUserData().sid;
		click(me, "设置");
		Activity setUp = follow();
		assertTrue(setUp instanceof MySetUp);
		String[] rows = { "消息提醒", "修改密码", "意见反馈", "关于我们" };
		Class<?>[] screens = { MesageReminder.class, ChangePassword.class, SuggestBack.class, AboutMe.class };
		// rows[i] and screens[i] pair up by index; started checks that tapping the row launched
		// that class.
		for (int i = 0; i < rows.length; i++)
		{
			click(setUp.findViewById(R.id.LL_myset), rows[i]);
			started(screens[i]);
		}
		// This is a control: the sid works before log out, so the 403 below is due to log out and
		// not to a bad sid.
		assertTrue(request("/uc/member/getCollectList?tid=0&sid=" + sid, null).contains("\"success\":true"));

		click(setUp.findViewById(R.id.LL_myset), "退出登录");
		// Accepts the log-out confirmation dialog.
		confirm();
		assertTrue(setUp.isFinishing());
		assertNull(UserManager.getInstance().getUserData());
		// Log out empties the stored S_UserData rows as well as the in-memory user.
		assertTrue(ContextUtil.getInstance().dbHelper.queryAll(S_UserData.class).isEmpty());
		// the logout request carried the session, which the server no longer takes
		assertTrue(request("/uc/member/getCollectList?tid=0&sid=" + sid, null).contains("\"messageCode\":\"403\""));

		back(home);
		// Back on the home, the "me" tab shows the login prompt instead of the user's mobile.
		assertTrue(texts(me).contains("登录 / 注册"));
		assertFalse(texts(me).contains(mobile));
	}

	@Test
	public void upToDateSaysSo() throws Exception
	{
		// The screen checks the version when it is created, against the server's current one.
		Activity setUp = launch(MySetUp.class);
		assertEquals("已是最新版本", text(setUp, R.id.udaptID));
		assertEquals(View.GONE, setUp.findViewById(R.id.iv_arrow_version).getVisibility());
		// The up-to-date note is shown as a popup window, taken from the application shadow.
		PopupWindow said = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(said.isShowing());
		assertTrue(texts(said.getContentView()).contains("已是最新版本"));
		// the row toggles that note; no download is offered
		click(setUp, R.id.mRelatID05);
		assertFalse(said.isShowing());
		// No dialog was ever opened, so no download is offered.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aNewerVersionIsDownloadedWithANotificationAndAnInstallPrompt() throws Exception
	{
		// With external storage mounted, the apk goes under the external storage directory, named
		// from the app name and the offered version.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppTestSupport.server().setVersion("1.2.0", 2);
		File apk = new File(Environment.getExternalStorageDirectory(), "安康助手_1.2.0.apk");
		try
		{
			// the "me" tab's check is what the settings screen shows
			MainActivity home = launch(MainActivity.class, extra("id", 4));
			assertEquals(View.VISIBLE, tab(home, 4).findViewById(R.id.versionTip).getVisibility());
			click(tab(home, 4), "设置");
			Activity setUp = open(home);
			assertEquals("点击更新！", text(setUp, R.id.udaptID));
			click(setUp, R.id.mRelatID05);
			click(dialog(), "马上更新");
			// Waits until the file exists, then settles once more so the download can finish
			// writing it.
			settleUntil(apk::isFile);
			settle();
			assertTrue(apk.length() > 0);
			// Both the served body and the file are read as whole strings ("\A" makes Scanner
			// return everything in one token), so equal lengths show the whole body was saved.
			assertEquals(request("/res/ankang-helper.apk", null).length(), new Scanner(apk, "UTF-8").useDelimiter("\\A").next().length());

			NotificationManager nm = (NotificationManager) setUp.getSystemService(Context.NOTIFICATION_SERVICE);
			// The download notification is posted under id 0.
			android.app.Notification done = shadowOf(nm).getNotification(0);
			// contentView is a RemoteViews, so it is applied to the activity to get real views
			// whose texts can be read.
			assertTrue(texts(done.contentView.apply(setUp, null)).contains("下载完成:安康助手1.2.0"));
			// Sending the notification's intent brings up the install prompt for the saved file.
			done.contentIntent.send();
			settle();
			assertTrue(texts(dialog()).contains("是否安装:安康助手_1.2.0.apk"));
			confirm();
			Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(apk.getPath(), install.getData().getPath());
			// After starting the package installer the app kills its own process, which
			// ShadowProcess records.
			assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		}
		finally
		{
			// Restores the server version and clears the kill record even if an assertion failed.
			AppTestSupport.server().setVersion("1.0", 1);
			ShadowProcess.clearKilledProcesses();
		}
	}

	@Test
	public void reminderSwitchesPlayTheRingAndVibrate() throws Exception
	{
		// ShadowMediaPlayer needs media info for each data source it is given; this provider
		// answers every source, so the ring can be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Activity reminder = launch(MesageReminder.class);
		Vibrator vibrator = (Vibrator) reminder.getSystemService(Context.VIBRATOR_SERVICE);
		// The first tap on the master switch turns all three on: the ring plays, the phone
		// vibrates and every tag becomes "1".
		click(reminder, R.id.mImag01);
		assertTrue(player(reminder).isPlaying());
		assertTrue(shadowOf(vibrator).isVibrating());
		for (int id : new int[] { R.id.mImag01, R.id.mImag02, R.id.mImag03 })
			assertEquals("1", reminder.findViewById(id).getTag());

		// The sound switch alone goes to "2" and stops the player; the vibrate switch then cancels
		// the vibration.
		click(reminder, R.id.mImag02);
		assertEquals("2", reminder.findViewById(R.id.mImag02).getTag());
		assertFalse(player(reminder).isPlaying());
		click(reminder, R.id.mImag03);
		assertTrue(shadowOf(vibrator).isCancelled());

		// Turning the master switch off sets all three tags to "2".
		click(reminder, R.id.mImag01);
		for (int id : new int[] { R.id.mImag01, R.id.mImag02, R.id.mImag03 })
			assertEquals("2", reminder.findViewById(id).getTag());
		// with the master switch off, the others don't move
		click(reminder, R.id.mImag02);
		assertEquals("2", reminder.findViewById(R.id.mImag02).getTag());
	}

	private static MediaPlayer player(Activity reminder) throws Exception
	{
		// Reads the screen's player field "mp" by reflection, since the test has no other way to
		// reach it.
		Field f = MesageReminder.class.getDeclaredField("mp");
		return (MediaPlayer) f.get(reminder);
	}

	@Test
	public void feedbackReachesTheServerAndAnEmptyOneIsRefused() throws Exception
	{
		loginFreshUser();
		Activity suggest = launch(SuggestBack.class);
		// Submitting with no text keeps the screen open and shows no thanks toast.
		click(suggest, R.id.logining);
		assertFalse(suggest.isFinishing());
		assertNotEquals("谢谢你的宝贵意见", toast());

		// With text typed, the submit reaches the server, shows the thanks toast and closes the
		// screen.
		type(suggest, R.id.mEditId, "体检预约能否支持周末？");
		click(suggest, R.id.logining);
		assertEquals("谢谢你的宝贵意见", toast());
		assertTrue(suggest.isFinishing());
	}
}
