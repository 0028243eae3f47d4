package com.eldevan.picc.Reflect;

/**
 * InjectMethodException
 * 事件注入调用方法异常
 */
public class InjectMethodException extends RuntimeException {
}
