/*
 * An empty subclass that takes all of its behavior unchanged from DingdingHandlerActivity.
 */
package com.cyvodex.cn.dzxy.ddshare;

import cn.sharesdk.dingding.utils.DingdingHandlerActivity;

public class DDShareActivity extends DingdingHandlerActivity {

}
