/*
 * Handles the save click on the LiveHabit screen. It logs a statistics event, calls
 * LiveHabit.butCheck(), closes the LiveHabit and PersonFile activities, then chooses where to go.
 * When isFrom is false it only plays a slide-from-left transition. When isUse is 3 it opens the
 * personfile page named by the first healthfileList entry; otherwise it opens personfile with the
 * screen's own name and position.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.VO.S_healthFile;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.utility.ActivityTransition;
import com.eldevan.picc.utility.PageNavigator;

class LiveHabitNextListener implements View.OnClickListener {


    LiveHabitNextListener(LiveHabit habit) {
        liveHabit = habit;

    }

    @Override
    public void onClick(View v) {


        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262158, "click_shxgbc");
        // butCheck is called while the LiveHabit activity is still open, before finishActivity
        // runs on it.
        liveHabit.butCheck();
        AppManager.getAppManager().finishActivity(LiveHabit.class);
        AppManager.getAppManager().finishActivity(PersonFile.class);
        if (liveHabit.isFrom == false) {

            ActivityTransition.getInstance(liveHabit).slideFromLeft();
        } else if (liveHabit.isUse == 3) {

            // Assumes healthfileList has at least one entry and that the entry is an S_healthFile;
            // the cast is checked only at run time.
            PageNavigator.startPageWithNameNew(liveHabit, PageEnum.personfile, ((S_healthFile) liveHabit.healthfileList.get(0)).name, 0, false, 3);

        } else {
            AppManager.getAppManager().finishActivity(PersonFile.class);
            // Passes 30 as the final argument, where the isUse == 3 branch passes 3 and position
            // 0.
            PageNavigator.startPageWithNameNew(liveHabit, PageEnum.personfile, liveHabit.name, liveHabit.position, false, 30);

        }

    }

    final LiveHabit liveHabit;


}
