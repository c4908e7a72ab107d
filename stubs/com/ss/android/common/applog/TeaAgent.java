package com.ss.android.common.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Toutiao applog SDK's agent (the SDK is not part of the project): keeps the
 * config it was started with and records each session call in {@link #events}.
 */
public class TeaAgent {
	public static TeaConfigBuilder config;
	public static boolean debug;
	public static final List<String> events = new ArrayList<String>();

	public static void init(TeaConfigBuilder teaConfig) {
		config = teaConfig;
		events.add("init:" + teaConfig.appName + "," + teaConfig.channel + "," + teaConfig.aid);
	}

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void onResume(Context context) {
		events.add("resume:" + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		events.add("pause:" + context.getClass().getSimpleName());
	}
}
