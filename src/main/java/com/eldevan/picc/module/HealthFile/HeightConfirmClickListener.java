/*
 * Commits the height wheel. It hides the height marker, stores the selected Heiglist entry in
 * BasicInfo.height, shows it in the height field and calls showHeightWindow.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import com.eldevan.picc.utility.StringUtil;

class HeightConfirmClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    HeightConfirmClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        this.basicInfo.basic_ima_height.setVisibility(View.GONE);
        if (StringUtil.isBlank(this.basicInfo.height)) {
            this.basicInfo.height = "160厘米";
        }
        // The wheel position indexes Heiglist directly, so the wheel and the array must hold the
        // same number of items.
        final int currentItem = this.basicInfo.mViewHeight.getCurrentItem();
        this.basicInfo.height = this.basicInfo.Heiglist[currentItem];
        this.basicInfo.basic_info_height.setText(this.basicInfo.height);
        this.basicInfo.showHeightWindow();
    }
}
