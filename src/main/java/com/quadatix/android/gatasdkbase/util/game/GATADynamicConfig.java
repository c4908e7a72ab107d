/*
 * Fetches and pushes the app's remote configuration over HTTP and loads the returned body into the
 * shared ConfigBean singleton. Both methods key the request by the app id read from the context.
 * They report results through handler callbacks that only log on finish and on failure. initConfig
 * reads with GET; setConfig writes with PUT and also applies whatever body the server returns.
 */
package com.quadatix.android.gatasdkbase.util.game;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.util.GATAHttpUtil;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.GATAStrUtil;
import com.quadatix.android.http.HCKHttpResponseHandler;
import com.quadatix.android.http.RequestParams;

/**
 * 动态配置设置工具类
 */

public class GATADynamicConfig {

    public static void initConfig(final Context context) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("appId", GATAGameInfo.getAppId(context));
        GATAHttpUtil.get(GATAConstant.getConfigUrl(), requestParams, new HCKHttpResponseHandler() {

            @Override
            public void onFinish(String url) {
                super.onFinish(url);
                GATALogger.d("getConfig onFinish");
            }

            @Override
            public void onFailure(Throwable throwable, String response) {
                super.onFailure(throwable, response);
                GATALogger.d("getConfig onFailure");
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                // An empty body is dropped before logging, so ConfigBean is never fed an empty
                // string from this path.
                if(GATAStrUtil.isEmpty(response)){
                    return;
                }
                GATALogger.d(response);
                // Any other success status, such as 204, is logged but leaves the current
                // configuration untouched.
                if(statusCode == 200){
                    ConfigBean.getInstance().initData(response);
                }
            }
        });
    }

    public static void setConfig(final Context context) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("appId", GATAGameInfo.getAppId(context));
        requestParams.put("password", "YOUR_CONFIG_PASSWORD");
        requestParams.put("http_dns_switch", "-1");
        requestParams.put("http_dns_list", "[]");

        GATAHttpUtil.put(GATAConstant.getConfigUrl(), requestParams, new HCKHttpResponseHandler() {

            @Override
            public void onFinish(String url) {
                super.onFinish(url);
                GATALogger.d("setConfig onFinish");
            }

            @Override
            public void onFailure(Throwable throwable, String response) {
                super.onFailure(throwable, response);
                GATALogger.d("setConfig onFailure");
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                // Unlike initConfig, the body is applied without an emptiness or status check, so
                // any success response replaces the configuration data.
                ConfigBean.getInstance().initData(response);
                GATALogger.d("setConfig:" + response);
            }
        });
    }
}
