/*
 * Contract for an event participant: dispatching events, receiving them in EventCome, subscribing
 * by numeric id or EventCode with an optional handler method name, and removing or checking
 * subscriptions.
 */
package com.eldevan.picc.event;

/*
 * 事件订阅,事件派发,事件监听，接收，移除
 */
public interface EventSubscriber
{
    boolean DispatchEvent(BaseEvent event) ;
    void EventCome(BaseEvent event) ;
    boolean RemoveEvent(int eventId) ;
    boolean RemoveEvent(EventCode eventCode) ;
    boolean RemoveEvent(EventSubscriber listener) ;
    boolean addListenerEvent(int eventId);
    boolean addListenerEvent(int eventId, String method);
    boolean addListenerEvent(EventCode eventCode);
    boolean addListenerEvent(EventCode eventCode, String method);
    boolean hasEventListener(int eventId, EventSubscriber listener) ;
}
