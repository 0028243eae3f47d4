/*
 * Shows the stored service push messages in a grid, in reverse of their query order, and marks any
 * unread ones as read when the page opens. onInitUI saves the caller's "id" extra and then loads
 * rows from the shared DatabaseHelper. System rows are read only to check whether any are unread.
 * If the service list is not empty and neither group had unread rows, a broadcast reports that
 * there are no messages. On back, an "id" of 2 also opens the StartAPP page.
 */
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

@InjectView(R.layout.servejpush)
public class ServeJpush extends BaseControl {

    @InjectView(R.id.serve_listview)
    private NoScrollGridView serve_listview;
    public S_JpushData s_jpushData;
    public DatabaseHelper dbHelper;
    private List s_jpushDataslist;
    private List systemlist;
    private List serveNoreadlist = new ArrayList();
    private List list = new ArrayList();
    private List systemNoreadlist = new ArrayList();
    int fromid;


    @Override
    protected void onInitUI() {
        // Defaults to 0 when the extra is absent. Only the value 2 changes what onBackPressed
        // does.
        fromid = getIntent().getIntExtra("id",0);
        initdatabase();
    }

    /**
     * 初始化数据库
     */
    public void initdatabase(){
        dbHelper = ContextUtil.getInstance().dbHelper;
        // Rows are split by the text in the isSystem column: "serve" here and "system" on the next
        // line. Either query may return null or an empty list, and the checks below allow for
        // both.
        s_jpushDataslist = dbHelper.queryByString(S_JpushData.class, "serve", "isSystem");
        systemlist = dbHelper.queryByString(S_JpushData.class, "system", "isSystem");//判断系统数据中是否有未读信息

        if(systemlist != null && systemlist.size() != 0){

            S_JpushData s_jpushData1 = (S_JpushData) systemlist.get(systemlist.size()-1);

            // Unread system rows are only collected and never updated here. Their count feeds the
            // no-message broadcast below.
            for(int i=0;i<systemlist.size();i++){

                if(((S_JpushData)systemlist.get(i)).isRead.equals("noread")){

                    systemNoreadlist.add(systemlist.get(i));
                }
            }
        }

        if (s_jpushDataslist != null && s_jpushDataslist.size() != 0) {
            for(int i=0;i<s_jpushDataslist.size();i++){
                  if(((S_JpushData)s_jpushDataslist.get(i)).isRead.equals("noread")){
                       serveNoreadlist.add(s_jpushDataslist.get(i));
                  }
            }
            //更新未读到已读的数据
            for(int i=0;i<serveNoreadlist.size();i++){
                 // Each unread service row is set to "read" by its _id. serveNoreadlist still
                 // holds those rows afterwards, so the broadcast test below sees the unread state
                 // from before this update.
                 s_jpushData = (S_JpushData)serveNoreadlist.get(i);
                  ContentValues cv = new ContentValues();
                  cv.put("isRead","read");
                  dbHelper.updateRow(S_JpushData.class,s_jpushData, cv, "_id", s_jpushData._id);

            }
            // Copies the rows in reverse order, so a query result of [a, b, c] is shown as c, b,
            // a.
            for (int i = s_jpushDataslist.size()-1; i >= 0; i--) {
                list.add(s_jpushDataslist.get(i));
            }
            PushDetailAdapter adapter = new PushDetailAdapter(this,list);
            serve_listview.setAdapter(adapter);

            if(systemNoreadlist!=null && serveNoreadlist!=null) {
                // The broadcast is sent only when no row of either group was unread at load time.
                // If even one service row was just marked read, it is not sent.
                if(systemNoreadlist.size()==0 && serveNoreadlist.size() ==0){

                    Intent intent = new Intent("com.eldevan.picc.jpushUpdate2UIReceiver");
                    intent.putExtra("nomessag", "nomsg");
                    sendBroadcast(intent);

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


        // super.onBackPressed runs first. A caller that passed id 2 is then also sent to the
        // StartAPP page with 3 and a slide-from-left transition.
        if(fromid == 2){
            PageNavigator.startPage(this, PageEnum.StartAPP, 3);
            ActivityTransition.getInstance(this).slideFromLeft();
        }
    }

    @Override
    protected void onRequest() {
    }

    @Override
    protected void onInitEvent() {
    }
}
