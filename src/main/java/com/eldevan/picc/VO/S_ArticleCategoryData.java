/*
 * Plain category entry with id, name, layer path and parent id.
 */
package com.eldevan.picc.VO;

/**
 * Data
 * 一级类别、二级类别数据值对象
 */
public class S_ArticleCategoryData extends BaseValueObject {
	
	public int Id;
	public String Name;
	public String LayerPath;
	public int ParentId;
}
