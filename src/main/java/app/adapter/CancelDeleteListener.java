package app.adapter;

import android.content.DialogInterface;

/**
 * Only closes the dialog. The list and the selection stay unchanged.
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeletePersonListener owner;

    CancelDeleteListener(DeletePersonListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
