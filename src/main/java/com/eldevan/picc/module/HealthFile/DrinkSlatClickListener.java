/*
 * Toggles the personal_drink_slat option on a LiveHabit screen, reporting the click and then
 * updating its background, tag and driveList membership in one step, independent of the other
 * drink options.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class DrinkSlatClickListener implements View.OnClickListener {
	/**
	 * The screen whose views and driveList this listener changes; the other drink listeners share
	 * it.
	 */
	final LiveHabit liveHabit;

	DrinkSlatClickListener(LiveHabit liveHabit) {
		this.liveHabit = liveHabit;
	}

	@Override
	public void onClick(View view) {
		StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");

		// tag "1" marks an unselected option, "2" a selected one
		if (liveHabit.personal_drink_slat.getTag().equals("1")) {
			liveHabit.personal_drink_slat.setBackgroundResource(R.drawable.img103);
			liveHabit.personal_drink_slat.setTag("2");
			liveHabit.driveList.add(liveHabit.personal_drink_slat);
		} else {
			liveHabit.personal_drink_slat
					.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_drink_slat.setTag("1");
			liveHabit.driveList.remove(liveHabit.personal_drink_slat);
		}

	}

}
