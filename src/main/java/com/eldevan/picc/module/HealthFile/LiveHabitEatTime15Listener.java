/*
 * Makes personal_eat_use_time15 on the LiveHabit screen one choice among four eating-time options,
 * the others being the time30, time40 and time60 views. Each click logs a statistics event and
 * flips the option's state, held in its view tag, shown by its background and mirrored in
 * LiveHabit.eattimeList.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class LiveHabitEatTime15Listener implements View.OnClickListener {


    LiveHabitEatTime15Listener(LiveHabit habit) {
        liveHabit = habit;

    }

    /**
     * Acts on liveHabit.personal_eat_use_time15, not on v, and expects that view's tag to be set
     * before any click.
     */
    @Override
    public void onClick(View v) {
        StatisticsManager.getInstance().trackClick(
                Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");
        // tag "1" marks an unselected option, "2" a selected one
        if (!liveHabit.personal_eat_use_time15.getTag().equals("1")) {
            // Deselect path, taken for any tag other than "1": resets the background and drops the
            // view from eattimeList.
            liveHabit.personal_eat_use_time15.setBackgroundResource(R.drawable.img102);
            liveHabit.personal_eat_use_time15.setTag("1");
            liveHabit.eattimeList.remove(liveHabit.personal_eat_use_time15);
        } else {
            // Select path runs only from tag "1", so the view is added to eattimeList once per
            // selection.
            liveHabit.personal_eat_use_time15.setBackgroundResource(R.drawable.img103);
            liveHabit.personal_eat_use_time15.setTag("2");
            liveHabit.eattimeList.add(liveHabit.personal_eat_use_time15);

            // Clearing the other three options' list entries, backgrounds and tags leaves time15
            // as the only selected eating time after this click.
            liveHabit.eattimeList.remove(liveHabit.personal_eat_use_time30);
            liveHabit.personal_eat_use_time30.setBackgroundResource(R.drawable.img102);
            liveHabit.personal_eat_use_time30.setTag("1");

            liveHabit.eattimeList.remove(liveHabit.personal_eat_use_time40);
            liveHabit.personal_eat_use_time40.setBackgroundResource(R.drawable.img102);
            liveHabit.personal_eat_use_time40.setTag("1");

            liveHabit.eattimeList.remove(liveHabit.personal_eat_use_time60);
            liveHabit.personal_eat_use_time60.setBackgroundResource(R.drawable.img102);
            liveHabit.personal_eat_use_time60.setTag("1");
            // item03 is written only when selecting; "1" is the value stored for this option.
            liveHabit.item03 = "1";
        }
    }

    final LiveHabit liveHabit;

}
