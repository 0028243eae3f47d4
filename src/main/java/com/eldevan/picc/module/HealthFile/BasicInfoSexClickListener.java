/*
 * Handles a tap on a sex choice of BasicInfo: logs a statistics click, sets isSex, restyles the
 * two sex buttons and stores "女" in sex before calling HastName.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class BasicInfoSexClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    BasicInfoSexClickListener(BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(View v) {
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(),
                262155, "click_jbxxlb");
        basicInfo.isSex = true;
        basicInfo.base_sex_man
                .setBackgroundResource(R.drawable.img94);
        basicInfo.base_sex_won
                .setBackgroundResource(R.drawable.img96);
        // Colours are ARGB ints: 0xFFFF0000 is opaque red on base_sex_man, and 0xFFFFFFFF is
        // opaque white on base_sex_won.
        basicInfo.base_sex_man
                .setTextColor(0xFFFF0000);
        basicInfo.base_sex_won
                .setTextColor(0xFFFFFFFF);
        basicInfo.sex = "女";
        basicInfo.HastName();
    }
}
