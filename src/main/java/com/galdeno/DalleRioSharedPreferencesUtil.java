/*
 * Keeps app settings in one private SharedPreferences file named by READER_PREFERENCE, looked up
 * once and cached in a static field that every getter and setter goes through. Each setter opens
 * an editor, writes a single key and commits before returning. Each getter reads one key with a
 * fixed fallback: null, 0, an empty string, "none" or the screen height. The stored values are
 * Sina and Tecent tokens with Tecent timing data, a floating view's x and y position, a first-open
 * flag per user agreement version, a JSON payment record per user, and a token JSON string.
 */
package com.galdeno;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class DalleRioSharedPreferencesUtil {
	private static final String TAG="DalleRioSharedPreferencesUtil";
	private static final String READER_PREFERENCE = "accesstoken_preference";
	private static final String KEY_SINA_ACCESS_TOKEN = "key_sina_access_token";
	private static final String KEY_TECENT_ACCESS_TOKEN = "key_tecent_access_token";
	private static final String KEY_TECENT_OPEN_ID = "key_tecent_open_id";
	private static final String KEY_TECENT_CREATE_TIME = "key_tecent_create_time";
	private static final String KEY_TECENT_EXPIRES_IN = "key_tecent_expires_in";
	private static final String KEY_TECENT_REFRESH_TOKEN = "key_tecent_refresh_token";
	private static final String KEY_FLOAT_VIEW_POSITION_X = "key_float_view_position_x";
	private static final String KEY_FLOAT_VIEW_POSITION_Y = "key_float_view_position_y";
	private static final String MONTHLY_PAYMENT_AMOUNT ="monthly_payment_amount";
	/**
	 * Filled on the first getSharedPreferences call; later calls reuse it whatever context they
	 * pass, so the first caller's context supplies the file.
	 */
	private static SharedPreferences spInstance = null;
	public static final String WECHAT_TOKEN_INFO = "wx_token_info";
	public final static String WALLET_ORDER_INFO = "wx_token_info";
	public static String DATE="date";
	public static String PAYAMOUNT="payamount";
	/**
	 * Returns the cached instance, creating it in MODE_PRIVATE on the first call.
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		if (spInstance == null) {
			spInstance = context.getSharedPreferences(READER_PREFERENCE,
					Context.MODE_PRIVATE);
		}
		return spInstance;
	}

	public static String getSinaAccessToken(Context context) {
		return getSharedPreferences(context).getString(KEY_SINA_ACCESS_TOKEN,
				null);
	}

	public static void setSinaAccessToken(Context context, String accessToken) {
		Log.i(TAG, "SharedPreferences setSinaAccessToken");
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString(KEY_SINA_ACCESS_TOKEN, accessToken);
		// commit() writes synchronously before returning, and its boolean result is not checked;
		// every setter in this class follows the same pattern.
		editor.commit();
	}

	public static String getTecentAccessToken(Context context) {
		return getSharedPreferences(context).getString(
				KEY_TECENT_ACCESS_TOKEN, null);
	}

	public static void setTecentAccessToken(Context context, String accessToken) {
		Log.i(TAG, "SharedPreferences setTecentAccessToken");
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString(KEY_TECENT_ACCESS_TOKEN, accessToken);
		editor.commit();
	}

	public static String getTecentOpenId(Context context) {
		return getSharedPreferences(context).getString(KEY_TECENT_OPEN_ID, null);
	}

	public static void setTecentOpenId(Context context, String openId) {
		Log.i(TAG, "SharedPreferences setTecentRefreshToken:"+openId);
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString(KEY_TECENT_OPEN_ID, openId);
		editor.commit();
	}

	/**
	 * Returns 0 when no time has been stored, so an unset value cannot be told apart from a stored
	 * 0.
	 */
	public static long getTecentCreateTime(Context context) {
		return getSharedPreferences(context).getLong(KEY_TECENT_CREATE_TIME, 0);
	}

	public static void setTecentCreateTime(Context context, long createTime) {
		Log.i(TAG, "SharedPreferences setTecentCreateTime:"+createTime);
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putLong(KEY_TECENT_CREATE_TIME, createTime);
		editor.commit();
	}

	/**
	 * Same fallback rule as the create time: 0 means either unset or stored as 0.
	 */
	public static long getTecentExpiresIn(Context context) {
		return getSharedPreferences(context).getLong(KEY_TECENT_EXPIRES_IN, 0);
	}

	public static void setTecentExpiresIn(Context context, long expiresIn) {
		Log.i(TAG, "SharedPreferences setTecentExpiresIn:"+expiresIn);
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putLong(KEY_TECENT_EXPIRES_IN, expiresIn);
		editor.commit();
	}

	public static String getTecentRefreshToken(Context context) {
		return getSharedPreferences(context).getString(
				KEY_TECENT_REFRESH_TOKEN, null);
	}

	public static void setTecentRefreshToken(Context context,
			String refreshToken) {
		Log.i(TAG, "SharedPreferences setTecentRefreshToken");
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString(KEY_TECENT_REFRESH_TOKEN, refreshToken);
		editor.commit();
	}

	/**
	 * Falls back to 0 when no x position has been saved.
	 */
	public static int getFloatPoisitionX(Context context) {
		int positionX = getSharedPreferences(context).getInt(
				KEY_FLOAT_VIEW_POSITION_X, 0);
		Log.i(TAG, "SharedPreferences getFloatPoisitionX:"+positionX);
		return positionX;
	}

	public static void setFloatPositonX(Context context, int positionX) {
		Log.i(TAG, "SharedPreferences setFloatPositonX:"+positionX);
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putInt(KEY_FLOAT_VIEW_POSITION_X, positionX);
		editor.commit();
	}

	public static int getFloatPoisitionY(Context context) {
		// Computed on every call, even when a value is stored; on a display 1920 pixels tall, an
		// unset y position returns 1920.
		int defaultPositonY = context.getResources().getDisplayMetrics().heightPixels;

		int positionY = getSharedPreferences(context).getInt(
				KEY_FLOAT_VIEW_POSITION_Y, defaultPositonY);
		Log.i(TAG, "SharedPreferences getFloatPoisitionY:"+positionY);
		return positionY;
	}

	public static void setFloatPositonY(Context context, int positionY) {
		Log.i(TAG, "SharedPreferences setFloatPositonY:"+positionY);
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putInt(KEY_FLOAT_VIEW_POSITION_Y, positionY);
		editor.commit();
	}
		
	public static int getIfFirstOpen(Context context) {
		// The key embeds DalleRio.User_Agreement_version, so each version has its own flag:
		// version 3 reads "USER_AGREEMENT_VERSION_3". The result is 1 after setIfFirstOpen has run
		// for the current version and 0 otherwise, so raising the version makes it read 0 again.
		int ifFirstOpen = getSharedPreferences(context).getInt("USER_AGREEMENT_VERSION_"+DalleRio.User_Agreement_version, 0);
		Log.i(TAG, "ifFirstOpen "+ifFirstOpen);
		return ifFirstOpen;
	}

	public static void setIfFirstOpen(Context context) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		// Writes 1 under the current version's key only; flags for older versions stay as they
		// were.
		editor.putInt("USER_AGREEMENT_VERSION_"+DalleRio.User_Agreement_version, 1);
		editor.commit();
	}
	
	public static String getPayamountMonthly(Context context, String userId) {
		// The key is userId joined directly to "monthly_payment_amount". Returns "" when nothing
		// is stored, otherwise the JSON text written by setPayamountMonthly.
		String payamountMonthly = getSharedPreferences(context).getString(userId+MONTHLY_PAYMENT_AMOUNT, "");
		Log.i(TAG, "SharedPreferences " +userId+MONTHLY_PAYMENT_AMOUNT+payamountMonthly);
		return payamountMonthly;
	}
	/**
	 * Replaces the user's record with a JSON object holding the current year-month and the given
	 * amount, so only the latest month is kept.
	 */
	public static void setPayamountMonthly(Context context, String userId, String payamount){
		
		Calendar mCal = Calendar.getInstance();   
		String year = String.valueOf(mCal.get(Calendar.YEAR));   
		// Calendar.MONTH counts from zero, hence the +1. The month is not zero-padded: month 3
		// adds "3" after the year and month 11 adds "11", so the date text varies in length.
		String month = String.valueOf(mCal.get(Calendar.MONTH)+1); 
		Log.i(TAG, "year: " + year);
		Log.i(TAG, "month: " + month);
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		JSONObject json_PayamountMonthly=new JSONObject();
		try {
			json_PayamountMonthly.put(DATE, (year+month).trim() );
			json_PayamountMonthly.put(PAYAMOUNT,payamount );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		editor.putString(userId+MONTHLY_PAYMENT_AMOUNT, json_PayamountMonthly.toString());
		editor.commit();
		Log.i(TAG, userId+MONTHLY_PAYMENT_AMOUNT+"="+json_PayamountMonthly.toString());
	}
	
	/**
	 * 保存微信的token信息
	 */
	public static void setWXTokenInfo(Context context,
			String tokenJson) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		DalleRioLogUtil.i(TAG, "tokenJson saved");
		// Stores the string as given, without parsing it as JSON.
		editor.putString(WECHAT_TOKEN_INFO, tokenJson);
		editor.commit();
	}

	/**
	 * 获取保存的微信token信息
	 */
	public static String getWXTokenInfo(Context context) {
		// Falls back to the literal "none" rather than null, so callers must compare against that
		// string.
		String payamountMonthly = getSharedPreferences(context).getString(
				WECHAT_TOKEN_INFO, "none");
		Log.i(TAG, "SharedPreferences getWXTokenInfo");
		return payamountMonthly;
	}
	
}
