/*
 * A popup window that holds a white list filled by a SpinnerAdapter. When a row is tapped, the
 * popup closes and the row's position goes to the listener set on it, if there is one.
 * Wrap-content sizing makes the popup as large as the list needs.
 */
package com.eldevan.picc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.adapter.SpinnerAdapter;

/**
 * Drop-down list shown under a view; a tap reports the position and closes it.
 */
public class SpinnerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener
{
	private final ListView listView;
	private SpinnerAdapter.SpinnerItemClickListener itemClickListener;

	public SpinnerPopWindow(Context context)
	{
		super(context);
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// The popup gets a transparent background drawable, so only the white list is visible.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setAdapter(SpinnerAdapter adapter)
	{
		listView.setAdapter(adapter);
	}

	public void setItemClickListener(SpinnerAdapter.SpinnerItemClickListener listener)
	{
		itemClickListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The popup is dismissed before the listener runs, so the listener may open another popup
		// or screen with this one already gone.
		dismiss();
		if (itemClickListener != null)
			itemClickListener.onItemClick(position);
	}
}
