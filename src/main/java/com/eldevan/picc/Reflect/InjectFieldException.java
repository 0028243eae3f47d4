package com.eldevan.picc.Reflect;

/**
 * InjectFieldException
 * 注入属性异常
 */
public class InjectFieldException extends RuntimeException {
}
