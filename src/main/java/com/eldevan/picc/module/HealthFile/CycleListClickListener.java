/*
 * Handles a tap on the cycle row. It records the click with StatisticsManager, hides the cycle
 * marker, drops the soft keyboard when needed, calls showCycleWindow and then calls HastName.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;

class CycleListClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    CycleListClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262155, "click_jbxxlb");

        this.basicInfo.basic_ima_cycle.setVisibility(View.GONE);
        // The keyboard is hidden only when the window's softInputMode is 0, using the cycle row's
        // window token.
        if (this.basicInfo.getWindow().getAttributes().softInputMode == 0) {
            ((InputMethodManager)this.basicInfo.getSystemService("input_method")).hideSoftInputFromWindow(this.basicInfo.basic_layout_cycle.getWindowToken(), 0);
        }
        this.basicInfo.showCycleWindow();
        this.basicInfo.HastName();
    }
}
