/*
 * Polls a wallet endpoint for the outcome of one web purchase and reports the purchase through
 * DalleRioADUtil.setPurchase. Something outside this class starts polling by sending
 * MSG_PAY_RESULT to mHandler. Each handled message fires one asynchronous query and reschedules
 * itself until the attempt counter runs out or a response carries an orderNo. mCardiacNum is
 * shared between the handler and the request callback, and either one resets it to 3 and cancels
 * pending messages when polling ends. The static helpers build order tags from the logged-in user
 * ID, or a fixed prefix, followed by the current time.
 */
package com.dallerio.android.webview.webpurchase;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dallerio.android.DalleRio;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.dallerio.android.utils.DalleRioADUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DalleRioPayManager {
	private static final String TAG = "DalleRioPayManager";
	/**
	 * Order tag sent as clientOrderId in every query; it is fixed at construction.
	 */
	private String gaeaOrderIdTag;
	public static final int MSG_PAY_RESULT = 1000;

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs this manager, and every poll step runs there.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_PAY_RESULT:
					getWebPurchaseResult();

					// Trace of the counter from 3: the first message queries and leaves 2, the
					// second leaves 1, the third leaves 0 and stops, so there are at most three
					// queries, 60 s apart after the first. Resetting to 3 lets the same manager
					// poll again later.
					mCardiacNum--;
					if (mCardiacNum <= 0) {
						// Clears any other queued MSG_PAY_RESULT, so a second start message cannot
						// keep the loop alive after the counter is spent.
						mHandler.removeMessages(MSG_PAY_RESULT);
						mCardiacNum = 3;
					} else {
						mHandler.sendEmptyMessageDelayed(MSG_PAY_RESULT,
								mCardiacCycle);
					}
					break;
			}
		}
	};

	private int mCardiacNum = 3;
	/**
	 * 60 * 1000 = 60000 ms between queries.
	 */
	private long mCardiacCycle = 60 * 1000;

	public DalleRioPayManager(String gaeaOrderTag) {
		this.gaeaOrderIdTag = gaeaOrderTag;
	}

	/**
	 * Builds the query for this order tag and sends it asynchronously. Every failure path only
	 * posts message 5 with a toast map to DalleRioHandler, so polling goes on regardless.
	 */
	private void getWebPurchaseResult() {

		DalleRioLogUtil.i(TAG, "getWebPurchaseResult start :" + (int) Math.round(Double.parseDouble("1.99")));
		DalleRioLogUtil.i(TAG, "getWebPurchaseResult start :" + mCardiacNum);
		// TreeMap keeps the parameters sorted by key, channel before clientOrderId.
		Map<String, String> parameters = new TreeMap<String, String>();
		DalleRioLogUtil.i(TAG, "gaeaOrderIdTag：" + gaeaOrderIdTag);

		parameters.put("channel", "gaeasdk");
		parameters.put("clientOrderId", gaeaOrderIdTag);

		DalleRioLogUtil.i(TAG, "parameters：" + parameters);
		// 发送请求
		DalleRio.asyncRequest(DalleRioHttpConstant.WALLET_QUERY_ORDER_URL, parameters, "POST", new DalleRio.IRequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				Message customHandlerMsg = new Message();
				customHandlerMsg.what = 5;
				HashMap<String, Object> ToastMap = new HashMap<String, Object>();
				ToastMap.put("msg", "发生未知错误！");
				customHandlerMsg.obj = ToastMap;
				DalleRio.DalleRioHandler.sendMessage(customHandlerMsg);
			}

			@Override
			public void onIOException(IOException ex) {
				Message customHandlerMsg = new Message();
				customHandlerMsg.what = 5;
				HashMap<String, Object> ToastMap = new HashMap<String, Object>();
				ToastMap.put("msg", "发生未知错误！");
				customHandlerMsg.obj = ToastMap;
				DalleRio.DalleRioHandler.sendMessage(customHandlerMsg);
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				Message customHandlerMsg = new Message();
				customHandlerMsg.what = 5;
				HashMap<String, Object> ToastMap = new HashMap<String, Object>();
				ToastMap.put("msg", "发生未知错误！");
				customHandlerMsg.obj = ToastMap;
				DalleRio.DalleRioHandler.sendMessage(customHandlerMsg);
			}

			@Override
			public void onComplete(String response) {
				DalleRioLogUtil.i(TAG, "response====>" + response);

				try {
					final JSONObject jsonObject = new JSONObject(response);
					String info_code = jsonObject.getString("retCode");
					final String message = jsonObject.getString("retCn");
					DalleRioLogUtil.i(TAG, "getWebPurchaseResult  retCode: " + info_code + "retCn: " + message);
					// Only retCode 0 is handled; any other code is logged and otherwise ignored,
					// leaving the polling schedule unchanged.
					int code = Integer.parseInt(info_code);
					if (code == 0) {
						if (!jsonObject.isNull("data")) {
							JSONObject json_obj = jsonObject.getJSONObject("data");
							DalleRioLogUtil.i(TAG, "data ====" + json_obj.toString());
							String goodId = "";
							String goodName = "";
							int currency_amount = 0;
							if (!json_obj.isNull("orderNo")) {
								final String orderNo = json_obj.getString("orderNo");
								DalleRioLogUtil.i(TAG, "orderNo====" + orderNo);
								// An orderNo ends polling early: the counter is reset and the
								// queued next query is cancelled.
								mCardiacNum = 3;
								mHandler.removeMessages(MSG_PAY_RESULT);
							}

							if (!json_obj.isNull("goodId")) {
								goodId = json_obj.getString("goodId");
								DalleRioLogUtil.i(TAG, "goodId====" + goodId);
							}
							if (!json_obj.isNull("goodName")) {
								goodName = json_obj.getString("goodName");
								DalleRioLogUtil.i(TAG, "goodName====" + goodName);
							}
							if (!json_obj.isNull("currency_amount")) {
								currency_amount = Integer.valueOf(json_obj.getString("amount"));
								DalleRioLogUtil.i(TAG, "currency_amount====" + currency_amount);
							}
							// Runs whenever data is non-null, even without an orderNo; missing
							// fields fall back to "" and 0, with quantity 1 and currency "CNY".
							DalleRioADUtil.setPurchase("" + goodName, "" + goodId, 1, "CNY", currency_amount);
						}

					}


				} catch (JSONException e) {
					// A malformed response is only printed; polling continues on the handler's
					// schedule.
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 生成gaeaOrderIdTag
	 */
	public static void createGaeaOrderIdTag(String goodId){
		// The tag is the user ID, or the literal prefix when no user is logged in, followed by
		// System.currentTimeMillis(); e.g. user "u1" at millis 1234 gives "u11234". It is then
		// stored with goodId.
		String gaeaOrderIdTag = "";
		if (TextUtils.isEmpty(DalleRio.LOGIN_AUTH_USERID)) {
			gaeaOrderIdTag = "GaeaOrderIdTag" + System.currentTimeMillis();
		}else {
			gaeaOrderIdTag = DalleRio.LOGIN_AUTH_USERID + System.currentTimeMillis();
		}
		DalleRioLogUtil.i(TAG, "gaeaOrderIdTag：" + gaeaOrderIdTag);

		DalleRio.db.insert_gaeaorderinfo_data(gaeaOrderIdTag, goodId);
	}


	/**
	 * 生成gaeaOrderIdTag
	 */
	public static String getGaeaOrderIdTag(){
		// Builds the tag the same way but only returns it and stores nothing. Each call reads the
		// clock again, so the result matches a tag saved by createGaeaOrderIdTag only within the
		// same millisecond.
		String gaeaOrderIdTag = "";
		if (TextUtils.isEmpty(DalleRio.LOGIN_AUTH_USERID)) {
			gaeaOrderIdTag = "GaeaOrderIdTag" + System.currentTimeMillis();
		}else {
			gaeaOrderIdTag = DalleRio.LOGIN_AUTH_USERID + System.currentTimeMillis();
		}
		DalleRioLogUtil.i(TAG, "gaeaOrderIdTag：" + gaeaOrderIdTag);

		return gaeaOrderIdTag;
	}


}
