/*
 * A horizontal pager that builds at most three adapter views: the current item and its direct
 * neighbours, laid side by side, each the full width. The view scrolls to the current item's slot.
 * A drag or the auto-flow timer starts a Scroller animation toward a neighbouring slot. When that
 * animation ends, computeScroll moves current by the number of slots travelled, and reload
 * rebuilds the children around the new item, so the scroll position is reset each time. reload
 * also tells the indicator the new position, and any adapter data change rebuilds the children
 * through the same method.
 */
package com.eldevan.picc.widget.viewflow;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally swiped banner: one adapter item fills the width, a drag or the auto-flow timer
 * moves to the next one. Only the shown item and its two neighbours are built. The side buffer is
 * the number of distinct images, which the indicator shows as dots.
 */
public class ViewFlow extends AdapterView<Adapter>
{
	private static final int SNAP_MS = 400;

	private Adapter adapter;
	private int current;
	/**
	 * The index within loaded of the current item's view: 0 when current is the first item,
	 * otherwise 1.
	 */
	private int currentSlot;
	private final List<View> loaded = new ArrayList<View>();
	private final Scroller scroller;
	private FlowIndicator indicator;
	private ViewPager pager;
	private int sideBuffer = 1;
	private long timeSpan = 3000;
	private boolean autoFlow;
	/**
	 * The slot a snap animation is heading for, or -1 when none is pending; computeScroll uses it
	 * once the Scroller finishes.
	 */
	private int nextSlot = -1;
	private final int touchSlop;
	private float downX, lastX;
	private boolean dragging;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable flowTask = new Runnable()
	{
		@Override
		public void run()
		{
			// The timer moves forward only while no drag is in progress and a next item exists. On
			// the last item it does nothing but keeps rescheduling itself for as long as autoFlow
			// is set.
			if (autoFlow && !dragging && adapter != null && current + 1 < adapter.getCount())
				snapToSlot(currentSlot + 1);
			if (autoFlow)
				handler.postDelayed(this, timeSpan);
		}
	};

	private final DataSetObserver observer = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			reload();
		}

		@Override
		public void onInvalidated()
		{
			reload();
		}
	};

	public ViewFlow(Context context)
	{
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter()
	{
		return adapter;
	}

	@Override
	public void setAdapter(Adapter newAdapter)
	{
		if (adapter != null)
			adapter.unregisterDataSetObserver(observer);
		adapter = newAdapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		current = 0;
		reload();
	}

	@Override
	public View getSelectedView()
	{
		// The bounds check returns null when no views are loaded, that is when the adapter is
		// absent or empty.
		return currentSlot < loaded.size() ? loaded.get(currentSlot) : null;
	}

	@Override
	public int getSelectedItemPosition()
	{
		return current;
	}

	@Override
	public void setSelection(int position)
	{
		// Negative positions become 0, and reload later caps the value at the last item. Any
		// running snap is cancelled so that computeScroll does not shift current once more.
		current = Math.max(0, position);
		scroller.forceFinished(true);
		nextSlot = -1;
		reload();
	}

	public void setFlowIndicator(FlowIndicator flowIndicator)
	{
		indicator = flowIndicator;
		indicator.setViewFlow(this);
		indicator.onSwitched(getSelectedView(), current);
	}

	/** number of distinct items (dots) */
	public void setmSideBuffer(int count)
	{
		// The count is stored as at least 1. It only sets how many dots getViewsCount reports, and
		// the indicator is told again so it can redraw.
		sideBuffer = Math.max(1, count);
		if (indicator != null)
		{
			indicator.setViewFlow(this);
			indicator.onSwitched(getSelectedView(), current);
		}
	}

	public int getViewsCount()
	{
		return sideBuffer;
	}

	/** a pager around this view, kept from taking the drag; may be null */
	public void setmPager(ViewPager viewPager)
	{
		pager = viewPager;
	}

	public void setTimeSpan(long millis)
	{
		timeSpan = millis;
	}

	public void startAutoFlow()
	{
		autoFlow = true;
		// Any pending post is removed first, so repeated calls leave a single timer chain.
		handler.removeCallbacks(flowTask);
		handler.postDelayed(flowTask, timeSpan);
	}

	public void startFlipping()
	{
		startAutoFlow();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		requestLayout();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// After the view is reattached, the timer is restarted if auto-flow was on, because
		// detaching removed its posted task.
		if (autoFlow)
			startAutoFlow();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		handler.removeCallbacks(flowTask);
		super.onDetachedFromWindow();
	}

	/** builds the shown item and its neighbours around current */
	private void reload()
	{
		// The children are rebuilt from scratch each time, and adapter.getView always receives
		// null, so no view is reused.
		removeAllViewsInLayout();
		loaded.clear();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count > 0)
		{
			current = Math.min(current, count - 1);
			currentSlot = 0;
			// At most three positions are loaded. With current 0 and five items, positions 0 and 1
			// load and currentSlot is 0. With current 2, positions 1, 2 and 3 load and currentSlot
			// is 1.
			for (int p = current - 1; p <= current + 1; p++)
			{
				if (p < 0 || p >= count)
					continue;
				if (p == current)
					currentSlot = loaded.size();
				View child = adapter.getView(p, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null)
					params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				addViewInLayout(child, -1, params, true);
				loaded.add(child);
			}
		}
		// The scroll jumps straight to the current slot, so after a completed swipe the same item
		// stays on screen while the children beneath it are replaced.
		scrollTo(currentSlot * getWidth(), 0);
		requestLayout();
		invalidate();
		if (indicator != null)
			indicator.onSwitched(getSelectedView(), current);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int tallest = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			// Each child is measured at exactly the view's width. If the height is exact, children
			// get that height; otherwise they may take any height, and the view then takes the
			// tallest child.
			child.measure(childWidth, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
					? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			tallest = Math.max(tallest, child.getMeasuredHeight());
		}
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : tallest;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		// The scroll is reset to the current slot only when no snap animation or drag is moving
		// it; otherwise a relayout would cancel the motion on screen.
		if (scroller.isFinished() && !dragging)
			scrollTo(currentSlot * width, 0);
	}

	private void snapToSlot(int slot)
	{
		// The target is clamped to the loaded slots. With nothing loaded, the upper bound is -1,
		// and the max with 0 turns it into slot 0.
		slot = Math.max(0, Math.min(slot, loaded.size() - 1));
		nextSlot = slot;
		int dx = slot * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, SNAP_MS);
		invalidate();
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		} else if (nextSlot >= 0)
		{
			// The change in current equals the number of slots travelled. For example, from
			// current 2 in slot 1, a snap to slot 2 makes current 3, and reload then loads items
			// 2, 3 and 4 and puts 3 back in slot 1.
			int moved = nextSlot - currentSlot;
			nextSlot = -1;
			if (moved != 0)
			{
				current += moved;
				reload();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// The gesture is taken from the children only after the horizontal travel passes
				// the system touch slop, so taps still reach the item views.
				if (Math.abs(ev.getX() - downX) > touchSlop)
					startDrag(ev);
				break;
		}
		return dragging;
	}

	private void startDrag(MotionEvent ev)
	{
		dragging = true;
		lastX = ev.getX();
		// Both the direct parent and any pager set with setmPager are told not to intercept, so
		// they do not take over the drag. Any snap still running is cancelled.
		getParent().requestDisallowInterceptTouchEvent(true);
		if (pager != null)
			pager.requestDisallowInterceptTouchEvent(true);
		scroller.forceFinished(true);
		nextSlot = -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs(ev.getX() - downX) > touchSlop)
					startDrag(ev);
				if (dragging)
				{
					// Dragging is limited to the loaded slots: x runs from 0 up to (loaded - 1)
					// times the width.
					int max = Math.max(0, (loaded.size() - 1) * getWidth());
					int x = (int) (getScrollX() + lastX - ev.getX());
					scrollTo(Math.max(0, Math.min(max, x)), 0);
					lastX = ev.getX();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging)
				{
					dragging = false;
					int width = Math.max(1, getWidth());
					int delta = getScrollX() - currentSlot * width;
					int slot = currentSlot;
					// On release, the view moves one slot only if it has been dragged more than a
					// quarter of its width. At 400px wide, 120px past the current slot is beyond
					// 100, so it goes to the next slot; 80px is not, so it snaps back.
					if (delta > width / 4)
						slot++;
					else if (delta < -width / 4)
						slot--;
					snapToSlot(slot);
				}
				return true;
		}
		return super.onTouchEvent(ev);
	}
}
