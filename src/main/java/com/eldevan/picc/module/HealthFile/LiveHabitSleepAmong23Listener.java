/*
 * Makes persoal_sleep_among23 on the LiveHabit screen one choice in a four-way bedtime group with
 * persoal_sleep_more22, persoal_sleep_among24 and persoal_sleep_after. Each click logs a
 * statistics event, flips the option's tag-held state and background, and keeps
 * LiveHabit.whenSleepList matching what is selected.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class LiveHabitSleepAmong23Listener implements View.OnClickListener {


    LiveHabitSleepAmong23Listener(LiveHabit habit) {
        liveHabit = habit;

    }

    /**
     * Uses liveHabit.persoal_sleep_among23 regardless of v, so that view's tag must be set before
     * the first click.
     */
    @Override
    public void onClick(View v) {
        StatisticsManager.getInstance().trackClick(
                Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");
        // tag "1" marks an unselected option, "2" a selected one
        if (!liveHabit.persoal_sleep_among23.getTag().equals("1")) {
            // Any tag other than "1" counts as selected, so this branch deselects and removes the
            // view from whenSleepList.
            liveHabit.persoal_sleep_among23.setBackgroundResource(R.drawable.img102);
            liveHabit.persoal_sleep_among23.setTag("1");
            liveHabit.whenSleepList.remove(liveHabit.persoal_sleep_among23);
        } else {
            // Runs only from tag "1", so the view is added to whenSleepList once per selection.
            liveHabit.persoal_sleep_among23.setBackgroundResource(R.drawable.img103);
            liveHabit.persoal_sleep_among23.setTag("2");
            liveHabit.whenSleepList.add(liveHabit.persoal_sleep_among23);

            // The three other bedtime options lose their list entry, background and tag, leaving
            // among23 as the only selected one after this click.
            liveHabit.whenSleepList.remove(liveHabit.persoal_sleep_more22);
            liveHabit.persoal_sleep_more22.setBackgroundResource(R.drawable.img102);
            liveHabit.persoal_sleep_more22.setTag("1");

            liveHabit.whenSleepList.remove(liveHabit.persoal_sleep_among24);
            liveHabit.persoal_sleep_among24.setBackgroundResource(R.drawable.img102);
            liveHabit.persoal_sleep_among24.setTag("1");

            liveHabit.whenSleepList.remove(liveHabit.persoal_sleep_after);
            liveHabit.persoal_sleep_after.setBackgroundResource(R.drawable.img102);
            liveHabit.persoal_sleep_after.setTag("1");
            // Stores "2" for this option; the other three bedtime options use "1", "3" and "4".
            liveHabit.item05 = "2";
        }

    }

    final LiveHabit liveHabit;

}
