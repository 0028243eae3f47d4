/*
 * Calls showWorkStyleWindow, then shows the work-style marker while the work-style field is still
 * empty. A value already chosen leaves the marker hidden.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

class WorkStyleOpenClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    WorkStyleOpenClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        this.basicInfo.showWorkStyleWindow();
        // Marker is made visible only when this check passes.
        if (this.basicInfo.basic_info_workstyle.getText().toString() == null || this.basicInfo.basic_info_workstyle.getText().toString().isEmpty()) {
            this.basicInfo.basic_ima_workstyle.setVisibility(View.VISIBLE);
        }
    }
}
