/*
 * Negative-button handler of the cancel-order dialog; it only dismisses the dialog and leaves the
 * order untouched.
 */
package app.adapter;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnClickListener {
	final CancelOrderClickListener owner;

    CancelDismissListener(CancelOrderClickListener owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
