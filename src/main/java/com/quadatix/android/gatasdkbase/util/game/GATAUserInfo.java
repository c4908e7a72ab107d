/*
 * Keeps the current user's bean in a lazily created singleton and answers whether someone is
 * logged in, judged solely by a non-empty account id.
 */
package com.quadatix.android.gatasdkbase.util.game;

import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.util.GATAStrUtil;

/**
 * 用户信息工具类
 */
public class GATAUserInfo {
    private static GATAUserInfo userUtil;
    private GATAUserBean userBean;

    public static synchronized GATAUserInfo getUserInstall() {
        if(userUtil == null) {
            userUtil = new GATAUserInfo();
        }
        return userUtil;
    }

    /**
     * Creates an empty bean on demand, so after setUserBean(null) the next call returns a fresh
     * bean and isLogin reports false.
     */
    public GATAUserBean getUserBean() {
        if (userBean == null) {
            userBean = new GATAUserBean();
        }
        return userBean;
    }

    public void setUserBean(GATAUserBean userBean) {
        this.userBean = userBean;
    }

    public boolean isLogin(){
        if(getUserBean() != null && getUserBean().getAccountId() != null && !GATAStrUtil.isEmpty(userBean.getAccountId())){
            return true;
        }
        return false;
    }
}
