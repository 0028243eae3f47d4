/*
 * Lazily created single instance that wraps Universal Image Loader with one fixed option set:
 * memory and disk caching, integer subsampling and RGB_565 bitmaps. Callers either load a bitmap
 * synchronously or hand it an ImageView to fill asynchronously.
 */
package com.eldevan.picc.utility;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageLoadHelper {
	
	private static ImageLoadHelper instance = null;
	
	private ImageLoadHelper() {}
	
	public static ImageLoadHelper getInstance() {
		if(instance == null) {
			instance = new ImageLoadHelper();
		}
		
		return instance;
	}
	
	/**
	 * Blocks the calling thread until the image is decoded, so keep it off the main thread.
	 */
	public Bitmap loadBitmap(String uri) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		return ImageLoader.getInstance().loadImageSync(uri, options);
	}
	
	public void displayImage(String uri, ImageView view) {
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		ImageLoader.getInstance().displayImage(uri, view, options, 
				new ImageLoadCallback(this));
	}
}
