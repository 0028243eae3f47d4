/*
 * Shows the reservation-notice HTML that the shared HealthController holds as
 * reservation_information. When the fragment becomes visible with pageLoaded at 0, it dispatches a
 * HealthReservation request, and the HealthReservationUI reply renders the HTML into the TextView
 * only. The WebView is looked up in onInitUI, but the reply handler never gives it content.
 * pageLoaded is set to 1 by the handler and reset to 0 in onStop, so each restart triggers a new
 * request. Reloads reuse the visibility check.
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

@InjectView(R.layout.health_report_read_frag)
public class ReportreadFrag extends BaseFragment {
    private S_Reservation s_reservation;
    private WebView webView;
    private TextView tv_showHtml;
    /**
     * 0 means a request is still needed and 1 means the text is shown; onStop puts it back to 0.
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

    private void Load(URLLoadingState state) {
        // Every call from onVisible passes FULL_LOADING; the state only travels inside the event.
        DispatchEvent(new RequestEvent(EventCode.HealthReservation, state));

    }

    @Override
    protected void onRequest() {
    }

    @InjectEvent(EventCode.HealthReservationUI)
    public void HealthReservationTo(BaseEvent event) {
        s_reservation = HealthController.getInstance().getReservation();
        // A null reservation leaves the flag at 0, so the next visibility change or reload asks
        // again.
        if (s_reservation == null) {
            return;
        }
        pageLoaded = 1;
        String reservation_information = s_reservation.reservation_information;
        // Html.fromHtml keeps only the tags a TextView can style, so richer markup in the
        // reservation text shows in reduced form.
        tv_showHtml.setText(Html.fromHtml(reservation_information));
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
                // Setting the flag here means onVisible will not request again while this page is
                // shown.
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
        // Clearing the flag makes the next visibility change request the reservation again.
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
        // The hint is read back after super stores it, so this follows the value just passed in.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    private void onInvisible() {
    }

    private void onVisible() {
        // Example: shown with flag 0, so it loads; reply arrives, flag 1, so later visibility
        // changes are ignored until onStop.
        if (pageLoaded == 0) {
            Load(URLLoadingState.FULL_LOADING);
        }
    }
}
