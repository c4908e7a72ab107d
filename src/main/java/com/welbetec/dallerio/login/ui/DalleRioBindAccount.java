/*
 * Shows a dialog the user cannot cancel, used to bind an account for a user who arrived with
 * openId, nickName and jointLogin, either by phone number plus a code or by username and password.
 * The constructor builds the views first and then wires the listeners. currentBindType sets the
 * hints and input types in onBindTypeChanged, and it decides which bind request submit sends. The
 * send-code label calls DalleRioAccountManager.gaeaSendToken; on success, startCountdown runs a
 * Timer that posts label changes to the UI thread. Submit hands off to a fast registration, and
 * that registration's success callback issues the bind request.
 */
package com.welbetec.dallerio.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetec.dallerio.base.android.GaeaConfig;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.DalleRioAccountManager;
import com.welbetec.dallerio.base.android.IGaeaCallbackListener;
import com.welbetec.dallerio.base.android.IGaeaLoginCenterListener;
import com.welbetec.dallerio.base.android.constant.DalleRioPrivacyConstant;
import com.welbetec.dallerio.base.android.dao.DalleRioDBDao;
import com.welbetec.dallerio.base.android.utils.DalleRioGaeaLanguageManage;
import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;
import com.welbetec.dallerio.lib.log.GaeaLog;
import com.welbetec.dallerio.login.service.DalleRioAccountLoginManager;
import com.welbetec.dallerio.login.utils.DialogFragmentHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DalleRioBindAccount extends Dialog {
    private static final String TAG = "DalleRioBindAccount";
    private ImageView logo;
    private TextView tv_gaeaUserAgreement_1;
    /**
     * The three input fields change meaning with currentBindType. In phone mode the account field
     * takes a phone number and the password field takes digits only; in username mode they take
     * free text and a masked password.
     */
    private TextView tv_gaeaUserAgreement_2;EditText edtBindAccount;
        EditText edtBindPassword;
            EditText edtBindRePassword;
    TextView tv_send_checkcode;
    /**
     * Only these two values are used for currentBindType; the toggle listener switches between
     * them.
     */
    private static final int BINDTYPE_USERNAME_PASSWORD = 1001;//绑定类型 用户名密码
    private static final int BINDTYPE_PHONENUM_CHECKCODE = 1002;//绑定类型 手机号验证码
    private Button bindSubmit;
    private Button gaeaBindback;
    private TextView tv_change_bind_type;
    /**
     * Starts in phone-number mode, so the dialog opens with the send-code label visible.
     */
    int currentBindType = BINDTYPE_PHONENUM_CHECKCODE;

    String openId;
    String nickName;
    String jointLogin;

    /**
     * Builds the views before wiring the listeners, because setBindAccountUI uses the fields that
     * initBindAccountUI fills.
     */
    public DalleRioBindAccount(Context context, final String openId, final String nickName, String jointLogin) {
        // The theme is looked up by resource name at run time rather than through a compile-time R
        // constant.
        super(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
        this.openId = openId;
        this.nickName = nickName;
        this.jointLogin = jointLogin;
        initBindAccountUI(context);
        setBindAccountUI(context);
    }

    /**
     * Inflates the shared layout that is looked up by name, binds every view field and applies the
     * starting bind type. Any view that later code uses must be found here.
     */
    private void initBindAccountUI(Context context) {
        // Closes an open user-agreement dialog so that the two dialogs do not stack.
        DialogFragmentHelper.dismissUserAgreementDialog();
        // The back key cannot close the dialog; it closes only through dismissBindAccount, which
        // the back button and a successful registration call.
        setCancelable(false);
        setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_skinlayout_regist_comm"));
        edtBindAccount = (EditText) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistaccount"));
        edtBindPassword = (EditText) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistpassword"));
        edtBindRePassword= (EditText) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistrepassword"));
        tv_change_bind_type = (TextView) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_change_regist_type"));
        tv_send_checkcode = (TextView) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_send_checkcode"));
        bindSubmit = (Button) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistsubmit"));
        gaeaBindback = (Button) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistback"));
        logo = (ImageView) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "root2_logo"));
        logo.setVisibility(View.VISIBLE);
        tv_gaeaUserAgreement_1 = (TextView) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_gaeaUserAgreement_1"));
        tv_gaeaUserAgreement_1.setText("绑定即表示您同意");
        tv_gaeaUserAgreement_2 = (TextView) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_gaeaUserAgreement_2"));
        // With no privacy setup both agreement texts are hidden, but the click listener below is
        // still attached.
        if (!DalleRioPrivacyConstant.havePrivacy){
            tv_gaeaUserAgreement_1.setVisibility(View.GONE);
            tv_gaeaUserAgreement_2.setVisibility(View.GONE);
        }
        tv_gaeaUserAgreement_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DalleRio.CONTEXT must be an Activity or this cast throws. The game ID is added
                // as a query parameter to the privacy URL.
                DialogFragmentHelper.showPrivacyDialog(((Activity)DalleRio.CONTEXT).getFragmentManager(), GaeaConfig.privacy_url + "?gameID=" + DalleRio.GAME_ID, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        });
        DalleRioGaeaLanguageManage.DalleRioLanguageManageSubmit(context, bindSubmit);
        // Brings the hints, input types and label texts in line with the starting currentBindType.
        onBindTypeChanged(context);
    }

    /**
     * Reconfigures the shared fields in place for the current bind type and does nothing for any
     * other value. The re-entry field gets a new hint but keeps its input type.
     */
    final void onBindTypeChanged(Context context){
        switch (currentBindType){
            case BINDTYPE_PHONENUM_CHECKCODE:
                edtBindAccount.setHint(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "zh_cn_regist_tv_gaearegistaccount_hint_phone")));
                edtBindPassword.setHint(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "zh_cn_regist_tv_gaearegistpassword_hint_phone")));
                edtBindRePassword.setHint(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "zh_cn_regist_tv_gaearegistrepassword_hint_phone")));
                edtBindAccount.setInputType(InputType.TYPE_CLASS_PHONE);
                edtBindPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The send-code label appears only in phone mode, because only that mode needs a
                // code sent to the number.
                tv_send_checkcode.setVisibility(View.VISIBLE);
                // The toggle label names the other mode, so in phone mode it offers a switch to
                // username binding.
                tv_change_bind_type.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_bind_tv_change_bind_type_username")));
                break;

            case BINDTYPE_USERNAME_PASSWORD:
                edtBindAccount.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputName(context));
                edtBindPassword.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputPwd(context));
                edtBindRePassword.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputRePwd(context));
                edtBindAccount.setInputType(InputType.TYPE_CLASS_TEXT);
                edtBindPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                tv_send_checkcode.setVisibility(View.GONE);
                tv_change_bind_type.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context,"zh_cn_bind_tv_change_bind_type_phone")));
                break;
        }
    }

    /**
     * Wires every click handler and sets the initial state of the send-code label. context must be
     * an Activity, since several callbacks cast it.
     */
    private void setBindAccountUI(final Context context) {
        bindSubmit.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_login_selector_comm"));
        logo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_dallerio_comm_logo"));
        tv_change_bind_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between the two modes and then redraws. The fields keep whatever text was
                // already typed.
                if (currentBindType == BINDTYPE_PHONENUM_CHECKCODE)currentBindType = BINDTYPE_USERNAME_PASSWORD;
                else if (currentBindType == BINDTYPE_USERNAME_PASSWORD)currentBindType = BINDTYPE_PHONENUM_CHECKCODE;
                onBindTypeChanged(context);
            }
        });
        tv_send_checkcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNum = edtBindAccount.getText().toString();
                // Only emptiness is checked here. Any non-empty text is sent to the server as the
                // phone number.
                if (!TextUtils.isEmpty(phoneNum)){
                    // The label is disabled and greyed before the request. Success re-enables it
                    // through the countdown's end, and onError re-enables it at once.
                    tv_send_checkcode.setClickable(false);
                    tv_send_checkcode.setBackgroundColor(Color.parseColor("#ADABAC"));
                    DalleRioAccountManager.gaeaSendToken(context, phoneNum, "quick_bind", new IGaeaCallbackListener() {
                        @Override
                        public void onSuccess(String response) {
                            // The countdown alone restores the label, after it reaches zero.
                            startCountdown();
                        }

                        @Override
                        public void onError(int errorCode, final String errorMsg) {
                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Returns the label to its clickable blue state so the user
                                    // can retry, then shows the server's message.
                                    tv_send_checkcode.setClickable(true);
                                    tv_send_checkcode.setBackgroundColor(Color.parseColor("#86BBE9"));
                                    DalleRio.ShowToast(context,errorMsg);
                                }
                            });
                        }

                        @Override
                        public void onCancel(String cancelMsg) {

                        }
                    });
                }else {
                    // An empty account field sends no request; the user sees this message instead.
                    DalleRio.ShowToast(context,"请输入有效的手机号码");
                }

            }
        });
        // Makes the label match countdown_count. While a countdown is running it shows the
        // remaining seconds and stays disabled; at zero it shows the send text and is clickable.
        if (countdown_count>0){
            tv_send_checkcode.setClickable(false);
            tv_send_checkcode.setBackgroundColor(Color.parseColor("#ADABAC"));
            tv_send_checkcode.setText(countdown_count + DalleRio.CONTEXT.getString(DalleRioRhelperUtil.getStringResIDByName(DalleRio.CONTEXT,"zh_cn_regist_tv_send_checkcode_wite")));
        }else {
            tv_send_checkcode.setClickable(true);
            tv_send_checkcode.setBackgroundColor(Color.parseColor("#86BBE9"));
            tv_send_checkcode.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "zh_cn_regist_tv_send_checkcode_send")));
        }
        gaeaBindback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first, then a login dialog reopens. If isNoGaeaAccountTwice
                // returns false the second-time login dialog opens, otherwise the first-time one.
                DialogFragmentHelper.dismissBindAccount();
                if (!DalleRioDBDao.getInstance(context).isNoGaeaAccountTwice())
                    DialogFragmentHelper.showLoginTwiceDialog(((Activity)context).getFragmentManager(),false);
                else
                    DialogFragmentHelper.showLoginFirstDialog(((Activity)context).getFragmentManager(),false);
            }
        });
        bindSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String bindAccount = edtBindAccount.getText().toString();
                final String password = edtBindPassword.getText().toString();
                final String rePassword = edtBindRePassword.getText().toString();
                // All three fields must be filled in either mode. An empty one sends a what = 5
                // message whose map holds the context and the account-is-null text.
                if (!TextUtils.isEmpty(bindAccount) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(rePassword)) {
                    // The match check runs only in username mode. For example, "pw1" against "pw2"
                    // there sends the not-same message and does no registration.
                    if (currentBindType != BINDTYPE_PHONENUM_CHECKCODE && !password.equals(rePassword)){
                        Message messageError = new Message();
                        messageError.what = 5;
                        Map<String, Object> map = new HashMap<>();
                        map.put("context", context);
                        map.put("msg", DalleRioGaeaLanguageManage.DalleRioLanguageManageAccountPwdIsNotSame(context));
                        messageError.obj = map;
                        DalleRio.DalleRioHandler.sendMessage(messageError);
                    }else {
                        // A what = 3 message goes to the shared handler before the registration
                        // starts. Its meaning lies in that handler.
                        Message messageError = new Message();
                        messageError.what = 3;
                        DalleRio.DalleRioHandler.sendMessage(messageError);

                        // The bind request is sent only after the fast registration succeeds, and
                        // it reads DalleRio.LOGIN_AUTH_TOKEN at that moment.
                        DalleRioAccountLoginManager.gaeaFastRegist(context, nickName, openId, jointLogin, true, new IGaeaLoginCenterListener() {
                            @Override
                            public void onSuccess(String accountId, String nickname, String iconUrl) {
                                // The dialog is dismissed before the bind request, so the result
                                // of the bind is never reported back into this dialog.
                                DialogFragmentHelper.dismissBindAccount();
                                if (currentBindType == BINDTYPE_PHONENUM_CHECKCODE) {
                                    // Phone mode passes the re-entry field fourth and the password
                                    // field sixth, with the string "1". Username mode passes the
                                    // password fourth, "3", and null. Both report to the shared
                                    // DalleRio.iGaeaLoginCenterListener.
                                    DalleRioAccountLoginManager.gaeaBindRequest(context, DalleRio.LOGIN_AUTH_TOKEN, bindAccount, rePassword, "1", password, DalleRio.iGaeaLoginCenterListener);
                                } else
                                    DalleRioAccountLoginManager.gaeaBindRequest(context, DalleRio.LOGIN_AUTH_TOKEN, bindAccount, password, "3", null, DalleRio.iGaeaLoginCenterListener);
                            }
                            @Override
                            public void onError(final String errorCode, String errorMsg, String resp) {
                                // A failed registration sends the server's errorMsg in the same
                                // what = 5 map shape that the validation branches use, and the
                                // dialog stays open.
                                Message messageError = new Message();
                                messageError.what = 5;
                                Map<String, Object> map = new HashMap<>();
                                map.put("context", context);
                                map.put("msg", errorMsg);
                                messageError.obj = map;
                                DalleRio.DalleRioHandler.sendMessage(messageError);
                            }
                        });
                    }

                } else {
                    Message messageError = new Message();
                    messageError.what = 5;
                    Map<String, Object> map = new HashMap<>();
                    map.put("context", context);
                    map.put("msg", DalleRioGaeaLanguageManage.DalleRioLanguageManageAccountIsNull(context));
                    messageError.obj = map;
                    DalleRio.DalleRioHandler.sendMessage(messageError);
                }
            }
        });
    }
    /**
     * The timer, the task and the count survive between calls, so a second code request can
     * restart a countdown that is still running.
     */
    Timer timer;
    private TimerTask mTimerTask;
    int countdown_count;
    /**
     * Restarts the resend countdown at 60 seconds. It is safe to call while a countdown is
     * running, because the old task is cancelled first.
     */
    final void startCountdown(){
        GaeaLog.i(TAG,"倒计时开始");
        // The timer is null on the first call and again after a countdown finishes, so a new one
        // is created then.
        if (timer == null){
            timer = new Timer();
        }
        // Cancelling the old task and purging prevents two tasks from ticking, each lowering
        // countdown_count, which would make the count fall twice as fast.
        if (mTimerTask != null){
            mTimerTask.cancel();
        }
        timer.purge();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread; the text change is posted to the UI thread through
                // DalleRio.CONTEXT, which must be an Activity.
                countdown_count --;
                GaeaLog.i(TAG,"倒计时："+countdown_count);
                ((Activity)DalleRio.CONTEXT).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_send_checkcode.setText(countdown_count + DalleRio.CONTEXT.getString(DalleRioRhelperUtil.getStringResIDByName(DalleRio.CONTEXT,"zh_cn_regist_tv_send_checkcode_wite")));
                    }
                });
                // At zero the label goes back to its send state, matching the else branch of the
                // startup check in setBindAccountUI.
                if (countdown_count == 0){
                    ((Activity)DalleRio.CONTEXT).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_send_checkcode.setClickable(true);
                            tv_send_checkcode.setBackgroundColor(Color.parseColor("#86BBE9"));
                            tv_send_checkcode.setText(DalleRio.CONTEXT.getString(DalleRioRhelperUtil.getStringResIDByName(DalleRio.CONTEXT, "zh_cn_regist_tv_send_checkcode_send")));
                        }
                    });
                    // The timer is cancelled and nulled so the next call builds a fresh one. A
                    // cancelled java.util.Timer rejects any new schedule call.
                    timer.cancel();
                    timer = null;
                }
            }
        };
        // The count is set after the task is built but before scheduling, so the first run lowers
        // it from 60 to 59.
        countdown_count = 60;
        // The first tick comes after 100 ms and the next every 1000 ms after that. Tick 60 brings
        // the count to 0, about 59.1 s after scheduling.
        timer.schedule(mTimerTask,100,1000);
    }

}
