package com.eldevan.picc.VO;

/**
 * 项目名称：peason
 * 用于健康自理显示 问答 相关对象
 */
public class S_catid extends BaseValueObject {
    public String catid;
    /**
     * list holds a single S_ArticleItem, not an array.
     */
    public S_ArticleItem list;
}
