package com.eldevan.picc.utility;

import android.graphics.Bitmap;

import com.eldevan.picc.widget.DebugLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Fetches an image ahead of use into the image loader's memory and disk caches. Blocks; call it off
 * the UI thread.
 */
public class ImageDownloader
{
	public static Bitmap download(String url)
	{
		try
		{
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			return ImageLoader.getInstance().loadImageSync(url, options);
		} catch (RuntimeException e)
		{
			DebugLog.log("ImageDownloader", url + " : " + e);
			return null;
		}
	}
}
