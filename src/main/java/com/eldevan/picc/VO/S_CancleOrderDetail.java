/*
 * Cancellation screen data: package and order text fields plus an array of S_CancleOrdeWhy
 * reasons.
 */
package com.eldevan.picc.VO;

public class S_CancleOrderDetail extends BaseValueObject{
	public String img;
	public String package_id;
	public String title;
	public String sub_title;
	public String order_sn;
	public S_CancleOrdeWhy[] cancle_reson;
	public String 	total_fee;
	public String tip_title;
	public String package_status;

}
