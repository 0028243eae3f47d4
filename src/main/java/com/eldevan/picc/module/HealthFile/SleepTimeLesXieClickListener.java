/*
 * Handles the les_xie option of the sleep-time group on a LiveHabit screen, where the les_xie,
 * among8, among10 and more10 views act as a single choice. A reported click either selects it or
 * simply unselects it. On selection, it is added to sleetTimeList, the other three are reset to
 * tag "1" and img102 and removed, and item06 is set to "1".
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class SleepTimeLesXieClickListener implements
        View.OnClickListener {
    final LiveHabit liveHabit;

    SleepTimeLesXieClickListener(LiveHabit liveHabit) {
        this.liveHabit = liveHabit;
    }

    @Override
    public void onClick(View view) {
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");

        // tag "1" marks an unselected option, "2" a selected one
        if (liveHabit.sleep_time_les_xie.getTag().equals("1")) {
            liveHabit.sleep_time_les_xie.setBackgroundResource(R.drawable.img103);
            liveHabit.sleep_time_les_xie.setTag("2");
            liveHabit.sleetTimeList.add(liveHabit.sleep_time_les_xie);
            // Example: with among10 selected, a click here removes among10 from sleetTimeList and
            // tags it "1", leaving les_xie as the chosen sleep time.
            liveHabit.sleetTimeList.remove(liveHabit.sleep_time_among8);
            liveHabit.sleep_time_among8.setBackgroundResource(R.drawable.img102);
            liveHabit.sleep_time_among8.setTag("1");
            liveHabit.sleetTimeList.remove(liveHabit.sleep_time_among10);
            liveHabit.sleep_time_among10.setBackgroundResource(R.drawable.img102);
            liveHabit.sleep_time_among10.setTag("1");
            liveHabit.sleetTimeList.remove(liveHabit.sleep_time_more10);
            liveHabit.sleep_time_more10.setBackgroundResource(R.drawable.img102);
            liveHabit.sleep_time_more10.setTag("1");
            liveHabit.item06 = "1";


        } else {
            liveHabit.sleep_time_les_xie.setBackgroundResource(R.drawable.img102);
            liveHabit.sleep_time_les_xie.setTag("1");
            // item06 keeps "1" after this view is unselected.
            liveHabit.sleetTimeList.remove(liveHabit.sleep_time_les_xie);
        }

    }

}
