/*
 * Handles a tap on the birthday row of BasicInfo: logs a statistics click, sets isBirthday, hides
 * the row's image, may dismiss the soft keyboard, then opens the birthday window and calls
 * HastName.
 */
package com.eldevan.picc.module.HealthFile;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;

class BasicInfoBirthdayClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    BasicInfoBirthdayClickListener(BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(View v) {
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(),
                262155, "click_jbxxlb");
        basicInfo.isBirthday = true;
        basicInfo.basic_ima_date.setVisibility(View.GONE);
        // softInputMode packs state and adjust bits together, so this matches only when both are
        // zero; an adjust flag such as SOFT_INPUT_ADJUST_RESIZE means the keyboard is not hidden.
        if (basicInfo.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) basicInfo.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(basicInfo.basic_layout_date.getWindowToken(), 0);
        }
        basicInfo.showBrithdayWindow();
        basicInfo.HastName();
    }
}
