/*
 * Static helpers shared across the app: dp, px and sp conversion from the display metrics, bitmap
 * and PNG byte conversion, current-time strings, a network check, and lookup of a resource ID from
 * a dotted name. Status dialogs are built by showStatusDialog, changed by applyState with the
 * STATE_ codes and positioned with setDialogPosition. Back-key presses on these dialogs go to
 * BackKeyListener.
 */
package com.eldevan.picc.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.eldevan.picc.R;
import com.eldevan.picc.widget.StatusDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具类
 */
public class AppUtils {

    /**
     * Codes read by applyState; any other value leaves the dialog unchanged.
     */
    public static final int STATE_DISMISS = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_NETWORK_ERROR = 3;
    public static final int STATE_NETWORK_RETRY = 4;

    /**
     * Private constructor; every member is static.
     */
    private AppUtils() {

    }
    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public static int pxToSp(Context context, float pxValue) {
        // Divides by scaledDensity, which includes the user's font scale, and adds 0.5 so the int
        // cast rounds: 31 px at 2.0 gives 15.5 plus 0.5, so 16.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to nearest: 10 dp at density 0.75 gives
        // 7.5 plus 0.5, so 8.
        return (int) (scale * dpValue + 0.5);
    }

    /**
     * 将byte[]转换为位图
     */
    public static Bitmap bytesToBitmap(byte[] data) {
        // BitmapFactory returns null when the bytes are not a decodable image; a null array throws
        // on data.length.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 显示对话框
     */
    public static StatusDialog showStatusDialog(Context mContext, String text, View.OnClickListener onClick) {
        StatusDialog mStatusDialog = null;
        // Any exception while building or showing the dialog is logged and becomes a null return,
        // so callers must check for null.
        try {
            mStatusDialog = new StatusDialog(mContext, R.style.my_dialog);
            mStatusDialog.setCancelable(true);
            mStatusDialog.setMessage(text);
            mStatusDialog.setOnKeyListener(new BackKeyListener());
            mStatusDialog.setCanceledOnTouchOutside(false);// 控制dialog以外是否可以取消
            // Outside an Activity the window gets the system alert type so the dialog can be shown
            // without an Activity window.
            if (!(mContext instanceof Activity)) {
                mStatusDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            mStatusDialog.setClickListener(onClick);
            mStatusDialog.show();
            // The content view is set after show(), replacing the window content with the dialog's
            // contentView.
            mStatusDialog.getWindow().setContentView(mStatusDialog.contentView);
        } catch (Exception e) {
            Log.i("0000", e.toString());
            mStatusDialog = null;
        }
        return mStatusDialog;
    }

    /**
     * 两个时间点之间的时间差
     *
     * @param bigDate   结束时间
     * @param smallDate 开始时间
     */
    public static Long difference(Long bigDate, Long smallDate) {
        // Both arguments are unboxed, so a null throws; the result is negative when smallDate is
        // the later time.
        return bigDate - smallDate;
    }

    /**
     * 获取当前时间的毫秒数
     */
    public static String currentTimestamp() {
        return Long.valueOf(System.currentTimeMillis()).toString();
    }

    /**
     * 按指定格式格式化当前时间
     */
    public static String formatCurrentTime(String format) {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(currentTime);
    }

    /**
     * 适配状态
     */
    public static void applyState(StatusDialog dialog, int state) {
        // STATE_NETWORK_ERROR and STATE_NETWORK_RETRY set the same message and image, and
        // STATE_EMPTY passes image resource 0.
        switch (state) {
            case STATE_DISMISS:
                dialog.dismiss();
                break;
            case STATE_EMPTY:
                dialog.setMessage("暂无数据");
                dialog.setImageResource(0);
                break;
            case STATE_NETWORK_ERROR:
                dialog.setMessage("网络好像出错了，点击此处尝试重新加载");
                dialog.setImageResource(R.drawable.img211_network_errors);
                break;
            case STATE_NETWORK_RETRY:
                dialog.setMessage("网络好像出错了，点击此处尝试重新加载");
                dialog.setImageResource(R.drawable.img211_network_errors);
                break;
        }
    }

    /**
     * 设置对话框的位置
     */
    public static void setDialogPosition(StatusDialog dialog, int centerX, int centerY) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = centerX;
        layoutParams.y = centerY;
        window.setAttributes(layoutParams);
    }

    /**
     * Drawable 转换为PNG字节数组
     */
    public static byte[] drawableToBytes(Drawable drawable) {
        // Only BitmapDrawable is handled; any other Drawable fails this cast with
        // ClassCastException.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        Bitmap bitmap = bitmapDrawable.getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG,100,baos);
        try {
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // ByteArrayOutputStream keeps its buffer after close, so the bytes are still returned.
        return baos.toByteArray();
    }

    /**
     * 根据形如 R.drawable.name 的字符串获取资源ID
     */
    public static int resolveResourceId(String fieldName) {
        // "R.drawable.name" splits into R, drawable and name, giving type "drawable" and name
        // "name"; fewer than three parts throws ArrayIndexOutOfBoundsException.
        String[] items = fieldName.split("\\.");
        return ResourceLookup.getResourceId(items[1], items[2]);
    }

    public static String currentDateTime() {
        return formatCurrentTime("yyyy-MM-dd  HH:mm:ss");
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable() {
        Context context = ContextUtil.getInstance().getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True whenever the system reports an active network; that network's connection state is
        // not checked.
        return !(activeNetworkInfo == null);
    }
}
