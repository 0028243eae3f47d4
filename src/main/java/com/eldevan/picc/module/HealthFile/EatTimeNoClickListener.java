/*
 * Handles the personal_eat_time_no option of a LiveHabit screen, which forms a pair with
 * personal_eat_time_yse in which selecting one unselects the other. Selecting it reports the
 * click, lists it in eatCyleList, clears the other option's tag, background and list entry, and
 * sets item02 to "2".
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class EatTimeNoClickListener implements
		View.OnClickListener {
	final LiveHabit liveHabit;

	EatTimeNoClickListener(LiveHabit liveHabit) {
		this.liveHabit = liveHabit;
	}

	@Override
	public void onClick(View view) {
		StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");

		// tag "1" marks an unselected option, "2" a selected one
		if (liveHabit.personal_eat_time_no.getTag().equals("1")) {
			liveHabit.personal_eat_time_no.setBackgroundResource(R.drawable.img103);
			liveHabit.personal_eat_time_no.setTag("2");
			liveHabit.eatCyleList.add(liveHabit.personal_eat_time_no);
			liveHabit.eatCyleList.remove(liveHabit.personal_eat_time_yse);
			liveHabit.personal_eat_time_yse.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_eat_time_yse.setTag("1");
			liveHabit.item02 = "2";


		} else {
			liveHabit.personal_eat_time_no.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_eat_time_no.setTag("1");
			// Unselecting leaves item02 at "2" and does not touch the other option.
			liveHabit.eatCyleList.remove(liveHabit.personal_eat_time_no);
		}

	}

}
