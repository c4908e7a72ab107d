package com.welbetec.dallerio.base.android.model;

import android.content.Context;

/**
 * 游戏sdk支付申请信息：商品、区服、角色、游戏透传参数
 */
public class DalleRioPayInfo {
	private Context context;
	private String productCode;
	private String productName;
	private String productPrice;
	private String serverId;
	private String roleId;
	private String pay_ext;
	private String appId;
	private String tid;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getPay_ext() {
		return pay_ext;
	}

	public void setPay_ext(String pay_ext) {
		this.pay_ext = pay_ext;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
