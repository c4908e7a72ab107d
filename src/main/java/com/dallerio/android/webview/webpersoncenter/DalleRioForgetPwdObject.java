/*
 * Shows a full-screen dialog whose WebView opens the given page with the current
 * DalleRio.languageCode added as a query parameter. onCreate builds an empty FrameLayout,
 * setUpWebView fills it, and only then is it attached as the content view. The WebView stays
 * invisible until its client reports the page finished, and page start and finish are signalled to
 * DalleRio.DalleRioHandler as messages 3 and 4. The page ends the flow through the _script_2_java_
 * bridge, and a confirmed back press ends it as well. Each of these dismisses the dialog and
 * reports to DalleRio.web_Person_CenterListener, with code 0 only for doFinish and 1 otherwise.
 */
package com.dallerio.android.webview.webpersoncenter;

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
import android.webkit.JavascriptInterface;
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

@SuppressLint({"SetJavaScriptEnabled"})
public class DalleRioForgetPwdObject extends Dialog {
	private static final String TAG = "DalleRioForgetPwdObject";
	private FrameLayout mContent;
	private WebView mWebView;
	private String mUrl;
	private Activity payContent;

	// The url gets "?languageCode=" appended as-is, so it is expected to carry no query part of
	// its own; the Activity is kept in payContent.
	public DalleRioForgetPwdObject(Activity context,String url) {
		super(context,android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		
		this.mUrl = url;
		this.payContent = context;
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 1 is Window.FEATURE_NO_TITLE, which has to be requested before any content view is
		// added, so it precedes addContentView below.
		requestWindowFeature(1);
		this.mContent = new FrameLayout(getContext());
		// mContent must exist before this call, because setUpWebView adds the WebView container to
		// it.
		setUpWebView();
		DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = -1");
		addContentView(this.mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	// Shared by every instance and applied to the WebView so it fills its container in both
	// directions.
	final static FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	private void setUpWebView() {
		try {
			Context myApp = this.getContext();
			LinearLayout webViewContainer = new LinearLayout(myApp);
			mWebView = new WebView(myApp);
			// For a url u and language code en the loaded address is u?languageCode=en.
			mWebView.loadUrl(mUrl + "?languageCode=" + DalleRio.languageCode);
			mWebView.setVerticalScrollBarEnabled(false);
			mWebView.setHorizontalScrollBarEnabled(false);
			mWebView.setWebViewClient(new TYWebViewClient());
			mWebView.getSettings().setJavaScriptEnabled(true);

			// Page scripts reach the inner class as window._script_2_java_, for example
			// _script_2_java_.doClose().
			mWebView.addJavascriptInterface(new JavaScriptInterface(),
					"_script_2_java_");
			mWebView.setLayoutParams(FILL);
			// stays hidden until the page has finished loading
			mWebView.setVisibility(View.INVISIBLE);
			mWebView.getSettings().setSavePassword(false);
			mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

			mWebView.requestFocus();

			webViewContainer.addView(mWebView);
			this.mContent.addView(webViewContainer);
		} catch (Exception e) {
			// A setup failure reports code 1 with the exception message, and the dialog still
			// opens with whatever was added before the throw.
			DalleRio.web_Person_CenterListener.oncomplete(1, e.getMessage().toString());
		}
	}

	// Back never closes the dialog directly: OK dismisses it and reports 1 with
	// "cmd_OnBackPressed", while Cancel does nothing and leaves the page open.
	public void onBackPressed() {
		int icon = DalleRioUtil.getGaeaDefaultIcon(getContext());
		new MaterialDialog.Builder(getContext())
		.iconRes(icon)
		.limitIconToDefaultSize() // limits the displayed icon size to 48dp
		.title(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogTitle1(getContext()))
		.content(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogMsg2(getContext()))
		.positiveText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnOk(getContext()))
		.negativeText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnCancel(getContext()))
		.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {
				DalleRioForgetPwdObject.this.dismiss();
				DalleRio.web_Person_CenterListener.oncomplete(1, "cmd_OnBackPressed");
			}

			@Override
			public void onNegative(MaterialDialog dialog) {
			}
		}).show();
	}

	// Its methods carry @JavascriptInterface, so from API 17 the page can call them through
	// _script_2_java_.
	final class JavaScriptInterface {

		@JavascriptInterface
		public void doClose() {
			DalleRioForgetPwdObject.this.dismiss();
			DalleRio.web_Person_CenterListener.oncomplete(1, "cmd_close");
		}

		@JavascriptInterface
		public void doFinish() {
			DalleRioForgetPwdObject.this.dismiss();
			DalleRio.web_Person_CenterListener.oncomplete(0, "cmd_finish");
		}

	}

	private class TYWebViewClient extends WebViewClient {
		private TYWebViewClient() {}

		
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning false keeps every navigation inside this WebView instead of handing it to
			// another app.
			return false;
		}
		
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl); 
			// A load error closes the dialog without calling the listener.
			DalleRioForgetPwdObject.this.dismiss();
		}
		
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Message pd_msg = new Message();
			// What 3 with a text asks DalleRioHandler to show loading; onPageFinished sends what 4
			// to end it.
			pd_msg.what = 3;
			pd_msg.obj = "正在加载...";
			DalleRio.DalleRioHandler.sendMessage(pd_msg);
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			Message pd_msg = new Message();
			pd_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(pd_msg);
			 
			// Runs on every finished page, so each later navigation also sends message 4 and keeps
			// the view visible.
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling makes the WebView stop loading any page whose certificate check fails.
			handler.cancel();
		}

	}

}
