/*
 * Builds explicit Intents that start app screens and plays a slide animation after each start.
 * Most methods look up the target Activity class and its title through PageEnum, then attach a
 * fixed set of extras named "title", "id", "name", "position", "hadlRecordId", "isNew", "isUse",
 * "iffresh" or "isFrom". The receiving screen must read each extra under the same key and with the
 * same type it was written with. Methods that take Record or NameNew parameters mostly slide from
 * the left, and the others slide from the right. The two methods that open a screen directly cast
 * the Context to Activity, so they must be called with an Activity.
 */
package com.eldevan.picc.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.module.homePage.MainActivity;

/**
 * 页面跳转工具
 * 
 */

public class PageNavigator {

    /**
     * Opens MainActivity with the "app_push" extra set to "no_app_push_receiver". Before starting
     * it, this removes the calling Activity's fullscreen and layout-no-limits window flags, so the
     * context must be an Activity or the cast throws ClassCastException.
     */
    public static void openMainActivity(Context context) {
        Intent intent;
        intent = new Intent(context, MainActivity.class);
        Bundle b = new Bundle();
        b.putString("app_push", "no_app_push_receiver");
        intent.putExtras(b);
        //取消全屏显示
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        // Clears only the FLAG_FULLSCREEN bit and keeps every other window flag. The edited params
        // take effect only once they are written back through setAttributes.
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) context).getWindow().setAttributes(params);
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // The transition call comes after startActivity so that it applies to the launch that was
        // just requested.
        context.startActivity(intent);
        ActivityTransition.getInstance(context).slideFromRight();
    }

    /**
     * Asks AppManager to finish any open instance of the target class before starting the page
     * again, then starts the page with id 0.
     */
    public static void navigateToPage(Context context, PageEnum pageEnum) {
        AppManager.getAppManager().finishActivity(pageEnum.getClz());
        startPage(context, pageEnum, 0);
    }

    /**
     * Resolves the page through PageEnum.getPageByValue using the enum's own value, and takes both
     * the target class and its "title" extra from that lookup. The int id is sent under "id".
     */
    public static void startPage(Context context, PageEnum pageEnum, int id) {
        Intent intent = new Intent(context, PageEnum.getPageByValue(pageEnum.getValue()).getClz());
        intent.putExtra("title", PageEnum.getPageByValue(pageEnum.getValue()).getTitle());
        intent.putExtra("id", id);
        Log.i("跳转的界面", pageEnum + "");
        context.startActivity(intent);
        ActivityTransition.getInstance(context).slideFromRight();
    }
	
    /**
     * Works like startPage and also sends "position" as an int.
     */
    public static void startPageWithPosition(Context context, PageEnum pageEnum, int id, int position) {
        Intent intent = new Intent(context, PageEnum.getPageByValue(pageEnum.getValue()).getClz());
        intent.putExtra("title", PageEnum.getPageByValue(pageEnum.getValue()).getTitle());
        intent.putExtra("id", id);
        intent.putExtra("position", position);
        Log.i("跳转的界面", pageEnum + "");
        context.startActivity(intent);
        ActivityTransition.getInstance(context).slideFromRight();
    }

    /**
     * Sends "hadlRecordId" as a primitive long together with "position" and "iffresh", and slides
     * in from the left instead of the right.
     */
    public static void startPageWithRecord(Context context, PageEnum pageEnum, long hadlRecordId, int position, int iffresh) {
        Intent intent = new Intent(context, PageEnum.getPageByValue(pageEnum.getValue()).getClz());
        intent.putExtra("title", PageEnum.getPageByValue(pageEnum.getValue()).getTitle());
        intent.putExtra("hadlRecordId", hadlRecordId);
        intent.putExtra("position", position);
        intent.putExtra("iffresh", iffresh);
        context.startActivity(intent);
        ActivityTransition.getInstance(context).slideFromLeft();
    }

    /**
     * Here hadlRecordId is a boxed Long and isNew is a boolean. The receiver must read
     * "hadlRecordId" with the same type as in the other record variants.
     */
    public static void startPageWithRecordFlags(Context context, PageEnum pageEnum, Long hadlRecordId, int position, boolean isNew, int isUse, int iffresh) {
        Intent intent = new Intent(context, PageEnum.getPageByValue(pageEnum.getValue()).getClz());
        intent.putExtra("title", PageEnum.getPageByValue(pageEnum.getValue()).getTitle());
        intent.putExtra("hadlRecordId", hadlRecordId);
        intent.putExtra("position", position);
        intent.putExtra("isNew", isNew);
		intent.putExtra("isUse", isUse);
        intent.putExtra("iffresh", iffresh);
        context.startActivity(intent);
        ActivityTransition.getInstance(context).slideFromLeft();
    }

    /**
     * Sends the "name" string and "position" and slides from the left. The name-based variants
     * below add more extras to this same base.
     */
    public static void startPageWithName(Context context, PageEnum pageEnum, String name, int position) {
        Intent intent = new Intent(context, PageEnum.getPageByValue(pageEnum.getValue()).getClz());
        intent.putExtra("title", PageEnum.getPageByValue(pageEnum.getValue()).getTitle());
        intent.putExtra("name", name);
        intent.putExtra("position", position);
        context.startActivity(intent);
        ActivityTransition.getInstance(context).slideFromLeft();
    }

    public static void startPageWithNameRefresh(Context context, PageEnum pageEnum, String name, int position, int iffresh) {
        Intent intent = new Intent(context, PageEnum.getPageByValue(pageEnum.getValue()).getClz());
        intent.putExtra("title", PageEnum.getPageByValue(pageEnum.getValue()).getTitle());
        intent.putExtra("name", name);
        intent.putExtra("position", position);
        intent.putExtra("iffresh", iffresh);
        context.startActivity(intent);
        ActivityTransition.getInstance(context).slideFromLeft();
    }

    /**
     * Unlike the other name variants, this one sends "hadlRecordId" as an int and adds a boxed
     * Boolean "isFrom". A receiver using getLongExtra for this key would not get this value back.
     */
    public static void startPageWithNameFrom(Context context, PageEnum pageEnum, String name, int position, int hadlRecordId, Boolean isFrom) {
        Intent intent = new Intent(context, PageEnum.getPageByValue(pageEnum.getValue()).getClz());
        intent.putExtra("title", PageEnum.getPageByValue(pageEnum.getValue()).getTitle());
        intent.putExtra("name", name);
        intent.putExtra("position", position);
        intent.putExtra("hadlRecordId", hadlRecordId);
        intent.putExtra("isFrom", isFrom);        
        context.startActivity(intent);
        ActivityTransition.getInstance(context).slideFromRight();
    }

    /**
     * Name, position and a long "hadlRecordId", with a slide from the right.
     */
    public static void startPageWithNameRecord(Context context, PageEnum pageEnum, String name, int position, long hadlRecordId) {
        Intent intent = new Intent(context, PageEnum.getPageByValue(pageEnum.getValue()).getClz());
        intent.putExtra("title", PageEnum.getPageByValue(pageEnum.getValue()).getTitle());
        intent.putExtra("name", name);
        intent.putExtra("position", position);
        intent.putExtra("hadlRecordId", hadlRecordId);
        context.startActivity(intent);
        ActivityTransition.getInstance(context).slideFromRight();
    }

    /**
     * Same as startPageWithNameRecord, plus the int "isUse".
     */
    public static void startPageWithNameRecordUse(Context context, PageEnum pageEnum, String name, int position, long hadlRecordId, int isUse) {
        Intent intent = new Intent(context, PageEnum.getPageByValue(pageEnum.getValue()).getClz());
        intent.putExtra("title", PageEnum.getPageByValue(pageEnum.getValue()).getTitle());
        intent.putExtra("name", name);
        intent.putExtra("position", position);
        intent.putExtra("hadlRecordId", hadlRecordId);
        intent.putExtra("isUse", isUse);
        context.startActivity(intent);
        ActivityTransition.getInstance(context).slideFromRight();
    }

    /**
     * Same as startPageWithNameRecordUse, plus the int "iffresh".
     */
    public static void startPageWithNameRecordFull(Context context, PageEnum pageEnum, String name, int position, long hadlRecordId, int isUse, int iffresh) {
        Intent intent = new Intent(context, PageEnum.getPageByValue(pageEnum.getValue()).getClz());
        intent.putExtra("title", PageEnum.getPageByValue(pageEnum.getValue()).getTitle());
        intent.putExtra("name", name);
        intent.putExtra("position", position);
        intent.putExtra("hadlRecordId", hadlRecordId);
        intent.putExtra("isUse", isUse);
        intent.putExtra("iffresh", iffresh);
        context.startActivity(intent);
        ActivityTransition.getInstance(context).slideFromRight();
    }

    /**
     * Name, position, the boolean "isNew" and the int "isUse", with a slide from the left.
     */
    public static void startPageWithNameNew(Context context, PageEnum pageEnum, String name, int position, boolean isNew, int isUse) {
        Intent intent = new Intent(context, PageEnum.getPageByValue(pageEnum.getValue()).getClz());
        intent.putExtra("title", PageEnum.getPageByValue(pageEnum.getValue()).getTitle());
        intent.putExtra("name", name);
        intent.putExtra("position", position);
        intent.putExtra("isNew", isNew);
        intent.putExtra("isUse", isUse);
        context.startActivity(intent);
        ActivityTransition.getInstance(context).slideFromLeft();
    }

    /**
     * Same as startPageWithNameNew, plus the int "iffresh".
     */
    public static void startPageWithNameNewFull(Context context, PageEnum pageEnum, String name, int position, boolean isNew, int isUse, int iffresh) {
        Intent intent = new Intent(context, PageEnum.getPageByValue(pageEnum.getValue()).getClz());
        intent.putExtra("title", PageEnum.getPageByValue(pageEnum.getValue()).getTitle());
        intent.putExtra("name", name);
        intent.putExtra("position", position);
        intent.putExtra("isNew", isNew);
        intent.putExtra("isUse", isUse);
        intent.putExtra("iffresh", iffresh);
        context.startActivity(intent);
        ActivityTransition.getInstance(context).slideFromLeft();
    }

    /**
     * Cancels the shared toast only when condition is false, then starts the page with id 0 in
     * either case.
     */
    public static void navigateToPageIf(Context context, PageEnum pageEnum, boolean condition) {
        if (!condition) {
            ToastUtil.cancelToast();
        }
        startPage(context, pageEnum, 0);
    }

    /**
     * Same as openMainActivity but for any Activity class. Here the window flags are cleared
     * before the Intent is built, and the context must again be an Activity.
     */
    public static void openActivity(Context context, Class clz) {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) context).getWindow().setAttributes(params);
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        Intent intent;
        intent = new Intent(context, clz);
        Bundle b = new Bundle();
        b.putString("app_push", "no_app_push_receiver");
        intent.putExtras(b);
        context.startActivity(intent);
        ActivityTransition.getInstance(context).slideFromRight();
    }
}
