/*
 * Shows the password-recovery web page full screen in a WebView, with a close button, a back-key
 * confirmation and a JavaScript bridge the page can call. Every way out dismisses the dialog,
 * reports to the static WeldeZaCenter.igaeaLoginCenterListener under the tag "findpassword" with a
 * status code and a command string, and posts handler message 4. Each page start posts message 3
 * with a loading text, and each page finish posts message 4, so the two pair up per page. The
 * WebView stays invisible until a page finishes loading.
 */
package com.weldeza.authorization;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.WeldeZaCenter;
import com.weldeza.util.DalleRioGaeaLanguageManage;

@SuppressLint("SetJavaScriptEnabled")
public class DalleRioMissPasswordObject extends Dialog {
	private static final String TAG = "DalleRioGaeaMissPasswordObject";
	/**
	 * Shared match-parent params given to the WebView.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	private WebView mWebView;
	private FrameLayout mContent;

	/**
	 * The listener argument is not stored; all results go to
	 * WeldeZaCenter.igaeaLoginCenterListener instead.
	 */
	public DalleRioMissPasswordObject(Activity context,
			DalleRio.IGaeaLoginCenterListener fb_LoginListener) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// mContent must exist before setUpWebView, which adds the WebView container into it.
		mContent = new FrameLayout(getContext());
		setUpWebView();

		DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = -1");
		addContentView(mContent, new ViewGroup.LayoutParams((
				ViewGroup.LayoutParams.MATCH_PARENT), ViewGroup.LayoutParams.MATCH_PARENT));

	}

	private void setUpWebView() {
		try {
			Context myApp = getContext();
			RelativeLayout webViewContainer = new RelativeLayout(myApp);

			mWebView = new WebView(myApp);// 构造函数中需要传入一个上下文
			mWebView.setVerticalScrollBarEnabled(false);
			mWebView.setHorizontalScrollBarEnabled(false);
			mWebView.setWebViewClient(new TYWebViewClient());
			mWebView.getSettings().setJavaScriptEnabled(true);
			// The page calls doClose, doFinish and GAEA_Logout through the name "_script_2_java_".
			mWebView.addJavascriptInterface(new JavaScriptInterface(),
					"_script_2_java_");
			mWebView.setLayoutParams(FILL);
			// Kept hidden until onPageFinished makes it visible, so no half-loaded page is shown.
			mWebView.setVisibility(View.INVISIBLE);
			mWebView.getSettings().setSavePassword(false);
			mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

			DalleRioLogUtil.i(TAG,
					"DalleRio.API_FIND_PW_URL=" + DalleRioHttpConstant.PASSPORT_WEB_FIND_PW_URL);
			// Query parameters are appended unencoded: with languageCode "en" and GAME_ID "100"
			// the URL ends "?languageCode=en&product_id=100&SDKVersion=" followed by the fixed
			// version string.
			mWebView.loadUrl(DalleRioHttpConstant.PASSPORT_WEB_FIND_PW_URL + "?languageCode="
					+ DalleRio.languageCode + "&product_id=" + DalleRio.GAME_ID
					+ "&SDKVersion=" + "V8.6.5");
			mWebView.requestFocus();
			webViewContainer.addView(mWebView);

			ImageView iv_close = new ImageView(myApp);
			iv_close.setImageResource(DalleRioRhelperUtil.getDrawableResIDByName(myApp, "com_dallerio_webview_close"));
			// A 40dp square close button aligned to the container's right edge; it is added after
			// the WebView so it is drawn on top of it.
			int px = DalleRioUtil.dip2px(myApp, 40.0F);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					px, px);
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			iv_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					// Closing with this button reports status 1 with "cmd_OnBackPressed", the same
					// result as a confirmed back press.
					if (WeldeZaCenter.igaeaLoginCenterListener != null) {
						WeldeZaCenter.igaeaLoginCenterListener.onComplete("findpassword", 1,
								"cmd_OnBackPressed", "");
					}
					Message exception_msg = new Message();
					exception_msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(exception_msg);

				}
			});
			webViewContainer.addView(iv_close, param);

			mContent.addView(webViewContainer);
		} catch (Exception e) {
			// Any setup failure is reported with status -1 and the exception message.
			WeldeZaCenter.igaeaLoginCenterListener.onComplete("findpassword", -1,
					e.getMessage().toString(), "");
		}
	}

	/**
	 * @关闭时监听
	 */
	@Override
	public void onBackPressed() {
		// Back first walks the WebView history. Only on the first page does it ask for
		// confirmation; the positive button closes the dialog like the close button, and the
		// negative one leaves it open.
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			int icon = DalleRioUtil.getGaeaDefaultIcon(getContext());
			// 构造对话框
			new MaterialDialog.Builder(getContext())
					.iconRes(icon)
					.limitIconToDefaultSize()
					.title(DalleRioGaeaLanguageManage
							.DalleRioLanguageManageDialogTitle1(getContext()))
					.content(
							DalleRioGaeaLanguageManage
									.DalleRioLanguageManageDialogMsg2(getContext()))
					.positiveText(
							DalleRioGaeaLanguageManage
									.DalleRioLanguageManageDialogbtnOk(getContext()))
					.negativeText(
							DalleRioGaeaLanguageManage
									.DalleRioLanguageManageDialogbtnCancel(getContext()))
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(final MaterialDialog dialog) {
							dismiss();
							if (WeldeZaCenter.igaeaLoginCenterListener != null) {
								WeldeZaCenter.igaeaLoginCenterListener
										.onComplete("findpassword", 1,
												"cmd_OnBackPressed", "");
							}
							Message exception_msg = new Message();
							exception_msg.what = 4;
							DalleRio.DalleRioHandler
									.sendMessage(exception_msg);
						}

						@Override
						public void onNegative(final MaterialDialog dialog) {

						}
					}).show();

		}

	}

	private class TYWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every link itself instead of handing it to
			// another app.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A load error closes the dialog and reports status -1 with "Network error.".
			dismiss();
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
			WeldeZaCenter.igaeaLoginCenterListener.onComplete("findpassword", -1,
					"Network error.", "");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e("onPageStarted", url + "开始加载界面。。。。。");
			//显示进度
			Message pd_msg = new Message();
			pd_msg.what = 3;
			pd_msg.obj = "正在加载...";
			DalleRio.DalleRioHandler.sendMessage(pd_msg);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Message pd_msg = new Message();
			pd_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(pd_msg);
			DalleRioLogUtil.i(TAG, "onPageFinished");
			// Once a page finishes, the container background becomes transparent and the WebView
			// is shown.
			mContent.setBackgroundColor(Color.TRANSPARENT); // 完成加载画面之后，将背景设置为透明色
			mWebView.setVisibility(View.VISIBLE); // 将WebView自身设置可见。
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
									   SslError error) {
			DalleRioLogUtil.i(TAG, "onReceivedSslError=" + error.toString());
			// Any SSL error cancels the load; it is only logged and nothing is reported to the
			// listener.
			handler.cancel();
		}

	}

	// -------------javascript与js交互声明的对象---------------
	final class JavaScriptInterface {

		@JavascriptInterface
		public void doClose() {
			DalleRioLogUtil.i(TAG, "doClose");
			dismiss();
			// Page-driven close reports status 1 with "cmd_OnClose"; doFinish does the same with
			// "cmd_OnFinish".
			WeldeZaCenter.igaeaLoginCenterListener.onComplete("findpassword", 1,
					"cmd_OnClose", "");
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);

		}

		@JavascriptInterface
		public void doFinish() {
			DalleRioLogUtil.i(TAG, "doFinish");
			dismiss();
			WeldeZaCenter.igaeaLoginCenterListener.onComplete("findpassword", 1,
					"cmd_OnFinish", "");
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
		}

		@JavascriptInterface
		public void GAEA_Logout() {
			DalleRioLogUtil.i(TAG, "logout执行");
			dismiss();
			DalleRio.LOGIN_AUTH_TOKEN = null;
			DalleRio.LOGIN_AUTH_USERID = null;
			// Both fields were just set to null, so the branch taken reports status 0 with
			// "cmd_logout_success".
			if (DalleRio.LOGIN_AUTH_TOKEN == null
					&& DalleRio.LOGIN_AUTH_USERID == null) {
				WeldeZaCenter.igaeaLoginCenterListener.onComplete("findpassword", 0,
						"cmd_logout_success", "");
			} else {
				WeldeZaCenter.igaeaLoginCenterListener.onComplete("findpassword", 1,
						"cmd_logout_fail", "");
			}
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);

		}
	}

}
