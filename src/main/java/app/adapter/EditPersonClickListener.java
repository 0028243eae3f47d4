/*
 * Opens the person-info page in edit mode for the person in a row of InsuredPersonAdapter2. Before
 * that it stores the person as HealthManager's selected person and sets HealthManager's search key
 * to one of two labels, chosen by whether isdefault equals 1. A null list entry makes the tap do
 * nothing.
 */
package app.adapter;

import android.view.View;

import app.health.HealthManager;

import com.eldevan.picc.VO.S_insuredPersonItem;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.utility.PageNavigator;

class EditPersonClickListener implements View.OnClickListener {
    final InsuredPersonAdapter2 adapter;
    final int position;

    EditPersonClickListener(InsuredPersonAdapter2 adapter2, int i) {
        adapter = adapter2;
        position = i;
    }

    @Override
    public void onClick(View view) {
        S_insuredPersonItem ls = (S_insuredPersonItem) adapter.persons.get(position);

        if (ls != null) {
            if (ls.isdefault == 1) {
                HealthManager.getInstance().setSearchKey("修改默认被保险人");
            } else {
                HealthManager.getInstance().setSearchKey("修改被保险人");
            }

            HealthManager.getInstance().setSelectedPerson(ls);
            PageNavigator.startPage(adapter.context, PageEnum.personinfor, 1);
        }
    }
}
