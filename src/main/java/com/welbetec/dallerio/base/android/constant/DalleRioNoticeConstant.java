package com.welbetec.dallerio.base.android.constant;

/**
 * 账号公告：是否有公告，以及显示位置（"1" 初始化时，"2" 打开登录中心时，"3" 登录后）
 */
public class DalleRioNoticeConstant {
	public static boolean haveNotice = false;
	public static String notice_position = "";
	public static String notice_url = "";
}
