/*
 * Handles a tap on the weight row of BasicInfo: logs a statistics click, hides basic_ima_weigth,
 * dismisses the soft keyboard when the window's input mode is exactly unspecified, then shows the
 * weight window and calls HastName.
 */
package com.eldevan.picc.module.HealthFile;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;

class BasicInfoWeightClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    BasicInfoWeightClickListener(BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(View v) {
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(),
                262155, "click_jbxxlb");
        basicInfo.basic_ima_weigth.setVisibility(View.GONE);
        // The input method manager is fetched only inside this branch, so it is looked up only
        // when the keyboard is to be hidden.
        if (basicInfo.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) basicInfo.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(basicInfo.basic_layout_weight.getWindowToken(), 0);

        }
        basicInfo.showWeightWindow();
        basicInfo.HastName();
    }
}
