/*
 * Stand-in for the Android-PullToRefresh library's LoadingLayoutProxy: passes each text on to the
 * loading layouts (start, end or both) it was made for.
 */
package com.handmark.pulltorefresh.library;

import java.util.ArrayList;
import java.util.List;

public class LoadingLayoutProxy implements ILoadingLayout {

	private final List<LoadingLayout> mLayouts = new ArrayList<LoadingLayout>();

	void addLayout(LoadingLayout layout) {
		mLayouts.add(layout);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		for (LoadingLayout layout : mLayouts) {
			layout.setLastUpdatedLabel(label);
		}
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		for (LoadingLayout layout : mLayouts) {
			layout.setPullLabel(pullLabel);
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		for (LoadingLayout layout : mLayouts) {
			layout.setRefreshingLabel(refreshingLabel);
		}
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		for (LoadingLayout layout : mLayouts) {
			layout.setReleaseLabel(releaseLabel);
		}
	}
}
