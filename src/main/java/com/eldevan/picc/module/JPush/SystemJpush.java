package com.eldevan.picc.module.JPush;

import android.content.ContentValues;
import android.content.Intent;

import app.adapter.PushDetailAdapter;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_JpushData;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.utility.ActivityTransition;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.DatabaseHelper;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists push messages stored with isSystem "system", newest first, and marks the unread ones read
 * on opening.
 */
@InjectView(R.layout.systemjpush)
public class SystemJpush extends BaseControl {

    @InjectView(R.id.system_listview)
    private NoScrollGridView system_listview;
    public S_JpushData s_jpushData;
    public DatabaseHelper dbHelper;
    private List systemNoreadlist = new ArrayList();
    private List s_jpushDataslist;
    private List list = new ArrayList();
    private List servelist;
    private List serveNoreadlist = new ArrayList();
    int fromid;

    @Override
    protected void onInitUI() {
        // A missing extra gives 0. Only 1 makes back also navigate to StartAPP.
        fromid = getIntent().getIntExtra("id",0);
        initdatabase();
    }

    /**
     * 初始化数据库
     */
    public void initdatabase() {
        dbHelper = ContextUtil.getInstance().dbHelper;
        s_jpushDataslist = dbHelper.queryByString(S_JpushData.class, "system", "isSystem");
        // Serve rows are loaded only to count their unread ones for the broadcast check.
        servelist = dbHelper.queryByString(S_JpushData.class, "serve", "isSystem");

        if (s_jpushDataslist == null || s_jpushDataslist.size() == 0) {

        } else {
            for (int i = 0; i < s_jpushDataslist.size(); i++) {

                // isRead must be non-null. Any value other than "noread" counts as read.
                if (((S_JpushData)s_jpushDataslist.get(i)).isRead.equals("noread")) {

                    systemNoreadlist.add(s_jpushDataslist.get(i));
                }

            }
        }

        if (servelist == null || servelist.size() == 0) {

        } else {
            for(int i=0;i<servelist.size();i++){

                if(((S_JpushData)servelist.get(i)).isRead.equals("noread")){

                    serveNoreadlist.add(servelist.get(i));
                }

            }

        }

            // systemNoreadlist keeps the rows just marked read, so the check below reflects the
            // state on entry.
            for (int i = 0; i < systemNoreadlist.size(); i++) {
                s_jpushData = (S_JpushData) systemNoreadlist.get(i);
                ContentValues cv = new ContentValues();
                cv.put("isRead", "read");
                dbHelper.updateRow(S_JpushData.class, s_jpushData, cv, "_id", s_jpushData._id);
            }
            // Reversed so the last queried row shows first: rows a, b, c display as c, b, a.
            for (int i = s_jpushDataslist.size() - 1; i >= 0; i--) {
                list.add(s_jpushDataslist.get(i));
            }

            PushDetailAdapter adapter = new PushDetailAdapter(SystemJpush.this,list);
            system_listview.setAdapter(adapter);

            if (systemNoreadlist != null && serveNoreadlist != null) {
                // Broadcast "nomsg" only when neither category held unread rows before this screen
                // updated them.
                if (systemNoreadlist.size() == 0 && serveNoreadlist.size() == 0) {

                    Intent intent = new Intent("com.eldevan.picc.jpushUpdate2UIReceiver");
                    intent.putExtra("nomessag", "nomsg");
                    sendBroadcast(intent);
                }
            }
        }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(fromid == 1){
            PageNavigator.startPage(this,PageEnum.StartAPP,3);
            ActivityTransition.getInstance(this).slideFromLeft();
        }
    }

    @Override
    protected void onInitEvent() {
    }

    @Override
    protected void onRequest() {
    }
}
