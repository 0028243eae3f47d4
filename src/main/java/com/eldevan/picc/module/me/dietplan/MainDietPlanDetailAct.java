/*
 * Shows the web detail page for the dish whose meal id DietPlanManager currently holds, with a
 * bottom button that adds the dish to the diet plan or removes it. init loads the page and wires
 * the views. MyWebViewClient reports page start, error and finish to the handler as messages 0, 1
 * and 2. The handler switches the empty layout between loading, error and hidden, and shows the
 * bottom bar only when a page finishes cleanly. The button toggles the dish and dispatches a
 * modifyDietPlan request; a later getDietPlanUI event sends the screen back and relabels the
 * button.
 */
package com.eldevan.picc.module.me.dietplan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import app.health.DietPlanManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.EventManager;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.utility.WebViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.PullToRefreshWebView2;

@InjectView(R.layout.layout_webview)
public class MainDietPlanDetailAct extends BaseControl {

    @InjectView(R.id.LL_bottom_collection)
    LinearLayout LL_bottom_collection;

    WebView mWebView;

    /**
     * Bound by the no-argument constructor to the looper of the thread that builds the activity;
     * init and MyWebViewClient post codes 0, 1 and 2 here, and any other code is ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 显示加载
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setErrorType(2);
                    break;
                case 1:// 显示错误
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setErrorType(1);
                    break;
                case 2: // 影藏所有loading
                    emptyLayout.setVisibility(View.GONE);
                    // init hides the bottom bar, and only this case shows it, so the add/remove
                    // button appears once a page has finished without error.
                    LL_bottom_collection.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }


        ;

    };
    @InjectView(R.id.homepage_search)
    private LinearLayout homepage_search;
    @InjectView(R.id.bt_insured)
    private Button bt_insured;

    /**
     * Installs both web clients and the button handler, so it must run after init has taken
     * mWebView from the pull-to-refresh wrapper.
     */
    private void InitClickLister(){
        mWebView.setWebChromeClient(new MyWebChromeClient());

        mWebView.setWebViewClient(new MyWebViewClient());

        bt_insured.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextUtil.getInstance().isNeedLogin(MainDietPlanDetailAct.this)){
                }
            }
        });

        // setOnClickListener keeps a single listener, so this one replaces the login-check
        // listener above and is the one that runs. It toggles the current meal id in
        // DietPlanManager and dispatches modifyDietPlan with no loading indicator; the label is
        // updated later in getDietPlanUI.
        bt_insured.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    DietPlanManager.getInstance().toggleDishSelection(DietPlanManager.getInstance().getMealId());
                    EventManager.getInstance().DispatchEvent(new RequestEvent(EventCode.modifyDietPlan,URLLoadingState.NO_SHOW));
            }
        });
    }

    @InjectView(R.id.ll_set)
    private LinearLayout ll_set;

    @InjectView(R.id.ask_webview)
    private PullToRefreshWebView2 webView;


    @Override
    protected void onInitUI() {
        init();
    }

    @Override
    protected void onInitEvent() {
    }

    @Override
    protected void onRequest() {

    }

    private void init() {
        LL_bottom_collection.setVisibility(View.GONE);
        mWebView = webView.getRefreshableView();
        // The label is chosen before loading: 删除 when the plan already holds the current meal id,
        // 添加 otherwise.
        if (DietPlanManager.getInstance().containsDish(DietPlanManager.getInstance().getMealId())){
            bt_insured.setText("删除");
        }else{
            bt_insured.setText("添加");
        }
         setTitle(DietPlanManager.getInstance().getPlanName());
        webView.setMode(PullToRefreshBase.Mode.DISABLED);
        Message msg = handler.obtainMessage();
        msg.what = 0;
        handler.sendMessage(msg);

        mWebView.loadUrl(AppConfig.getDishesDetailUrl(DietPlanManager.getInstance().getMealId()));

        // Tapping the loading or error view reloads the same URL and installs new clients. The new
        // client's errorOccurred starts false, so after an earlier error, start and finish
        // messages are posted again.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.loadUrl(AppConfig.getDishesDetailUrl(DietPlanManager.getInstance().getMealId()));
                mWebView.setWebChromeClient(new MyWebChromeClient());
                mWebView.setWebViewClient(new MyWebViewClient());
            }
        });

        initWebView();
        InitClickLister();
    }

    /**
     * 设置webview基本信息
     */
    private void initWebView() {
        WebViewHelper.getInstance().setupWebView(mWebView,this,"/loawebcache");
    }

    /**
     * Handles the getDietPlanUI event: it goes back with onBackPressed, then relabels the button
     * from the updated plan with the same containsDish test as init.
     */
    @InjectEvent(EventCode.getDietPlanUI)
    public void getDietPlanUI(RequestEvent event) {
        onBackPressed();
        if (DietPlanManager.getInstance().containsDish(DietPlanManager.getInstance().getMealId())){
            bt_insured.setText("删除");
        }else{
            bt_insured.setText("添加");
        }
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the size the cache asks for; a 4 MB request becomes an 8 MB quota.
            quotaUpdater.updateQuota(requiredStorage * 2);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {

            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            // Confirming at once and returning true marks the alert as handled, so no dialog
            // appears and the page's alert call returns immediately.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    class MyWebViewClient extends WebViewClient {

        /**
         * Set by onReceivedError and never cleared on this instance; once it is true,
         * onPageStarted and onPageFinished post nothing, so the error view stays up.
         */
        boolean errorOccurred = false;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL except tel: links is first loaded in this WebView. tel: links open the
            // dialer, and http links containing ".pdf" also open an external viewer.
            if (!url.startsWith("tel:")) {
                view.loadUrl(url);
            }
            if (url.startsWith("tel:")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            } else if (url.contains("http:")) {
                int start = url.lastIndexOf("www");
                // URLs without "www" are taken whole
                if (start < 0) {
                    start = 0;
                }
                int end = url.length();
                String pdfUrl = url.substring(start, end);
                Uri uri = null;
                if (StringUtil.containsString(pdfUrl, "http://")) {
                    uri = Uri.parse(pdfUrl);
                } else {
                    uri = Uri.parse("http://" + pdfUrl);
                    pdfUrl = "http://" + pdfUrl;
                }
                if (StringUtil.containsString(pdfUrl, ".pdf")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
            // Returning true leaves loading to the explicit view.loadUrl above, so the WebView
            // does not load the URL a second time.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!errorOccurred) {
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // Stops the failing load and blanks the view before posting the error code. It raises
            // errorOccurred so that a following onPageFinished cannot hide the error view.
            view.stopLoading();
            view.clearView();
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
            errorOccurred = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!errorOccurred) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                handler.sendMessage(msg);
                super.onPageFinished(view, url);
            }
        }
    }
}
