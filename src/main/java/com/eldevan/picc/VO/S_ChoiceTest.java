/*
 * Plain choice entry of a health test: ids, sort order, label, description and audit fields.
 */
package com.eldevan.picc.VO;

public class S_ChoiceTest extends BaseValueObject {
  
	public int id ;
	
	public int sort ;
	
	public int labelId ;
	
	public String description ;
	
	public String createTime ;
	
	public int createUid ;
	
	public String modifyTime ;
	
	public int modifyUid ;
	
	public int healthTestDetailId ;
	
}
