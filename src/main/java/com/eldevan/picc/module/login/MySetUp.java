/*
 * Settings screen that shows the login state, lets the user log out, checks the server version,
 * and downloads, reports and installs an update package. The server version arrives through the
 * UpdateVersionUI event. UpdateVersion1 compares it with the installed versionName and sets
 * haveNew and the update row's label; updataver and the update row's click act on that state.
 * UpdateVerson starts a download through xUtils, which reports progress to a main-thread Handler
 * that redraws one notification. The download is tracked by uphandler, which the popup listeners
 * and the network receiver cancel or restart. installApk launches the installer only for a file
 * whose package name and signatures match the running app.
 */
package com.eldevan.picc.module.login;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.health.HealthController;
import app.health.HealthManager;
import app.health.StatisticsManager;
import app.health.UserManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_UserData;
import com.eldevan.picc.VO.S_VersionData;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.NetworkUtil;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.utility.ToastUtil;
import com.eldevan.picc.widget.CustomDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@InjectView(R.layout.activity_my_set_up)
public class MySetUp extends BaseControl {
    /**
     * Progress popup for the download; updaptverson creates it once, and it is set back to null
     * when it is dismissed while uphandler is set, so the next call builds it again.
     */
    PopupWindow popPhoneWindowup;
    private TextView text_view_up;
    private LinearLayout popLL_phone_up;
    private View ohter_view_up;
    private Button btn_cal_up;
    private View cancle_updata;
    private static String country = "china";
    private static final String VERSIONID = "version_id";
    /**
     * Built by BtnLoading.
     */
    private Dialog dialogBtnLoading;
    private IntentFilter intentFilter;
    private NetworkChangReceiver networkChangReceiver;
    /**
     * 进度条
     */
    public ProgressBar pb;
    /**
     * 更新弹窗进度条
     */
    public ProgressBar bar;
    @InjectView(R.id.LL_myset)
    private LinearLayout LL_myset;
    @InjectView(R.id.mRelatID02)
    private LinearLayout mRelatID02;
    @InjectView(R.id.mRelatID03)
    private LinearLayout mRelatID03;
    @InjectView(R.id.mRelatID04)
    private LinearLayout mRelatID04;
    @InjectView(R.id.mRelatID05)
    private LinearLayout lv_update;
    @InjectView(R.id.mRelatID06)
    private LinearLayout mRelatID06;
    @InjectView(R.id.Log_out)
    Button Log_out;
    private LinearLayout popLL_phone;
    private View ohter_view;
    private PopupWindow popPhoneWindow;
    private Button btn_call;
    private TextView text_view;
    @InjectView(R.id.iv_arrow_version)
    private ImageView iv_arrow_version;
    @InjectView(R.id.udaptID)
    private TextView tv_update;
    private SharedPreferences version;
    private String verName = "";
    private int verCode = -1;
    /**
     * True when the server version packs to a larger number than the installed one; UpdateVersion1
     * sets it and onInitUI seeds it.
     */
    private boolean haveNew = false;
    /**
     * Marks a check the user asked for; UpdateVersion1 shows its toast or update dialog only while
     * this is true, then resets it.
     */
    private boolean isBtnClick = false;
    public Context context = this;
    // 下载更新文件的文件名
    private String fileName = "";
    //down工具类
    HttpUtils utils = new HttpUtils();
    public String url;
    /**
     * Handle of the running download. While it is non-null, the update row refuses to start a new
     * check. onSuccess and an online onFailure set it back to null.
     */
    public HttpHandler uphandler;
    DialogInterface dialog;
    ArrayList healthfileList;
    String user;
    /**
     * Version data from UserManager; while it is null, onRequest, onRestart and updataver ask the
     * server for it.
     */
    S_VersionData s_versionData;
    public CustomDialog.DialogBuilder buildert;
    public boolean upfinish = false;
    //通过handler，对通知栏更新数据
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                //主要用于显示，下载完成的
                initNotification(100, "下载完成", "下载完成:安康助手" + s_versionData.versionNo, 100, true);
                //发送下载完成广播
                startservice();
            } else if (msg.what == 1) {
                //下载中的
                int percent = msg.arg1;
                //写入通知内容
                initNotification(percent, "安康助手", "正在下载:安康助手" + s_versionData.versionNo, percent, false);
            }
        }

        ;
    };
    /* 通知栏用的 */
    public NotificationManager mNotificationManager;
    public Notification mNotification;
    NotificationCompat.Builder mBuilder;
    public RemoteViews contentView;
    int icon = R.drawable.ic_launcher; // 通知图标
    long when = System.currentTimeMillis(); // 通知产生的时间

    /**
     * Inflates the loading layout into a translucent, title-less dialog with the "fetching version
     * info" text and keeps it in dialogBtnLoading, with its cancel view in cancle_updata; it does
     * not show the dialog.
     */
    private void BtnLoading() {
        LayoutInflater mInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogBtnLoading = new Dialog(MySetUp.this,
                android.R.style.Theme_Translucent_NoTitleBar);
        View customView = mInflater.inflate(R.layout.btn_loading_layout, null);
        cancle_updata = customView.findViewById(R.id.cancle_updata);
        TextView loadText = (TextView) customView.findViewById(R.id.loadText);
        loadText.setText("正在获取版本信息");
        dialogBtnLoading.addContentView(customView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }


    /**
     * Asks for confirmation before logging out; the negative button only closes the dialog.
     */
    final void NoLogin() {
        final CustomDialog.DialogBuilder dialogsec = new CustomDialog.DialogBuilder(this, R.layout.msg_top_layout);
        dialogsec.setMessage("您确定要退出吗?");
        dialogsec.setPositiveButton("确定", new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog2, int which) {
                dialog = dialog2;
                // The button is hidden before the session ends, so the page no longer offers a
                // second logout.
                Log_out.setVisibility(View.GONE);
                // LoginOut is sent first, while the session it ends is still held. Then stored user
                // rows, the in-memory user, the submitted flag and the shared preferences are all
                // cleared before the page closes.
                DispatchEvent(new RequestEvent(EventCode.LoginOut, URLLoadingState.FULL_LOADING));
                ContextUtil.getInstance().dbHelper.deleteAll(S_UserData.class);

                StatisticsManager.getInstance().findMethodByEvent(Statistical.STATISTICAL_DESTROY.getValue());

                // 用户数据
                UserManager.getInstance().setUserData(null);

                dialog.dismiss();
                //设置已提交为 ： false
                HealthManager.getInstance().setSubmitted(false);
                /** 清除SharePreference */
                ContextUtil.getInstance().removeSharepreference();
                // Closing the page is the last step, after all local state is cleared.
                onBackPressed();
                if (HealthController.getInstance().getPlays() != null) {
                }
            }

        });
        dialogsec.setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog notice = dialogsec.create();
        notice.show();
    }

    /**
     * 提示信息PopupWindow
     */
    @SuppressWarnings("deprecation")
    final void ShowBasicInfo(final String messageInfo) {
        if (popPhoneWindow == null) {
            View view = LayoutInflater.from(MySetUp.this).inflate(
                    R.layout.me_update_pop, null);
            popPhoneWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, true);
            popPhoneWindow.setBackgroundDrawable(new BitmapDrawable());
            popPhoneWindow.setOutsideTouchable(true);
            text_view = (TextView) view.findViewById(R.id.text_view);
            popLL_phone = (LinearLayout) view.findViewById(R.id.popLL_phone);
            ohter_view = view.findViewById(R.id.ohter_view);
            btn_call = (Button) view.findViewById(R.id.btn_call);
            setTellPhoneClickListener(messageInfo);
            text_view.setText(messageInfo);
        }
        // If the popup is already showing, the call acts as a close: slide out and dismiss.
        // Otherwise it slides in and is anchored to the bottom of LL_myset.
        if (popPhoneWindow != null && popPhoneWindow.isShowing()) {
            popLL_phone.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.out_from_bottom));
            popPhoneWindow.dismiss();
            text_view.setText(messageInfo);
        } else {
            popLL_phone.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.in_from_bottom));
            popPhoneWindow.showAtLocation(LL_myset, Gravity.BOTTOM, 0, 0);
            text_view.setText(messageInfo);
        }
    }

    private PackageManager manager;

    /**
     * 获取当前版本号与名字
     */
    private void getVerInfo() {
        if (StringUtil.isBlank(verName)) {
            manager = this.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(this.getPackageName(), 0);
                verCode = info.versionCode;
                verName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // On failure verName and verCode keep their earlier values.
                e.printStackTrace();
            }
        }
        if (s_versionData != null) {
            if (haveNew == false) {
                tv_update.setTextColor(getResources().getColor(R.color.black72));
                //更新按钮字体设置
                tv_update.setText("已是最新版本");
                //设置更新按钮
                iv_arrow_version.setVisibility(View.GONE);
                lv_update.setEnabled(true);
            } else {
                //设置更新按钮
                url = s_versionData.url;
                tv_update.setTextColor(getResources().getColor(R.color.white));
                //本地与服务器中的版本号不同，那么就显示，有新的版本
                tv_update.setText("点击更新！");
                //字体设置
                tv_update.setTextColor(getResources().getColor(R.color.red));
                //设置更新箭头
                iv_arrow_version.setVisibility(View.VISIBLE);
                lv_update.setEnabled(true);
            }

        } else {
            tv_update.setTextColor(getResources().getColor(R.color.black72));
            tv_update.setText("已是最新版本");
            //设置更新按钮
            iv_arrow_version.setVisibility(View.GONE);
            lv_update.setEnabled(true);
        }
    }

    /**
     * 设置弹窗按钮与空白区域的点击事件
     */
    private void setTellPhoneClickListener(final String messageInfo) {
        btn_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ShowBasicInfo(messageInfo);

            }
        });

        ohter_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowBasicInfo(messageInfo);
            }
        });
    }

    /**
     * Needs popPhoneWindowup and its views to exist, so it runs only after updaptverson has built
     * them.
     */
    private void setupdateClickListener() {
        // Cancel acts only while a download runs: it cancels the download, then dismisses and
        // drops the popup.
        btn_cal_up.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //如果下载仍在进行，关闭更新框时要停止下载并关闭Window
                if (uphandler != null) {
                    uphandler.cancel();
                    if (popPhoneWindowup != null) {
                        popPhoneWindowup.dismiss();
                        popPhoneWindowup = null;
                    }
                }
            }


        });

        // Backdrop taps are consumed with no action.
        ohter_view_up.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // Any dismissal during a download, including an outside touch, also cancels the download
        // and drops the popup.
        popPhoneWindowup.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (uphandler != null) {
                    uphandler.cancel();
                    if (popPhoneWindowup != null) {
                        popPhoneWindowup.dismiss();
                        popPhoneWindowup = null;
                    }
                }
            }
        });
    }

    /**
     * 设置下载的界面，以及更新按钮的事件
     */
    @SuppressWarnings("deprecation")
    private void updaptverson() {
        // On first use, inflates the progress popup, starts the download and wires its listeners,
        // so the download starts only when the popup is created. Later calls toggle the existing
        // window.
        if (popPhoneWindowup == null) {
            View view = LayoutInflater.from(MySetUp.this).inflate(R.layout.update_prgress, null);
            popPhoneWindowup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, true);
            popPhoneWindowup.setBackgroundDrawable(new BitmapDrawable());
            popPhoneWindowup.setOutsideTouchable(true);
            popLL_phone_up = (LinearLayout) view.findViewById(R.id.popLL_phone);
            ohter_view_up = view.findViewById(R.id.ohter_view);
            bar = (ProgressBar) view.findViewById(R.id.pb);//进度条

            text_view_up = (TextView) view.findViewById(R.id.index);//进度
            btn_cal_up = (Button) view.findViewById(R.id.btn_cal_up);
            UpdateVerson();
            setupdateClickListener();
        }
        if (popPhoneWindowup != null && popPhoneWindowup.isShowing()) {
            popLL_phone_up.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_from_bottom));
            popPhoneWindowup.dismiss();
        } else {
            popLL_phone_up.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_bottom));
            popPhoneWindowup.showAtLocation(LL_myset, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 检查更新
     */
    final void updataver() {
        isBtnClick = true;
        //如果服务器版本号不为空
        if (s_versionData != null) {
            //有新版本,具体操作
            if (haveNew) {
                // Always true here because it was just set; it is reset so a later event does not
                // repeat the dialog.
                if (isBtnClick) {
                    isBtnClick = false;
                    //弹窗更新
                    UpdateDialog("安康助手更新啦，私家医生分分钟上门服务，快来体验吧。", "马上更新", "稍后再说", true);
                }
                //没有新版本,具体操作
            } else {
                lv_update.setEnabled(true);
                ShowBasicInfo("已是最新版本");
            }
        } else {
            DispatchEvent(new RequestEvent(EventCode.UpdateVersion,
                    URLLoadingState.NO_SHOW));
        }
    }

    // 事件推送
    @InjectEvent(EventCode.LoginOutUI)
    public void LoginOutUI(BaseEvent event) {
        UserManager.getInstance().getContactUser();
        healthfileList = HealthManager.getInstance().getHealthRecords();
        HealthManager.getInstance().getRecordList();
        user = StringUtil.isBlank(UserManager.getInstance().getUserData().nickname) ?
                UserManager.getInstance().getUserData().mobile : UserManager.getInstance().getUserData().nickname;
    }

    /**
     * 弹出是否更新，选择的对话框
     */
    public void UpdateDialog(String msg, String msgOne, String msgTwo, boolean Isupdate) {
        buildert = new CustomDialog.DialogBuilder(this, R.layout.msg_top_layout);
        buildert.setMessage(msg);
        final boolean isUpdate = Isupdate;
        buildert.setPositiveButton(msgOne, new OnClickListener() {
            @TargetApi(9)
            @Override
            public void onClick(DialogInterface dia, int which) {
                dia.dismiss();
                if (isUpdate) {
                    UpdateVerson();
                } else {
                    installApk();
                }
            }
        });
        buildert.setNegativeButton(msgTwo, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialognotice = buildert.create();
        dialognotice.show();
    }

    // 跟新版本
    @InjectEvent(EventCode.UpdateVersionUI)
    public void UpdateVersion1(BaseEvent event) {
        s_versionData = UserManager.getInstance().getVersionData();
        if (s_versionData != null) {
            //版本号：本地与服务器中的版本号的结构：“1.0.0”
            //以“.”进行分割本地版本
            String[] localVerson = {"0", "0", "0"};
            String[] verName1 = verName.split("\\.");
            for (int i = 0; i < verName1.length; i++) {
                localVerson[i] = verName1[i];
            }
            //取出本地的三位版本号中的第一位版本号，左移16位
            int vx = Integer.parseInt(localVerson[0]) << 16;

            int vy = Integer.parseInt(localVerson[1]) << 8;

            int vz = Integer.parseInt(localVerson[2]);

            vx = vx | vy | vz;
            //以“.”进行分割服务器版本
            String strVerson = s_versionData.versionNo;
            String[] netVerson = strVerson.split("\\.");
            String[] verson2 = {"0", "0", "0"};
            for (int j = 0; j < netVerson.length; j++) {
                verson2[j] = netVerson[j];
            }
            //取出服务器的三位版本号中的第一位版本号，左移16位
            int upx = 0;
            // For example, server "1.3.0": 65536 | 768 | 0 = 66304, which is larger than 66051, so
            // haveNew becomes true.
            upx = Integer.parseInt(verson2[0]) << 16;

            int upy = Integer.parseInt(verson2[1]) << 8;

            int upz = Integer.parseInt(verson2[2]);

            upx = upx | upy | upz;

            // An equal or a lower server number both count as no update.
            if (upx <= vx) {
                tv_update.setTextColor(getResources().getColor(R.color.black72));
                //已是最新版本
                tv_update.setText("已是最新版本");
                //设置更新箭头
                iv_arrow_version.setVisibility(View.GONE);
                //改变点击事件
                lv_update.setEnabled(true);
                //无新的版本
                haveNew = false;
                if (isBtnClick) {
                    isBtnClick = false;
                    showToast("已是最新版本");
                    lv_update.setEnabled(true);
                }
                // The popup shows on every response with no newer version, whether or not the user
                // asked.
                ShowBasicInfo("已是最新版本");
            } else {
                tv_update.setTextColor(getResources().getColor(R.color.white));
                // Only the newer-version branch sets this background; the other branch changes
                // only text and colour.
                tv_update.setBackgroundResource(R.drawable.img192_ic_update_bg);
                //点击更新
                tv_update.setText("New");
                //设置更新箭头
                iv_arrow_version.setVisibility(View.VISIBLE);
                //改变点击事件
                lv_update.setEnabled(true);
                //有新的版本
                haveNew = true;
                //更新的路径
                url = s_versionData.url;
                // Only a user-started check opens the dialog; a background response just relabels
                // the row.
                if (isBtnClick) {
                    isBtnClick = false;
                    UpdateDialog("安康助手更新啦，私家医生分分钟上门服务，快来体验吧。", "马上更新", "稍后再说", true);
                }
            }
        }

    }

    @Override
    protected void onInitEvent() {
    }


    /**
     * Sets the logout button's visibility from the stored session, loads cached version state,
     * wires the rows, and registers the connectivity receiver that onDestroy removes.
     */
    @Override
    protected void onInitUI() {
        //登出函数的监控
        if (UserManager.getInstance().getUserData() != null
                && UserManager.getInstance().getUserData().sid != null) {
            Log_out.setVisibility(View.VISIBLE);
            //如果，本地存在用户数据的话，那么就可以退出了。
        } else {
            Log_out.setVisibility(View.GONE);
        }
        //更新用的文件shareP
        version = getSharedPreferences(VERSIONID, MODE_PRIVATE);
        // getVerInfo reads the package version only if this value is blank, so a non-blank value
        // here is used as the local version in UpdateVersion1.
        verName = UserManager.getInstance().getRegisterTicket();
        // haveNew starts from this stored flag until a server response recomputes it.
        haveNew = UserManager.getInstance().getAgreedToTerms();
        s_versionData = UserManager.getInstance().getVersionData();
        //版本信息处理，主要是用于显示判断的。
        getVerInfo();

        //提示button
        mRelatID02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                PageNavigator.navigateToPage(MySetUp.this,
                        PageEnum.mesagereminder);
            }
        });
        //修改登陆密码
        mRelatID03.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 327724, "click_xgmm");
                // These pages open only when isNeedLogin returns false.
                if (!ContextUtil.getInstance().isNeedLogin(MySetUp.this)) {
                    PageNavigator.navigateToPage(MySetUp.this,
                            PageEnum.changepassword);
                }
            }
        });
        mRelatID04.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 327725, "click_yjfk");
                if (!ContextUtil.getInstance().isNeedLogin(MySetUp.this)) {
                    PageNavigator.navigateToPage(MySetUp.this,
                            PageEnum.suggestback);
                }
            }
        });
        //更新信息
        lv_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The order of checks matters: no network gives a toast, and a live uphandler
                // means a download is running, so no second check starts.
                if (!NetworkUtil.isNetworkAvailable(MySetUp.this)) {
                    ToastUtil.showToastText("网络异常，请查看网络设置");
                } else {
                    if (uphandler == null) {
                        updataver();
                    } else {
                        showToast("正在更新");
                    }
                }
            }
        });
        //关于我们
        mRelatID06.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 327726, "click_szgy");
                PageNavigator.navigateToPage(MySetUp.this, PageEnum.aboutme);
            }
        });
        //退出登录函数
        Log_out.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StatisticsManager.getInstance().trackClick(Statistical.STATISTICAL_MODULE.getValue(), 327727, "click_szzx");
                NoLogin();
            }
        });


        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangReceiver = new NetworkChangReceiver();
        //绑定广播接受者
        registerReceiver(networkChangReceiver, intentFilter);

    }

    /**
     * Acts on connectivity broadcasts only while uphandler is set. Back online, it cancels the
     * handle and calls UpdateVerson again, which passes autoResume true to xUtils. Offline, it
     * shows a toast and cancels but leaves uphandler set, so the next reconnect takes the restart
     * branch.
     */
    class NetworkChangReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtil.isNetworkAvailable(MySetUp.this)) {
                //有网络的状态
                if (uphandler != null) {
                    //且loading
                    uphandler.cancel();
                    UpdateVerson();
                }
            } else {
                //没有网络
                if (uphandler != null) {
                    showToast("网络连接失败");
                    //将loading，关闭
                    uphandler.cancel();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onInitUI.
        unregisterReceiver(networkChangReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing, paired between onResume and onPause under the same page name.
        MobclickAgent.onPageStart("shezhi");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("shezhi");
    }

    /**
     * Requests version data only when none is cached; UpdateVersion1 handles the reply.
     */
    @Override
    protected void onRequest() {
        if (s_versionData == null) {
            DispatchEvent(new RequestEvent(EventCode.UpdateVersion,
                    URLLoadingState.N0_LAYOUT));
        }
    }

    /**
     * Login state may have changed on another page, so the button is re-evaluated on return;
     * version data is requested again if it is still missing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        //初始化是否登录的一个判断
        //退出登录按钮
        if (UserManager.getInstance().getUserData() != null
                && UserManager.getInstance().getUserData().sid != null) {
            Log_out.setVisibility(View.VISIBLE);
        } else {
            Log_out.setVisibility(View.GONE);
        }
        //网络请求，判断版本信息
        if (s_versionData == null) {

            DispatchEvent(new RequestEvent(EventCode.UpdateVersion,
                    URLLoadingState.N0_LAYOUT));
        }
    }

    /**
     * Sends the bare action with no extras; tapping the notification sends the same action with
     * isOnback set.
     */
    public void startservice() {
        Intent slIntent = new Intent("com.eldevan.picc");
        sendBroadcast(slIntent);
    }

    /**
     * 更新版本号
     */
    public void UpdateVerson() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            fileName = "安康助手_"
                    + s_versionData.versionNo + ".apk";
            // 设置相关路径
            String url = s_versionData.url;
            // Saved where installApk and UpdaptBroadcastReceiver look for it.
            uphandler = utils.download(url, new File(Environment.getExternalStorageDirectory(), fileName).getPath(), true, true, new RequestCallBack() {
                // 下载进度 回调
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    // The final callback, where current equals total, is skipped because onSuccess
                    // reports completion. For example, 512 of 2048 bytes gives 512*100/2048 = 25
                    // in arg1.
                    if (current != total) {
                        Message message = handler.obtainMessage();
                        message.what = 1;//中间状态的
                        message.arg1 = Integer.parseInt(current * 100 / total + "");
                        handler.sendMessage(message);
                    }

                }

                @Override
                public void onSuccess(ResponseInfo arg0) {
                    Message message = handler.obtainMessage();
                    message.what = 0;//下载完成
                    handler.sendMessage(message);
                    // Cleared after posting so the update row can start a new check.
                    uphandler = null;
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    Log.i("arg", arg1);
                    if (NetworkUtil.isNetworkAvailable(MySetUp.this)) {
                        // This failure text is treated as the file already being on disk, so the
                        // dialog offers to install (isUpdate false). Any failure while online
                        // clears uphandler.
                        if (arg1.equals("maybe the file has downloaded completely")) {
                            UpdateDialog("是否安装新版本", "是", "否", false);
                        } else {
                            showToast("下载失败");
                        }
                        uphandler = null;
                    } else {
                        // Offline failures keep uphandler, so the network receiver restarts the
                        // download when connectivity returns.
                        if (uphandler != null) {
                            uphandler.cancel();
                        }
                    }
                }
            });


        } else {
            showToast("sd卡不可用");
        }
    }

    //  初始化数据
    public void initNotification(int percent, String contentText, String content, int progress, boolean isProgress) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        mNotification = mBuilder.getNotification(); // 获取普通通知栏样式
        //2.RemoteViews 提供 inflate(…) 方法 生成 View
        contentView = new RemoteViews(getPackageName(),
                R.layout.notification_layout);
        //3.对View对象中的控件初始化
        contentView.setTextViewText(R.id.versionName, content);
        contentView.setProgressBar(R.id.download_plan, 100, percent, false);
        contentView.setTextViewText(R.id.version_plan, progress + "%");
        //初始化弹出Intent
        Intent intent = new Intent("com.eldevan.picc");
        intent.putExtra("isOnback", true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // on every call. It sends the same "com.eldevan.picc" action that startservice broadcasts.
        PendingIntent contentIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentTitle(contentText)
                .setContent(contentView)
                .setContentText(contentText) // 内容

                .setTicker(contentText)
                .setWhen(System.currentTimeMillis())     //发送时间
                .setNumber(0).setOngoing(true).setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher);
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;        //点击后自动清除

        // Only the completion call passes true, so only the finished notification can be tapped.
        if (isProgress)
            mBuilder.setContentIntent(contentIntent);    //设置点击的操作

        // Rebuilt after the content intent is set so the posted notification carries it.
        mNotification = mBuilder.getNotification();
        //发送通知
        mNotificationManager.notify(0, mNotification);
    }

    /**
     * 安装新版本
     */
    public void installApk() {
        File apkfile = new File(Environment.getExternalStorageDirectory(),
                fileName);
        if (!apkfile.exists()) {
            return;
        }
        if (!hasSameSignatures(apkfile)) {
            return;
        }
        //直接安装
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setDataAndType(Uri.fromFile(new File(apkfile.getAbsolutePath())),
                "application/vnd.android.package-archive");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(i, 0);
        //杀死该应用进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * True only when the archive can be parsed, carries signatures, declares this app's package
     * name and has the same signature array as the installed package; Arrays.equals needs the same
     * count and order. Any lookup failure yields false.
     */
    private boolean hasSameSignatures(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
