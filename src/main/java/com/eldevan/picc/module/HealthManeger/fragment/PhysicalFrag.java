/*
 * Shows the visit-notice HTML that the shared HealthController holds as the medical reservation's
 * medical_information. Becoming visible while pageLoaded is 0 dispatches a HealthMedical request,
 * and the HealthMedicalUI reply then renders that HTML into both the TextView and the WebView.
 * pageLoaded is a 0/1 flag shared by the reply handler, onVisible and onStop. It is set once
 * content is shown and cleared on stop, so every restart fetches again. onReload goes through the
 * same check as a visibility change.
 */
package com.eldevan.picc.module.HealthManeger.fragment;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.health.HealthController;

import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_Reservation;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.URLLoadingState;

/**
 * 就诊须知
 */
@InjectView(R.layout.health_physical_frag)
public class PhysicalFrag extends BaseFragment {
    private S_Reservation s_reservationM;
    private WebView webView;
    private TextView tv_showHtml;
    /**
     * 0 means content must still be requested and 1 means it is on screen; the reply handler and
     * onPageFinished set it, and onStop clears it.
     */
    int pageLoaded = 0;

    @Override
    protected void onInitEvent() {

    }

    @Override
    protected void onInitUI(View view) {
        webView = (WebView) view.findViewById(R.id.webView);
        tv_showHtml = (TextView) view.findViewById(R.id.tv_showHtml);
    }

    /**
     * The loading-state value only travels inside the RequestEvent; this fragment always passes
     * FULL_LOADING from onVisible.
     */
    private void Load(URLLoadingState state) {
        DispatchEvent(new RequestEvent(EventCode.HealthMedical, state));

    }

    @Override
    protected void onRequest() {
    }

    @InjectEvent(EventCode.HealthMedicalUI)
    public void HealthReservationTo(BaseEvent event) {
        s_reservationM = HealthController.getInstance().getMedicalReservation();
        // On a null reservation the flag stays 0, so the next visibility change or reload requests
        // again.
        if (s_reservationM == null) {
            return;
        }
        pageLoaded = 1;
        String medical_information = s_reservationM.medical_information;
        tv_showHtml.setText(Html.fromHtml(medical_information));
        // The WebView gets the same HTML as text/html in UTF-8, so it renders full markup, while
        // Html.fromHtml only keeps the subset of tags a TextView supports.
        webView.loadDataWithBaseURL("", s_reservationM.medical_information, "text/html", "UTF-8", "");
    }

    private void initWebView(final String content) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(content);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading(4);
                // Marking the page loaded here also keeps onVisible from sending another request.
                pageLoaded = 1;
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoading();
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // With the flag back at 0, the next time the fragment is shown it requests fresh content.
        pageLoaded = 0;
    }

    @Override
    public void onReload() {
        super.onReload();
        onVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super stores it, so this branch follows the value just
        // passed in.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    private void onInvisible() {
    }

    private void onVisible() {
        // Example: first shown, flag 0, so a request goes out; after the reply, flag 1, so showing
        // it again does nothing; after onStop, flag 0, so it requests once more.
        if (pageLoaded == 0) {
            Load(URLLoadingState.FULL_LOADING);
        }
    }
}
