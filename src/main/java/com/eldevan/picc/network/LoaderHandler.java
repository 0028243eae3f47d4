/*
 * Runs on the main looper and turns a request's StartLoader and EndLoader messages into
 * loading-indicator changes on the current screen and into the final LoaderCallback call. It acts
 * only when the foremost activity is a BaseControl, and it repeats each show or hide on that
 * activity's current fragment. The activity and fragment it finds are kept in fields, so a
 * fragment recorded at start or while offline is the one hidden at a successful end.
 */
package com.eldevan.picc.network;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.utility.AppUtils;
import com.eldevan.picc.widget.ErrorCode;

/**
 * @Desc 线程活动消息处理器
 */
class LoaderHandler extends Handler {

    private LoaderRequest request;
    private BaseControl controlActivity;
    private BaseFragment fragment; //当前显示的fragment

    public LoaderHandler(Looper looper, LoaderRequest request) {
        super(looper);
        this.request = request;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        // The message type travels as an enum ordinal under "code".
        HandlerMessageCode msgCode = HandlerMessageCode.values()[data.getInt("code")];
        Activity currentAc = AppManager.getAppManager().currentActivity();

        if (currentAc != null && (currentAc instanceof BaseControl)) {
            controlActivity = (BaseControl) currentAc;
        } else {
            // Any other foreground activity drops the message, including an EndLoader, so neither
            // onComplete nor onError runs.
            return;
        }
        // 无网络时关闭加载
        if (!AppUtils.isNetworkAvailable()
                && request.loadingState != URLLoadingState.N0_LAYOUT) {
            // When offline, loading is hidden for start and end messages alike; end messages
            // still reach onComplete or onError.
            controlActivity.hideLoading(1);

            if (controlActivity.currentShow != null) {
                fragment = controlActivity.currentShow;
                fragment.hideLoading(1);
            }
            // The error travels as an ErrorCode ordinal under "data".
            if (msgCode == HandlerMessageCode.EndLoader) {
                ErrorCode endCode = ErrorCode.values()[data.getInt("data")];
                if (endCode == ErrorCode.NO_ERROR) {
                    request.callback.onComplete();
                } else {
                    request.callback.onError(endCode); //回调错误信息
                }
            }
        } else {
            // Reached when online, or when offline for N0_LAYOUT. StartLoader carries no "data"
            // key, so getInt gives 0 and the constant read here is unused in that case.
            ErrorCode errorCode = ErrorCode.values()[data.getInt("data")];
            switch (msgCode) {
                case StartLoader:
                    // Only FULL_LOADING shows the indicator; NO_SHOW, TOAST and N0_LAYOUT show
                    // nothing here.
                    if (request.loadingState == URLLoadingState.FULL_LOADING) {
                        controlActivity.showLoading();
                        if (controlActivity.currentShow != null) {
                            fragment = controlActivity.currentShow;
                            fragment.showLoading();
                        }
                    }
                    break;
                case EndLoader:
                    switch (errorCode) {
                        case NO_ERROR:
                            if (controlActivity != null) {
                                controlActivity.hideLoading(4);
                                // fragment is non-null only if a FULL_LOADING start or an offline
                                // pass recorded it on this handler.
                                if (fragment != null) {
                                    fragment.hideLoading(4);
                                }
                            }
                            request.callback.onComplete();
                            break;
                        default:
                            // N0_LAYOUT requests leave the loading state untouched on error.
                            if (request.loadingState != URLLoadingState.N0_LAYOUT) {
                                if (controlActivity != null) {
                                    controlActivity.hideLoading(1);
                                    if (fragment != null) {
                                        fragment.hideLoading(1);
                                    }
                                }
                            }
                            request.callback.onError(errorCode); //回调错误信息
                            break;
                    }
                    break;
            }
        }
    }
}
