/*
 * Builds and shows the account login dialog and routes its buttons to the login flows. initWeldeZa
 * sets the layout on a shared static Dialog and binds the static view fields. DalleRioGaealogin
 * then styles the views, hides each third-party button whose key or secret is empty, shows the
 * dialog and attaches click handlers. Submit passes the typed credentials and the dialog to
 * DalleRioAccountManager.gaeaLoginRequest; back sends message 2 to DalleRio.DalleRioHandler and
 * opens one of two login centers, depending on whether any account is saved.
 */
package com.weldeza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.privacy.DalleRioPrivacyDialog;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnSinaWeibo;
import com.weldeza.authorization.DalleRioMissPasswordObject;
import com.weldeza.authorization.qq.DalleRioQQLoginManager;
import com.weldeza.authorization.wechat.DalleRioWechatLoginManager;
import com.weldeza.util.DalleRioGaeaLanguageManage;

public class WeldeZa {
    private static final String TAG = WeldeZa.class.getSimpleName();
    /**
     * The view fields are static and reassigned on every initWeldeZa call, so they refer to the
     * views of the most recently set content view.
     */
    static TextView tv_otherloginway;
    static EditText edtLoginAccount;
    static EditText edtLoginPassword;
    static Button loginsubmit;
    static Button gaealoginback;
    static Button btnTwitterLogin;
    static TextView gaeaforgetusername;
    static View btnForgetPwd;
    static Button btnsinaweibofacebookLogin;
    static Button btnqqweibogoogleLogin;
    static Button btngaeawechatlogin;
    static Button btngaeabaidulogin;
    static ImageView logo;
    /**
     * Public and shared; the back handler sends it as a message object and submit hands it to the
     * login request.
     */
    static public Dialog dialogLogin;
    static TextView tv_gaeaUserAgreement_1;
    static TextView tv_gaeaUserAgreement_2;

    //初始化登陆页面组件
    private static void initWeldeZa(final Context context) {
        // The dialog is created once per context and reused; later calls from the same context reuse it but
        // reset its content view, so every view field below is looked up again on each call.
        if (dialogLogin == null || !(dialogLogin.getContext() instanceof ContextWrapper)
                || ((ContextWrapper) dialogLogin.getContext()).getBaseContext() != context) {
            // The theme is resolved by name at run time; if the style is absent, getIdentifier
            // returns 0 and Dialog falls back to its default theme.
            dialogLogin = new Dialog(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
        }
        // The back key cannot cancel the dialog, so it is left only through its own buttons or
        // through code that dismisses it.
        dialogLogin.setCancelable(false);
        // Layout and view ids are resolved by name through DalleRioRhelperUtil, so each name must
        // exist in the app's resources or findViewById returns null and the calls that follow
        // throw.
        dialogLogin.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_skinlayout_login_comm"));

        tv_otherloginway = (TextView) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_loginfirst_otherloginway"));
        tv_otherloginway.setText(DalleRioGaeaLanguageManage.DalleRioLanguageManageOtherLoginWay(context));
        edtLoginAccount = (EditText) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaealoginaccount"));
        edtLoginPassword = (EditText) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaealoginpassword"));
        loginsubmit = (Button) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaealoginsubmit"));
        gaealoginback = (Button) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaealoginback"));
        TextView temp_forget_pwd = (TextView) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeaforgetpwd"));
        temp_forget_pwd.setText(DalleRioGaeaLanguageManage.DalleRioLanguageManageForgetPwd(context));
        // Kept as a plain View because only a click listener is set on it later.
        btnForgetPwd = temp_forget_pwd;
        gaeaforgetusername = (TextView) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeaforgetusername"));
        gaeaforgetusername.setText(DalleRioGaeaLanguageManage.DalleRioLanguageManageForgetUserName(context));
        //隐藏找回用户名
        gaeaforgetusername.setVisibility(View.GONE);
        logo = (ImageView) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "root2_logo"));
        logo.setVisibility(View.VISIBLE);
        btnsinaweibofacebookLogin = (Button) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeasinaweibofacebooklogin"));
        btnqqweibogoogleLogin = (Button) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeaqqweibogooglelogin"));
        btngaeawechatlogin = (Button) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "btngaeawechatlogin"));
        btngaeabaidulogin = (Button) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "btngaeabaidulogin"));
        btnTwitterLogin = (Button) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeatwitterlogin"));
        //用户协议
        tv_gaeaUserAgreement_1 = (TextView) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_gaeaUserAgreement_1"));
        tv_gaeaUserAgreement_2 = (TextView) dialogLogin.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_gaeaUserAgreement_2"));
        // Both agreement texts are hidden when DalleRioPrivacyDialog.havePrivacy is false; the
        // listener below is still attached, but a hidden view receives no clicks.
        if (!DalleRioPrivacyDialog.havePrivacy) {
            tv_gaeaUserAgreement_1.setVisibility(View.GONE);
            tv_gaeaUserAgreement_2.setVisibility(View.GONE);
        }
        tv_gaeaUserAgreement_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses DalleRio.context rather than the dialog's context, and the callback passed
                // here is empty, so nothing runs once the notice is handled.
                DalleRioPrivacyDialog.showNoticeDialog(DalleRio.context,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });
        // The submit label and the two input hints all come from the language manager for this
        // context.
        DalleRioGaeaLanguageManage.DalleRioLanguageManageSubmit(context, loginsubmit);
        edtLoginAccount.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputName(context));
        edtLoginPassword.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputPwd(context));


    }

    public static void DalleRioGaealogin(final Context context, final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {
        // Must run first, because every field used below is assigned there.
        initWeldeZa(context);
        btnForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DalleRioMissPasswordObject((Activity)context, gaealoginCenterListener).show();
            }
        });
        gaeaforgetusername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Drawables are resolved by name at run time, like the layout and ids.
        loginsubmit.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_login_selector_comm"));
        logo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_dallerio_comm_logo"));
        // This button stays hidden whatever keys are configured.
        btnTwitterLogin.setVisibility(View.GONE);
        btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_sinaweibo_selector"));
        btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_qqweibo_selector"));
        btngaeawechatlogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_wechat_selector"));
        btngaeabaidulogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_baidu_selector"));

        //未配置key的第三方登录按钮隐藏
        btngaeawechatlogin.setVisibility(View.VISIBLE);
        btngaeabaidulogin.setVisibility(View.VISIBLE);
        btnsinaweibofacebookLogin.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty treats null and "" alike, so an unset value and a blank one both hide
        // the button.
        if (TextUtils.isEmpty(DalleRioAdstrack.qq_key) || TextUtils.isEmpty(DalleRioAdstrack.qq_secret)) {
            btnqqweibogoogleLogin.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(DalleRioAdstrack.wechat_AppId) || TextUtils.isEmpty(DalleRioAdstrack.wechat_AppSecret)) {
            btngaeawechatlogin.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(DalleRioAdstrack.baidu_client_id) || TextUtils.isEmpty(DalleRioAdstrack.baidu_client_secret)) {
            btngaeabaidulogin.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(DalleRioAdstrack.sina_key) || TextUtils.isEmpty(DalleRioAdstrack.sina_secret)) {
            btnsinaweibofacebookLogin.setVisibility(View.GONE);
        }
        // Shown only while the activity is not finishing; the context must be an Activity or the
        // cast throws. Listeners attached after show still take effect, because they are set on
        // this thread before any click is processed.
        if (!((Activity)context).isFinishing()) {
            dialogLogin.show();
        }

        btnsinaweibofacebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every third-party button sends a message with what 3 to DalleRio.DalleRioHandler
                // before its own login starts.
                Message pd_msg = new Message();
                pd_msg.what = 3;
                DalleRio.DalleRioHandler.sendMessage(pd_msg);
                DalleRioGaeaBtnSinaWeibo.dalleRioGaeabtnsinaweibo(context,gaealoginCenterListener);
            }
        });
        btnqqweibogoogleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message pd_msg = new Message();
                pd_msg.what = 3;
                DalleRio.DalleRioHandler.sendMessage(pd_msg);
                DalleRioQQLoginManager.getInstance(context).qqLogin();
            }
        });
        btngaeawechatlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message pd_msg = new Message();
                pd_msg.what = 3;
                DalleRio.DalleRioHandler.sendMessage(pd_msg);
                DalleRioWechatLoginManager.getInstance(context).wechatLogin();
            }
        });

        /**
         * 百度按钮走新浪微博登录流程
         */
        btngaeabaidulogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the same login call as the button set up at 210.
                Message pd_msg = new Message();
                pd_msg.what = 3;
                DalleRio.DalleRioHandler.sendMessage(pd_msg);
                DalleRioGaeaBtnSinaWeibo.dalleRioGaeabtnsinaweibo(context,gaealoginCenterListener);
            }
        });

        gaealoginback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 2 carries the dialog as obj, so the handler receives the instance that
                // is showing.
                Message msg = new Message();
                msg.what = 2;
                msg.obj = dialogLogin;
                DalleRio.DalleRioHandler.sendMessage(msg);
                // With no saved accounts it opens WeldeZaCenter and returns; otherwise the account
                // table is queried again and WeldeZaCenterTwice opens.
                if(DalleRio.db.select_gaeaaccount().getCount() == 0){
                    WeldeZaCenter.gaeaLoginCenter(context,gaealoginCenterListener);
                    return;
                }
                if(DalleRio.db.select_gaeaaccount().getCount() != 0){
                    WeldeZaCenterTwice.gaeaLoginCenter(context,gaealoginCenterListener);
                }
            }
        });
        loginsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is read when the button is clicked, so the current input is used; empty
                // strings are passed on unchecked here.
                String username = edtLoginAccount.getText().toString();
                String userpwd = edtLoginPassword.getText().toString();
                DalleRioAccountManager.gaeaLoginRequest(context,username,userpwd,dialogLogin,gaealoginCenterListener);
            }
        });

    }
}
