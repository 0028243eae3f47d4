package app.adapter;

import android.content.DialogInterface;

import app.health.HealthManager;

import com.eldevan.picc.VO.S_insuredPersonItem;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.EventManager;

/**
 * The list is not changed here. The person goes on through HealthManager and the maindeleteperson
 * event.
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeletePersonListener owner;

    ConfirmDeleteListener(DeletePersonListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes before the event is dispatched.
        dialog.dismiss();
        Object obj = owner.owner.persons.get(owner.position);
        S_insuredPersonItem person = (S_insuredPersonItem) obj;
        owner.owner.notifyDataSetChanged();
        HealthManager.getInstance().setSelectedPerson(person);
        EventManager.getInstance().DispatchEvent(new RequestEvent(EventCode.maindeleteperson));
    }
}
