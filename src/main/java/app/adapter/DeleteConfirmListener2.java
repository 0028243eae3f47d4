/*
 * Positive-button handler of the delete-person confirmation dialog built by
 * DeletePersonClickListener. It re-enables the tapped delete row, closes the dialog, stores the
 * person at the parent's position as HealthManager's selected person, and dispatches the
 * maindeleteperson request event with full-screen loading; the deletion itself is left to whatever
 * handles that event.
 */
package app.adapter;

import android.content.DialogInterface;
import android.widget.LinearLayout;

import app.health.HealthManager;

import com.eldevan.picc.VO.S_insuredPersonItem;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.EventManager;
import com.eldevan.picc.network.URLLoadingState;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    final DeletePersonClickListener parent;
    final LinearLayout layout;

    DeleteConfirmListener2(DeletePersonClickListener owner, LinearLayout layout) {
        parent = owner;
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        layout.setEnabled(true);
        dialog.dismiss();

        S_insuredPersonItem person = (S_insuredPersonItem) parent.adapter.persons.get(parent.position);
        parent.adapter.notifyDataSetChanged();
        HealthManager.getInstance().setSelectedPerson(person);
        EventManager.getInstance().DispatchEvent(new RequestEvent(EventCode.maindeleteperson, URLLoadingState.FULL_LOADING));

    }
}
