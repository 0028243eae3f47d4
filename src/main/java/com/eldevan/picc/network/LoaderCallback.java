package com.eldevan.picc.network;

import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Desc 加载器的回调
 */
public interface LoaderCallback  {
    /**
     * Called on the main thread, before onComplete.
     */
    void onResponse(JSONObject result, JSONArray array);

    /**
     * Runs on the main thread, for parse failures and for EndLoader errors.
     */
    void onError(ErrorCode error);

    void onComplete();
}
