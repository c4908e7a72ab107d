/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), which is not part of this
 * project: payV2 plays the Alipay client for the order string it is given. Every payment is
 * answered not paid (resultStatus "6001", the user left the cashier) unless a test sets `paid`;
 * then it answers "9000" with the app-pay response for the order's out_trade_no and total_amount.
 * The order strings it was handed are kept in `orders`.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTask {
    public static boolean paid;
    public static final List<String> orders = new ArrayList<>();

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        synchronized (orders) {
            orders.add(orderInfo);
        }
        Map<String, String> order = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) order.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Map<String, String> result = new HashMap<>();
        if (!paid || !order.containsKey("out_trade_no")) {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
            return result;
        }
        try {
            result.put("result", new JSONObject().put("alipay_trade_app_pay_response", new JSONObject()
                    .put("code", "10000").put("msg", "Success").put("out_trade_no", order.get("out_trade_no"))
                    .put("total_amount", order.get("total_amount"))).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        result.put("resultStatus", "9000");
        result.put("memo", "");
        return result;
    }
}
