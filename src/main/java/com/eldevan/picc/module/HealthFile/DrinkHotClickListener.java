/*
 * Toggles the hot drink option of a LiveHabit screen on and off, reporting each click and keeping
 * the view's tag, background and driveList entry in agreement. It never clears other drink
 * options, so choices here are independent.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.R;

class DrinkHotClickListener implements View.OnClickListener {
	final LiveHabit liveHabit;

	DrinkHotClickListener(LiveHabit liveHabit) {
		this.liveHabit = liveHabit;
	}

	@Override
	public void onClick(View view) {
		StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262157, "click_shxgxx");

		// tag "1" marks an unselected option, "2" a selected one
		if (liveHabit.personal_drink_hot.getTag().equals("1")) {
			liveHabit.personal_drink_hot.setBackgroundResource(R.drawable.img103);
			liveHabit.personal_drink_hot.setTag("2");
			// Added only from the unselected state, so while tags and list agree, the view appears
			// in driveList at most once.
			liveHabit.driveList.add(liveHabit.personal_drink_hot);
		} else {
			liveHabit.personal_drink_hot
					.setBackgroundResource(R.drawable.img102);
			liveHabit.personal_drink_hot.setTag("1");
			liveHabit.driveList.remove(liveHabit.personal_drink_hot);
		}

	}
}
