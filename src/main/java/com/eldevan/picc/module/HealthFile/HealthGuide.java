/*
 * Shows a guide that leads the user to create a health file when none exists, and forwards to the
 * user's own file after a submission. On resume, a session with a sid dispatches a HealthHome
 * request, and the HealthHomeUI event then picks between showing the guide and opening the first
 * record's file. The create button runs the login check first and, when no login is needed, opens
 * the basic-info page with a slide-in from the right. HealthManager's submitted flag is read and
 * cleared here, so one submission forwards once.
 */
package com.eldevan.picc.module.HealthFile;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.health.HealthManager;
import app.health.UserManager;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_healthFile;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ActivityTransition;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.PageNavigator;

import java.util.ArrayList;

@InjectView(R.layout.layout_health_guide)
public class HealthGuide extends BaseControl {
	/**
	 * Filled from HealthManager on each HealthHomeUI event; get(0) is taken as the user's own
	 * file.
	 */
	ArrayList healthfileList=new ArrayList();
	@InjectView(R.id.health_guide)
	private LinearLayout health_guide;// 健康档案引导
	@InjectView(R.id.guideCreat)
	private Button guideCreat;// 引导新建健康档案

	private void islogined() {
		// Runs only when there is no user data or no sid; the listener set here replaces the one
		// from onInitUI and does nothing but the login check.
		if (UserManager.getInstance().getUserData()==null||UserManager.getInstance().getUserData().sid==null) {
			if (guideCreat!=null) {
				guideCreat.setOnClickListener(new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) { 
	    				if (!ContextUtil.getInstance().isNeedLogin(HealthGuide.this)) {

	    				}
	    			}
	    		});
			}
		}
	}
	@Override
	protected void onRequest() {
		
	}

	@Override
	protected void onInitEvent() {

	}

	@Override
	protected void onInitUI() {
		guideCreat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ContextUtil.getInstance().isNeedLogin(HealthGuide.this)) {
					PageNavigator.startPageWithNameNew(HealthGuide.this, PageEnum.basicinfo, "", 0, true, 31);
					ActivityTransition.getInstance(HealthGuide.this).slideFromRight();
				}
			}
		});
	}
	@InjectEvent(EventCode.HealthHomeUI)
	public void HealthHomeUI(BaseEvent event) {		
		healthfileList=HealthManager.getInstance().getHealthRecords();
		boolean b=HealthManager.getInstance().getSubmitted();
		if (healthfileList.size()==0) {//无健康档案时展示引导页面。
			if (health_guide!=null) {
					health_guide.setVisibility(View.VISIBLE);
			}
			// Replaces the onInitUI listener with one that opens basic info without the login
			// check.
			guideCreat.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PageNavigator.startPageWithNameNew(HealthGuide.this, PageEnum.basicinfo, "", 0, true, 31);
					ActivityTransition.getInstance(HealthGuide.this).slideFromRight();					
				}
			});
		}else {
			if (b) {			
				 // Cleared before navigating, so a later HealthHomeUI event, such as one after the
				 // fetch on the next onResume, does not forward again.
				 HealthManager.getInstance().setSubmitted(false);
				String healthArchivename=((S_healthFile) healthfileList.get(0)).name;
				 health_guide.setVisibility(View.GONE); 
				PageNavigator.startPageWithNameNew(HealthGuide.this,PageEnum.personfile, healthArchivename, 0, true,3);
				ActivityTransition.getInstance(HealthGuide.this).slideFromRight();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Only a session with a sid fetches records; without one the button gets the login-check
		// listener.
		if (UserManager.getInstance().getUserData()!=null&& UserManager.getInstance().getUserData().sid!=null) {
			DispatchEvent(new RequestEvent(EventCode.HealthHome, 1, URLLoadingState.FULL_LOADING));
		}else {
			islogined();
		}
	}
}
