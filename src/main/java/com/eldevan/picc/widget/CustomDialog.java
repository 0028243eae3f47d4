/*
 * Builds a confirm dialog with no title bar. Builder collects the message, the button texts and
 * their listeners. create() inflates the given layout, fills R.id.message and wires each button
 * through bind(), then sets the layout as the dialog's content. DialogBuilder adds nothing to
 * Builder.
 */
package com.eldevan.picc.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.eldevan.picc.R;

/**
 * A confirm dialog built from a layout holding R.id.message, R.id.positiveButton and
 * R.id.negativeButton.
 */
public class CustomDialog extends Dialog
{
	public CustomDialog(Context context)
	{
		super(context);
		// Window features must be requested before any content is set, and create() calls
		// setContentView only after construction.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder
	{
		private final Context context;
		private final int layoutRes;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context, int layoutRes)
		{
			this.context = context;
			this.layoutRes = layoutRes;
		}

		public Builder setMessage(String message)
		{
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener)
		{
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener)
		{
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create()
		{
			final CustomDialog dialog = new CustomDialog(context);
			View layout = LayoutInflater.from(context).inflate(layoutRes, null);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			// Each button is bound on its own, so a dialog can show one button, both or neither.
			bind(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			bind(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private static void bind(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which)
		{
			// A null text means the button was never set up, so it is removed from the layout and
			// gets no click handler.
			if (text == null)
			{
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A given listener must dismiss the dialog itself if it should close; only
					// when no listener was given does a tap dismiss it.
					if (listener != null)
						listener.onClick(dialog, which);
					else
						dialog.dismiss();
				}
			});
		}
	}

	/** the same builder under the name most screens use */
	public static class DialogBuilder extends Builder
	{
		public DialogBuilder(Context context, int layoutRes)
		{
			super(context, layoutRes);
		}
	}
}
