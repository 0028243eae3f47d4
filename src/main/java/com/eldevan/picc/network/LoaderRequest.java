/*
 * Holds one request's settings from UrlLoader's configure methods, its callback and its
 * millisecond timestamps.
 */
package com.eldevan.picc.network;

import java.util.List;

/**
 * @Desc 封装请求信息
 */
class LoaderRequest {
    public URLLoaderType type;
    public URLAddressType addressType;        //地址类型
    public String url;
    List params;
    public String body;
    public LoaderCallback callback;
    public long addTime, startTime, finishTime;
    public URLLoadingState loadingState;
}
