package com.eldevan.picc.module.regimen;

import static com.eldevan.picc.AppTestSupport.click;
import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.loginFreshUser;
import static com.eldevan.picc.AppTestSupport.request;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.startApp;
import static com.eldevan.picc.AppTestSupport.started;
import static com.eldevan.picc.AppTestSupport.tab;
import static com.eldevan.picc.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import app.health.UserManager;

import com.eldevan.picc.R;
import com.eldevan.picc.module.login.WeiboShare.WBShareActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.RuntimeEnvironment;

/** The way in from the health home's shortcuts, taps on list rows, collecting and sharing, and what the server holds. */
public final class RegimenTestData
{
	private RegimenTestData()
	{
	}

	/** Starts the program and taps the health home's shortcut with this id; returns the screen it opened. */
	public static Object fromHome(int shortcut) throws Exception
	{
		tab(startApp(), 0).findViewById(shortcut).performClick();
		settle();
		return follow();
	}

	/** Taps row i of the data rows, as a finger on it would. */
	public static void tapRow(AdapterView<?> list, Class<?> type, int i)
	{
		for (int p = 0; p < list.getCount(); p++)
			if (type.isInstance(list.getItemAtPosition(p)) && i-- == 0)
			{
				list.performItemClick(null, p, 0);
				settle();
				return;
			}
		throw new AssertionError("no row " + i);
	}

	/** The server's answer (object or array) to a GET of path, or to a form POST when form is given. */
	public static Object ask(String path, String form) throws Exception
	{
		return new JSONTokener(request(path, form)).nextValue();
	}

	public static JSONObject get(String path) throws Exception
	{
		return (JSONObject) ask(path, null);
	}

	/** The ids of a knowledge-base page's List, in order. */
	public static List<Integer> ids(Object page) throws Exception
	{
		List<Integer> out = new ArrayList<Integer>();
		JSONArray l = ((JSONObject) page).optJSONArray("List");
		for (int i = 0; l != null && i < l.length(); i++)
			out.add(l.getJSONObject(i).getInt("Id"));
		return out;
	}

	/** The server's counter (1 collect, 2 share) of item id of type tid (1 article, 2 disease/symptom, 3 drug). */
	public static int serverCount(int tid, int id, int counter) throws Exception
	{
		JSONArray stats = get("/tc/health/getStatisticsListByType?type=" + tid + "&beComputedId=" + id).getJSONObject("attributes").getJSONArray("statistics");
		for (int i = 0; i < stats.length(); i++)
			if (stats.getJSONObject(i).getInt("type") == counter)
				return stats.getJSONObject(i).getInt("qty");
		return -1;
	}

	/** Whether the logged-in user has collected item pid of type tid, as the server says. */
	public static boolean collected(int tid, int pid) throws Exception
	{
		return get("/uc/member/getCollect?sid=" + UserManager.getInstance().getUserData().sid + "&pid=" + pid + "&tid=" + tid).getBoolean("success");
	}

	/**
	 * Logs a fresh user in on an item's page, collects the item (type tid) with the page's collect button
	 * and shares it to Weibo from the page's share popup; returns the share screen's intent.
	 */
	public static Intent collectAndShare(Activity page, int tid, int id) throws Exception
	{
		loginFreshUser();
		click(page, R.id.top_search_text);
		assertEquals("收藏成功", toast());
		assertTrue(collected(tid, id));
		page.findViewById(R.id.LL_share_top).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weibo).performClick();
		return started(WBShareActivity.class);
	}
}
