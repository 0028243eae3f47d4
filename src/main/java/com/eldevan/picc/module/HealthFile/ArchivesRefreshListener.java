/*
 * Pull-to-refresh handler for the archives scroll view. It dispatches a HealthHome request through
 * the host without a loading overlay, then starts a PullToRefreshMultiTask on the same view.
 */
package com.eldevan.picc.module.HealthFile;

import android.widget.ScrollView;

import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PullToRefreshMultiTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class ArchivesRefreshListener implements OnRefreshListener<ScrollView> {
    final MainHealtharchives archives;

    ArchivesRefreshListener(MainHealtharchives archives) {
        this.archives = archives;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // NO_SHOW keeps the full-screen loader off, since the pull header already shows its
        // refreshing label.
        RequestEvent tevent = new RequestEvent(EventCode.HealthHome,2,URLLoadingState.NO_SHOW);
        archives.DispatchEvent(tevent);
        new PullToRefreshMultiTask(archives.healthScrollView).execute();
    }
}
