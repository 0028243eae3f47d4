/*
 * Shows one push message and marks its stored row as read. The "isSystem" extra picks the path.
 * When it is false, the intent carries JPush notification extras: their title and alert are shown,
 * and the row is found by notification id or by message id. When it is true, the time, text and
 * msg_id come from the app's own extras. udapte sets isRead to "read" for the matching _id, and
 * the back button opens the system or service list page to match the kind of message shown.
 */
package com.eldevan.picc.module.JPush;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_JpushData;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.utility.ActivityTransition;
import com.eldevan.picc.utility.DatabaseHelper;
import com.eldevan.picc.utility.PageNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息详情：显示消息内容，并把对应的未读数据变为已读数据
 **/
@InjectView(R.layout.jpush_each_item)
public class TestActivity extends BaseControl {

    @InjectView(R.id.title)
    private TextView title;
    @InjectView(R.id.item_tv)
    private TextView item_tv;
    @InjectView(R.id.itemmsg_tv)
    private TextView itemmsg_tv;
    @InjectView(R.id.btnback)
    private LinearLayout btnback;

    public DatabaseHelper dbHelper;

    private List list = new ArrayList();

    S_JpushData s_jpushData;
    int notifactionId;
    boolean isSystem;

    @Override
    protected void onInitUI() {

        dbHelper = new DatabaseHelper(this);

        Intent intent = getIntent();
        // Defaults to false, so an intent from a JPush notification that lacks this extra takes
        // the notification path below.
        isSystem = intent.getBooleanExtra("isSystem", false);


         if (title != null) {
             if (isSystem){

                 title.setText("系统消息");
             }else{

                 title.setText("服务消息");
            }
         }


            // Title, alert, message id and notification id are all read from JPush's notification
            // extras in the bundle.
            if (intent != null && !isSystem) {
                //极光自带的消息推送到通知栏
                Bundle bundle = getIntent().getExtras();
                String jpush_title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                String jpush_msg = bundle.getString(JPushInterface.EXTRA_ALERT);
                String JPush_id = bundle.getString(JPushInterface.EXTRA_MSG_ID);
                // getInt returns 0 when the id is absent, which sends the message down the service
                // branch.
                notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);


                // 判断是系统消息
                if (notifactionId == 11111111) {
                    // 系统消息走这里
                    title.setText("系统消息");
                    // Notification id 11111111 is handled as a system message. Rows are looked up
                    // by the notification id MyReceiver stored.
                    list = dbHelper.queryByString(S_JpushData.class, "11111111", "notification_id");
                    // When several rows share this notification id, only the last one in the query
                    // result is marked read. With one row, that row is marked, and with none,
                    // nothing changes.
                    if(list!=null){
                        if(list.size()>1){
                            s_jpushData = (S_JpushData) list.get(list.size()-1);
                            udapte(s_jpushData._id);
                        }else if(list.size() == 1){
                            s_jpushData = (S_JpushData) list.get(0);
                            udapte(s_jpushData._id);
                        }
                    }

                }else{ // 否则就是服务消息了
                    // Marks a row read only when exactly one row has this message id. Zero or
                    // several matches leave every row unread.
                    list = dbHelper.queryByString(S_JpushData.class, JPush_id, "msg_id");
                    if (list != null) {
                        if( list.size() == 1){
                            udapte(((S_JpushData) list.get(0))._id);
                        }

                    }
                }
                // The notification's title and alert are shown whichever branch ran, even if no
                // stored row matched.
                String subTitle = jpush_title;
                String subcontent = jpush_msg;
                item_tv.setText(subTitle);
                itemmsg_tv.setText(subcontent);


            }


        //系统消息：内容从intent中读取
        if (isSystem) {

            // On this path the time string fills the heading field and the message text goes below
            // it, in place of a title.
            String msg_id = intent.getStringExtra("msg_id");
            String time = intent.getStringExtra("mytime");
            String content = intent.getStringExtra("message");

            String subTitle = time;
            String subcontent = content;
            item_tv.setText(subTitle);
            itemmsg_tv.setText(subcontent);

            list = dbHelper.queryByString(S_JpushData.class, msg_id, "msg_id");
            // As on the service path, a msg_id that matches zero rows or several rows updates
            // nothing.
            if (list != null && list.size() == 1) {
                    udapte(((S_JpushData) list.get(0))._id);
            }
        }

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A notification with id 11111111 counts as a system message here too, so it
                // returns to the system list with 1. Service messages return to the service list
                // with 2.
                if (isSystem || notifactionId == 11111111) {
                    PageNavigator.startPage(TestActivity.this, PageEnum.systemjpush, 1);
                    ActivityTransition.getInstance(TestActivity.this).slideFromLeft();
                } else {
                    PageNavigator.startPage(TestActivity.this, PageEnum.servejpush, 2);
                    ActivityTransition.getInstance(TestActivity.this).slideFromLeft();
                }
            }
        });
    }



    @Override
    protected void onRequest() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 更新数据库,根据id
     */
    public void udapte(int id) {

        // The row to change is chosen by the "_id" column and id. cv sets only isRead to "read",
        // and a fresh empty S_JpushData is passed as the row argument.
        S_JpushData s_jpushData =new S_JpushData();
        ContentValues cv = new ContentValues();
        cv.put("isRead", "read");
        dbHelper.updateRow(S_JpushData.class, s_jpushData, cv, "_id", id);
    }

    @Override
    protected void onInitEvent() {

    }

}
