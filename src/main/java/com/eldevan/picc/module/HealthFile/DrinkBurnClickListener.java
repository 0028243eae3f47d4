/*
 * Toggles the burn drink option on a LiveHabit screen. Each click is reported to
 * StatisticsManager, then the view's background, tag and entry in driveList flip together. Other
 * drink options stay as they are, so any number of them may be selected at once.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class DrinkBurnClickListener implements View.OnClickListener {
	final LiveHabit liveHabit;

	DrinkBurnClickListener(LiveHabit liveHabit) {
		this.liveHabit = liveHabit;
	}

	/**
	 * Any tag other than "1" counts as selected and takes the else branch.
	 */
	@Override
	public void onClick(View view) {
		StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");

		// tag "1" marks an unselected option, "2" a selected one
		if (liveHabit.personal_drink_burn.getTag().equals("1")) {
			liveHabit.personal_drink_burn.setBackgroundResource(R.drawable.img103);
			liveHabit.personal_drink_burn.setTag("2");
			liveHabit.driveList.add(liveHabit.personal_drink_burn);
		} else {
			liveHabit.personal_drink_burn
					.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_drink_burn.setTag("1");
			liveHabit.driveList.remove(liveHabit.personal_drink_burn);
		}

	}
}
