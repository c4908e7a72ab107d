package com.quadatix.android.gatasdkbase.bean;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 事件, 存于 event 表直到发送成功
 */
@DatabaseTable(tableName = "event")
public class GATAEventBean {

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField(columnName = "begin_time")
	private long beginTime;
	@DatabaseField(columnName = "transaction_id")
	private String transactionId;
	@DatabaseField(columnName = "data_type")
	private int dataType;
	@DatabaseField(columnName = "action")
	private int action;
	/** 事件ID, 推送的DeviceToken **/
	@DatabaseField(columnName = "event_id")
	private String eventId;
	@DatabaseField(columnName = "event_data")
	private String eventData;

	@DatabaseField(columnName = "account_id")
	private String accountId;
	@DatabaseField(columnName = "server_id")
	private String serverId;
	@DatabaseField(columnName = "role_id")
	private String roleId;
	@DatabaseField(columnName = "role_name")
	private String roleName;
	@DatabaseField(columnName = "level")
	private int level;

	@DatabaseField(columnName = "device_id")
	private String deviceId;
	@DatabaseField(columnName = "open_id")
	private String openId;
	@DatabaseField(columnName = "model")
	private String model;
	@DatabaseField(columnName = "os_version")
	private String osVersion;
	@DatabaseField(columnName = "root")
	private boolean root;
	@DatabaseField(columnName = "app_list")
	private String appList;
	@DatabaseField(columnName = "net_status")
	private String netStatus;
	@DatabaseField(columnName = "gps_lat")
	private double gpsLat;
	@DatabaseField(columnName = "gps_lon")
	private double gpsLon;
	@DatabaseField(columnName = "network_lat")
	private double networkLat;
	@DatabaseField(columnName = "network_lon")
	private double networkLon;

	public String beanToJSON() {
		return new Gson().toJson(this);
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setEventData(String eventData) {
		this.eventData = eventData;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public boolean isRoot() {
		return root;
	}

	public void setRoot(boolean root) {
		this.root = root;
	}

	public String getAppList() {
		return appList;
	}

	public void setAppList(String appList) {
		this.appList = appList;
	}

	public String getNetStatus() {
		return netStatus;
	}

	public void setNetStatus(String netStatus) {
		this.netStatus = netStatus;
	}

	public double getGpsLat() {
		return gpsLat;
	}

	public void setGpsLat(double gpsLat) {
		this.gpsLat = gpsLat;
	}

	public void setGpsLon(double gpsLon) {
		this.gpsLon = gpsLon;
	}

	public void setNetworkLat(double networkLat) {
		this.networkLat = networkLat;
	}

	public void setNetworkLon(double networkLon) {
		this.networkLon = networkLon;
	}
}
