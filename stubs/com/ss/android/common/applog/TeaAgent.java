/*
 * Stand-in for the Toutiao applog SDK's agent (the SDK is not part of the project): records the
 * start it gets and each session call in {@link #events}.
 */
package com.ss.android.common.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TeaAgent {
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static void init(TeaConfigBuilder teaConfig) {
		events.add("init:" + teaConfig.appName + "," + teaConfig.channel + "," + teaConfig.aid);
	}

	/** The SDK's own log switch; this stand-in logs nothing. */
	public static void setDebug(boolean isDebug) {
	}

	public static void onResume(Context context) {
		events.add("resume:" + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		events.add("pause:" + context.getClass().getSimpleName());
	}
}
