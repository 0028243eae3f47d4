/*
 * Signs a user in with a mobile number and password in two requests. Watchers enable the login
 * button only while both fields hold text. On click, the number must be 11 characters and pass
 * StringUtil.isPhoneNumber, and the password must be at least 6 characters. checkMoblie then
 * stores the SHA-256 hex password and the number on UserManager and dispatches CheckMobile.
 * CheckMobileUI reads the registered-user result and, if the number exists, dispatches MainLogin;
 * upDataUI reads the login result, records the login, empties the health record list and closes
 * the screen. The register and forgot-password links open the same mainregister page, told apart
 * by mode 2 or 1.
 */
package com.eldevan.picc.module.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.health.HealthManager;
import app.health.StatisticsManager;
import app.health.UserManager;

import com.eldevan.picc.Config.Statistical;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.MessageCodes;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;

import java.util.ArrayList;

@InjectView(R.layout.login_layout)
public class MainLogin extends BaseControl {
	@InjectView(R.id.input_phonenum)
	EditText input_name; // 用户名（手机号码）
	@InjectView(R.id.input_pass)
	EditText input_pass; // 密码
	@InjectView(R.id.logining)
	Button login; // 登录
	@InjectView(R.id.phone_login)
	private LinearLayout phone_login; // 注册

	@InjectView(R.id.forgetpass)
	private LinearLayout forgetpass; // forgetpass找回密码

	@InjectView(R.id.top_search_text)
	private Button top_search_text;

	
	/**
	 * Cached field text kept by the watchers; checkMoblie reads these rather than the views.
	 */
	String loginName = null;
	String loginPass = null;
	/**
	 * First stage of login, also rerun by onReload; it passes NO_SHOW, unlike the FULL_LOADING
	 * used for the login request that follows.
	 */
	final void checkMoblie() {
		UserManager.getInstance().setPassword(StringUtil.sha256Hex(loginPass));
		UserManager.getInstance().setMobile(loginName);
		RequestEvent requestEvent = new RequestEvent(EventCode.CheckMobile,
				URLLoadingState.NO_SHOW);
		DispatchEvent(requestEvent);
	}

	/**
	 * Handles EventCode.MainLoginUI, the reply to the MainLogin request dispatched from
	 * CheckMobileUI.
	 */
	@InjectEvent(EventCode.MainLoginUI)
	public void upDataUI(BaseEvent e) {
		S_OuterUser s_outerUser = UserManager.getInstance().getLoginUser();
		
		if (s_outerUser.success) {
			// Tracks the login under the user's uid, then sets the shared logged-in flag.
			StatisticsManager.getInstance().trackUser(Statistical.STATISTICAL_LOGIN.getValue(),s_outerUser.attributes.uid);
		   ContextUtil.getInstance().logined = true;
			showToast("登录成功！");
			onBackPressed();
			AppManager.getAppManager().finishActivity(this);
			// Empties the shared health record list and stores the emptied list back on
			// HealthManager.
			ArrayList recordsList = HealthManager.getInstance().getRecordList();
			recordsList.clear();
			HealthManager.getInstance().setRecordList(recordsList);
			finish();
		} else {
			// Only message code "401" gets feedback, shown as a wrong password; other failures
			// leave the screen as it is.
			if(s_outerUser.messageCode.equals("401")){
				ContextUtil.getInstance().logined = false;
				showToast("密码错误");
			}
		}
	}
	
	@InjectEvent(EventCode.MainLoginNO)
	public void MainLoginNO(BaseEvent e) {
	}

	@InjectEvent(EventCode.CheckMobileUI)
	public void CheckMobileUI(BaseEvent e) {
		S_OuterUser s_outser = UserManager.getInstance()
				.getRegisteredUser();
		// Null attributes do nothing; a true result moves to the login request, and a false result
		// means the number is not registered.
		if (s_outser.attributes != null) {
			
			if (s_outser.attributes.result) {
				RequestEvent requestEvent = new RequestEvent(EventCode.MainLogin,
						URLLoadingState.FULL_LOADING);
				DispatchEvent(requestEvent);
				
			} else {
				showToast("用户不存在，请先注册");
			}
		}
	}

	@Override
	protected void onInitEvent() {

	}

	@Override
	protected void onInitUI() {
		top_search_text.setVisibility(View.GONE);
		login.setEnabled(false);

		phone_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 1: 找回密码
				 * 2: 注册
				 */
				MessageCodes.modeDefault = 2;

				UserManager.getInstance().hasMethodBoxed("注册");

				PageNavigator.startPage(MainLogin.this,
						PageEnum.mainregister, 2);
			}
		});

		input_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// input_name
				loginName = editable.toString();
				// Enabled only when neither cached value is null or empty, whichever field changed
				// last.
				if (TextUtils.isEmpty(loginPass)
						|| TextUtils.isEmpty(loginName)) {
					login.setBackgroundResource(R.drawable.img43);
					login.setTextColor(getResources().getColor(
							R.color.lightgreen));
					login.setEnabled(false);
				} else {
					login.setBackgroundResource(R.drawable.img44);
					login.setTextColor(getResources()
							.getColor(R.color.white));
					login.setEnabled(true);
				}

			}
		});

		input_pass.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				loginPass = editable.toString();
				if (TextUtils.isEmpty(loginPass)
						|| TextUtils.isEmpty(loginName)) {
					login.setBackgroundResource(R.drawable.img43);
					login.setTextColor(getResources().getColor(
							R.color.lightgreen));
					login.setEnabled(false);
				} else {
					login.setBackgroundResource(R.drawable.img44);
					login.setTextColor(getResources()
							.getColor(R.color.white));
					login.setEnabled(true);
				}
			}

		});

		// 登陆
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks stop at the first failure: "1380013800" has 10 characters and fails the
				// length check before isPhoneNumber runs, and a 5-character password fails the
				// length-under-6 check.
				if (TextUtils.isEmpty(input_name.getText())) {
					showToast("请输入账号");
				} else if (loginName.length() != 11) {
					showToast("手机号码有问题呦，重新填写下吧");
				} else if (!StringUtil.isPhoneNumber(loginName)) {
					showToast("手机号码有问题呦，重新填写下吧");
				} else if (TextUtils.isEmpty(input_pass.getText())) {
					showToast("请输入密码");
				}else if (loginPass.length()<6) {
					showToast("请输入8-16位密码");
				}else {
					checkMoblie();
				}
			}
		});
		
		// 找回密码

		forgetpass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 1: 找回密码
				 * 2: 注册
				 */
				MessageCodes.modeDefault = 1;
				
				UserManager.getInstance().hasMethodBoxed("找回密码");
				
				PageNavigator.startPage(MainLogin.this,
						PageEnum.mainregister, 1);
			}
		});
	}

	@Override
	protected void onRequest() {
		// The title is set here rather than in onInitUI.
		super.setTitle("登录");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// setText fires the watchers, so the cached text becomes empty and the login button is
		// disabled again.
		input_pass.setText("");
		input_name.setText("");
	}

	@Override
	public void onReload() {
		super.onReload();
		// Reruns the first login stage with whatever number and password are cached.
		checkMoblie();
	}
}
