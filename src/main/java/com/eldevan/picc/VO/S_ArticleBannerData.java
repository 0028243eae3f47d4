/*
 * Plain banner entry: id, title, picture URL and linked article id.
 */
package com.eldevan.picc.VO;

/**
 * Data
 * Banner数据值对象
 */
public class S_ArticleBannerData extends BaseValueObject {
	
	public int Id;
	public String ArticleTitle;
	public String WapPicUrl;
	public String ArticleId;
}
