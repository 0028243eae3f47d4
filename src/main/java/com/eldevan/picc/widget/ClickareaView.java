/*
 * A frame layout whose presses register only on non-transparent pixels of its bitmap background,
 * so the tappable area follows the image's shape. Each press position is scaled from view to
 * bitmap coordinates and checked pixel by pixel.
 */
package com.eldevan.picc.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
* 控件可点击区域的形状和图片一致
*/
public class ClickareaView extends FrameLayout {
	private Bitmap bitmap;
	private int viewWidth = -1;
	private int viewHeight = -1;
 
	public ClickareaView(Context context) {
		super(context);
	}
 
	public ClickareaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
 
	public ClickareaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) event.getX();
			int y = (int) event.getY();
			//控件的宽和高只需要获取一次就可以了 
			if (viewWidth == -1 || viewHeight == -1) {
				// The background's current drawable must be a BitmapDrawable. The bitmap and view
				// size are cached on the first press and not refreshed after that.
				bitmap = ((BitmapDrawable) getBackground().getCurrent())
 						.getBitmap();
				viewWidth = getWidth();
				viewHeight = getHeight();
			}
 
			// getPixel throws for points outside the bitmap, so view points are scaled to the
			// bitmap's size below.
			if (bitmap == null || x < 0 || y < 0 || x >= viewWidth
					|| y >= viewHeight)
				return false;
 
			// 获取当前点的颜色值
			int color = bitmap.getPixel(x * bitmap.getWidth() / viewWidth,
					y * bitmap.getHeight() / viewHeight);
			// 透明像素不响应点击
			if (color == 0)
				return false;
 
			// Returning false on a down event means this view gets no later events of that
			// gesture.
			break;
		default:
			break;
 
		}
		return super.onTouchEvent(event);
	}
 
}
