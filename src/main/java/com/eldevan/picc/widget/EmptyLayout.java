/*
 * A white, centred overlay shows a spinner, a message, or both. setErrorType picks the error,
 * loading or no-data look, or hides the overlay, and sets clickEnable to say whether the current
 * state allows a reload. Taps always go to the listener passed to setListener, which does the
 * reloading.
 */
package com.eldevan.picc.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Overlay for a screen's state, placed at R.id.error_layout: 1 network error (tap to reload),
 * 2 loading, 3 no data, 4 hidden.
 */
public class EmptyLayout extends LinearLayout
{
	public static final int NETWORK_ERROR = 1;
	public static final int NETWORK_LOADING = 2;
	public static final int NODATA = 3;
	public static final int HIDE_LAYOUT = 4;

	/** true while a tap may reload (error and no-data states) */
	public boolean clickEnable = true;

	private ProgressBar progress;
	private TextView message;

	public EmptyLayout(Context context)
	{
		super(context);
		init(context);
	}

	public EmptyLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.WHITE);
		// Being clickable, the overlay takes taps itself so they do not reach the views beneath
		// it.
		setClickable(true);
		progress = new ProgressBar(context);
		addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		message = new TextView(context);
		message.setTextColor(Color.DKGRAY);
		message.setGravity(Gravity.CENTER);
		addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setListener(View.OnClickListener listener)
	{
		setOnClickListener(listener);
	}

	/**
	 * An unknown type falls to default and hides the overlay, just as HIDE_LAYOUT does. Example:
	 * setErrorType(2) shows the spinner with the loading text and sets clickEnable to false.
	 */
	public void setErrorType(int type)
	{
		switch (type)
		{
			case NETWORK_ERROR:
				show(false, "网络好像出错了，点击重新加载");
				clickEnable = true;
				break;
			case NETWORK_LOADING:
				show(true, "加载中…");
				clickEnable = false;
				break;
			case NODATA:
				show(false, "暂无数据，点击重新加载");
				clickEnable = true;
				break;
			default:
				setVisibility(View.GONE);
				clickEnable = true;
				break;
		}
	}

	private void show(boolean loading, String text)
	{
		setVisibility(View.VISIBLE);
		// The spinner appears only in the loading state; the error and no-data states show text
		// alone.
		progress.setVisibility(loading ? View.VISIBLE : View.GONE);
		message.setText(text);
	}
}
