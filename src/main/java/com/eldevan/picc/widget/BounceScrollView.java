/*
 * Gives a horizontal scroll view a rubber-band effect. When the content is scrolled to either end,
 * further dragging shifts the single child by a quarter of the finger's travel, and on release the
 * child slides back. onTouchEvent passes each event to handleTouch before normal scrolling.
 * originalRect holds the child's resting bounds while it is displaced and is empty otherwise, and
 * isMoving records that the current drag's first move has been seen.
 */
package com.eldevan.picc.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

public class BounceScrollView extends HorizontalScrollView {
	private View child;
	private float lastX;
	/**
	 * Empty means the child sits at its layout position; isMoved reads this.
	 */
	private Rect originalRect = new Rect();
	private View view;
	private boolean isMoving = false;

	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void resetPosition() {

		// Animates from the current offset back to zero while the child is laid out at its saved
		// bounds at once, so it appears to slide home.
		TranslateAnimation localTranslateAnimation = new TranslateAnimation(this.child.getLeft() - this.originalRect.left, 0.0F, 0.0F, 0.0F);

		localTranslateAnimation.setDuration(200L);
		this.child.startAnimation(localTranslateAnimation);
		this.child.layout(this.originalRect.left, this.originalRect.top,
				this.originalRect.right, this.originalRect.bottom);
		this.originalRect.setEmpty();
	}

	public void handleTouch(MotionEvent paramMotionEvent) {
		switch (paramMotionEvent.getAction()) {
		default:
			return;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left; lastX 200 and x 120 give 80, shifting the child
			// 20 px left, and integer division drops moves under 4 px.
			int i = (int) (this.lastX - paramMotionEvent.getX());
			// the first move event only records the start position
			if (!this.isMoving)
				i = 0;
			this.lastX = paramMotionEvent.getX();
			if (isAtEdge()) {
				// Captures the resting bounds only once per displacement, so repeated moves add
				// up.
				if (this.originalRect.isEmpty())
					this.originalRect.set(this.child.getLeft(), this.child.getTop(), this.child.getRight(), this.child.getBottom());
				this.child.layout(this.child.getLeft() - i / 4, this.child.getTop(), this.child.getRight() - i / 4, this.child.getBottom());
			}
			this.isMoving = true;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (isMoved()) {
				resetPosition();
			}
			this.isMoving = false;
			break;
		}
	}

	@Override
	@SuppressLint("MissingSuperCall")
	protected void onFinishInflate() {
		if (getChildCount() > 0)
			this.child = getChildAt(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		if (this.child != null)
			handleTouch(paramMotionEvent);

		return super.onTouchEvent(paramMotionEvent);
	}

	public void setScrolledTo(int paramInt, float paramFloat) {
		scrollTo(paramInt, (int) paramFloat);
	}

	public void setView(View paramView) {
		this.view = paramView;
	}

	public boolean isMoved() {
		return !this.originalRect.isEmpty();
	}

	public boolean isAtEdge() {
		// The scroll range runs from 0 to child width minus view width, and either end counts as
		// an edge.
		int i = this.child.getMeasuredWidth() - getWidth();
		int j = getScrollX();
		return (j == 0) || (j == i);
	}
}
