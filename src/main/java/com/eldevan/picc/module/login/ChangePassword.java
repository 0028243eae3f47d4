/*
 * Lets a signed-in user replace their password. Two text watchers enable the submit button only
 * while both the current-password and new-password fields hold text. Its click handler checks the
 * input, puts a map with the session id and SHA-256 hex digests of both passwords on UserManager,
 * and dispatches a changepassword request event. The reply arrives in the injected
 * changepasswordUI handler, which reads the result from UserManager and then either closes this
 * screen and opens the main login page or shows the server's message.
 */
package com.eldevan.picc.module.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import app.health.UserManager;

import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;

@InjectView(R.layout.activity_change_password)
public class ChangePassword extends BaseControl {
	@InjectView(R.id.input_pass)
	ClearEditText mPassWord;                //新密码
	@InjectView(R.id.old_pass)
	ClearEditText old_pass;                //原密码
	@InjectView(R.id.logining)
	Button logining;                    //提交
	/**
	 * Latest text of each field, cached by the watchers so each one can test the other field as
	 * well; both start null, which TextUtils.isEmpty treats as empty.
	 */
	String old_passName = null;
	String mPassWordPass = null;
	/**
	 * Runs for EventCode.changepasswordUI; the outcome is read from UserManager's other-user
	 * object, not from the event passed in.
	 */
	@InjectEvent(EventCode.changepasswordUI)
	public void changepasswordUI(BaseEvent e){
		S_OuterUser sO = UserManager.getInstance().getOtherUser();
		if (sO.success) {
			showToast("修改成功");
			// This screen is finished through AppManager first, then the main login page is
			// opened.
			AppManager.getAppManager().finishActivity(this);
			PageNavigator.navigateToPage(this,PageEnum.mainlogin);//跳转
		}else{
			showToast(sO.messageDesc);
		}
	}
	@Override
	protected void onInitEvent() {

	}

	@Override
	protected void onInitUI() {
		// Starts disabled because both fields are empty until the watchers have seen text in each.
		logining.setEnabled(false);
		old_pass.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				old_passName = editable.toString();
				if (TextUtils.isEmpty(mPassWordPass)
						|| TextUtils.isEmpty(old_passName)) {
					// img43 with light green text is the disabled look; img44 with white text,
					// below, is the enabled look.
					logining.setBackgroundResource(R.drawable.img43);
					logining.setTextColor(getResources().getColor(
							R.color.lightgreen));
					logining.setEnabled(false);
				} else {
					logining.setBackgroundResource(R.drawable.img44);
					logining.setTextColor(getResources()
							.getColor(R.color.white));
					logining.setEnabled(true);
				}
			}
		});

		mPassWord.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Same test as the current-password watcher, so the button state depends on both
				// fields whichever one changed last.
				mPassWordPass = editable.toString();
				if (TextUtils.isEmpty(mPassWordPass)
						|| TextUtils.isEmpty(old_passName)) {
					logining.setBackgroundResource(R.drawable.img43);
					logining.setTextColor(getResources().getColor(
							R.color.lightgreen));
					logining.setEnabled(false);
				} else {
					logining.setBackgroundResource(R.drawable.img44);
					logining.setTextColor(getResources()
							.getColor(R.color.white));
					logining.setEnabled(true);
				}
			}
		});

		logining.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks stop at the first failure: blank current password, blank new password,
				// then a trimmed new password under 8 characters, so " abc1234 " trims to 7 and is
				// rejected.
				if (StringUtil.isBlank(old_pass.getText().toString()
						.trim())) {
					showToast("请输入你的当前密码");
				} else if (StringUtil.isBlank(mPassWord.getText().toString()
						.trim())) {
					showToast("请输入密码");
				} else if (mPassWord.getText().toString().trim().length() < 8) {
					showToast("请输入8-16位密码");
				} else {
					Map<String, String> params = new HashMap<>();
					params.put("sid", UserManager.getInstance().getUserData().sid+"");
					// The digests are taken from the text exactly as typed, without trimming.
					params.put("originalPassword", StringUtil.sha256Hex(old_pass.getText().toString()));
					params.put("password", StringUtil.sha256Hex(mPassWord.getText().toString()));
					// The params and the new password digest are both stored on UserManager before
					// the event is dispatched.
					UserManager.getInstance().setRequestParams(params);
					UserManager.getInstance().setPassword(StringUtil.sha256Hex(mPassWord.getText().toString()));
					RequestEvent requestEvent = new RequestEvent(EventCode.changepassword,
							URLLoadingState.FULL_LOADING);
					DispatchEvent(requestEvent);
				}
			}
		});
	}

	@Override
	protected void onRequest() {

	}

}
