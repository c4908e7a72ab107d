package com.welbetec.dallerio.base.android.utils;

import android.os.Bundle;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.lib.http.GaeaHttpUtil;
import com.welbetec.dallerio.lib.http.IHttpResultListener;
import com.welbetec.dallerio.lib.util.MD5Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;

/**
 * 网络请求工具类：参数签名，后台线程请求，结果在该线程回调
 */
public class DalleRioNetUtil {

	/**
	 * 参数加上签名，拼成请求内容
	 */
	public static String signParams(Map<String, String> params) {
		return GaeaHttpUtil.encodeUrl(MD5Util.getMD5Param(params, DalleRio.CLIENT_KEY));
	}

	public static void asyncRequest(String url, Bundle params, String method, IHttpResultListener listener) {
		asyncRequest(url, GaeaHttpUtil.encodeUrl(params), method, listener);
	}

	public static void asyncRequest(final String url, final String params, final String method,
			final IHttpResultListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					listener.onComplete(GaeaHttpUtil.openUrl(url, method, params));
				} catch (MalformedURLException e) {
					listener.onMalformedURLException(e);
				} catch (FileNotFoundException e) {
					listener.onFileNotFoundException(e);
				} catch (IOException e) {
					listener.onIOException(e);
				}
			}
		}.start();
	}
}
