/*
 * Takes the same steps as the marriage open listener: it calls showMarryWindow first and shows the
 * marker only if the marriage field has no text.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

class MarryReopenClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    MarryReopenClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        this.basicInfo.showMarryWindow();
        // Marker is made visible only when this check passes.
        if (this.basicInfo.basic_info_marry.getText().toString() == null || this.basicInfo.basic_info_marry.getText().toString().isEmpty()) {
            this.basicInfo.basic_ima_marry.setVisibility(View.VISIBLE);
        }
    }
}
