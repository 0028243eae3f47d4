/*
 * Click listener that sends any click on its view to the owning BaseControl's back-press handling.
 */
package com.eldevan.picc.Control;

import android.view.View;

/**
 * BackClickListener 
 */
class BackClickListener implements View.OnClickListener {
	BaseControl control;
	BackClickListener(BaseControl co){
		control = co;
	}

	@Override
	public void onClick(View v) {
		control.onBackPressed();
	}
}
