/*
 * Logs every failed image load through DebugLog, with the image URI and the failure type. Every
 * other loading callback keeps the empty default inherited from SimpleImageLoadingListener.
 */
package com.eldevan.picc.utility;

import android.view.View;

import com.eldevan.picc.widget.DebugLog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Listener for ImageLoadHelper.displayImage: logs images that fail to load.
 */
class ImageLoadCallback extends SimpleImageLoadingListener
{
	private final ImageLoadHelper owner;

	ImageLoadCallback(ImageLoadHelper owner)
	{
		this.owner = owner;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
		// A null reason logs an empty type instead of throwing.
		DebugLog.log("ImageLoadHelper", imageUri + " : " + (failReason == null ? "" : failReason.getType()));
	}
}
