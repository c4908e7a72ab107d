/*
 * Measures network latency to a server-supplied list of hosts and stores the result as an event.
 * startPingServer schedules a Timer task every getNetPingInterval milliseconds (nothing happens
 * when the interval is -1). Once the user has an account and server id, each tick either fetches
 * the host list over HTTP through getIpList, which caches it in ips, or probes the cached list
 * directly. initSocket runs the probe on the task server, times three TCP connections per host,
 * and passes the resulting text to initBaseData, which saves it through DBEventDao.
 * PausePingServer stops the schedule, and isRunning stops a new probe being queued while one is
 * still running.
 */
package com.quadatix.android.gatasdkbase.timer;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.db.DaoUtil;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.GATAStrUtil;
import com.quadatix.android.gatasdkbase.util.GATATaskServerUtil;
import com.quadatix.android.gatasdkbase.util.game.GATAGameInfo;
import com.quadatix.android.gatasdkbase.util.game.GATAUserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadatix.android.http.HCKHttpClient;
import com.quadatix.android.http.HCKHttpResponseHandler;
import com.quadatix.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取ping网络各个ip列表
 */
public class GATANetWorkUtil {

	/**
	 * Filled by getIpList; while null or empty, each tick fetches the list again instead of
	 * probing.
	 */
	private ArrayList<String> ips;

	private static HCKHttpClient client;

	private static GATANetWorkUtil netWorkUtil;

	/**
	 * The first call creates both the instance and the static HTTP client that get relies on.
	 */
	public static GATANetWorkUtil getInstall() {
		if (netWorkUtil == null) {
			netWorkUtil = new GATANetWorkUtil();
			client = new HCKHttpClient();
		}

		return netWorkUtil;
	}

	private Timer timer;

	public void get(String urlString, RequestParams params, HCKHttpResponseHandler res) {
		client.get(urlString, params, res);
	}

	public void startPingServer(final Context context) {
		GATALogger.d("start ping server ");

		/** 网络信息传递控制 **/
		if (ConfigBean.getInstance().getNetPingInterval() != -1) {
			timer = new Timer();
			// The initial delay is 0, so the first tick runs at once.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					GATAUserBean userBean = GATAUserInfo.getUserInstall().getUserBean();
					if (userBean != null && !GATAStrUtil.isEmpty(userBean.getAccountId()) && !GATAStrUtil.isEmpty(userBean.getServerId())) {
						if (GATANetWorkUtil.this.ips == null || GATANetWorkUtil.this.ips.size() == 0) {
							getIpList(context, userBean.getServerId());
						} else {
							initSocket(context, GATANetWorkUtil.this.ips);
						}
					}
				}
			}, 0, ConfigBean.getInstance().getNetPingInterval());
		}
	}

	/**
	 * The timer is cancelled and cleared because a cancelled java.util.Timer cannot schedule
	 * again; a later startPingServer builds a new one.
	 */
	public void PausePingServer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 获取检测ip列表
	 */
	public void getIpList(final Context context, String serverId) {
		RequestParams params = new RequestParams();
		params.put("appId", GATAGameInfo.getAppId(context));
		// A null server id is sent as an empty string.
		params.put("serverId", serverId == null ? "" : serverId);
		/** 网络信息传递控制 **/
		if (ConfigBean.getInstance().getNetPingInterval() != -1) {
			get(GATAConstant.getGetIpListUrl(), params, new HCKHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					// ips is replaced only on HTTP 200 with code 0, by parsing the data array as a
					// list of strings with Gson.
					if (statusCode == 200) {
						GATALogger.d("getIpList onFinish:" + "\n" + content);
						try {
							JSONObject json = new JSONObject(content);
							int errorCode = json.getInt("code");
							if (errorCode == 0) {
								JSONArray array = json.getJSONArray("data");
								ips = new ArrayList<String>();
								Gson gson = new Gson();
								ips = gson.fromJson(array.toString(), new TypeToken<ArrayList<String>>() {
								}.getType());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// When the code is non-zero, ips keeps its earlier value, and that list is
						// still probed if it is non-empty.
						if (ips != null && ips.size() > 0) {
							initSocket(context, ips);
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					GATALogger.d("getIpList failed!");
					super.onFailure(error, content);
				}

				@Override
				public void onFinish(String url) {
					super.onFinish(url);
					GATALogger.d("ipList onFinish");
				}
			});
		}

	}

	/**
	 * Set at the start of the probe run and cleared at its end; it is checked only when initSocket
	 * submits a run.
	 */
	private boolean isRunning = false;

	/**
	 * ping网络
	 */
	public void initSocket(final Context context, final ArrayList<String> ips) {
		Runnable socketRunnable = new Runnable() {

			@Override
			public void run() {
				GATALogger.d("ping server start");
				isRunning = true;
				StringBuffer ret = new StringBuffer();
				GATALogger.d("ip list size:" + ips.size());
				// Builds "ip:t1,t2,t3" per host joined by ";": hosts a and b with times 12, 15 and
				// a failure for a, and three failures for b, give "a:12,15,-1;b:-1,-1,-1" after
				// the trailing ";" is dropped.
				for (int i = 0; i < ips.size(); i++) {
					String ip = ips.get(i);
					StringBuffer buffer = new StringBuffer(ip + ":");
					// three timed attempts per ip, -1 marks a failed attempt
					for (int j = 0; j < 3; j++) {
						try {
							Socket socket = new Socket();
							// Port 80 is used, with getNetPingTimeout as both the connect timeout
							// and the read timeout. Timing starts after connecting, so it measures
							// from sending the request to the first byte received.
							socket.connect(new InetSocketAddress(ip, 80), ConfigBean.getInstance().getNetPingTimeout());
							socket.setSoTimeout(ConfigBean.getInstance().getNetPingTimeout());
							long startTime, endTime;
							startTime = System.currentTimeMillis();
							OutputStream ou = socket.getOutputStream();
							ou.write("GET / HTTP/1.1\nHost:192.168.0.0:80\n\n".getBytes("gbk"));
							ou.flush();
							BufferedReader bff = new BufferedReader(new InputStreamReader(socket.getInputStream()));
							// read returns -1 at end of stream, so a connection closed without
							// data counts as a failed attempt.
							if (bff.read() > 0) {
								endTime = System.currentTimeMillis();
								buffer.append((endTime - startTime) + ",");
							} else {
								buffer.append("-1,");
							}
							socket.close();
						} catch (Exception e) {
							buffer.append("-1,");
							e.printStackTrace();
						}
					}
					// Drops the trailing comma after the third attempt.
					String str = buffer.substring(0, buffer.length() - 1) + ";";
					ret.append(str);
				}
				// ret is empty only when the list had no hosts, and then nothing is recorded.
				if (ret.length() > 1) {
					String netStatus = ret.substring(0, ret.length() - 1);
					initBaseData(context, netStatus);
				}
				isRunning = false;
			}
		};
		// While a run is in progress, the call is dropped rather than queued.
		if (isRunning == false)
			GATATaskServerUtil.getTaskServerInstall().task(socketRunnable);
	}

	/**
	 * Saves nothing without an account id. Otherwise it fills user, device and open-id fields
	 * through DaoUtil and stamps the begin time that delExpireData later uses for expiry.
	 */
	private void initBaseData(final Context context, String netStatus) {
		GATAUserBean userBean = GATAUserInfo.getUserInstall().getUserBean();
		if (userBean == null || GATAStrUtil.isEmpty(userBean.getAccountId())) {
			return;
		}
		DBEventDao eventDao = DBEventDao.getinstall(context);
		GATAEventBean eventBean = new GATAEventBean();
		// Data type 20 is the type given to these network-status events.
		eventBean.setDataType(20);
		eventBean = DaoUtil.initUserBean(context, eventBean);
		eventBean = DaoUtil.initDeviceBean(context, eventBean);
		eventBean = DaoUtil.initOpenId(context, eventBean);
		eventBean.setBeginTime(System.currentTimeMillis());
		eventBean.setNetStatus(netStatus);
		eventDao.add(eventBean);
	}

}
