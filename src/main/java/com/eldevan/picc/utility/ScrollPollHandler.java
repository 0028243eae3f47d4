/*
 * Polls a MyScrollView's scroll offset: while it keeps changing, each message posts another one 5
 * ms later through the view's handler, and every read is reported to the listener.
 */
package com.eldevan.picc.utility;

import android.os.Handler;
import android.os.Message;

class ScrollPollHandler extends Handler {

	final MyScrollView outter;

	ScrollPollHandler(MyScrollView outter) {
		this.outter = outter;
	}

	@Override
	public void handleMessage(Message msg) {

		int scrollY = outter.getScrollY();

		if (outter.scrollY != scrollY) {
			outter.scrollY = scrollY;
			outter.handler.sendMessageDelayed(outter.handler.obtainMessage(), 5);
		}

		if (outter.scrollListener != null) {
			outter.scrollListener.onScroll(scrollY);
		}
	}

}
