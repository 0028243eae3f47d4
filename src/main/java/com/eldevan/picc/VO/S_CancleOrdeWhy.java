/*
 * One cancellation reason: display title and its id, both strings.
 */
package com.eldevan.picc.VO;

public class S_CancleOrdeWhy extends BaseValueObject {
	public String title ;
	public String cancle_id ;
}
