package com.eldevan.picc.VO;

public class S_HealthMedical extends BaseValueObject  {
	 /**
	  * Both fields are public and start at 0 or null.
	  */
	 public int medical_id;
	 public String title;
}
