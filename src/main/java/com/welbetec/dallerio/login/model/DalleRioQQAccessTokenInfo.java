package com.welbetec.dallerio.login.model;

/**
 * QQ 授权返回的 token 信息（Gson 解析）
 */
public class DalleRioQQAccessTokenInfo {
	private String openid;
	private String access_token;
	private String expires_in;

	public String getOpenid() {
		return openid;
	}

	public String getAccess_token() {
		return access_token;
	}

	public String getExpires_in() {
		return expires_in;
	}
}
