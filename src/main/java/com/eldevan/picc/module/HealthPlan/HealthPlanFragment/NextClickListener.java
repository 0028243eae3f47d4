/*
 * Moves the course viewer one course forward, reading the 1-based position from the where label
 * and stopping at the last course.
 */
package com.eldevan.picc.module.HealthPlan.HealthPlanFragment;

import android.view.View;

import com.eldevan.picc.VO.S_HealthClass;

class NextClickListener implements android.view.View.OnClickListener {
    final HostFrament host;

    NextClickListener(HostFrament hostfragment) {
        host = hostfragment;
    }

    @Override
    public void onClick(View view) {
        String s = host.where.getText().toString();
        int i = Integer.parseInt(s);
        // If where shows "2" of 5, it becomes "3" and get(2), the third course, is shown.
        if (!s.equals((new StringBuilder()).append("").append(host.healthclasslist.size()).toString())) {
            host.where.setText((new StringBuilder()).append("").append(i + 1).toString());
            host.classtitle.setText(((S_HealthClass) host.healthclasslist.get(i)).title);
            host.classmsg.setText(((S_HealthClass) host.healthclasslist.get(i)).content);
        }
    }
}
