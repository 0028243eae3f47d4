/*
 * Exposes the numeric id used to route an event to its subscribers.
 */
package com.eldevan.picc.event;

/*
 * 获得消息ID接口
 */
public interface HasEventId
{
    int getEventId() ;
}
