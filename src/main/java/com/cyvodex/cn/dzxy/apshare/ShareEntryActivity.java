/*
 * An empty subclass that takes all of its behavior unchanged from AlipayHandlerActivity.
 */
package com.cyvodex.cn.dzxy.apshare;

import cn.sharesdk.alipay.utils.AlipayHandlerActivity;

public class ShareEntryActivity extends AlipayHandlerActivity {

}
