/*
 * Handles the difficut option of the sleep-quality group on a LiveHabit screen, where good,
 * common, difficut, up_quick and dream behave as a single choice. Selecting it reports the click,
 * lists it in sleetQuriteList, and sets the other four back to tag "1" and img102 and removes them
 * from the list. It then stores "3" in item07.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class QualityDifficutClickListener implements
        View.OnClickListener {
    /**
     * The screen whose quality views and list are changed, shared with the sibling quality
     * listeners.
     */
    final LiveHabit liveHabit;

    QualityDifficutClickListener(LiveHabit liveHabit) {
        this.liveHabit = liveHabit;
    }

    @Override
    public void onClick(View view) {
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");

        // tag "1" marks an unselected option, "2" a selected one
        if (liveHabit.quality_difficut.getTag().equals("1")) {
            liveHabit.quality_difficut.setBackgroundResource(R.drawable.img103);
            liveHabit.quality_difficut.setTag("2");
            // Example: with common selected, a click here removes common from sleetQuriteList and
            // tags it "1", leaving difficut as the chosen quality.
            liveHabit.sleetQuriteList.add(liveHabit.quality_difficut);
            liveHabit.sleetQuriteList.remove(liveHabit.quality_good);
            liveHabit.quality_good.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_good.setTag("1");
            liveHabit.sleetQuriteList.remove(liveHabit.quality_common);
            liveHabit.quality_common.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_common.setTag("1");
            liveHabit.sleetQuriteList.remove(liveHabit.quality_up_quick);
            liveHabit.quality_up_quick.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_up_quick.setTag("1");
            liveHabit.sleetQuriteList.remove(liveHabit.quality_dream);
            liveHabit.quality_dream.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_dream.setTag("1");
            liveHabit.item07 = "3";


        } else {
            liveHabit.quality_difficut.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_difficut.setTag("1");
            // Only this view is cleared; item07 keeps "3".
            liveHabit.sleetQuriteList.remove(liveHabit.quality_difficut);
        }

    }

}
