/*
 * Handles a tap on the add entry of MainHealtharchives. It records a click statistic, opens the
 * basicinfo page with an empty name and position 0, and then applies the slide-from-right
 * transition.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;
import android.view.View.OnClickListener;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.utility.ActivityTransition;
import com.eldevan.picc.utility.PageNavigator;

class ArchivesAddClickListener implements OnClickListener {
    /**
     * Host activity, used as the navigation context and the transition target.
     */
    final MainHealtharchives archives;

    ArchivesAddClickListener(MainHealtharchives archives) {
        this.archives = archives;
    }

    @Override
    public void onClick(View v) {
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262169, "click_tjda");
        PageNavigator.startPageWithNameNew(archives, PageEnum.basicinfo,
                "", 0, true, 34);
        ActivityTransition.getInstance(archives).slideFromRight();
    }
}
