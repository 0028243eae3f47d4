/*
 * Receives a decoded bitmap together with its source URI and target view.
 */
package com.eldevan.picc.utility;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageCallback {
	public void onImageLoaded(Bitmap bm, String uri, ImageView view);
}
