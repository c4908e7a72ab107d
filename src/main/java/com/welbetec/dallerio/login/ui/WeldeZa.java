/*
 * Builds and wires the non-cancelable login dialog for platform accounts and for Sina Weibo, QQ,
 * WeChat and Baidu logins. The constructor runs initLoginDialogUI, which inflates the layout by
 * resource name, binds the views, sets localized text and resets the shared
 * GaeaConfig.agree_login_rule flag to false. It then runs setLoginDialogUI, which relies on those
 * bound views to set backgrounds, hide third-party buttons whose keys are missing and attach click
 * handlers. Every login button and the forget-password action check the shared consent flag first,
 * and only the agreement row toggles it. The agreement sentence gets five clickable spans, each
 * opening a policy page for the current game ID.
 */
package com.welbetec.dallerio.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetec.dallerio.base.android.GaeaConfig;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.adstrack.DalleRioAdstrack;
import com.welbetec.dallerio.base.android.constant.DalleRioPrivacyConstant;
import com.welbetec.dallerio.base.android.dao.DalleRioDBDao;
import com.welbetec.dallerio.base.android.utils.DalleRioGaeaLanguageManage;
import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioStringUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioToastUtil;
import com.welbetec.dallerio.login.authorization.baidu.DalleRioBaiduAuthorization;
import com.welbetec.dallerio.login.authorization.qq.DalleRioQQLoginManager;
import com.welbetec.dallerio.login.authorization.sina.DalleRioBtnSinaWeibo;
import com.welbetec.dallerio.login.authorization.wechat.DalleRioWechatLoginManager;
import com.welbetec.dallerio.login.service.DalleRioAccountLoginManager;
import com.welbetec.dallerio.login.utils.DialogFragmentHelper;

/**
 * 微加游戏平台登录
 * 登录页面，可以登录微加账户及第三方账户登录
 **/
public class WeldeZa extends Dialog {
    private static final String TAG = WeldeZa.class.getSimpleName();
    private View btnForgetPwd;
    /**
     * Account and password inputs; their text is read only when the submit button is clicked.
     */
    EditText edtLoginAccount;
    EditText edtLoginPassword;
    /**
     * Third-party buttons, bound in order to the layout ids btnsinaweibologin, btnqqlogin,
     * btnwechatlogin and btnbaidulogin.
     */
    private Button btnsinaweibofacebookLogin, btnqqweibogoogleLogin, btngaeawechatlogin, btngaeabaidulogin;
    /**
     * Tapping this row toggles login-rule consent, and agreeIv shows the current state.
     */
    private RelativeLayout agreeRlay;
    ImageView agreeIv;
    /**
     * Shows the agreement sentence, which is split into five clickable policy links.
     */
    TextView user_sign;

    private TextView gaeaforgetusername;

    private ImageView logo;

    private Button loginsubmit, gaealoginback;
    // 游戏提示语1 游戏提示语2
    private TextView tv_gaeaUserAgreement_1, tv_gaeaUserAgreement_2;
    //登录平台提示语
    private TextView tv_otherloginway;

    public WeldeZa(Context context) {
        // The theme is looked up by name in the host app's package, so the app must define a style
        // called Translucent_NoTitle.
        super(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
        // initLoginDialogUI must run first, because setLoginDialogUI uses every view it binds.
        initLoginDialogUI(context);
        setLoginDialogUI(context);
    }

    private void initLoginDialogUI(Context context) {
        // With cancel turned off, the back key does not close the dialog, so gaealoginback is the
        // exit this class provides.
        this.setCancelable(false);
        // Layouts and ids are resolved by name at runtime, so each findViewById below depends on
        // the layout defining that id.
        setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_skinlayout_login_comm"));
        tv_otherloginway = (TextView) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_loginfirst_otherloginway"));
        tv_otherloginway.setText(DalleRioGaeaLanguageManage.DalleRioLanguageManageOtherLoginWay(context));
        edtLoginAccount = (EditText) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaealoginaccount"));
        edtLoginPassword = (EditText) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaealoginpassword"));
        loginsubmit = (Button) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaealoginsubmit"));
        gaealoginback = (Button) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaealoginback"));
        btnForgetPwd = (TextView) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeaforgetpwd"));
        ((TextView) btnForgetPwd).setText(DalleRioGaeaLanguageManage.DalleRioLanguageManageForgetPwd(context));
        gaeaforgetusername = (TextView) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeaforgetusername"));
        gaeaforgetusername.setText(DalleRioGaeaLanguageManage.DalleRioLanguageManageForgetUserName(context));
        // The forget-username entry gets localized text but starts hidden.
        gaeaforgetusername.setVisibility(View.GONE);
        logo = (ImageView) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "root2_logo"));
        // setLoginDialogUI later sets the logo image as this view's background.
        logo.setVisibility(View.VISIBLE);
        btnsinaweibofacebookLogin = (Button) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "btnsinaweibologin"));
        btnqqweibogoogleLogin = (Button) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "btnqqlogin"));
        btngaeawechatlogin = (Button) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "btnwechatlogin"));
        btngaeabaidulogin = (Button) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "btnbaidulogin"));
        tv_gaeaUserAgreement_1 = (TextView) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_gaeaUserAgreement_1"));
        tv_gaeaUserAgreement_2 = (TextView) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_gaeaUserAgreement_2"));
        // When there is no privacy configuration, both agreement labels are hidden, but the click
        // listener below is still attached.
        if (!DalleRioPrivacyConstant.havePrivacy){
            tv_gaeaUserAgreement_1.setVisibility(View.GONE);
            tv_gaeaUserAgreement_2.setVisibility(View.GONE);
        }
        tv_gaeaUserAgreement_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DalleRio.CONTEXT must be an Activity. The game ID is added with "?", so the base
                // URL must not already contain a query string.
                DialogFragmentHelper.showPrivacyDialog(((Activity) DalleRio.CONTEXT).getFragmentManager(), GaeaConfig.privacy_url + "?gameID=" + DalleRio.GAME_ID, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });
        // The helper sets the submit label directly on the button it is given.
        DalleRioGaeaLanguageManage.DalleRioLanguageManageSubmit(context, loginsubmit);
        edtLoginAccount.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputName(context));
        edtLoginPassword.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputPwd(context));
        agreeRlay = (RelativeLayout) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "agreeRlay"));
        agreeIv = (ImageView) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "agreeIv"));
        user_sign = (TextView) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "user_sign"));
        // Consent is reset on every construction, so each new dialog starts unchecked. Until the
        // user taps agreeRlay, every gated action only shows the no_agree_login_rule toast.
        GaeaConfig.agree_login_rule = false;
    }

    // 设置登录界面UI
    private void setLoginDialogUI(final Context context) {
        // 点击忘记密码 发起找回密码请求
        btnForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent gate: without agreement, show the localized warning and stop before
                // opening password recovery.
                if (!GaeaConfig.agree_login_rule) {
                    DalleRioToastUtil.ShowLongInfo(context.getResources().getString(DalleRioRhelperUtil.getStringResIDByName(context, "no_agree_login_rule")));
                    return;
                }
                // The cast requires the dialog's context to be an Activity, because its fragment
                // manager hosts the recovery dialog.
                DialogFragmentHelper.showMissPasswordObject(((Activity) context).getFragmentManager(), true);

            }

        });
        gaeaforgetusername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Backgrounds are drawable selectors resolved by name, so pressed states come from the
        // drawable resources.
        loginsubmit.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_login_selector_comm"));
        logo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_dallerio_comm_logo"));
        btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_sinaweibo_selector"));
        btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_qq_selector"));
        btngaeawechatlogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_wechat_selector"));
        btngaeabaidulogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_baidu_selector"));
        // Sina, WeChat and Baidu are forced visible here, while QQ keeps its layout visibility.
        // Each of the four checks below can still hide its button.
        btngaeawechatlogin.setVisibility(View.VISIBLE);
        btngaeabaidulogin.setVisibility(View.VISIBLE);
        btnsinaweibofacebookLogin.setVisibility(View.VISIBLE);

        // TextUtils.isEmpty is true for both null and "". If either the QQ key or secret is
        // missing, the button is removed from the layout entirely.
        if (TextUtils.isEmpty(DalleRioAdstrack.qq_key) || TextUtils.isEmpty(DalleRioAdstrack.qq_secret)) {
            btnqqweibogoogleLogin.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(DalleRioAdstrack.wechat_AppId) || TextUtils.isEmpty(DalleRioAdstrack.wechat_AppSecret)) {
            btngaeawechatlogin.setVisibility(View.GONE);
        }

        // Baidu uses the client id and client secret pair; as with the other providers, both
        // values must be present for the button to stay.
        if (TextUtils.isEmpty(DalleRioAdstrack.baidu_client_id) || TextUtils.isEmpty(DalleRioAdstrack.baidu_client_secret)) {
            btngaeabaidulogin.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(DalleRioAdstrack.sina_key) || TextUtils.isEmpty(DalleRioAdstrack.sina_secret)) {
            btnsinaweibofacebookLogin.setVisibility(View.GONE);
        }

        btnsinaweibofacebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is checked first, so no handler message is sent and no login starts
                // without agreement.
                if (!GaeaConfig.agree_login_rule) {
                    DalleRioToastUtil.ShowLongInfo(context.getResources().getString(DalleRioRhelperUtil.getStringResIDByName(context, "no_agree_login_rule")));
                    return;
                }
                // A message with what set to 3 goes to the shared DalleRio handler before the Sina
                // flow begins. Unlike QQ, WeChat and Baidu, Sina has no SDK switch check.
                Message msg = new Message();
                msg.what = 3;
                DalleRio.DalleRioHandler.sendMessage(msg);
                // Login results go to the shared DalleRio.iGaeaLoginCenterListener, the same
                // listener the account login uses.
                DalleRioBtnSinaWeibo.dalleRioGaeabtnsinaweibo(context,
                        DalleRio.iGaeaLoginCenterListener);
            }

        });


        btnqqweibogoogleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!GaeaConfig.agree_login_rule) {
                    DalleRioToastUtil.ShowLongInfo(context.getResources().getString(DalleRioRhelperUtil.getStringResIDByName(context, "no_agree_login_rule")));
                    return;
                }
                // QQ, WeChat and Baidu login also need their third-party SDK switch to be on. The
                // handler message is sent only after both checks pass.
                if (DalleRioStringUtil.isTdsOpen(context, "qq_login")) {
                    Message msg = new Message();
                    msg.what = 3;
                    DalleRio.DalleRioHandler.sendMessage(msg);
                    // The QQ flow starts through a manager instance obtained from this dialog's
                    // context.
                    DalleRioQQLoginManager.getInstance(context).qqLogin();
                } else {
                    DalleRioToastUtil.ShowLongInfo("请允许使用QQ登录SDK，可以去用户中心->三方sdk管理中打开");
                }
            }

        });

        btngaeawechatlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!GaeaConfig.agree_login_rule) {
                    DalleRioToastUtil.ShowLongInfo(context.getResources().getString(DalleRioRhelperUtil.getStringResIDByName(context, "no_agree_login_rule")));
                    return;
                }
                // WeChat follows the QQ pattern: consent, then the wechat_login switch, then the
                // handler message, then the login call.
                if (DalleRioStringUtil.isTdsOpen(context, "wechat_login")) {
                    Message msg = new Message();
                    msg.what = 3;
                    DalleRio.DalleRioHandler.sendMessage(msg);
                    DalleRioWechatLoginManager.getInstance(context).wechatLogin();
                } else {
                    DalleRioToastUtil.ShowLongInfo("请允许使用微信登录SDK，可以去用户中心->三方sdk管理中打开");
                }
            }

        });

        btngaeabaidulogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!GaeaConfig.agree_login_rule) {
                    DalleRioToastUtil.ShowLongInfo(context.getResources().getString(DalleRioRhelperUtil.getStringResIDByName(context, "no_agree_login_rule")));
                    return;
                }
                // Baidu checks its switch with an early return instead of an else branch. The
                // order is the same: message first, then login.
                if (!DalleRioStringUtil.isTdsOpen(context, "baidu_login")) {
                    DalleRioToastUtil.ShowLongInfo("请允许使用百度登录SDK，可以去用户中心->三方sdk管理中打开");
                    return;
                }
                Message msg = new Message();
                msg.what = 3;
                DalleRio.DalleRioHandler.sendMessage(msg);
                DalleRioBaiduAuthorization.gaeaBaiduLogin();
            }

        });

        gaealoginback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current login dialog is dismissed before choosing which entry dialog to show
                // in its place.
                DialogFragmentHelper.dismissLogin();
                // If no platform account is stored, the first-login dialog is shown; otherwise the
                // returning-user dialog is shown. Both need the context to be an Activity.
                if (DalleRioDBDao.getInstance(context).isNoGaeaAccount()) {
                    DialogFragmentHelper.showLoginFirstDialog(((Activity) context).getFragmentManager(), false);
                } else {
                    DialogFragmentHelper.showLoginTwiceDialog(((Activity) context).getFragmentManager(), false);
                }
            }
        });

        loginsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!GaeaConfig.agree_login_rule) {
                    DalleRioToastUtil.ShowLongInfo(context.getResources().getString(DalleRioRhelperUtil.getStringResIDByName(context, "no_agree_login_rule")));
                    return;
                }
                // The fields are read at click time and passed unchanged, without trimming, to the
                // login request, which also gets the shared login listener.
                String un = edtLoginAccount.getText().toString();
                String pw = edtLoginPassword.getText().toString();
                DalleRioAccountLoginManager.gaeaLoginRequest(context, un, pw,
                        DalleRio.iGaeaLoginCenterListener);
            }
        });

        // Each agreement view is null-checked, so a layout without it leaves consent permanently
        // false and blocks every gated action.
        if (agreeRlay != null) {
            agreeRlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the static flag shared with every gated handler above and updates the
                    // check icon to match.
                    GaeaConfig.agree_login_rule = !GaeaConfig.agree_login_rule;
                    agreeIv.setVisibility(GaeaConfig.agree_login_rule ? View.VISIBLE : View.GONE);
                }
            });
        }
        if (agreeIv != null) {
            // Syncs the icon with the flag. Because initLoginDialogUI just reset the flag, the
            // icon starts hidden.
            agreeIv.setVisibility(GaeaConfig.agree_login_rule ? View.VISIBLE : View.GONE);
        }
        if (user_sign != null) {
            // The span offsets below are fixed character positions in this string resource, so it
            // must be at least 57 characters long. Otherwise setSpan throws
            // IndexOutOfBoundsException.
            String login_rule = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "agree_login_rule"));
            SpannableStringBuilder spannableString = new SpannableStringBuilder(login_rule);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Before the page opens, the tapped TextView's background is set to the color
                    // resource color_00000000.
                    widget.setBackgroundColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_00000000")));
                    // The user-agreement page opens through the global DalleRio.CONTEXT, not this
                    // dialog's context, so that global must hold an Activity.
                    DialogFragmentHelper.showPrivacyDialog(((Activity) DalleRio.CONTEXT).getFragmentManager(), GaeaConfig.user_agreement_url + "?gameID=" + DalleRio.GAME_ID, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // The redraw refreshes the link area after the background change and the
                    // click.
                    user_sign.postInvalidate();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Links use the color_login_rule_link color and no underline; the rest of the
                    // sentence keeps the TextView's own style.
                    ds.setColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_login_rule_link")));
                    ds.setUnderlineText(false);
                }
            };
            // The first link covers characters 9 to 14, which is six characters, because the end
            // index 15 is excluded.
            spannableString.setSpan(clickableSpan, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    widget.setBackgroundColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_00000000")));
                    DialogFragmentHelper.showPrivacyDialog(((Activity) DalleRio.CONTEXT).getFragmentManager(), GaeaConfig.privacy_url + "?gameID=" + DalleRio.GAME_ID, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    user_sign.postInvalidate();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_login_rule_link")));
                    ds.setUnderlineText(false);
                }
            };
            // The privacy link covers characters 16 to 19, so character 15 between the two links
            // stays plain.
            spannableString.setSpan(clickableSpan, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    widget.setBackgroundColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_00000000")));
                    DialogFragmentHelper.showPrivacyDialog(((Activity) DalleRio.CONTEXT).getFragmentManager(), GaeaConfig.child_pretection_url + "?gameID=" + DalleRio.GAME_ID, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    user_sign.postInvalidate();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_login_rule_link")));
                    ds.setUnderlineText(false);
                }
            };
            // The child-protection link covers characters 21 to 34, which is fourteen characters.
            spannableString.setSpan(clickableSpan, 21, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    widget.setBackgroundColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_00000000")));
                    // The same URL pattern applies to the third-party info page; for example, a
                    // GAME_ID of 1001 adds ?gameID=1001 to the base URL.
                    DialogFragmentHelper.showPrivacyDialog(((Activity) DalleRio.CONTEXT).getFragmentManager(), GaeaConfig.third_party_info_url + "?gameID=" + DalleRio.GAME_ID, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    user_sign.postInvalidate();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_login_rule_link")));
                    ds.setUnderlineText(false);
                }
            };
            // The third-party info link covers characters 36 to 46, which is eleven characters.
            spannableString.setSpan(clickableSpan, 36, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    widget.setBackgroundColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_00000000")));
                    // The personal-info page opens with the same game-ID query as the other four
                    // links.
                    DialogFragmentHelper.showPrivacyDialog(((Activity) DalleRio.CONTEXT).getFragmentManager(), GaeaConfig.personal_info_url + "?gameID=" + DalleRio.GAME_ID, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    user_sign.postInvalidate();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_login_rule_link")));
                    ds.setUnderlineText(false);
                }
            };
            // The last link covers characters 48 to 56. Each link is separated by one plain
            // character, at positions 15, 20, 35 and 47.
            spannableString.setSpan(clickableSpan, 48, 57, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The TextView gets the text only after all five spans are attached.
            user_sign.setText(spannableString);
            // A transparent highlight hides the selection color that LinkMovementMethod would
            // otherwise draw over a tapped link.
            user_sign.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            // Without a LinkMovementMethod, the TextView does not pass touches to ClickableSpan,
            // so none of the links would respond.
            user_sign.setMovementMethod(new LinkMovementMethod());
        }
    }
}
