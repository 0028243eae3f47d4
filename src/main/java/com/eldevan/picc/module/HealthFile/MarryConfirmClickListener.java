/*
 * Commits the marriage wheel. It hides the marriage marker, stores the selected MarrStr entry in
 * BasicInfo.marray, shows it in the marriage field and calls showMarryWindow.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import com.eldevan.picc.utility.StringUtil;

class MarryConfirmClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    MarryConfirmClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        this.basicInfo.basic_ima_marry.setVisibility(View.GONE);
        if (StringUtil.isBlank(this.basicInfo.marray)) {
            this.basicInfo.marray = "未婚";
        }
        // The wheel position indexes MarrStr directly, so the wheel and the array must hold the
        // same number of items.
        final int currentItem = this.basicInfo.mViewMarry.getCurrentItem();
        this.basicInfo.marray = this.basicInfo.MarrStr[currentItem];
        this.basicInfo.basic_info_marry.setText(this.basicInfo.marray);
        this.basicInfo.showMarryWindow();
    }
}
