package com.eldevan.picc.manager;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;
import java.util.Stack;

/**
 * Stack of the open activities: BaseControl adds each one, back and navigation finish them here.
 */
public class AppManager
{
	/** the application context, set by ContextUtil */
	public static Context context;

	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager()
	{
	}

	public static AppManager getAppManager()
	{
		if (instance == null)
		{
			instance = new AppManager();
			activityStack = new Stack<Activity>();
		}
		return instance;
	}

	public void addActivity(Activity activity)
	{
		activityStack.remove(activity);
		activityStack.add(activity);
	}

	/** the activity on top, or null when none is open */
	public Activity currentActivity()
	{
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	public void finishActivity(Activity activity)
	{
		if (activity != null)
		{
			activityStack.remove(activity);
			if (!activity.isFinishing())
				activity.finish();
		}
	}

	/** finishes every open activity of this class */
	public void finishActivity(Class<?> cls)
	{
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext())
		{
			Activity activity = it.next();
			if (activity.getClass().equals(cls))
			{
				it.remove();
				if (!activity.isFinishing())
					activity.finish();
			}
		}
	}
}
