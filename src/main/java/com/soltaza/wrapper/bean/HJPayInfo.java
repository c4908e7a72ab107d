package com.soltaza.wrapper.bean;

import java.math.BigDecimal;

/**
 * What the game asks to pay for.
 */
public class HJPayInfo {
    private BigDecimal moneyAmount;
    private String productName;
    private String productId;
    private String appName;
    private String appUserName;
    private String appUserId;
    private String appUserLevel;
    private String cpInfo;
    private String serverId;
    private String payExt;

    public void setMoneyAmount(BigDecimal moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppUserName(String appUserName) {
        this.appUserName = appUserName;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setAppUserLevel(String appUserLevel) {
        this.appUserLevel = appUserLevel;
    }

    public void setCpInfo(String cpInfo) {
        this.cpInfo = cpInfo;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setPayExt(String payExt) {
        this.payExt = payExt;
    }
}
