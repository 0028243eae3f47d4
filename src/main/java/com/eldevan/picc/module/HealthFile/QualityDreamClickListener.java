/*
 * Handles the dream option of the sleep-quality group on a LiveHabit screen, where the good,
 * common, difficut, up_quick and dream views form one choice. Each click is reported. Selecting
 * adds it to sleetQuriteList, resets and removes the other four, and sets item07 to "5", while a
 * second click only unselects it.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class QualityDreamClickListener implements
        View.OnClickListener {
    final LiveHabit liveHabit;

    QualityDreamClickListener(LiveHabit liveHabit) {
        this.liveHabit = liveHabit;
    }

    /**
     * getTag() must already return a value, since it is compared directly.
     */
    @Override
    public void onClick(View view) {
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");

        // tag "1" marks an unselected option, "2" a selected one
        if (liveHabit.quality_dream.getTag().equals("1")) {
            liveHabit.quality_dream.setBackgroundResource(R.drawable.img103);
            liveHabit.quality_dream.setTag("2");
            liveHabit.sleetQuriteList.add(liveHabit.quality_dream);
            // Each of the four siblings is reset even if it was unselected; remove leaves the list
            // as is for views not in it.
            liveHabit.sleetQuriteList.remove(liveHabit.quality_good);
            liveHabit.quality_good.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_good.setTag("1");
            liveHabit.sleetQuriteList.remove(liveHabit.quality_common);
            liveHabit.quality_common.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_common.setTag("1");
            liveHabit.sleetQuriteList.remove(liveHabit.quality_difficut);
            liveHabit.quality_difficut.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_difficut.setTag("1");
            liveHabit.sleetQuriteList.remove(liveHabit.quality_up_quick);
            liveHabit.quality_up_quick.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_up_quick.setTag("1");
            liveHabit.item07 = "5";


        } else {
            liveHabit.quality_dream.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_dream.setTag("1");
            liveHabit.sleetQuriteList.remove(liveHabit.quality_dream);
        }

    }

}
