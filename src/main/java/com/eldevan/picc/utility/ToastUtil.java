/*
 * Shows toasts with a custom layout through a single Toast object that all callers share. It is
 * created on first use from ContextUtil's context. The Toast's own gravity and offsets are
 * recorded when it is created. Each call sets a text, an optional icon and a placement: CENTER
 * centers the toast, and any other gravity restores the recorded placement. Messages are skipped
 * when they are empty, or when they equal the previous one (ignoring case) within 2000 ms. The
 * overloads differ only in whether the text comes from a resource, the duration (1 is
 * Toast.LENGTH_LONG, 0 is LENGTH_SHORT), the icon and whether it is centered.
 */
package com.eldevan.picc.utility;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldevan.picc.R;

public class ToastUtil {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by every call and replaced only in its view and settings, so a new message takes over
     * the toast that is currently showing.
     */
    private static Toast toast;
    /**
     * Together with lastMessage, this drives the 2000 ms duplicate check. It starts at 0, so the
     * first message is never suppressed.
     */
    private static long lastShowTime;
    private static String lastMessage = "";
    /**
     * Captured once when the toast is created, so that later non-centered calls can undo an
     * earlier CENTER placement.
     */
    private static int defaultGravity;
    private static int defaultXOffset;
    private static int defaultYOffset;

    /**
     * Does nothing before the first toast has been shown.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Uses the long duration and no icon at the bottom placement.
     */
    public static void showToastRes(int resId) {
        showToastResFull(resId, 1, 0);
    }
	
	public static void showToastResDuration(int resId, int drawable) {
        showToastResFull(resId, 1, drawable);
    }

    public static void showToastResFull(int resId, int duration, int drawable) {
        showToastResWith(resId, duration, drawable, Gravity.BOTTOM);
    }

    public static void showToastResWith(int resId, int duration, int drawable, int gravity) {
        String text = ContextUtil.getInstance().getContext().getString(resId);
        showToast(text, duration, drawable, gravity);
    }

    /**
     * Formats the resource string with args through Context.getString before showing it.
     */
    public static void showToastResFormatFull(int resId, int duration, int drawable, int gravity, Object... args) {
        String text = ContextUtil.getInstance().getContext().getString(resId, args);
        showToast(text, duration, drawable, gravity);
    }

    /**
     * Unlike the other resource helpers, this one uses the short duration.
     */
    public static void showToastResFormat(int resId, Object... args) {
        showToastResFormatFull(resId, 0, 0, Gravity.BOTTOM, args);
    }

    public static void showToastText(String text) {
        showToast(text, 1, 0, Gravity.BOTTOM);
    }

	public static void showToastTextDuration(String text, int drawable) {
        showToast(text, 1, drawable, Gravity.BOTTOM);
    }

    /**
     * A drawable of 0 leaves the icon view in the layout's default state. A non-zero resource id
     * makes the icon visible.
     */
    public static void showToast(final String text, final int duration,
								 final int drawable, final int gravity) {
        if (text == null || text.equalsIgnoreCase("")) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Math.abs keeps the check working if the system clock moves backwards.
        long delta = Math.abs(currentTime - lastShowTime);
        // Only the same text within 2000 ms is dropped. Different text is shown at once, even
        // inside that window.
        if (text.equalsIgnoreCase(lastMessage) && delta <= 2000) {
            return;
        }
        View toastView = LayoutInflater.from(ContextUtil.getInstance().getContext())
                .inflate(R.layout.view_toast, null);
        TextView titleTv = (TextView) toastView.findViewById(R.id.title_tv);
        titleTv.setText(text);
        if (drawable != 0) {
            ((ImageView) toastView.findViewById(R.id.icon_iv)).setImageResource(drawable);
            toastView.findViewById(R.id.icon_iv).setVisibility(View.VISIBLE);
        }
        // The defaults are read from a fresh Toast before any setGravity call has changed them.
        if (toast == null) {
            toast = new Toast(ContextUtil.getInstance().getContext());
            defaultGravity = toast.getGravity();
            defaultXOffset = toast.getXOffset();
            defaultYOffset = toast.getYOffset();
        }
        // CENTER centers the shared toast; any other gravity restores its original placement.
        if (gravity == Gravity.CENTER) {
            toast.setGravity(gravity, 0, 0);
        } else {
            toast.setGravity(defaultGravity, defaultXOffset, defaultYOffset);
        }
        toast.setView(toastView);
        // Toast.LENGTH_SHORT is 0 and LENGTH_LONG is 1, so callers pass those raw values.
        toast.setDuration(duration);
        toast.show();
        // Recorded only after the toast is shown, so suppressed calls do not restart the 2000 ms
        // window.
        lastMessage = text;
        lastShowTime = System.currentTimeMillis();
    }

    public static void showShortToastRes(int resId) {
        showToastResFull(resId, 0, 0);
    }

    public static void showShortToast(String text) {
        showToast(text, 0, 0, Gravity.BOTTOM);
    }
	
	public static void showToastTextCentered(String text, int drawable) {
        showToast(text, 0, drawable, Gravity.CENTER);
    }
	
	/**
	 * Uses a fixed drawable from the app's resources as the icon, with the short duration and
	 * centered placement.
	 */
	public static void showIconToastCentered(String text) {
        showToast(text, 0, R.drawable.img297, Gravity.CENTER);
    }
}
