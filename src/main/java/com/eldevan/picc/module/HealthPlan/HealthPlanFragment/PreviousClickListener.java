/*
 * Moves the course viewer one course back, reading the 1-based position from the where label; at
 * "1" nothing changes.
 */
package com.eldevan.picc.module.HealthPlan.HealthPlanFragment;

import android.view.View;

import com.eldevan.picc.VO.S_HealthClass;

class PreviousClickListener implements android.view.View.OnClickListener {
    final HostFrament host;

    PreviousClickListener(HostFrament hostfragment) {
        host = hostfragment;
    }

    @Override
    public void onClick(View view) {
        String s = host.where.getText().toString();
        int i = Integer.parseInt(s);
        if (!s.equals("1")) {
            host.where.setText((new StringBuilder()).append("").append(i - 1).toString());
            // Going back from "3", index i - 2 = 1 is the second course, which matches the new
            // label "2".
            host.classtitle.setText(((S_HealthClass) host.healthclasslist.get(i - 2)).title);
            host.classmsg.setText(((S_HealthClass) host.healthclasslist.get(i - 2)).content);
        }
    }
}
