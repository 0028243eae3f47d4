/*
 * Takes the same steps as the exam open listener. The equals("") test gives the same result as
 * isEmpty, so both listeners show the marker in the same cases.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

class ExamReopenClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    ExamReopenClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        this.basicInfo.showExamWindow();
        // Marker is made visible only when this check passes.
        if (this.basicInfo.basic_info_exam.getText().toString() == null || this.basicInfo.basic_info_exam.getText().toString().equals("")) {
            this.basicInfo.basic_ima_exam.setVisibility(View.VISIBLE);
        }
    }
}
