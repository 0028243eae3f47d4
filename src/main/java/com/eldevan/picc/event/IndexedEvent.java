/*
 * Event that also carries an integer index, which is 0 when the single-argument constructor is
 * used.
 */
package com.eldevan.picc.event;

/*
 * 条目事件
 */
public class IndexedEvent extends BaseEvent
{
    private int index ;

    public IndexedEvent(EventCode eventCode)
    {
        super(eventCode);
    }

    public IndexedEvent(EventCode eventCode, int index)
    {
        super(eventCode) ;
        this.index = index ;
    }

    public int getIndex()
    {
        return index;
    }
}
