package com.cyvodex.cn.dzxy.wxapi;

import com.welbetec.dallerio.login.authorization.wechat.DalleRioWXEntryActivity;

/**
 * <p>
 *     微信授权回调类
 * </p>
 */
public class WXEntryActivity extends DalleRioWXEntryActivity {
}
