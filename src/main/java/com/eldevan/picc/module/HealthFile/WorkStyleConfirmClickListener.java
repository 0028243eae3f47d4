/*
 * Commits the work-style wheel. It hides the work-style marker, stores the selected WrokStr entry
 * in BasicInfo.workStyle, shows it in the work-style field and calls showWorkStyleWindow.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import com.eldevan.picc.utility.StringUtil;

class WorkStyleConfirmClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    WorkStyleConfirmClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        this.basicInfo.basic_ima_workstyle.setVisibility(View.GONE);
        if (StringUtil.isBlank(this.basicInfo.workStyle)) {
            this.basicInfo.workStyle = "脑力劳动";
        }
        // The wheel position indexes WrokStr directly, so the wheel and the array must hold the
        // same number of items.
        final int currentItem = this.basicInfo.mViewWorkStyle.getCurrentItem();
        this.basicInfo.workStyle = this.basicInfo.WrokStr[currentItem];
        this.basicInfo.basic_info_workstyle.setText(this.basicInfo.workStyle);
        this.basicInfo.showWorkStyleWindow();
    }
}
