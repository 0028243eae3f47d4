/*
 * Makes sleeping_uplater on the LiveHabit screen one choice in a single-select group with
 * sleeping_upmorining, sleeping_atnight, sleeping_night_uplater and sleeping_nocycle. Each click
 * logs a statistics event, then flips the option's state. The tag holds the state, the background
 * shows it and LiveHabit.sleetHabitList mirrors it.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class LiveHabitUpLaterListener implements View.OnClickListener {


    LiveHabitUpLaterListener(LiveHabit habit) {
        liveHabit = habit;

    }

    /**
     * Acts on liveHabit.sleeping_uplater rather than v, so that view's tag must be set before the
     * first click.
     */
    @Override
    public void onClick(View v) {
        // Logged on every click, whether it selects or deselects.
        StatisticsManager.getInstance().trackClick(
                Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");
        // tag "1" marks an unselected option, "2" a selected one
        if (!liveHabit.sleeping_uplater.getTag().equals("1")) {
            // Deselect path for any tag other than "1": unselected background, tag "1", and the
            // view leaves sleetHabitList.
            liveHabit.sleeping_uplater.setBackgroundResource(R.drawable.img102);
            liveHabit.sleeping_uplater.setTag("1");
            liveHabit.sleetHabitList.remove(liveHabit.sleeping_uplater);
        } else {
            // Select path runs only from tag "1", so the view is added to sleetHabitList once per
            // selection.
            liveHabit.sleeping_uplater.setBackgroundResource(R.drawable.img103);
            liveHabit.sleeping_uplater.setTag("2");
            liveHabit.sleetHabitList.add(liveHabit.sleeping_uplater);

            // Clearing the four siblings' list entries, backgrounds and tags leaves
            // sleeping_uplater as the only selected one of the five after this click.
            liveHabit.sleetHabitList.remove(liveHabit.sleeping_upmorining);
            liveHabit.sleeping_upmorining.setBackgroundResource(R.drawable.img102);
            liveHabit.sleeping_upmorining.setTag("1");

            liveHabit.sleetHabitList.remove(liveHabit.sleeping_atnight);
            liveHabit.sleeping_atnight.setBackgroundResource(R.drawable.img102);
            liveHabit.sleeping_atnight.setTag("1");

            liveHabit.sleetHabitList.remove(liveHabit.sleeping_night_uplater);
            liveHabit.sleeping_night_uplater.setBackgroundResource(R.drawable.img102);
            liveHabit.sleeping_night_uplater.setTag("1");

            liveHabit.sleetHabitList.remove(liveHabit.sleeping_nocycle);
            liveHabit.sleeping_nocycle.setBackgroundResource(R.drawable.img102);
            liveHabit.sleeping_nocycle.setTag("1");
            // Stores "2" for this option; the other four options of the group write "1", "3", "4"
            // and "5".
            liveHabit.item04 = "2";
        }


    }
    final LiveHabit liveHabit;

}
