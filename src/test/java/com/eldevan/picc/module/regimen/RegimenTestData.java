package com.eldevan.picc.module.regimen;

import static com.eldevan.picc.AppTestSupport.follow;
import static com.eldevan.picc.AppTestSupport.settle;
import static com.eldevan.picc.AppTestSupport.startApp;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.adapter.FragmentListAdapter;
import app.health.UserManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.R;
import com.eldevan.picc.module.homePage.MainActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.shadows.ShadowToast;

/** The way in from the health home's shortcuts, the list rows shown, and what the server holds. */
public final class RegimenTestData
{
	private RegimenTestData()
	{
	}

	/** Starts the program and taps the health home's shortcut with this id; returns the screen it opened. */
	public static Object fromHome(int shortcut) throws Exception
	{
		MainActivity home = startApp();
		View health = ((FragmentListAdapter) ((ViewPager) home.findViewById(R.id.main_viewpager)).getAdapter()).getItem(0).getView();
		health.findViewById(shortcut).performClick();
		settle();
		return follow();
	}

	/** The data rows of a list (header and footer rows left out). */
	@SuppressWarnings("unchecked")
	public static <T> List<T> rows(AdapterView<?> list, Class<T> type)
	{
		List<T> out = new ArrayList<T>();
		for (int i = 0; i < list.getCount(); i++)
			if (type.isInstance(list.getItemAtPosition(i)))
				out.add((T) list.getItemAtPosition(i));
		return out;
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
		HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.API_BASE_URL + path).openConnection();
		if (form != null)
		{
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes("UTF-8"));
		}
		InputStream in = c.getInputStream();
		try
		{
			return new JSONTokener(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).nextValue();
		}
		finally
		{
			in.close();
		}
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

	/** The text of the app's last toast. */
	public static String toast()
	{
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.title_tv)).getText().toString();
	}
}
