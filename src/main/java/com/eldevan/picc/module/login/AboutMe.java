/*
 * Builds an "about" screen that shows the service hotline, website, app version and a QR code for
 * the share link, and lets the user share that link or call the hotline. Contact and share texts
 * come from the system parameters cached in UserManager, or from AppConfig constants when none are
 * cached. When no parameters are cached, onRequest dispatches a request, and the GetSystParamsUI
 * handler later refreshes the labels and the QR code. Two bottom popups, one for sharing and one
 * for the phone number, are inflated on first use and then shown or hidden by calling the same
 * method again. The fields description, shareurl and title hold the share payload used by the QR
 * code and by all three share targets.
 */
package com.eldevan.picc.module.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.health.StatisticsManager;
import app.health.UserManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_SystemParams;
import com.eldevan.picc.VO.S_VersionData;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.module.ProduceIntro.MainWebViewActivity;
import com.eldevan.picc.module.login.WeiboShare.Constants;
import com.eldevan.picc.module.login.WeiboShare.WBShareActivity;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ActivityTransition;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.QrCodeUtil;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.utility.WeChatShareHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import weiboshare.ShareCallbacks;
import weiboshare.ShareResponse;
import weiboshare.WeiboShareApi;
import weiboshare.WeiboShareFactory;

import java.io.File;

/**
 * The layout is injected from the annotation. Implementing ResponseListener lets the Weibo SDK
 * deliver share results to onResponse.
 */
@InjectView(R.layout.activity_about_me)
public class AboutMe extends BaseControl implements ShareCallbacks.ResponseListener {
    /**
     * call_phone opens the phone popup and call_url opens the website. ll_set is used only as the
     * anchor that both popups are shown against.
     */
    @InjectView(R.id.mAboutID02)
    private LinearLayout call_phone;
    @InjectView(R.id.mAboutID03)
    private LinearLayout call_url;
    @InjectView(R.id.mAboutID00)
    private LinearLayout ll_set;
    @InjectView(R.id.tellphone)
    private TextView tellphone;
    @InjectView(R.id.jtys_url)
    private TextView jtys_url;
    @InjectView(R.id.mAboutID01)
    private LinearLayout mAboutID01;
    /**
     * The share popup's views stay null until showshareUi first inflates about_share.
     * setTellPhoneListener dereferences them, so it may run only after they are assigned.
     */
    private LinearLayout popLL;
    private Button btnCancel;
    private View other;
    LinearLayout wechat;
    LinearLayout wechat_friend;
    private LinearLayout weibo;
    private PopupWindow popupWindow;
    /**
     * This may be null, so every reader of it falls back to the matching AppConfig constant.
     */
    S_SystemParams systemParams;
    private PopupWindow popPhoneWindow; // popuwindow对象
    /**
     * The phone popup's views are filled in by the first call to showPhoneUi, which must happen
     * before setTellPhoneClickListener uses them.
     */
    private LinearLayout popLL_phone;
    private TextView tv_phone_num;
    private Button btnCancel_phone;
    private View other_phone;
    private ImageView shareId01, shareId02, shareId03;

    private S_VersionData s_versionData;

    @InjectView(R.id.mImacode)
    ImageView mImacode;
    File qr_img;
    public static final String DATA_URL = "/data/data/";
    String imagurl;
    private WeiboShareApi mWeiboShareAPI;
    private int QR_WIDTH = 300, QR_HEIGHT = 300;
    @InjectView(R.id.tv_version)
    private TextView tv_version;
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleResponse(getIntent(), this);
        }
    }

    /**
     * Returns the app's data directory when external storage is mounted, otherwise the
     * context's internal files directory. The context is used only for that fallback.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = new File(getApplicationInfo().dataDir);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    @Override
    protected void onInitUI() {
        mWeiboShareAPI = WeiboShareFactory.createShareApi(this, Constants.APP_KEY);
        mWeiboShareAPI.registerApp();
        // Cached parameters supply the hotline, website and share text. Without them, AppConfig
        // values are used, so the labels and the share payload always get a value.
        systemParams = UserManager.getInstance().getSystemParams();
        if (systemParams != null) {
            tellphone.setText("客服热线：" + systemParams.clientPhone);
            jtys_url.setText("网址：" + systemParams.webURL);
            description = systemParams.massge;
            shareurl = systemParams.shareURL;
        } else {
            tellphone.setText("客服热线：" + AppConfig.SERVICE_PHONE);
            jtys_url.setText("网址：" + AppConfig.APPS_URL);
            description = AppConfig.SLOGAN;
            shareurl = AppConfig.DOWNLOAD_PAGE_URL;
        }
        tv_version.setText("当前版本号 " + ContextUtil.getInstance().getVerInfo());
        // One fixed title is used for the WeChat, WeChat-friend and Weibo shares.
        title = "安心健康";
        // createQRImage reads shareurl on a background thread, so shareurl must be assigned first.
        // A blank URL never produces a QR code.
        if (!StringUtil.isBlank(shareurl)) {
            createQRImage();
        }
        // qr_img and filePath name the same file only when getFileRoot returned the data directory.
        // Otherwise the existence check and the decode look at different places.
        qr_img = new File(getApplicationInfo().dataDir + File.separator + "qr_img.jpg");
        String filePath = getFileRoot(this) + File.separator + "qr_img.jpg";
        // An existing file is shown at once. Otherwise a new image is generated, and it appears
        // when the background write succeeds.
        if (qr_img.exists()) {
            Bitmap bmap = BitmapFactory.decodeFile(filePath);
            mImacode.setImageBitmap(bmap);
        } else {
            if (!StringUtil.isBlank(shareurl)) {
                createQRImage();
            }
        }
        // Each entry logs a click through StatisticsManager before acting. Here the action toggles
        // the share popup.
        mAboutID01.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 327728, "click_gyfx");
                showshareUi();
            }
        });

        call_phone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 327729, "click_gykf");
                showPhoneUi();
            }
        });
        call_url.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 327730, "click_gywz");
                final Uri uri;
                if (systemParams != null) {
                    if (systemParams.webURL.startsWith("http://") || systemParams.webURL.startsWith("https://")) {
                        uri = Uri.parse(systemParams.webURL);
                    } else {
                        uri = Uri.parse("http://" + systemParams.webURL);
                    }
                } else {
                    uri = Uri.parse(AppConfig.APPS_URL);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Cancel and the outside area both call showPhoneUi, which dismisses the popup because it is
     * showing at that moment.
     */
    private void setTellPhoneClickListener() {
        btnCancel_phone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showPhoneUi();
            }
        });
        other_phone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showPhoneUi();
            }
        });
        tv_phone_num.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The popup is toggled closed before dialing. ACTION_CALL dials the same number
                // the popup label shows, from the parameters or AppConfig.
                showPhoneUi();
                final Intent intent = new Intent(Intent.ACTION_CALL);
                if (systemParams != null) {
                    intent.setData(Uri.parse("tel:" + systemParams.clientPhone));
                } else {
                    intent.setData(Uri.parse("tel:" + AppConfig.SERVICE_PHONE));
                }
                startActivity(intent);
                ActivityTransition.getInstance(AboutMe.this).slideFromRight();
            }
        });
    }

    private void setTellPhoneListener() {
        // This runs only once per activity, from the first showshareUi, so the WeChat API is
        // created and registered a single time.
        final IWXAPI wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxAPI.registerApp("YOUR_WX_APP_ID");

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showshareUi();
            }
        });
        other.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showshareUi();
            }
        });
        wechat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The pressed entry is darkened. showshareUi and onRestart reset it to white.
                wechat.setBackgroundColor(getResources().getColor(R.color.blackc2));
                if (wxAPI.isWXAppInstalled()) {
                    // The two WeChat entries send the same URL, title and description and differ
                    // only in the integer passed as the fourth argument.
                    new WeChatShareHelper().shareWebpage(wxAPI, shareurl, "", 0, AboutMe.this, title, description);
                } else {
                    showToast("您还未安装微信相关应用");
                }
            }

        });
        wechat_friend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                wechat_friend.setBackgroundColor(getResources().getColor(R.color.blackc2));
                if (wxAPI.isWXAppInstalled()) {
                    new WeChatShareHelper().shareWebpage(wxAPI, shareurl, "", 1, AboutMe.this, title, description);
                } else {
                    showToast("您还未安装微信相关应用");
                }
            }

        });

        weibo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Weibo sharing is handed to WBShareActivity through intent extras, with an empty
                // image URL.
                Intent intent = new Intent(AboutMe.this, WBShareActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("shareurl", shareurl);
                intent.putExtra("description", description);
                intent.putExtra("imagurl", "");
                startActivity(intent);
            }
        });
    }

    /**
     * The popup is built lazily and then toggled on each call. The number label is set only at
     * build time, so a later GetSystParamsUI refresh does not change the text already shown.
     */
    final void showPhoneUi() {

        if (null == popPhoneWindow) {

            View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.me_phone_pop, null);
            // The popup is full-screen and focusable. The empty BitmapDrawable background plus
            // setOutsideTouchable let touches outside the content dismiss it.
            popPhoneWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            popPhoneWindow.setBackgroundDrawable(new BitmapDrawable());
            popPhoneWindow.setOutsideTouchable(true);
            tv_phone_num = (TextView) popupWindow_view.findViewById(R.id.tv_phone_num);
            if (systemParams != null) {
                tv_phone_num.setText(systemParams.clientPhone);
            } else {
                tv_phone_num.setText(AppConfig.SERVICE_PHONE);
            }
            popLL_phone = (LinearLayout) popupWindow_view.findViewById(R.id.popLL_phone);
            other_phone = popupWindow_view.findViewById(R.id.other_phone);
            btnCancel_phone = (Button) popupWindow_view.findViewById(R.id.btnCancel_phone);
            setTellPhoneClickListener();
        }

        // The in and out animations run on the inner layout, and the window is shown at the bottom
        // of ll_set.
        if (popPhoneWindow != null && popPhoneWindow.isShowing()) {

            popLL_phone.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_from_bottom));
            popPhoneWindow.dismiss();
        } else {

            popLL_phone.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_bottom));
            popPhoneWindow.showAtLocation(ll_set, Gravity.BOTTOM, 0, 0);
        }

    }

    /**
     * Entry backgrounds are reset to white on every call, both when opening and when closing,
     * which undoes the darkening from a previous tap.
     */
    final void showshareUi() {
        if (wechat != null) {
            wechat.setBackgroundColor(getResources().getColor(R.color.white));
        }
        if (wechat_friend != null) {
            wechat_friend.setBackgroundColor(getResources().getColor(R.color.white));
        }
        if (weibo != null) {
            weibo.setBackgroundColor(getResources().getColor(R.color.white));
        }

        if (null == popupWindow) {

            View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.about_share, null);
            popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);

            popLL = (LinearLayout) popupWindow_view.findViewById(R.id.popLL);
            other = popupWindow_view.findViewById(R.id.other);
            wechat = (LinearLayout) popupWindow_view.findViewById(R.id.wechat);
            wechat_friend = (LinearLayout) popupWindow_view.findViewById(R.id.wechat_friend);
            weibo = (LinearLayout) popupWindow_view.findViewById(R.id.weibo);
            btnCancel = (Button) popupWindow_view.findViewById(R.id.btnCancel);
            setTellPhoneListener();
        }
        // The same call opens a hidden popup and closes a visible one. Callers such as onResponse
        // therefore close it only if it is open.
        if (popupWindow.isShowing()) {
            popLL.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_from_bottom));
            popupWindow.dismiss();
        } else {
            popLL.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_bottom));
            popupWindow.showAtLocation(ll_set, Gravity.BOTTOM, 0, 0);
        }
    }

    /*
     * 接受组装分享信息
     */
    /** 分享描述 */
    String description;
    /*** 分享链接 */
    String shareurl;
    /** 分享标题 */
    String title;

    @InjectEvent(EventCode.GetSystParamsUI)
    public void GetSystParamsUI(RequestEvent evt) {

        systemParams = UserManager.getInstance().getSystemParams();
        if (systemParams != null) {
            tellphone.setText("客服热线：" + systemParams.clientPhone);
            jtys_url.setText("网址：" + systemParams.webURL);
            description = systemParams.massge;
            shareurl = systemParams.shareURL;
        } else {
            tellphone.setText("客服热线：" + AppConfig.SERVICE_PHONE);
            jtys_url.setText("网址：" + AppConfig.APPS_URL);
            description = AppConfig.SLOGAN;
            shareurl = AppConfig.DOWNLOAD_PAGE_URL;
        }

        if (!StringUtil.isBlank(shareurl)) {
            createQRImage();
        }


    }

    public void createQRImage() {
        // The image is written to the same file name that onInitUI checks and decodes.
        final String filePath = getFileRoot(this) + File.separator + "qr_img.jpg";
        if (emptyLayout != null) {
            emptyLayout.setErrorType(2);
        }

        // 在后台线程生成二维码图片，成功后回到主线程显示
        new Thread(new Runnable() {
            @Override
            public void run() {

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sinashare);
                boolean resut;
                // Locking on the activity serializes the writes when onInitUI and GetSystParamsUI
                // each start a thread that writes the same path.
                synchronized (AboutMe.this) {
                    // shareurl is read when the thread runs, not when it was started, so a value
                    // changed in between is the one encoded. trim drops surrounding whitespace
                    // before encoding at 300 by 300.
                    resut = QrCodeUtil.saveQrCode(shareurl.toString().trim(), 300, 300, bitmap, filePath);
                }
                if (resut) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (emptyLayout != null) {
                                emptyLayout.setErrorType(4);
                            }
                            // The bitmap is decoded back from the file that was just written, so
                            // the view shows what is stored on disk.
                            Bitmap bmap = BitmapFactory.decodeFile(filePath);
                            mImacode.setImageBitmap(bmap);
                        }
                    });
                }

            }
        }).start();

    }

    @Override
    protected void onInitEvent() {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("guanyu");
    }

    @Override
    protected void onRequest() {
        systemParams = UserManager.getInstance().getSystemParams();
        if (systemParams == null) {
            DispatchEvent(new RequestEvent(EventCode.GetSystParams, URLLoadingState.NO_SHOW));
        }
    }

    // 微博分享返回结果
    @Override
    public void onResponse(ShareResponse resp) {

        // Each recognized code shows its toast and then calls showshareUi, which closes the share
        // popup if it is open. Other codes show nothing. A null response skips the switch but
        // still reaches the finishActivity call below.
        if (resp != null) {
            switch (resp.errCode) {
                case 0:
                    Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
                    showshareUi();
                    break;
                case 1:
                    Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
                    showshareUi();
                    break;
                case 2:
                    Toast.makeText(this, getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + resp.errMsg, Toast.LENGTH_LONG).show();
                    showshareUi();
                    break;
            }
        }
        AppManager.getAppManager().finishActivity(MainWebViewActivity.class);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is used once: it reopens the share popup and is cleared, so later restarts only
        // reset the entry backgrounds.
        if (UserManager.getInstance().autoLogin) {// 弹起分享
            showshareUi();
            UserManager.getInstance().autoLogin = false;
        } else {// 重置分享按钮背景
            if (wechat != null) {
                wechat.setBackgroundColor(getResources().getColor(R.color.white));
            }
            if (wechat_friend != null) {
                wechat_friend.setBackgroundColor(getResources().getColor(R.color.white));
            }
            if (weibo != null) {
                weibo.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("guanyu");

    }

}
