/*
 * A full-screen dialog that runs Sina's authorization-code login in a WebView. onCreate builds the
 * container, and setUpWebView loads the authorize page using the static key and callback URL.
 * TYWebViewClient watches each page start. When a URL begins with the callback URL, it takes the
 * code parameter and, on a background thread, trades it for an access token and uid. It then
 * fetches the screen name and hands the result to gaeaFastRegist. Failures go to the shared
 * DalleRio.iGaeaLoginCenterListener, and message 4 is posted to DalleRio.DalleRioHandler on the
 * ending paths.
 */
package com.welbetec.dallerio.login.authorization.sina;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.DalleRioUtil;
import com.welbetec.dallerio.base.android.adstrack.DalleRioAdstrack;
import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;
import com.welbetec.dallerio.base.android.utils.DalleRioExceptionUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioGaeaLanguageManage;
import com.welbetec.dallerio.lib.http.GaeaHttpUtil;
import com.welbetec.dallerio.lib.http.GaeaHttpsUtil;
import com.welbetec.dallerio.lib.log.GaeaLog;
import com.welbetec.dallerio.login.service.DalleRioAccountLoginManager;
import com.welbetec.dallerio.login.utils.DialogFragmentHelper;

import org.json.JSONObject;

/**
 * 
 * @ClassName: DalleRioSinaHttpAuthorizationObject
 * @Description: 获取授权码类
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class DalleRioSinaHttpAuthorizationObject extends Dialog {

	/**
	 * FILL_PARENT is the older name of MATCH_PARENT; these params size the WebView to its
	 * container.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT);

	private WebView mWebView;
	/**
	 * Created in onCreate before setUpWebView runs, because setUpWebView adds the WebView into it.
	 */
	private FrameLayout mContent;
	private static final String TAG = "DalleRioSinaHttpAuthorizationObject";
	/**
	 * The context given to the constructor, kept so the registration call receives it instead of
	 * the dialog's own getContext().
	 */
	Context launchContext;

	public DalleRioSinaHttpAuthorizationObject(Context context) {
		super(context, android.R.style.Theme_Light_NoTitleBar);
		launchContext = context;
	}

	private void setUpWebView() {
		try {
			Context mContext = this.getContext();
			LinearLayout webViewContainer = new LinearLayout(mContext);
			mWebView = new WebView(mContext);
			GaeaLog.i(TAG, "webview:" + DalleRioAdstrack.sina_key);
			GaeaLog.i(TAG, "webview:" + DalleRioHttpConstant.SINA_TOKEN);
			Bundle params = new Bundle();
			params.putString("client_id", DalleRioAdstrack.sina_key);
			params.putString("response_type", "code");
			params.putString("redirect_uri", DalleRioAdstrack.sina_callbackurl);
			params.putString("display", "mobile");
			// The authorize request asks for response_type=code, so the result comes back as a
			// code query parameter on the redirect to the callback URL.
			mWebView.loadUrl(DalleRioHttpConstant.SINA_TOKEN + GaeaHttpUtil.encodeUrl(params));
			mWebView.setVerticalScrollBarEnabled(false);
			mWebView.setHorizontalScrollBarEnabled(false);
			mWebView.setWebViewClient(new TYWebViewClient());
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setLayoutParams(FILL);
			// Kept hidden until onPageFinished makes it visible and clears the container
			// background.
			mWebView.setVisibility(View.INVISIBLE);
			mWebView.getSettings().setSavePassword(false);
			mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
			mWebView.requestFocus();
			webViewContainer.addView(mWebView);
			mContent.addView(webViewContainer);

		} catch (Exception ex) {
			// Any exception while building the view is reported to the listener as a sina error.
			DalleRio.iGaeaLoginCenterListener.onError("sina", ex.getMessage().toString(), "");
		}
	}

	class TYWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView follow every redirect itself, so the callback URL
			// still reaches onPageStarted, where the code is captured.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A load error closes the dialog, posts message 4 and reports "Network error." to the
			// listener.
			dismiss();
			DalleRio.DalleRioHandler.sendEmptyMessage(4);
			DalleRio.iGaeaLoginCenterListener.onError("sina", "Network error.", "");
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Every finished page posts message 4 and reveals the WebView.
			DalleRio.DalleRioHandler.sendEmptyMessage(4);
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			GaeaLog.e("onPageStarted", url + "开始加载界面。。。。。");
			Message msg = new Message();
			msg.what = 3;
			msg.obj = "正在加载...";
			DalleRio.DalleRioHandler.sendMessage(msg);
			// A prefix match, so a callback carrying a query string still matches. For example,
			// the callback URL plus "?code=abc" yields the code "abc".
			if (url.startsWith(DalleRioAdstrack.sina_callbackurl)) {
				view.cancelLongPress();
				// Loading stops here, so the callback page itself is never shown.
				view.stopLoading();
				Uri uri = Uri.parse(url);
				final String code = uri.getQueryParameter("code");
				GaeaLog.e("code", DalleRioHttpConstant.SINA_ACCESS_TOKEN + code);
				// The token and user requests run off the main thread, since Android forbids
				// network calls on the UI thread.
				Thread thread = new Thread() {
					@Override
					public void run() {
						String nickname = null;
						String uid = null;
						String access_token = null;
						// A redirect without a code parameter goes straight to the failure report.
						if (code != null) {
							Bundle params = new Bundle();
							params.putString("client_id", DalleRioAdstrack.sina_key);
							params.putString("client_secret", DalleRioAdstrack.sina_secret);
							params.putString("grant_type", "authorization_code");
							params.putString("redirect_uri", DalleRioAdstrack.sina_callbackurl);
							// The code is appended after the encoded parameters; the POST body is
							// empty.
							String logininfo =GaeaHttpsUtil.HttpsPost(DalleRioHttpConstant.SINA_ACCESS_TOKEN + GaeaHttpUtil.encodeUrl(params)
											+ "&code=" + code, "");
							GaeaLog.i("Https地址",DalleRioHttpConstant.SINA_ACCESS_TOKEN);
							GaeaLog.i("登录请求结果",logininfo);
							
							try {
								// getString throws when a key is missing. The catch then leaves
								// uid or the token null, which sends control to the failure branch
								// below.
								JSONObject json = new JSONObject(logininfo);
								access_token = json.getString("access_token");
								uid = json.getString("uid");
								nickname = dallerioGetUserFromSina(uid, access_token);
							} catch (Exception ex) {
								DalleRioExceptionUtil.handle(ex);
								ex.printStackTrace();
							}
							// Both the uid and the token are required. A missing nickname still
							// proceeds, because Sina_autoRegist has a fallback for it.
							if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(access_token)) {
								Sina_autoRegist(launchContext, nickname, uid, access_token);
							} else {
								DalleRio.DalleRioHandler.sendEmptyMessage(4);
								DalleRio.iGaeaLoginCenterListener.onError("sina", "Authorization failed.", "");
							}
						} else {
							DalleRio.DalleRioHandler.sendEmptyMessage(4);
							DalleRio.iGaeaLoginCenterListener.onError("sina", "Authorization failed.", "");
						}
						// Runs on every path once the thread's work ends, so the dialog closes
						// after success or failure alike.
						DialogFragmentHelper.dismissSinaHttpAuthorizationObject();
					}
				};
				thread.start();
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the load instead of proceeding.
			handler.cancel();
		}

	}

	/**
	 * 注册或登录
	 *
	 * @param accesstoken
	 */
	public void Sina_autoRegist(Context context, String nickname, String openid, String accesstoken) {
		// The account name is the screen name when there is one. Otherwise it is the uid plus
		// "@sina", e.g. uid 12345 gives "12345@sina". The uid is passed as the openid, with "sina"
		// as the type.
		String email = null;
		if (TextUtils.isEmpty(nickname)) {
			email = openid + "@sina";
		} else {
			email = nickname;
		}
		DalleRioAccountLoginManager.gaeaFastRegist(context, email, openid, "sina", false, DalleRio.iGaeaLoginCenterListener);
	}

	/**
	 * 获取新浪用户信息
	 */
	public String dallerioGetUserFromSina(String uid, String access_token) {
		// 获取用户消息返回结果
		String nickname = null;
		// 调用新浪接口获取用户的信息
		String httpget= GaeaHttpsUtil.HttpsGet(DalleRioHttpConstant.SINA_ACCESS_USER + "format=json&uid=" + uid + "&access_token="
				+ access_token);
		GaeaLog.i(TAG, httpget);
		try {
			// Returns null when the response is not JSON or has no screen_name, and the caller
			// then uses the uid fallback.
			JSONObject json = new JSONObject(httpget);
			nickname = json.getString("screen_name");
		} catch (Exception ex) {
			DalleRioExceptionUtil.handle(ex);
		}
		return nickname;

	}

	@Override
	public void onBackPressed() {
		// Back first steps through the WebView history. Only on the first page does it ask for
		// confirmation.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			int iconId = DalleRioUtil.getGaeaDefaultIcon(getContext());
			AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
			builder1.setIcon(iconId)
					.setTitle(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogTitle1(getContext())).setMessage(
							DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogMsg1(getContext())).setPositiveButton(
							DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnOk(getContext()),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Confirming closes the dialog and posts message 4, without
									// reporting anything to the listener.
									dismiss();
									DalleRio.DalleRioHandler.sendEmptyMessage(4);
								}
							}).setNegativeButton(
							DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnCancel(getContext()),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Cancel only closes the confirmation, leaving the login page
									// open.
									return;
								}
							});
			AlertDialog dialog = builder1.create();
			dialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added, so this comes before
		// addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = new FrameLayout(getContext());
		// Needs mContent to exist already, since setUpWebView adds the WebView into it.
		setUpWebView();
		DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = " + ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

	}

}
