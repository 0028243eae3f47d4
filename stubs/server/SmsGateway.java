package server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SMS gateway the backend sends verification codes through: nothing is sent, the
 * code is kept (and printed) so that a person or a test can read it.
 */
public final class SmsGateway {

	private static final Map<String, String> LAST = new ConcurrentHashMap<String, String>();

	private SmsGateway() {
	}

	static void send(String mobile, String code) {
		LAST.put(mobile, code);
		System.out.println("[sms] " + mobile + ": " + code);
	}

	/** The last code sent to mobile, or null. */
	public static String lastCode(String mobile) {
		return LAST.get(mobile);
	}
}
