/*
 * Picks and opens the login screen from what is already stored in two account tables of
 * DalleRio.db, after building a shared login dialog. gaeaLoginCenter first runs
 * initGaeaLoginCenter to inflate the dialog and bind every static view field, then shows or hides
 * the provider and fast-login buttons from configured keys, then counts rows in both tables. With
 * no rows anywhere it shows the dialog and hands off to WeldeZaCenterFirst; with rows in the gaea
 * table it hands off to WeldeZaCenterTwice; with rows only in the other table it carries each row
 * over by its type. Guest rows finish asynchronously through guest_handler, and facebook or sina
 * rows open a notice built by accountShowAlert.
 */
package com.weldeza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.privacy.DalleRioPrivacyDialog;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnSinaWeibo;
import com.weldeza.util.DalleRioGaeaLanguageManage;

/**
 * All state is held in static fields, so each call to gaeaLoginCenter overwrites the views,
 * listener and cursors left by the previous call.
 */
public class WeldeZaCenter {
    private static final String TAG = "DalleRioGaeaLoginCenter";
    /**
     * Cursor over the gaea account table; the finally block of gaeaLoginCenter closes it and
     * resets it to null on every call.
     */
    public static Cursor c = null;
    /**
     * Cursor whose rows gaeaLoginCenter copies into the gaea tables when the gaea table is empty.
     */
    public static Cursor c_before = null;
    static Button btnTwitterLogin;
    static Button btngaeawechatlogin;
    static Button btnqqweibogoogleLogin;
    static Button btngaeabaidulogin;
    static Button btnsinaweibofacebookLogin;
    static Button btnUserLogin;
    static Button btnFastLogin;
    static Button btnUserRegister;
    static View btnForgetPwd;
    static EditText userName;
    static EditText userPwd;
    /**
     * Receives what == 1 once a guest row has been re-registered successfully.
     */
    static Handler guest_handler;
    static TextView gaeaforgetusername;
    /**
     * Created once on the first init and reused afterwards; only its content view is replaced on
     * later calls.
     */
    public static Dialog dialogLoginCenter;
    static String before_account;
    static String before_pwd;
    static String before_type;
    /**
     * Listener passed to the most recent gaeaLoginCenter call.
     */
    public static DalleRio.IGaeaLoginCenterListener igaeaLoginCenterListener;
    public static View rootView;
    static TextView tv_otherloginway;
    static ImageView image_logo2;
    static TextView tv_gaeaUserAgreement_1;
    static TextView tv_gaeaUserAgreement_2;

    public WeldeZaCenter() {
    }

    /**
     * Resolves every layout, id and style by name at runtime, so a missing resource name yields id
     * 0 and a null or failing view lookup. Setting the content view on each call creates fresh
     * views, and all static view fields are rebound to them.
     */
    private static void initGaeaLoginCenter(Context context) {
        if (dialogLoginCenter == null) {
            dialogLoginCenter = new Dialog(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
        }

        // The back key cannot dismiss the dialog, so it closes only through code acting on its
        // buttons.
        dialogLoginCenter.setCancelable(false);
        dialogLoginCenter.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context,"com_dallerio_skinlayout_root"));
        tv_otherloginway = (TextView)dialogLoginCenter.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"tv_loginfirst_otherloginway"));
        tv_otherloginway.setText(DalleRioGaeaLanguageManage.DalleRioLanguageManageOtherLoginWay(context));
        image_logo2 = (ImageView)dialogLoginCenter.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"root2_logo"));
        image_logo2.setVisibility(View.VISIBLE);
        btnsinaweibofacebookLogin = (Button)dialogLoginCenter.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaeasinaweibofacebooklogin"));
        btngaeawechatlogin = (Button)dialogLoginCenter.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"btngaeawechatlogin"));
        btngaeabaidulogin = (Button)dialogLoginCenter.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"btngaeabaidulogin"));
        btnqqweibogoogleLogin = (Button)dialogLoginCenter.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaeaqqweibogooglelogin"));
        btnTwitterLogin = (Button)dialogLoginCenter.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaeatwitterlogin"));
        btnUserLogin = (Button)dialogLoginCenter.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaealogin"));
        btnFastLogin = (Button)dialogLoginCenter.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaeafastlogin"));
        btnUserRegister = (Button)dialogLoginCenter.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaearegist"));
        TextView txtForgetPwd = (TextView)dialogLoginCenter.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaeaforgetpwd"));
        txtForgetPwd.setText(DalleRioGaeaLanguageManage.DalleRioLanguageManageForgetPwd(context));
        // The forget-password label is kept as a plain View; only its text is set here.
        btnForgetPwd = txtForgetPwd;
        gaeaforgetusername = (TextView)dialogLoginCenter.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaeaforgetusername"));
        tv_gaeaUserAgreement_1 = (TextView)dialogLoginCenter.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"tv_gaeaUserAgreement_1"));
        tv_gaeaUserAgreement_2 = (TextView)dialogLoginCenter.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"tv_gaeaUserAgreement_2"));
        // Both agreement texts stay visible only when DalleRioPrivacyDialog.havePrivacy is true.
        if (!DalleRioPrivacyDialog.havePrivacy) {
            tv_gaeaUserAgreement_1.setVisibility(View.GONE);
            tv_gaeaUserAgreement_2.setVisibility(View.GONE);
        }
        gaeaforgetusername.setText(DalleRioGaeaLanguageManage.DalleRioLanguageManageForgetUserName(context));
        // The forget-username text is localized but always starts hidden.
        gaeaforgetusername.setVisibility(View.GONE);
        userName = (EditText)dialogLoginCenter.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaealoginaccount"));
        userPwd = (EditText)dialogLoginCenter.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaealoginpassword"));
        // These helpers receive the button itself and apply the localized label to it.
        DalleRioGaeaLanguageManage.DalleRioLanguageManageFastLogin(context, btnFastLogin);
        DalleRioGaeaLanguageManage.DalleRioLanguageManageLogin(context, btnUserLogin);
        DalleRioGaeaLanguageManage.DalleRioLanguageManageRegist(context, btnUserRegister);
        userName.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputName(context));
        userPwd.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputPwd(context));
    }

    /**
     * Must be called with an Activity, since the context is cast to Activity before the dialog is
     * shown. The stored account rows decide which of several screens opens, and some paths finish
     * only later through callbacks.
     */
    public static void gaeaLoginCenter(final Context context, final DalleRio.IGaeaLoginCenterListener gaeaLoginCenterListener) {
        // Built on each call, so the migrated guest's dialog opens on this call's context and listener.
        guest_handler = new Handler() {
            public void handleMessage(Message msg) {
                switch(msg.what) {
                    case 1:
                        WeldeZaCenterTwice.gaeaLoginCenter(context, gaeaLoginCenterListener);
                        break;
                    default:
                        break;
                }
            }
        };
        igaeaLoginCenterListener = gaeaLoginCenterListener;
        // Has to run before the button setup below, because the button fields are bound only by
        // this call.
        initGaeaLoginCenter(context);
        btnUserLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_login_selector_comm"));
        btnUserRegister.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_regist_selector_comm"));
        btnFastLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_fastlogin_selector_comm"));
        // Visibility is reset to VISIBLE on every call and then narrowed by the key checks, so a
        // key configured between calls brings its button back.
        btnsinaweibofacebookLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_sinaweibo_selector"));
        btnqqweibogoogleLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_qqweibo_selector"));
        btngaeawechatlogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_wechat_selector"));
        btngaeabaidulogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_baidu_selector"));
        btngaeawechatlogin.setVisibility(View.VISIBLE);
        btngaeabaidulogin.setVisibility(View.VISIBLE);
        btnsinaweibofacebookLogin.setVisibility(View.VISIBLE);
        // The Twitter button is hidden unconditionally on this path.
        btnTwitterLogin.setVisibility(View.GONE);
        image_logo2.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_dallerio_comm_logo"));
        // TextUtils.isEmpty is true for null and for "", so a provider button stays visible only
        // when both its id and its secret are non-empty.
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
        // Only the exact value "1" hides fast login; null, empty or any other value leaves it
        // visible.
        if (!TextUtils.isEmpty(DalleRioAdstrack.quick_visibility) && DalleRioAdstrack.quick_visibility.equals("1")) {
            btnFastLogin.setVisibility(View.GONE);
        }
        try {
            c = DalleRio.db.select_gaeaaccount();
            c_before = DalleRio.db.select_account_Cursor();
            DalleRioLogUtil.i(TAG, "c.getCount():" + c.getCount());
            DalleRioLogUtil.i(TAG, "c_before.getCount():" + c_before.getCount());
            // Chooses the branch from the two row counts. For example, c = 2 and c_before = 5
            // opens WeldeZaCenterTwice and ignores the c_before rows; only c = 0 with c_before > 0
            // reaches the carry-over branch.
            if (c.getCount() == 0 && c_before.getCount() == 0) {
                // A null context skips show() but still calls WeldeZaCenterFirst. A non-Activity
                // context throws ClassCastException here, which the outer catch passes to
                // DalleRioExceptionUtil, so neither screen opens.
                if (context != null && !((Activity) context).isFinishing()) {
                    dialogLoginCenter.show();
                }
                WeldeZaCenterFirst.gaeaLoginCenterFirst(context, gaeaLoginCenterListener);
            } else if (c.getCount() != 0 && c_before.getCount() == 0) {
                WeldeZaCenterTwice.gaeaLoginCenter(context, gaeaLoginCenterListener);
            } else if (c.getCount() != 0 && c_before.getCount() != 0) {
                WeldeZaCenterTwice.gaeaLoginCenter(context, gaeaLoginCenterListener);
            } else if (c_before.getCount() != 0 && c.getCount() == 0) {
                try {
                    // The inner while walks every remaining row, so all rows are handled during
                    // the first pass of the outer loop and later passes find no row.
                    for (int i = 0; i < c_before.getCount(); i++) {
                        while (c_before.moveToNext()) {
                            int nameColumnIndex_type = c_before.getColumnIndex("type");
                            int nameColumnIndex_name = c_before.getColumnIndex("account");
                            int nameColumnIndex_pwd = c_before.getColumnIndex("pwd");
                            String db_type = c_before.getString(nameColumnIndex_type);
                            String db_name = c_before.getString(nameColumnIndex_name);
                            String db_pwd = c_before.getString(nameColumnIndex_pwd);
                            Log.d("DalleRioGaeaLoginCenter", db_type);
                            // A null type throws here; the inner catch prints the trace and the
                            // remaining rows are not processed.
                            if (db_type.equals("guest")) {
                                // The device id is preferred and the MAC address is the fallback.
                                // With deviceId "abc" the account becomes "abc@gaea" with "abc" as
                                // the second argument; if both are null, String.valueOf yields
                                // "null@gaea".
                                String deviceId = DalleRioUtil.getLocalDeviceId(context);
                                String macId = DalleRioUtil.getLocalMacAddress(context);
                                String openId;
                                if (deviceId != null) {
                                    openId = deviceId;
                                } else {
                                    openId = macId;
                                }
                                // Only code 0 continues the flow, and the handler posts it to the
                                // thread that created guest_handler. Other codes leave the user
                                // with no screen from this branch.
                                DalleRioAccountManager.gaeaFastRegist(context, new StringBuilder(String.valueOf(openId)).append("@gaea").toString(), openId, "gaea", null, new DalleRio.IGaeaLoginCenterListener() {
                                    public void onComplete(String type, int code, String message, String data) {
                                        if (code == 0) {
                                            Message msg = new Message();
                                            msg.what = 1;
                                            WeldeZaCenter.guest_handler.sendMessage(msg);
                                        }
                                    }
                                });
                            } else if (db_type.equals("login")) {
                                // The account name fills both name columns, and the row is written
                                // to both gaea tables before WeldeZaCenterTwice opens. Each such
                                // row opens WeldeZaCenterTwice again.
                                DalleRio.db.insert_gaeaaccount_pwd("gaea", db_name, db_name, db_pwd, " ", "0", "login");
                                DalleRio.db.insert_gaeaaccount_pwdTwice("gaea", db_name, db_name, db_pwd, " ", "0", "login");
                                WeldeZaCenterTwice.gaeaLoginCenter(context, gaeaLoginCenterListener);
                            } else if (db_type.equals("regist")) {
                                DalleRio.db.insert_gaeaaccount_pwd("gaea", db_name, db_name, db_pwd, " ", "0", "regist");
                                DalleRio.db.insert_gaeaaccount_pwdTwice("gaea", db_name, db_name, db_pwd, " ", "0", "regist");
                                WeldeZaCenterTwice.gaeaLoginCenter(context, gaeaLoginCenterListener);
                            } else if (db_type.equals("facebook")) {
                                // These rows are not copied; the user is shown a notice instead
                                // and chooses from there.
                                accountShowAlert(context, db_type, gaeaLoginCenterListener).show();
                            } else if (db_type.equals("sina")) {
                                accountShowAlert(context, db_type, gaeaLoginCenterListener).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            DalleRioExceptionUtil.handle(e);
        } finally {
            // Runs on every path, including right after WeldeZaCenterTwice or WeldeZaCenterFirst
            // has been called.
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * Builds but does not show the notice. It returns null when the context is an Activity that is
     * finishing, and callers show the result directly.
     */
    static AlertDialog accountShowAlert(final Context context, final String type, final DalleRio.IGaeaLoginCenterListener GaealoginCenterListener) {
        AlertDialog dialog = null;

        // Contexts that are not Activities always get a dialog, because the finishing check
        // applies only to Activities.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            // Uses the same runtime-resolved style as the login dialog, wrapped so the builder
            // picks up its theme.
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName())));

            builder.setTitle(DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateAccountNotice(context));

            // Any type other than facebook or sina gets a title with no message.
            if (type.equals("facebook")) {
                builder.setMessage(DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateFBAccountNotice(context));
            } else if (type.equals("sina")) {
                builder.setMessage(DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateSinaAccountNotice(context));
            }

            builder.setCancelable(false);
            // OK starts Sina Weibo login only for sina; for facebook it just dismisses the notice.
            builder.setPositiveButton(DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateAccountOK(context), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (type.equals("sina")) {
                        DalleRioGaeaBtnSinaWeibo.dalleRioGaeabtnsinaweibo(context, GaealoginCenterListener);
                    }
                }
            });
            // Cancel sends the user to the first-login screen with the same listener, whatever the
            // type.
            builder.setNegativeButton(DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateAccountCancel(context), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    WeldeZaCenterFirst.gaeaLoginCenterFirst(context, GaealoginCenterListener);
                }
            });
            dialog = builder.create();

        }
        return dialog;
    }
}
