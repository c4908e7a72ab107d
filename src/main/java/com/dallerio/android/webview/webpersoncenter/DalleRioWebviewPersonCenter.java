/*
 * Runs a full-screen Activity that opens the url passed in the "personcenter_url" intent extra in
 * a WebView, with a close button pinned to the top right. Static fields hold the WebView, the url,
 * the latest Activity as context, and the upload arguments from the page. onCreate must set
 * context before setUpWebView, because the close button and the back dialog use it. The page can
 * ask for an image upload, close, finish or logout through the _script_2_java_ bridge. Outcomes go
 * to DalleRio.web_Person_CenterListener: 2 for the close button or a confirmed back press, 3
 * doClose, 4 doFinish, 0 or 1 logout, and -1 for a setup failure.
 */
package com.dallerio.android.webview.webpersoncenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.dallerio.android.utils.AndroidBug5497Workaround;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.dallerio.android.utils.DalleRioWebPersonCenterUploadPic;
import com.weldeza.util.DalleRioGaeaLanguageManage;

@SuppressLint("SetJavaScriptEnabled")
@SuppressWarnings("deprecation")
public class DalleRioWebviewPersonCenter extends Activity{
	private static final String TAG = "DalleRioWebviewPersonCenter";
	private FrameLayout mContent;
	/**
	 * Public and static, so it is replaced on each onCreate and always points at the newest
	 * instance's WebView.
	 */
	public static WebView mWebView;
	static String value;
	/**
	 * Filled with the page's func argument each time doUploadImage runs; Image_name gets the
	 * imageName argument.
	 */
	public static String funcJs;
	public static String imageLink;
	public static String Image_name;
	/**
	 * Holds the latest Activity instance, assigned first thing in onCreate.
	 */
	static Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = this;
		value = getIntent().getStringExtra("personcenter_url");
		DalleRioLogUtil.i(TAG, "url:"+value);
		// 1 is Window.FEATURE_NO_TITLE, requested before addContentView as the window requires.
		requestWindowFeature(1);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mContent = new FrameLayout(this);
		// mContent is built before this call, because setUpWebView adds the container to it.
		setUpWebView();
		DalleRioUtil.logd(TAG, "LayoutParams.MATCH_PARENT = -1");
		addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
//		自适应键盘弹出
		AndroidBug5497Workaround.assistActivity(mContent);
	}

	final static FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	private void setUpWebView() {
		try {
			RelativeLayout webViewContainer = new RelativeLayout(this);
			mWebView = new WebView(this);
			// value is the intent extra read in onCreate and is loaded unchanged, with no language
			// code added.
			mWebView.loadUrl(value);
			mWebView.setVerticalScrollBarEnabled(false);
			mWebView.setHorizontalScrollBarEnabled(false);
			mWebView.setWebViewClient(new TYWebViewClient());
			mWebView.getSettings().setJavaScriptEnabled(true);

			mWebView.addJavascriptInterface(new JavaScriptInterface(),
					"_script_2_java_");
			mWebView.setLayoutParams(FILL);
			mWebView.setVisibility(View.INVISIBLE);
			mWebView.getSettings().setSavePassword(false);
			mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

			mWebView.requestFocus();

			webViewContainer.addView(mWebView);
			
			ImageView iv_close = new ImageView(context);
			iv_close.setImageResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_webview_close"));
			// The close button is a square 40dp on each side, converted to pixels for the
			// RelativeLayout params.
			int px = DalleRioUtil.dip2px(context, 40.0F);
			android.widget.RelativeLayout.LayoutParams param = new android.widget.RelativeLayout.LayoutParams(px, px);
			// Only a right-alignment rule is added, and RelativeLayout places children at the top
			// by default, so the button sits in the top-right corner above the WebView.
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			iv_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DalleRioWebviewPersonCenter.this.finish();
					// This is the only exit that checks the listener for null before calling it.
					if(DalleRio.web_Person_CenterListener != null){
						DalleRio.web_Person_CenterListener.oncomplete(2, "onClosePressed");
					}
				}
			});
			webViewContainer.addView(iv_close,param);
			this.mContent.addView(webViewContainer);
		} catch (Exception e) {
			// Setup failures report -1, unlike the dialog flow, which uses 1.
			DalleRio.web_Person_CenterListener.oncomplete(-1, e.getMessage().toString());
		}
	}

	public void onBackPressed() {
		// Back first walks the page history; the confirm dialog appears only when the WebView has
		// nothing left to go back to.
		if(mWebView.canGoBack()){
			mWebView.goBack();
		}else{
			int icon = DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_gamo_login_comm");
			new MaterialDialog.Builder(context)
					.iconRes(icon)
					.limitIconToDefaultSize() // limits the displayed icon size to 48dp
					.title(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogTitle1(context))
					.content(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogMsg2(context))
					.positiveText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnOk(context))
					.negativeText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnCancel(context))
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							// OK finishes and reports 2 with "onBackPressed"; Cancel leaves the
							// Activity open.
							DalleRioWebviewPersonCenter.this.finish();
							DalleRio.web_Person_CenterListener.oncomplete(2, "onBackPressed");
						}

						@Override
						public void onNegative(MaterialDialog dialog) {
						}
					}).show();
		}
	}

	final class JavaScriptInterface {
    	@JavascriptInterface
		public void doUploadImage(String func, String imageName) {
    		DalleRioLogUtil.i(TAG,"开始上传图片");
			// Starts the upload helper with the static context, then stores the callback name and
			// image name in the static fields.
			DalleRioWebPersonCenterUploadPic.dalleRioCheckSDcard(context);
			funcJs = func;
			Image_name = imageName;
		}
		
    	@JavascriptInterface
		public void doClose() {
			DalleRioWebviewPersonCenter.this.finish();
			DalleRio.web_Person_CenterListener.oncomplete(3, "cmd_close");
		}
		
    	@JavascriptInterface
		public void doFinish() {
			DalleRioWebviewPersonCenter.this.finish();
			DalleRio.web_Person_CenterListener.oncomplete(4, "cmd_finish");
		}

		/*
		 * 收到js在logout点击事件中的push来执行注销的方法
		 */
    	@JavascriptInterface
		public void GAEA_Logout() {
    		DalleRioLogUtil.i(TAG,"logout执行");
    		DalleRioWebviewPersonCenter.this.finish();
//    		清空token与userId
    		DalleRio.LOGIN_AUTH_TOKEN = null;
			DalleRio.LOGIN_AUTH_USERID = null;
			
			if(DalleRio.LOGIN_AUTH_TOKEN == null && DalleRio.LOGIN_AUTH_USERID == null){
				DalleRio.web_Person_CenterListener.oncomplete(0,
						"cmd_logout_success");  
			}else{
				DalleRio.web_Person_CenterListener.oncomplete(1,
						"cmd_logout_fail");
			}
		}
	}

	private class TYWebViewClient extends WebViewClient {
		private TYWebViewClient() {

		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning false keeps all navigation inside this WebView.
			return false;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Message pd_msg = new Message();
			// Same protocol as the dialog flow: 3 with a text starts the loading indicator, and
			// the 4 sent in onPageFinished ends it.
			pd_msg.what = 3;
			pd_msg.obj = "正在加载...";
			DalleRio.DalleRioHandler.sendMessage(pd_msg);
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			Message pd_msg = new Message();
			pd_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(pd_msg);
			
			mContent.setBackgroundColor(Color.TRANSPARENT);
			// Visibility is switched on only here, so nothing of the page shows before the first
			// load completes.
			mWebView.setVisibility(View.VISIBLE);
		}

		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Loads that fail certificate checks are cancelled and no outcome is reported.
			handler.cancel();
		}

	}
}
