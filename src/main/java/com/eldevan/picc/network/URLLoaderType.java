/*
 * Chooses the send path in UrlLoader.run: form pairs, a raw string body, or GET.
 */
package com.eldevan.picc.network;

/**
 * @Desc 加载器类型
 */
enum URLLoaderType {
    GET,
    POST,
    STRING_POST
}
