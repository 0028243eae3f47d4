/*
 * Commits the birthday wheels to BasicInfo. It hides the date marker, reads the three wheel
 * positions into the year, month and day strings, and shows them joined in the date field. It then
 * calls showBrithdayWindow, the same call the open listeners make.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import com.eldevan.picc.utility.StringUtil;

class BirthdayConfirmClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    BirthdayConfirmClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        this.basicInfo.basic_ima_date.setVisibility(View.GONE);
        // Calendar field 1 is YEAR, 2 is MONTH (zero-based, so January gives 0) and 5 is
        // DAY_OF_MONTH.
        this.basicInfo.mYear = this.basicInfo.mCalendar.get(1);
        this.basicInfo.mMonth = this.basicInfo.mCalendar.get(2);
        this.basicInfo.mDay = this.basicInfo.mCalendar.get(5);
        if (StringUtil.isBlank(this.basicInfo.year)) {
            this.basicInfo.year = this.basicInfo.mYear + "年";
            this.basicInfo.month = this.basicInfo.mMonth + "月";
            this.basicInfo.day = this.basicInfo.mDay + "日";
        }
        // Each wheel position indexes its own list, so each wheel must hold no more items than its
        // array.
        final int currentItem = this.basicInfo.mWheelYear.getCurrentItem();
        final int currentItem2 = this.basicInfo.mWheelMonth.getCurrentItem();
        final int currentItem3 = this.basicInfo.mWheelDay.getCurrentItem();
        this.basicInfo.year = this.basicInfo.Yearlist[currentItem];
        this.basicInfo.month = this.basicInfo.Monthlist[currentItem2];
        this.basicInfo.day = this.basicInfo.Daylist[currentItem3];
        this.basicInfo.basic_info_date.setText(this.basicInfo.year + this.basicInfo.month + this.basicInfo.day);
        String substring = this.basicInfo.year.substring(0, 4);
        substring = substring + this.basicInfo.month.substring(0, 2) + this.basicInfo.day.substring(0, 2);
        this.basicInfo.showBrithdayWindow();
    }
}
