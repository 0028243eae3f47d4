package com.eldevan.picc.module.ProduceIntro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import app.health.UserManager;

import com.eldevan.picc.AppTestSupport;
import com.eldevan.picc.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
		Intent next = AppTestSupport.nextStarted();
		assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		from.pause().stop();
		return start(expected, next);
	}

	/** Back to a stopped screen (restart runs its reload). */
	public static void back(ActivityController<?> c)
	{
		c.restart().start().resume();
		AppTestSupport.settle();
	}

	public static void click(Activity a, int id)
	{
		a.findViewById(id).performClick();
		AppTestSupport.settle();
	}

	public static void clickItem(AdapterView<?> list, int position)
	{
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppTestSupport.settle();
	}

	/** Presses "确定" on the shown confirmation dialog. */
	public static void confirm()
	{
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", d);
		d.findViewById(R.id.positiveButton).performClick();
		AppTestSupport.settle();
	}

	/** Text of the last toast (the app's own toast view, or a plain one). */
	public static String toast()
	{
		Toast t = ShadowToast.getLatestToast();
		if (t == null)
			return null;
		if (t.getView() != null && t.getView().findViewById(R.id.title_tv) != null)
			return ((TextView) t.getView().findViewById(R.id.title_tv)).getText().toString();
		return ShadowToast.getTextOfLatestToast();
	}

	public static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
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
		String url = AppTestSupport.server().getRoot() + path;
		HttpURLConnection c = (HttpURLConnection) new URL(method.equals("GET") ? url + "?" + form : url).openConnection();
		if (!method.equals("GET"))
		{
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.getOutputStream().write(form.toString().getBytes("UTF-8"));
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;)
			body.write(b, 0, n);
		return new JSONObject(body.toString("UTF-8"));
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
