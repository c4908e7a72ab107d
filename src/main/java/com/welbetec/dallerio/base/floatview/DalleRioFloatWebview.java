/*
 * Shows a URL in a full-screen dialog whose WebView sits under a close button in the top-right
 * corner. Links to another host are handed to an outside app, and each page start or finish posts
 * a message to DalleRio.DalleRioHandler. Pages call back through the "_script_2_java_" bridge to
 * delete the stored account, clear the static login token and user id, store switch parameters, or
 * close the dialog. Each way of closing reports its own command string to
 * DalleRio.iGaeaFloatViewListener. onCreate must build mContent before setUpWebView, which fills
 * it.
 */
package com.welbetec.dallerio.base.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.DalleRioUtil;
import com.welbetec.dallerio.base.android.dao.DalleRioDBDao;
import com.welbetec.dallerio.base.android.utils.AndroidBug5497Workaround;
import com.welbetec.dallerio.base.android.utils.DalleRioGaeaLanguageManage;
import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;
import com.welbetec.dallerio.base.sqlite.DalleRioSPUtil;
import com.welbetec.dallerio.lib.log.GaeaLog;

/**
 * 浮标webview
 */
@SuppressLint("SetJavaScriptEnabled")
public class DalleRioFloatWebview extends Dialog {

	private static final String TAG = "DalleRioFloatWebview";
	/**
	 * Set once by the constructor. It is the first page loaded, and its host decides which links
	 * stay inside the dialog.
	 */
	private String mUrl = null;
	/**
	 * Created in setUpWebView during onCreate, so it is null until the dialog has been shown.
	 */
	private WebView mWebView;
	private FrameLayout mContent;
	private ImageView iv_close;

	/**
	 * Shared static params, used only to make the WebView fill its wrapper.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	public DalleRioFloatWebview(Activity activity, String aStrUrl) {
		super(activity, -1);
		mUrl = aStrUrl;
	}

	private class TYWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 其他站点的页面交给浏览器打开，不在带有_script_2_java_接口的webview中加载
			if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
				try {
					getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					GaeaLog.e(TAG, e.toString());
				}
				// Returning true keeps the WebView from loading the link, even when no app could
				// open it and the exception was only logged.
				return true;
			}
			return false;
		}

		// 错误处理
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel();// 证书错误时停止加载
		}

		// 页面加载完成
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// A fresh Message with what = 4 goes to the shared handler after every page finishes,
			// not just the first.
			Message message = new Message();
			message.what = 4;
			DalleRio.DalleRioHandler.sendMessage(message);

			// The WebView starts INVISIBLE in setUpWebView, so nothing shows until a page has
			// finished.
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);

			// sdk-control 页面加载完成后，把本地保存的开关参数传给页面
			if (url.contains("game-in/sdk-control")) {
				// 以xrc1过滤日志
				GaeaLog.d("xrc1", DalleRioSPUtil.getTdsUse(DalleRio.CONTEXT));
				// This completes a round trip: the page saves a value through sdkControl, and each
				// later load of the sdk-control page gets that stored value back via
				// setSdkControl.
				String js = "javascript:setSdkControl('" + DalleRioSPUtil.getTdsUse(DalleRio.CONTEXT) + "')";

				// 4.4及以上版本用evaluateJavascript执行js
				if (Build.VERSION.SDK_INT < 18) {
					mWebView.loadUrl(js);
				} else if (Build.VERSION.SDK_INT >= 19) {

					// The script's return value is ignored.
					mWebView.evaluateJavascript(js, new ValueCallback<String>() {

						@Override
						public void onReceiveValue(String value) {

						}
					});
				}
			}
		}

		// 页面开始加载
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			GaeaLog.e("onPageStarted", url + "开始加载界面。。。。。");

			Message message = new Message();
			// Sent for every navigation start, including in-host links loaded here.
			message.what = 3;
			DalleRio.DalleRioHandler.sendMessage(message);

		}

	}

	/**
	 * Page scripts call these as _script_2_java_.name(). They run on the JavaBridge thread, not
	 * the main thread.
	 */
	final class JavaScriptInterface {

		@JavascriptInterface
		public void sendAccountCancellation() {
			GaeaLog.i(TAG, "sendAccountCancellation执行");
			// Both account records for the current user id are deleted before the id is cleared,
			// since they are looked up by it. If a delete throws, the rest is skipped: the login
			// state stays and onError(-1, ...) is reported instead.
			try {
				// 删除账号
				DalleRioDBDao.getInstance(DalleRio.CONTEXT).deleteGaeaAccount(DalleRio.LOGIN_AUTH_USERID);
				DalleRioDBDao.getInstance(DalleRio.CONTEXT).deleteGaeaAccountTwice(DalleRio.LOGIN_AUTH_USERID);
				DalleRioFloatWebview.this.dismiss();
				DalleRio.LOGIN_AUTH_TOKEN = null;
				DalleRio.LOGIN_AUTH_USERID = null;
				if (DalleRio.web_Person_CenterListener != null) {
					DalleRio.web_Person_CenterListener.onSuccess("删除账号成功");
				}
			} catch (Exception e) {
				if (DalleRio.web_Person_CenterListener != null) {
					DalleRio.web_Person_CenterListener.onError(-1, "删除账号失败: " + e.toString());
				}
			}

		}

		@JavascriptInterface
		// 注销
		public void GAEA_Logout() {
			GaeaLog.i(TAG, "logout执行");
			// Dismisses first, then clears the static login token and user id.
			DalleRioFloatWebview.this.dismiss();

			DalleRio.LOGIN_AUTH_TOKEN = null;
			DalleRio.LOGIN_AUTH_USERID = null;
			if (DalleRio.LOGIN_AUTH_TOKEN == null && DalleRio.LOGIN_AUTH_USERID == null) {
				if (DalleRio.iGaeaFloatViewListener != null) {
					DalleRio.iGaeaFloatViewListener.onSuccess("cmd_logout_success");
				}
			} else {
				if (DalleRio.iGaeaFloatViewListener != null) {
					DalleRio.iGaeaFloatViewListener.onSuccess("cmd_logout_fail");
				}
			}
		}

		@JavascriptInterface
		// 接受前端传输的的开关参数，保存到本地
		public void sdkControl(String sdkControl) {
			// 以xrc1过滤日志
			GaeaLog.d("xrc1", sdkControl);
			// 保存
			DalleRioSPUtil.setTdsUse(DalleRio.CONTEXT, sdkControl);

		}

		@JavascriptInterface
		public void doFinish() {
			// Only dismisses. Unlike doClose, the WebView is not destroyed.
			DalleRioFloatWebview.this.dismiss();
			if (DalleRio.iGaeaFloatViewListener != null) {
				DalleRio.iGaeaFloatViewListener.onSuccess("cmd_finish");
			}
		}

		@JavascriptInterface
		public void doClose() {
			DalleRioFloatWebview.this.dismiss();
			// 页面的调用在JavaBridge线程，webview只能在主线程销毁
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					mWebView.removeAllViews();
					mWebView.destroy();
				}
			});
			if (DalleRio.iGaeaFloatViewListener != null) {
				DalleRio.iGaeaFloatViewListener.onSuccess("cmd_close");
			}
		}

	}

	@Override
	public void onBackPressed() {

		// Back steps through the WebView history first. Only on the first page does it ask to
		// confirm. Confirming dismisses and reports cmd_backPressed, and cancelling leaves the
		// dialog open.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			int resId = DalleRioUtil.getGaeaDefaultIcon(getContext());
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setIcon(resId)
					.setTitle(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogTitle1(getContext()))
					.setMessage(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogMsg4(getContext()))
					.setPositiveButton(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnOk(getContext()),
							new OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									DalleRioFloatWebview.this.dismiss();
									if (DalleRio.iGaeaFloatViewListener != null) {
										DalleRio.iGaeaFloatViewListener.onSuccess("cmd_backPressed");
									}
								}

							}).setNegativeButton(
									DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnCancel(getContext()),
									new OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
										}

									});
			builder.create().show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去掉dialog标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 去掉状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must exist before setUpWebView, which adds the wrapper to it, and before onPageFinished,
		// which changes its background.
		mContent = new FrameLayout(getContext());

		setUpWebView();

		DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = " + ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// 解决软键盘挡住输入框的问题
		AndroidBug5497Workaround.assistActivity(mContent);
	}

	private void setUpWebView() {
		try {

			Context mContext = getContext();
			// A RelativeLayout lets the close button lie over the full-size WebView, pinned to the
			// right edge.
			RelativeLayout wrapper = new RelativeLayout(mContext);
			mWebView = new WebView(mContext);
			mWebView.setVerticalScrollBarEnabled(false);
			mWebView.setHorizontalScrollBarEnabled(false);
			mWebView.setWebViewClient(new TYWebViewClient());
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			// Every public @JavascriptInterface method of JavaScriptInterface becomes callable by
			// any page loaded here under this name.
			mWebView.addJavascriptInterface(new JavaScriptInterface(), "_script_2_java_");
			mWebView.setLayoutParams(FILL);
			mWebView.setVisibility(View.INVISIBLE);
			mWebView.loadUrl(mUrl);
			mWebView.requestFocus();
			wrapper.addView(mWebView);

			iv_close = new ImageView(mContext);
			int mDrawCloseId = DalleRioRhelperUtil.getDrawableResIDByName(mContext, "com_dallerio_webview_close");
			iv_close.setImageResource(mDrawCloseId);
			// The 40dp square close button is converted to pixels for the current screen density.
			int size = DalleRioUtil.dip2px(mContext, 40);
			android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(size,
					size);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			wrapper.addView(iv_close, params);
			iv_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DalleRioFloatWebview.this.dismiss();
					if (DalleRio.iGaeaFloatViewListener != null) {
						DalleRio.iGaeaFloatViewListener.onSuccess("cmd_closePressed");
					}
				}
			});

			mContent.addView(wrapper);
			GaeaLog.i(TAG, "DalleRioFloatWebview：" + mUrl);
		} catch (Exception e) {
			// Setup failures are not rethrown. They go to the listener with code -1, and the
			// dialog still shows whatever was built.
			DalleRio.iGaeaFloatViewListener.onError(-1, e.getMessage().toString());
		}
	}

}
