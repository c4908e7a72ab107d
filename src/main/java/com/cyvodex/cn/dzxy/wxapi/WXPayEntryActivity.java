/*
 * Reuses DalleRioWXPayEntryActivity unchanged under this package and class name.
 */
package com.cyvodex.cn.dzxy.wxapi;

import com.welbetec.dallerio.gaeapay.service.wx.DalleRioWXPayEntryActivity;

public class WXPayEntryActivity extends DalleRioWXPayEntryActivity {
}
