/*
 * Checks login, register, forgot-password and change-password against the test server under
 * Robolectric. SmsGateway supplies the verification codes. Each flow types into the screen,
 * presses its button and reads the toast, then confirms the result through UserManager or a later
 * login. open() and back() move screens through pause, stop and restart, as the system does when
 * one screen covers another. A plain test pins down which mobiles StringUtil.isPhoneNumber
 * accepts. A final test checks that the session survives a reset of the app.
 */
package com.eldevan.picc.module.login;

import static com.eldevan.picc.AppTestSupport.PASSWORD;
import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.controller;
import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.launch;
import static com.eldevan.picc.AppTestSupport.loginFreshUser;
import static com.eldevan.picc.AppTestSupport.newMobile;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.startApp;
import static com.eldevan.picc.AppTestSupport.tab;
import static com.eldevan.picc.AppTestSupport.text;
import static com.eldevan.picc.AppTestSupport.texts;
import static com.eldevan.picc.AppTestSupport.toast;
import static com.eldevan.picc.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.health.UserManager;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.R;
import com.eldevan.picc.module.homePage.MainActivity;
import com.eldevan.picc.utility.StringUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SmsGateway;

/** Log in, register, forgot and change password, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
	@Rule
	public AppTestSupport app = new AppTestSupport();

	/**
	 * Fills both fields and presses the button; callers read the toast straight after, since the
	 * login answer is expected by then.
	 */
	static void login(Activity login, String mobile, String password)
	{
		type(login, R.id.input_phonenum, mobile);
		type(login, R.id.input_pass, password);
		click(login, R.id.logining);
	}

	@Test
	public void loginFromTheMeTabChecksTheMobileThenThePassword() throws Exception
	{
		MainActivity home = startApp();
		View me = tab(home, 4);
		click(me, "登录 / 注册");
		Activity login = follow();
		assertTrue(login instanceof MainLogin);

		type(login, R.id.input_pass, PASSWORD);
		// With only the password typed, the login button stays disabled.
		assertFalse(login.findViewById(R.id.logining).isEnabled());
		// This mobile fails the format check on its second digit, before any server call.
		login(login, "12345678901", PASSWORD);
		assertEquals("手机号码有问题呦，重新填写下吧", toast());
		login(login, newMobile(), PASSWORD);
		assertEquals("用户不存在，请先注册", toast());
		login(login, "13800138000", "87654321");
		assertEquals("密码错误", toast());
		// None of the three refused logins leaves user data behind.
		assertNull(UserManager.getInstance().getUserData());

		login(login, "13800138000", PASSWORD);
		assertEquals("登录成功！", toast());
		assertTrue(login.isFinishing());
		controller(home).pause().stop().restart().start().resume();
		settle();
		assertTrue(texts(me).contains("体验用户"));
		assertFalse(texts(me).contains("登录 / 注册"));
	}

	@Test
	public void registerWithTheSmsCodeLogsInAndTheSamePasswordLogsInLater() throws Exception
	{
		Activity login = launch(MainLogin.class);
		click(login, "手机快速注册");
		Activity register = open(login);
		assertEquals("注册", text(register, R.id.title));

		String mobile = newMobile();
		type(register, R.id.input_phonenum, mobile);
		click(register, R.id.send_validation);
		String code = SmsGateway.lastCode(mobile);
		// Builds a wrong code by changing the sixth character: "123456" becomes "123450" and
		// "123450" becomes "123451". The result always differs from the real code, which must be
		// at least six characters long.
		String wrong = code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0');
		type(register, R.id.validation_num, wrong);
		type(register, R.id.input_pass, PASSWORD);
		click(register, R.id.logining);
		assertEquals("验证码错误", toast());
		assertNull(UserManager.getInstance().getUserData());

		type(register, R.id.validation_num, code);
		click(register, R.id.logining);
		assertEquals(mobile, UserManager.getInstance().getUserData().mobile);
		assertTrue(register.isFinishing());
		// A successful register finishes both the register screen and the login screen beneath it.
		assertTrue(login.isFinishing());

		// the password typed at register is sent the same way by the login screen
		Activity again = launch(MainLogin.class);
		login(again, mobile, PASSWORD);
		assertEquals("登录成功！", toast());

		// the same mobile can't register twice
		Activity second = launch(MainRegister.class, extra("id", 2));
		type(second, R.id.input_phonenum, mobile);
		click(second, R.id.send_validation);
		assertEquals("手机号码已被注册，请核对！", toast());
	}

	@Test
	public void forgotPasswordSetsANewOneThatLogsIn() throws Exception
	{
		String mobile = loginFreshUser();
		Activity login = launch(MainLogin.class);
		click(login, "忘记密码");
		Activity reset = open(login);
		assertEquals("找回密码", text(reset, R.id.title));
		type(reset, R.id.input_phonenum, mobile);
		click(reset, R.id.send_validation);
		type(reset, R.id.validation_num, SmsGateway.lastCode(mobile));
		type(reset, R.id.input_pass, "87654321");
		click(reset, R.id.logining);
		assertEquals("修改成功", toast());
		assertTrue(reset.isFinishing());

		// The login screen was stopped by open(), so it is brought back before typing into it.
		back(login);
		login(login, mobile, PASSWORD);
		assertEquals("密码错误", toast());
		login(login, mobile, "87654321");
		assertEquals("登录成功！", toast());
	}

	@Test
	public void changePasswordChecksTheOldOneThenLeadsToLogin() throws Exception
	{
		String mobile = loginFreshUser();
		Activity change = launch(ChangePassword.class);
		type(change, R.id.old_pass, "wrong-old");
		type(change, R.id.input_pass, "87654321");
		click(change, R.id.logining);
		assertEquals("原密码错误", toast());

		type(change, R.id.old_pass, PASSWORD);
		click(change, R.id.logining);
		assertEquals("修改成功", toast());
		assertTrue(change.isFinishing());
		// A successful change finishes the screen and leads to the login screen.
		Activity login = follow();
		assertTrue(login instanceof MainLogin);
		login(login, mobile, "87654321");
		assertEquals("登录成功！", toast());
	}

	@Test
	public void mobileValidationTakesElevenDigitsWithAKnownSecondDigit()
	{
		// Accepted mobiles are eleven digits starting 13, 14, 15, 17 or 18. Wrong lengths, second
		// digits 2, 6 or 9, a non-1 first digit, and non-digits are all refused.
		for (String ok : new String[] { "13800138000", "14712345678", "15012345678", "17712345678", "18912345678" })
			assertTrue(ok, StringUtil.isPhoneNumber(ok));
		for (String bad : new String[] { "", "1380013800", "138001380001", "12345678901", "16612345678", "19912345678",
				"23800138000", "1380013800a", "1,800138000" })
			assertFalse(bad, StringUtil.isPhoneNumber(bad));
	}

	@Test
	public void theSessionIsKeptAcrossARestartOfTheApp() throws Exception
	{
		Activity first = launch(MainActivity.class, extra("id", 4));
		String mobile = loginFreshUser();
		String sid = UserManager.getInstance().getUserData().sid;
		controller(first).pause().stop().destroy();

		// After the reset no user is in memory, so the sid seen after the next launch must come
		// from what the app stored.
		AppTestSupport.reset();
		assertNull(UserManager.getInstance().getUserData());
		MainActivity home = launch(MainActivity.class, extra("id", 4));
		assertEquals(sid, UserManager.getInstance().getUserData().sid);
		assertTrue(texts(tab(home, 4)).contains(mobile));
		assertFalse(texts(tab(home, 4)).contains("登录 / 注册"));
	}

	/** Follows the screen that from opened, stopping from as the system does when it is covered. */
	static Activity open(Activity from) throws Exception
	{
		// The covered screen is paused and stopped before following the next one, so a later
		// back() can restart it.
		controller(from).pause().stop();
		return follow();
	}

	/** Brings a covered screen back to the front. */
	static void back(Activity to)
	{
		// Settling after resume lets anything the screen starts on resume finish before the caller
		// checks it.
		controller(to).restart().start().resume();
		settle();
	}

	static Intent extra(String key, int value)
	{
		return new Intent().putExtra(key, value);
	}
}
