/*
 * Commits the work-time wheel. It hides the work-time marker, stores the selected WorkTimeStr
 * entry in BasicInfo.workTime, shows it in the work-time field and calls showWorkTimeWindow.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import com.eldevan.picc.utility.StringUtil;

class WorkTimeConfirmClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    WorkTimeConfirmClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        this.basicInfo.basic_ima_worktime.setVisibility(View.GONE);
        if (StringUtil.isBlank(this.basicInfo.workTime)) {
            this.basicInfo.workTime = "小于6小时";
        }
        // The wheel position indexes WorkTimeStr directly, so the wheel and the array must hold
        // the same number of items.
        final int currentItem = this.basicInfo.mViewWorkTime.getCurrentItem();
        this.basicInfo.workTime = this.basicInfo.WorkTimeStr[currentItem];
        this.basicInfo.basic_info_worktime.setText(this.basicInfo.workTime);
        this.basicInfo.showWorkTimeWindow();
    }
}
