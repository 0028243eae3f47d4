/*
 * Checks EventManager's dispatch rules with recording subscribers: a code reaches each subscriber
 * registered for it once, even when the same subscriber is added twice. Other codes reach none of
 * them, a removed subscriber gets nothing more, and a subscriber that removes itself while
 * handling an event doesn't stop delivery to the others. Every subscriber is created through
 * recorder so tearDown can unregister it from the shared manager.
 */
package com.eldevan.picc.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.EventSubscriber;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.URLLoadingState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest
{
	/**
	 * The shared instance, not a fresh one, so subscribers left registered could receive a later
	 * test's events; made lists every recorder so tearDown can remove them all.
	 */
	private final EventManager manager = EventManager.getInstance();
	private final List<Recorder> made = new ArrayList<Recorder>();

	@After
	public void tearDown()
	{
		for (Recorder r : made)
			manager.RemoveEvent(r);
	}

	@Test
	public void requestEventReachesEachSubscriberOfItsIdOnce()
	{
		Recorder a = recorder(false), b = recorder(false), other = recorder(false);
		manager.addListenerEvent(EventCode.HealthMain.ordinal(), a);
		// Adding a a second time for the same code must not double delivery; the size-1 check
		// below depends on it. The subscriber named other listens on a different code and must get
		// nothing.
		manager.addListenerEvent(EventCode.HealthMain.ordinal(), a);
		manager.addListenerEvent(EventCode.HealthMain.ordinal(), b);
		manager.addListenerEvent(EventCode.HealthMainUIUI.ordinal(), other);

		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", "s1");
		// The event carries its params and loading state; the checks below confirm subscribers
		// receive this same object, not a copy with those values.
		RequestEvent event = new RequestEvent(EventCode.HealthMain, "/tc/x", params, URLLoadingState.FULL_LOADING);
		manager.DispatchEvent(event);

		assertEquals(1, a.got.size());
		assertSame(event, b.got.get(0));
		assertEquals("s1", ((RequestEvent) b.got.get(0)).getParams().get("sid"));
		assertEquals(URLLoadingState.FULL_LOADING, ((RequestEvent) b.got.get(0)).getLoadingState());
		assertTrue(other.got.isEmpty());

		// After removal, the second dispatch reaches only b: a stays at one event while b goes to
		// two.
		manager.RemoveEvent(a);
		manager.DispatchEvent(event);
		assertEquals(1, a.got.size());
		assertEquals(2, b.got.size());
	}

	@Test
	public void subscriberMayLeaveWhileTheEventIsDispatched()
	{
		// A screen that closes itself in its handler unsubscribes during dispatch.
		Recorder leaving = recorder(true), staying = recorder(false);
		manager.addListenerEvent(EventCode.MainLoginUI.ordinal(), leaving);
		manager.addListenerEvent(EventCode.MainLoginUI.ordinal(), staying);

		// On the first dispatch, leaving removes itself inside its handler. Over two dispatches it
		// records one event, while staying, registered after it, records both, so removal during
		// dispatch skips no other subscriber.
		manager.DispatchEvent(new BaseEvent(EventCode.MainLoginUI));
		manager.DispatchEvent(new BaseEvent(EventCode.MainLoginUI));

		assertEquals(1, leaving.got.size());
		assertEquals(2, staying.got.size());
	}

	private Recorder recorder(boolean leaveOnEvent)
	{
		Recorder r = new Recorder(leaveOnEvent);
		made.add(r);
		return r;
	}

	/**
	 * Subscriber that appends each event to got and, when leaveOnEvent is set, unregisters itself
	 * from inside EventCome; the other interface methods forward to the shared EventManager or
	 * return false.
	 */
	static class Recorder implements EventSubscriber
	{
		final List<BaseEvent> got = new ArrayList<BaseEvent>();
		final boolean leaveOnEvent;

		Recorder(boolean leaveOnEvent) { this.leaveOnEvent = leaveOnEvent; }

		public void EventCome(BaseEvent event)
		{
			got.add(event);
			if (leaveOnEvent)
				EventManager.getInstance().RemoveEvent(this);
		}

		public boolean DispatchEvent(BaseEvent event) { return EventManager.getInstance().DispatchEvent(event); }
		public boolean RemoveEvent(int eventId) { return false; }
		public boolean RemoveEvent(EventCode eventCode) { return false; }
		public boolean RemoveEvent(EventSubscriber listener) { return EventManager.getInstance().RemoveEvent(listener); }
		public boolean addListenerEvent(int eventId) { return EventManager.getInstance().addListenerEvent(eventId, this); }
		public boolean addListenerEvent(int eventId, String method) { return addListenerEvent(eventId); }
		public boolean addListenerEvent(EventCode eventCode) { return addListenerEvent(eventCode.ordinal()); }
		public boolean addListenerEvent(EventCode eventCode, String method) { return addListenerEvent(eventCode.ordinal()); }
		public boolean hasEventListener(int eventId, EventSubscriber listener) { return EventManager.getInstance().hasEventListener(eventId, listener); }
	}
}
