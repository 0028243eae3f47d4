/*
 * Flips the light drink option of a LiveHabit screen between selected and unselected on each
 * click, after reporting the click, and mirrors the state in driveList. Other drink options are
 * left alone.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class DrinkLightClickListener implements View.OnClickListener {
	final LiveHabit liveHabit;

	DrinkLightClickListener(LiveHabit liveHabit) {
		this.liveHabit = liveHabit;
	}

	/**
	 * getTag() is compared without a null check, so the view needs its tag set before the first
	 * click.
	 */
	@Override
	public void onClick(View view) {
		StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");

		// tag "1" marks an unselected option, "2" a selected one
		if (liveHabit.personal_drink_light.getTag().equals("1")) {
			liveHabit.personal_drink_light.setBackgroundResource(R.drawable.img103);
			liveHabit.personal_drink_light.setTag("2");
			liveHabit.driveList.add(liveHabit.personal_drink_light);
		} else {
			liveHabit.personal_drink_light
					.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_drink_light.setTag("1");
			liveHabit.driveList.remove(liveHabit.personal_drink_light);
		}

	}
}
