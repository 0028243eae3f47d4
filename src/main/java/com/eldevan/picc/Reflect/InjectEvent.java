/*
 * Runtime annotation that tags a class or method with an EventCode; ReflectUtil reads it to
 * register class-level listeners or per-method handlers.
 */
package com.eldevan.picc.Reflect;

import com.eldevan.picc.event.EventCode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * InjectEvent
 * 事件注入器注释
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.METHOD})  // 事件和执行方法均可注入
public @interface InjectEvent {
    public EventCode value();  // 使用事件名称注入
}
