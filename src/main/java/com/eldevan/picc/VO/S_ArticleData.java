/*
 * Plain article list entry: id, title, media URLs, publish date and content.
 */
package com.eldevan.picc.VO;

/**
 * Data
 * 文章列表成员数据值对象
 */
public class S_ArticleData extends BaseValueObject {
	
	public int Id;
	public String Title;
	public String PicUrl;
	public String VideoUrl;
	public String PublishDate;
	public String Content;
}
