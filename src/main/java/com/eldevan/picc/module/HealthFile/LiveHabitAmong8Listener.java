/*
 * Toggles the sleep_time_among8 option of LiveHabit, which forms a single-choice group with
 * les_xie, among10 and more10. A view tag of "1" marks an option as off with background img102,
 * and "2" marks it as on with img103. sleetTimeList holds the options that are on. Turning this
 * option on turns the other three off and removes them from the list.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;
import android.view.View.OnClickListener;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class LiveHabitAmong8Listener implements OnClickListener {
    final LiveHabit liveHabit;

    LiveHabitAmong8Listener(LiveHabit liveHabit) {
        this.liveHabit = liveHabit;
    }

    @Override
    public void onClick(View v) {
      StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");
        // The tag must already be set before the first click. Any value other than "1" counts as
        // on, so this branch turns the option off and drops it from sleetTimeList.
        if (!liveHabit.sleep_time_among8.getTag().equals("1")) {
            liveHabit.sleep_time_among8.setBackgroundResource(R.drawable.img102);
            liveHabit.sleep_time_among8.setTag("1");
            liveHabit.sleetTimeList.remove(liveHabit.sleep_time_among8);
        } else {
            liveHabit.sleep_time_among8.setBackgroundResource(R.drawable.img103);
            liveHabit.sleep_time_among8.setTag("2");
            liveHabit.sleetTimeList.add(liveHabit.sleep_time_among8);
            // Removing views that aren't in the list is harmless, so each sibling is cleared
            // whatever its previous state.
            liveHabit.sleetTimeList.remove(liveHabit.sleep_time_les_xie);
            liveHabit.sleep_time_les_xie.setBackgroundResource(R.drawable.img102);
            liveHabit.sleep_time_les_xie.setTag("1");
            liveHabit.sleetTimeList.remove(liveHabit.sleep_time_among10);
            liveHabit.sleep_time_among10.setBackgroundResource(R.drawable.img102);
            liveHabit.sleep_time_among10.setTag("1");
            liveHabit.sleetTimeList.remove(liveHabit.sleep_time_more10);
            liveHabit.sleep_time_more10.setBackgroundResource(R.drawable.img102);
            liveHabit.sleep_time_more10.setTag("1");
            // Records "2" as this option's code in item06; the among10 listener writes "3" for its
            // option.
            liveHabit.item06 = "2";
        }
    }
}
