/*
 * Hosts a full-screen WebView that loads the purchase page named by the launching intent's
 * purchase_url extra, and reports the outcome through the static DalleRio.PURCHASE_LISTENER. The
 * page drives the flow through JavaScriptInterface, exposed to scripts as _script_2_java_:
 * doFinish reports success, doClose cancels, and the two in-app payment calls hand off to
 * DalleRioAlipayManager or DalleRioPribetraManager. TYWebViewClient shows the WebView once a page
 * finishes, ends the activity with an error when a load fails, and hands weixin URLs to another
 * app. The close button, the back-key dialog and the static WeakHandler receiving CLOSE_WEBVIEW
 * are the other ways the screen ends.
 */
package com.welbetec.dallerio.gaeapay.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.DalleRioUtil;
import com.welbetec.dallerio.base.android.utils.AndroidBug5497Workaround;
import com.welbetec.dallerio.base.android.utils.DalleRioExceptionUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioGaeaLanguageManage;
import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;
import com.welbetec.dallerio.gaeapay.service.alipay.DalleRioAlipayManager;
import com.welbetec.dallerio.gaeapay.service.pribetra.DalleRioPribetraManager;
import com.welbetec.dallerio.lib.log.GaeaLog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class DalleRioWebviewPurchase extends Activity {
    private static final String TAG = "DalleRioWebviewPurchase";
    /**
     * -1 for both width and height is MATCH_PARENT, so a view given these params fills its parent.
     */
    static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
            -1, -1);
    WebView mWebView;
    /**
     * Holds the purchase_url extra. It must be set before setUpWebView runs, because loadUrl reads
     * it there.
     */
    String value;
    String clientOrderId;
    private FrameLayout mContent;
    /**
     * The only message code WeakHandler acts on: it finishes the activity. Every other code is
     * ignored.
     */
    public final static int CLOSE_WEBVIEW = 1563;

    /**
     * Static and reassigned on every onCreate, so it always points at the most recently created
     * instance.
     */
    public static WeakHandler mHandler;

    public static class WeakHandler extends Handler {

        /**
         * The weak reference lets the activity be collected while the static handler lives on.
         * get() then returns null and a close message is dropped.
         */
        private WeakReference<Activity> weakReference;

        public WeakHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = weakReference.get();
            if (msg.what == CLOSE_WEBVIEW) { // 处理数据
                if (activity != null && !activity.isFinishing()) { //界面还存在，处理ui
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be absent, which leaves null here. clientOrderId is only stored.
        value = getIntent().getStringExtra("purchase_url");
        clientOrderId = getIntent().getStringExtra("clientOrderId");
        GaeaLog.i(TAG, ("url:" + value));
        // requestWindowFeature must be called before any content is added, which is why it comes
        // before addContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContent = new FrameLayout(this);
        // setUpWebView adds its views to mContent, so mContent must be created first.
        setUpWebView();
        DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = " + ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        //解决webview html页面，软键盘覆盖用户输入框问题
        AndroidBug5497Workaround.assistActivity(this);
        // Assigned last, so a CLOSE_WEBVIEW message reaches this instance only after setup has
        // run.
        mHandler = new WeakHandler(this);
    }


    /*返回键：网页可后退则后退，否则确认是否取消支付*/
    @Override
    public void onBackPressed() {
        // Back first walks the WebView history. Only on the first page does it ask whether to
        // abandon the payment.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        int id = DalleRioUtil.getGaeaDefaultIcon(this);// 获取应用默认 icon
        AlertDialog.Builder builder = new AlertDialog.Builder(DalleRioWebviewPurchase.this);
        builder.setIcon(id)
                .setTitle(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogTitle1(DalleRioWebviewPurchase.this))
                .setMessage(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogMsg3(DalleRioWebviewPurchase.this))
                .setPositiveButton(
                        DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnOk(DalleRioWebviewPurchase.this),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming reports onCancel("onBackPressed") before finishing.
                                if (DalleRio.PURCHASE_LISTENER != null) {
                                    DalleRio.PURCHASE_LISTENER.onCancel("onBackPressed");
                                }
                                DalleRioWebviewPurchase.this.finish();
                            }
                        })
                .setNegativeButton(
                        DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnCancel(DalleRioWebviewPurchase.this),
                        new DialogInterface.OnClickListener() {
                            // Empty listener: the dialog just closes and the purchase page stays
                            // open.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

        AlertDialog ad = builder.create();
        ad.show();
    }

    private void setUpWebView() {
        try {
            RelativeLayout mLinearlayout = new RelativeLayout(this);
            mWebView = new WebView(this);
            // The load is requested here, before the clients and JavaScript settings below are
            // installed.
            mWebView.loadUrl(value);
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            // TYWebViewClient keeps navigation inside this WebView, except for weixin URLs.
            mWebView.setWebViewClient(new TYWebViewClient());
            // Each override returns the default behaviour, so alert, confirm and prompt act as
            // with a plain WebChromeClient.
            mWebView.setWebChromeClient(new WebChromeClient() {
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }

                public boolean onJsConfirm(WebView view, String url,
                                           String message, JsResult result) {
                    return super.onJsConfirm(view, url, message, result);
                }

                public boolean onJsPrompt(WebView view, String url,
                                          String message, String defaultValue, JsPromptResult result) {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
            });
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
                    true);
            // Page scripts reach JavaScriptInterface under the name _script_2_java_. Only its
            // @JavascriptInterface methods can be called.
            mWebView.addJavascriptInterface(new JavaScriptInterface(),
                    "_script_2_java_");
            mWebView.setLayoutParams(FILL);
            // Kept hidden until onPageFinished makes it visible, so nothing shows while the first
            // page loads.
            mWebView.setVisibility(View.INVISIBLE);
            mWebView.getSettings().setSavePassword(false);
            mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            mWebView.getSettings().setAppCacheEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mWebView.getSettings().setDisplayZoomControls(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                // The inner catch keeps a failure here from aborting the rest of the setup.
                // Versions below KitKat get NORMAL instead.
                try {
                    mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }
            mWebView.requestFocus();
            mLinearlayout.addView(mWebView);
            ImageView btClose = new ImageView(this);
            btClose.setImageResource(DalleRioRhelperUtil.getDrawableResIDByName(DalleRioWebviewPurchase.this, "com_dallerio_webview_close"));
            btClose.setVisibility(View.VISIBLE);
            // The close button is a 40dp square. ALIGN_PARENT_RIGHT plus the default top placement
            // pins it to the top-right corner, over the WebView.
            int width = DalleRioUtil.dip2px(this, 40);
            RelativeLayout.LayoutParams clParm = new RelativeLayout.LayoutParams(width, width);
            clParm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            btClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes first, then reports onCancel("onClosePressed"). This is the reverse
                    // of the order used by the back-key dialog.
                    DalleRioWebviewPurchase.this.finish();
                    if (DalleRio.PURCHASE_LISTENER != null) {
                        DalleRio.PURCHASE_LISTENER.onCancel("onClosePressed");
                    }
                }
            });
            mLinearlayout.addView(btClose, clParm);
            mContent.addView(mLinearlayout);
        } catch (Exception e) {
            // Any exception during setup is reported as error code -1 with its message, and the
            // activity stays open.
            DalleRio.PURCHASE_LISTENER.onError(-1, e.getMessage().toString());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, whatever its requestCode, to the Pribetra manager. When no
        // instance exists, the result is only logged.
        if (DalleRioPribetraManager.getInstance() != null) {
            DalleRioPribetraManager.getInstance().pribetraHandleActivityResult(DalleRioWebviewPurchase.this, requestCode, resultCode, data);
        } else {
            GaeaLog.d(TAG, "onActivityResult handled can not by gaeaPribetraManager. gaeaPribetraManager == null");
        }
    }

    /* JavaScript调用Java代码的接口类 */
    final class JavaScriptInterface {
        @JavascriptInterface
        public void doFinish(String mycard_str) {
            GaeaLog.i(TAG, ("DalleRioWebviewPurchase doFinish：" + mycard_str));
            GaeaLog.i(TAG, ("mycard_str：" + mycard_str));
            String oid = "null";
            String amount = "0.00";
            String currency = "TWD";
            String productCode = "null";
            // Starts from the defaults above. getString throws at the first missing key, so fields
            // read before it keep their parsed values and later ones keep their defaults. For
            // example, {"oid":"A1","amount":"30"} gives currency TWD and productCode "null", a
            // literal string.
            try {
                JSONObject myCardOrder = new JSONObject(mycard_str);
                oid = myCardOrder.getString("oid");
                amount = myCardOrder.getString("amount");
                currency = myCardOrder.getString("currency");
                productCode = myCardOrder.getString("itemId");
                GaeaLog.i(TAG, ("mycard_appsflyer货币订单号：" + oid));
                GaeaLog.i(TAG, ("mycard_appsflyer货币类型：" + currency));
                GaeaLog.i(TAG, ("mycard_appsflyer货币钱数：" + amount));
            } catch (Exception e) {
                DalleRioExceptionUtil.handle(e);
            }
            // Re-keys the values for the listener: oid becomes transactionId and itemId becomes
            // productCode. amount stays a string.
            JSONObject mycardorder = new JSONObject();
            try {
                mycardorder.put("transactionId", oid);
                mycardorder.put("currency", currency);
                mycardorder.put("amount", amount);
                mycardorder.put("productCode", productCode);
            } catch (JSONException e1) {
                e1.printStackTrace();

            }
            GaeaLog.i(TAG, mycardorder.toString());
            GaeaLog.i(TAG, ("ordermessage==================>" + mycardorder.toString()));
            DalleRio.PURCHASE_LISTENER.onSuccess(mycardorder.toString());
            DalleRioWebviewPurchase.this.finish();
        }

        @JavascriptInterface
        public void doClose() {
            DalleRioWebviewPurchase.this.finish();
            // Page-initiated close, reported as onCancel("cmd_close") after finish is requested.
            DalleRio.PURCHASE_LISTENER.onCancel("cmd_close");
        }

        @JavascriptInterface
        public void alipayInAppPurchaseV2(String paydata) {
            GaeaLog.i(TAG, "AliPay begin");
            // paydata is passed through unparsed.
            DalleRioAlipayManager.startAlipayProcess(paydata);
        }

        @JavascriptInterface
        public void weChatInAppPurchase(String tokenId, String agentId, String billNo, String itemdesc) {
            GaeaLog.i(TAG, "weChatPay begin");
            GaeaLog.i(TAG, "tokenId:" + tokenId);
            GaeaLog.i(TAG, "agentId:" + agentId);
            GaeaLog.i(TAG, "billNo:" + billNo);
            GaeaLog.i(TAG, "itemdesc:" + itemdesc);
            // itemdesc is only logged. The manager receives just tokenId, agentId and billNo, with
            // this activity as context.
            Bundle bundle = new Bundle();
            bundle.putString("tokenId", tokenId);
            bundle.putString("agentId", agentId);
            bundle.putString("billNo", billNo);
            DalleRioPribetraManager.getInstance().startPribetraServiceJar(DalleRioWebviewPurchase.this, bundle);
        }
    }

    /*处理webview页面加载、错误及跳转*/
    class TYWebViewClient extends WebViewClient {

        private TYWebViewClient() {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Any load error reported through this overload closes the screen and reports error -1
            // "onReceivedError".
            super.onReceivedError(view, errorCode, description, failingUrl);
            GaeaLog.i(TAG, ("errorCode : " + errorCode));
            GaeaLog.i(TAG, ("description : " + description));
            GaeaLog.i(TAG, ("failingUrl : " + failingUrl));
            DalleRioWebviewPurchase.this.finish();
            DalleRio.PURCHASE_LISTENER.onError(-1, "onReceivedError");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            GaeaLog.i(TAG, "onPageStarted");
            // Sent on every page start, redirects included: code 3, carrying a loading text, to
            // DalleRio.DalleRioHandler.
            Message m = new Message();
            m.what = 3;
            m.obj = "正在加载...";
            DalleRio.DalleRioHandler.sendMessage(m);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Message m = new Message();
            // Code 4 here carries this activity as obj. onDestroy sends code 4 again, without an
            // obj.
            m.what = 4;
            m.obj = DalleRioWebviewPurchase.this;
            DalleRio.DalleRioHandler.sendMessage(m);
            GaeaLog.i(TAG, "onPageFinished");
            // Color 0 is fully transparent.
            mContent.setBackgroundColor(0);
            // The null check covers a page finishing after onDestroy has cleared mWebView.
            if (mWebView != null) {
                mWebView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 汇付宝wap支付返回页：返回键在网页内后退
            if (url.contains("pribetra_wap_return")) {
                mWebView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (mWebView.canGoBack()) {
                                    mWebView.goBack();
                                }
                            }
                        }
                        return false;
                    }
                });
            } else {
                mWebView.setOnKeyListener(null);
            }

            GaeaLog.i(TAG, ("shouldOverrideUrlLoading url ==> " + url));

            // Any URL containing weixin anywhere, query included, is sent to another app through
            // ACTION_VIEW. Returning true stops this WebView loading it. If no app can handle it,
            // a toast is shown instead.
            if (url.contains("weixin")) {

                try {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(url));
                    DalleRioWebviewPurchase.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    DalleRio.ShowToast(DalleRio.CONTEXT, "请安装微信客户端！");
                    e.printStackTrace();
                }
                return true;
            }
            // All other URLs load in this WebView.
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling the handler aborts any load that hits a certificate error.
            handler.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down in order: JavaScript off, loading stopped, child views removed, history and
        // cache cleared, blank page loaded, then destroy. mWebView is nulled so the onPageFinished
        // guard sees it gone.
        String msg = "";
        if (mWebView != null) {
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.removeAllViewsInLayout();
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.loadUrl("about:blank");
            mWebView.destroy();
            mWebView = null;
            msg = "mWebView!=null";
        } else {
            msg = "mWebView ==null";
        }
        GaeaLog.d(TAG, msg);
        // Code 4 without an obj, sent on every destroy whether or not a WebView existed.
        Message m = new Message();
        m.what = 4;
        DalleRio.DalleRioHandler.sendMessage(m);
        super.onDestroy();
    }

}
