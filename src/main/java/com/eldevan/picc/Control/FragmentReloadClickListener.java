/*
 * Retry handler for a fragment's empty layout: when the layout accepts clicks it sets error type 4
 * if connected or 1 otherwise, then runs onReload, onRequest and onShow.
 */
package com.eldevan.picc.Control;

import android.view.View;

import com.eldevan.picc.utility.NetworkUtil;

/**
 * FragmentReloadClickListener 
 */
class FragmentReloadClickListener implements View.OnClickListener {
	
	BaseFragment fragment;
	
	FragmentReloadClickListener(BaseFragment co){
		fragment = co;
	}
	
	@Override
	public void onClick(View view) {
		if(fragment.emptyLayout.clickEnable){
			int code = NetworkUtil.isConnected(fragment.getActivity())?4:1;
			fragment.hideLoading(code);
			fragment.onReload();
			fragment.onRequest();
			fragment.onShow();
        }
	}
}
