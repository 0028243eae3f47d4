/*
 * Negative-button handler of the delete-person confirmation dialog; it re-enables the delete row
 * that DeletePersonClickListener disabled while the dialog was open, then closes the dialog.
 */
package app.adapter;

import android.content.DialogInterface;
import android.widget.LinearLayout;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final DeletePersonClickListener parent;
    final LinearLayout layout;

    DeleteCancelListener(DeletePersonClickListener parent2, LinearLayout layout2) {
        parent = parent2;
        layout = layout2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        layout.setEnabled(true);
        dialog.dismiss();
    }
}
