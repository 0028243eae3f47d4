/*
 * Calls showBrithdayWindow. If the date field already holds text, it splits that text back into
 * BasicInfo's year, month and day strings; otherwise it shows the date marker.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import com.eldevan.picc.utility.StringUtil;

class BirthdayOpenClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    BirthdayOpenClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        this.basicInfo.showBrithdayWindow();
        final String trim = this.basicInfo.basic_info_date.getText().toString().trim();
        if (!StringUtil.isBlank(trim)) {
            // The split expects 年, 月 and 日 in that order. For example, "1990年01月05日" gives
            // "1990年", "01月" and "05日".
            this.basicInfo.year = trim.substring(0, trim.indexOf("年")) + "年";
            this.basicInfo.month = trim.substring(trim.indexOf("年") + 1, trim.indexOf("月")) + "月";
            this.basicInfo.day = trim.substring(trim.indexOf("月") + 1, trim.indexOf("日")) + "日";
        }
        else {
            this.basicInfo.basic_ima_date.setVisibility(View.VISIBLE);
        }
    }
}
