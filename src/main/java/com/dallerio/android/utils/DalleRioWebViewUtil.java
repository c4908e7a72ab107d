/*
 * Shows a URL full-screen in a Dialog that hosts a JavaScript-enabled WebView. onCreate builds an
 * empty FrameLayout, setUpWebView puts the WebView into it and starts loading, and then the frame
 * becomes the dialog's content. The WebView stays hidden while loading. Its client reports page
 * start and finish to DalleRio.DalleRioHandler with message codes 3 and 4, and reveals the view
 * once the page is finished. Page script can close the dialog, or clear the static login token and
 * user id, through the interface registered under "_script_2_java_".
 */
package com.dallerio.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.DalleRioUtil;

/**
 * Webview http连接在这里面处理
 */
@SuppressLint("SetJavaScriptEnabled")
public class DalleRioWebViewUtil extends Dialog {

    private static final String TAG = "DalleRioWebViewUtil";
    /**
     * These layout params make the WebView fill its parent; the field is static, so one instance
     * serves every dialog of this class.
     */
    final static FrameLayout.LayoutParams FILL =
            new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
    private String mUrl;
    private WebView mWebView;
    private FrameLayout mContent;
    private Activity activity;

    /**
     * @param context 上下文
     * @param url     请求的地址
     */
    public DalleRioWebViewUtil(Activity context, String url) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        mUrl = url;
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 初始化mWebView
        mContent = new FrameLayout(getContext());
        // mContent must exist before this call, because setUpWebView adds the WebView's container
        // to it.
        setUpWebView();
        DalleRioUtil.logd(TAG,"LayoutParams.MATCH_PARENT = " + ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @SuppressLint("JavascriptInterface")
    private void setUpWebView() {
        try {
            Context myApp = getContext();
            LinearLayout webViewContainer = new LinearLayout(myApp);
            mWebView = new WebView(myApp);
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            // Navigation, SSL errors and load reporting all go through the inner client below.
            mWebView.setWebViewClient(new TYWebViewClient());
            mWebView.getSettings().setJavaScriptEnabled(true);
            // Page script reaches the inner JavaScriptInterface methods by this name, and only
            // methods marked @JavascriptInterface can be called from the page.
            mWebView.addJavascriptInterface(new JavaScriptInterface(), "_script_2_java_");
            mWebView.setLayoutParams(FILL);
            // The WebView stays hidden until onPageFinished, so a half-loaded page is not drawn.
            mWebView.setVisibility(View.INVISIBLE);
            mWebView.loadUrl(mUrl);
            mWebView.requestFocus();
            webViewContainer.addView(mWebView);
            mContent.addView(webViewContainer);
            DalleRioLogUtil.i(TAG, "DalleRioWebViewUtil：" + mUrl);
        } catch (Exception e) {
            DalleRioLogUtil.i(TAG, "DalleRioWebViewUtil：" + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    private class TYWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load each link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // On each page start, a fresh Message with code 3 and a loading text goes to the
            // shared DalleRio handler.
            android.os.Message exception_msg = new android.os.Message();
            exception_msg.what = 3;
            exception_msg.obj = "正在加载...";
            DalleRio.DalleRioHandler.sendMessage(exception_msg);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Code 4 carries no text. After sending it, the frame turns transparent and the
            // WebView is shown.
            android.os.Message exception_msg = new android.os.Message();
            exception_msg.what = 4;
            DalleRio.DalleRioHandler.sendMessage(exception_msg);

            mContent.setBackgroundColor(Color.TRANSPARENT);


            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时停止加载
            handler.cancel();
        }
    }

    final class JavaScriptInterface {

        @JavascriptInterface
        public void doClose (){
            dismiss();
        }
        @JavascriptInterface
        public void doFinish() {
            dismiss();
        }

        /**
         * Closes the dialog and nulls DalleRio's static token and user id, so code that reads them
         * afterwards finds no login.
         */
        @JavascriptInterface
        public void GAEA_Logout() {
            DalleRioLogUtil.i(TAG,"logout执行");
            dismiss();
            // 记录退出当前用户的情况
            DalleRio.LOGIN_AUTH_TOKEN = null;
            DalleRio.LOGIN_AUTH_USERID = null;

            if (DalleRio.LOGIN_AUTH_TOKEN != null && DalleRio.LOGIN_AUTH_USERID != null){
            }else {
            }

        }
    }

}
