/*
 * Handles the 60 option of the eating-duration group on a LiveHabit screen, one of the 15, 30, 40
 * and 60 views that act as one choice. Selecting it adds it to eattimeList, unselects and removes
 * the other three, and sets item03 to "4". A second click only unselects it.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class EatUseTime60ClickListener implements
		View.OnClickListener {
	final LiveHabit liveHabit;

	EatUseTime60ClickListener(LiveHabit liveHabit) {
		this.liveHabit = liveHabit;
	}

	/**
	 * The tag must be set before the first click, as getTag() is dereferenced directly.
	 */
	@Override
	public void onClick(View view) {
		StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");

		// tag "1" marks an unselected option, "2" a selected one
		if (liveHabit.personal_eat_use_time60.getTag().equals("1")) {
			liveHabit.personal_eat_use_time60.setBackgroundResource(R.drawable.img103);
			liveHabit.personal_eat_use_time60.setTag("2");
			liveHabit.eattimeList.add(liveHabit.personal_eat_use_time60);
			// Each sibling is reset even if it was not selected; remove then changes nothing for
			// it.
			liveHabit.eattimeList.remove(liveHabit.personal_eat_use_time15);
			liveHabit.personal_eat_use_time15.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_eat_use_time15.setTag("1");
			liveHabit.eattimeList.remove(liveHabit.personal_eat_use_time30);
			liveHabit.personal_eat_use_time30.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_eat_use_time30.setTag("1");
			liveHabit.eattimeList.remove(liveHabit.personal_eat_use_time40);
			liveHabit.personal_eat_use_time40.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_eat_use_time40.setTag("1");
			liveHabit.item03 = "4";


		} else {
			liveHabit.personal_eat_use_time60.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_eat_use_time60.setTag("1");
			liveHabit.eattimeList.remove(liveHabit.personal_eat_use_time60);
		}

	}

}
