/*
 * Tags a LoaderHandler message as a request's start or end; it is sent by ordinal.
 */
package com.eldevan.picc.network;

/**
 * @Desc 消息跳转类型
 */
enum HandlerMessageCode {
    StartLoader,
    EndLoader,
}
