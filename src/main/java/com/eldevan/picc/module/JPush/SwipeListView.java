/*
 * Lets a list row slide left to show its right-hand part. On ACTION_DOWN, onInterceptTouchEvent
 * records the start point and the row under the finger. Once the drag is horizontal, it takes over
 * the gesture. onTouchEvent then scrolls that row's content, clamped between 0 and rightViewWidth.
 * On release, the row snaps open or closed. The two methods share downX, downY, touched, swiping
 * and opened.
 */
package com.eldevan.picc.module.JPush;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows slide left to show a button part of getRightViewWidth() pixels at their right
 * end (the adapter lays it out there). One row is open at a time; hidRight() closes it.
 */
public class SwipeListView extends ListView
{
	private final int rightViewWidth;
	private final int touchSlop;
	private float downX, downY;
	private boolean swiping;
	private View touched;
	private View opened;

	public SwipeListView(Context context)
	{
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The width is 80 dp in pixels; for example, density 2.0 gives 160.
		rightViewWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public int getRightViewWidth()
	{
		return rightViewWidth;
	}

	/** closes the open row */
	public void hidRight()
	{
		if (opened != null)
		{
			opened.scrollTo(0, 0);
			opened = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				swiping = false;
				int position = pointToPosition((int) downX, (int) downY);
				// pointToPosition returns an adapter position, so subtracting the first visible
				// position gives the child index.
				touched = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
				if (opened != null && opened != touched)
				{
					// A touch anywhere other than the open row only closes it, and the gesture is
					// consumed so it doesn't click.
					hidRight();
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isHorizontalSwipe(ev))
				{
					swiping = true;
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean isHorizontalSwipe(MotionEvent ev)
	{
		float dx = Math.abs(ev.getX() - downX);
		// A swipe needs a row under the finger and a move past the touch slop that is more
		// horizontal than vertical.
		return touched != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_MOVE:
				if (!swiping && isHorizontalSwipe(ev))
					swiping = true;
				if (swiping)
				{
					// An open row starts from rightViewWidth. With width 160, dragging an open row
					// 50 px right gives 110. Dragging a closed row 200 px left is clamped to 160.
					int base = touched == opened ? rightViewWidth : 0;
					int x = (int) (base + downX - ev.getX());
					touched.scrollTo(Math.max(0, Math.min(rightViewWidth, x)), 0);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (swiping)
				{
					swiping = false;
					// The snap point is half the width. With 160, a scroll of 81 opens the row and
					// 80 closes it.
					if (touched.getScrollX() > rightViewWidth / 2)
					{
						touched.scrollTo(rightViewWidth, 0);
						opened = touched;
					} else
					{
						touched.scrollTo(0, 0);
						if (opened == touched)
							opened = null;
					}
					// A cancel goes to the list so the pressed row isn't clicked after the swipe.
					cancelPress(ev);
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void cancelPress(MotionEvent ev)
	{
		// A copy is used so the original event keeps its action; the copy is recycled afterwards.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}
}
