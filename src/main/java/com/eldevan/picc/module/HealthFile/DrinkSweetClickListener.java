/*
 * Toggles the sweet drink option on a LiveHabit screen: the click is reported, then the view's
 * tag, background and presence in driveList are flipped together, so driveList tracks whether this
 * view is selected.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class DrinkSweetClickListener implements View.OnClickListener {
	final LiveHabit liveHabit;

	DrinkSweetClickListener(LiveHabit liveHabit) {
		this.liveHabit = liveHabit;
	}

	@Override
	public void onClick(View view) {
		// The click is reported whichever way the option is toggled.
		StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");

		// tag "1" marks an unselected option, "2" a selected one
		if (liveHabit.personal_drink_sweet.getTag().equals("1")) {
			liveHabit.personal_drink_sweet.setBackgroundResource(R.drawable.img103);
			liveHabit.personal_drink_sweet.setTag("2");
			liveHabit.driveList.add(liveHabit.personal_drink_sweet);
		} else {
			liveHabit.personal_drink_sweet
					.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_drink_sweet.setTag("1");
			liveHabit.driveList.remove(liveHabit.personal_drink_sweet);
		}

	}

}
