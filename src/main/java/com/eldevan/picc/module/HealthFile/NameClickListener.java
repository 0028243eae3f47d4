/*
 * Switches the name row into editing. After recording the click, it hides the name marker and the
 * name text view, shows the name EditText and opens the keyboard. It then focuses the field with
 * the cursor placed after any existing text.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;

class NameClickListener implements View.OnClickListener {
    final BasicInfo basicInfo;

    NameClickListener(final BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    @Override
    public void onClick(final View v) {
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262155, "click_jbxxlb");

        this.basicInfo.basic_ima_name.setVisibility(View.GONE);
        this.basicInfo.basic_info_name.setVisibility(View.GONE);
        this.basicInfo.basic_ed_name.setVisibility(View.VISIBLE);
        final InputMethodManager inputMethodManager = (InputMethodManager)this.basicInfo.getSystemService("input_method");
        this.basicInfo.getSystemService("input_method");
        // toggleSoftInput flips the keyboard. It shows the keyboard with no flags if it is hidden,
        // and otherwise hides it with HIDE_NOT_ALWAYS (2).
        inputMethodManager.toggleSoftInput(0, 2);
        this.basicInfo.basic_ed_name.setFocusable(true);
        this.basicInfo.basic_ed_name.requestFocus();
        // Setting the selection at the text length puts the cursor at the end. An empty field
        // gives position 0.
        this.basicInfo.basic_ed_name.setSelection(this.basicInfo.basic_ed_name.getText().length());
    }
}
