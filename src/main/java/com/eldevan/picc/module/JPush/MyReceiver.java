/*
 * Receives JPush SDK broadcasts and acts on their action. Registration and connection events are
 * only logged; opened notifications start TestActivity. Custom messages and notifications are
 * stored as S_JpushData rows tagged "system" or "serve", with each category capped at 20 rows by
 * deleting the first queried row before inserting. Before storing, it broadcasts two update
 * actions, one of them handled by JpushActivity's JpushUpdateUIReceiver. Custom messages are also
 * forwarded to JpushActivity while it is in the foreground, make the device vibrate, and post a
 * custom RemoteViews notification through initNotification, which depends on mcontex having been
 * set in onReceive.
 */
package com.eldevan.picc.module.JPush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_JpushData;
import com.eldevan.picc.utility.DatabaseHelper;
import com.eldevan.picc.utility.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 自定义接收器
 *
 */



public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    Context mcontex;
    NotificationCompat.Builder mBuilder;
    public Notification mNotification;
    public RemoteViews contentView;
    public DatabaseHelper dbHelper;
    public NotificationManager mNotificationManager;
    private List servelist = new ArrayList();
    private List systemlist = new ArrayList();
    /**
     * Set only in the notification-received branch; the opened branch reads whatever this instance
     * last stored, which is 0 by default.
     */
    int notifactionId;
    String message;
    Vibrator vibrator;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        mcontex = context;
        // printBundle walks every extra of every intent, so the bundle must be present for all
        // actions.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);
            //自定义消息震动
            vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
            // The first value is a 100 ms delay, after which entries alternate on and off: buzz 10
            // ms, pause 100 ms, buzz 400 ms. A repeat index of -1 plays the pattern once.
            vibrator.vibrate(new long[]{100, 10, 100, 400}, -1);
            // Custom messages are stored as system and non-personal, so their text comes from
            // EXTRA_MESSAGE and they get the custom notification.
            receivingNotification(context, bundle, true, false);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            // A notification ID of 11111111 is stored as system and personal, taking its text from
            // EXTRA_ALERT with no custom notification; every other ID is stored as a service
            // message.
            if (notifactionId == 11111111)
                receivingNotification(context, bundle, true, true);
            else {
                receivingNotification(context, bundle, false, false);
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");


            Intent jumpintent = new Intent(context, TestActivity.class);
            jumpintent.putExtras(bundle);
            if (notifactionId == 11111111)
                intent.putExtra("isSystem", true);

            //打开自定义的Activity
            jumpintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(jumpintent);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // The notification ID and the connection flag use typed getters because Bundle.getString
        // returns null for non-String values.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Extras are parsed as a JSON object and appended one inner key per line;
                    // invalid JSON logs an error and adds nothing for that key.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    //send msg to JpushActivity
    private void processCustomMessage(Context context, Bundle bundle) {
        // Forwards only while JpushActivity is in the foreground. Extras are attached only when
        // they parse as a non-empty JSON object; a parse failure is dropped silently and the
        // message is still sent.
        if (JpushActivity.isForeground) {
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Intent msgIntent = new Intent(JpushActivity.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(JpushActivity.KEY_MESSAGE, message);
            if (!ExampleUtil.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (null != extraJson && extraJson.length() > 0) {
                        msgIntent.putExtra(JpushActivity.KEY_EXTRAS, extras);
                    }
                } catch (JSONException e) {

                }

            }
            context.sendBroadcast(msgIntent);
        }
    }


    //处理推送过来的通知

    private void receivingNotification(Context context, Bundle bundle, boolean issystem, boolean isPersonal) {

        // Both broadcasts go out before the row is inserted below. The second one carries
        // "hasmsg", the opposite of JpushActivity's "nomsg".
        Intent intent = new Intent("com.eldevan.picc.updaptBroadcastReceiver");
        context.sendBroadcast(intent);


        intent = new Intent("com.eldevan.picc.jpushUpdate2UIReceiver");
        intent.putExtra("nomessag", "hasmsg");
        context.sendBroadcast(intent);
        // Creates a fresh DatabaseHelper from the received context on every call.
        dbHelper = new DatabaseHelper(context);
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String notificationString = "" + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        String msg_id = bundle.getString(JPushInterface.EXTRA_MSG_ID);
        // The current time in milliseconds becomes the stored time; getTime formats it later.
        long l = new Date().getTime();
        String str = "" + l;
        String linkurl = null;
        // The link is the fourth piece after splitting extras on double quotes: {"url":"X"} splits
        // into {, url, :, X, }, so index 3 is X, the first value when it is a string.
        String[] advertisementEntity = extras.split("\"");
        if (advertisementEntity.length > 3) {
            linkurl = "" + advertisementEntity[3];
        }
        JPushInterface.getRegistrationID(context);
        if (!issystem) {
            message = bundle.getString(JPushInterface.EXTRA_ALERT);

            //服务通知
            servelist.clear();
            servelist = dbHelper.queryByString(S_JpushData.class, "serve", "isSystem");
            if (servelist != null) {
                // At 20 or more rows, the row at index 0 is deleted by its _id before inserting,
                // so a full list of 20 stays at 20. A null query result stores nothing.
                if (servelist.size() >= 20) {
                    dbHelper.deleteByString(S_JpushData.class, ((S_JpushData) servelist.get(0))._id + "", "_id");
                    S_JpushData s_jpushData1 = new S_JpushData(title, message, str, linkurl, notificationString, msg_id, "noread", "serve");
                    dbHelper.insertObject(s_jpushData1, S_JpushData.class);
                } else {
                    S_JpushData s_jpushData1 = new S_JpushData(title, message, str, linkurl, notificationString, msg_id, "noread", "serve");
                    dbHelper.insertObject(s_jpushData1, S_JpushData.class);
                }

            }
        } else {

            if (!isPersonal) {
                message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            } else {
                message = bundle.getString(JPushInterface.EXTRA_ALERT);
            }

            // System rows take their text from EXTRA_MESSAGE for custom messages and from
            // EXTRA_ALERT for personal notifications; a blank title falls back to "消息助手".
            systemlist = dbHelper.queryByString(S_JpushData.class, "system", "isSystem");
            if (StringUtil.isBlank(title)) {
                title = "消息助手";
            }
            // Only non-personal system messages, meaning custom messages, get the custom
            // notification.
            if (!isPersonal) {
                //系统通知消息
                initNotification(title, message, getTime(str), msg_id);
            }
            if (systemlist != null) {

                if (systemlist.size() >= 20) {
                    dbHelper.deleteByString(S_JpushData.class, ((S_JpushData) systemlist.get(0))._id + "", "_id");
                    S_JpushData s_jpushData = new S_JpushData(title, message, str, linkurl, notificationString, msg_id, "noread", "system");
                    dbHelper.insertObject(s_jpushData, S_JpushData.class);
                } else {
                    S_JpushData s_jpushData = new S_JpushData(title, message, str, linkurl, notificationString, msg_id, "noread", "system");
                    dbHelper.insertObject(s_jpushData, S_JpushData.class);

                }

            }
        }
    }


    public String getTime(String user_time) {
        String re_time = null;
        // user_time must be a millisecond string. The output uses a 24-hour clock.
        long l = Long.parseLong(user_time);
        // Formats in the device's default time zone and always returns the full date and time,
        // unlike JpushActivity.getTime, which may shorten it to the clock part.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date2 = new Date(l);
        re_time = sdr.format(date2);
        return re_time;
    }

    public void initNotification(String title, String msg, String mytime, String mg_id) {

        mNotificationManager = (NotificationManager) mcontex.getSystemService(mcontex.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(mcontex);
        mNotification = mBuilder.getNotification();

        // The custom layout shows the message, the title and the time text passed in.
        contentView = new RemoteViews(mcontex.getPackageName(), R.layout.jpush_notification);

        contentView.setTextViewText(R.id.jpush_msg, msg);
        contentView.setTextViewText(R.id.jpush_title, title);
        contentView.setTextViewText(R.id.jpush_time, mytime);

        // A tap opens TestActivity with the title, message, time and message id as extras, plus
        // isSystem set to true.
        Intent intent = new Intent(mcontex, TestActivity.class);
        intent.putExtra("isSystem", true);
        intent.putExtra("title", title);
        intent.putExtra("message", msg);
        intent.putExtra("mytime", mytime);
        intent.putExtra("msg_id", mg_id);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
        // replaced by those of the latest message.
        PendingIntent contentIntent = PendingIntent.getActivity(
                mcontex,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // setOngoing(true) keeps the user from swiping the notification away, while
        // setAutoCancel(true) dismisses it when tapped.
        mBuilder.setContentTitle((CharSequence) title).setContent(contentView).setContentText((CharSequence) title).setTicker(title)
                .setWhen(System.currentTimeMillis()).setNumber(0).setOngoing(true).setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher);
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mBuilder.setContentIntent(contentIntent);
        mNotification = mBuilder.getNotification();
        // Notification ID 0 is fixed, so each new custom notification replaces the previous one
        // rather than adding another.
        mNotificationManager.notify(0, mNotification);
    }
}
