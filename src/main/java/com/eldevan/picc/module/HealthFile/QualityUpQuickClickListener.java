/*
 * Handles the up_quick option of the sleep-quality group on a LiveHabit screen, where selecting
 * one of good, common, difficut, up_quick and dream clears the rest. On selection, this listener
 * lists quality_up_quick in sleetQuriteList, resets the other four to tag "1" and img102, removes
 * them, and writes "4" to item07.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class QualityUpQuickClickListener implements
        View.OnClickListener {
    /**
     * Shared with the other quality listeners, which read and write the same tags.
     */
    final LiveHabit liveHabit;

    QualityUpQuickClickListener(LiveHabit liveHabit) {
        this.liveHabit = liveHabit;
    }

    @Override
    public void onClick(View view) {
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");

        // tag "1" marks an unselected option, "2" a selected one
        if (liveHabit.quality_up_quick.getTag().equals("1")) {
            liveHabit.quality_up_quick.setBackgroundResource(R.drawable.img103);
            liveHabit.quality_up_quick.setTag("2");
            // Added before the siblings are removed; the order does not matter since each step
            // touches a different view.
            liveHabit.sleetQuriteList.add(liveHabit.quality_up_quick);
            liveHabit.sleetQuriteList.remove(liveHabit.quality_good);
            liveHabit.quality_good.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_good.setTag("1");
            liveHabit.sleetQuriteList.remove(liveHabit.quality_common);
            liveHabit.quality_common.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_common.setTag("1");
            liveHabit.sleetQuriteList.remove(liveHabit.quality_difficut);
            liveHabit.quality_difficut.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_difficut.setTag("1");
            liveHabit.sleetQuriteList.remove(liveHabit.quality_dream);
            liveHabit.quality_dream.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_dream.setTag("1");
            liveHabit.item07 = "4";


        } else {
            liveHabit.quality_up_quick.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_up_quick.setTag("1");
            // Unselecting leaves item07 at "4" and the siblings unselected.
            liveHabit.sleetQuriteList.remove(liveHabit.quality_up_quick);
        }


    }

}
