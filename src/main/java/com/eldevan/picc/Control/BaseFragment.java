/*
 * Base fragment with the same reflective event routing as BaseControl: addListenerEvent registers
 * with EventManager and maps an event id to a method name declared on the concrete subclass, and
 * EventCome invokes that method with the event. onCreate builds the map and method list and runs
 * ReflectUtil.inject and onInitEvent; onActivityCreated then calls onRequest. The view comes from
 * ReflectUtil.getFragmentView, and registration is tied to it: onDestroyView unregisters, and a
 * later onCreateView repeats injection and onInitEvent. BaseControl drives Show and onHide when it
 * switches fragments.
 */
package com.eldevan.picc.Control;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.ReflectUtil;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.EventSubscriber;
import com.eldevan.picc.manager.EventManager;
import com.eldevan.picc.utility.NetworkUtil;
import com.eldevan.picc.utility.ToastUtil;
import com.eldevan.picc.widget.DebugLog;
import com.eldevan.picc.widget.EmptyLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

/*
 * fragment基类，所有管理范围特性在这里
 */
public abstract class BaseFragment extends Fragment implements EventSubscriber {
	
	private Map mFunctionMap;
	private Method[] mMethods;
	
	public boolean needRequest = true;
	/**
	 * False until the first onCreateView; after that every new view triggers injection again,
	 * since onCreate already did the first one.
	 */
	public boolean isInit = false;
	
	protected EmptyLayout emptyLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //设置调试类型
		MobclickAgent.setDebugMode(DebugLog.isDebug);
		
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setScenarioType(getActivity(),
                MobclickAgent.EScenarioType.E_UM_NORMAL);
		
		// Created before inject and onInitEvent, which may register handlers through
		// addListenerEvent.
		mFunctionMap = new TreeMap(); 
		mMethods = this.getClass().getDeclaredMethods();
		ReflectUtil.inject(this);
		onInitEvent();
		// Clears the host activity's window background as BaseControl does; getActivity must be
		// non-null at this point.
		this.getActivity().getWindow().setBackgroundDrawable(null);
		NetworkUtil.checkNetwork(getActivity());
	}
	
	//初始化事件
	protected abstract void onInitEvent();
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs once per activity creation, not on each Show; FragmentReloadClickListener calls
		// onRequest again on a reload click.
		onRequest();
	}
	
	/**
	 * onRequest方法请求网络数据
	 */
	protected abstract void onRequest();
	
	public void onReload(){/*不一定所有都需要重新加载*/}
	
	/**
	 * BaseControl.showFragment calls this after committing the transaction; it only forwards to
	 * onShow.
	 */
	public void Show(){ onShow();}
	//需要刷新
	public void onShow(){}
	//不可见
	public void onHide(){}
	
	public void removeThisListener(){ 
		RemoveEvent(this); 
	}

	public void removeListener(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view made again after onDestroyView registers the events again.
		if (isInit) {
			ReflectUtil.inject(this);
			onInitEvent();
		}
		isInit = true;
		View view = ReflectUtil.getFragmentView(this, inflater, container);
		onInitUI(view);
		emptyLayout = (EmptyLayout)view.findViewById(R.id.error_layout);
		if(emptyLayout!=null)
			emptyLayout.setListener(new FragmentReloadClickListener(this));
		return view;
	}
	
	@Override
	public void onDestroyView() {
		// Unregisters when the view goes; onCreateView registers again for a new view.
		removeThisListener();
		removeListener();
		super.onDestroyView();
	}

	protected abstract void onInitUI(View v);
	
	@Override
	public boolean DispatchEvent(BaseEvent event) {
		return EventManager.getInstance().DispatchEvent(event);
	}

	@Override
	public boolean RemoveEvent(int eventId) {
		// Only the mapping goes; EventManager keeps delivering this id to EventCome, which then
		// finds no handler.
		if(mFunctionMap.containsKey(eventId))
			mFunctionMap.remove(eventId);
		return false;
	}

	@Override
	public boolean RemoveEvent(EventCode code) {
		return RemoveEvent(code.ordinal());
	}
	
	@Override
	public boolean RemoveEvent(EventSubscriber event) {
		return EventManager.getInstance().RemoveEvent(event);
	}
	
	@Override
	public boolean hasEventListener(int param, EventSubscriber subscriber) {
		return EventManager.getInstance().hasEventListener(param, subscriber);
	}

	@Override
	public boolean addListenerEvent(int param) {
		return EventManager.getInstance().addListenerEvent(param, this);
	}

	private Boolean containsMethod(String method_name){
		Boolean haved = false;
		for(Method method : mMethods){
			if(method.getName().equals(method_name))
			  haved = true;
		}
		return haved;
	}
	
	@Override
	public boolean addListenerEvent(int param, String method_name) {
		// Registers even when no method with this name is declared on the concrete class; the
		// result is true only when the name was stored.
		EventManager.getInstance().addListenerEvent(param, this);
		
		if(containsMethods(method_name)){		
			mFunctionMap.put(param, method_name);
			return true;
		}
		
		return false;
	}

	private boolean containsMethods(String method_name){
		boolean have = false;
		for(Method method : mMethods){
			if(method.getName().equals(method_name))
			  have = true;
		}
		return have;
	}
	
	@Override
	public boolean addListenerEvent(EventCode param) {
		return addListenerEvent(param.ordinal());
	}

	@Override
	public boolean addListenerEvent(EventCode param, String method) {
		return addListenerEvent(param.ordinal(), method);
	}

	// 同名方法有多个时取最后一个
	private Method getFunction(int eventId){
		Method found = null;
		// Ties among same-named overloads follow getDeclaredMethods order, which the JVM does not
		// specify.
		if(mFunctionMap.containsKey(eventId))
			for(Method method : mMethods){
				if(method.getName().equals(mFunctionMap.get(eventId)))
					found = method;
			}
		return found;
	}
	
	@Override
	public void EventCome(BaseEvent event) {
		Method mCurrentMethod = getFunction(event.getEventId());
		if(mCurrentMethod!=null && event!=null)
		{
			try {
				// The handler receives the event as its single argument; access and invocation
				// failures are only printed and the event is dropped.
				mCurrentMethod.invoke(this, event);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
	
	protected void showToast(String msg){ToastUtil.showToastText(msg);}
    protected void showToastShort(String msg){ToastUtil.showShortToast(msg);}
    protected void hideToast(){ToastUtil.cancelToast();}
    
    public void showLoading(){
		// 2: 加载中
		if(emptyLayout!=null)
			emptyLayout.setErrorType(2);
	}
	
	public void hideLoading(int code){
		if(emptyLayout!=null)
			emptyLayout.setErrorType(code);
	}
}
