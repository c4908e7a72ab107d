package com.quadatix.android.gatasdkbase.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.util.game.GATAUserInfo;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;
import com.quadatix.android.gatasdkbase.util.system.GATARoot;
import com.quadatix.android.gatasdkbase.util.system.location.GATALocation;

import java.util.UUID;

/**
 * 事件公共字段填充
 */
public class DaoUtil {

	public static GATAEventBean initUserBean(Context context, GATAEventBean eventBean) {
		GATAUserBean userBean = GATAUserInfo.getUserInstall().getUserBean();
		eventBean.setAccountId(userBean.getAccountId());
		eventBean.setServerId(userBean.getServerId());
		eventBean.setRoleId(userBean.getRoleId());
		eventBean.setRoleName(userBean.getRoleName());
		eventBean.setLevel(userBean.getLevel());
		return eventBean;
	}

	public static GATAEventBean initDeviceBean(Context context, GATAEventBean eventBean) {
		eventBean.setDeviceId(GATADevice.getDeviceId(context));
		eventBean.setModel(Build.MODEL);
		eventBean.setOsVersion(Build.VERSION.RELEASE);
		eventBean.setRoot(GATARoot.hasRootPermission());
		GATALocation.getInstance(context).fullLocation(eventBean);
		return eventBean;
	}

	/**
	 * The open id is made once per install and kept in the "gata" preferences.
	 */
	public static GATAEventBean initOpenId(Context context, GATAEventBean eventBean) {
		SharedPreferences sp = context.getSharedPreferences("gata", Context.MODE_PRIVATE);
		String openId = sp.getString("open_id", null);
		if (openId == null) {
			openId = UUID.randomUUID().toString();
			sp.edit().putString("open_id", openId).commit();
		}
		eventBean.setOpenId(openId);
		return eventBean;
	}
}
