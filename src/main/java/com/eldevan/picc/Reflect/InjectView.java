/*
 * Runtime annotation carrying a layout or view ID. On a type, ReflectUtil sets or inflates that
 * layout; on a View field, it looks the view up.
 */
package com.eldevan.picc.Reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * InjectView
 * 属性注入器
 * <p/>
 * 为属性/类自动注入View
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD,ElementType.TYPE})  // 属性和类型均可注入View
public @interface InjectView {
    public int value();  // 注释值为View的ID
}
