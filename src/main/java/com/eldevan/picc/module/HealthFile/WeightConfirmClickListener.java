/*
 * Commits the two weight wheels. It hides the weight marker, stores the whole-number entry and the
 * decimal entry, and shows them with the 公斤 unit in the weight field. It then calls
 * showWeightWindow.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import com.eldevan.picc.utility.StringUtil;

class WeightConfirmClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    WeightConfirmClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        this.basicInfo.basic_ima_weigth.setVisibility(View.GONE);
        if (StringUtil.isBlank(this.basicInfo.weight)) {
            this.basicInfo.weight = "50";
        }
        if (StringUtil.isBlank(this.basicInfo.weightmkg)) {
            this.basicInfo.weightmkg = ".0";
        }
        // Each wheel indexes its own array: mViewWeight indexes Weightlist and mViewWeightmkg
        // indexes Weightlistkg.
        final int currentItem = this.basicInfo.mViewWeight.getCurrentItem();
        this.basicInfo.weight = this.basicInfo.Weightlist[currentItem];
        final int currentItem2 = this.basicInfo.mViewWeightmkg.getCurrentItem();
        this.basicInfo.weightmkg = this.basicInfo.Weightlistkg[currentItem2];
        // Only the first two characters of the decimal entry are kept, so each entry needs at
        // least two. Weight "50" with ".0" displays as "50.0公斤".
        this.basicInfo.weig = this.basicInfo.weightmkg.substring(0, 2);
        this.basicInfo.basic_info_weight.setText(this.basicInfo.weight + this.basicInfo.weig + "公斤");
        this.basicInfo.showWeightWindow();
    }
}
