/*
 * Handles a tap on a row's default-person radio button in InsuredPersonAdapter2. It rewrites the
 * adapter's shared checkStates map, marks the tapped person as default and redraws the list. In
 * adapter modes 1 and 2 it also dispatches a request event to save the new default and an event to
 * re-sort the list. It then sets the adapter's mode to 3, which stops getView from rebuilding the
 * check states from the isdefault flags.
 */
package app.adapter;

import android.view.View;
import android.widget.RadioButton;

import app.health.HealthManager;
import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.VO.S_insuredPersonItem;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.EventManager;
import com.eldevan.picc.network.URLLoadingState;

import java.util.Iterator;

class DefaultCheckClickListener implements View.OnClickListener {
    final InsuredPersonAdapter2 adapter;
    final int position;
    final RadioButton checkBox;

    DefaultCheckClickListener(InsuredPersonAdapter2 context, int pos, RadioButton btn) {
        adapter = context;
        position = pos;
        checkBox = btn;
    }

    @Override
    public void onClick(View view) {
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 131086,
                "click_swmr");

        // Clears every existing entry so that at most one row stays checked after the put below;
        // e.g. keys "0" and "2" both become false before position 1 is written.
        Iterator keyIterator = adapter.checkStates.keySet().iterator();
        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            adapter.checkStates.put(key, Boolean.valueOf(false));
        }

        adapter.checkStates.put(String.valueOf(position), Boolean.valueOf(checkBox.isChecked()));
        S_insuredPersonItem person = (S_insuredPersonItem) adapter.persons.get(position);
        person.isdefault = 1;
        adapter.notifyDataSetChanged();
        HealthManager.getInstance().setSelectedPerson(person);
        // Mode is read before the assignment below, so after one tap, later taps on the same
        // adapter skip these dispatches because mode is then 3.
        if (adapter.mode == 2 || adapter.mode == 1) {

            EventManager.getInstance().
                    DispatchEvent(new RequestEvent(EventCode.mainisdefault, URLLoadingState.FULL_LOADING));
            HealthManager.getInstance().setDefaultPerson(person);
            EventManager.getInstance().DispatchEvent(new RequestEvent(EventCode.listcomparator));

        }
        adapter.mode = 3;
    }
}
