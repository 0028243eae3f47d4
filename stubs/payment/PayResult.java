/*
 * Stand-in for the app's payment library: the result handed to PayResultCallback (the app reads
 * nothing from it).
 */
package payment;

public class PayResult {
}
