/*
 * Stand-in for the app's payment library (an Alipay wrapper that no registry serves): the outcomes of
 * a payment, called on the main thread. See PaymentRequester.
 */
package payment;

public interface PayResultCallback {

	void Success(PayResult result);

	void WaitPay(PayResult result);

	void Faild(PayResult result);

	void Cancel(PayResult result);

	void CheckFlag(Boolean flag);

	void NetworkError(PayResult result);
}
