/*
 * Makes sleep_time_more10 on the LiveHabit screen one choice among four sleep-time options,
 * alongside sleep_time_les_xie, sleep_time_among8 and sleep_time_among10. A click logs a
 * statistics event, flips the option's tag-held state and background, and keeps
 * LiveHabit.sleetTimeList matching the selection.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class LiveHabitMore10Listener implements View.OnClickListener {


    LiveHabitMore10Listener(LiveHabit habit) {
        liveHabit = habit;

    }

    /**
     * Works on liveHabit.sleep_time_more10 regardless of v; that view's tag must be set before the
     * first click.
     */
    @Override
    public void onClick(View v) {
        StatisticsManager.getInstance().trackClick(
                Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");
        // tag "1" marks an unselected option, "2" a selected one
        if (!liveHabit.sleep_time_more10.getTag().equals("1")) {
            // Any tag other than "1" counts as selected, so this branch deselects and removes the
            // view from sleetTimeList.
            liveHabit.sleep_time_more10.setBackgroundResource(R.drawable.img102);
            liveHabit.sleep_time_more10.setTag("1");
            liveHabit.sleetTimeList.remove(liveHabit.sleep_time_more10);
        } else {
            // Reached only from tag "1", so the view enters sleetTimeList once per selection.
            liveHabit.sleep_time_more10.setBackgroundResource(R.drawable.img103);
            liveHabit.sleep_time_more10.setTag("2");
            liveHabit.sleetTimeList.add(liveHabit.sleep_time_more10);

            // The three siblings are cleared in list, background and tag, leaving more10 as the
            // only selected sleep time after this click.
            liveHabit.sleetTimeList.remove(liveHabit.sleep_time_les_xie);
            liveHabit.sleep_time_les_xie.setBackgroundResource(R.drawable.img102);
            liveHabit.sleep_time_les_xie.setTag("1");

            liveHabit.sleetTimeList.remove(liveHabit.sleep_time_among8);
            liveHabit.sleep_time_among8.setBackgroundResource(R.drawable.img102);
            liveHabit.sleep_time_among8.setTag("1");

            liveHabit.sleetTimeList.remove(liveHabit.sleep_time_among10);
            liveHabit.sleep_time_among10.setBackgroundResource(R.drawable.img102);
            liveHabit.sleep_time_among10.setTag("1");
            // Stores "4" as the sleep-time answer; deselecting does not write item06.
            liveHabit.item06 = "4";
        }
    }
    final LiveHabit liveHabit;

}
