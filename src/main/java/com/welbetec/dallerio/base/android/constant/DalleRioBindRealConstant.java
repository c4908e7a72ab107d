package com.welbetec.dallerio.base.android.constant;

/**
 * 绑定与实名认证的开关，由绑定/实名检查接口的结果设置
 */
public class DalleRioBindRealConstant {
	// 是否显示实名认证
	public static boolean mIsShowRealName = false;
	// 是否强制实名认证
	public static boolean mIsForceRealName = false;
	// 是否显示绑定
	public static boolean mIsShowBind = false;
	// 是否强制绑定
	public static boolean mIsForceBind = false;
}
