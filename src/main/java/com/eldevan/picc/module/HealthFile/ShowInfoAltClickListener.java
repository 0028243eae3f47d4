/*
 * Binds a fixed text at construction and passes it to BasicInfo.ShowBasicInfo on every click. The
 * tapped view is ignored.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

class ShowInfoAltClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;
    final String text;

    ShowInfoAltClickListener(final BasicInfo basicInfo, final String text) {
        this.basicInfo = basicInfo;
        this.text = text;
    }

    @Override
    public void onClick(final View v) {
        this.basicInfo.ShowBasicInfo(this.text);
    }
}
