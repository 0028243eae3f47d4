/*
 * Stand-in for the JPush push service's JPushInterface (no registry serves the Android SDK). There is
 * no push server: init() registers with a generated id, and a push reaches the app as the service
 * would send it, as a broadcast to the app's package with the action and extras below (the app's
 * receiver, module.JPush.MyReceiver, must be declared for these actions). A notification is also shown
 * in the tray; tapping it sends ACTION_NOTIFICATION_OPENED. Local notifications are delivered the same
 * way at their broadcast time. deliverMessage/deliverNotification are what the push service would do
 * on a message from its server; tests call them to push.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String PREFS = "jpush_stand_in";
	private static final String CHANNEL = "jpush";
	private static final AtomicLong MSG_IDS = new AtomicLong(System.currentTimeMillis());
	/** Ids of the notifications in the tray, oldest first. */
	private static final LinkedList<Integer> sShown = new LinkedList<Integer>();
	private static int sLatestNumber = 5;

	/** Registers the app; the first time, the new registration id is broadcast. */
	public static void init(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getString(EXTRA_REGISTRATION_ID, null) == null) {
			String id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
			prefs.edit().putString(EXTRA_REGISTRATION_ID, id).apply();
			Bundle extras = new Bundle();
			extras.putString(EXTRA_REGISTRATION_ID, id);
			send(context, ACTION_REGISTRATION_ID, extras);
		}
	}

	/** The id given by init, "" before it. */
	public static String getRegistrationID(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(EXTRA_REGISTRATION_ID, "");
	}

	/** Keeps at most maxNum of the notifications shown in the tray, dropping the oldest. */
	public static void setLatestNotificationNumber(Context context, int maxNum) {
		synchronized (sShown) {
			sLatestNumber = maxNum;
			trim(context);
		}
	}

	/** Delivers the notification as a push at its broadcast time (at once if that is past). */
	public static void addLocalNotification(Context context, final JPushLocalNotification notification) {
		final Context app = context.getApplicationContext();
		long delay = Math.max(0, notification.getBroadcastTime() - System.currentTimeMillis());
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				deliverNotification(app, notification.getNotificationId(), notification.getTitle(),
						notification.getContent(), notification.getExtras());
			}
		}, delay);
	}

	/** A custom message from the push server: broadcast as ACTION_MESSAGE_RECEIVED. Returns its id. */
	public static String deliverMessage(Context context, String message, String extras) {
		Bundle bundle = new Bundle();
		String msgId = String.valueOf(MSG_IDS.incrementAndGet());
		bundle.putString(EXTRA_MESSAGE, message);
		bundle.putString(EXTRA_EXTRA, extras == null ? "" : extras);
		bundle.putString(EXTRA_MSG_ID, msgId);
		send(context, ACTION_MESSAGE_RECEIVED, bundle);
		return msgId;
	}

	/**
	 * A notification from the push server: shown in the tray and broadcast as
	 * ACTION_NOTIFICATION_RECEIVED. Returns its message id.
	 */
	public static String deliverNotification(Context context, int notificationId, String title, String alert, String extras) {
		Bundle bundle = new Bundle();
		String msgId = String.valueOf(MSG_IDS.incrementAndGet());
		bundle.putInt(EXTRA_NOTIFICATION_ID, notificationId);
		bundle.putString(EXTRA_NOTIFICATION_TITLE, title);
		bundle.putString(EXTRA_ALERT, alert);
		bundle.putString(EXTRA_EXTRA, extras == null ? "" : extras);
		bundle.putString(EXTRA_MSG_ID, msgId);
		show(context, notificationId, title, alert, bundle);
		send(context, ACTION_NOTIFICATION_RECEIVED, bundle);
		return msgId;
	}

	private static Intent intent(Context context, String action, Bundle extras) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		intent.putExtras(extras);
		return intent;
	}

	private static void send(Context context, String action, Bundle extras) {
		context.sendBroadcast(intent(context, action, extras));
	}

	private static void show(Context context, int id, String title, String alert, Bundle extras) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId(CHANNEL);
		}
		int icon = context.getApplicationInfo().icon;
		PendingIntent opened = PendingIntent.getBroadcast(context, id, intent(context, ACTION_NOTIFICATION_OPENED, extras),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat).setContentTitle(title)
				.setContentText(alert).setAutoCancel(true).setContentIntent(opened);
		manager.notify(CHANNEL, id, builder.build());
		synchronized (sShown) {
			sShown.remove(Integer.valueOf(id));
			sShown.addLast(id);
			trim(context);
		}
	}

	private static void trim(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		while (sShown.size() > Math.max(sLatestNumber, 0)) {
			manager.cancel(CHANNEL, sShown.removeFirst());
		}
	}
}
