/*
 * Handles the 40 option of the eating-duration group on a LiveHabit screen, where the 15, 30, 40
 * and 60 views act as a single choice. When selected, it is added to eattimeList and the other
 * three are set back to tag "1" and the img102 background and removed from the list. item03 then
 * becomes "3".
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class EatUseTime40ClickListener implements
		View.OnClickListener {
	final LiveHabit liveHabit;

	EatUseTime40ClickListener(LiveHabit liveHabit) {
		this.liveHabit = liveHabit;
	}

	@Override
	public void onClick(View view) {
		StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");

		// tag "1" marks an unselected option, "2" a selected one
		if (liveHabit.personal_eat_use_time40.getTag().equals("1")) {
			liveHabit.personal_eat_use_time40.setBackgroundResource(R.drawable.img103);
			liveHabit.personal_eat_use_time40.setTag("2");
			// Adding before removing the others does not affect the result, since each call
			// targets a different view.
			liveHabit.eattimeList.add(liveHabit.personal_eat_use_time40);
			liveHabit.eattimeList.remove(liveHabit.personal_eat_use_time15);
			liveHabit.personal_eat_use_time15.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_eat_use_time15.setTag("1");
			liveHabit.eattimeList.remove(liveHabit.personal_eat_use_time30);
			liveHabit.personal_eat_use_time30.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_eat_use_time30.setTag("1");
			liveHabit.eattimeList.remove(liveHabit.personal_eat_use_time60);
			liveHabit.personal_eat_use_time60.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_eat_use_time60.setTag("1");
			liveHabit.item03 = "3";


		} else {
			// Unselecting clears only this view; item03 keeps "3".
			liveHabit.personal_eat_use_time40.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_eat_use_time40.setTag("1");
			liveHabit.eattimeList.remove(liveHabit.personal_eat_use_time40);
		}

	}

}
