package app.adapter;

import android.view.View;

import app.health.HealthManager;

import com.eldevan.picc.VO.S_insuredPersonItem;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.utility.PageNavigator;

/**
 * The person is stored in HealthManager before navigating, so the info page opens with it already
 * set.
 */
class EditPersonListener implements View.OnClickListener {
    final InsuredPersonAdapter owner;
    final int position;

    EditPersonListener(InsuredPersonAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Object obj = owner.persons.get(position);
        S_insuredPersonItem person = (S_insuredPersonItem) obj;
        HealthManager.getInstance().setSelectedPerson(person);
        PageNavigator.startPage(owner.context, PageEnum.personinfor, 1);
    }
}
