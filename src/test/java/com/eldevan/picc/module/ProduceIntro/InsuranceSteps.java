package com.eldevan.picc.module.ProduceIntro;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import app.health.UserManager;

import com.eldevan.picc.AppTestSupport;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Steps the insurance tests share: screens opened as the app opens them, and the server's view. */
public final class InsuranceSteps
{
	/** ID numbers with valid check characters (sex from the 17th digit). */
	public static final String MAN_1990 = "110101199003071233", WOMAN_1990 = "110101199003071241",
			BOY_2016 = "110101201601011353", MAN_1950 = "110101195001011116", WOMAN_1970 = "110101197001012222";

	private InsuranceSteps()
	{
	}

	/** Starts cls with the intent the app would use, keeping its controller for pause/stop/restart. */
	public static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent)
	{
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		AppTestSupport.settle();
		return c;
	}

	/** The screen `from` just opened: `from` leaves the front (stops), the started one runs. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> expected)
	{
		Intent next = AppTestSupport.started(expected);
		from.pause().stop();
		return start(expected, next);
	}

	/** Back to a stopped screen (restart runs its reload). */
	public static void back(ActivityController<?> c)
	{
		c.restart().start().resume();
		AppTestSupport.settle();
	}

	public static void clickItem(AdapterView<?> list, int position)
	{
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppTestSupport.settle();
	}

	public static String sid()
	{
		return UserManager.getInstance().getUserData() == null ? "" : UserManager.getInstance().getUserData().sid;
	}

	/** GET (query "k=v&…") or POST (form) on the backend replacement, as the logged-in user. */
	public static JSONObject server(String method, String path, String... keyValues) throws Exception
	{
		StringBuilder form = new StringBuilder("sid=" + sid());
		for (int i = 0; i < keyValues.length; i += 2)
			form.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		boolean get = method.equals("GET");
		return new JSONObject(AppTestSupport.request(get ? path + "?" + form : path, get ? null : form.toString()));
	}

	/** The logged-in user's insured persons as the server holds them. */
	public static JSONArray persons() throws Exception
	{
		return server("GET", "/tc/insured/getInsuredPersonList").getJSONObject("attributes").getJSONArray("insuredPersons");
	}

	/** Adds an insured person on the server (industry 101 = office staff, job class 1 unless given). */
	public static void addPerson(String name, String idNumber, int industry, int jobType, boolean isDefault) throws Exception
	{
		JSONObject r = server("POST", "/tc/insured/updateInsuredPerson", "insuredPersonId", "", "name", name, "documentType", "1",
				"documentNumber", idNumber, "sex", "1", "industryCategoryId", "" + industry, "occupationCategoryId", "1",
				"jobTypeId", "" + jobType, "phoneNumber", "13912345678", "contactAddress", "北京", "isdefault", isDefault ? "1" : "0");
		assertEquals(true, r.getBoolean("success"));
	}

	/** The logged-in user's insurance orders as the server holds them. */
	public static JSONArray orders() throws Exception
	{
		return server("GET", "/tc/trade/getPayOrderList").getJSONObject("attributes").getJSONArray("orders");
	}
}
