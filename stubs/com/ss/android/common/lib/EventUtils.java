/*
 * Stand-in for the Toutiao applog SDK's conversion events (the SDK is not part of the project):
 * each event is recorded in TeaAgent.events.
 */
package com.ss.android.common.lib;

import com.ss.android.common.applog.TeaAgent;

public class EventUtils {

	public static void setRegister(String method, boolean isSuccess) {
		TeaAgent.events.add("register:" + method + "," + isSuccess);
	}

	public static void setLogin(String method, boolean isSuccess) {
		TeaAgent.events.add("login:" + method + "," + isSuccess);
	}

	public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
			String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
		TeaAgent.events.add("purchase:" + contentName + "," + contentId + "," + contentNumber + "," + currency + ","
				+ currencyAmount + "," + isSuccess);
	}
}
