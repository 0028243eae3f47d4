package com.eldevan.picc.VO;

public class S_HealthCity extends BaseValueObject  {
	/**
	 * Both fields are public and start at 0 or null.
	 */
	public int cityid ;
	public String title ;
}
