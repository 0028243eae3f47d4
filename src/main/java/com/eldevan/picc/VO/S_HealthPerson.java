/*
 * Plain person option: numeric id and title.
 */
package com.eldevan.picc.VO;

public class S_HealthPerson extends BaseValueObject {
	public int personid ;
	public String title ;

}
