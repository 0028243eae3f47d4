/*
 * Stand-in for the Weibo SDK's share result.
 */
package weiboshare;

public class ShareResponse {

	/** 0 done, 1 cancelled, 2 failed. */
	public int errCode;
	public String errMsg;
}
