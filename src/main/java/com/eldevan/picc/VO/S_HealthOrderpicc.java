/*
 * Plain order entry with the same String fields as S_HealthOrder: package, title, image, prices,
 * status, sales and order number.
 */
package com.eldevan.picc.VO;

public class S_HealthOrderpicc extends BaseValueObject {
	 public String package_id;
	 public String title;
	 public String img;
	 public String original_price;
	 public String true_price;
	 public String medical;
	 public String order_status;
	 public String sub_title;
	 public String sales;
	 public String sale_unit;
	 public String order_sn;
	 public String tip_title;
}
