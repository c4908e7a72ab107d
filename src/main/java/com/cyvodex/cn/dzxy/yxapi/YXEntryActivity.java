/*
 * A YixinHandlerActivity subclass whose onReceiveMessageFromYX override ignores every incoming
 * YXMessage and inherits everything else.
 */
package com.cyvodex.cn.dzxy.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

public class YXEntryActivity extends YixinHandlerActivity {
	@Override
	public void onReceiveMessageFromYX(YXMessage msg) {

	}

}
