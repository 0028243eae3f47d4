/*
 * Base activity that the screens extend: onCreate sets up shared singletons, analytics, portrait
 * orientation and reflection injection, wires the back button, title and empty layout, then calls
 * the subclass hooks onInitEvent, onInitUI and onRequest in that order. Events come from
 * EventManager into EventCome, which looks up the handler name that addListenerEvent stored for
 * the event id and invokes that method reflectively with the event. Registration follows the
 * lifecycle: onStart and onRestart run ReflectUtil.InjectEvent, while onStop, onDestroy and
 * onBackPressed hand this activity to EventManager.RemoveEvent. Child fragments are tracked as
 * FragmentData entries and shown one at a time through a shared transaction field.
 */
package com.eldevan.picc.Control;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectFieldException;
import com.eldevan.picc.Reflect.ReflectUtil;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.EventSubscriber;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.EventManager;
import com.eldevan.picc.utility.ActivityTransition;
import com.eldevan.picc.utility.AppInitializer;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.NetworkUtil;
import com.eldevan.picc.utility.ScreenMetrics;
import com.eldevan.picc.utility.ToastUtil;
import com.eldevan.picc.utility.WebViewHelper;
import com.eldevan.picc.widget.DebugLog;
import com.eldevan.picc.widget.EmptyLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/*
 *父类控制器所有管理功能放在这里
 */
public abstract class BaseControl extends FragmentActivity implements EventSubscriber {		
	
	/**
	 * FragmentData entries in insertion order; an entry can appear twice because addFragmentMap
	 * never checks for an existing one.
	 */
	private List fragmentMap;
	private FragmentManager fragmentManager = getSupportFragmentManager();
	/**
	 * Last transaction begun by addFragmentMap, hideFragment or showFragment; hideAllFragment
	 * queues its hides on it, so a transaction must already be begun before that call.
	 */
	private FragmentTransaction transaction;
	/**
	 * Event id to handler method name, filled by addListenerEvent(int, String) and read by
	 * getFunction.
	 */
	private Map mFunctionMap;
	/**
	 * Only methods declared on the concrete subclass itself, because getDeclaredMethods skips
	 * inherited ones, so handlers must be declared there.
	 */
	private Method[] mMethods;
	
	private LinearLayout titleView;
	private TextView title;
	
	public EmptyLayout emptyLayout;
	public BaseFragment currentShow;
	
    public int mIntentID;
	
	/**
	 * 移除引入界面中的事件
	 */
	private void RemoveFieldEvent(){
	// getDeclaredFields covers only the concrete subclass's own fields, so subscriber fields
	// declared in intermediate classes are not handed to EventManager here.
	Field[] files = getClass().getDeclaredFields();
	try {
		for(Field file : files){
			if(EventSubscriber.class.isAssignableFrom(file.getType())){
				file.setAccessible(true);
				EventSubscriber sub_event = (EventSubscriber)file.get(this);
				EventManager.getInstance().RemoveEvent(sub_event);
			}
		}
	} catch (IllegalAccessException e) {
		e.printStackTrace();
	}
	}
	
	protected abstract void onRequest();
	protected abstract void onInitEvent();
	protected abstract void onInitUI();
	
	
	private void addTitle(){
		if(titleView!=null){
			View.OnClickListener back = new BackClickListener(this);
			titleView.setOnClickListener(back);
		}
		
		if(title != null){
			// The extra carries a string resource id; the default 0 means no title, and the text
			// is then set to empty.
			int _title = getIntent().getIntExtra("title", 0);
			String title_str = "";
			if(_title!= 0)
				title_str= getString(_title);
			title.setText(title_str);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContextUtil.getInstance(this.getApplication());
		WebViewHelper.getInstance().context = this.getApplication();
		DebugLog.init(getApplication());
		AppInitializer.init();
		MobclickAgent.setDebugMode(DebugLog.isDebug);
		
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this,
                MobclickAgent.EScenarioType.E_UM_NORMAL);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setBackgroundDrawable(null);
		// These collections and the method list must exist before onInitEvent, onInitUI and
		// onRequest run, because addListenerEvent and addFragmentMap called from them read and
		// write them.
		fragmentMap = new ArrayList();
		mFunctionMap = new TreeMap(); 
		mMethods = this.getClass().getDeclaredMethods();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ReflectUtil.inject(this);
		ScreenMetrics.initMetrics(this);
		initIntentData();
		// These lookups give null when the layout has no such ids; each later use is null-checked
		// except in hideBtnBack.
		title = (TextView) findViewById(R.id.title);
		titleView = (LinearLayout) findViewById(R.id.btnback);
		
		emptyLayout = (EmptyLayout)findViewById(R.id.error_layout);
		if(emptyLayout!=null)
			emptyLayout.setListener(new ReloadClickListener(this));
		addTitle();
		onInitEvent();
		onInitUI();
		// Registered with AppManager before the first request; onBackPressed later asks AppManager
		// to finish it.
		AppManager.getAppManager().addActivity(this);
		onRequest();
	}
	
	/**
	 * The default reload repeats the initial request; subclasses may override it to reset state
	 * first.
	 */
	public void onReload(){
		onRequest();
	}
	
	public void removeThisEvent(){
		this.RemoveEvent(this);
	}
	
	@Override
	public boolean DispatchEvent(BaseEvent event) {
		return EventManager.getInstance().DispatchEvent(event);
	}
	
	@Override
	public boolean RemoveEvent(int eventId) {
		// Only the id-to-method mapping goes; the EventManager registration stays, so later events
		// with this id still reach EventCome but find no handler. The result is false in every
		// case.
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
		// Registration with EventManager happens even when no method of that name exists; the
		// result only reports whether the name was stored for dispatch.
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
		// Enum events use their ordinal as the id, so reordering EventCode constants changes every
		// id after the change.
		return addListenerEvent(param.ordinal());
	}

	@Override
	public boolean addListenerEvent(EventCode param, String method) {
		return addListenerEvent(param.ordinal(), method);
	}

	// 同名方法有多个时取最后一个
	private Method getFunction(int eventId){
		// With overloads the loop keeps the last match in getDeclaredMethods order, which the JVM
		// does not specify, so handler names should be unique in the subclass.
		Method found = null;
		if(mFunctionMap.containsKey(eventId))
			for(Method method : mMethods){
				if(method.getName().equals(mFunctionMap.get(eventId)))
					found = method;
			}
		return found;
	}
	
	/**
	 * 初始化跳转页面传递过来的数据值
	 */
	private void initIntentData(){
		// 0 when the launching intent has no "id" extra.
		mIntentID = getIntent().getIntExtra("id", 0);
	}
	
	@Override
	public void EventCome(BaseEvent event) {
		Method mCurrentMethod = getFunction(event.getEventId());
		if(mCurrentMethod!=null)
		{
			try {
				// The handler gets the event as its only argument and setAccessible is not called;
				// access and invocation failures are printed and the event is dropped, while a
				// parameter mismatch throws IllegalArgumentException to the caller.
				mCurrentMethod.invoke(this, event);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with ReflectUtil.InjectEvent in onStart, so event delivery follows the started
		// state.
		RemoveEvent(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// On a restart Android calls onStart right after this, so the network check and
		// InjectEvent run twice.
		NetworkUtil.checkNetwork(this);
		ReflectUtil.InjectEvent(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		NetworkUtil.checkNetwork(this);
		ReflectUtil.InjectEvent(this);
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	@Override
	protected void onDestroy() {
		// Unregistration comes before subclass cleanup in onDestoryUI and before the framework
		// teardown.
		RemoveEvent(this);
		onDestoryUI();
		super.onDestroy();
	}

	/**
	 * 子类在销毁时释放界面资源
	 */
	protected void onDestoryUI(){};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
		}
		
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; the steps after it unregister the
		// subscriber fields and this activity, drop it from AppManager and play the slide
		// transition.
		super.onBackPressed();
		RemoveFieldEvent();
		removeThisEvent();
		AppManager.getAppManager().finishActivity(this);
		ActivityTransition.getInstance(this).slideFromLeft();
	}

	/**
	 * 隐藏Fragment
	 */
	protected boolean hideFragment(BaseFragment fragment){
		if(fragment!=null){
			// data is used without a null check, so the fragment must have been registered through
			// addFragmentMap first.
			FragmentData data = getFragmentData(fragment);
			transaction = fragmentManager.beginTransaction();
			transaction.hide(fragment);
			transaction.commit();
			data.state = FragmentState.HIDE;
			fragment.onHide();
			return true;
		}
		return false;
	}
	
	/**
	 * 隐藏所有Fragment
	 */
	protected boolean hideAllFragment(){
		// Neither begins nor commits a transaction; showFragment and addFragmentMap begin one
		// before this call and commit it afterwards.
		Iterator iterator = fragmentMap.iterator();
		while(iterator.hasNext()){
			FragmentData data = (FragmentData) iterator.next();
 			if(FragmentState.SHOW == data.state){
				transaction.hide(data.fragment);
				data.state = FragmentState.HIDE;
				data.fragment.onHide();
			}
		}
		return false;
	}
	
	public void onBackSuperPressed(){ super.onBackPressed();}
	protected void showToastShort(String msg){ToastUtil.showShortToast(msg);}
	public void showToast(String msg){ToastUtil.showToastText(msg);}
	protected void hideToast(){ToastUtil.cancelToast();}
	
	public void showLoading(){
		// 2: 加载中
		if(emptyLayout!=null)
			emptyLayout.setErrorType(2);
	}
	
	/**
	 * Passes the code straight to EmptyLayout.setErrorType; does nothing when the layout has no
	 * error_layout view.
	 */
	public void hideLoading(int code){
		if(emptyLayout!=null)
			emptyLayout.setErrorType(code);
	}
	
	
	/**
	 * 显示Fragment
	 */
	public boolean showFragment(BaseFragment current){
		boolean result = false;
		FragmentData data = getFragmentData(current);
		// Begun before hideAllFragment so its hides and the show below go out in one commit.
		transaction = fragmentManager.beginTransaction();
		// A null or unregistered fragment returns false and nothing is shown.
		if(current!=null && data!=null){
			hideAllFragment();
			data.state = FragmentState.SHOW;
			transaction.show(current);
			transaction.commit();
			currentShow = current;
			current.Show();
			result = true;
		}
		return result;
	}
	
	/**
	 * 根据Fragment获取FragmentData
	 */
	private FragmentData getFragmentData(BaseFragment key){
		Iterator iterator = fragmentMap.iterator();
		while(iterator.hasNext()){
			FragmentData data = (FragmentData)iterator.next();
			// Identity comparison; with duplicate entries the first one wins.
			if(data.fragment == key){
				return data;
			}
		}
		return null;
	}
	
	/**
	 * 添加Fragment到list
	 */
	public void addFragmentMap(int container_id,BaseFragment fragment){
		// For example container_id 0 or a null fragment throws InjectFieldException before
		// anything is queued.
		if(fragment==null || container_id<=0){
			throw new InjectFieldException();
		}
		transaction = fragmentManager.beginTransaction();
		FragmentData data = new FragmentData();
		data.fragment = fragment;
		data.containerId = container_id;
		// If the fragment is not yet added, hideAllFragment below flips this new entry to HIDE and
		// calls its onHide, so it starts hidden until showFragment; an already added fragment
		// keeps SHOW.
		data.state = FragmentState.SHOW;
		fragmentMap.add(data);
		if(!data.fragment.isAdded()){
			transaction.add(data.containerId, data.fragment);
			hideAllFragment();
			transaction.commit();
		}
	}
	
	public void setTitle(String Title){
		if(title != null){
			title.setText(Title);
		}
	}
	
	/**
	 * Hides the R.id.btnback view. It requires that view in the layout.
	 */
	protected void hideBtnBack(){
		titleView.setVisibility(View.GONE);
	}
}
