/*
 * One page of articles: an S_ArticleData array and a total count.
 */
package com.eldevan.picc.VO;

/**
 * Data
 * 文章列表数据值对象
 */
public class S_ArticleItem extends BaseValueObject {
	
	public S_ArticleData[] ArticleItemList;
	public int Total;
}
