package com.eldevan.picc.widget;

/**
 * Result of a request. NO_ERROR must stay first: a loader message without a code reads ordinal 0.
 */
public enum ErrorCode
{
	NO_ERROR,
	IO_ERROR,
	JSON_ERROR
}
