/*
 * A vertical picker drawn on a canvas with no child views. Text is drawn for the current item and
 * the rows around it, with the current item centred between two green lines. Touch moves turn into
 * an offset that shifts the current item by one row for every half row of travel. Items come from
 * a WheelViewAdapter through its count and text, and getCurrentItem is the value to read back.
 */
package com.eldevan.picc.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical picker wheel: shows visibleItems rows around the current item, which sits in the
 * middle; dragging up or down moves the current item one row at a time.
 */
public class WheelView extends View
{
	private WheelViewAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private final float itemHeight;
	/**
	 * The pixel offset of the drawn rows from their rest position. It is kept within about half a
	 * row while there are items to move to, and cleared on release.
	 */
	private float dragOffset;
	private float lastY;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	public WheelView(Context context)
	{
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Row height is 40dp and text size 18dp, both turned into pixels with the display density.
		itemHeight = 40 * density;
		textPaint.setTextSize(18 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.rgb(0x3C, 0xB3, 0x71));
		linePaint.setStrokeWidth(density);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter)
	{
		adapter = viewAdapter;
		currentItem = 0;
		invalidate();
	}

	public void setVisibleItems(int count)
	{
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem()
	{
		return currentItem;
	}

	public void setCurrentItem(int index)
	{
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0)
			return;
		// Out-of-range indexes are clamped to the first or last item. With an empty or absent
		// adapter the call does nothing.
		currentItem = Math.max(0, Math.min(index, count - 1));
		dragOffset = 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The preferred height is just visibleItems rows plus padding: 5 rows at density 2 give
		// 400px plus padding.
		int height = (int) (visibleItems * itemHeight) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (adapter == null)
			return;
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		// One extra row is drawn on each side so a row sliding in during a drag is visible. With 5
		// visible rows, half is 3 and rows -3 to 3 are drawn, skipping indexes outside the
		// adapter.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++)
		{
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount())
				continue;
			float rowCenter = centerY + i * itemHeight + dragOffset;
			textPaint.setColor(i == 0 ? Color.rgb(0x21, 0x21, 0x21) : Color.rgb(0x9E, 0x9E, 0x9E));
			CharSequence text = adapter.getItemText(index);
			// The baseline is set at the row centre minus half of (descent + ascent). Because
			// ascent is negative, this puts the text's vertical middle on the row centre.
			canvas.drawText(text == null ? "" : text.toString(), x,
					rowCenter - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (adapter == null)
			return false;
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				// The parent is kept from intercepting, so an enclosing scroll view does not take
				// vertical drags from the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				dragOffset += event.getY() - lastY;
				lastY = event.getY();
				// Dragging down by more than half a row moves to an earlier item and takes one row
				// off the offset. With 40px rows, an offset of 25 becomes item - 1 and offset -15.
				// At the ends, the loops stop and the offset keeps growing until release.
				while (dragOffset > itemHeight / 2 && currentItem > 0)
				{
					currentItem--;
					dragOffset -= itemHeight;
				}
				while (dragOffset < -itemHeight / 2 && currentItem < adapter.getItemsCount() - 1)
				{
					currentItem++;
					dragOffset += itemHeight;
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// On release, the offset is dropped, so the current item snaps to the centre with
				// no animation.
				dragOffset = 0;
				invalidate();
				return true;
		}
		return super.onTouchEvent(event);
	}
}
