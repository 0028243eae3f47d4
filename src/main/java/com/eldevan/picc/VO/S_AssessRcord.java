/*
 * Plain assessment record: ids, status, timestamps, document path, comment and creator and
 * modifier ids.
 */
package com.eldevan.picc.VO;

public class S_AssessRcord extends BaseValueObject {
	public long hadlthrecordId ;
	public int status ;
	public String createTime ;
	public String documentPath ;
	public int id ;
	public int modifyTime ;
	public int modifyUid;
	public String comment ;
	public int createUid ;
}
