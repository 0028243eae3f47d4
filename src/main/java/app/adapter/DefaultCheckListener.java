package app.adapter;

import android.view.View;
import android.widget.RadioButton;

import app.health.HealthManager;

import com.eldevan.picc.VO.S_insuredPersonItem;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.EventManager;

import java.util.Set;

/**
 * Makes the tapped row the single default person.
 */
class DefaultCheckListener implements View.OnClickListener {
    final InsuredPersonAdapter owner;
    final int position;
    final RadioButton checkBox;

    DefaultCheckListener(InsuredPersonAdapter owner, int position, RadioButton checkBox) {
        this.owner = owner;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // All stored checks are cleared so only one radio is checked after the refresh.
        for (String key : (Set<String>) owner.checkedStates.keySet()) {
            owner.checkedStates.put(key, false);
        }

        // The old default is cleared before the new one is set. Tapping the current default
        // therefore leaves it at 1.
        owner.checkedStates.put(String.valueOf(position), checkBox.isChecked());
        ((S_insuredPersonItem) owner.persons.get(owner.defaultIndex)).isdefault = 0;

        S_insuredPersonItem personItem = (S_insuredPersonItem) owner.persons.get(position);
        personItem.isdefault = 1;
        owner.notifyDataSetChanged();

        // The selection and event are sent only after the local list has been updated.
        HealthManager.getInstance().setSelectedPerson(personItem);
        EventManager.getInstance().DispatchEvent(new RequestEvent(EventCode.mainisdefault));
    }
}
