/*
 * Event carrying an EventCode, whose ordinal serves as the numeric event id used for routing.
 */
package com.eldevan.picc.event;

public class BaseEvent implements HasEventId
{
    private int ordinal;
    private EventCode eventCode;

    public BaseEvent()
    {
    }
    public BaseEvent(EventCode eventCode)
    {
        this.ordinal = eventCode.ordinal() ;
        this.eventCode = eventCode ;
    }

    @Override
    public int getEventId()
    {
        // Events built with the no-argument constructor report id 0, the same id as the first
        // EventCode constant.
        return eventCode != null ? eventCode.ordinal() : 0 ;
    }

    public EventCode getEventCode()
    {
        return eventCode;
    }
}
