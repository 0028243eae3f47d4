package com.eldevan.picc.network;

import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Desc 加载器的回调
 */
public interface LoaderCallback  {
    /**
     * Called on the loader's worker thread, not the main thread.
     */
    void onResponse(JSONObject result, JSONArray array);

    /**
     * Runs on the worker thread for parse failures and on the main thread for EndLoader errors.
     */
    void onError(ErrorCode error);

    void onComplete();
}
