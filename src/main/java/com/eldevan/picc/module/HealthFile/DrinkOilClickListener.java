/*
 * Switches the oil drink option of a LiveHabit screen on or off per click, reporting the click
 * first. Selection shows as the img103 background, tag "2" and a driveList entry, and unselecting
 * reverses all three.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class DrinkOilClickListener implements View.OnClickListener {
	final LiveHabit liveHabit;

	DrinkOilClickListener(LiveHabit liveHabit) {
		this.liveHabit = liveHabit;
	}

	@Override
	public void onClick(View view) {
		StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");

		// tag "1" marks an unselected option, "2" a selected one
		if (liveHabit.personal_drink_oil.getTag().equals("1")) {
			liveHabit.personal_drink_oil.setBackgroundResource(R.drawable.img103);
			liveHabit.personal_drink_oil.setTag("2");
			liveHabit.driveList.add(liveHabit.personal_drink_oil);
		} else {
			liveHabit.personal_drink_oil
					.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_drink_oil.setTag("1");
			// remove leaves driveList unchanged when the view is not in it.
			liveHabit.driveList.remove(liveHabit.personal_drink_oil);
		}

	}

}
