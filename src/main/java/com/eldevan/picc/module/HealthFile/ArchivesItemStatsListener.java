/*
 * Does the same row-tap navigation as ArchivesItemListener, but first records a click statistic.
 * MainHealtharchives attaches it when InitUserImg fills the grid from cached records.
 */
package com.eldevan.picc.module.HealthFile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import app.health.StatisticsManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.VO.S_healthFile;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.utility.ActivityTransition;
import com.eldevan.picc.utility.PageNavigator;

class ArchivesItemStatsListener implements OnItemClickListener {
    final MainHealtharchives archives;

    ArchivesItemStatsListener(MainHealtharchives archives) {
        this.archives = archives;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 262168, "click_dalb");
        // InitUserImg builds the adapter and this lookup from one healthfileList, so a tap on row
        // 2 opens the record at index 2 and passes 2 as the position.
        S_healthFile entity = (S_healthFile)archives.healthfileList.get(position);
        Intent intent = new Intent(archives, PersonFile.class);
        AppManager.getAppManager().finishActivity(PersonFile.class);
        PageNavigator.startPageWithNameNew(archives, PageEnum.personfile,
                entity.name, position, false, 30);
        ActivityTransition.getInstance(archives).slideFromRight();
    }
}
