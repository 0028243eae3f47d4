/*
 * Holds mutable public static int defaults for message mode, state, request base and response
 * base.
 */
package com.eldevan.picc.manager;

public class MessageCodes {
	/** 消息模式 **/
	public static int modeDefault = 1;

	/** 消息传输状态 **/
	public static int stateDefault = 1;

	/** 请求基础值 **/
	public static int requestBase = 20001;

	/** 回复基础值 **/
	public static int responseBase = 30001;

}
