/*
 * Opens the personfile page for a tapped archive row. The row position picks an S_healthFile from
 * the host's healthfileList, and AppManager is asked to finish PersonFile. The page is then
 * started with that record's name and position, followed by the slide-from-right transition.
 */
package com.eldevan.picc.module.HealthFile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.eldevan.picc.VO.S_healthFile;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.utility.ActivityTransition;
import com.eldevan.picc.utility.PageNavigator;

class ArchivesItemListener implements OnItemClickListener {
    final MainHealtharchives archives;

    ArchivesItemListener(MainHealtharchives archives) {
        this.archives = archives;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes healthfileList directly, so the list must be the same one the grid's
        // adapter was built from, as HealthHomeUIO does.
        S_healthFile entity = (S_healthFile)archives.healthfileList.get(position);
        Intent intent = new Intent(archives, PersonFile.class);
        AppManager.getAppManager().finishActivity(PersonFile.class);
        PageNavigator.startPageWithNameNew(archives, PageEnum.personfile,
                entity.name, position, false, 30);
        ActivityTransition.getInstance(archives).slideFromRight();
    }
}
