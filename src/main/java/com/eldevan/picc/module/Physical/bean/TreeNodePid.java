package com.eldevan.picc.module.Physical.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表示父子节点层级关系的注解
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(
{ ElementType.FIELD })
public @interface TreeNodePid
{
}
