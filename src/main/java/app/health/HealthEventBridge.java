/*
 * Connects a subscriber to the shared EventManager and routes each incoming event to a handler
 * method chosen by name. It also wraps the HttpRequestHelper calls used to send requests.
 * addListenerEvent registers this object with EventManager; when the handler name given exists
 * among the runtime class's declared methods, it also records the name in methodNames under the
 * event id. EventCome looks that name up and invokes the method reflectively with the event.
 * EventCode values are turned into ids by their ordinal.
 */
package app.health;

import com.eldevan.picc.Reflect.ReflectUtil;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.EventSubscriber;
import com.eldevan.picc.manager.EventManager;
import com.eldevan.picc.network.HttpRequestHelper;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.network.URLAddressType;
import com.eldevan.picc.network.URLLoadingState;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

/*
 * 事件分发中转站，整合事件的下发，监听
 * 还有一些基础请求的封装
 */
@SuppressWarnings("unchecked")
public class HealthEventBridge implements EventSubscriber {
	/**
	 * Holds one handler name per event id. Recording a second name for the same id replaces the
	 * first.
	 */
	private Map<Integer,String> methodNames = new TreeMap<>();
	/**
	 * getClass() is the runtime class, and getDeclaredMethods leaves out inherited methods, so
	 * handlers must be declared on the concrete class itself. This initializer runs before the
	 * constructor body, so the array is already filled when inject is called.
	 */
	private Method[] methods = getClass().getDeclaredMethods();
	
	public HealthEventBridge(){
			ReflectUtil.inject(this);
	}
	/**
	 * Returns null when the id has no recorded name. When several overloads share the name, the
	 * last one in the array wins, and the order of that array is not specified.
	 */
	private Method findMethodByEvent(int eventId) {
		Method method = null;
		if (methodNames.containsKey(eventId)) {
			for (Method m : methods) {
				if (m.getName().equals(methodNames.get(eventId)))
					method = m;
			}
		}
		return method;
	}
	
	/**
	 * Matches the name only, not the parameter list.
	 */
	private boolean hasMethod(String methodName){
		boolean result = false;
		for(Method m : methods){
			if(m.getName().equals(methodName))
				result = true;
		}
		return result;
	}
	private Boolean hasMethodBoxed(String methodName){
		Boolean result = false;
		for(Method m : methods){
			if(m.getName().equals(methodName))
				result = true;
		}
		return result;
	}
	// 分发事件
	@Override
	public boolean DispatchEvent(BaseEvent event) {
		return EventManager.getInstance().DispatchEvent(event);
	}

	// 事件处理
	@Override
	public void EventCome(BaseEvent event) {
		Method method = findMethodByEvent(event.getEventId());
		
		// Events with no recorded handler are ignored.
		if (method != null) {
			try {
				// The handler must take one parameter that accepts the event. A mismatch makes
				// Method.invoke throw IllegalArgumentException, which is not caught here.
				// Exceptions thrown inside the handler arrive wrapped and are only printed.
				method.invoke(this, event);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean RemoveEvent(int eventId) {
		// Only the handler-name mapping is removed; this object stays registered with
		// EventManager. The method returns false whether or not a mapping existed.
		if (this.methodNames.containsKey(eventId)) {
			this.methodNames.remove(eventId);
		}
		return false;
	}

	@Override
	public boolean RemoveEvent(EventCode eventCode) {
		// The enum's ordinal is the id, matching how addListenerEvent(EventCode) registers.
		return RemoveEvent(eventCode.ordinal());
	}

	@Override
	public boolean RemoveEvent(EventSubscriber subscriber) {
		return EventManager.getInstance().RemoveEvent(subscriber);
	}
	protected void sendRequest(String url, LoaderCallback loaderCallback, URLLoadingState State) {
		HttpRequestHelper.getInstance().get(url, loaderCallback, State);
	}

	protected void sendRequest(String url, Map params, LoaderCallback loaderCallback) {
		HttpRequestHelper.getInstance().get(url, loaderCallback);
	}

	protected void sendRequest(String url, Object entity, LoaderCallback loaderCallback) {
		HttpRequestHelper.getInstance().postObject(url, entity, loaderCallback);
	}

	protected void sendRequest(String url, Object entity, LoaderCallback loaderCallback, URLLoadingState state) {
		HttpRequestHelper.getInstance().postObject(url, entity, loaderCallback, state);
	}

	protected void sendRequest(String url, String content, LoaderCallback loaderCallback) {
		HttpRequestHelper.getInstance().postString(url, content, loaderCallback);
	}

	protected void sendRequest(String url, String content, LoaderCallback loaderCallback, URLLoadingState state) {
		HttpRequestHelper.getInstance().postString(url, content, loaderCallback, state);
	}

	protected void sendRequest(String prefix, final String url, Object param, LoaderCallback loaderCallback) {
		HttpRequestHelper.getInstance().postObjectWithPrefix(prefix, url, param, loaderCallback);
	}

	protected void sendRequest(String prefix, final String url, Object param, LoaderCallback loaderCallback,
			URLLoadingState isLoading) {
		HttpRequestHelper.getInstance().postObjectWithPrefix(prefix, url, param, loaderCallback, isLoading);
	}

	public void sendRequest(String url, Map params, LoaderCallback loaderCallback, URLLoadingState isLoading) {
		HttpRequestHelper.getInstance().postMap(url, params, loaderCallback, isLoading);
	}

	protected void sendRequest(String url, String[] params, LoaderCallback loaderCallback) {
		HttpRequestHelper.getInstance().getFormatted(url, params, loaderCallback);
	}

	protected void sendRequest(String url, String[] params, LoaderCallback loaderCallback, URLLoadingState isLoading) {
		HttpRequestHelper.getInstance().getFormatted(url, params, loaderCallback, isLoading);
	}

	protected void sendRequest(String url, final String formatStrParams, String[] otherParams,
			LoaderCallback loaderCallback, URLLoadingState isLoading) {
		// Formatted GET requests from this overload are always addressed as health URLs.
		HttpRequestHelper.getInstance().getFormatted(url, formatStrParams, otherParams, loaderCallback, URLAddressType.isHealthURL,
				isLoading);
	}
	
	public void sendRequestWithMap(String url,Map parms,LoaderCallback loaderCallback){
		HttpRequestHelper.getInstance().postMap(url, parms, loaderCallback);
	}
	public void sendRequest(String url,final String urlStr, Map parms,LoaderCallback loaderCallback,URLLoadingState isLoading){
		// Map posts with a prefix default to the other-URL address type. The next overload lets
		// the caller choose the type.
		HttpRequestHelper.getInstance().postMapWithPrefix(url, urlStr,parms, loaderCallback,isLoading,URLAddressType.isOtherURL);
	}
	public void sendRequest(String url,final String urlStr, Map parms,LoaderCallback loaderCallback,URLAddressType locaiton,URLLoadingState isLoading){
		HttpRequestHelper.getInstance().postMapWithPrefix(url, urlStr,parms, loaderCallback,isLoading,locaiton);
	}
	protected void sendRequest(String prefix, final String url, final String jsonStr, 
			LoaderCallback loaderCallback,URLLoadingState isLoading) {
		// Raw JSON-string requests are also addressed as other URLs.
		HttpRequestHelper.getInstance().request(prefix,url, jsonStr, loaderCallback,isLoading,URLAddressType.isOtherURL);
	}
	@Override
	public boolean addListenerEvent(EventCode eventCode) {
		return addListenerEvent(eventCode.ordinal());
	}
	@Override
	public boolean addListenerEvent(int eventId){
		return EventManager.getInstance().addListenerEvent(eventId, this);
	}
	@Override
	public boolean addListenerEvent(EventCode eventCode, String callbackMethodName) {
		return false;
	}

	@Override
	public boolean addListenerEvent(int eventCode, String callbackMethodName) {
		boolean result = false;
		// Registration with EventManager happens even when the name is not found. The event then
		// still reaches EventCome, finds no handler there and is dropped.
		EventManager.getInstance().addListenerEvent(eventCode, this);
		if (hasMethod(callbackMethodName)) {
			this.methodNames.put(eventCode, callbackMethodName);
			result = true;
		}
		return result;
	}

	@Override
	public boolean hasEventListener(int eventId, EventSubscriber listener) {
		return EventManager.getInstance().hasEventListener(eventId, listener);
	}
}
