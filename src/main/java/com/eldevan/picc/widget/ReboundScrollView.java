/*
 * A ScrollView that lets its single child be dragged past the top or bottom edge and then springs
 * back. The child is captured once inflation finishes, and its laid-out bounds are recorded after
 * every layout. While a drag continues past an edge, each touch move shifts the child away from
 * those bounds; on release, the child returns to them with a short slide. Every event still
 * reaches the normal ScrollView handling, so ordinary scrolling and the pull run side by side.
 */
package com.eldevan.picc.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * A ScrollView whose content can be pulled past either end and springs back on release.
 */
public class ReboundScrollView extends ScrollView
{
	/**
	 * The first child after inflation; it stays null when the view has no child, and then touch
	 * handling is left entirely to ScrollView.
	 */
	private View content;
	/**
	 * Bounds from the most recent layout; both the pull and the snap-back are measured from this
	 * rectangle.
	 */
	private final Rect original = new Rect();
	private float startY;
	private boolean pulling;

	public ReboundScrollView(Context context)
	{
		super(context);
	}

	public ReboundScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		if (getChildCount() > 0)
			content = getChildAt(0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		if (content != null)
			original.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
	}

	private boolean atTop()
	{
		return getScrollY() == 0;
	}

	private boolean atBottom()
	{
		return content != null && content.getHeight() <= getHeight() + getScrollY();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (content == null)
			return super.dispatchTouchEvent(ev);
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// The pull is half the finger's travel since ACTION_DOWN, so it feels stiffer than
				// normal scrolling: a finger 60px below its start moves the child 30px.
				int offset = (int) ((ev.getY() - startY) / 2);
				if ((atTop() && offset > 0) || (atBottom() && offset < 0))
				{
					content.layout(original.left, original.top + offset, original.right, original.bottom + offset);
					pulling = true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling)
				{
					// The animation starts at the child's current displacement and ends at zero
					// while the layout is restored at once, so on screen the child slides back
					// over 300ms instead of jumping.
					TranslateAnimation back = new TranslateAnimation(0, 0, content.getTop() - original.top, 0);
					back.setDuration(300);
					content.startAnimation(back);
					content.layout(original.left, original.top, original.right, original.bottom);
					pulling = false;
				}
				break;
		}
		// The event always reaches ScrollView as well, so normal scrolling goes on beside the
		// pull.
		return super.dispatchTouchEvent(ev);
	}
}
