/*
 * Hosts a full-screen purchase page in a WebView. onCreate reads the purchase_url and
 * clientOrderId extras. setUpWebView builds a hidden WebView with a close button, and the page
 * appears only once onPageFinished fires. Outcomes go back through
 * DalleRio.PURCHASE_LISTENER.onComplete: 0 with a JSON payload from the page's doFinish call, 1
 * when the user or page closes, and -1 for load errors or setup exceptions. The page reaches Java
 * through JavaScriptInterface, bound as _script_2_java_, which can hand payment to
 * GaeaAlipayManager or GaeaPribetraManager. A static reference to the latest instance lets the
 * static mHandler finish the screen from elsewhere.
 */
package com.dallerio.android.webview.webpurchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.dallerio.alipay.GaeaAlipayManager;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.AndroidBug5497Workaround;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.dallerio.pribetra.GaeaPribetraManager;
import com.weldeza.util.DalleRioGaeaLanguageManage;

import org.json.JSONException;
import org.json.JSONObject;

public class DalleRioWebviewPurchase extends Activity {

    private static final String TAG = "DalleRioWebviewPurchase";
    private WebView mWebView;
    private FrameLayout mContent;
    /**
     * Purchase URL from the purchase_url extra, loaded once in setUpWebView; getStringExtra gives
     * null if the extra is absent.
     */
    String value;
    String clientOrderId;
    /**
     * Latest instance, assigned at the end of onCreate and not cleared in this class; mHandler
     * finishes whatever it points to.
     */
    private static Activity dalleRioWebviewPurchase;
    public static final int CLOSE_WEBVIEW = 1563;
    /**
     * Shared match-parent params that make the WebView fill its RelativeLayout container.
     */
    static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        value = getIntent().getStringExtra("purchase_url");
        clientOrderId = getIntent().getStringExtra("clientOrderId");
        DalleRioLogUtil.i(TAG, "url:" + value);

        // Window features must be requested before any content is added, so this must stay ahead
        // of addContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mContent = new FrameLayout(this);
        // Must run after the extras are read, because it loads value, and before addContentView,
        // because it fills mContent.
        setUpWebView();

        DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = " + ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AndroidBug5497Workaround.assistActivity(this);
        dalleRioWebviewPurchase = this;
    }
    /**
     * Static handler that other code can post CLOSE_WEBVIEW to. It finishes the latest instance
     * unless that is null or already finishing, and ignores every other what value.
     */
    public static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLOSE_WEBVIEW:
                    if ((dalleRioWebviewPurchase != null) && !(dalleRioWebviewPurchase.isFinishing())) {
                        dalleRioWebviewPurchase.finish();
                    }
                    break;

                default:
                    break;
            }
        };
    };
    @Override
    protected void onDestroy() {
        // Teardown order: disable scripts and stop loading, clear views, history and cache, load a
        // blank page, then destroy. Nulling the field afterwards makes the null check in
        // onPageFinished skip a late callback.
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
            DalleRioLogUtil.d(TAG, "mWebView!=null");
        } else {
            DalleRioLogUtil.d(TAG, "mWebView ==null");
        }
        // Posts what 4 with no obj to DalleRio.DalleRioHandler; onPageFinished posts the same what
        // with this activity as obj.
        Message pd_msg = new Message();
        pd_msg.what = 4;
        DalleRio.DalleRioHandler.sendMessage(pd_msg);
        super.onDestroy();
    }

    /**
     * Builds a RelativeLayout holding the full-size WebView and a 40dp close button aligned to the
     * right edge, then adds it to mContent. The WebView starts INVISIBLE and only onPageFinished
     * reveals it. Any exception goes to the listener as -1 with its message.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView() {
        try {
            RelativeLayout webContentView = new RelativeLayout(this);

            mWebView = new WebView(this);
            // The load starts before the clients and JavaScript settings below are applied to the
            // same WebView.
            mWebView.loadUrl(value);
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            mWebView.setWebViewClient(new TYWebViewClient());
            // Each override returns the default handling from super, so page alert, confirm and
            // prompt dialogs behave as in a plain WebChromeClient.
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }

                @Override
                public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                    return super.onJsConfirm(view, url, message, result);
                }

                @Override
                public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                          JsPromptResult result) {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
            });
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            // Page scripts call these as _script_2_java_.methodName(...); only methods annotated
            // with @JavascriptInterface are reachable.
            mWebView.addJavascriptInterface(new JavaScriptInterface(), "_script_2_java_");
            mWebView.setLayoutParams(FILL);

            mWebView.setVisibility(View.INVISIBLE);
            mWebView.getSettings().setSavePassword(false);
            mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            mWebView.getSettings().setAppCacheEnabled(true);
            mWebView.requestFocus();

            webContentView.addView(mWebView);

            ImageView iv_close = new ImageView(this);
            iv_close.setImageResource(DalleRioRhelperUtil.getDrawableResIDByName(this, "com_dallerio_webview_close"));
            iv_close.setVisibility(View.VISIBLE);
            int px = DalleRioUtil.dip2px(this, 40);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(px, px);
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // finish() only schedules teardown, so the listener still gets code 1 with
            // onClosePressed right after it.
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    if (DalleRio.PURCHASE_LISTENER != null) {
                        DalleRio.PURCHASE_LISTENER.onComplete(1, "onClosePressed");
                    }
                }
            });

            webContentView.addView(iv_close, param);

            mContent.addView(webContentView);

        } catch (final Exception e) {
            DalleRio.PURCHASE_LISTENER.onComplete(-1, e.getMessage().toString());
        }
    }

    /**
     * Back first walks the WebView history. Only on the first page does it ask for confirmation;
     * confirming reports code 1 with onBackPressed and finishes, while cancelling leaves the
     * screen open.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
        } else {
            int icon = DalleRioUtil.getGaeaDefaultIcon(this);
            new MaterialDialog.Builder(this).iconRes(icon).limitIconToDefaultSize()
                    .title(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogTitle1(this))
                    .content(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogMsg3(this))
                    .positiveText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnOk(this))
                    .negativeText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnCancel(this))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                        }

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            if (DalleRio.PURCHASE_LISTENER != null) {
                                DalleRio.PURCHASE_LISTENER.onComplete(1, "onBackPressed");
                            }
                            DalleRioWebviewPurchase.this.finish();
                        }
                    }).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go to GaeaPribetraManager when getInstance returns non-null; otherwise
        // they are only logged.
        if (GaeaPribetraManager.getInstance() != null) {
            GaeaPribetraManager.getInstance().pribetraHandleActivityResult(this, requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled can not by gaeaPribetraManager. gaeaPribetraManager == null");
        }
    }

    /**
     * Handles navigation, load errors, SSL failures and page start/finish; start and finish also
     * post messages to DalleRio.DalleRioHandler.
     */
    private class TYWebViewClient extends WebViewClient {

        /**
         * Every navigation resets the key listener. A URL containing pribetra_wap_return installs
         * one that steps back in history on a back key-down, and any other URL removes it. The
         * listener returns false, so it never consumes the key event.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

            //对返回键进行拦截
            if(url.contains("pribetra_wap_return")){
                mWebView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                            mWebView.goBack();
                        }
                        return false;
                    }
                });
            }else{
                mWebView.setOnKeyListener(null);
            }



            DalleRioLogUtil.i(TAG, "shouldOverrideUrlLoading url ==> " + url);
            boolean handled = false;
            if (url.contains("weixin")) {
                Intent intent;
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    DalleRioWebviewPurchase.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    DalleRio.ShowToast(DalleRio.context, "请安装微信客户端！");
                    e.printStackTrace();
                }
                handled = true;
            }
            return handled;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            DalleRioLogUtil.i(TAG, "errorCode : " + errorCode);
            DalleRioLogUtil.i(TAG, "description : " + description);
            DalleRioLogUtil.i(TAG, "failingUrl : " + failingUrl);
            // Any error reported through this callback closes the screen and reports -1 with
            // onReceivedError.
            DalleRioWebviewPurchase.this.finish();
            DalleRio.PURCHASE_LISTENER.onComplete(-1, "onReceivedError");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            DalleRioLogUtil.i(TAG, "onPageStarted");
            // Each page start posts what 3 with a loading text to DalleRio.DalleRioHandler; the
            // paired what 4 comes from onPageFinished.
            Message exception_msg = new Message();
            exception_msg.what = 3;
            exception_msg.obj = "正在加载...";
            DalleRio.DalleRioHandler.sendMessage(exception_msg);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Message pd_msg = new Message();
            pd_msg.what = 4;
            pd_msg.obj = DalleRioWebviewPurchase.this;
            DalleRio.DalleRioHandler.sendMessage(pd_msg);
            DalleRioLogUtil.i(TAG, "onPageFinished");
            // This is the only place the WebView becomes visible; the null check covers a callback
            // that arrives after onDestroy cleared mWebView.
            mContent.setBackgroundColor(Color.TRANSPARENT);
            if (mWebView != null) {
                mWebView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes any page with a certificate error fail instead of loading.
            handler.cancel();
        }

    }

    /**
     * The WebView calls these methods on a background thread, not the UI thread.
     */
    final class JavaScriptInterface {

        /**
         * A close requested by the page finishes the screen and reports code 1 with cmd_close.
         */
        @JavascriptInterface
        public void doClose() {
            DalleRioWebviewPurchase.this.finish();
            DalleRio.PURCHASE_LISTENER.onComplete(1, "cmd_close");
        }

        /**
         * Parses oid, amount, currency and itemId from the page's JSON and reports them with code
         * 0 as transactionId, amount, currency and productCode, then finishes. Keys are read in
         * order, so a missing key stops parsing there and later fields keep their defaults. For
         * example, {"oid":"A1","amount":"30"} yields transactionId A1, amount 30, currency TWD and
         * productCode "null".
         */
        @JavascriptInterface
        public void doFinish(String jsonString) {
            DalleRioLogUtil.i(TAG, "DalleRioWebviewPurchase doFinish："+jsonString);
            DalleRioLogUtil.i(TAG, "mycard_str："+jsonString);
            String amount="0.00";
            String currency="TWD";
            String oid="null";
            String itemId="null";
            try {
                JSONObject json = new JSONObject(jsonString);
                oid = json.getString("oid");
                amount=json.getString("amount");
                currency=json.getString("currency");
                itemId=json.getString("itemId");
                DalleRioLogUtil.i(TAG, "mycard_appsflyer货币订单号：" + oid);
                DalleRioLogUtil.i(TAG, "mycard_appsflyer货币类型：" + currency);
                DalleRioLogUtil.i(TAG, "mycard_appsflyer货币钱数：" + amount);
            } catch (Exception e) {
                DalleRioExceptionUtil.handle(e);
            }
            JSONObject purchaseData = new JSONObject();
            try {
                purchaseData.put("transactionId", oid);
                purchaseData.put("currency", currency);
                purchaseData.put("amount", amount);
                purchaseData.put("productCode", itemId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DalleRioLogUtil.i(TAG, purchaseData.toString());
            DalleRioLogUtil.i(TAG, "ordermessage==================>" + purchaseData.toString());
            DalleRio.PURCHASE_LISTENER.onComplete(0, purchaseData.toString());
            DalleRioWebviewPurchase.this.finish();
        }

        @JavascriptInterface
        public void doGoogle(String productId, String serverId, String pay_ext) {
            Log.e("info", "Google IAB begin");
            DalleRioLogUtil.i(TAG, "item:" + productId);
            DalleRioLogUtil.i(TAG, "sid:" + serverId);
            DalleRioLogUtil.i(TAG, "pay_ext:" + pay_ext);

        }

        /**
         * Hands the page-supplied payInfo string to GaeaAlipayManager with this activity as host;
         * this method reports nothing to the listener itself.
         */
        @JavascriptInterface
        public void alipayInAppPurchaseV2(String payInfo) {
            DalleRioLogUtil.i(TAG, "AliPay begin");
            GaeaAlipayManager.startAlipayProcess(DalleRioWebviewPurchase.this, payInfo);
        }

        /**
         * Packs tokenId, agentId and billNo into a Bundle for
         * GaeaPribetraManager.startPribetraServiceJar; itemdesc is only logged.
         */
        @JavascriptInterface
        public void weChatInAppPurchase(String tokenId, String agentId, String billNo, String itemdesc) {
            DalleRioLogUtil.i(TAG, "weChatPay begin");
            DalleRioLogUtil.i(TAG, "tokenId:" + tokenId);
            DalleRioLogUtil.i(TAG, "agentId:" + agentId);
            DalleRioLogUtil.i(TAG, "billNo:" + billNo);
            DalleRioLogUtil.i(TAG, "itemdesc:" + itemdesc);
            Bundle _paymentInfo = new Bundle();
            _paymentInfo.putString("tokenId", tokenId);
            _paymentInfo.putString("agentId", agentId);
            _paymentInfo.putString("billNo", billNo);
            GaeaPribetraManager.getInstance().startPribetraServiceJar(DalleRioWebviewPurchase.this, _paymentInfo);
        }
    }
}
