/*
 * Plain value object of app error report fields, including device identifiers and the error
 * message, all strings.
 */
package com.eldevan.picc.VO;

/**
 * Data
 * APP错误信息值对象
 */
public class S_AppError extends BaseValueObject {
	public String version;
	public String reg_time;
	public String mac;
	public String machine;
	public String error_msg;
	public String imei;
	public String type;
	
}
