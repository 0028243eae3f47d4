/*
 * Handles a tap on a person row's edit area in InsuredPersonAdapter2: it records a click
 * statistic, stores the person at the captured position as HealthManager's selected person, and
 * opens the person-info page with argument 1. Unlike EditPersonClickListener it leaves
 * HealthManager's search key unchanged.
 */
package app.adapter;

import android.view.View;

import app.health.HealthManager;
import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.VO.S_insuredPersonItem;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.utility.PageNavigator;

class PersonInfoClickListener implements View.OnClickListener {
    final InsuredPersonAdapter2 adapter;
    final int position;

    PersonInfoClickListener(InsuredPersonAdapter2 context, int pos) {
        adapter = context;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 131087,
                "click_bjbxr");

        S_insuredPersonItem person = (S_insuredPersonItem) adapter.persons.get(position);
        HealthManager.getInstance().setSelectedPerson(person);
        PageNavigator.startPage(adapter.context, PageEnum.personinfor, 1);

    }
}
