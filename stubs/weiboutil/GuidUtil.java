/*
 * Stand-in for the Weibo SDK's GUID helper: a fresh unique id for a shared object.
 */
package weiboutil;

import java.util.UUID;

public class GuidUtil {

	public static String generateGuid() {
		return UUID.randomUUID().toString();
	}
}
