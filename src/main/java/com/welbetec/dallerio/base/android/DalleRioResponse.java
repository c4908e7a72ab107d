/*
 * Holds one server reply, parsed from a JSON string in the constructor. code and message are read
 * from every reply, and data is read only when code is 0. retCode, retMsg and retCn are never
 * filled by parsing and change only through their setters.
 */
package com.welbetec.dallerio.base.android;

import org.json.JSONObject;

public class DalleRioResponse{
	private static final String TAG = "DalleRioResponse";
	private int retCode = -1;
	private String retMsg = "";
	private String retCn = "";

	private int code = -1;
	private String message = "";
	private String data = "";


	public DalleRioResponse(String jsonData) {
		parse(jsonData);
	}

	private void parse(String jsonData) {
		try {

			JSONObject json = DalleRioUtil.parseJson(jsonData);
			// Both values are read before either setter runs. So if message is missing, the object
			// keeps code -1 and an empty message. For example,
			// {"code":0,"message":"ok","data":"x"} yields 0, "ok" and "x".
			int code = json.getInt("code");
			String message = json.getString("message");

			setCode(code);
			setMessage(message);
			// 0 表示成功
			if (code == 0) {
				data = json.getString("data");
				setResult(data);
			}
		}catch (Exception e) {
			DalleRioUtil.logd(TAG, ":Parse Json error:" + e.getMessage());
		}


    }

	public int getCode() {
		return code;
	}

	public String getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}

	public String getRetCn() {
		return retCn;
	}

	public int getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}


	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * This writes the data field that getData returns.
	 */
	public void setResult(String result) {
		this.data = result;
	}

	public void setRetCn(String retCn) {
		this.retCn = retCn;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

}
