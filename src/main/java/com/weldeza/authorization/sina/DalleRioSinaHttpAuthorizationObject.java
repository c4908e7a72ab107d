/*
 * Runs a Sina OAuth authorization-code login inside a full-screen dialog. setUpWebView builds the
 * authorize URL and loads it in a WebView that stays invisible until a page finishes loading.
 * Around each load, the WebViewClient sends progress messages to DalleRio.DalleRioHandler: 3 shows
 * the indicator with text and 4 hides it. When a load starts at the callback URL, a background
 * thread exchanges the code query parameter for an access token and uid, fetches the nick name,
 * and passes them to Sina_autoRegist for fast registration. Every failure path hides the progress
 * indicator and reports result -1 for "sina" to the login listener.
 */
package com.weldeza.authorization.sina;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.weldeza.DalleRioAccountManager;
import com.weldeza.WeldeZa;
import com.weldeza.WeldeZaCenter;
import com.weldeza.WeldeZaCenterTwice;
import com.weldeza.util.DalleRioGaeaGetUserInfoFromSina;
import com.weldeza.util.DalleRioGaeaLanguageManage;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class DalleRioSinaHttpAuthorizationObject extends Dialog {

	private static final String TAG = "DalleRioSinaHttpObject";
	/**
	 * Activity that opened the dialog; after a successful token exchange it becomes the context
	 * for Sina_autoRegist.
	 */
	private Activity payContent;
	/**
	 * Receives the outcome of this login: -1 with a short message on failure.
	 */
	private DalleRio.IGaeaLoginCenterListener gaeaLoginCenterListener;
	/**
	 * Root view created in onCreate; setUpWebView adds the WebView container to it, so it must
	 * exist before that call.
	 */
	private FrameLayout mContent;
	private WebView mWebView;

	/**
	 * @param context
	 * @param gaea_loginListener
	 */
	public DalleRioSinaHttpAuthorizationObject(Activity context,
			DalleRio.IGaeaLoginCenterListener gaea_loginListener) {
		// The light no-title theme makes the dialog fill the screen instead of floating.
		super(context, android.R.style.Theme_Light_NoTitleBar);

		payContent = context;
		gaeaLoginCenterListener = gaea_loginListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());
		setUpWebView();
		DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = "
				+ ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Fill-parent layout parameters applied to the WebView.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	/**
	 * 
	 * @Description: 初始化webview进行登录
	 */
	private void setUpWebView() {
		try {
			Context myApp = getContext();
			LinearLayout webViewContainer = new LinearLayout(myApp);
			mWebView = new WebView(myApp);
			DalleRioLogUtil.i(TAG, "webview:" + DalleRioAdstrack.sina_key);
			DalleRioLogUtil.i(TAG, "webview:" + DalleRioHttpConstant.SINA_TOKEN);
			// With response_type "code", Sina returns an authorization code on redirect_uri, which
			// onPageStarted watches for.
			Bundle parameters = new Bundle();
			parameters.putString("client_id", DalleRioAdstrack.sina_key);
			parameters.putString("response_type", "code");
			parameters.putString("redirect_uri", DalleRioAdstrack.sina_callbackurl);
			parameters.putString("display", "mobile");

			mWebView.loadUrl(DalleRioHttpConstant.SINA_TOKEN
					+ DalleRioUtil.encodeUrl(parameters));
			mWebView.setVerticalScrollBarEnabled(false);
			mWebView.setHorizontalScrollBarEnabled(false);
			mWebView.setWebViewClient(new TYWebViewClient());
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setLayoutParams(FILL);
			// Kept hidden until onPageFinished reveals it, so no half-loaded page is visible.
			mWebView.setVisibility(View.INVISIBLE);
			mWebView.getSettings().setSavePassword(false);
			mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

			mWebView.requestFocus();
			webViewContainer.addView(mWebView);
			mContent.addView(webViewContainer);
		} catch (Exception e) {
			// Setup failures report result -1 with the exception message through
			// DalleRio.iGaeaLoginCenterListener.
			DalleRio.iGaeaLoginCenterListener.onComplete("sina", -1, e
					.getMessage().toString(), "");
		}

	}

	private class TYWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every URL itself, the callback included, which
			// onPageStarted then intercepts.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A load error closes the dialog, hides progress with message 4 and reports -1 with
			// "Network error.".
			dismiss();
			Message exception_msg = new Message();// 关闭进度条
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
			gaeaLoginCenterListener.onComplete("sina", -1, "Network error.", "");
		}

		@Override
		public void onPageStarted(WebView view, final String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.e("onPageStarted", url + "开始加载界面。。。。。");
			/*
			 * 开始加载
			 */
			Message pd_msg = new Message();// 显示进度条
			pd_msg.what = 3;
			pd_msg.obj = "正在加载...";
			DalleRio.DalleRioHandler.sendMessage(pd_msg);
			// A redirect to the callback URL means Sina has issued the code, so loading stops and
			// the callback page is never shown. For example, callbackurl?code=abc yields "abc". A
			// redirect without a code parameter yields null and takes the failure branch below.
			if (url.startsWith(DalleRioAdstrack.sina_callbackurl)) { // 如果是回调，就不加载这个页面，
				// 如果是回调则说明已经得到code

				view.cancelLongPress();
				view.stopLoading();
				final String code = Uri.parse(url).getQueryParameter("code");
				Log.e("code", DalleRioHttpConstant.SINA_ACCESS_TOKEN + code);

				// The token exchange does network I/O, so it runs off the UI thread and signals
				// the progress indicator only through DalleRioHandler messages.
				new Thread() {
					public void run() {
						if (code != null) {
							Bundle parameters1 = new Bundle();
							parameters1.putString("client_id", DalleRioAdstrack.sina_key);
							parameters1.putString("client_secret",
									DalleRioAdstrack.sina_secret);
							parameters1.putString("grant_type",
									"authorization_code");
							parameters1.putString("redirect_uri",
									DalleRioAdstrack.sina_callbackurl);
							// The POST body is empty and every value travels in the query string;
							// the code is appended after the encoded parameters.
							String result = DalleRioSinaHttpsUtil.HttpsPost(
									DalleRioHttpConstant.SINA_ACCESS_TOKEN
											+ DalleRioUtil.encodeUrl(parameters1)
											+ "&code=" + code, "");
							DalleRioLogUtil.i("Https地址",
									DalleRioHttpConstant.SINA_ACCESS_TOKEN);
							DalleRioLogUtil.i("登录请求结果", result);

							String access_token = null;
							String uid = null;
							String nick_name = null;
							// If only the nick name lookup throws, uid and access_token are
							// already set, so registration still proceeds with a null nick name,
							// which Sina_autoRegist turns into uid@sina.
							try {
								JSONObject json = new JSONObject(result);
								access_token = json.getString("access_token");
								uid = json.getString("uid");
								nick_name = DalleRioGaeaGetUserInfoFromSina
										.dallerioGetUserFromSina(uid,
												access_token);

							} catch (Exception e) {
								DalleRioExceptionUtil.handle(e);
								e.printStackTrace();
							}
							// Both uid and access_token are required; if either is missing, the
							// attempt counts as an authorization failure.
							if (uid != null && access_token != null) {
								Sina_autoRegist(payContent, nick_name, uid,
										access_token, gaeaLoginCenterListener);
							} else {
								DalleRio.DalleRioHandler.sendEmptyMessage(4);// 关闭进度条
								gaeaLoginCenterListener.onComplete("sina", -1,
										"Authorization failed.", "");
							}

						} else {
							DalleRio.DalleRioHandler.sendEmptyMessage(4);// 关闭进度条
							gaeaLoginCenterListener.onComplete("sina", -1,
									"Authorization failed.", "");
						}
						// Runs on every path, so the dialog closes whatever the exchange returned.
						DalleRioSinaHttpAuthorizationObject.this.dismiss();
					}
				}.start();

			}

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			/*
			 * 加载完毕
			 */
			Message pd_msg = new Message();// 关闭进度条
			pd_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(pd_msg);
			// Page ready: hide progress and reveal the WebView that setUpWebView left invisible.
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);

		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any SSL error cancels that load rather than proceeding with it.
			handler.cancel();
		}

	}

	/**
	 * Back first walks the WebView history. Only on the first page does it ask for confirmation.
	 * Confirming closes the dialog, reports result 1 with "cmd_OnBackPressed" and hides progress.
	 * Cancelling leaves the dialog open.
	 */
	@Override
	public void onBackPressed() {
		// 点击返回键时
		if (mWebView.canGoBack()) {

			mWebView.goBack();
		} else {
			int icon = DalleRioUtil.getGaeaDefaultIcon(getContext());
			new MaterialDialog
					.Builder(getContext())
					.iconRes(icon)
					.limitIconToDefaultSize()
					.title(DalleRioGaeaLanguageManage
							.DalleRioLanguageManageDialogTitle1(getContext()))
					.content(
							DalleRioGaeaLanguageManage
									.DalleRioLanguageManageDialogMsg1(getContext()))
					.positiveText(
							DalleRioGaeaLanguageManage
									.DalleRioLanguageManageDialogbtnOk(getContext()))
					.negativeText(
							DalleRioGaeaLanguageManage
									.DalleRioLanguageManageDialogbtnCancel(getContext()))
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							DalleRioSinaHttpAuthorizationObject.this.dismiss();
							DalleRio.iGaeaLoginCenterListener.onComplete(
									"sina", 1, "cmd_OnBackPressed", "");

							Message exception_msg = new Message();
							exception_msg.what = 4;
							DalleRio.DalleRioHandler.sendMessage(exception_msg);
						}

						@Override
						public void onNegative(MaterialDialog dialog) {
						}
					}).show();
		}
	}

	/**
	 * @Description 自动注册
	 * @param context
	 * @param nick_name
	 * @param uid
	 * @param access_token
	 * @param gaea_loginlistener
	 */
	public static void Sina_autoRegist(Context context, String nick_name,
			String uid, String access_token,
			final DalleRio.IGaeaLoginCenterListener gaea_loginlistener) {
		Dialog mNeedDismissDialog = null;
		// The login dialog to close after registration depends on stored accounts: with none it is
		// the first-login center, otherwise the repeat-login dialog. A showing WeldeZa.dialogLogin
		// overrides both.
		if (DalleRio.db.select_gaeaaccount().getCount() == 0) {
			mNeedDismissDialog = WeldeZaCenter.dialogLoginCenter;
		} else {
			mNeedDismissDialog = WeldeZaCenterTwice.loginCenterTwicedialog;
		}
		if (WeldeZa.dialogLogin != null
				&& WeldeZa.dialogLogin.isShowing()) {
			mNeedDismissDialog = WeldeZa.dialogLogin;
		}

		// An empty or null nick name falls back to uid@sina, so uid 123 registers as "123@sina".
		DalleRioAccountManager
				.gaeaFastRegist(context,
						TextUtils.isEmpty(nick_name) ? uid + "@sina"
								: nick_name, uid, "sina", mNeedDismissDialog,
						gaea_loginlistener);
	}

}
