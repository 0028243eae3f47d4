/*
 * Stores one text when built and forwards it to BasicInfo.ShowBasicInfo each time the view is
 * clicked, whatever view was tapped.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

class ShowInfoClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;
    final String text;

    ShowInfoClickListener(final BasicInfo basicInfo, final String text) {
        this.basicInfo = basicInfo;
        this.text = text;
    }

    @Override
    public void onClick(final View v) {
        this.basicInfo.ShowBasicInfo(this.text);
    }
}
