package com.dallerio.cn.qlzg.qlzg;

import com.welbetec.dallerio.login.authorization.wechat.DalleRioWXEntryActivity;

/**
 * 此类为微信回调类，请不要删除
 * 
 */
public class WXEntryActivity extends DalleRioWXEntryActivity {
}
