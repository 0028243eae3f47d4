/*
 * A feedback screen: submitting stores the trimmed text in UserManager and dispatches mainfeedback
 * with full loading. The reply handler reads getOwnerUser, and on success shows a thank-you toast
 * and goes back.
 */
package com.eldevan.picc.module.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.health.UserManager;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.URLLoadingState;

@InjectView(R.layout.activity_suggest_back)
public class SuggestBack extends BaseControl {
	@InjectView(R.id.logining)
	private Button logining;
	
	@InjectView(R.id.mEditId)
	EditText mEditId;
	@Override
	protected void onRequest() {

	}

	@Override
	protected void onInitEvent() {
		
	}

	@Override
	protected void onInitUI() {
		logining.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is sent even when empty; no check is made first.
				UserManager.getInstance().setFeedback(mEditId.getText().toString().trim());
				RequestEvent event = new RequestEvent(EventCode.mainfeedback,
						URLLoadingState.FULL_LOADING);
				DispatchEvent(event);
			}
		});
		
	}
	@InjectEvent(EventCode.mainfeedbackUI)
	public void mainfeedbackUI(BaseEvent event){
		S_OuterUser sData = UserManager.getInstance().getOwnerUser();
		// On failure nothing is shown and the screen stays open.
		if(sData.success){
			showToast("谢谢你的宝贵意见");
			onBackPressed();
		}
	}


}
