/*
 * A single screen that handles both account registration and password reset, chosen by mIntentID:
 * 1 takes the ForgetPassWord path and 2 the MainRigester path. The phone, code and password fields
 * feed three text watchers, which enable the submit button only while all three are non-empty. The
 * send button checks the number, starts a resend countdown and dispatches CheckMobile.
 * CheckMobileUI then decides from the reply whether to request a code or show a toast. Submit
 * stores the hashed password, code and mobile in the shared UserManager singleton and dispatches
 * the request for the current mode; the register reply triggers MainLogin, whose reply closes this
 * and the login screen.
 */
package com.eldevan.picc.module.login;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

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
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.widget.ClearEditText;

@InjectView(R.layout.layout_register)
public class MainRegister extends BaseControl {

	@InjectView(R.id.input_phonenum)
	private ClearEditText input_phonenum;
	@InjectView(R.id.validation_num)
	private ClearEditText validation_num;
	@InjectView(R.id.logining)
	Button mSumbmit;
	@InjectView(R.id.text_time)
	Button time;
	@InjectView(R.id.send_validation)
	Button btn_send;
	@InjectView(R.id.input_pass)
	ClearEditText input_pass;
	/**
	 * Latest text of the three inputs, copied in by the text watchers; each stays null until its
	 * field is first edited, and TextUtils.isEmpty counts that as empty.
	 */
	String mPhoneNum, mPassWord, mCode;
	/**
	 * Countdown for the resend button; a new one is created on each send and cancelled in
	 * onDestroy.
	 */
	MyCount mc;
	
	/**
	 * Lets CheckMobileUI act only once per send cycle: it is cleared on the first reply and set
	 * back to true when the countdown finishes, or when the screen restarts or stops.
	 */
	private boolean isCode = true;

	@Override
	protected void onInitEvent() {

	}

	@Override
	protected void onRequest() {

	}

	@Override
	protected void onInitUI() {
		setTitle(UserManager.getInstance().getModel());
		// The screen starts with the countdown label hidden and the send button showing.
		time.setVisibility(View.GONE);
		btn_send.setVisibility(View.VISIBLE);

		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mPhoneNum is filled only by the phone field's watcher, so it is still null here
				// if the field was never edited.
				if(StringUtil.isBlank(mPhoneNum)){
					showToast("请输入正确电话号码");
					return;
				}
				
				boolean IsCorrectPhone = StringUtil.isPhoneNumber(mPhoneNum);
				if (!IsCorrectPhone) {
					showToast("手机号码有问题呦，重新填写下吧");
					return;
				}
				// Swapping the send button for the countdown label, and disabling it, stops a
				// second tap from starting another timer while one is running.
				time.setVisibility(View.VISIBLE);
				btn_send.setEnabled(false);
				btn_send.setVisibility(View.GONE);

				// 61000 ms with 1000 ms ticks: the first tick comes just under 61000 ms, so 60xxx
				// / 1000 shows 60, and the label counts down from about 60 to 1.
				mc = new MyCount(61000, 1000);
				mc.start();

				// The trimmed number goes into UserManager before CheckMobile is dispatched; the
				// reply arrives in CheckMobileUI.
				UserManager.getInstance().setMobile(mPhoneNum.trim());
				RequestEvent event = new RequestEvent(EventCode.CheckMobile,
						URLLoadingState.NO_SHOW);
				DispatchEvent(event);
			}
		});
		initButtonShow();

	}

	private void closePreActivity() {
		AppManager.getAppManager().finishActivity(MainLogin.class);
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * 判断点击按钮的显示
	 * */
	private void initButtonShow() {
		// The three watchers differ only in which field they copy, and each re-checks all three.
		// Example: phone and password filled with the code empty gives img43, light green text and
		// a disabled button.
		input_phonenum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				mPhoneNum = s.toString();
				if (TextUtils.isEmpty(mPhoneNum) || TextUtils.isEmpty(mPassWord)
						|| TextUtils.isEmpty(mCode)) {
					mSumbmit.setBackgroundResource(R.drawable.img43);
					mSumbmit.setTextColor(getResources().getColor(
							R.color.lightgreen));
					mSumbmit.setEnabled(false);
				} else {
					mSumbmit.setBackgroundResource(R.drawable.img44);
					mSumbmit.setTextColor(getResources()
							.getColor(R.color.white));
					mSumbmit.setEnabled(true);
				}
			}
		});

		validation_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				mCode = s.toString();
				if (TextUtils.isEmpty(mPhoneNum) || TextUtils.isEmpty(mPassWord)
						|| TextUtils.isEmpty(mCode)) {
					mSumbmit.setBackgroundResource(R.drawable.img43);
					mSumbmit.setTextColor(getResources().getColor(
							R.color.lightgreen));
					mSumbmit.setEnabled(false);
				} else {
					mSumbmit.setBackgroundResource(R.drawable.img44);
					mSumbmit.setTextColor(getResources()
							.getColor(R.color.white));
					mSumbmit.setEnabled(true);
				}

			}
		});

		input_pass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mPassWord = s.toString();
				if (TextUtils.isEmpty(mPhoneNum) || TextUtils.isEmpty(mPassWord)
						|| TextUtils.isEmpty(mCode)) {
					mSumbmit.setBackgroundResource(R.drawable.img43);
					mSumbmit.setTextColor(getResources().getColor(
							R.color.lightgreen));
					mSumbmit.setEnabled(false);
				} else {
					mSumbmit.setBackgroundResource(R.drawable.img44);
					mSumbmit.setTextColor(getResources()
							.getColor(R.color.white));
					mSumbmit.setEnabled(true);
				}
			}
		});
		// Checks run in order and the first failure shows its toast and stops, so a blank code is
		// reported before a short password.
		mSumbmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (TextUtils.isEmpty(mPhoneNum)) {
					showToast("请输入账号");
				} else if (!StringUtil.isPhoneNumber(mPhoneNum)) {
					showToast("手机号码有问题呦，重新填写下吧");
				} else if (TextUtils.isEmpty(mCode)) {
					showToast("请输入验证码");
				}else if (mCode.length() != 6) {
					showToast("请输入6位验证码");
				} else if (TextUtils.isEmpty(mPassWord)) {
					showToast("请输入密码");
				} else if (input_pass.length() < 8) {
					showToast("请输入8-16位密码");
				} else {

					// Only the SHA-256 hex of the trimmed password is stored, never the plain
					// text.
					UserManager.getInstance().setPassword(
							StringUtil.sha256Hex(mPassWord.trim()));

					UserManager.getInstance().setVerifyCode(mCode.trim());
					UserManager.getInstance().setMobile(mPhoneNum.trim());
					
					// Any mIntentID other than 1 or 2 passes validation but dispatches nothing.
					if(mIntentID == 1){
						RequestEvent event = new RequestEvent(
								EventCode.ForgetPassWord,
								URLLoadingState.FULL_LOADING);
						DispatchEvent(event);
					}else if(mIntentID == 2){
						RequestEvent event = new RequestEvent(
								EventCode.MainRigester,
								URLLoadingState.FULL_LOADING);
						DispatchEvent(event);
					}
				}
			}
		});
		
	}
	
	@InjectEvent(EventCode.CheckMobileUI)
	public void CheckMobileUI(BaseEvent event) {
		S_OuterUser rel = UserManager.getInstance().getRegisteredUser();

		// A reply without attributes counts as not registered. mode 1 + registered requests
		// ResetPassWordCode; mode 2 + registered shows a toast; mode 1 + unregistered shows a
		// toast; mode 2 + unregistered requests GetcerCode.
		boolean mRel = rel.attributes != null ? rel.attributes.result : false;
		if (isCode) {
			isCode = false;
			if (mRel) {
				if(mIntentID == 1){
					RequestEvent rEvent = new RequestEvent(EventCode.ResetPassWordCode,
							URLLoadingState.NO_SHOW);
					DispatchEvent(rEvent);
				}
				else if(mIntentID == 2){
					showToast("手机号码已被注册，请核对！");
				}
			} else {
				if(mIntentID == 1){
					showToast("手机号码不存在，请核对！");
				}
				else if(mIntentID == 2){
					RequestEvent rEvent = new RequestEvent(EventCode.GetcerCode,
							URLLoadingState.NO_SHOW);
					DispatchEvent(rEvent);
				}
			}
		}
	}
	
	@InjectEvent(EventCode.ForgetPassWordUI)
	public void ForgetPassWordUI(BaseEvent event) {
		// The reset reply is read from getRelativeUser; on success the screen finishes itself, and
		// on failure it stays open.
		S_OuterUser rel = UserManager.getInstance().getRelativeUser();

		if (rel.success) {
			showToast("修改成功");
			AppManager.getAppManager().finishActivity(this);

		} else {
			showToast("修改失败");
		}
	}
	
	@InjectEvent(EventCode.GetcerCodeUI)
	public void GetcerCodeUI(BaseEvent event) {
		// 获取验证码
		S_OuterUser cerCodeInfo = UserManager.getInstance().getPatientUser();
		if (cerCodeInfo != null){

		}
	}
	@InjectEvent(EventCode.MainRigesterUI)
	public void MainRigestered(BaseEvent event){
		S_OuterUser user = UserManager.getInstance().getDoctorUser();
		
		if (user.success) {
			
			// On success the registration is tracked with the returned uid before MainLogin is
			// dispatched; the login reply lands in loadData.
			StatisticsManager.getInstance().trackUser(Statistical.STATISTICAL_REG.getValue(), user.attributes.uid);
			
			RequestEvent rEvent = new RequestEvent(EventCode.MainLogin,
					URLLoadingState.FULL_LOADING);
			DispatchEvent(rEvent);
		} else {
			// On failure the server's messageDesc is shown as is.
			showToast(user.messageDesc);
		}
	}
	@InjectEvent(EventCode.ResetPassWordCodeUI)
	public void ResetPassWordCodeUI(BaseEvent event){
		S_OuterUser cerCodeInfo = UserManager.getInstance().getFriendUser();
		if (cerCodeInfo != null) {
			
		}
	}

	/**
	 * Drives the resend countdown: it keeps the send button hidden while ticking and restores it
	 * when done.
	 */
	class MyCount extends CountDownTimer {

		@Override
		public void onFinish() {
			time.setVisibility(View.GONE);
			btn_send.setEnabled(true);
			// Clearing isCode here is what lets the next send's CheckMobileUI reply be handled.
			isCode = true;
			btn_send.setVisibility(View.VISIBLE);
			// Alpha 255 puts the button background back at full opacity.
			btn_send.getBackground().setAlpha(255);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Visibility and enabled state are set again on every tick, so the button stays hidden
			// for the whole countdown.
			time.setVisibility(View.VISIBLE);
			btn_send.setVisibility(View.GONE);
			btn_send.setEnabled(false);
			// Integer division truncates: 45500 ms left shows "45".
			String text = (millisUntilFinished / 1000) + "s后重发";
			time.setText(text);
		}

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
	}
	
	@InjectEvent(EventCode.MainLoginUI)
	public void loadData(BaseEvent event) {
		S_OuterUser rel = UserManager.getInstance().getLoginUser();
		if (!rel.success) {
			showToast("很抱歉，您未注册成功，请稍后重试");
		} else {
			// Successful login finishes both MainLogin and this screen.
			closePreActivity();
		}	
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		isCode=true;
	}
	@Override
	protected void onStop() {
		super.onStop();
		// setText("") fires the watchers, which reset mPhoneNum, mCode and mPassWord to empty and
		// disable submit.
		input_phonenum.setText("");
		validation_num.setText("");
		input_pass.setText("");
		isCode=true;
	}
	@Override
	protected void onDestroy() {
		// Cancelling the timer stops onTick and onFinish from touching this screen's views after
		// it is destroyed.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}
}
