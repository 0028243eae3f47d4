/*
 * Splash screen that fetches the welcome-image configuration from the server, then opens either
 * the guide or the home screen. onInitUI starts background preload work, reads the stored welcome
 * keys and first-run flag, and initialises JPush. onRequest fetches the system parameters on a
 * worker thread and starts a three-second countdown. If the response is parsed first, getwelcomeUI
 * cancels the countdown on the UI thread and compares the new image keys with the stored ones. If
 * the countdown ends first, the timer navigates, and the late response opens nothing.
 */
package com.eldevan.picc.module.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Log;

import app.health.UserManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_welcome;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.module.homePage.MainActivity;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.utility.PreloadTask;
import com.eldevan.picc.utility.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 一进入APP 的SplashActivity 检查是否是第一次进是第一次进否进首页
 */
@InjectView(value = R.layout.splash)
public class SplashActivity extends BaseControl {

    /**
     * Set by the welcome comparison or by the timer ending; the guide opens only when this and
     * isFirst are both true.
     */
    boolean isFirstIn = false;
    /**
     * Loaded from the isFirstInAPPBootPage preference (true when absent); initguidedata later
     * overwrites it.
     */
    boolean isFirst = false;
    private static final String SHAREDPREFERENCES_NAME = "first_pref";

    private S_welcome s_welcome;
    private SharedPreferences preferences;
    /**
     * Stored welcome keys, empty when none were saved.
     */
    private String welcom_one = "";
    private String welcom_two = "";
    private String welcom_three = "";

    private MyCount myCount;

    /**
     * Stays true until the countdown ends; getwelcomeUI navigates only while it is true, so a
     * response arriving after the timeout opens nothing.
     */
    private boolean isdatasuccess = false;
    /**
     * Stays true until getwelcomeUI runs; the timer navigates only while it is true, so only one
     * of the two paths opens a screen.
     */
    private boolean datasuccess = false;
    /**
     * Parsed from the response; it stays null if parsing fails, and that null is still handed to
     * UserManager.
     */
    S_welcome welcomeData;

    /**
     * 获取配置信息
     */
    class LoadJosn extends Thread {
        @Override
        public void run() {
            // Dispatches a GetSystParams request event from this worker thread without a loading
            // indicator.
            RequestEvent event = new RequestEvent(EventCode.GetSystParams, URLLoadingState.NO_SHOW);
            DispatchEvent(event);
        }
    }

    /**
     * 获取配置信息
     * @param url
     * @return
     */
    final String Get(String url) {
        String strResult = null;
        HttpGet httpGet = new HttpGet(url);
        Log.i("kk", "get 接口 地址:" + url);
        HttpClient client = new DefaultHttpClient();
        try {
            HttpResponse httpResponse = client.execute(httpGet); // 执行请求
            Log.i("返回", "类型：" + httpResponse.getStatusLine().getStatusCode());

            // 返回判断
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                strResult = EntityUtils.toString(httpResponse.getEntity());
            } else {
                strResult = "{\"success\":false,\"sid\":null,\"messageCode\":" + httpResponse.getStatusLine().getStatusCode() + "}";
            }
            // Reached only when execute returns; on an IOException nothing is parsed and the
            // countdown alone decides the next screen.
            handlerMessager(strResult);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Releases the client's connections whatever the outcome.
            client.getConnectionManager().shutdown();
        }
        return strResult;
    }

    /**
     * 请求参数替换
     * @param url
     * @param param
     * @return
     */
    final String conver(String url, String[] param) {
        // Placeholders are replaced from the highest index down; "/uc/getSystemParam?type={0}"
        // with {"2"} gives "/uc/getSystemParam?type=2". A null param array yields an empty string,
        // not the url.
        String result = "";
        if (param != null) {
            int j = param.length;
            result = url;
            while (j-- > 0) {
                result = result.replace("{" + j + "}", param[j]);
            }
        }
        return result;
    }

    /**
     * 请求配置消息
     * @param strMessage
     */
    private void handlerMessager(String strMessage) {
        try {
            // Only text starting with "{" is parsed; the object at attributes.value is mapped to
            // S_welcome, and any exception is swallowed.
            if (strMessage.startsWith("{")) {
                JSONObject object = new JSONObject(strMessage);
                object = object.getJSONObject("attributes").getJSONObject("value");
                welcomeData = (S_welcome) JsonBeanMapper.toBean(object, S_welcome.class);
            }
        } catch (Exception e) {

        }

        // The extra thread only posts to the UI thread, so the UserManager update and getwelcomeUI
        // run on the main thread.
        new Thread() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        UserManager.getInstance().setWelcome(welcomeData);
                        getwelcomeUI();
                    }
                });
            }
        }.start();
    }

    /**
     * 跳到引导页或首页
     */
    private void init() {
        // The guide needs both flags; either one false opens the home screen.
        if (isFirstIn && isFirst) {
            goGuide();
        } else {
            goHome();
        }
    }

    /**
     * 获取welcome数据
     */
    private void initguidedata() {
        // Reads the stored keys again so the comparison uses the latest preference values.
        s_welcome = UserManager.getInstance().getWelcome();
        welcom_one = preferences.getString("GUIDEWELCOMONE", "");
        welcom_two = preferences.getString("GUIDEWELCOMTWO", "");
        welcom_three = preferences.getString("GUIDEWELCOMTHREE", "");

        if (s_welcome != null) {
            // The text after "t=" in each welcome value is compared with the stored keys. All
            // three equal opens home, and any difference opens the guide; null welcome data also
            // opens home.
            String newwelcom_one = StringUtil.substringAfter(s_welcome.welcome1, "t=");
            String newwelcom_two = StringUtil.substringAfter(s_welcome.welcome2, "t=");
            String newwelcom_three = StringUtil.substringAfter(s_welcome.welcome3, "t=");
            if (newwelcom_one.equals(welcom_one) && newwelcom_two.equals(welcom_two) && newwelcom_three.equals(welcom_three)) {
                isFirstIn = false;
                isFirst = false;
            } else {
                isFirstIn = true;
                isFirst = true;
            }

        } else {
            isFirstIn = false;
            isFirst = false;
        }
        init();
    }

    /**
     * 极光推送
     */
    public void JpushSystem() {
        // Builds a local welcome notification with builder 0, a fixed id and extras as JSON, to be
        // shown half a second from now.
        JPushLocalNotification pushLocalNotification = new JPushLocalNotification();
        pushLocalNotification.setBuilderId(0);
        pushLocalNotification.setContent("【安康助手】欢迎使用安康助手，您的健康，是我们的不懈追求!");// 消息内容
        pushLocalNotification.setTitle("安康助手");
        pushLocalNotification.setNotificationId(11111111);
        //设定什么时候广播，延迟0.5秒钟
        pushLocalNotification.setBroadcastTime(System.currentTimeMillis() + 500);
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", "jpush");
        map.put("test", "111");
        JSONObject json = new JSONObject(map);
        pushLocalNotification.setExtras(json.toString());
        JPushInterface.addLocalNotification(this, pushLocalNotification);
    }

    public void getwelcomeUI() {
        datasuccess = false;
        // Cancels the countdown so its onFinish cannot also navigate.
        myCount.cancel();

        if (isdatasuccess) {
            initguidedata();
        }
    }

    public void goGuide() {
        // The welcome notification is posted only on the guide path.
        JpushSystem();

        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
        startActivity(intent);
        // Finishing removes the splash so back does not return to it.
        finish();
    }

    public void goHome() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);

        startActivity(intent);
        finish();
    }

    public void initJpush(){
        JPushInterface.init(this);
        // JPush keeps at most the 20 most recent notifications.
        JPushInterface.setLatestNotificationNumber(this, 20);
    }

    @Override
    protected void onInitUI() {
        // Both flags start true, so whichever of the response or the timer comes first is allowed
        // to navigate.
        isdatasuccess = true;
        datasuccess = true;

        // PreloadTask and LocationSysTask are each started from their own short-lived thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PreloadTask preloadTask = new PreloadTask();
                preloadTask.execute();
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocationSysTask locationSysTask = new LocationSysTask();
                locationSysTask.execute();
            }
        }).start();

        // Mode 0 is Context.MODE_PRIVATE.
        preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
        welcom_one = preferences.getString("GUIDEWELCOMONE", "");
        welcom_two = preferences.getString("GUIDEWELCOMTWO", "");
        welcom_three = preferences.getString("GUIDEWELCOMTHREE", "");

        isFirst = preferences.getBoolean("isFirstInAPPBootPage", true);

        initJpush();
    }

    /**
     * 获取配置
     *
     */
    class LocationSysTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                LoadJosn loadJosn = new LoadJosn();
                // LoadJosn runs on another thread, so doInBackground returns right after starting
                // it.
                loadJosn.start();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    @Override
    protected void onRequest() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 100 ms before sending the configuration request.
                    Thread.sleep(100);
                    String url = AppConfig.API_BASE_URL + conver("/uc/getSystemParam?type={0}", new String[]{"2"});
                    Get(url);
                } catch (InterruptedException e) {

                }
            }
        }).start();

        // Counts 3000 ms in 1000 ms ticks; the ticks do nothing, only onFinish matters.
        myCount = new MyCount(3000, 1000);
        myCount.start();// 开始计时
    }

    @Override
    protected void onInitEvent() {
    }

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Blocks late responses from navigating and forces isFirstIn true, so the stored
            // isFirst flag alone decides. On a fresh install with no preferences, isFirst defaults
            // to true and the guide opens.
            isdatasuccess = false;
            isFirstIn = true;
            if (datasuccess) {
                init();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
