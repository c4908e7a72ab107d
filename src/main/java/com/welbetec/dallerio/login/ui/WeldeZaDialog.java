/*
 * Shows a first-login dialog that cannot be cancelled. It offers account login, registration,
 * password recovery and several third-party login buttons, plus an optional agreement checkbox and
 * a line of tappable document links. initLoginDialogUI binds the view fields, with each ID
 * resolved by name at runtime, and must run before setLoginDialogUI, which uses those fields
 * without null checks except for the agreement views. Every login-type click reads the static
 * GaeaConfig.agree_login_rule flag when from is 1. The agreement row toggles that same flag, and
 * the third-party clicks post message 3 to the shared DalleRio handler before starting their flow.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetec.dallerio.base.android.GaeaConfig;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.adstrack.DalleRioAdstrack;
import com.welbetec.dallerio.base.android.constant.DalleRioPrivacyConstant;
import com.welbetec.dallerio.base.android.utils.DalleRioGaeaLanguageManage;
import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioStringUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioToastUtil;
import com.welbetec.dallerio.login.authorization.baidu.DalleRioBaiduAuthorization;
import com.welbetec.dallerio.login.authorization.qq.DalleRioQQLoginManager;
import com.welbetec.dallerio.login.authorization.sina.DalleRioBtnSinaWeibo;
import com.welbetec.dallerio.login.authorization.wechat.DalleRioWechatLoginManager;
import com.welbetec.dallerio.login.utils.DialogFragmentHelper;

/**
 * 首次登录界面
 */
public class WeldeZaDialog extends Dialog {

    private final static String TAG = WeldeZaDialog.class.getSimpleName();

    protected Button btnUserLogin;
    protected Button btnUserRegister;
    protected View vForgetPwd;
    private ImageView ivLogo;
    private TextView tvOtherLoginWay;

    private Button btnSinaWeiboLogin;//新浪微博登录
    private Button btnWechatlogin;//微信登录
    private Button btnBaidulogin;//百度登录
    private Button btnQqLogin;
    ImageView agreeIv;
    TextView user_sign;
    /**
     * Read at click time by every gated handler: with from == 1 and the shared flag false, the
     * click only shows the no_agree_login_rule toast and returns; any other value skips the check
     * entirely.
     */
    int from = 0;// 为1时，登录操作须先同意登录协议

    public WeldeZaDialog(Context context, int from) {
        // The theme ID is looked up by name, so getIdentifier returns 0 if no style called
        // Translucent_NoTitle exists in the app package, and Dialog then falls back to its default
        // theme.
        super(context, context.getResources().getIdentifier(
                "Translucent_NoTitle", "style", context.getPackageName()));
        this.from = from;
    }

    protected void initLoginDialogUI(final Context context) {
        // findViewById searches this dialog's content view, so it returns null until a layout
        // holding these IDs has been set; the fields bound here are then used unchecked by
        // setLoginDialogUI.
        ivLogo = (ImageView) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "root_logo"));

        btnSinaWeiboLogin = (Button) findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
                "btnsinaweibologin"));
        btnWechatlogin = (Button) findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
                "btnwechatlogin"));
        btnBaidulogin = (Button) findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
                "btnbaidulogin"));
        btnQqLogin = (Button) findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
                "btnqqlogin"));

        btnUserLogin = (Button) findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
                "gaealogin"));
        btnUserRegister = (Button) findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
                "gaearegist"));
        vForgetPwd = findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
                "gaeaforgetpwd"));
        tvOtherLoginWay = (TextView) findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
                "tv_loginfirst_otherloginway"));
        // Unlike the buttons above, the three agreement views are treated as optional:
        // setLoginDialogUI null-checks each one, so a layout without them simply has no agreement
        // UI.
        agreeRlay = findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "agreeRlay"));
        agreeIv = findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "agreeIv"));
        user_sign = findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "user_sign"));
    }

    /**
     * Drops the view references bound by initLoginDialogUI; calling setLoginDialogUI afterwards
     * would throw NullPointerException on the first of them.
     */
    protected void onDestroy() {
        btnSinaWeiboLogin = null;
        btnWechatlogin = null;
        btnBaidulogin = null;
        btnQqLogin = null;
        btnUserLogin = null;
        btnUserRegister = null;
        vForgetPwd = null;
        tvOtherLoginWay = null;
        ivLogo = null;
    }

    protected void setLoginDialogUI(final Context context) {
        // With cancelling off, the back key and outside taps do not dismiss the dialog, so it
        // closes only through code elsewhere.
        setCancelable(false);
        ivLogo.setVisibility(View.VISIBLE);
        tvOtherLoginWay.setText(DalleRioGaeaLanguageManage
                .DalleRioLanguageManageOtherLoginWay(context));

        boolean havePrivacy = DalleRioPrivacyConstant.havePrivacy;

        DalleRioGaeaLanguageManage.DalleRioLanguageManageLogin(context, btnUserLogin);
        DalleRioGaeaLanguageManage.DalleRioLanguageManageRegist(context, btnUserRegister);
        // Background drawables are also resolved by name, so renaming a drawable resource without
        // updating these strings breaks the lookup.
        btnUserLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
                "com_dallerio_login_selector_comm"));
        btnUserRegister.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
                "com_dallerio_regist_selector_comm"));

        btnSinaWeiboLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
                "com_dallerio_sinaweibo_selector"));
        btnQqLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
                "com_dallerio_qq_selector"));
        btnWechatlogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
                "com_dallerio_wechat_selector"));
        btnBaidulogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
                "com_dallerio_baidu_selector"));
        // All four third-party buttons are made visible first and the checks below then hide those
        // lacking credentials; the order lets one pass express both cases.
        btnSinaWeiboLogin.setVisibility(View.VISIBLE);
        btnQqLogin.setVisibility(View.VISIBLE);
        btnWechatlogin.setVisibility(View.VISIBLE);
        btnBaidulogin.setVisibility(View.VISIBLE);

        ivLogo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
                "com_dallerio_dallerio_comm_logo"));

        // TextUtils.isEmpty is true for null or length 0, so either half missing hides the button:
        // a key of "abc" with a secret of "" still gives GONE.
        if (TextUtils.isEmpty(DalleRioAdstrack.qq_key)
                || TextUtils.isEmpty(DalleRioAdstrack.qq_secret)) {
            btnQqLogin.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(DalleRioAdstrack.wechat_AppId)
                || TextUtils.isEmpty(DalleRioAdstrack.wechat_AppSecret)) {
            btnWechatlogin.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(DalleRioAdstrack.baidu_client_id)
                || TextUtils.isEmpty(DalleRioAdstrack.baidu_client_secret)) {
            btnBaidulogin.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(DalleRioAdstrack.sina_key)
                || TextUtils.isEmpty(DalleRioAdstrack.sina_secret)) {
            btnSinaWeiboLogin.setVisibility(View.GONE);
        }

        // Password recovery gets the same agreement gate as the login buttons, then opens its
        // screen through the fragment manager of DalleRio.CONTEXT rather than this dialog's
        // context.
        vForgetPwd.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                if (from == 1 && !GaeaConfig.agree_login_rule) {
                    DalleRioToastUtil.ShowLongInfo(context.getResources().getString(DalleRioRhelperUtil.getStringResIDByName(context, "no_agree_login_rule")));
                    return;
                }
                // DalleRio.CONTEXT must be an Activity, or this cast throws ClassCastException.
                DialogFragmentHelper.showMissPasswordObject(((Activity) DalleRio.CONTEXT).getFragmentManager(), true);

            }
        });

        /*新浪微博登录*/
        btnSinaWeiboLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler skips the isTdsOpen switch check that the next three make, so it
                // depends only on the agreement gate.
                if (from == 1 && !GaeaConfig.agree_login_rule) {
                    DalleRioToastUtil.ShowLongInfo(context.getResources().getString(DalleRioRhelperUtil.getStringResIDByName(context, "no_agree_login_rule")));
                    return;
                }
                // Message code 3 is posted to the shared handler before the login call, so the
                // handler sees it ahead of anything the login flow triggers.
                Message msg = new Message();
                msg.what = 3;
                DalleRio.DalleRioHandler.sendMessage(msg);
                DalleRioBtnSinaWeibo.dalleRioGaeabtnsinaweibo(context, DalleRio.iGaeaLoginCenterListener);
            }
        });

        /*QQ登录*/
        btnQqLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from == 1 && !GaeaConfig.agree_login_rule) {
                    DalleRioToastUtil.ShowLongInfo(context.getResources().getString(DalleRioRhelperUtil.getStringResIDByName(context, "no_agree_login_rule")));
                    return;
                }
                // isTdsOpen reads a per-SDK switch by key; when it is off the user gets a toast
                // pointing to the SDK settings and no message is posted.
                if (!DalleRioStringUtil.isTdsOpen(context, "qq_login")) {
                    DalleRioToastUtil.ShowLongInfo("请允许使用QQ登录SDK，可以去用户中心->三方sdk管理中打开");
                    return;
                }
                Message msg = new Message();
                msg.what = 3;
                DalleRio.DalleRioHandler.sendMessage(msg);
                DalleRioQQLoginManager.getInstance(context).qqLogin();
            }
        });

        /*百度登录*/
        btnBaidulogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from == 1 && !GaeaConfig.agree_login_rule) {
                    DalleRioToastUtil.ShowLongInfo(context.getResources().getString(DalleRioRhelperUtil.getStringResIDByName(context, "no_agree_login_rule")));
                    return;
                }
                if (!DalleRioStringUtil.isTdsOpen(context, "baidu_login")) {
                    DalleRioToastUtil.ShowLongInfo("请允许使用百度登录SDK，可以去用户中心->三方sdk管理中打开");
                    return;
                }
                // sendEmptyMessage(3) posts a message whose what field is 3, which is the same
                // value the other handlers build by hand with new Message().
                DalleRio.DalleRioHandler.sendEmptyMessage(3);
                DalleRioBaiduAuthorization.gaeaBaiduLogin();
            }
        });

        /*微信登录*/
        btnWechatlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from == 1 && !GaeaConfig.agree_login_rule) {
                    DalleRioToastUtil.ShowLongInfo(context.getResources().getString(DalleRioRhelperUtil.getStringResIDByName(context, "no_agree_login_rule")));
                    return;
                }
                if (!DalleRioStringUtil.isTdsOpen(context, "wechat_login")) {
                    DalleRioToastUtil.ShowLongInfo("请允许使用微信登录SDK，可以去用户中心->三方sdk管理中打开");
                    return;
                }
                Message msg = new Message();
                msg.what = 3;
                DalleRio.DalleRioHandler.sendMessage(msg);
                DalleRioWechatLoginManager.getInstance(context).wechatLogin();
            }
        });
        if (agreeRlay != null) {
            agreeRlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is static, so flipping it here changes the gate for every dialog
                    // instance and takes effect on the very next click without reopening the
                    // dialog.
                    GaeaConfig.agree_login_rule = !GaeaConfig.agree_login_rule;
                    agreeIv.setVisibility(GaeaConfig.agree_login_rule ? View.VISIBLE : View.GONE);
                }
            });
        }
        if (agreeIv != null) {
            // Syncs the checkmark with the flag's current value when the dialog is set up, since
            // the flag may already be true from an earlier toggle.
            agreeIv.setVisibility(GaeaConfig.agree_login_rule ? View.VISIBLE : View.GONE);
        }

        if (user_sign != null) {
            // The spans below use fixed character offsets into this localized string, so every
            // language's version must keep the linked phrases at exactly those positions. The text
            // must be at least 57 characters long, or setSpan throws IndexOutOfBoundsException.
            String str = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "agree_login_rule"));
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            // Each span opens its document URL with the game ID appended: a base URL U and GAME_ID
            // 42 give U?gameID=42. The range 9..15 is end-exclusive, so it covers indices 9 to 14,
            // which is six characters.
            builder.setSpan(new ClickableSpan() { // 增加点击区域
                public void onClick(@NonNull View arg0) {
                    // Resets the tapped TextView's background to the color named color_00000000
                    // before the document dialog opens.
                    arg0.setBackgroundColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_00000000")));
                    DialogFragmentHelper.showPrivacyDialog(((Activity) DalleRio.CONTEXT).getFragmentManager(), GaeaConfig.user_agreement_url + "?gameID=" + DalleRio.GAME_ID, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // postInvalidate asks the TextView to redraw, so the span styling is repainted
                    // after the tap.
                    user_sign.postInvalidate();
                }

                // Called when the span is drawn: the link color comes from the
                // color_login_rule_link resource and underlining is turned off, so links are
                // marked by color alone.
                public void updateDrawState(@NonNull TextPaint arg0) {
                    super.updateDrawState(arg0);
                    arg0.setColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_login_rule_link"))); // 链接颜色
                    arg0.setUnderlineText(false); // 去掉下划线
                }
            }, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Second link, covering indices 16 to 19 and opening the privacy URL; the
            // one-character gaps between ranges (15, 20, 35, 47) stay unlinked.
            builder.setSpan(new ClickableSpan() { // 增加点击区域
                public void onClick(@NonNull View arg0) {
                    arg0.setBackgroundColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_00000000")));
                    DialogFragmentHelper.showPrivacyDialog(((Activity) DalleRio.CONTEXT).getFragmentManager(), GaeaConfig.privacy_url + "?gameID=" + DalleRio.GAME_ID, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    user_sign.postInvalidate();
                }

                public void updateDrawState(@NonNull TextPaint arg0) {
                    super.updateDrawState(arg0);
                    arg0.setColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_login_rule_link"))); // 链接颜色
                    arg0.setUnderlineText(false); // 去掉下划线
                }
            }, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Third link, the widest at 14 characters (21 to 34), opening the child-protection
            // URL.
            builder.setSpan(new ClickableSpan() { // 增加点击区域
                public void onClick(@NonNull View arg0) {
                    arg0.setBackgroundColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_00000000")));
                    DialogFragmentHelper.showPrivacyDialog(((Activity) DalleRio.CONTEXT).getFragmentManager(), GaeaConfig.child_pretection_url + "?gameID=" + DalleRio.GAME_ID, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    user_sign.postInvalidate();
                }

                public void updateDrawState(@NonNull TextPaint arg0) {
                    super.updateDrawState(arg0);
                    arg0.setColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_login_rule_link"))); // 链接颜色
                    arg0.setUnderlineText(false); // 去掉下划线
                }
            }, 21, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Fourth link, covering indices 36 to 46 and opening the third-party information URL.
            builder.setSpan(new ClickableSpan() { // 增加点击区域
                public void onClick(@NonNull View arg0) {
                    arg0.setBackgroundColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_00000000")));
                    DialogFragmentHelper.showPrivacyDialog(((Activity) DalleRio.CONTEXT).getFragmentManager(), GaeaConfig.third_party_info_url + "?gameID=" + DalleRio.GAME_ID, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    user_sign.postInvalidate();
                }

                public void updateDrawState(@NonNull TextPaint arg0) {
                    super.updateDrawState(arg0);
                    arg0.setColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_login_rule_link"))); // 链接颜色
                    arg0.setUnderlineText(false); // 去掉下划线
                }
            }, 36, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Fifth link, covering indices 48 to 56; its end offset of 57 sets the minimum string
            // length stated above.
            builder.setSpan(new ClickableSpan() { // 增加点击区域
                public void onClick(@NonNull View arg0) {
                    arg0.setBackgroundColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_00000000")));
                    DialogFragmentHelper.showPrivacyDialog(((Activity) DalleRio.CONTEXT).getFragmentManager(), GaeaConfig.personal_info_url + "?gameID=" + DalleRio.GAME_ID, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    user_sign.postInvalidate();
                }

                public void updateDrawState(@NonNull TextPaint arg0) {
                    super.updateDrawState(arg0);
                    arg0.setColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_login_rule_link"))); // 链接颜色
                    arg0.setUnderlineText(false); // 去掉下划线
                }
            }, 48, 57, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            user_sign.setText(builder);
            // A transparent highlight stops the TextView from painting a colored block over a span
            // while it is being tapped.
            user_sign.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            // Without a LinkMovementMethod the TextView does not pass touches to its
            // ClickableSpans, so none of the five links would respond.
            user_sign.setMovementMethod(new LinkMovementMethod());
        }
    }

    /**
     * Bound in initLoginDialogUI together with agreeIv and user_sign; it stays null when the
     * layout has no agreeRlay ID, which is why setLoginDialogUI checks it before adding the toggle
     * listener.
     */
    private RelativeLayout agreeRlay;


}
