/*
 * Runtime field annotation whose int key ReflectUtil uses to create the annotated BaseFragment
 * field and register it in the control's fragment map.
 */
package com.eldevan.picc.Reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * InjectFragment
 * 自动注入fragment
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})  // 注释对象为属性
public @interface InjectFragment {
    public int value();  // 注释值为Fragment映射的键
}
