package com.eldevan.picc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import app.health.UserManager;

import cn.jpush.android.api.JPushInterface;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.EventManager;
import com.eldevan.picc.manager.ThreadPool;
import com.eldevan.picc.module.homePage.MainActivity;
import com.eldevan.picc.module.login.MainLogin;
import com.eldevan.picc.module.ui.SplashActivity;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.SmsGateway;

/**
 * Shared test support: {@code @Rule public AppTestSupport app = new AppTestSupport();} in a Robolectric
 * test starts the backend replacement once per JVM (loopback, free port), points AppConfig at it and
 * clears the app's process-wide singletons, so that each test's fresh Application starts the app clean.
 */
public class AppTestSupport extends ExternalResource
{
	public static final String PASSWORD = "12345678";

	private static BackendServer server;
	private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<Activity, ActivityController<?>>();
	private static int mobiles = new Random().nextInt(90000000);

	/** static fields that hold one process's app state: class name, field names */
	private static final String[][] SINGLETONS = {
		{ "com.eldevan.picc.utility.ContextUtil", "instance", "context" },
		{ "com.eldevan.picc.manager.EventManager", "_instance" },
		{ "com.eldevan.picc.manager.AppManager", "instance", "activityStack", "context" },
		{ "com.eldevan.picc.utility.ImageLoadHelper", "instance" },
		{ "com.eldevan.picc.utility.WebViewHelper", "instance" },
		{ "com.eldevan.picc.utility.ToastUtil", "toast", "lastMessage" },
		{ "com.eldevan.picc.manager.PhoneInfo", "instance" },
		{ "app.health.UserManager", "instance" }, { "app.health.StatisticsManager", "instance" },
		{ "app.health.HealthManager", "instance" }, { "app.health.OrderManager", "instance" },
		{ "app.health.HealthController", "instance" }, { "app.health.HealthRepository", "instance" },
		{ "app.health.HealthCheckRepo", "instance" }, { "app.health.DiseaseManager", "instance" },
		{ "app.health.SearchHistoryManager", "instance" }, { "app.health.HealthInfoRepo", "instance" },
		{ "app.health.DietPlanManager", "instance" }, { "app.health.WorkCodeRepository", "instance" },
	};

	@Override
	protected void before() throws Exception
	{
		reset();
	}

	@Override
	protected void after()
	{
		settle();
	}

	/** The running backend replacement (started on first use). */
	public static synchronized BackendServer server()
	{
		if (server == null)
			server = BackendServer.start(0);
		return server;
	}

	/** Clears the app's singletons and points the app at the server; call before any screen starts. */
	public static void reset() throws Exception
	{
		AppConfig.setServerRoot(server().getRoot());
		for (String[] s : SINGLETONS)
			for (int i = 1; i < s.length; i++)
				setStatic(s[0], s[i], null);
		setStatic("com.eldevan.picc.module.JPush.JpushActivity", "isForeground", false);
		setStatic("payment.PaymentRequester", "sPays", false);
		Field shown = JPushInterface.class.getDeclaredField("sShown");
		shown.setAccessible(true);
		((List) shown.get(null)).clear();
		if (ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().destroy();
	}

	private static void setStatic(String cls, String name, Object value) throws Exception
	{
		Field f = Class.forName(cls, false, AppTestSupport.class.getClassLoader()).getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * Runs the main looper (without moving its clock) and waits while the app's background work
	 * (request pool, image loads, the app's own threads) is busy, until quiet (at most 10 s).
	 */
	public static void settle()
	{
		long end = System.currentTimeMillis() + 10000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idle();
			quiet = busy() ? 0 : quiet + 1;
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the main looper's clock on by ms (timers, delayed posts), then settles. */
	public static void advance(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		settle();
	}

	/** Settles until done holds, for work that settle can't see (the app's timers, its AsyncTasks); at most 10 s. */
	public static void settleUntil(BooleanSupplier done)
	{
		long end = System.currentTimeMillis() + 10000;
		settle();
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
		{
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				return;
			}
			settle();
		}
	}

	private static boolean busy()
	{
		try
		{
			Field queue = ThreadPool.class.getDeclaredField("taskQueue");
			queue.setAccessible(true);
			List q = (List) queue.get(ThreadPool.getInstance());
			synchronized (q)
			{
				if (!q.isEmpty())
					return true;
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
		{
			if (e.getKey() == Thread.currentThread())
				continue;
			for (StackTraceElement f : e.getValue())
			{
				String c = f.getClassName();
				if ((c.startsWith("com.eldevan.picc.") || c.startsWith("app.") || c.startsWith("com.nostra13.")
						|| c.startsWith("com.lidroid.") || c.startsWith("payment.")) && !c.endsWith("ThreadPool$Worker"))
					return true;
			}
		}
		return false;
	}

	/** Starts the activity as the system would (create, start, resume, visible) and settles. */
	public static <T extends Activity> T launch(Class<T> cls, Intent extras)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		if (extras != null)
			intent.putExtras(extras);
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		CONTROLLERS.put(c.setup().get(), c);
		settle();
		return c.get();
	}

	public static <T extends Activity> T launch(Class<T> cls)
	{
		return launch(cls, null);
	}

	/** The intent of the next activity the app started, or null. */
	public static Intent nextStarted()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The intent of the next activity the app started, which must be cls. */
	public static Intent started(Class<?> cls)
	{
		Intent i = nextStarted();
		assertNotNull("nothing started, expected " + cls.getSimpleName(), i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Launches the next activity the app started (as started, with its intent), or returns null. */
	@SuppressWarnings("unchecked")
	public static Activity follow() throws Exception
	{
		Intent intent = nextStarted();
		if (intent == null)
			return null;
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
		CONTROLLERS.put(c.setup().get(), c);
		settle();
		return c.get();
	}

	/** The controller of a screen launched here (to pause, stop, restart or destroy it). */
	public static ActivityController<?> controller(Activity activity)
	{
		return CONTROLLERS.get(activity);
	}

	/** Starts the program at its launcher and goes to the home as a first start does: splash, guide, its start button. */
	public static MainActivity startApp() throws Exception
	{
		launch(SplashActivity.class);
		Activity guide = follow();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		settle();
		click(pages, "立即体验");
		return (MainActivity) follow();
	}

	/** A mobile number no test has used in this JVM. */
	public static synchronized String newMobile()
	{
		return String.format("139%08d", mobiles++ % 100000000);
	}

	/**
	 * Registers a fresh mobile with the code the SMS stand-in received and logs it in, through
	 * UserManager's events as the register screen drives them. Opens the login screen when no screen is
	 * open (requests complete only with a screen on top). Returns the mobile.
	 */
	public static String loginFreshUser()
	{
		if (AppManager.getAppManager().currentActivity() == null)
			launch(MainLogin.class);
		String mobile = newMobile();
		UserManager users = UserManager.getInstance();
		users.setMobile(mobile);
		dispatch(EventCode.GetcerCode);
		String code = SmsGateway.lastCode(mobile);
		assertNotNull("no SMS code for " + mobile, code);
		users.setPassword(StringUtil.sha256Hex(PASSWORD));
		users.setVerifyCode(code);
		users.setMobile(mobile);
		dispatch(EventCode.MainRigester);
		dispatch(EventCode.MainLogin);
		assertNotNull("login failed for " + mobile, users.getUserData() == null ? null : users.getUserData().sid);
		return mobile;
	}

	/** Sends a request event as a screen does (no loading view) and settles. */
	public static void dispatch(EventCode code)
	{
		dispatch(code, 0);
	}

	public static void dispatch(EventCode code, int type)
	{
		EventManager.getInstance().DispatchEvent(new RequestEvent(code, type, URLLoadingState.NO_SHOW));
		settle();
	}

	/** The backend replacement's reply to a GET of path, or to a form POST when form is given. */
	public static String request(String path, String form) throws IOException
	{
		HttpURLConnection c = (HttpURLConnection) new URL(server().getRoot() + path).openConnection();
		if (form != null)
		{
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8"))
		{
			return s.useDelimiter("\\A").next();
		}
	}

	/** The fragment at index of the activity's pager with this id. */
	public static Fragment fragment(Activity a, int pager, int index)
	{
		return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(pager)).getAdapter()).getItem(index);
	}

	/** The view of the home's tab index (0 health … 4 me). */
	public static View tab(MainActivity home, int index)
	{
		return fragment(home, R.id.main_viewpager, index).getView();
	}

	/** The texts of the shown TextViews under root, in layout order. */
	public static List<String> texts(View root)
	{
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out)
	{
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	public static List<String> texts(Activity a)
	{
		return texts(a.getWindow().getDecorView());
	}

	public static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id)
	{
		return text(a.getWindow().getDecorView(), id);
	}

	/** The text of the last toast: the app's own toast view, or a plain one; null when none was shown. */
	public static String toast()
	{
		Toast t = ShadowToast.getLatestToast();
		if (t == null)
			return null;
		View title = t.getView() == null ? null : t.getView().findViewById(R.id.title_tv);
		return title != null ? ((TextView) title).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** The data rows of a list (header and footer rows left out). */
	@SuppressWarnings("unchecked")
	public static <T> List<T> rows(AdapterView<?> list, Class<T> type)
	{
		List<T> out = new ArrayList<T>();
		Adapter rows = list.getAdapter();
		for (int i = 0; rows != null && i < rows.getCount(); i++)
			if (type.isInstance(rows.getItem(i)))
				out.add((T) rows.getItem(i));
		return out;
	}

	/** The first shown TextView under root whose text contains text, or null. */
	public static TextView find(View root, String text)
	{
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				TextView t = find(((ViewGroup) root).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	/**
	 * Clicks the shown text as a finger would: its nearest clickable parent, or the list row holding it;
	 * then settles. Fails when the text isn't shown.
	 */
	public static void click(View root, String text)
	{
		View v = find(root, text);
		assertNotNull("not shown: " + text, v);
		while (!v.isClickable() && v.getParent() instanceof View)
		{
			if (v.getParent() instanceof AdapterView)
			{
				AdapterView list = (AdapterView) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				settle();
				return;
			}
			v = (View) v.getParent();
		}
		v.performClick();
		settle();
	}

	public static void click(Activity a, String text)
	{
		click(a.getWindow().getDecorView(), text);
	}

	/** Clicks the views with these ids under root in order, then settles. */
	public static void click(View root, int... ids)
	{
		for (int id : ids)
			root.findViewById(id).performClick();
		settle();
	}

	public static void click(Activity a, int... ids)
	{
		click(a.getWindow().getDecorView(), ids);
	}

	/** Presses "确定" (the positive button) on the app's last dialog, then settles. */
	public static void confirm()
	{
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", d);
		d.findViewById(R.id.positiveButton).performClick();
		settle();
	}

	public static void type(Activity a, int id, String text)
	{
		((TextView) a.findViewById(id)).setText(text);
	}
}
