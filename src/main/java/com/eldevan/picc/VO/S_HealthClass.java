package com.eldevan.picc.VO;

public class S_HealthClass extends  BaseValueObject {
	/**
	 * Times are text while the uids are ints.
	 */
	public int id ;
	public String title ;
	public String content ;
	public int type ;
	public String createTime ;
	public int createUid ;
	public String modifyTime ;
	public int modifyUid ;
}
