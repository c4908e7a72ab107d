package com.dallerio.cn.xj.wxapi;

import com.welbetec.dallerio.gaeapay.service.wx.DalleRioWXPayEntryActivity;

/**
 * 此类为微信支付回调类
 */

public class WXPayEntryActivity extends DalleRioWXPayEntryActivity {


}
