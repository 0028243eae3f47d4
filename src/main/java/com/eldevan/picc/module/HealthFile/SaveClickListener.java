/*
 * Records the save click with StatisticsManager, then hands off to BasicInfo.butCheck. The
 * tracking call runs before butCheck, whatever butCheck then does.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;

class SaveClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    SaveClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262156, "click_jbxxbc");
        this.basicInfo.butCheck();
    }
}
