/*
 * Routes a tap on the me entry. With at least one record it opens personfile for the first record;
 * with none it opens basicinfo with an empty name so a record can be created.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;
import android.view.View.OnClickListener;

import com.eldevan.picc.VO.S_healthFile;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.utility.PageNavigator;

class ArchivesMeClickListener implements OnClickListener {
    final MainHealtharchives archives;

    ArchivesMeClickListener(MainHealtharchives archives) {
        this.archives = archives;
    }

    @Override
    public void onClick(View v) {
        // An empty list sends the user to basicinfo instead of reading element 0, which would
        // throw.
        if(archives.healthfileList.size()!=0){
            String name=((S_healthFile)archives.healthfileList.get(0)).name;
            PageNavigator.startPageWithNameNew(archives, PageEnum.personfile,
                    name, 0, false, 0);
        }
        else{
            PageNavigator.startPageWithNameNew(archives, PageEnum.basicinfo,
                    "", 0, true, 0);
        }
    }
}
