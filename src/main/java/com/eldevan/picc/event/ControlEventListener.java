/*
 * Reflection-based event subscriber that routes incoming events to handler methods named at
 * registration time. A concrete subclass subscribes through the EventManager singleton with
 * addListenerEvent, and can map an event id to the name of one of its own methods in a local
 * TreeMap. When an event reaches EventCome, that name is looked up and the method is invoked
 * reflectively with the event. Each instance is tied to one HealthEventBridge, BaseControl or
 * BaseFragment, chosen by constructor. Subscribing, checking and dispatching go through
 * EventManager, while RemoveEvent by id only clears the local mapping.
 */
package com.eldevan.picc.event;

import app.health.HealthEventBridge;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.Reflect.ReflectUtil;
import com.eldevan.picc.manager.EventManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

public class ControlEventListener implements EventSubscriber
{
    /**
     * Maps an Integer event id to a handler method name; it is filled only by
     * addListenerEvent(int, String).
     */
    private Map listeners ;
    private Method[] methods ;
    private BaseControl control ;
    private BaseFragment fragment ;
    private HealthEventBridge owner ;

    public ControlEventListener(HealthEventBridge owner)
    {
        this.owner = owner ;
        listeners = new TreeMap() ;
        // getClass() is the runtime subclass, so only methods declared directly on it are
        // captured; inherited handlers fail hasMethod.
        methods = getClass().getDeclaredMethods() ;
        ReflectUtil.inject(this) ;
    }
    public ControlEventListener(BaseControl control)
    {
        this.control = control ;
        listeners = new TreeMap() ;
        methods = getClass().getDeclaredMethods() ;
        ReflectUtil.inject(this) ;
    }

    public ControlEventListener(BaseFragment fragment)
    {
        this.fragment = fragment ;
        listeners = new TreeMap() ;
        methods = getClass().getDeclaredMethods() ;
        ReflectUtil.inject(this) ;
    }

    /**
     * Matches by name only, ignoring parameter types, across the methods captured at construction.
     */
    private boolean hasMethod(String method)
    {
        boolean ishas = false ;
        for(Method m : methods)
        {
            if(m.getName().equals(method))
            {
                ishas = true ;
            }
        }
        return ishas ;
    }

    @Override
    public boolean DispatchEvent(BaseEvent event)
    {
        return EventManager.getInstance().DispatchEvent(event) ;
    }

    @Override
    public void EventCome(BaseEvent event)
    {
        // An event whose id has no mapped method name is ignored without any output.
        if(listeners.containsKey(event.getEventId()))
        {
            try
            {
                Class cls = getClass() ;
                // call the handler method registered for this event
                Method method = cls.getDeclaredMethod((String) listeners.get(event.getEventId()), BaseEvent.class) ;
                method.invoke(this, event);
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            } catch (InvocationTargetException e)
            {
                e.printStackTrace();
            } catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean RemoveEvent(int eventId)
    {
        // Only the local id-to-method entry is dropped. The registration with EventManager stays,
        // so later events for this id still reach EventCome and are then ignored.
        if(listeners.containsKey(eventId))
        {
            listeners.remove(eventId) ;
        }
        return false;
    }

    @Override
    public boolean RemoveEvent(EventCode eventCode)
    {
        return RemoveEvent(eventCode.ordinal()) ;
    }

    /**
     * 移除事件侦听
     */
    @Override
    public boolean RemoveEvent(EventSubscriber listener)
    {
        // Delegates wholly to EventManager and leaves the local id-to-method mapping unchanged.
        boolean ishas = EventManager.getInstance().RemoveEvent(listener);
        return ishas ;
    }

    public BaseControl getControl()
    {
        return control;
    }

    public boolean removeListener(int eventId, EventSubscriber listener)
    {
        boolean ishas = false ;
        if(listeners.containsKey(eventId))
        {
            listeners.remove(eventId) ;
            ishas = true ;
        }
        return ishas ;
    }

    public boolean removeListener(EventCode eventCode, EventSubscriber listener)
    {
        int eventId = eventCode.ordinal() ;
        return removeListener(eventId, listener);
    }

    @Override
    public boolean addListenerEvent(int eventId)
    {
        // Subscribes without a handler name, so EventCome does nothing for this id unless a name
        // was mapped through the two-argument overload.
        return EventManager.getInstance().addListenerEvent(eventId, this) ;
    }

    @Override
    public boolean addListenerEvent(int eventId, String method)
    {
        boolean ishas = false ;
        // Registration with EventManager happens first and regardless of the method check. An
        // unknown method name therefore still subscribes this instance but gives it no handler,
        // and the call returns false.
        EventManager.getInstance().addListenerEvent(eventId, this) ;
        if(hasMethod(method))
        {
            // A later call with the same id replaces the earlier method name.
            listeners.put(eventId, method) ;
            ishas = true ;
        }
        return ishas ;
    }

    @Override
    public boolean addListenerEvent(EventCode eventCode)
    {
        return addListenerEvent(eventCode.ordinal()) ;
    }

    @Override
    public boolean addListenerEvent(EventCode eventCode, String method)
    {
        return addListenerEvent(eventCode.ordinal(), method) ;
    }

    public BaseFragment getFragment()
    {
        return fragment;
    }


    public boolean hasListener(EventCode eventCode, EventSubscriber listener)
    {
        return hasEventListener(eventCode.ordinal(), listener) ;
    }

    @Override
    public boolean hasEventListener(int eventId, EventSubscriber listener)
    {
        return EventManager.getInstance().hasEventListener(eventId, listener) ;
    }
}
