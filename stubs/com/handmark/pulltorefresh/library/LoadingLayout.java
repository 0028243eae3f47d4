/*
 * Part of the Android-PullToRefresh stand-in: the header or footer shown while a pull or a refresh is
 * in progress, a line of text (pull, release or refreshing label, then the last-updated label).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

class LoadingLayout extends TextView implements ILoadingLayout {

	private CharSequence mPullLabel;
	private CharSequence mReleaseLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mLastUpdatedLabel;
	private static final int HIDDEN = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	/** Which label is shown, HIDDEN when none. */
	private int mShown = HIDDEN;

	LoadingLayout(Context context, boolean start) {
		super(context);
		mPullLabel = start ? "下拉刷新" : "上拉加载更多";
		mReleaseLabel = start ? "松开刷新" : "松开加载更多";
		mRefreshingLabel = start ? "正在刷新..." : "正在加载...";
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
	}

	/** While dragging: the release label once past the threshold, else the pull label. */
	void showPull(boolean pastThreshold) {
		show(pastThreshold ? RELEASE : PULL);
	}

	void showRefreshing() {
		show(REFRESHING);
	}

	void reset() {
		show(HIDDEN);
	}

	/** Shows a label or hides the layout; a label set while shown shows at once. */
	private void show(int which) {
		mShown = which;
		if (which == HIDDEN) {
			setVisibility(View.GONE);
			return;
		}
		CharSequence label = which == PULL ? mPullLabel : which == RELEASE ? mReleaseLabel : mRefreshingLabel;
		setText(mLastUpdatedLabel == null ? label : label + "\n" + mLastUpdatedLabel);
		setVisibility(View.VISIBLE);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mLastUpdatedLabel = label;
		show(mShown);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		show(mShown);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
		show(mShown);
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
		show(mShown);
	}
}
