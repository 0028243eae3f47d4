/*
 * Calls showWorkTimeWindow, then shows the work-time marker while the work-time field is still
 * empty. A chosen value leaves the marker hidden.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

class WorkTimeOpenClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    WorkTimeOpenClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        this.basicInfo.showWorkTimeWindow();
        // Marker is made visible only when this check passes.
        if (this.basicInfo.basic_info_worktime.getText().toString() == null || this.basicInfo.basic_info_worktime.getText().toString().isEmpty()) {
            this.basicInfo.basic_ima_worktime.setVisibility(View.VISIBLE);
        }
    }
}
