/*
 * Stand-in for the Android-PullToRefresh library's extras.PullToRefreshWebView2: the same pull-to-
 * refresh WebView under the name the app's layouts use.
 */
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

public class PullToRefreshWebView2 extends PullToRefreshWebView {

	public PullToRefreshWebView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
