/*
 * A row of dots that shows a ViewFlow's position. The ViewFlow registers itself through
 * setViewFlow, and onSwitched reports each new position. The number of dots comes from the
 * ViewFlow's getViewsCount. The dot at the reported position, taken modulo that count, is drawn
 * opaque white and the others half-transparent.
 */
package com.eldevan.picc.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per banner image; the shown one is filled.
 */
public class CircleFlowIndicator extends View implements FlowIndicator
{
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewFlow viewFlow;
	private int current;

	public CircleFlowIndicator(Context context)
	{
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The dot radius is 4dp in pixels; every size below is a multiple of it.
		radius = 4 * context.getResources().getDisplayMetrics().density;
		activePaint.setColor(Color.WHITE);
		inactivePaint.setColor(Color.argb(0x88, 0xFF, 0xFF, 0xFF));
	}

	@Override
	public void setViewFlow(ViewFlow view)
	{
		viewFlow = view;
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position)
	{
		current = position;
		invalidate();
	}

	private int count()
	{
		return viewFlow == null ? 0 : viewFlow.getViewsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Each dot is given a 4-radius cell, a diameter plus equal gaps. Three dots of radius 4
		// want 48px plus padding, and the height adds 1px to the diameter.
		int width = (int) (count() * radius * 4 + getPaddingLeft() + getPaddingRight());
		int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int count = count();
		if (count == 0)
			return;
		float step = radius * 4;
		// The row is centred in the width between the paddings, and the first centre sits half a
		// cell in. With width 100, no padding, radius 4 and three dots, left = (100 - 48) / 2 + 8
		// = 34, so the centres are at 34, 50 and 66.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - count * step) / 2 + step / 2;
		float cy = getHeight() / 2f;
		// The position is taken modulo the dot count, so position 4 with three dots fills the dot
		// at index 1.
		for (int i = 0; i < count; i++)
			canvas.drawCircle(left + i * step, cy, radius, i == current % count ? activePaint : inactivePaint);
	}
}
