/*
 * Commits the cycle wheel. It hides the cycle marker, stores the selected CycleStr entry in
 * BasicInfo.cycle, shows it in the cycle field and calls showCycleWindow.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import com.eldevan.picc.utility.StringUtil;

class CycleConfirmClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    CycleConfirmClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        this.basicInfo.basic_ima_cycle.setVisibility(View.GONE);
        if (StringUtil.isBlank(this.basicInfo.cycle)) {
            this.basicInfo.cycle = "半年";
        }
        // The wheel position indexes CycleStr directly, so the wheel and the array must hold the
        // same number of items.
        final int currentItem = this.basicInfo.mViewCycle.getCurrentItem();
        this.basicInfo.cycle = this.basicInfo.CycleStr[currentItem];
        this.basicInfo.basic_info_cycle.setText(this.basicInfo.cycle);
        this.basicInfo.showCycleWindow();
    }
}
