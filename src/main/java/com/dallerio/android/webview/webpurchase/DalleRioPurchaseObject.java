/*
 * Shows a full-screen dialog hosting a WebView that loads the purchase page and reports how the
 * session ended through DalleRio.PURCHASE_LISTENER. onCreate builds a FrameLayout, fills it via
 * setUpWebView, then adds it as content. The WebView stays invisible until TYWebViewClient sees a
 * page finish, while page start and finish post messages 3 (with a loading text) and 4 to
 * DalleRioHandler. Load errors, page commands and a confirmed back press dismiss the dialog and
 * then call the listener with 0 (load error, finish command) or 1 (close command, back press). A
 * setup exception reports -1 without dismissing.
 */
package com.dallerio.android.webview.webpurchase;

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
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.weldeza.util.DalleRioGaeaLanguageManage;

@SuppressLint("SetJavaScriptEnabled")
public class DalleRioPurchaseObject extends Dialog {

    private WebView mWebView;
    private FrameLayout mContent;
    private String mUrl;
    private static final String TAG = "DalleRioPurchaseObject";
    static final FrameLayout.LayoutParams FILL =
            new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);

    public DalleRioPurchaseObject(Activity context, String url) {
        // The theme supplies the full-screen, title-less window; only the url is kept here, and
        // the WebView is built in onCreate.
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // mContent must exist before setUpWebView, which adds the WebView container into it.
        mContent = new FrameLayout(getContext());
        setUpWebView();
        //设置全屏
        DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = " + ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"JavascriptInterface","SetJavaScriptEnabled"})
    private void setUpWebView() {
        try {
            Context myApp = this.getContext();
            LinearLayout webViewContainer = new LinearLayout(myApp);
            // WebView参数
            mWebView = new WebView(myApp);
            // The language code is appended with "?", so mUrl is expected to carry no query string
            // of its own.
            mWebView.loadUrl(mUrl + "?languageCode=" + DalleRio.languageCode);
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            mWebView.setWebViewClient(new TYWebViewClient());
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.addJavascriptInterface(new JavaScriptInterface(), "_script_2_java_");
            mWebView.setLayoutParams(FILL);
            // Kept hidden until onPageFinished reveals it, so the page is not shown half-loaded
            // while the loading indicator runs.
            mWebView.setVisibility(View.INVISIBLE);
            mWebView.getSettings().setSavePassword(false);
            mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            mWebView.requestFocus();
            // 添加
            webViewContainer.addView(mWebView);
            mContent.addView(webViewContainer);

        } catch (Exception ex) {
            // Reports code -1 with the exception message; the dialog is not dismissed here.
            DalleRio.PURCHASE_LISTENER.onComplete(-1, (ex.getMessage()).toString());
        }
    }

    /**
     * 类(WebViewClient)作用：辅助WebView的处理，如：处理网页载入、控制网页载入事件等。
     * 简单来说就是辅助WebView展示网页
     */
    private class TYWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself, keeping navigation inside
            // the dialog.
            return false;
        }

        // 接收错误通知
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Reports 0, the same code as doFinish, so only the message "onReceivedError" tells
            // the two apart.
            dismiss();
            DalleRio.PURCHASE_LISTENER.onComplete(0, "onReceivedError");
        }

        // 载入页面开始显示滚动条
        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // 载入页显示滚动条
            Message pd_msg=new Message();
            pd_msg.what=3;
            pd_msg.obj="正在加载...";
            DalleRio.DalleRioHandler.sendMessage(pd_msg);

        }

        // 载入完成显示网页内容
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //关闭滚动条，显示网页内容
            Message pd_msg=new Message();
            pd_msg.what=4;
            DalleRio.DalleRioHandler.sendMessage(pd_msg);

            // onPageFinished runs for each page loaded, so messages 3 and 4 go out for every
            // navigation, not only the first.
            mContent.setBackgroundColor(Color.TRANSPARENT);
            mWebView.setVisibility(View.VISIBLE);

        }

        // 证书无效时拒绝加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Unlike onReceivedError, nothing is reported to the listener here and the dialog
            // stays open.
            handler.cancel();
        }

    }

    /**
     * 映射到页面js中的对象，页面通过 "_script_2_java_" 调用其公有方法。
     */
    final class JavaScriptInterface {

        /**
         * Reports 1, the same code as a confirmed back press; the message "cmd_close"
         * distinguishes them.
         */
        public void doClose() {
            dismiss();
            DalleRio.PURCHASE_LISTENER.onComplete(1, "cmd_close");
        }

        public void doFinish() {
            dismiss();
            DalleRio.PURCHASE_LISTENER.onComplete(0, "cmd_finish");
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back cannot close the dialog directly; it opens
        // a confirmation first.
        int resId = DalleRioUtil.getGaeaDefaultIcon(getContext());
        new MaterialDialog.Builder(getContext())
                .iconRes(resId)
                .limitIconToDefaultSize()
                .title(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogTitle1(getContext()))
                .content(DalleRio.NOTICE_LANAGE_1)
                .positiveText(DalleRio.NOTICE_LANAGE_2)
                .negativeText(DalleRio.NOTICE_LANAGE_3)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Confirming dismisses and reports 1; the negative button does nothing,
                        // leaving the purchase page open.
                        DalleRioPurchaseObject.this.dismiss();
                        DalleRio.PURCHASE_LISTENER.onComplete(1, "onBackPressed");
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }
                }).show();
    }

}
