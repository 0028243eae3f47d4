/*
 * Plain selection option: numeric id and select text.
 */
package com.eldevan.picc.VO;

public class S_HealthSelectData extends BaseValueObject  {
    public int id ;
	public String select ;

}
