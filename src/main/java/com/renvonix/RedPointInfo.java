/*
 * Keeps one shared holder for the red-dot counts of four float-menu entries: user center, account
 * binding, customer service and wallet. Each count stays -1 until its setter stores a value.
 */
package com.renvonix;

class RedPointInfo {

	/**
	 * 用户中心红点个数
	 * 关联数字
	 */
	private int userNum = -1;

	/**
	 * 账号绑定红点个数
	 * 关联数字
	 */
	private int bindNum = -1;

	/**
	 * 客服红点个数
	 * 关联数字
	 */
	private int kfNum = -1;

	/**
	 * 钱包红点个数
	 * 关联数字
	 */
	private int walletNum = -1;

	/**
	 * Created on the first getInstance call; the private constructor stops other code from making
	 * more.
	 */
	private static RedPointInfo mRedPointInfo;

	private RedPointInfo() {
	}

	public int getUserNum() {
		return userNum;
	}

	public void setUserNum(int userNum) {
		this.userNum = userNum;
	}

	public int getBindNum() {
		return bindNum;
	}

	public void setBindNum(int bindNum) {
		this.bindNum = bindNum;
	}

	public int getKfNum() {
		return kfNum;
	}

	public void setKfNum(int kfNum) {
		this.kfNum = kfNum;
	}

	public int getWalletNum() {
		return walletNum;
	}

	public void setWalletNum(int walletNum) {
		this.walletNum = walletNum;
	}

	public static RedPointInfo getInstance() {
		if (mRedPointInfo == null) {
			mRedPointInfo = new RedPointInfo();
		}

		return mRedPointInfo;
	}
}
