/*
 * Calls showHeightWindow and copies the trimmed height field text into BasicInfo.height, which
 * gives an empty string when nothing was chosen. It then shows the height marker when the field is
 * empty.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

class HeightOpenClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    HeightOpenClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        this.basicInfo.showHeightWindow();
        this.basicInfo.height = this.basicInfo.basic_info_height.getText().toString().trim();
        // Marker is made visible only when this check passes.
        if (this.basicInfo.basic_info_height.getText().toString() == null || "".equals(this.basicInfo.basic_info_height.getText().toString())) {
            this.basicInfo.basic_ima_height.setVisibility(View.VISIBLE);
        }
    }
}
