/*
 * Stand-in for xUtils' HttpException: a failed request, with the HTTP status when there was one.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
		this.exceptionCode = 0;
	}

	/** The HTTP status, 0 when the server was not reached. */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
