/*
 * Stand-in for the JPush SDK's JPushLocalNotification (no registry serves the Android SDK): a
 * notification the app schedules through JPushInterface.addLocalNotification.
 */
package cn.jpush.android.data;

public class JPushLocalNotification {

	private int builderId;
	private String content;
	private String title;
	private int notificationId;
	private long broadcastTime;
	private String extras;

	/** The notification style; the stand-in has one. */
	public void setBuilderId(int builderId) {
		this.builderId = builderId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	public int getNotificationId() {
		return notificationId;
	}

	/** When to deliver it, in milliseconds since the epoch. */
	public void setBroadcastTime(long broadcastTime) {
		this.broadcastTime = broadcastTime;
	}

	public long getBroadcastTime() {
		return broadcastTime;
	}

	/** A JSON object as text, handed to the receiver as EXTRA_EXTRA. */
	public void setExtras(String extras) {
		this.extras = extras;
	}

	public String getExtras() {
		return extras;
	}
}
