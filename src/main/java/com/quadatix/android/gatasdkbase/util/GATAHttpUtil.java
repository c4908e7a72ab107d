package com.quadatix.android.gatasdkbase.util;

import com.quadatix.android.http.HCKHttpClient;
import com.quadatix.android.http.HCKHttpResponseHandler;
import com.quadatix.android.http.RequestParams;

/**
 * http请求工具类
 */
public class GATAHttpUtil {

	private static final HCKHttpClient client = new HCKHttpClient();

	public static void get(String url, RequestParams params, HCKHttpResponseHandler handler) {
		client.get(url, params, handler);
	}

	public static void put(String url, RequestParams params, HCKHttpResponseHandler handler) {
		client.put(url, params, handler);
	}

	public static void post(String url, RequestParams params, HCKHttpResponseHandler handler) {
		client.post(url, params, handler);
	}
}
