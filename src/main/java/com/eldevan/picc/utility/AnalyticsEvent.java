package com.eldevan.picc.utility;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * The analytics start-up settings (app key, channel, scenario, crash capture).
 */
public class AnalyticsEvent extends MobclickAgent.UMAnalyticsConfig
{
	public AnalyticsEvent(Context context, String appKey, String channel, MobclickAgent.EScenarioType type, boolean crashEnable)
	{
		super(context, appKey, channel, type, crashEnable);
	}
}
