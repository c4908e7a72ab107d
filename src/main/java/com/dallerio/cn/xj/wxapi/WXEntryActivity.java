package com.dallerio.cn.xj.wxapi;

import com.welbetec.dallerio.login.authorization.wechat.DalleRioWXEntryActivity;

/**
 * WeChat login callback; all behaviour comes from DalleRioWXEntryActivity.
 */
public class WXEntryActivity extends DalleRioWXEntryActivity {
}
