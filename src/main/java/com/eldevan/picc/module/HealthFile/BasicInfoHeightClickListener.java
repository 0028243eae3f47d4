/*
 * Handles a tap on the height row of BasicInfo: logs a statistics click, hides the row's image,
 * dismisses the soft keyboard when the window's input mode is exactly unspecified, then shows the
 * height window and calls HastName.
 */
package com.eldevan.picc.module.HealthFile;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;

class BasicInfoHeightClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    BasicInfoHeightClickListener(BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(View v) {
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(),
                262155, "click_jbxxlb");
        basicInfo.basic_ima_height.setVisibility(View.GONE);
        if (basicInfo.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) basicInfo.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 sets neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS, so the hide request
            // carries no extra condition.
            imm.hideSoftInputFromWindow(basicInfo.basic_layout_height.getWindowToken(), 0);
        }
        basicInfo.showHeightWindow();
        basicInfo.HastName();
    }
}
