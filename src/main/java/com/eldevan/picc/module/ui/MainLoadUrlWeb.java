/*
 * Displays in a WebView the address returned by HealthManager's getRemark, set up through
 * WebViewHelper with a cache folder named seawebcache. A custom WebViewClient reports page start,
 * error and finish as handler messages 0, 1 and 2. The handler, running on the main thread, shows
 * or hides the inherited emptyLayout to match. Tapping emptyLayout reloads the page, and returning
 * to the activity reloads it only when the helper reports the cache path as valid. Links stay
 * inside the view, except tel: addresses, which open the dialer.
 */
package com.eldevan.picc.module.ui;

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
import android.widget.TextView;

import app.health.HealthManager;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.utility.WebViewHelper;

@InjectView(value = R.layout.layout_url_webview)
public class MainLoadUrlWeb extends BaseControl {


    @InjectView(value = R.id.ask_webview)
    WebView mWebView;

    @InjectView(value = R.id.title)
    private TextView title;


    private void initWebView() {
        // Must run before the first loadUrl; onRestart checks a path built from the same folder
        // name under getFilesDir.
        WebViewHelper.getInstance().setupWebView( mWebView, this,"/seawebcache");
    }


    @Override
    protected void onInitEvent() {

    }

    @Override
    protected void onInitUI() {
        initWebView();
        // The address is read from HealthManager on every load, so each reload uses its current
        // value.
        mWebView.loadUrl(HealthManager.getInstance().getRemark());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());

        // emptyLayout is inherited from BaseControl. Tapping it reloads and installs a new
        // MyWebViewClient, whose hasError starts false again, so progress messages resume.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.loadUrl(HealthManager.getInstance().getRemark());
                mWebView.setWebChromeClient(new MyWebChromeClient());
                mWebView.setWebViewClient(new MyWebViewClient());
            }
        });

    }

    @Override
    protected void onRequest() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Same folder name as passed to setupWebView, resolved under the app's private files
        // directory.
        String path=getFilesDir().getAbsolutePath() + "/seawebcache";
        if (WebViewHelper.getInstance().isCacheValid(this, path)) {
            initWebView();
            mWebView.loadUrl(HealthManager.getInstance().getRemark());
            mWebView.setWebChromeClient(new MyWebChromeClient());
            mWebView.setWebViewClient(new MyWebViewClient());
        }
    }

    class MyWebViewClient extends WebViewClient {
        /**
         * Once an error arrives, this client stops sending start and finish messages, so the error
         * view stays visible until a new client replaces it.
         */
        boolean hasError = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!hasError) {
                // Message 2 hides emptyLayout once the page has loaded.
                Message message = handler.obtainMessage();
                message.what = 2;
                handler.sendMessage(message);
                super.onPageFinished(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!hasError) {
                // Message 0 shows emptyLayout with error type 2 while the page is loading.
                Message message = handler.obtainMessage();
                message.what = 0;
                handler.sendMessage(message);
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Loading is stopped and the view cleared before message 1 shows emptyLayout with
            // error type 1.
            view.stopLoading();
            view.clearView();
            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessage(message);
            hasError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any address starting with "tel:" opens the dialer with the number filled in. Everything
            // else loads in this same view. Returning true means the WebView never follows the
            // link by itself.
            if(url.startsWith("tel:")){
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_DIAL,uri);
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }


    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the requested space; for example, a need of 5 MB raises the quota to 10
            // MB.
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }


        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // JavaScript alerts are confirmed at once without a dialog; returning true tells the
            // WebView the alert was handled.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title2) {
            super.onReceivedTitle(view, title2);
            // The loaded page's title becomes the activity title.
            setTitle(title2);
        }
    }

    /**
     * Created as a field while the activity is constructed, so messages are handled on the main
     * thread, where emptyLayout may be changed. Codes: 0 loading, 1 error, 2 done; any other value
     * is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setErrorType(2);
                    break;
                case 1:
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setErrorType(1);
                    break;
                case 2:
                    emptyLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };
}
