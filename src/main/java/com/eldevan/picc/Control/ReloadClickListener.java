/*
 * Retry handler for an activity's empty layout: when clickEnable is set it sets error type 4 if
 * connected or 1 otherwise, then calls onReload and onRequest.
 */
package com.eldevan.picc.Control;

import android.view.View;

import com.eldevan.picc.utility.NetworkUtil;

/**
 * ReloadClickListener 
 */
class ReloadClickListener implements View.OnClickListener {
	BaseControl control;
	ReloadClickListener(BaseControl co){
		control = co;
	}
	@Override
	public void onClick(View view) {
		if(control.emptyLayout.clickEnable){
			int code = NetworkUtil.isConnected(control.getApplication())?4:1;
			control.hideLoading(code);
			control.onReload();
			control.onRequest();
        }
	}
}
