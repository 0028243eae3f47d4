package com.eldevan.picc.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

/**
 * Bitmap decoding helpers.
 */
public class BitmapUtil
{
	/** decodes a drawable resource sampled down to about reqWidth x reqHeight */
	public static Bitmap decodeBitmap(Resources res, int resId, int reqWidth, int reqHeight)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
		int size = 1;
		if (reqWidth > 0 && reqHeight > 0)
			while (options.outWidth / (size * 2) >= reqWidth && options.outHeight / (size * 2) >= reqHeight)
				size *= 2;
		return size;
	}

	/** shows the image saved under fileName in the app's files, or the fallback when there is none */
	public static void loadImageInto(ImageView view, String fileName, Context context, Drawable fallback)
	{
		File file = new File(context.getFilesDir(), fileName);
		Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
		if (bitmap != null)
			view.setImageBitmap(bitmap);
		else
			view.setImageDrawable(fallback);
	}
}
