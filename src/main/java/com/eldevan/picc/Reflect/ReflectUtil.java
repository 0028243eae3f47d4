/*
 * Injects views, fragments and event listeners by reflection for activities, fragments and event
 * subscribers. Each public entry point walks the object's class chain from its runtime class
 * upward. The walk stops at the first class that is Class, a supertype of Class (which includes
 * Object), or primitive, or that is BaseControl, HealthEventBridge, BaseValueObject or
 * BaseFragment, or a supertype of one of them. Those base classes and everything above them are
 * never processed. inject handles views and then events for each class, InjectEvent handles events
 * only, and getFragmentView only inflates a layout. The private per-class workers run through a
 * lazily created shared instance that holds no other state.
 */
package com.eldevan.picc.Reflect;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.health.HealthEventBridge;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.Control.BaseFragment;
import com.eldevan.picc.VO.BaseValueObject;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventSubscriber;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * ReflectUtil
 * 反射应用类
 */
public final class ReflectUtil {
    private static ReflectUtil _instance;  // 单例模式

    private ReflectUtil() {
        _instance = this;
    }

    public static ReflectUtil GetInstance() {
        // The constructor assigns _instance, so after the first call this returns the stored
        // object.
        return _instance != null ? _instance : new ReflectUtil();
    } // 获得实例：单例模式

    /**
     * 只注入事件，沿类继承链向上处理
     *
     * @param object inject Object
     */
    public static void InjectEvent(Object object) {
        // temp starts null, so the first pass takes the runtime class and each later pass takes
        // its superclass.
        Class temp = null;
        while (true) {
            if (temp == null) {
                temp = object.getClass();
            } else {
                temp = temp.getSuperclass();
            }

            if (temp == null) break;
            // Object is a supertype of Class, so reaching Object always ends the walk here.
            if (temp.isAssignableFrom(Class.class) || temp.isPrimitive()) break;

            // This is true for BaseControl itself and for its supertypes, so only subclasses are
            // processed. Example: for MyActivity extends BaseControl, only MyActivity is visited.
            if (temp.isAssignableFrom(BaseControl.class)) break;

            if (temp.isAssignableFrom(HealthEventBridge.class)) break;
            // 忽略值对象
            if (temp.isAssignableFrom(BaseValueObject.class)) break;
            // 忽略Fragment对象
            if (temp.isAssignableFrom(BaseFragment.class)) break;

            GetInstance().InjectEvent(object, temp);
        }
    }


    /**
     * @param activity inject Object
     * @param clazz    Object's Class
     */
    private void InjectView(Object activity, Class clazz) {
        // inject calls this only when the runtime class is an Activity, so the cast holds on that
        // path.
        Activity act = (Activity) activity;
        // Only fields declared directly on clazz are read; inherited fields are handled when the
        // walk reaches their own class.
        Field[] fields = clazz.getDeclaredFields();

        // 获取类自动设置View
        Class top = activity.getClass();
        while (top != clazz && !top.isAnnotationPresent(InjectView.class)) top = top.getSuperclass();
        if (top == clazz && clazz.isAnnotationPresent(InjectView.class)) {
            // Runs once per class in the chain, subclass first. Only the annotation nearest the
            // runtime class sets the layout.
            act.setContentView(((InjectView) clazz.getAnnotation(InjectView.class)).value());
        }

        // An IllegalAccessException ends the whole field loop, so later fields of this class stay
        // unset.
        try {
            // 设置对象属性View
            for (Field field : fields) {
                // This runs after the layout step of the same call; findViewById returns null when
                // the ID is not in the current layout.
                if (field.isAnnotationPresent(InjectView.class) && View.class.isAssignableFrom(field.getType())) {
                    InjectView injectView = field.getAnnotation(InjectView.class);
                    field.setAccessible(true);
                    field.set(activity, act.findViewById(injectView.value()));
                } else if (field.isAnnotationPresent(InjectFragment.class) && BaseFragment.class.isAssignableFrom(field.getType())) {
                    try {
                        InjectFragment injectFragment = field.getAnnotation(InjectFragment.class);
                        field.setAccessible(true);
                        // The fragment is created through its no-arg constructor. If that fails,
                        // only this field is skipped and nothing is registered in the fragment
                        // map.
                        field.set(activity, field.getType().newInstance());

                        ((BaseControl)activity).addFragmentMap(injectFragment.value(),(BaseFragment)field.get(activity));
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        }
    /**
     * @param fragment  inject Object's inflate view
     * @param inflater  inflater for the fragment's layout
     * @param container parent of the inflated view
     */
    public static View getFragmentView(BaseFragment fragment,LayoutInflater inflater,ViewGroup container) {
        // The walk matches inject's; for a BaseFragment subclass it stops on reaching
        // BaseFragment.
        Class claz = null;
        View view = null;

        while (true) {
            if (claz == null) {
                claz = fragment.getClass();
            } else {
                claz = claz.getSuperclass();
            }

            if (claz == null) break;
            if (claz.isAssignableFrom(Class.class) || claz.isPrimitive()) break;

            if (claz.isAssignableFrom(BaseControl.class)) break;

            if (claz.isAssignableFrom(HealthEventBridge.class)) break;
            // 忽略值对象
            if(claz.isAssignableFrom(BaseValueObject.class)) break;
            // 忽略Fragment对象
            if(claz.isAssignableFrom(BaseFragment.class)) break;

            if (claz.isAssignableFrom(BaseFragment.class)) break;
            // Inject View
            if (view == null && claz.isAnnotationPresent(InjectView.class)){
                // The view == null test keeps the nearest annotated class, so for Sub extends Mid
                // with both annotated, Sub's layout wins. The layout is inflated but not attached
                // to container.
                view = inflater.inflate(((InjectView)claz.getAnnotation(InjectView.class)).value(),container,false);
            }
        }

        // Null when no class in the walked chain has InjectView, or when the walk stops at the
        // first class.
        return view;
    }

    /**
     * @param clazz    Object's Class
     */
    private void InjectEvent(Object activity, Class clazz) {
        // Classes in the chain that are not EventSubscriber are skipped, which also guarantees the
        // cast below.
        if (!EventSubscriber.class.isAssignableFrom(clazz)) return;

        EventSubscriber eventSubscriber = (EventSubscriber) activity;
        // 获取类事件监听
        if (clazz.isAnnotationPresent(InjectEvent.class)) {
            try {
                InjectEvent injectEvent = (InjectEvent) (clazz.getAnnotation(InjectEvent.class));
                // Any exception while reading or registering the class-level annotation is
                // swallowed.
                eventSubscriber.addListenerEvent(injectEvent.value());
            } catch (Exception e) {
            }
        }

        // 设置对象属性方法设置监听
        Method[] methods = clazz.getDeclaredMethods();
        try {
            for (Method method : methods) {
                if (method.isAnnotationPresent(InjectEvent.class)) {
                    InjectEvent injectEvent = method.getAnnotation(InjectEvent.class);
                    Class[] params = method.getParameterTypes();
                    // A handler must take exactly one parameter assignable to BaseEvent. Anything
                    // else raises InjectMethodException, which is rethrown to the caller.
                    if (params != null && 1 == params.length) {
                        // For a primitive parameter, Class.forName throws ClassNotFoundException.
                        // That is only logged below and ends this class's scan without
                        // InjectMethodException.
                        if (BaseEvent.class.isAssignableFrom(Class.forName(params[0].getName()))) {
                            // Only the event's ordinal and the method name are registered, not the
                            // parameter type.
                            eventSubscriber.addListenerEvent(injectEvent.value().ordinal(), method.getName());
                        } else {
                            throw new InjectMethodException();
                        }
                    } else {
                        throw new InjectMethodException();
                    }
                }
            }
        } catch (InjectMethodException ime){
            throw ime;
        } catch (Exception e) {
            // Other failures just log their message, and the remaining methods of this class are
            // not scanned.
            Log.i("错误",e.getMessage());
        }
    }

    /**
     * @param object inject Object
     */
    public static void inject(Object object) {

        Class temp = null;
        while (true) {
            if (temp == null) {
                temp = object.getClass();
            } else {
                temp = temp.getSuperclass();
            }

            if (temp == null) break;
            if (temp.isAssignableFrom(Class.class) || temp.isPrimitive()) break;

            if (temp.isAssignableFrom(BaseControl.class)) break;

            if (temp.isAssignableFrom(HealthEventBridge.class)) break;
            // 忽略值对象
            if(temp.isAssignableFrom(BaseValueObject.class)) break;
            // 忽略Fragment对象
            if(temp.isAssignableFrom(BaseFragment.class)) break;

            // This tests the runtime class, so a non-Activity gets only event injection, on every
            // class of the chain.
            if (Activity.class.isAssignableFrom(object.getClass()))
                GetInstance().InjectView(object, temp);

            // Views for a class are injected before its events, and subclasses are processed
            // first.
            GetInstance().InjectEvent(object, temp);
        }
    }

}
