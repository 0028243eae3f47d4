/*
 * Handles a tap on the exam row of BasicInfo: logs a statistics click with fixed arguments, hides
 * the row's image, may dismiss the soft keyboard using the row layout's window token, then opens
 * the exam window and calls HastName.
 */
package com.eldevan.picc.module.HealthFile;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;

class BasicInfoExamClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    BasicInfoExamClickListener(BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(View v) {
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(),
                262155, "click_jbxxlb");
        basicInfo.basic_ima_exam.setVisibility(View.GONE);
        if (basicInfo.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) basicInfo.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(basicInfo.basic_layout_exam.getWindowToken(), 0);
        }
        // The exam window opens only after the keyboard request, and HastName runs last, after the
        // image is already hidden.
        basicInfo.showExamWindow();
        basicInfo.HastName();
    }
}
