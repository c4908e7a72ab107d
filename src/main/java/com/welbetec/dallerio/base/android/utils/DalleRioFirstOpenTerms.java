/*
 * Shows the service terms in a dialog that holds a WebView, using layouts, ids, drawables and
 * strings looked up by name at run time. showFirstOpenTermsDialog stores the context in a static
 * field, then calls initGaeaFirsOpenDialog to build or reuse the dialog and find its views. It
 * then calls setListener to wire the agree and decline buttons, and finally shows the dialog sized
 * to the screen. All state sits in static fields shared across calls, so the initializer must run
 * before setListener, which reads btn_ok and btn_cancel. The WebView client reports page start and
 * finish to DalleRio.DalleRioHandler as messages 3 and 4.
 */
package com.welbetec.dallerio.base.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.sqlite.DalleRioSharedPreferencesUtil;

/**
 * 第一次打开展示服务条款
 */

public class DalleRioFirstOpenTerms {

    private static final String TAG = "DalleRioFirstOpenTerms";

    private static WebView wb_WebView;
    public  static Dialog firstOpenTermsDialog;

    private static Button btn_ok;
    private static Button btn_cancel;
    /**
     * Set on each showFirstOpenTermsDialog call; the agree handler and onPageFinished read it, and
     * onPageFinished casts it to Activity.
     */
    static Context context;

    private static void initGaeaFirsOpenDialog(final Context context) {

        // A new dialog is built only when none exists or its owner differs from this context, so a
        // second call from the same Activity reuses it. A non-Activity context never becomes the
        // owner, so it always causes a rebuild.
        if(firstOpenTermsDialog == null || firstOpenTermsDialog.getOwnerActivity() != context){
            firstOpenTermsDialog = new Dialog(
                    context,
                    context.getResources().getIdentifier(
                            "Translucent_NoTitle",
                            "style",
                            context.getPackageName()));
            if (context instanceof Activity) {
                firstOpenTermsDialog.setOwnerActivity((Activity) context);
            }
        }
        firstOpenTermsDialog.setCancelable(true);
        firstOpenTermsDialog.setCanceledOnTouchOutside(true);
        // Content is set again on every call, even for a reused dialog, so the views found below
        // and the listeners attached to them always belong to this layout.
        firstOpenTermsDialog.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_firstopen_showagreement_dialog"));

        Button fireclose = (Button)firstOpenTermsDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeaclose"));
        fireclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstOpenTermsDialog.dismiss();
            }
        });

        btn_ok = (Button)firstOpenTermsDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "btn_ok"));
        btn_ok.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
                "com_dallerio_login_selector_comm"));
        btn_ok.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context,
                "ja_jp_firstopen_btn_agree")));
        btn_cancel = (Button)firstOpenTermsDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "btn_cancel"));
        btn_cancel.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
                "com_dallerio_login_selector_comm"));
        btn_cancel.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context,
                "ja_jp_firstopen_btn_unagree")));

        wb_WebView = (WebView) firstOpenTermsDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context
                , "wv_firstopen_dialog_webview"));
        wb_WebView.getSettings().setJavaScriptEnabled(true);
        // Loads DalleRio.User_Agreement_url when it is set, otherwise a built-in terms address,
        // and in both cases appends ?languageCode= with DalleRio.languageCode.
        wb_WebView.loadUrl(TextUtils.isEmpty(DalleRio.User_Agreement_url)?"http://www.terms.example/service/terms2?languageCode="+ DalleRio.languageCode:DalleRio.User_Agreement_url+"?languageCode="+ DalleRio.languageCode);
        wb_WebView.setWebViewClient(new TYWebViewClient());
    }

    private static void setListener(){
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing writes the first-open flag before closing both the dialog and the
                // activity held in DalleRioTransparentActivity.ctx.
                DalleRioSharedPreferencesUtil.setIfFirstOpen(context);
                firstOpenTermsDialog.dismiss();
                DalleRioTransparentActivity.ctx.finish();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Declining only dismisses the dialog; the first-open flag is not written.
                 firstOpenTermsDialog.dismiss();
            }
        });
    }
    private static class TYWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView itself load every link opened inside the dialog.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Message 4 is sent only while the stored context's activity is not finishing, while
            // message 3 at page start is always sent.
            if(context!= null && !((Activity)context).isFinishing()){
                Message message2 = new Message();
                message2.what = 4;
                DalleRio.DalleRioHandler.sendMessage(message2);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            super.onPageStarted(view, url, icon);
            Message message = new Message();
            message.what = 3;
            DalleRio.DalleRioHandler.sendMessage(message);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时取消加载
            handler.cancel();
        }
    }
    public static void showFirstOpenTermsDialog(final Context context, View.OnClickListener listner){
        DalleRioFirstOpenTerms.context = context;
        initGaeaFirsOpenDialog(context);
        setListener();
        firstOpenTermsDialog.show();
        // The context is cast to Activity here and in onPageFinished, so callers must pass an
        // Activity.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        // The window is sized after show(): on a 1080x1920 display the dialog becomes 1000 wide
        // and 1820 high, centered.
        Window dialogWindow = firstOpenTermsDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        //刷新属性
        lp.width = width -80;
        lp.height= height -100;
        dialogWindow.setAttributes(lp);
    }
}
