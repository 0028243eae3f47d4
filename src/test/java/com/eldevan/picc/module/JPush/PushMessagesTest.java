/*
 * Exercises push handling end to end under Robolectric. JPushInterface delivers notifications and
 * custom messages, which the app stores in the local database, raises as tray notifications and
 * lists on the home screen's messages tab. One MainActivity is shared per test: messagesTab starts
 * it on first use and must run before tap, which reads that activity's notification manager. rows
 * reads stored messages by their isSystem value, "serve" for notifications and "system" for custom
 * messages, so assertions check the database as well as the screens.
 */
package com.eldevan.picc.module.JPush;

import static com.eldevan.picc.AppTestSupport.advance;
import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.find;
import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.startApp;
import static com.eldevan.picc.AppTestSupport.text;
import static com.eldevan.picc.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_JpushData;
import com.eldevan.picc.module.homePage.MainActivity;
import com.eldevan.picc.utility.ContextUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push messages: intake, the message centre, the lists and the detail, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	/**
	 * Null until messagesTab starts the app; later calls in the same test reuse it.
	 */
	private MainActivity home;

	private List<S_JpushData> rows(String kind)
	{
		// Rows come back in the query's order. The tests expect the oldest first, so index 0 is
		// the earliest kept message of that kind.
		return ContextUtil.getInstance().dbHelper.queryByString(S_JpushData.class, kind, "isSystem");
	}

	private View messagesTab() throws Exception
	{
		if (home == null)
			home = startApp();
		click(home, R.id.tab_message);
		// The root view is the window's whole view tree, so later text searches see the tab's rows
		// and empty label as they change.
		return home.findViewById(R.id.listview).getRootView();
	}

	/** Taps the latest notification in the tray with this title and returns the screen it opens. */
	private Activity tap(String title) throws Exception
	{
		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = new ArrayList<Notification>(shadowOf(nm).getAllNotifications());
		// The scan runs from the end of the copied list, so the last matching notification is
		// used. Sending its content intent does what a tap does.
		for (int i = shown.size() - 1; i >= 0; i--)
			if (title.equals(shadowOf(shown.get(i)).getContentTitle().toString()))
			{
				shown.get(i).contentIntent.send();
				settle();
				return follow();
			}
		// Reached only when no notification in the tray carries the title.
		throw new AssertionError("no notification " + title);
	}

	@Test
	public void pushesAreStoredNotifiedAndShown() throws Exception
	{
		View messages = messagesTab();
		String msgId = JPushInterface.deliverNotification(home, 7001, "订单提醒", "您的订单已支付", "{\"url\":\"http://x/1\"}");
		settle();
		S_JpushData serve = rows("serve").get(0);
		assertEquals("订单提醒", serve.title);
		assertEquals("您的订单已支付", serve.message);
		assertEquals("7001", serve.notification_id);
		assertEquals(msgId, serve.msg_id);
		// Only the url field of the extras JSON is stored, not the JSON text.
		assertEquals("http://x/1", serve.extras);
		assertEquals("noread", serve.isRead);
		assertEquals(View.VISIBLE, home.findViewById(R.id.tab_message_badge).getVisibility());
		assertTrue(texts(messages).contains("您的订单已支付"));

		// a custom message is a system message with its own notification
		JPushInterface.deliverMessage(home, "今日记得喝水", "");
		// A custom message has no title of its own. It is stored and notified under 消息助手, the
		// title tap looks for below.
		settle();
		S_JpushData system = rows("system").get(0);
		assertEquals("消息助手", system.title);
		assertEquals("今日记得喝水", system.message);
		assertTrue(texts(messages).contains("今日记得喝水"));
		Activity detail = tap("消息助手");
		assertTrue(detail instanceof TestActivity);

		// the latest 20 per kind are kept
		for (int i = 0; i < 20; i++)
			JPushInterface.deliverNotification(home, 7100 + i, "提醒" + i, "第" + i + "条", "");
		settle();
		List<S_JpushData> kept = rows("serve");
		// One earlier 订单提醒 plus twenty new notifications make 21. The oldest is dropped, so 第0条
		// comes first and 第19条 last.
		assertEquals(20, kept.size());
		assertEquals("第0条", kept.get(0).message);
		assertEquals("第19条", kept.get(19).message);
	}

	@Test
	public void messageCentreShowsBothKindsAndSwipeDeleteClearsOne() throws Exception
	{
		View messages = messagesTab();
		assertTrue(texts(messages).contains("暂无消息"));
		JPushInterface.deliverMessage(home, "系统维护通知", "");
		JPushInterface.deliverNotification(home, 7001, "订单提醒", "您的订单已支付", "");
		JPushInterface.deliverNotification(home, 7002, "订单提醒", "您的订单已发货", "");
		settle();
		List<String> shown = texts(messages);
		assertFalse(shown.contains("暂无消息"));
		assertTrue(shown.contains("系统维护通知"));
		assertTrue(shown.contains("您的订单已发货"));
		// The centre shows one row per kind with that kind's latest message, so the earlier 已支付
		// text is hidden behind 已发货.
		assertFalse(shown.contains("您的订单已支付"));
		// unread counts per kind
		View serveRow = (View) find(messages, "您的订单已发货").getParent();
		// The count view is a sibling of the message text, hence one getParent. Both serve
		// notifications are unread, giving 2.
		assertEquals("2", text(serveRow, R.id.tv_count));

		// Two levels up is the swipe row that holds the delete button item_right.
		View systemRow = (View) find(messages, "系统维护通知").getParent().getParent();
		click(systemRow, R.id.item_right);
		// Deleting a kind's row removes every stored message of that kind and leaves the other
		// kind untouched.
		assertEquals(0, rows("system").size());
		assertEquals(2, rows("serve").size());
		assertFalse(texts(messages).contains("系统维护通知"));

		serveRow = (View) find(messages, "您的订单已发货").getParent().getParent();
		click(serveRow, R.id.item_right);
		assertEquals(0, rows("serve").size());
		assertTrue(texts(messages).contains("暂无消息"));
		// With nothing stored, the badge on the messages tab is hidden again.
		assertEquals(View.GONE, home.findViewById(R.id.tab_message_badge).getVisibility());
	}

	@Test
	public void listsShowNewestFirstMarkReadAndLeadBackToTheMessagesTab() throws Exception
	{
		View messages = messagesTab();
		JPushInterface.deliverMessage(home, "第一条通知", "");
		JPushInterface.deliverMessage(home, "第二条通知", "");
		settle();
		click(messages, "系统消息");
		Activity list = follow();
		assertTrue(list instanceof SystemJpush);
		List<String> shown = texts(list);
		// Newest first: the second message appears above the first.
		assertTrue(shown.indexOf("第二条通知") < shown.indexOf("第一条通知"));
		for (S_JpushData row : rows("system"))
			assertEquals("read", row.isRead);

		// from a notification: its back button opens the list, whose back returns to the messages tab
		JPushInterface.deliverMessage(home, "第三条通知", "");
		settle();
		// Opening the list marked both earlier messages read; the third arrives unread and is
		// opened from its notification.
		Activity detail = tap("消息助手");
		click(detail, R.id.btnback);
		Activity fromNotification = follow();
		assertTrue(fromNotification instanceof SystemJpush);
		fromNotification.onBackPressed();
		settle();
		MainActivity back = (MainActivity) follow();
		// Page 3 of the home pager is the messages tab the back press returns to.
		assertEquals(3, ((ViewPager) back.findViewById(R.id.main_viewpager)).getCurrentItem());
	}

	@Test
	public void detailShowsTheTappedNotificationAndMarksItRead() throws Exception
	{
		messagesTab();
		JPushInterface.deliverNotification(home, 7001, "订单提醒", "您的订单已支付", "");
		settle();
		Activity detail = tap("订单提醒");
		assertTrue(detail instanceof TestActivity);
		assertEquals("服务消息", text(detail, R.id.title));
		assertEquals("订单提醒", text(detail, R.id.item_tv));
		assertEquals("您的订单已支付", text(detail, R.id.itemmsg_tv));
		// Opening the detail marks the stored row read.
		assertEquals("read", rows("serve").get(0).isRead);

		// the welcome push the first start sent (notification id 11111111) is a system message
		advance(600);
		S_JpushData welcome = rows("system").get(0);
		assertEquals("noread", welcome.isRead);
		detail = tap("安康助手");
		assertEquals("系统消息", text(detail, R.id.title));
		assertTrue(text(detail, R.id.itemmsg_tv).contains("欢迎使用安康助手"));
		assertEquals("read", rows("system").get(0).isRead);

		// a custom message's own notification shows its time and text
		JPushInterface.deliverMessage(home, "今日记得喝水", "");
		settle();
		detail = tap("消息助手");
		assertEquals("系统消息", text(detail, R.id.title));
		assertEquals("今日记得喝水", text(detail, R.id.itemmsg_tv));
		// The welcome message is index 0 of the system rows, so the new custom message is index 1.
		assertEquals("read", rows("system").get(1).isRead);
	}
}
