/*
 * Turns app-level request calls into UrlLoader jobs run on the shared ThreadPool. Static fetch
 * methods forward to the single instance. Instance methods build the address, usually
 * AppConfig.API_BASE_URL plus a path, and turn parameters into name-value pairs from public
 * fields, arrays, maps or a raw string. Each then configures one new UrlLoader and hands it to the
 * pool. Every method returns true at once after queuing, and results and errors reach the
 * LoaderCallback later on the main thread through LoaderHandler. Overloads without a loading state
 * use TOAST. All methods except request, the six-argument getFormatted and the six-argument
 * postMapWithPrefix use isOtherURL.
 */
package com.eldevan.picc.network;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.manager.ThreadPool;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * @Desc 所有请求的工具类
 */
public class HttpRequestHelper {

    /**
     * 配置manager
     **/
    private static HttpRequestHelper instance = new HttpRequestHelper();

    /**
     * 私有化构造函数
     */
    private HttpRequestHelper() {
    }

    private List requests = new ArrayList();

    /**
     * 获取单例
     */
    public static HttpRequestHelper getInstance() {
        return instance;
    }

    /**
     * 格式化url 形如 "/api/user/detail/{0}"
     */
    private String formatUrl(String format, String[] params) {
        String url = format;
        if (params != null) {
            int i = params.length;
            // Replaces each "{i}" with params[i], walking from the last index down; for example
            // "/api/user/detail/{0}" with {"42"} gives "/api/user/detail/42". Placeholders with no
            // matching param stay as they are, and a null element makes replace throw
            // NullPointerException.
            while (i-- > 0) {
                url = url.replace("{" + i + "}", params[i]);
            }
        }
        return url;
    }

    /**
     * 网络请求 get方法
     */
    public static boolean fetch(String url, LoaderCallback callback) {
        // Static shortcuts forward to the shared instance created when the class loads.
        return getInstance().get(url, callback);
    }

    /**
     * 网络请求 get方法
     */
    public static boolean fetch(String url, LoaderCallback callback,
                                URLLoadingState loadingState) {
        return getInstance().get(url, callback, loadingState);
    }

    /**
     * 对象到实例结构的转化 成功发送数据包装后的请求成功
     */
    public static boolean fetchObject(String url, Object params,
                                      LoaderCallback callback) {
        return getInstance().postObject(url, params, callback);
    }


    /**
     * map 格式的请求
     */
    public static boolean fetchMap(String url, Map params,
                                   LoaderCallback callback) {
        return getInstance().postMap(url, params, callback);
    }

    /**
     * map 格式的请求 显示加载中
     */
    public static boolean fetchMap(String url, Map params,
                                   LoaderCallback callback, URLLoadingState loadingState) {
        return getInstance().postMap(url, params, callback, loadingState);
    }

    /**
     * 格式化地址的请求
     */
    public static boolean fetchFormatted(String urlformat, String[] params,
                                         LoaderCallback callback) {
        return getInstance().getFormatted(urlformat, params, callback);
    }

    /**
     * 格式化地址的请求
     */
    public static boolean fetchFormatted(String urlformat, String[] params,
                                         LoaderCallback callback, URLLoadingState loadingState) {
        return getInstance().getFormatted(urlformat, params, callback, loadingState);
    }

    /**
     * 对象转rest格式的键值对 读取对象的公有字段 转化成集合
     */
    public List objectToPairs(Object params) {
        List urlParams = new ArrayList();
        // getFields returns public fields, inherited and static ones included, in no set order;
        // values go through String.valueOf, so a null field is sent as the text "null". A null
        // params throws NullPointerException here.
        Field[] fields = params.getClass().getFields();
        try {
            for (Field f : fields) {
                urlParams.add(new BasicNameValuePair(f.getName(), String
                        .valueOf(f.get(params))));
            }
        } catch (IllegalAccessException e) {
            // If a field read fails, the pairs gathered so far are still returned.
            e.printStackTrace();
        }
        return urlParams;
    }

    public List arrayOrObjectToPairs(String bodyKey, Object params) {
        List urlParams = new ArrayList();
        // An array sends every element under the same key; for example bodyKey "ids" with int[]{3,
        // 5} gives ids=3 and ids=5, since Array.get boxes primitive elements. Anything else is
        // read like objectToPairs, and bodyKey is ignored.
        if (params.getClass().isArray()) {
            int len = Array.getLength(params);
            for (int i = 0; i < len; i++) {
                urlParams.add(new BasicNameValuePair(bodyKey, String.valueOf(Array
                        .get(params, i))));
            }
        } else {
            Field[] fields = params.getClass().getFields();
            try {
                for (Field f : fields) {
                    urlParams.add(new BasicNameValuePair(f.getName(), String
                            .valueOf(f.get(params))));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return urlParams;
    }

    /**
     * map 格式的转化
     */
    public List mapToPairs(Map params) {
        // Each map entry becomes one pair, in the map's own iteration order.
        List urlParams = new ArrayList();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            // Values must be Strings, or the cast throws ClassCastException; keys are treated as
            // Strings as well.
            urlParams.add(new BasicNameValuePair(key, (String) params.get(key)));
        }
        return urlParams;
    }

    /**
     * get 请求
     */
    public boolean get(String url, LoaderCallback callback) {
        return get(url, callback, URLLoadingState.TOAST);
    }

    /**
     * get 请求
     */
    public boolean get(String url, LoaderCallback callback,
                       URLLoadingState loadingState) {
        UrlLoader req = new UrlLoader();
        req.configureGet(AppConfig.API_BASE_URL + url, callback,
                loadingState, URLAddressType.isOtherURL);
        // The worker runs the whole request; true only means it was queued, not that it succeeded.
        ThreadPool.getInstance().execute(req);
        return true;
    }

    /**
     * post 一个对象
     */
    public boolean postObject(String url, Object params, LoaderCallback callback) {
        return postObject(url, params, callback, URLLoadingState.TOAST);
    }

    /**
     * post 一个对象
     */
    public boolean postObject(String url, Object params,
                              LoaderCallback callback, URLLoadingState loadingState) {
        // Reflection over public fields; a params with no public fields posts an empty form.
        List postParams = objectToPairs(params);
        UrlLoader req = new UrlLoader();
        req.configurePost(AppConfig.API_BASE_URL + url, postParams, callback,
                loadingState, URLAddressType.isOtherURL);
        ThreadPool.getInstance().execute(req);
        return true;
    }

    /**
     * post 字符串
     */
    public boolean postString(String url, String params, LoaderCallback callback) {
        return postString(url, params, callback, URLLoadingState.TOAST);
    }

    /**
     * post 字符串
     */
    public boolean postString(String url, String params,
                              LoaderCallback callback, URLLoadingState loadingState) {
        // params goes out as given under a form content type, so it must already be encoded, such
        // as "a=1&b=2".
        UrlLoader req = new UrlLoader();
        req.configureStringPost(AppConfig.API_BASE_URL + url, params, callback,
                loadingState, URLAddressType.isOtherURL);
        ThreadPool.getInstance().execute(req);
        return true;
    }

    public boolean postObjectWithPrefix(String prefix_url, String url, Object params,
                                        LoaderCallback callback) {
        return postObjectWithPrefix(prefix_url, url, params, callback,
                URLLoadingState.TOAST);
    }


    public boolean postObjectWithPrefix(String prefix_url, String url, Object params,
                                        LoaderCallback callback, URLLoadingState loadingState) {
        // The url argument is used as the form key, not as part of the address, which is
        // API_BASE_URL plus prefix_url alone.
        List<BasicNameValuePair> postParams = arrayOrObjectToPairs(url, params);
        UrlLoader req = new UrlLoader();
        req.configurePost(AppConfig.API_BASE_URL + prefix_url, postParams,
                callback, loadingState, URLAddressType.isOtherURL);
        ThreadPool.getInstance().execute(req);
        return true;
    }

    public boolean postMapWithPrefix(String prefix_url, String url, Map params,
                                     LoaderCallback callback) {
        // Posts params through mapToPairs to API_BASE_URL + prefix_url, the same address that
        // postObjectWithPrefix uses.
        return postMapWithPrefix(AppConfig.API_BASE_URL + prefix_url, "", params, callback,
                URLLoadingState.TOAST, URLAddressType.isOtherURL);
    }

    public boolean postMapWithPrefix(String prefix_url, String url, Map params,
                                     LoaderCallback callback, URLLoadingState loadingState, URLAddressType addressType) {
        List<BasicNameValuePair> postParams = mapToPairs(params);
        UrlLoader req = new UrlLoader();
        // prefix_url here is the full base; API_BASE_URL is not added, so the four-argument
        // overload adds it itself.
        req.configurePost(prefix_url + url, postParams, callback,
                loadingState, addressType);
        ThreadPool.getInstance().execute(req);
        return true;
    }

    /**
     * Sends params as a raw string body to prefix_url plus url, with the loading state and address
     * type chosen by the caller.
     */
    public boolean request(String prefix_url, String url, String params,
                           LoaderCallback callback, URLLoadingState loadingState, URLAddressType addressType) {
        UrlLoader req = new UrlLoader();
        req.configureStringPost(prefix_url + url, params, callback,
                 loadingState, addressType);
        ThreadPool.getInstance().execute(req);
        return true;
    }

    /**
     * Unlike the four-argument overload, the caller supplies the base address, and the address
     * type comes before the loading state in the parameter list.
     */
    public boolean getFormatted(String prefix_url, String urlformat, String[] params,
                                LoaderCallback callback, URLAddressType addressType, URLLoadingState loadingState) {
        String url = formatUrl(urlformat, params);

        UrlLoader req = new UrlLoader();
        req.configureGet(prefix_url + url, callback, loadingState, addressType);
        ThreadPool.getInstance().execute(req);

        return true;
    }


    public boolean postMap(String url, Map params, LoaderCallback callback) {
        return postMap(url, params, callback, URLLoadingState.TOAST);
    }

    public boolean postMap(String url, Map params, LoaderCallback callback,
                           URLLoadingState loadingState) {
        // Same effect as postMapWithPrefix with API_BASE_URL as the base and url as the path.
        List postParams = mapToPairs(params);

        UrlLoader req = new UrlLoader();
        req.configurePost(AppConfig.API_BASE_URL + url, postParams, callback,
                loadingState, URLAddressType.isOtherURL);
        ThreadPool.getInstance().execute(req);
        return true;
    }

    public boolean getFormatted(String urlformat, String[] params,
                                LoaderCallback callback) {
        return getFormatted(urlformat, params, callback, URLLoadingState.TOAST);
    }

    public boolean getFormatted(String urlformat, String[] params,
                                LoaderCallback callback, URLLoadingState loadingState) {
        String url = formatUrl(urlformat, params);

        UrlLoader req = new UrlLoader();
        req.configureGet(AppConfig.API_BASE_URL + url, callback, loadingState, URLAddressType.isOtherURL);
        ThreadPool.getInstance().execute(req);

        return true;
    }
}
