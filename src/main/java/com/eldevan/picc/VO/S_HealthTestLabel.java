/*
 * Plain health test label: id, type, name, description and audit fields.
 */
package com.eldevan.picc.VO;

public class S_HealthTestLabel extends BaseValueObject {
   public int id ;
	
  public int type ;
	
	public String name ;
	
	public String description ;
	
	public String createTime ;
	
	public int createUid ;
	
	public String modifyTime ;
	
	public int modifyUid ;

}
