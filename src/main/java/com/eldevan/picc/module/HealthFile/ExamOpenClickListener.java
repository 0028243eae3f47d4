/*
 * Calls showExamWindow, then shows the exam marker while the exam field is empty. Once a value has
 * been chosen, the marker stays hidden.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

class ExamOpenClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    ExamOpenClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        this.basicInfo.showExamWindow();
        // Marker is made visible only when this check passes.
        if (this.basicInfo.basic_info_exam.getText().toString() == null || this.basicInfo.basic_info_exam.getText().toString().isEmpty()) {
            this.basicInfo.basic_ima_exam.setVisibility(View.VISIBLE);
        }
    }
}
