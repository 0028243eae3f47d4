/*
 * Plain purchase info for an order: package, user, city and medical ids, dates, order number,
 * check code, and true_price as a float.
 */
package com.eldevan.picc.VO;

public class S_HealthOrderBuyInfo extends BaseValueObject {
	
	 public int package_id;
	 public int uid;
	 public String title;
	 public String img;
	 public int city;
	 public String intro;
	 public int medical_id;
	 public String medical_title;
	 public String hope_day;
	 public String exp_date;
	 public String buy_time;
	 public String order_sn;
	 public String check_code;
	 public float true_price;
}
