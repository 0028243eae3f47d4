package com.eldevan.picc.utility;

import android.app.Activity;
import android.content.Context;

import com.eldevan.picc.R;

/**
 * Screen change animations: forward screens slide in from the right, back slides in from the left.
 */
public class ActivityTransition
{
	private final Context context;

	private ActivityTransition(Context context)
	{
		this.context = context;
	}

	public static ActivityTransition getInstance(Context context)
	{
		return new ActivityTransition(context);
	}

	public void slideFromRight()
	{
		if (context instanceof Activity)
			((Activity) context).overridePendingTransition(R.anim.in_from_right2, R.anim.out_from_left);
	}

	public void slideFromLeft()
	{
		if (context instanceof Activity)
			((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
