/*
 * Negative-button handler of the delete dialog from DeleteOrderClickListener; it only dismisses
 * the dialog, so the order stays.
 */
package app.adapter;

import android.content.DialogInterface;

class DeleteDismissListener implements DialogInterface.OnClickListener {
	final DeleteOrderClickListener owner;

    DeleteDismissListener(DeleteOrderClickListener owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
