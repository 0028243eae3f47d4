/*
 * Checks the About screen and the Weibo share screen under Robolectric. About shows the hotline
 * and site address built from the server's root. Its QR code is compared pixel by pixel with a
 * matrix encoded by ZXing for the download address. The phone, site and share rows are followed to
 * the intents they start. The Weibo screen is fed the client's answer through a new intent and
 * must toast success and finish.
 */
package com.eldevan.picc.module.login;

import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.controller;
import static com.eldevan.picc.AppTestSupport.launch;
import static com.eldevan.picc.AppTestSupport.nextStarted;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.settleUntil;
import static com.eldevan.picc.AppTestSupport.started;
import static com.eldevan.picc.AppTestSupport.texts;
import static com.eldevan.picc.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.R;
import com.eldevan.picc.module.login.WeiboShare.WBShareActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weiboshare.WeiboShareApi;

/** About (system parameters, QR code, share) and the Weibo share screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutShareTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Test
	public void aboutShowsTheServersParametersAndTheQrCodeOfTheShareAddress() throws Exception
	{
		Activity about = launch(AboutMe.class);
		String root = AppTestSupport.server().getRoot();
		assertTrue(texts(about).contains("客服热线：4001234567"));
		assertTrue(texts(about).contains("网址：" + root + "/res/index.html"));

		// The QR image is only compared once the screen has set a drawable on the view.
		settleUntil(() -> ((ImageView) about.findViewById(R.id.mImacode)).getDrawable() != null);
		Bitmap qr = ((BitmapDrawable) ((ImageView) about.findViewById(R.id.mImacode)).getDrawable()).getBitmap();
		// the code of the share address, outside the logo in its middle
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		// The expected matrix uses the same content, size, charset and H error correction, so its
		// modules line up with the bitmap's pixels.
		BitMatrix expected = new QRCodeWriter().encode(root + "/res/download.html", BarcodeFormat.QR_CODE, 300, 300, hints);
		assertEquals(300, qr.getWidth());
		// Samples every third pixel and skips the 129-pixel square around the centre where the
		// logo sits. For example, (150,150) is skipped and (60,150) is checked. A pixel counts as
		// dark when its red channel is below 128.
		for (int y = 0; y < 300; y += 3)
			for (int x = 0; x < 300; x += 3)
				if (Math.abs(x - 150) > 64 || Math.abs(y - 150) > 64)
					assertEquals(x + "," + y, expected.get(x, y), Color.red(qr.getPixel(x, y)) < 128);

		click(about, R.id.mAboutID02);
		PopupWindow phone = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The hotline is chosen from the popup, which starts an ACTION_CALL intent with a tel:
		// URI.
		click(phone.getContentView(), "4001234567");
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4001234567", call.getDataString());
		click(about, R.id.mAboutID03);
		assertEquals(root + "/res/index.html", nextStarted().getDataString());

		click(about, R.id.mAboutID01);
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.wechat).performClick();
		assertEquals("您还未安装微信相关应用", toast());
		share.getContentView().findViewById(R.id.weibo).performClick();
		Intent weibo = started(WBShareActivity.class);
		// The Weibo share gets the download address, not the site address shown on screen.
		assertEquals(root + "/res/download.html", weibo.getStringExtra("shareurl"));
		assertEquals("安康助手，您身边的健康管家", weibo.getStringExtra("description"));
	}

	@Test
	public void weiboShareHandsTheMessageOverAndToastsTheResult() throws Exception
	{
		// The intent carries the same extras the share popups pass, with an empty image URL.
		Intent share = new Intent().putExtra("title", "安心健康").putExtra("shareurl", "http://127.0.0.1/res/download.html")
				.putExtra("description", "安康助手").putExtra("imagurl", "");
		Activity weibo = launch(WBShareActivity.class, share);
		// the stand-in has no Weibo client: nothing comes back until the client answers
		assertFalse(weibo.isFinishing());
		// A new intent whose error code is 0 plays the client's answer. Only after it arrives does
		// the screen toast success and finish.
		controller(weibo).newIntent(new Intent().putExtra(WeiboShareApi.EXTRA_ERR_CODE, 0));
		settle();
		assertEquals(weibo.getString(R.string.weibosdk_demo_toast_share_success), toast());
		assertTrue(weibo.isFinishing());
	}
}
