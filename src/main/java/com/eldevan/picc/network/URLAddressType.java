package com.eldevan.picc.network;

/**
 * @Desc 网络连接地址类型
 */
public enum URLAddressType{
    /**
     * This is only recorded on LoaderRequest. UrlLoader does not branch on it.
     */
    isOtherURL,        //其它地址
    isHealthURL,
}
