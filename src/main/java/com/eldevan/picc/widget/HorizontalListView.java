/*
 * Lays the adapter's views side by side and scrolls them by moving one offset. rebuild() makes
 * every child again from the adapter when the adapter is set or reports a change. onMeasure adds
 * up the children's widths into contentWidth, and onLayout places them from left to right,
 * starting at -offset. A gesture detector receives every touch, turning drags into offset changes
 * and taps into item clicks.
 */
package com.eldevan.picc.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out in one row, dragged sideways; a tap on an item reports it to the item click
 * listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter>
{
	private ListAdapter adapter;
	/**
	 * Pixels scrolled from the left edge, held between 0 and contentWidth minus the view's width.
	 */
	private int offset;
	/**
	 * The sum of the children's measured widths, worked out again on each onMeasure;
	 * scrollContentBy clamps the offset against it.
	 */
	private int contentWidth;
	private final GestureDetector detector;

	private final DataSetObserver observer = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			rebuild();
		}

		@Override
		public void onInvalidated()
		{
			rebuild();
		}
	};

	public HorizontalListView(Context context)
	{
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				// Claiming the down event lets the detector follow the rest of the gesture and
				// report scrolls and taps.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy)
			{
				// dx is last x minus current x, so it is positive when the finger moves left;
				// adding it to the offset moves the content along with the finger.
				scrollContentBy((int) dx);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				for (int i = 0; i < getChildCount(); i++)
				{
					View child = getChildAt(i);
					// Children are laid out already shifted by the offset, so the raw touch x
					// compares with them directly. The child index equals the adapter position
					// because rebuild adds one child per item, in order.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight())
					{
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter()
	{
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter)
	{
		if (adapter != null)
			adapter.unregisterDataSetObserver(observer);
		adapter = newAdapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		// A new adapter starts again at the left edge.
		offset = 0;
		rebuild();
	}

	@Override
	public View getSelectedView()
	{
		return null;
	}

	@Override
	public void setSelection(int position)
	{
	}

	private void rebuild()
	{
		removeAllViewsInLayout();
		if (adapter != null)
			for (int i = 0; i < adapter.getCount(); i++)
			{
				// No view is reused: convertView is always null, so every child is made again on
				// each change.
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null)
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				addViewInLayout(child, -1, params, true);
			}
		requestLayout();
		invalidate();
	}

	private void scrollContentBy(int dx)
	{
		// Example: three 200px children in a 400px view give a max of 200; offset 150 plus dx 100
		// clamps to 200, and offset 50 plus dx -100 clamps to 0.
		int max = Math.max(0, contentWidth - getWidth());
		offset = Math.max(0, Math.min(max, offset + dx));
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Each child may take its natural width, and at most the parent's height unless the parent
		// sets no height limit.
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
		int tallest = 0;
		contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			tallest = Math.max(tallest, child.getMeasuredHeight());
			contentWidth += child.getMeasuredWidth();
		}
		// The height is the given size when it is exact, otherwise the tallest child's height.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : tallest;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int left = -offset;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		detector.onTouchEvent(ev);
		// Returning true without calling super keeps every event from the children, so items are
		// clicked only through performItemClick.
		return true;
	}
}
