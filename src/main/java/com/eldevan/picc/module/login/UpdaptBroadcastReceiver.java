/*
 * A broadcast receiver that offers to install a downloaded update package. onReceive shows the
 * dialog when the "isOnback" extra is true, or otherwise only when this app's package is at the
 * top of the foreground task. The dialog is built from UserManager's version data, which also sets
 * the package file name. The positive button runs installApk, which opens the package installer
 * for that file in the external storage root and then kills this app's process.
 */
package com.eldevan.picc.module.login;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.view.WindowManager;
import android.widget.ProgressBar;

import app.health.UserManager;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_VersionData;
import com.eldevan.picc.widget.CustomDialog;

import java.io.File;
import java.util.List;

public class UpdaptBroadcastReceiver extends BroadcastReceiver {
	/**
	 * 进度条
	 * */
	public ProgressBar pb;
	/**
	 * Dialog
	 * */
	public CustomDialog.DialogBuilder buildert;

	/**
	 * Set by UpdateDialog and read by installApk, so installing depends on the dialog having been
	 * built first.
	 */
	String fileName;

	public String url;
	private S_VersionData s_versionData;

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isOnback = intent.getBooleanExtra("isOnback", false);
		if (isOnback) {
			UpdateDialog(context, "是否安装:", "是", "否", false);
		} else {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// getRunningTasks(1) returns at most the single top task; an empty list shows no
			// dialog.
			List<ActivityManager.RunningTaskInfo> runningActivity = am.getRunningTasks(1);
			if (!runningActivity.isEmpty()) {
				if (runningActivity.get(0).topActivity.getPackageName()
						.equals(context.getPackageName())) {
					UpdateDialog(context, "是否安装:", "是", "否", false);
				}
			}
		}
	}

	/**
	 * @param title
	 *            表现形式:：是否要安装:
	 * @param positiveText
	 *            表现形式:：是
	 * @param negativeText
	 *            表现形式:：否
	 * */
	public void UpdateDialog(final Context context, String title,
			String positiveText, String negativeText, boolean cancelable) {
		s_versionData = UserManager.getInstance().getVersionData();

		if (s_versionData != null) {
			// Example: versionNo "2.1" gives the prefix + "_2.1.apk"; with no version data no
			// dialog is shown.
			fileName = "安康助手" + "_" + s_versionData.versionNo + ".apk";
			buildert = new CustomDialog.DialogBuilder(context,
					R.layout.msg_top_layout);

			buildert.setMessage(title + fileName);
			buildert.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
				@TargetApi(Build.VERSION_CODES.GINGERBREAD)
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					installApk(context);
				}
			});
			buildert.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			CustomDialog dia = buildert.create();
			// TYPE_SYSTEM_ALERT lets the dialog show from a receiver's context, which has no
			// activity window.
			dia.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dia.show();
		}
	}

	public void installApk(Context context) {
		File file = new File(Environment.getExternalStorageDirectory(),
				fileName);
		// If the package file is missing, nothing happens and the process is left running.
		if (!file.exists()) {
			return;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		intent.setDataAndType(Uri.fromFile(new File(file.getAbsolutePath())),
				"application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity context such
		// as a receiver.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// The app's own process is killed right after the installer is launched.
		Process.killProcess(Process.myPid());
	}
}
