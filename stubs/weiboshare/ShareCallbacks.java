/*
 * Stand-in for the Weibo SDK's share callback (no registry serves the Weibo SDK).
 */
package weiboshare;

public interface ShareCallbacks {

	/** Receives the result of a share. */
	interface ResponseListener {
		void onResponse(ShareResponse response);
	}
}
