/*
 * Handles the personal_eat_time_yse option of a LiveHabit screen, the counterpart of
 * personal_eat_time_no. A click is reported, then it either selects this option, unselecting the
 * other and setting item02 to "1", or simply unselects this one.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class EatTimeYseClickListener implements
		View.OnClickListener {
	final LiveHabit liveHabit;

	EatTimeYseClickListener(LiveHabit liveHabit) {
		this.liveHabit = liveHabit;
	}

	@Override
	public void onClick(View view) {
		StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");

		// tag "1" marks an unselected option, "2" a selected one
		if (liveHabit.personal_eat_time_yse.getTag().equals("1")) {
			liveHabit.personal_eat_time_yse.setBackgroundResource(R.drawable.img103);
			liveHabit.personal_eat_time_yse.setTag("2");
			liveHabit.eatCyleList.add(liveHabit.personal_eat_time_yse);
			// remove makes no change when personal_eat_time_no was not in eatCyleList.
			liveHabit.eatCyleList.remove(liveHabit.personal_eat_time_no);
			liveHabit.personal_eat_time_no.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_eat_time_no.setTag("1");
			liveHabit.item02 = "1";


		} else {
			liveHabit.personal_eat_time_yse.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_eat_time_yse.setTag("1");
			liveHabit.eatCyleList.remove(liveHabit.personal_eat_time_yse);
		}

	}

}
