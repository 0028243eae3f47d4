/*
 * Performs one HTTP request on a worker thread and reports to the main thread. A configure method
 * fills the shared LoaderRequest and must be called before run, which switches on its type; with
 * no type set, the switch throws NullPointerException. Each load method posts StartLoader and
 * sends the request with a new DefaultHttpClient. On status 200 it passes the body to
 * handleResponse, and it then posts EndLoader with the resulting ErrorCode. The body runnable and
 * both messages go through the same main-looper handler in posting order, so onResponse runs
 * before the EndLoader handling calls onComplete or onError. A non-200 status is turned into a
 * small JSON body and still ends with NO_ERROR.
 */
package com.eldevan.picc.network;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.eldevan.picc.widget.DebugLog;
import com.eldevan.picc.widget.ErrorCode;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 请求加载类
 */
public class UrlLoader implements Runnable {

    private static String TAG = "URLLoader ";
    private String pendingBody;
    private LoaderRequest request = new LoaderRequest();
    /**
     * Field initializers run in order, so request exists here; binding to the main looper lets the
     * worker thread deliver to the UI thread, whatever thread built the UrlLoader.
     */
    private LoaderHandler handler = new LoaderHandler(
            Looper.getMainLooper(), request);

    public UrlLoader() {
        // addTime marks creation; run sets startTime when a pool thread picks the job up, and
        // handleResponse sets finishTime.
        request.addTime = System.currentTimeMillis();
    }

    private String loadGet(String url) {
        String result = null;
        Bundle data = new Bundle();
        //错误
        ErrorCode errorCode = ErrorCode.NO_ERROR;
        // A malformed url makes HttpGet throw IllegalArgumentException before any message is
        // posted, so the callback hears nothing.
        HttpGet httpGet = new HttpGet(url);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        DebugLog.log("kk", "get 接口 地址:" + url);

        try {
            //告诉handler 线程已开始
            data.clear();
            data.putInt("code", HandlerMessageCode.StartLoader.ordinal());
            // StartLoader goes out before the network call, so FULL_LOADING requests show the
            // indicator while waiting.
            dispatchMessage(data);        //线程开始
            HttpResponse httpResponse = httpClient.execute(httpGet);
            DebugLog.log("返回", "类型：" + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                errorCode = ErrorCode.NO_ERROR;
                result = EntityUtils.toString(httpResponse.getEntity());
                // With no callback, the body is read but not delivered.
                if (request.callback != null) {
                    handleResponse(result);
                }
            } else {
                //根据状态码 自定义错误格式
                result = "{\"success\":false,\"sid\":null,\"messageCode\":" + httpResponse.getStatusLine().getStatusCode() + "}";
                // A 404, for example, gives {"success":false,"sid":null,"messageCode":404};
                // errorCode stays NO_ERROR, so the callback sees this body in onResponse and then
                // onComplete.
                handleResponse(result);
            }
        } catch (IOException e) {
            // No body is delivered; EndLoader carries IO_ERROR, which LoaderHandler reports
            // through onError.
            errorCode = ErrorCode.IO_ERROR;
            e.printStackTrace();
        } catch (JSONException e) {
            errorCode = ErrorCode.JSON_ERROR;
            e.printStackTrace();
        } finally {
            // Each call makes its own client, so its connection manager is shut down here whether
            // or not the request failed.
            httpClient.getConnectionManager().shutdown();
        }
        //告诉handler 线程已结束
        data.clear();
        // Posted on success and on caught IO or JSON errors alike; errorCode is NO_ERROR unless a
        // catch changed it.
        data.putInt("code", HandlerMessageCode.EndLoader.ordinal());
        data.putInt("data", errorCode.ordinal());
        dispatchMessage(data);
        // run ignores the return value; callers get results only through the callback.
        return result;
    }

    private String loadStringPost(String url, String body) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        //返回结果
        String result = null;
        Bundle data = new Bundle();
        //错误
        ErrorCode errorCode = ErrorCode.NO_ERROR;
        //请求
        HttpPost httpPost = new HttpPost(url);
        try {
            //告诉handler 线程已开始
            data.clear();
            data.putInt("code", HandlerMessageCode.StartLoader.ordinal());
            dispatchMessage(data);        //线程开始
            // The body is sent as is under a form-urlencoded content type, so it must already be
            // encoded, such as "a=1&b=2"; StringEntity writes its characters as UTF-8.
            StringEntity entity=new StringEntity(body,"UTF-8");
            entity.setContentType("application/x-www-form-urlencoded");
            httpPost.setEntity(entity);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // The address and body are logged only after a response arrives, so a failed call is
            // not logged here.
            DebugLog.log("kk", "地址：" + url);
            DebugLog.log("kk", "参数：" + body.toString());
            DebugLog.log("返回", "类型：" + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                errorCode = ErrorCode.NO_ERROR;
                result = EntityUtils.toString(httpResponse.getEntity());
                if (request.callback != null) {
                    handleResponse(result);
                }
            } else {
                //根据状态码 自定义错误格式
                result = "{\"success\":false,\"sid\":null,\"messageCode\":" + httpResponse.getStatusLine().getStatusCode() + "}";
                handleResponse(result);
            }
        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException is an IOException; both map to IO_ERROR.
            errorCode = ErrorCode.IO_ERROR;
            e.printStackTrace();
        } catch (IOException e) {
            errorCode = ErrorCode.IO_ERROR;
            e.printStackTrace();
        } catch (JSONException e) {
            errorCode = ErrorCode.JSON_ERROR;
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        //告诉handler 线程已结束
        data.clear();
        data.putInt("code", HandlerMessageCode.EndLoader.ordinal());
        data.putInt("data", errorCode.ordinal());
        dispatchMessage(data);
        return result;
    }

    private String loadPost(String url, List params) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        //返回结果
        String result = null;
        Bundle data = new Bundle();
        //错误
        ErrorCode errorCode = ErrorCode.NO_ERROR;
        //请求
        HttpPost httpPost = new HttpPost(url);
        try {
            //告诉handler 线程已开始
            data.clear();
            data.putInt("code", HandlerMessageCode.StartLoader.ordinal());
            dispatchMessage(data);        //线程开始
            DebugLog.log("kk", "地址：" + url);
            // params must be non-null; a null list throws here after StartLoader has gone out, and
            // no EndLoader follows.
            DebugLog.log("kk", "参数：" + params.toString());
            // Pairs are URL-encoded in UTF-8; for example id=7 and name="a b" give the body
            // id=7&name=a+b.
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            DebugLog.log("返回", "类型：" + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                errorCode = ErrorCode.NO_ERROR;
                result = EntityUtils.toString(httpResponse.getEntity());
                if (request.callback != null) {
                    handleResponse(result);
                }
            } else {
                //根据状态码 自定义错误格式
                result = "{\"success\":false,\"sid\":null,\"messageCode\":" + httpResponse.getStatusLine().getStatusCode() + "}";
                handleResponse(result);
            }
        } catch (UnsupportedEncodingException e) {
            errorCode = ErrorCode.IO_ERROR;
            e.printStackTrace();
        } catch (IOException e) {
            errorCode = ErrorCode.IO_ERROR;
            e.printStackTrace();
        } catch (JSONException e) {
            errorCode = ErrorCode.JSON_ERROR;
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        //告诉handler 线程已结束
        data.clear();
        data.putInt("code", HandlerMessageCode.EndLoader.ordinal());
        data.putInt("data", errorCode.ordinal());
        dispatchMessage(data);
        return result;
    }

    /**
     * Queues the message for the main-looper handler and returns without waiting. The message gets
     * a copy, since the caller clears and refills the same bundle for the next message.
     */
    private void dispatchMessage(Bundle data) {
        Message message = Message.obtain();
        message.setData(new Bundle(data));
        handler.sendMessage(message);
    }

    /**
     * Hands the body to the callback on the main thread, ahead of the EndLoader message: callbacks
     * change the lists that screens show, and requests run on several worker threads at once.
     */
    private void handleResponse(final String response) throws JSONException {
        // finishTime is set even when there is no callback.
        request.finishTime = System.currentTimeMillis();
        if (request.callback == null) {
            return;    // a non-200 reply to a request without a callback has nobody to tell
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliverResponse(response);
            }
        });
    }

    private void deliverResponse(String response) {
        DebugLog.log("返回", "结果：" + response);

        try {
            // Bodies starting with "{" or "[" are passed whole. The "data" unwrap below is reached
            // only by other text, such as an object with leading whitespace, which JSONObject
            // accepts.
            if (response.startsWith("{")) {
                JSONObject jsonObj = new JSONObject(response);
                request.callback.onResponse(jsonObj, null);
            } else if (response.startsWith("[")) {
                JSONArray jsonArr = new JSONArray(response);
                request.callback.onResponse(null, jsonArr);
            } else {
                JSONObject objCheck = new JSONObject(response);
                // For example, {"data":[1,2]} reaching this branch yields onResponse(null, [1,2]);
                // a "data" that is missing or a plain value gives the whole object.
                if (objCheck.opt("data") instanceof JSONObject) {
                    JSONObject obj = (JSONObject) objCheck.opt("data");
                    request.callback.onResponse(obj, null);
                } else if (objCheck.opt("data") instanceof JSONArray) {
                    JSONArray obj = (JSONArray) objCheck.opt("data");
                    request.callback.onResponse(null, obj);
                } else {
                    request.callback.onResponse(objCheck, null);
                }
            }
        } catch (Exception err) {
            request.callback.onError(ErrorCode.JSON_ERROR);
            err.printStackTrace();
        }
        DebugLog.log("kk:", "添加时间：:" + request.addTime + "开始时间：" + request.startTime + "加载完成时间:" + request.finishTime);
    }

    /**
     * get 请求
     * @param url  接口地址
     * @param callback 请求返回结算：请求成功并返回数据 onResponse ：请求失败，返回错误提示 onError
     * @param loadingState loading 样式：请求错误是是否显示系统提示
     * @param addressType 连接地址的类型
     */
    public void configureGet(String url, LoaderCallback callback,
                             URLLoadingState loadingState,URLAddressType addressType) {
        // Each configure method overwrites the same request; the last one called before run
        // decides the type.
        request.url = url;
        request.callback = callback;
        request.loadingState = loadingState;
        request.type = URLLoaderType.GET;
        request.addressType = addressType;
    }

    /**
     * post 请求——字符串类型
     * @param url 接口地址
     * @param body 请求的参
     * @param callback 请求返回结算：请求成功并返回数据 onResponse ：请求失败，返回错误提示 onError
     * @param loadingState loading 样式：请求错误是是否显示系统提示
     * @param addressType 连接地址的类型
     */
    public void configureStringPost(String url, String body,
                                    LoaderCallback callback, URLLoadingState loadingState, URLAddressType addressType) {
        request.url = url;
        request.loadingState = loadingState;
        request.callback = callback;
        request.body = body;
        request.type = URLLoaderType.STRING_POST;
        request.addressType = addressType;
    }

    /**
     * post 请求——集合类型
     * @param url 接口地址
     * @param params 请求的参数
     * @param callback 请求返回结算：请求成功并返回数据 onResponse ：请求失败，返回错误提示 onError
     * @param loadingState loading 样式：请求错误是是否显示系统提示
     * @param addressType 连接地址的类型
     */
    public void configurePost(String url, List params,
                              LoaderCallback callback, URLLoadingState loadingState,URLAddressType addressType) {
        request.url = url;
        request.loadingState = loadingState;
        request.callback = callback;
        request.params = params;
        request.type = URLLoaderType.POST;
        request.addressType = addressType;
    }


    @Override
    public void run() {
        // Runs on a pool thread; the load methods block until the response is read.
        request.startTime = System.currentTimeMillis();
        switch (request.type) {
            case POST:
                loadPost(request.url, request.params);
                break;
            case STRING_POST:
                loadStringPost(request.url, request.body);
                break;
            case GET:
                loadGet(request.url);
                break;
        }
    }


}
