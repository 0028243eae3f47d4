/*
 * Handles the common option of the sleep-quality group on a LiveHabit screen, where the good,
 * common, difficut, up_quick and dream views act as one choice. A click is reported, then it
 * either selects this view or just unselects it. On selection, the other four are reset to tag "1"
 * and the img102 background and removed from sleetQuriteList.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class QualityCommonClickListener implements
        View.OnClickListener {
    final LiveHabit liveHabit;

    QualityCommonClickListener(LiveHabit liveHabit) {
        this.liveHabit = liveHabit;
    }

    /**
     * Any tag other than "1" takes the unselect path.
     */
    @Override
    public void onClick(View view) {
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");

        // tag "1" marks an unselected option, "2" a selected one
        if (liveHabit.quality_common.getTag().equals("1")) {
            liveHabit.quality_common.setBackgroundResource(R.drawable.img103);
            liveHabit.quality_common.setTag("2");
            liveHabit.sleetQuriteList.add(liveHabit.quality_common);
            liveHabit.sleetQuriteList.remove(liveHabit.quality_good);
            liveHabit.quality_good.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_good.setTag("1");
            liveHabit.sleetQuriteList.remove(liveHabit.quality_difficut);
            liveHabit.quality_difficut.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_difficut.setTag("1");
            liveHabit.sleetQuriteList.remove(liveHabit.quality_up_quick);
            liveHabit.quality_up_quick.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_up_quick.setTag("1");
            liveHabit.sleetQuriteList.remove(liveHabit.quality_dream);
            liveHabit.quality_dream.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_dream.setTag("1");
            // item07 records the chosen view: "2" here, while the difficut, up_quick and dream
            // listeners store "3", "4" and "5".
            liveHabit.item07 = "2";


        } else {

            liveHabit.quality_common.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_common.setTag("1");
            // item07 is not cleared when this view is unselected, so it still reads "2".
            liveHabit.sleetQuriteList.remove(liveHabit.quality_common);
        }

    }

}
