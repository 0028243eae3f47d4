package com.eldevan.picc.module.JPush;

/**
 * Small checks used by the push screens.
 */
class ExampleUtil
{
	/** true for null, or text that is empty after trimming */
	static boolean isEmpty(String s)
	{
		return s == null || s.trim().length() == 0;
	}
}
