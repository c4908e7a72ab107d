package com.welbetec.dallerio.base.android.constant;

/**
 * 是否展示账号隐私条款
 */
public class DalleRioPrivacyConstant {
	public static boolean havePrivacy = false;
}
