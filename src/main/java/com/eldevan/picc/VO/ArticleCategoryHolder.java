/*
 * Plain holder pairing an S_ArticleCategoryData with its S_catid.
 */
package com.eldevan.picc.VO;

public class ArticleCategoryHolder {
    public S_ArticleCategoryData articleCategory;
    public S_catid categoryId;
}
