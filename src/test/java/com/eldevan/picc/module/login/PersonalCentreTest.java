/*
 * Logs a fresh user in from the home's "me" tab, opens the personal centre from the logged-in row,
 * and checks that it shows the user's mobile and the not-set text. It then drives the avatar
 * chooser to pick a photo. A 400x300 red PNG is written to the cache dir and handed back as the
 * pick result. The test finishes by checking the change toast and that the "me" tab's avatar is
 * now a 200x200 red bitmap.
 */
package com.eldevan.picc.module.login;

import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.controller;
import static com.eldevan.picc.AppTestSupport.launch;
import static com.eldevan.picc.AppTestSupport.loginFreshUser;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.tab;
import static com.eldevan.picc.AppTestSupport.texts;
import static com.eldevan.picc.AppTestSupport.toast;
import static com.eldevan.picc.module.login.LoginTest.back;
import static com.eldevan.picc.module.login.LoginTest.extra;
import static com.eldevan.picc.module.login.LoginTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.R;
import com.eldevan.picc.module.homePage.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The personal centre, opened from the user on the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Test
	public void showsTheUserAndAPickedAvatarReplacesTheOneOnTheMeTab() throws Exception
	{
		MainActivity home = launch(MainActivity.class, extra("id", 4));
		String mobile = loginFreshUser();
		// The home is paused and stopped before back(home) brings it forward again, so the "me"
		// tab shows the user who just logged in.
		controller(home).pause().stop();
		back(home);
		View me = tab(home, 4);
		click(me, R.id.LL_logined_click);
		Activity personal = open(home);
		assertTrue(personal instanceof MainPersonal);
		assertTrue(texts(personal).contains("未设置"));
		assertTrue(texts(personal).contains(mobile));

		personal.findViewById(R.id.ll_personal_avatar).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the chooser is the one that starts ACTION_PICK, as the next assertion checks.
		shadowOf(choose).clickOnItem(1);
		Intent pick = shadowOf(personal).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(personal.getCacheDir(), "photo.png");
		// The picture is deliberately not square. It goes in at 400x300 and comes out on the tab
		// at 200x200, so the avatar is brought to a square of that size. Because every pixel is
		// red, the centre pixel (100,100) is red whatever part was kept.
		Bitmap wide = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		wide.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(photo);
		wide.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The result carries a file Uri to the PNG, delivered against the same intent the screen
		// started.
		shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Lets the queued work that loads and stores the avatar run before the toast is read.
		settle();
		assertEquals("头像已更换", toast());

		// The personal centre is closed and the home brought back, so the tab's ImageView is read
		// after the home has returned.
		personal.finish();
		back(home);
		Bitmap shown = ((BitmapDrawable) ((ImageView) me.findViewById(R.id.user_img)).getDrawable()).getBitmap();
		assertEquals(200, shown.getWidth());
		assertEquals(200, shown.getHeight());
		assertEquals(Color.RED, shown.getPixel(100, 100));
	}
}
