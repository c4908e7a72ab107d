package com.welbetec.dallerio.login.model;

/**
 * 微信接口返回的错误信息（Gson 解析）
 */
public class DalleRioWXErrorInfo {
	private String errmsg;

	public String getErrmsg() {
		return errmsg;
	}
}
