/*
 * Stand-in for the Toutiao applog SDK's config builder (the SDK is not part of the project):
 * keeps the app name, channel and app id the Gaea SDK hands to TeaAgent.init.
 */
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfigBuilder {
	String appName;
	String channel;
	String aid;

	public static TeaConfigBuilder create(Context context) {
		return new TeaConfigBuilder();
	}

	public TeaConfigBuilder setAppName(String appName) {
		this.appName = appName;
		return this;
	}

	public TeaConfigBuilder setChannel(String channel) {
		this.channel = channel;
		return this;
	}

	public TeaConfigBuilder setAid(String aid) {
		this.aid = aid;
		return this;
	}

	public TeaConfigBuilder createTeaConfig() {
		return this;
	}
}
