/*
 * Stand-in for the Android-PullToRefresh library's PullToRefreshBase (no registry serves it as a jar).
 * Only the members the app calls. The view holds the real refreshable view; a vertical drag from the
 * start or the end (as the Mode allows) that is released past a threshold starts a refresh, which
 * calls the refresh listener and lasts until onRefreshComplete(). onPullReleased(boolean) is the
 * point where the gesture code starts a refresh; tests may call it directly.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which ends a pull may start a refresh from. */
	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		public boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		public boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** Called for a refresh from either end. */
	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Called with the end the refresh was pulled from. */
	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	final LoadingLayout mHeaderLayout;
	final LoadingLayout mFooterLayout;
	private Mode mMode = Mode.PULL_FROM_START;
	/** The end being refreshed, null when idle. */
	private Mode mCurrentMode;
	private boolean mScrollingWhileRefreshingEnabled;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	private final int mTouchSlop;
	private final int mPullThreshold;
	private float mInitialY;
	/** The end a drag in progress pulls from, null when not pulling. */
	private Mode mPulling;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		// The XML attributes (divider, scrollbars ...) are meant for the refreshable view.
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(View.NO_ID);
		mRefreshableView.setVisibility(View.VISIBLE);
		addLayouts(mRefreshableView);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Header above, refreshable view, footer below. */
	void addLayouts(T view) {
		addViewInternal(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addViewInternal(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addViewInternal(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	final void addViewInternal(View child, ViewGroup.LayoutParams params) {
		super.addView(child, -1, params);
	}

	/** Children given in XML belong to the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (!(mRefreshableView instanceof ViewGroup)) {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup");
		}
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		if (mode != null) {
			mMode = mode;
		}
	}

	public final boolean isRefreshing() {
		return mCurrentMode != null;
	}

	public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
		mScrollingWhileRefreshingEnabled = enabled;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		if (includeStart) {
			proxy.addLayout(mHeaderLayout);
		}
		if (includeEnd) {
			proxy.addLayout(mFooterLayout);
		}
		return proxy;
	}

	/**
	 * A pull released past the threshold: starts a refresh from the start (true) or the end, if the
	 * mode allows it and none is running, and calls the listener. Returns whether it started.
	 */
	public final boolean onPullReleased(boolean fromStart) {
		if (isRefreshing() || !(fromStart ? mMode.permitsPullFromStart() : mMode.permitsPullFromEnd())) {
			return false;
		}
		mCurrentMode = fromStart ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
		(fromStart ? mHeaderLayout : mFooterLayout).showRefreshing();
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (fromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
		return true;
	}

	/** Ends the refresh in progress and hides its loading layout. */
	public final void onRefreshComplete() {
		mCurrentMode = null;
		mHeaderLayout.reset();
		mFooterLayout.reset();
	}

	protected boolean isReadyForPullStart() {
		return !mRefreshableView.canScrollVertically(-1);
	}

	protected boolean isReadyForPullEnd() {
		return !mRefreshableView.canScrollVertically(1);
	}

	private boolean blocksTouch() {
		return isRefreshing() && !mScrollingWhileRefreshingEnabled;
	}

	/** Decides from a move past the touch slop whether a pull starts, and from which end. */
	private void detectPull(MotionEvent ev) {
		float dy = ev.getY() - mInitialY;
		if (mPulling != null || isRefreshing()) {
			return;
		}
		if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
			mPulling = Mode.PULL_FROM_START;
		} else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
			mPulling = Mode.PULL_FROM_END;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (blocksTouch()) {
			return true;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mInitialY = ev.getY();
			mPulling = null;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			detectPull(ev);
		}
		return mPulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (blocksTouch()) {
			return true;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mPulling = null;
			return mMode != Mode.DISABLED && (isReadyForPullStart() || isReadyForPullEnd());
		case MotionEvent.ACTION_MOVE:
			detectPull(ev);
			if (mPulling != null) {
				boolean past = Math.abs(ev.getY() - mInitialY) >= mPullThreshold;
				(mPulling == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout).showPull(past);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling == null) {
				return false;
			}
			boolean fromStart = mPulling == Mode.PULL_FROM_START;
			mPulling = null;
			(fromStart ? mHeaderLayout : mFooterLayout).reset();
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(ev.getY() - mInitialY) >= mPullThreshold) {
				onPullReleased(fromStart);
			}
			return true;
		}
		return false;
	}
}
