/*
 * Makes quality_good on the LiveHabit screen one choice among five sleep-quality options,
 * alongside quality_common, quality_difficut, quality_up_quick and quality_dream. A click logs a
 * statistics event, flips the option's tag-held state and background, and keeps
 * LiveHabit.sleetQuriteList matching the selection.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class LiveHabitQualityGoodListener implements View.OnClickListener {


    LiveHabitQualityGoodListener(LiveHabit habit) {
        liveHabit = habit;

    }

    /**
     * Operates on liveHabit.quality_good whatever v is, and expects that view's tag to be set
     * before any click.
     */
    @Override
    public void onClick(View v) {
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");
        // tag "1" marks an unselected option, "2" a selected one
        if (!liveHabit.quality_good.getTag().equals("1")) {
            // Any tag other than "1" is treated as selected, so this branch deselects and removes
            // the view from sleetQuriteList.
            liveHabit.quality_good.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_good.setTag("1");
            liveHabit.sleetQuriteList.remove(liveHabit.quality_good);
        } else {
            // Reached only from tag "1", so the view is added to sleetQuriteList once per
            // selection.
            liveHabit.quality_good.setBackgroundResource(R.drawable.img103);
            liveHabit.quality_good.setTag("2");
            liveHabit.sleetQuriteList.add(liveHabit.quality_good);
            // The four other quality options are cleared in list, background and tag, leaving
            // quality_good as the only selected quality after this click.
            liveHabit.sleetQuriteList.remove(liveHabit.quality_common);
            liveHabit.quality_common.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_common.setTag("1");

            liveHabit.sleetQuriteList.remove(liveHabit.quality_difficut);
            liveHabit.quality_difficut.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_difficut.setTag("1");

            liveHabit.sleetQuriteList.remove(liveHabit.quality_up_quick);
            liveHabit.quality_up_quick.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_up_quick.setTag("1");

            liveHabit.sleetQuriteList.remove(liveHabit.quality_dream);
            liveHabit.quality_dream.setBackgroundResource(R.drawable.img102);
            liveHabit.quality_dream.setTag("1");
            // item07 gets "1" only on selection; a deselecting click leaves it unchanged.
            liveHabit.item07 = "1";
        }
    }
    final LiveHabit liveHabit;

}
