/*
 * Takes the same steps as the weight open listener: it calls showWeightWindow first and shows the
 * marker only if the weight field has no text yet.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

class WeightReopenClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    WeightReopenClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        this.basicInfo.showWeightWindow();
        // Marker is made visible only when this check passes.
        if (this.basicInfo.basic_info_weight.getText().toString() == null || this.basicInfo.basic_info_weight.getText().toString().isEmpty()) {
            this.basicInfo.basic_ima_weigth.setVisibility(View.VISIBLE);
        }
    }
}
