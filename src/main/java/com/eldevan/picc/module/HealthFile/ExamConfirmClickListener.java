/*
 * Commits the exam wheel. It hides the exam marker, stores the selected EaxaStr entry in
 * BasicInfo.exam, shows it in the exam field and calls showExamWindow.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import com.eldevan.picc.utility.StringUtil;

class ExamConfirmClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    ExamConfirmClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        this.basicInfo.basic_ima_exam.setVisibility(View.GONE);
        if (StringUtil.isBlank(this.basicInfo.exam)) {
            this.basicInfo.exam = "定期";
        }
        // The wheel position indexes EaxaStr directly, so the wheel and the array must hold the
        // same number of items.
        final int currentItem = this.basicInfo.mViewExam.getCurrentItem();
        this.basicInfo.exam = this.basicInfo.EaxaStr[currentItem];
        this.basicInfo.basic_info_exam.setText(this.basicInfo.exam);
        this.basicInfo.showExamWindow();
    }
}
