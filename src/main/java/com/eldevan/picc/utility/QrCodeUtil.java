/*
 * Renders text as a QR code bitmap with ZXing, optionally scales a logo into its centre, and
 * writes the result to a file as JPEG. saveQrCode builds the black and white pixel array from the
 * encoded matrix and calls overlayLogo; it returns false when the text is null or empty, the
 * overlay yields null, or any exception occurs.
 */
package com.eldevan.picc.utility;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import com.google.zxing.qrcode.QRCodeWriter;

public class QrCodeUtil {

	private static Bitmap overlayLogo(Bitmap qrcode, Bitmap logo) {
		if (qrcode == null)
			return qrcode;
		if (logo == null)
			return qrcode;

		int qrWidth = qrcode.getWidth();
		int qrHeight = qrcode.getHeight();
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();
		if (qrWidth == 0 || qrHeight == 0)
			return null;

		if (logoWidth == 0 || logoHeight == 0)
			return qrcode;

		// logo 大小为二维码整体大小1/4
		float scaleFactor = qrWidth * 1.0F / 4 / logoWidth;

		// Example: a 400 px code and a 200 px logo give 400 / 4 / 200 = 0.5, so the logo is drawn
		// 100 px wide; its height uses the same factor, keeping the aspect ratio.
		Bitmap bmp = Bitmap.createBitmap(qrWidth, qrHeight, Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(bmp);
			canvas.drawBitmap(qrcode, 0, 0, null);
			// The logo is placed centred in unscaled coordinates and the scale pivots on the
			// canvas centre, so that centre stays put while the logo shrinks or grows around it.
			canvas.scale(scaleFactor, scaleFactor, qrWidth / 2, qrHeight / 2);
			canvas.drawBitmap(logo, (qrWidth - logoWidth) / 2,
					(qrHeight - logoHeight) / 2, null);

			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		} catch (Exception e) {
			bmp = null;
			e.getStackTrace();
		}

		return bmp;
	}
	public static boolean saveQrCode(String addr, int w, int h, Bitmap logo ,String filePath) {
		
		boolean tag = false;
		try {
			String text = addr;
			if (text == null || "".equals(text)) {
				return tag;
			}
			Map<EncodeHintType, Object> hsmp = new HashMap<EncodeHintType, Object>();
			hsmp.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hsmp.put(EncodeHintType.ERROR_CORRECTION,
					ErrorCorrectionLevel.H);

			// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
			BitMatrix matrix = new QRCodeWriter().encode(text,
					BarcodeFormat.QR_CODE, w, h, hsmp);

			// Row-major: pixel (x, y) sits at y * w + x.
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (matrix.get(x, y))
						pixels[y * w + x] = 0xff000000;
					else
						pixels[y * w + x] = 0xffffffff;
				}
			}
			Bitmap qrcode = Bitmap.createBitmap(w, h, Config.ARGB_8888);
			// 通过像素数组生成bitmap,具体参考api
			qrcode.setPixels(pixels, 0, w, 0, 0, w, h);

			if (logo != null) {
				qrcode = overlayLogo(qrcode, logo);
			}
			
			if (qrcode != null) {
				FileOutputStream fos = new FileOutputStream(filePath);
				try {
					tag = qrcode.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} finally {
					fos.close();
				}
			} else {
				tag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return tag;
	}
}
