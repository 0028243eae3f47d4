/*
 * Negative-button handler of the finished-order delete dialog; it only closes the dialog and
 * leaves the order as it is.
 */
package app.adapter;

import android.content.DialogInterface;

class FinishedDeleteDismissListener implements DialogInterface.OnClickListener {
	final FinishedDeleteClickListener owner;

    FinishedDeleteDismissListener(FinishedDeleteClickListener owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
