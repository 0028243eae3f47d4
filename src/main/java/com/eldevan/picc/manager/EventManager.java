/*
 * Routes events to handlers kept in two TreeMaps keyed by event id. One map holds a list of
 * EventSubscriber objects per id, and DispatchEvent calls each of them in turn. The other holds
 * one method name per id, and EventCome calls that method on this object by reflection. A method
 * name is stored only if one of this class's declared methods has it. The constructor records
 * itself in _instance, so getInstance hands back the same object after its first call.
 */
package com.eldevan.picc.manager;

import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.EventSubscriber;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Dispatches events to subscribers registered per event id.
 */
public class EventManager {

	/**
	 * Set in the constructor rather than in getInstance, so any constructed instance becomes the
	 * one getInstance returns.
	 */
	private static EventManager _instance = null;
	/**
	 * Maps an event id to the name of a declared method; filled by the name-based addListenerEvent
	 * and read by EventCome.
	 */
	private Map mFunctionMap = null;
	/**
	 * Captured once at construction; containsMethod checks names against this array.
	 */
	private Method[] mMethods = null;
	/**
	 * Maps an event id to a list of subscribers, kept in the order they were added.
	 */
	private Map eventListenerMap = null;

	private EventManager() {
		_instance = this;
		this.mFunctionMap = new TreeMap();
		this.mMethods = getClass().getDeclaredMethods();
		this.eventListenerMap = new TreeMap();
	}

	/**
	 * Matches by name only. The BaseEvent parameter is checked later in EventCome, where a
	 * mismatch is caught as NoSuchMethodException and printed.
	 */
	private Boolean containsMethod(String paramString) {
		Boolean b = Boolean.valueOf(false);
		for (Method m : mMethods) {
			if (m.getName().equals(paramString))
				b = Boolean.valueOf(true);
		}
		return b;
	}

	/**
	 * get instance
	 * 
	 * @return
	 */
	public static EventManager getInstance() {
		if (_instance != null) {
			return _instance;
		}
		return new EventManager();
	}

	/**
	 * Subscribers are called in the order they were added, and the result is always true. A copy
	 * of the list is iterated, so a subscriber may unsubscribe from inside EventCome.
	 */
	public boolean DispatchEvent(BaseEvent paramBaseEvent) {
		if (this.eventListenerMap.containsKey(paramBaseEvent.getEventId())) {
			for (EventSubscriber listener : new ArrayList<EventSubscriber>((List<EventSubscriber>) this.eventListenerMap
					.get(paramBaseEvent.getEventId())))
				listener.EventCome(paramBaseEvent);
		}
		return true;
	}

	/**
	 * Notification event arrived
	 * 
	 * @param event
	 *            Event object
	 */
	public void EventCome(BaseEvent event) {
		// Ids with no registered method name are ignored without error.
		if (this.mFunctionMap.containsKey(event.getEventId())) {
			try {
				Class<?> clz = getClass();
				// The target must be declared on this class and take exactly one BaseEvent
				// parameter.
				Method method = clz.getDeclaredMethod((String) this.mFunctionMap.get(event.getEventId()),
						new Class[] { BaseEvent.class });
				// Any exception thrown by the handler arrives wrapped in InvocationTargetException
				// and is only printed.
				method.invoke(this, new Object[] { event });
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Listening to the cancellation event
	 * 
	 * @param paramEventSubscriber
	 * @return
	 */
	public boolean RemoveEvent(EventSubscriber paramEventSubscriber) {
		// Removes the subscriber from every id's list. Lists left empty stay in the map. The
		// result is true for any non-null argument, even one that was never registered.
		boolean bRet = false;
		if (paramEventSubscriber != null) {
			for (Map.Entry entry : (Set<Map.Entry>) this.eventListenerMap.entrySet()) {
				((List) entry.getValue()).remove(paramEventSubscriber);
			}
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Support event subscription
	 * 
	 * @param paramInt
	 *            event id
	 * @param paramEventSubscriber
	 *            subscriber to add
	 * @return
	 */
	public boolean addListenerEvent(int paramInt,
			EventSubscriber paramEventSubscriber) {
		// Duplicates are found by reference identity. Calling addListenerEvent(5, s) twice leaves
		// the list for id 5 as [s], and both calls return true.
		if (this.eventListenerMap.containsKey(paramInt)) {

			boolean b = false;
			for (EventSubscriber listener : (List<EventSubscriber>) this.eventListenerMap
					.get(paramInt)) {
				if (listener == paramEventSubscriber)
					b = true;
			}
			if (!b)
				((List) this.eventListenerMap.get(paramInt))
						.add(paramEventSubscriber);
		} else {
			// The first subscriber for an id creates that id's list.
			List listeners = new ArrayList();
			listeners.add(paramEventSubscriber);
			this.eventListenerMap.put(paramInt, listeners);
		}
		return true;
	}

	/**
	 * A second registration for the same id replaces the earlier name. The result is false in
	 * every case, even when the name is stored.
	 */
	public boolean addListenerEvent(int eventId, String methodName) {
		if (containsMethod(methodName))
			this.mFunctionMap.put(eventId, methodName);
		return false;
	}

	public boolean addListenerEvent(EventCode eventCode, String methodName) {
		// The constant's ordinal is used as the id, so reordering EventCode constants changes
		// which handler each id reaches.
		return addListenerEvent(eventCode.ordinal(), methodName);
	}

	public boolean hasEventListener(int eventId,
			EventSubscriber paramEventSubscriber) {
		if (this.eventListenerMap.containsKey(eventId)) {
			Iterator iterator = ((List) this.eventListenerMap.get(eventId))
					.iterator();
			while (true) {
				if (!iterator.hasNext())
					return false;
				EventSubscriber listener = (EventSubscriber) iterator.next();
				// Compares by identity, matching the duplicate check in addListenerEvent.
				if (listener == paramEventSubscriber)
					return true;
			}
		}
		return false;
	}
}
