/*
 * Stand-in for the app's payment library: the result handed to PayResultCallback.
 */
package payment;

public class PayResult {

	public final String orderNo;
	/** The server's reply, or why there is none. */
	public final String memo;

	PayResult(String orderNo, String memo) {
		this.orderNo = orderNo;
		this.memo = memo;
	}
}
