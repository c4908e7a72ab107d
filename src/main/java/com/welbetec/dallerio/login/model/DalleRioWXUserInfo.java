package com.welbetec.dallerio.login.model;

/**
 * 微信用户信息接口返回的信息（Gson 解析）
 */
public class DalleRioWXUserInfo {
	private String openid;
	private String nickname;

	public String getOpenid() {
		return openid;
	}

	public String getNickname() {
		return nickname;
	}
}
