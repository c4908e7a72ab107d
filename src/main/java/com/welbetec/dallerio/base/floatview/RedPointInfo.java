/*
 * Holds four red-point counts (user center, bind, customer service, wallet) in one lazily created
 * shared instance; setters store any int and getters return it unchanged.
 */
package com.welbetec.dallerio.base.floatview;

/**
 * 红点num获取类
 */
class RedPointInfo {

    private static RedPointInfo mRedPointInfo;

    /**
     * Each count starts at -1 rather than 0 until its setter is called.
     */
    private int userNum = -1;
    private int bindNum = -1;
    private int kfNum = -1;
    private int walletNum = -1;

    private RedPointInfo() {

    }

    public static RedPointInfo getInstance() {
        // Created on the first call; later calls return the same object, so counts set anywhere
        // are seen everywhere.
        if (mRedPointInfo == null) {
            mRedPointInfo = new RedPointInfo();
        }
        return mRedPointInfo;
    }

    /**
     * 获取用户中心红点数
     */
    public int getUserNum() {
        return userNum;
    }

    /**
     * 获取绑定窗口红点数
     */
    public int getBindNum() {

        return bindNum;
    }

    /**
     * 获取客服中心红点数
     */
    public int getKfNum() {

        return kfNum;
    }

    /**
     * 获取钱包红点数
     */
    public int getWalletNum() {

        return walletNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public void setBindNum(int bindNum) {
        this.bindNum = bindNum;
    }

    public void setKfNum(int kfNum) {
        this.kfNum = kfNum;
    }

    public void setWalletNum(int walletNum) {
        this.walletNum = walletNum;
    }
}
