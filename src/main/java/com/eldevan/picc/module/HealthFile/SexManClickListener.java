/*
 * Selects the male option. It records the click, sets isSex to true and sex to "男", swaps the two
 * buttons' backgrounds and text colours, then calls HastName.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class SexManClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    SexManClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262155, "click_jbxxlb");

        this.basicInfo.isSex = true;
        this.basicInfo.base_sex_man.setBackgroundResource(R.drawable.img95);
        this.basicInfo.base_sex_won.setBackgroundResource(R.drawable.img97);
        // As ARGB colour ints, -1 is opaque white and -65536 is opaque red (0xFFFF0000).
        this.basicInfo.base_sex_man.setTextColor(-1);
        this.basicInfo.base_sex_won.setTextColor(-65536);
        this.basicInfo.sex = "男";
        this.basicInfo.HastName();
    }
}
