package com.quadatix.android.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步http请求, 请求按提交顺序在一个后台线程执行, 回调也在该线程
 */
public class HCKHttpClient {

	private static final int TIMEOUT = 15000;

	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	public void get(String url, RequestParams params, HCKHttpResponseHandler handler) {
		String query = params == null ? "" : params.toString();
		request("GET", query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query, null, handler);
	}

	public void put(String url, RequestParams params, HCKHttpResponseHandler handler) {
		request("PUT", url, params, handler);
	}

	public void post(String url, RequestParams params, HCKHttpResponseHandler handler) {
		request("POST", url, params, handler);
	}

	private void request(final String method, final String url, final RequestParams params, final HCKHttpResponseHandler handler) {
		executor.execute(new Runnable() {

			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod(method);
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					if (params != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(params.toString().getBytes("UTF-8"));
						out.close();
					}
					int status = conn.getResponseCode();
					boolean ok = status >= 200 && status < 300;
					String content = read(ok ? conn.getInputStream() : conn.getErrorStream());
					if (ok) {
						handler.onSuccess(status, content);
					} else {
						handler.onFailure(new IOException("HTTP " + status), content);
					}
				} catch (Exception e) {
					handler.onFailure(e, null);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
					handler.onFinish(url);
				}
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
