/*
 * A plain dialog body built in code: an image, hidden at first, above a centred dark-grey message
 * on a white, padded vertical layout. The layout is kept in contentView and not installed here.
 * setMessage and setImageResource change the two child views, and setClickListener attaches one
 * handler to the whole layout.
 */
package com.eldevan.picc.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small status dialog: an image above a message; the whole view takes the click.
 */
public class StatusDialog extends Dialog
{
	/** the view the caller places in the window after show() */
	public View contentView;
	private final ImageView image;
	private final TextView message;

	public StatusDialog(Context context, int theme)
	{
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.WHITE);
		// The padding is 16dp turned into pixels: at density 2 it is 32px on every side.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		image = new ImageView(context);
		image.setVisibility(View.GONE);
		layout.addView(image);
		message = new TextView(context);
		message.setTextColor(Color.DKGRAY);
		message.setGravity(Gravity.CENTER);
		layout.addView(message);
		contentView = layout;
	}

	public void setMessage(String text)
	{
		message.setText(text);
	}

	/** 0 hides the image */
	public void setImageResource(int resId)
	{
		// A resource id of 0 hides the image, so the message sits alone; any other id shows that
		// image.
		if (resId == 0)
			image.setVisibility(View.GONE);
		else
		{
			image.setImageResource(resId);
			image.setVisibility(View.VISIBLE);
		}
	}

	public void setClickListener(View.OnClickListener listener)
	{
		// The listener goes on the whole layout, so a tap on the image, the message or the padding
		// all trigger it.
		contentView.setOnClickListener(listener);
	}
}
