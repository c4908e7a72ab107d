/*
 * Attaches click handlers to the login dialog's buttons, all held as static fields of
 * WeldeZaCenter, so that class's init must have run first or these fields are null. Each
 * third-party button except Sina posts a message with what 3 to DalleRio's handler before starting
 * its login. The account buttons pass the shared dialog to DalleRioAccountManager or to the
 * handler.
 */
package com.weldeza;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.privacy.DalleRioPrivacyDialog;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioBtnBaidu;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnSinaWeibo;
import com.weldeza.authorization.DalleRioMissPasswordObject;
import com.weldeza.authorization.qq.DalleRioQQLoginManager;
import com.weldeza.authorization.wechat.DalleRioWechatLoginManager;

public class WeldeZaCenterFirst {
    private static final String TAG = "WeldeZaCenterFirst";

    public WeldeZaCenterFirst() {
    }

    /**
     * Calling again replaces each handler, so the buttons always use the latest context and
     * listener.
     */
    public static void gaeaLoginCenterFirst(final Context context, final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {
        WeldeZaCenter.btnsinaweibofacebookLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sina login posts no what 3 message, unlike the other third-party buttons.
                DalleRioGaeaBtnSinaWeibo.dalleRioGaeabtnsinaweibo(context, gaealoginCenterListener);
            }
        });
        WeldeZaCenter.btngaeawechatlogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Message pd_msg = new Message();
                pd_msg.what = 3;
                DalleRio.DalleRioHandler.sendMessage(pd_msg);
                DalleRioWechatLoginManager.getInstance(context).wechatLogin();
            }
        });
        WeldeZaCenter.btngaeabaidulogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Message pd_msg = new Message();
                pd_msg.what = 3;
                DalleRio.DalleRioHandler.sendMessage(pd_msg);
                DalleRioBtnBaidu.DalleRioGaeabtnBaidu(context, gaealoginCenterListener);
            }
        });
        WeldeZaCenter.btnqqweibogoogleLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Message pd_msg = new Message();
                pd_msg.what = 3;
                DalleRio.DalleRioHandler.sendMessage(pd_msg);
                DalleRioQQLoginManager.getInstance(context).qqLogin();
            }
        });
        // Builds the same openId as the guest migration in WeldeZaCenter: device id first, the MAC
        // address if that is null, and the account is openId plus "@gaea".
        WeldeZaCenter.btnFastLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Message pd_msg = new Message();
                pd_msg.what = 3;
                DalleRio.DalleRioHandler.sendMessage(pd_msg);
                String deviceId = DalleRioUtil.getLocalDeviceId(context);
                String macId = DalleRioUtil.getLocalMacAddress(context);
                String openId;
                if (deviceId != null) {
                    openId = deviceId;
                } else {
                    openId = macId;
                }
                DalleRioAccountManager.gaeaFastRegist(context, new StringBuilder(String.valueOf(openId)).append("@gaea").toString(), openId, "gaea", WeldeZaCenter.dialogLoginCenter, gaealoginCenterListener);
            }
        });
        WeldeZaCenter.btnUserLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both fields are trimmed, so " bob " is sent as "bob"; empty input is passed on
                // as an empty string.
                String username = WeldeZaCenter.userName.getText().toString().trim();
                String userpwd = WeldeZaCenter.userPwd.getText().toString().trim();
                DalleRioAccountManager.gaeaLoginRequest(context, username, userpwd, WeldeZaCenter.dialogLoginCenter, gaealoginCenterListener);
            }
        });
        WeldeZaCenter.btnUserRegister.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Message msg = new Message();
                // The what 2 message carries the dialog as its object, and registration uses the
                // stored listener from WeldeZaCenter rather than this method's argument.
                msg.what = 2;
                msg.obj = WeldeZaCenter.dialogLoginCenter;
                DalleRio.DalleRioHandler.sendMessage(msg);
                DalleRioRegist.dalleRioGaeaRegistNoAgreement(context, WeldeZaCenter.igaeaLoginCenterListener);
            }
        });
        WeldeZaCenter.btnForgetPwd.setOnClickListener(new View.OnClickListener() {
            // context is cast to Activity on click, so this button needs an Activity context.
            public void onClick(View v) {
                (new DalleRioMissPasswordObject((Activity)context, gaealoginCenterListener)).show();
            }
        });
        // Has no action; init also hides this view.
        WeldeZaCenter.gaeaforgetusername.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        WeldeZaCenter.tv_gaeaUserAgreement_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The callback passed to the notice dialog does nothing.
                DalleRioPrivacyDialog.showNoticeDialog(context, new View.OnClickListener() {
                    public void onClick(View v) {
                    }
                });
            }
        });
    }
}
