/*
 * Takes the same steps as the height open listener. BasicInfo.height is refreshed from the
 * displayed text before the empty-field check decides whether the marker appears.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

class HeightReopenClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    HeightReopenClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        this.basicInfo.showHeightWindow();
        this.basicInfo.height = this.basicInfo.basic_info_height.getText().toString().trim();
        // Marker is made visible only when this check passes.
        if (this.basicInfo.basic_info_height.getText().toString() == null || this.basicInfo.basic_info_height.getText().toString().isEmpty()) {
            this.basicInfo.basic_ima_height.setVisibility(View.VISIBLE);
        }
    }
}
