/*
 * Plain department entry: parent and category ids, layer path, name, intro, sort value and related
 * category fields.
 */
package com.eldevan.picc.VO;

/**
 * Data
 * 科室数据值对象
 */
public class S_DepartmentData extends BaseValueObject {
	
	public int ParentID;
	public int CategoryId;
	public String LayerPath;
	public String Name;
	public String Intro;
	public int SortValue;
	public String CreateTime;
	public String CategoryLev2;
	public String Recommend;
	public String AskCateId;
}
