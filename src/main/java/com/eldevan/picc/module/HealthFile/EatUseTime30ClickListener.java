/*
 * Handles the 30 option of the eating-duration group on a LiveHabit screen, where the 15, 30, 40
 * and 60 views act as one choice. Selecting it reports the click, marks it selected in
 * eattimeList, and resets the other three views to tag "1" and the img102 background. It then
 * drops them from eattimeList and records item03 as "2".
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class EatUseTime30ClickListener implements
		View.OnClickListener {
	final LiveHabit liveHabit;

	EatUseTime30ClickListener(LiveHabit liveHabit) {
		this.liveHabit = liveHabit;
	}

	@Override
	public void onClick(View view) {
		StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");

		// tag "1" marks an unselected option, "2" a selected one
		if (liveHabit.personal_eat_use_time30.getTag().equals("1")) {
			liveHabit.personal_eat_use_time30.setBackgroundResource(R.drawable.img103);
			liveHabit.personal_eat_use_time30.setTag("2");
			liveHabit.eattimeList.add(liveHabit.personal_eat_use_time30);
			// Example: with 40 selected, a click here removes 40 from eattimeList and tags it "1",
			// leaving 30 as the chosen duration.
			liveHabit.eattimeList.remove(liveHabit.personal_eat_use_time15);
			liveHabit.personal_eat_use_time15.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_eat_use_time15.setTag("1");
			liveHabit.eattimeList.remove(liveHabit.personal_eat_use_time40);
			liveHabit.personal_eat_use_time40.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_eat_use_time40.setTag("1");
			liveHabit.eattimeList.remove(liveHabit.personal_eat_use_time60);
			liveHabit.personal_eat_use_time60.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_eat_use_time60.setTag("1");
			liveHabit.item03 = "2";


		} else {
			// item03 keeps "2" after this view is unselected.
			liveHabit.personal_eat_use_time30.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_eat_use_time30.setTag("1");
			liveHabit.eattimeList.remove(liveHabit.personal_eat_use_time30);
		}

	}

}
