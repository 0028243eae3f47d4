/*
 * Takes the same steps as the work-time open listener: it calls showWorkTimeWindow first and shows
 * the marker only if the work-time field has no text yet.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

class WorkTimeReopenClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    WorkTimeReopenClickListener(final BasicInfo basicInfo) {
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
