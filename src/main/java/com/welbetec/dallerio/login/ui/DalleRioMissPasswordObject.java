/*
 * Shows a full-screen dialog whose WebView loads the password recovery page, with a close button
 * laid over its top-right corner. onCreate creates the FrameLayout mContent, then setUpWebView
 * fills it, and only then is it attached. That order is needed because setUpWebView adds to
 * mContent. Page script can call back through JavaScriptInterface to close the dialog or log out,
 * and TYWebViewClient reacts to page start, finish and load errors. Each close path dismisses the
 * dialog and posts message code 4 to DalleRio.DalleRioHandler.
 */
package com.welbetec.dallerio.login.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.DalleRioUtil;
import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;
import com.welbetec.dallerio.base.android.utils.DalleRioGaeaLanguageManage;
import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;
import com.welbetec.dallerio.lib.log.GaeaLog;
import com.welbetec.dallerio.login.utils.DialogFragmentHelper;

@SuppressLint("SetJavaScriptEnabled")
public class DalleRioMissPasswordObject extends Dialog {
	private static final String TAG = "DalleRioGaeaMissPasswordObject";
	/**
	 * Created in setUpWebView and null until onCreate runs, which is why onBackPressed checks it
	 * for null.
	 */
	private WebView mWebView;
	private FrameLayout mContent;
	/**
	 * A single static set of layout params, used to make the WebView fill its parent.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	/**
	 * Exposed to page script as "_script_2_java_". These methods run on the WebView's JavaScript
	 * thread, not the UI thread, so UI work goes through DalleRioHandler.
	 */
	final class JavaScriptInterface {
		@JavascriptInterface
		public void doClose() {
			// doClose and doFinish behave the same: both dismiss the dialog and post code 4.
			GaeaLog.i(TAG, "doClose");
			dismiss();
			Message msg = new Message();
			msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(msg);
		}

		@JavascriptInterface
		public void doFinish() {
			GaeaLog.i(TAG, "doFinish");
			dismiss();
			Message msg = new Message();
			msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(msg);
		}

		@JavascriptInterface
		public void GAEA_Logout() {
			GaeaLog.i(TAG, "logout执行");
			DialogFragmentHelper.dismissMissPasswordObject();
			// Clears the static login token and user id, then reports the outcome to the
			// login-center listener under the "findpassword" tag.
			DalleRio.LOGIN_AUTH_TOKEN = null;
			DalleRio.LOGIN_AUTH_USERID = null;
			if (DalleRio.LOGIN_AUTH_TOKEN == null
					&& DalleRio.LOGIN_AUTH_USERID == null) {
				DalleRio.iGaeaLoginCenterListener.onSuccess("findpassword",
						"cmd_logout_success", "");
			} else {
				DalleRio.iGaeaLoginCenterListener.onError("findpassword", "cmd_logout_fail", "");
			}
			Message msg = new Message();
			msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(msg);
		}
	}

	public DalleRioMissPasswordObject(Context context) {
		// Uses the light full-screen theme with no title bar, so the page covers the whole screen.
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
	}

	private class TYWebViewClient extends WebViewClient {
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// 开始加载网页,显示提示消息
			GaeaLog.e("onPageStarted", url + "开始加载界面。。。。。");
			// Posts code 3 with the loading text as msg.obj each time a page starts, including
			// pages reached by links inside the WebView.
			Message msg = new Message();
			msg.what = 3;
			msg.obj = "正在加载...";
			DalleRio.DalleRioHandler.sendMessage(msg);

		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Message msg = new Message();
			msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(msg);
			GaeaLog.i(TAG, "onPageFinished");
			// The WebView stays INVISIBLE, as set in setUpWebView, until the first page finishes.
			// After that, later pages only repeat these calls.
			mContent
					.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every link itself. Navigation stays inside the
			// dialog and builds the history that onBackPressed walks back through.
			return false;
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A load error reported here closes the dialog and posts code 4, the same as a manual
			// close.
			dismiss();
			Message msg = new Message();
			msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(msg);
		}

		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			GaeaLog.i(TAG, "onReceivedSslError=" + error.toString());
			// Certificate errors are logged and the load is cancelled instead of going on.
			handler.cancel();
		}

	}

	@Override
	public void onBackPressed() {
    // Back first steps through the WebView history. Only when there is no history left does it ask
    // the user to confirm closing.
    if(mWebView !=null && mWebView.canGoBack()){
    mWebView.goBack();
    }	else { 
		int iconId = DalleRioUtil.getGaeaDefaultIcon(getContext());
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setIcon(iconId)
		.setTitle(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogTitle1(getContext()))
		.setMessage(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogMsg5(getContext()))
		.setPositiveButton(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnOk(getContext()),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button closes the dialog. The negative listener is
						// empty, so the alert simply goes away and this dialog stays open.
						dismiss();
						Message msgs = new Message();
						msgs.what = 4;
						DalleRio.DalleRioHandler.sendMessage(msgs);
					}
				})
		.setNegativeButton(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnCancel(getContext()),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog ad = builder.create();
		ad.show();
	}
	}

	private void setUpWebView() {
		// Any exception during setup is passed to the login-center listener. String.valueOf turns
		// a null message into the text "null".
		try {
			Context context = getContext();

			RelativeLayout subRl = new RelativeLayout(context);
			mWebView = new WebView(context);
			mWebView.setVerticalScrollBarEnabled(false);
			mWebView.setHorizontalScrollBarEnabled(false);
			mWebView.setWebViewClient(new TYWebViewClient());
			mWebView.getSettings().setJavaScriptEnabled(true);
			// 与js交互
			mWebView.addJavascriptInterface(new JavaScriptInterface(),
					"_script_2_java_");
			mWebView.setLayoutParams(FILL);
			// Hidden until onPageFinished makes it visible.
			mWebView.setVisibility(View.INVISIBLE);

			mWebView.getSettings().setSavePassword(false);
			mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
			GaeaLog.i(TAG, "DalleRio.API_FIND_PW_URL="+DalleRioHttpConstant.PASSPORT_WEB_FIND_PW_URL);
			// Builds the query string by appending languageCode, product_id and SDKVersion to the
			// recovery URL constant.
			mWebView.loadUrl((DalleRioHttpConstant.PASSPORT_WEB_FIND_PW_URL + "?languageCode=" + DalleRio.languageCode
					+ "&product_id=" + DalleRio.GAME_ID)+"&SDKVersion=9.0.9");

			mWebView.requestFocus();
			subRl.addView(mWebView);

			ImageView v = new ImageView(context);
			v.setImageResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
					"com_dallerio_webview_close"));

			// Makes a square 40dp close button pinned to the right of the RelativeLayout. It is
			// added after the WebView, so it is drawn on top of it.
			int diameter = DalleRioUtil.dip2px(context, 40.0F);
			RelativeLayout.LayoutParams pRl = new RelativeLayout.LayoutParams(
					diameter, diameter);
			pRl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					Message msg = new Message();
					msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(msg);
				}
			});
			subRl.addView(v, pRl);

			// Relies on onCreate having created mContent before this method is called.
			mContent.addView(subRl);

		} catch (Exception e) {
			DalleRio.iGaeaLoginCenterListener.onError("findpassword", String.valueOf(e.getMessage()), "");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before addContentView, because window features must be requested before content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());
		setUpWebView();
		DalleRioUtil.logd(TAG,"LayoutParams.MATCH_PARENT = -1");
		addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
