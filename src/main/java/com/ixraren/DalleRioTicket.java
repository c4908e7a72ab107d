/*
 * Builds an MD5-signed ticket request from a Bundle, sends it on a background thread, and checks
 * the signature of the reply before handing the result to a listener. A cert hash made from
 * APP_KEY, APP_SECRET and an optional uid is kept in a static field, and both signing and
 * verification read it. The constructor or setUid must therefore run before toJson or the check.
 * sendTicket drives the whole flow: it creates a ticket, serializes it with toJson and posts it
 * through DalleRioUtil.openUrl. It then parses the reply, verifies it against the raw ticket_sdata
 * text that extractTicketSdata cuts out, fills the result fields and calls the listener.
 */
package com.ixraren;

import android.os.Bundle;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class DalleRioTicket {

	private static final String TAG = "DalleRioTicket";
	private static final String APP_KEY = "GAEA";
	private static final String APP_SECRET = "123456";

	/**
	 * These result fields are filled by sendTicket from the reply; when the signature check fails,
	 * code becomes -1 and message a fixed failure text.
	 */
	private int code;
	private String message;
	private String sData;
	private String sign;
	/**
	 * Every instance shares this field and every generateCert call overwrites it, so it holds the
	 * cert of whichever ticket last ran its constructor or setUid.
	 */
	public static String cert;
	private Bundle params;
	/**
	 * It starts empty, so a ticket without setUid signs with the key and secret alone and sends an
	 * empty uid.
	 */
	private String uid = "";

	public DalleRioTicket() {
		generateCert();
	}

	/**
	 * The cert is recomputed here because the uid is part of its hash input; setting the field
	 * alone would leave the old cert in place.
	 */
	public void setUid(String uid) {
		this.uid = uid;
		generateCert();
	}

	public void setParams(Bundle params) {
		this.params = params;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void setMessage(String msg) {
		this.message = msg;
	}

	public String getMessage() {
		return message;
	}

	public void setSData(String sData) {
		this.sData = sData;
	}

	public String getSData() {
		return sData;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSign() {
		return sign;
	}

	/**
	 * The hash input is APP_KEY followed by APP_SECRET, with uid appended only when it is non-null
	 * and non-empty. For uid "42" the input ends in "42"; for "" or null it ends after the secret.
	 */
	private void generateCert() {
		String md5Source = APP_KEY + APP_SECRET;
		if (uid != null && !uid.equals("")) {
			md5Source += uid;
		}
		cert = DalleRioUtil.md5(md5Source);
		Log.i(TAG, "generateCert done");
	}

	/**
	 * 输入一个Bundle,返回一个JSONObject
	 * @param data 输入的参数
	 * @return 返回的JSON对象
	 */
	private JSONObject paramToJsonData(Bundle data) {
		JSONObject jsonData = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		if (data != null) {
			Set<String> keys = data.keySet();
			Iterator<String> it = keys.iterator();
			while (it.hasNext()) {
				String key = it.next();
				try {
					// Values are stored as the Bundle returns them. An entry that JSONObject
					// rejects is printed and skipped, so the other entries still get serialized.
					jsonParams.put(key, data.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			jsonData.put("data", jsonParams);
			jsonData.put("plat", "android");
			jsonData.put("sdk_version", "V8.6.5");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.i(TAG, "bundleToJson: jsonData=" + jsonData.toString());
		return jsonData;
	}

	public String toJson() {
		// The signature is md5(cert + the data object's toString), and that same object goes under
		// ticket_sdata. For example, params {uid:"42", role:"a"} give top-level uid "42", and a
		// ticket_sdata whose data object holds uid and role next to plat "android" and
		// sdk_version.
		JSONObject req = new JSONObject();
		JSONObject jsonData = this.paramToJsonData(this.params);
		try {
			req.put("uid", uid);
			req.put("app_key", APP_KEY);
			req.put("ticket_sign",
					DalleRioUtil.md5(cert + jsonData.toString()));
			Log.i(TAG, "md5 sign data: " + jsonData.toString());
			req.put("ticket_sdata", jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "jsonObject.toString=" +req.toString());
		return req.toString();
	}

	/**
	 * Returns the raw text between the ticket_sdata key and the following ticket_sign key. For
	 * ..."ticket_sdata":{"a":1},"ticket_sign":"x"... it returns {"a":1}. Both markers must appear,
	 * ticket_sdata first, written exactly as here with no spaces, because matching is literal and
	 * uses the first occurrence of each.
	 */
	public static String extractTicketSdata(String tickatString){
		String beginString = "\"ticket_sdata\":";
		String endString = ",\"ticket_sign\":";
		int iFrom = tickatString.indexOf(beginString)+beginString.length();
		int iEnd = tickatString.indexOf(endString);
		String extractString = tickatString.substring(iFrom, iEnd);
		Log.i(TAG, "extractTicketSdata:" +extractString);
		return extractString;
	}

	/**
	 * The method returns at once; all work and every listener callback run on a new thread, not
	 * the caller's. An empty url only logs and gives no callback, and url and requestListener must
	 * be non-null.
	 */
	public static void sendTicket(final String url, final Bundle parameters,
			final String httpMethod,
			final DalleRio.ITicketRequestListener requestListener) {
		if (url.equals("")) {
			DalleRioUtil.logd(TAG, "Async request url is empty.");
			return;
		}
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					DalleRioTicket ticket = new DalleRioTicket();
					// A non-empty uid in the parameters keys the cert. The whole bundle still goes
					// to setParams, so uid also appears inside the data object.
					if (parameters != null) {
						String uid = parameters.getString("uid");
						if (uid != null && !uid.equals("")) {
							ticket.setUid(uid);
						}
					}
					ticket.setParams(parameters);
					Bundle params = new Bundle();
					params.putString("ticket", ticket.toJson());
				
					String response = DalleRioUtil.openUrl(url, httpMethod,
							params, "");
					Log.i(TAG, "sendTicket Response:" + response);
					// 拆码数据，校验签名数据
					JSONObject jsonOjb = new JSONObject(response);
					// If ticket, code, msg, ticket_sdata or ticket_sign is missing, JSONException
					// is thrown and the flow ends in onJSONException instead of onComplete.
					JSONObject ticketOjb = jsonOjb.getJSONObject("ticket");
					int code = ticketOjb.getInt("code");
					String msg = ticketOjb.getString("msg");
					String sdata = ticketOjb.getString("ticket_sdata");
					String sign = ticketOjb.getString("ticket_sign");
					//需要请求返回值进行签名校验
					//此处合并字符串，md5(cert+ticket_sdata+code+msg)
					//cert在类中有定义
					String extractSdata = DalleRioTicket.extractTicketSdata(response);
					
					// The sdata part is the raw slice of the response, not the parsed value, so
					// the hash covers the text exactly as received rather than a re-serialization
					// whose key order or escaping could differ. For example, code 0 and msg "ok"
					// are appended as "0ok".
					String md5Source = cert+extractSdata+String.valueOf(code)+msg;
					String md5Result = DalleRioUtil.md5(md5Source);
					Log.i(TAG, "服务器 md5Source："+ extractSdata+code+msg);
					Log.i(TAG, "服务器sign："+ sign);
					Log.i(TAG, "客户端sign："+ md5Result);
					//校验签名,验证不成功，code返回-1
					if(sign.equals(md5Result)){
						//签名校验成功
						Log.i(TAG, "验证签名成功");
					}else{
						// A mismatch still reaches onComplete, so callers can tell failure only by
						// code -1; sdata and sign keep the server's values.
						code = -1;
						msg = "验证签名失败";
						Log.i(TAG, "验证签名失败");
					}
					
					ticket.setCode(code);
					ticket.setMessage(msg);
					ticket.setSData(sdata);
					ticket.setSign(sign);
					requestListener.onComplete(ticket);
				} catch (FileNotFoundException ex) {
					DalleRioUtil.logd(TAG,
							"onFileNotFoundException:" + ex.getMessage());
					requestListener.onFileNotFoundException(ex);
				} catch (MalformedURLException ex) {
					DalleRioUtil.logd(TAG,
							"MalformedURLException:" + ex.getMessage());
					requestListener.onMalformedURLException(ex);
				} catch (IOException ex) {
					DalleRioUtil.logd(TAG, "IOException:" + ex.getMessage());
					requestListener.onIOException(ex);
				} catch (JSONException e) {
					DalleRioUtil.logd(TAG, "JSONException:" + e.getMessage());
					requestListener.onJSONException(e);
				} catch (TimeoutException e) {
					e.printStackTrace();
					DalleRioUtil.logd(TAG, "TimeoutException:" + e.getMessage());
					// TimeoutException has no callback of its own, so it is wrapped and reported
					// through onIOException.
					requestListener.onIOException(new IOException(e));
				}
			}
		};
		thread.start();
	}

}
