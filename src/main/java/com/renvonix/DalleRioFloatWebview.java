/*
 * Shows a full-screen dialog that hosts a WebView for one start URL, with a close icon overlaid at
 * the top right. onCreate builds the root frame, setUpWebView puts the WebView and icon inside it,
 * and the WebView stays hidden until TYWebViewClient sees a page finish. Page script can close the
 * dialog or log out through the _script_2_java_ bridge. Each close path shown here dismisses the
 * dialog and, when DalleRio.iGaeaFloatViewListener is set, reports a result code and command
 * string to it; page start and finish are also posted as messages 3 and 4 to
 * DalleRio.DalleRioHandler.
 */
package com.renvonix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.AndroidBug5497Workaround;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.util.DalleRioGaeaLanguageManage;

/**
 * 承载网页用的webview
 */
@SuppressLint("SetJavaScriptEnabled")
public class DalleRioFloatWebview extends Dialog {

    private static final String TAG = "DalleRioFloatWebview";

    /**
     * Match-parent params given to the WebView so it covers the whole RelativeLayout container.
     */
    static final FrameLayout.LayoutParams FILL =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Start URL from the constructor; loaded in setUpWebView and later used by TYWebViewClient as
     * the reference host for deciding which links stay in this WebView.
     */
    private String mUrl;
    private WebView mWebView;
    /**
     * Root frame created in onCreate; it holds the WebView container, is passed to
     * AndroidBug5497Workaround, and turns transparent once a page finishes.
     */
    private FrameLayout mContent;
    private ImageView iv_close;

    /**
     * Only stores the URL; no views exist until onCreate runs, so mWebView stays null until the
     * dialog is first shown.
     */
    public DalleRioFloatWebview(Activity activity, String url) {
        super(activity, android.R.style.Theme_NoTitleBar);
        mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//        将TitleBar隐藏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen flag hides the status bar so the page gets the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mContent = new FrameLayout(getContext());

        // setUpWebView adds its views to mContent, so mContent has to be created on the line above
        // first; the frame is then attached to the window below.
        setUpWebView();
        DalleRioUtil.logd(TAG,
                "LayoutParams.MATCH_PARENT = " + ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        //键盘覆盖webview ,输入框被遮的问题
        AndroidBug5497Workaround.assistActivity(mContent);
    }

    /**
     * Builds a RelativeLayout holding the WebView and a square close icon, adds it to mContent and
     * starts loading mUrl. If any step throws, the listener receives code -1 with the exception
     * message instead of the dialog being filled.
     */
    @SuppressLint("JavascriptInterface")
    private void setUpWebView() {
        try {
            final Context myApp = this.getContext();
            RelativeLayout webViewContainer = new RelativeLayout(myApp);
            mWebView = new WebView(myApp);
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            // The custom client keeps same-host navigation inside this WebView and makes it
            // visible when a page finishes.
            mWebView.setWebViewClient(new TYWebViewClient());
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // Page script reaches JavaScriptInterface as window._script_2_java_; only its
            // @JavascriptInterface methods are callable from the page.
            mWebView.addJavascriptInterface(new JavaScriptInterface(), "_script_2_java_");
            mWebView.setLayoutParams(FILL);
            // Kept hidden so a half-loaded page is not shown; onPageFinished sets it VISIBLE.
            mWebView.setVisibility(View.INVISIBLE);
            mWebView.loadUrl(mUrl);
            mWebView.requestFocus();// 获取焦点
            webViewContainer.addView(mWebView);
            iv_close = new ImageView(myApp);
            iv_close.setImageResource(DalleRioRhelperUtil.getDrawableResIDByName(myApp, "com_dallerio_webview_close"));
            int px = DalleRioUtil.dip2px(myApp, 40);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(px, px);
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Added after the WebView, so the icon is drawn on top of it; with only
            // ALIGN_PARENT_RIGHT it sits in the top right corner.
            webViewContainer.addView(iv_close, param);
            iv_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismiss first, then report code 2 with cmd_closePressed; the
                    // back-confirmation path also uses code 2 but with cmd_backPressed, so the
                    // string tells them apart.
                    DalleRioFloatWebview.this.dismiss();
                    if (DalleRio.iGaeaFloatViewListener != null) {
                        DalleRio.iGaeaFloatViewListener.oncomplete(2, "cmd_closePressed");
                    }

                }
            });
            mContent.addView(webViewContainer);
            DalleRioLogUtil.i(TAG, "DalleRioFloatWebview：" + mUrl);
        } catch (Exception e) {
            DalleRio.iGaeaFloatViewListener.oncomplete(-1, e.getMessage().toString());
        }
    }

    /**
     * Bridge object exposed to the page. Its methods are called on a WebView background thread,
     * not the UI thread, and each dismisses the dialog and reports its own code: 3 for doClose, 4
     * for doFinish, 0 for logout.
     */
    final class JavaScriptInterface {

        /**
         * 关闭Dialog
         */
        @JavascriptInterface
        public void doClose() {
            DalleRioFloatWebview.this.dismiss();
            if (DalleRio.iGaeaFloatViewListener != null) {
                DalleRio.iGaeaFloatViewListener.oncomplete(3, "cmd_close");
            }
        }

        /**
         * Same as doClose except the listener receives code 4 and cmd_finish, so the caller can
         * tell the two page requests apart.
         */
        @JavascriptInterface
        public void doFinish(){
            DalleRioFloatWebview.this.dismiss();
            if (DalleRio.iGaeaFloatViewListener != null) {
                DalleRio.iGaeaFloatViewListener.oncomplete(4, "cmd_finish");
            }
        }

        /**
         * Logs out locally: dismisses the dialog, clears DalleRio's stored token and user id, then
         * reports code 0 with cmd_logout_success.
         */
        @JavascriptInterface
        public void GAEA_Logout() {
            DalleRioLogUtil.i(TAG,"logout执行");
            DalleRioFloatWebview.this.dismiss();
            DalleRio.LOGIN_AUTH_TOKEN = null;
            DalleRio.LOGIN_AUTH_USERID = null;
            if(DalleRio.LOGIN_AUTH_TOKEN==null&&DalleRio.LOGIN_AUTH_USERID==null){
                if (DalleRio.iGaeaFloatViewListener != null) {
                    DalleRio.iGaeaFloatViewListener.oncomplete(0, "cmd_logout_success");
                }
            }else{
                if (DalleRio.iGaeaFloatViewListener != null) {
                    DalleRio.iGaeaFloatViewListener.oncomplete(1, "cmd_logout_fail");
                }
            }
        }
    }



    /**
     * Back first walks the WebView history. Only when there is no earlier page does it ask for
     * confirmation, and only the positive button closes the dialog and reports code 2 with
     * cmd_backPressed.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            int icon = DalleRioUtil.getGaeaDefaultIcon(this.getContext());
            new MaterialDialog.Builder(this.getContext())
                    .iconRes(icon)
                    .limitIconToDefaultSize()
                    .title(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogTitle1(this.getContext()))
                    .content(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogMsg2(this.getContext()))
                    .positiveText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnOk(this.getContext()))
                    .negativeText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnCancel(this.getContext()))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            DalleRioFloatWebview.this.dismiss();
                            if (DalleRio.iGaeaFloatViewListener != null) {
                                DalleRio.iGaeaFloatViewListener.oncomplete(2, "cmd_backPressed");
                            }
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {

                        }

                    }).show();
        }

    }

    /**
     * Routes navigation by host, reports load progress to DalleRio.DalleRioHandler and reveals the
     * WebView once a page has loaded.
     */
    private class TYWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links of this page's own site stay inside this WebView; other sites open in the
            // browser, away from the _script_2_java_ interface.
            if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                // Example: with mUrl on host A, a link to host B goes out as an ACTION_VIEW
                // intent; if no app can handle it the error is only logged, and true is still
                // returned so the WebView never loads it.
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, e.toString());
                }
                return true;
            }
            // false lets the WebView load same-host links itself.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("onPageStarted", url + "开始加载界面。。。。。");
            // A new Message is built for each event because a Message cannot be sent again once it
            // is in use.
            Message exception_msg = new Message();
            exception_msg.what = 3;//开始加载
            // Only the what code is sent; the handler gets no URL.
            DalleRio.DalleRioHandler.sendMessage(exception_msg);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Message exception_msg = new Message();
            exception_msg.what = 4;//加载完成
            DalleRio.DalleRioHandler.sendMessage(exception_msg);
            // Runs on every page finish, including later navigations; the first one makes the
            // hidden WebView visible.
            mContent.setBackgroundColor(Color.TRANSPARENT);
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }
    }
}
