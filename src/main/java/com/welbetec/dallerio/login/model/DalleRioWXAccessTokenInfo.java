package com.welbetec.dallerio.login.model;

/**
 * 微信 access_token 接口返回的信息（Gson 解析）
 */
public class DalleRioWXAccessTokenInfo {
	private String access_token;
	private String openid;
	private String refresh_token;

	public String getAccess_token() {
		return access_token;
	}

	public String getOpenid() {
		return openid;
	}

	public String getRefresh_token() {
		return refresh_token;
	}
}
