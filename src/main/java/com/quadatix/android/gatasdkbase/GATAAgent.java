package com.quadatix.android.gatasdkbase;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.db.DaoUtil;
import com.quadatix.android.gatasdkbase.timer.GATANetWorkUtil;
import com.quadatix.android.gatasdkbase.util.GATAHttpUtil;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.game.GATADynamicConfig;
import com.quadatix.android.gatasdkbase.util.game.GATAGameInfo;
import com.quadatix.android.gatasdkbase.util.game.GATAGameTime;
import com.quadatix.android.gatasdkbase.util.game.GATAUserInfo;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;
import com.quadatix.android.gatasdkbase.util.system.GataApplist;
import com.quadatix.android.gatasdkbase.util.system.location.GATALocation;
import com.quadatix.android.http.HCKHttpResponseHandler;
import com.quadatix.android.http.RequestParams;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GATA统计接口: 每个调用存为 event 表的一条事件, 再把存着的事件发给服务器, 发送成功的删除
 */
public class GATAAgent {

	private static Context mContext;

	private static boolean isSending = false;
	private static boolean sendAgain = false;

	public static void initContext(Context context, GATAConstant.GATACountry country, boolean isOpenLog) {
		mContext = context.getApplicationContext();
		GATAConstant.country = country;
		GATALogger.isDebug = isOpenLog;
		GATAGameTime.getGameTimeInstall().setOpenTime(System.currentTimeMillis());
		GATALocation.canLocation = true;
		GATALocation.getInstance(mContext).registerListener();
		GATADynamicConfig.initConfig(mContext);
		final Context appContext = mContext;
		// The advertising id may not be asked for on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GATADevice.adId = AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId();
			}
		}).start();
		GATAEventBean eventBean = newEvent(GATAConstant.DATA_TYPE_OPEN, 0);
		eventBean.setAppList(GataApplist.getAppList(mContext));
		addEvent(eventBean);
	}

	public static void gaeaLogin(String accountId) {
		GATAUserInfo.getUserInstall().getUserBean().setAccountId(accountId);
		GATAGameTime.getGameTimeInstall().setLoginTime(System.currentTimeMillis());
		addEvent(newEvent(GATAConstant.DATA_TYPE_LOGIN, 0));
	}

	public static void roleCreate(String roleId, String roleName) {
		GATAUserBean userBean = GATAUserInfo.getUserInstall().getUserBean();
		userBean.setRoleId(roleId);
		userBean.setRoleName(roleName);
		addEvent(newEvent(GATAConstant.DATA_TYPE_ROLE, 0));
	}

	public static void roleLogin(String roleId, String roleName, int level) {
		GATAUserBean userBean = GATAUserInfo.getUserInstall().getUserBean();
		userBean.setRoleId(roleId);
		userBean.setRoleName(roleName);
		userBean.setLevel(level);
		addEvent(newEvent(GATAConstant.DATA_TYPE_ROLE, 1));
	}

	public static void roleLogout() {
		addEvent(newEvent(GATAConstant.DATA_TYPE_ROLE, 2));
	}

	public static void setLevel(int level) {
		GATAUserInfo.getUserInstall().getUserBean().setLevel(level);
		addEvent(newEvent(GATAConstant.DATA_TYPE_LEVEL, 0));
	}

	public static void setEvent(String eventId) {
		addEvent(newEvent(GATAConstant.DATA_TYPE_EVENT, 0, eventId));
	}

	public static void beginEvent(String eventId) {
		addEvent(newEvent(GATAConstant.DATA_TYPE_EVENT, 1, eventId));
	}

	public static void endEvent(String eventId, Map<String, String> eventData) {
		GATAEventBean eventBean = newEvent(GATAConstant.DATA_TYPE_EVENT, 2, eventId);
		if (eventData != null) {
			eventBean.setEventData(new JSONObject(eventData).toString());
		}
		addEvent(eventBean);
	}

	public static void registDeviceToken(String deviceToken) {
		addEvent(newEvent(GATAConstant.DATA_TYPE_DEVICE_TOKEN, 0, deviceToken));
	}

	public static void onStart() {
		addEvent(newEvent(GATAConstant.DATA_TYPE_LIFECYCLE, 0));
	}

	public static void onResume() {
		addEvent(newEvent(GATAConstant.DATA_TYPE_LIFECYCLE, 1));
		GATANetWorkUtil.getInstall().startPingServer(mContext);
	}

	public static void onPause() {
		addEvent(newEvent(GATAConstant.DATA_TYPE_LIFECYCLE, 2));
		GATANetWorkUtil.getInstall().PausePingServer();
	}

	public static void onStop() {
		addEvent(newEvent(GATAConstant.DATA_TYPE_LIFECYCLE, 3));
	}

	public static void onDestroy() {
		addEvent(newEvent(GATAConstant.DATA_TYPE_LIFECYCLE, 4));
		GATALocation.getInstance(mContext).removeListener();
	}

	private static GATAEventBean newEvent(int dataType, int action) {
		return newEvent(dataType, action, null);
	}

	private static GATAEventBean newEvent(int dataType, int action, String eventId) {
		GATAEventBean eventBean = new GATAEventBean();
		eventBean.setDataType(dataType);
		eventBean.setAction(action);
		eventBean.setEventId(eventId);
		eventBean.setTransactionId(UUID.randomUUID().toString());
		eventBean.setBeginTime(System.currentTimeMillis());
		if (mContext != null) {
			DaoUtil.initUserBean(mContext, eventBean);
			DaoUtil.initDeviceBean(mContext, eventBean);
			DaoUtil.initOpenId(mContext, eventBean);
		}
		return eventBean;
	}

	/**
	 * Calls made before initContext have no database to go to and are dropped.
	 */
	private static void addEvent(GATAEventBean eventBean) {
		if (mContext == null) {
			GATALogger.e("initContext first");
			return;
		}
		DBEventDao.getinstall(mContext).add(eventBean);
		sendEvents();
	}

	/**
	 * One batch is in flight at a time; a send asked for meanwhile runs when it finishes, so no
	 * event is sent twice.
	 */
	private static synchronized void sendEvents() {
		if (isSending) {
			sendAgain = true;
			return;
		}
		final DBEventDao eventDao = DBEventDao.getinstall(mContext);
		final List<GATAEventBean> events = eventDao.SelectAllData();
		if (events.isEmpty()) {
			return;
		}
		isSending = true;
		RequestParams params = new RequestParams();
		params.put("appId", GATAGameInfo.getAppId(mContext));
		params.put("data", new Gson().toJson(events));
		GATAHttpUtil.post(GATAConstant.getEventUrl(), params, new HCKHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					if (new JSONObject(content).getInt("code") == 0) {
						eventDao.delAllData(events);
					}
				} catch (JSONException e) {
					GATALogger.exception(e);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				GATALogger.d("send events failed: " + error);
			}

			@Override
			public void onFinish(String url) {
				boolean again;
				synchronized (GATAAgent.class) {
					isSending = false;
					again = sendAgain;
					sendAgain = false;
				}
				if (again) {
					sendEvents();
				}
			}
		});
	}
}
