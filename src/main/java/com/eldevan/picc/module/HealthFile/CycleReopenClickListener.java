/*
 * Takes the same steps as the cycle open listener: it calls showCycleWindow first and shows the
 * cycle marker only if the cycle field has no text yet.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

class CycleReopenClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    CycleReopenClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        this.basicInfo.showCycleWindow();
        // Marker is made visible only when this check passes.
        if (this.basicInfo.basic_info_cycle.getText().toString() == null || this.basicInfo.basic_info_cycle.getText().toString().isEmpty()) {
            this.basicInfo.basic_ima_cycle.setVisibility(View.VISIBLE);
        }
    }
}
