/*
 * Builds and drives a non-cancelable registration dialog with two modes: phone number plus
 * verification code (the default), and user name plus password. The constructor inflates the
 * layout, binds views and builds the clickable agreement text in initRegistDialogUI, then attaches
 * the click handlers in setRegistDialogUI. Those handlers share mutable state: currentRegistType
 * selects the mode, agree_privacy gates submission, and countdown_count with sendingCheckcode
 * throttles verification-code requests. A java.util.Timer thread decrements the countdown and
 * posts every view change back to the UI thread of the Activity held in DalleRio.CONTEXT.
 * Submission reports validation errors through DalleRio.DalleRioHandler and otherwise hands the
 * fields to DalleRioAccountLoginManager.gaeaRegistRequest.
 */
package com.welbetec.dallerio.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetec.dallerio.base.android.GaeaConfig;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.DalleRioAccountManager;
import com.welbetec.dallerio.base.android.IGaeaCallbackListener;
import com.welbetec.dallerio.base.android.constant.DalleRioPrivacyConstant;
import com.welbetec.dallerio.base.android.dao.DalleRioDBDao;
import com.welbetec.dallerio.base.android.utils.DalleRioGaeaLanguageManage;
import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioToastUtil;
import com.welbetec.dallerio.lib.log.GaeaLog;
import com.welbetec.dallerio.login.service.DalleRioAccountLoginManager;
import com.welbetec.dallerio.login.utils.DialogFragmentHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DalleRioRegist extends Dialog {
	private static final String TAG = "DalleRioRegist";
	private static final int REGISTTYPE_USERNAME_PASSWORD = 1001;
	private static final int REGISTTYPE_PHONENUM_CHECKCODE = 1002;
	EditText edtRegistAccount;
	EditText edtRegistPassword;
	EditText edtRegistRePassword;
	TextView tv_send_checkcode;
	private Button registsubmit;
	private Button gaearegistback;
	private ImageView logo;
	private TextView tv_gaeaUserAgreement_1;
	private TextView tv_gaeaUserAgreement_2;
	private LinearLayout agreeLlay;
	private RelativeLayout agreeRlay;
	private TextView tv_change_regist_type;
	private TextView tv_change_regist_type_1;
	private LinearLayout ll_change_regist_type;
	private LinearLayout ll_change_regist_type_1;
	TextView user_sign;
	/**
	 * Starts in phone mode, and the two click handlers only ever switch it between the two
	 * REGISTTYPE constants; when the switch control is hidden (show_privacy false), phone mode is
	 * the only mode available.
	 */
	int currentRegistType = REGISTTYPE_PHONENUM_CHECKCODE;
	ImageView agreeIv;
	boolean agree_privacy;
	private boolean show_privacy;

	public DalleRioRegist(Context context, boolean showPrivacy) {
		// The theme is looked up by name at runtime; Dialog treats a resource id of 0 (name not
		// found) as a request for the context's default dialog theme.
		super(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
		show_privacy = showPrivacy;
		// With no agreement row shown, consent is treated as already given, so the agree_privacy
		// check in the submit handler passes.
		if (!show_privacy) agree_privacy = true;
		initRegistDialogUI(context);
		setRegistDialogUI(context);
	}

	/**
	 * Must run before setRegistDialogUI, which dereferences the views bound here (registsubmit,
	 * logo, tv_change_regist_type, tv_send_checkcode and the edit fields).
	 */
	private void initRegistDialogUI(Context context) {
		// Closes the other login dialogs first so this dialog does not stack on top of them.
		DialogFragmentHelper.dismissLoginTwiceDialog();
		DialogFragmentHelper.dismissUserAgreementDialog();
		// Back presses and outside taps do not close the dialog; leaving goes through the
		// gaearegistback handler, which reopens a login dialog.
		this.setCancelable(false);
		this.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_skinlayout_regist_comm"));
		edtRegistAccount = findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistaccount"));
		edtRegistPassword = findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistpassword"));
		edtRegistRePassword = findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistrepassword"));
		tv_change_regist_type = findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_change_regist_type"));
		tv_send_checkcode = findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_send_checkcode"));
		// A positive count shows the grey disabled state with the remaining seconds; otherwise the
		// button is enabled with its normal colour and send label.
		if (countdown_count > 0) {
			tv_send_checkcode.setClickable(false);
			tv_send_checkcode.setBackgroundColor(Color.parseColor("#ADABAC"));
			tv_send_checkcode.setText(countdown_count + DalleRio.CONTEXT.getString(DalleRioRhelperUtil
          .getStringResIDByName(DalleRio.CONTEXT, "zh_cn_regist_tv_send_checkcode_wite")));
		} else {
			tv_send_checkcode.setClickable(true);
			tv_send_checkcode.setBackgroundColor(
          context.getResources().getColor(DalleRioRhelperUtil.getColorResIDByName(context, "com_dallerio_logincenter_color_2")));
			tv_send_checkcode.setText(context.getString(DalleRioRhelperUtil
          .getStringResIDByName(context, "zh_cn_regist_tv_send_checkcode_send")));
		}
		registsubmit = findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistsubmit"));
		gaearegistback = findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistback"));
		logo = findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "root2_logo"));
		logo.setVisibility(View.VISIBLE);
		tv_gaeaUserAgreement_1 = findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_gaeaUserAgreement_1"));
		tv_gaeaUserAgreement_2 = findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_gaeaUserAgreement_2"));
		// havePrivacy is a global switch that hides both agreement links regardless of the
		// show_privacy argument.
		if (!DalleRioPrivacyConstant.havePrivacy) {
			tv_gaeaUserAgreement_1.setVisibility(View.GONE);
			tv_gaeaUserAgreement_2.setVisibility(View.GONE);
		}
		tv_gaeaUserAgreement_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the privacy page with the current game id appended as a gameID query
				// parameter; the dialog's button listener does nothing here.
				DialogFragmentHelper.showPrivacyDialog(((Activity) DalleRio.CONTEXT).getFragmentManager(), GaeaConfig.privacy_url + "?gameID=" + DalleRio.GAME_ID, false, new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
			}
		});
		DalleRioGaeaLanguageManage.DalleRioLanguageManageSubmit(context, registsubmit);
		agreeLlay = findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "agreeLlay"));
		agreeRlay = findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "agreeRlay"));
		tv_change_regist_type = findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_change_regist_type"));
		tv_change_regist_type_1 = findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_change_regist_type_1"));
		ll_change_regist_type = findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "ll_change_regist_type"));
		ll_change_regist_type_1 = findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "ll_change_regist_type_1"));
		agreeIv = findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "agreeIv"));
		user_sign = findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "user_sign"));
		// show_privacy controls both the agreement row and the mode switch together, so hiding it
		// also locks the dialog into phone mode.
		if (show_privacy) {
			agreeLlay.setVisibility(View.VISIBLE);
			tv_change_regist_type.setVisibility(View.VISIBLE);
			ll_change_regist_type.setVisibility(View.VISIBLE);
		} else {
			agreeLlay.setVisibility(View.GONE);
			tv_change_regist_type.setVisibility(View.GONE);
			ll_change_regist_type.setVisibility(View.GONE);
		}
		tv_change_regist_type_1.setVisibility(View.GONE);
		ll_change_regist_type_1.setVisibility(View.GONE);
		// Each tap flips consent, and the check mark's visibility mirrors the new value (visible
		// means agreed).
		agreeRlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				agree_privacy = !agree_privacy;
				agreeIv.setVisibility(agree_privacy ? View.VISIBLE : View.GONE);
			}
		});
		// The agreement sentence is only built when the layout actually contains user_sign.
		if (null != user_sign) {
			String string = context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "agree_login_rule"));
			// The span offsets that follow are fixed character positions with exclusive ends, so
			// the localized agree_login_rule string must be at least 57 characters long or setSpan
			// throws IndexOutOfBoundsException; changing that text means rechecking every range.
			SpannableStringBuilder builder = new SpannableStringBuilder(string);
			// Clickable link ranges within the agree_login_rule text
			builder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(@NonNull View widget) {
					// Clears the widget background to color_00000000 before opening the page, then
					// postInvalidate redraws the text so the link colour from updateDrawState is
					// applied again.
					widget.setBackgroundColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_00000000")));
					DialogFragmentHelper.showPrivacyDialog(((Activity) DalleRio.CONTEXT).getFragmentManager(), GaeaConfig.user_agreement_url + "?gameID=" + DalleRio.GAME_ID, false, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					user_sign.postInvalidate();
				}

				@Override
				public void updateDrawState(@NonNull TextPaint ds) {
					super.updateDrawState(ds);
					// Draws the link in color_login_rule_link without an underline; calling super
					// first keeps the rest of the default link styling.
					ds.setColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_login_rule_link")));
					ds.setUnderlineText(false);
				}
			}, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Characters 16 to 19 open the privacy page; the span at 9 to 14 above opens the user
			// agreement page.
			builder.setSpan(new ClickableSpan() {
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
			}, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Characters 21 to 34 open the child protection page, with the same styling and redraw
			// handling as the other links.
			builder.setSpan(new ClickableSpan() {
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
			}, 21, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Characters 36 to 46 open the third-party information page.
			builder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(@NonNull View widget) {
					widget.setBackgroundColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_00000000")));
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
			}, 36, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Characters 48 to 56 open the personal information page.
			builder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(@NonNull View widget) {
					widget.setBackgroundColor(ContextCompat.getColor(context, DalleRioRhelperUtil.getColorResIDByName(context, "color_00000000")));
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
			}, 48, 57, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			user_sign.setText(builder);
			// A transparent highlight keeps a tapped link from getting a coloured selection
			// background.
			user_sign.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
			// Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans,
			// so none of the links would respond.
			user_sign.setMovementMethod(new LinkMovementMethod());
		}
		// Applies the starting phone mode to the fields' hints, input types and the switch label.
		onRegistTypeChanged(context);
	}

	/**
	 * Wipes all three fields on every mode change, so anything typed before switching is lost,
	 * then restyles the fields for currentRegistType. The switch label always names the other
	 * mode, and the send-code button is visible only in phone mode.
	 */
	final void onRegistTypeChanged(Context context) {
		edtRegistAccount.setText("");
		edtRegistPassword.setText("");
		edtRegistRePassword.setText("");
		switch (currentRegistType) {
			case REGISTTYPE_USERNAME_PASSWORD:
				edtRegistAccount.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputName(context));
				edtRegistPassword.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputPwd(context));
				edtRegistRePassword.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputRePwd(context));
				// User name mode uses plain text for the account and masked text for the password.
				edtRegistAccount.setInputType(InputType.TYPE_CLASS_TEXT);
				edtRegistPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				tv_send_checkcode.setVisibility(View.GONE);
				tv_change_regist_type.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "zh_cn_regist_tv_change_regist_type_phone")));
				break;
			case REGISTTYPE_PHONENUM_CHECKCODE:
				edtRegistAccount.setHint(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "zh_cn_regist_tv_gaearegistaccount_hint_phone")));
				edtRegistPassword.setHint(context.getString(DalleRioRhelperUtil
              .getStringResIDByName(context, "zh_cn_regist_tv_gaearegistpassword_hint_phone")));
				edtRegistRePassword.setHint(context.getString(DalleRioRhelperUtil
              .getStringResIDByName(context, "zh_cn_regist_tv_gaearegistrepassword_hint_phone")));
				// Phone mode brings up a phone keypad for the account and a numeric keyboard for
				// the second field.
				edtRegistAccount.setInputType(InputType.TYPE_CLASS_PHONE);
				edtRegistPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
				tv_send_checkcode.setVisibility(View.VISIBLE);
				tv_change_regist_type.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "zh_cn_regist_tv_change_regist_type_username")));
				break;
			default:
				break;
		}
	}

	/**
	 * Remaining seconds before another code can be requested; it is written by the Timer thread
	 * and read on the UI thread by the click handler and the tick updates.
	 */
	int countdown_count;
	private Timer countdownTimer;
	/**
	 * Set while a send request is in flight and cleared by each of its three callbacks; volatile
	 * because those callbacks may run off the UI thread.
	 */
	private volatile boolean sendingCheckcode;

	/**
	 * Can be called from any thread: view changes are posted to the UI thread. Example: the count
	 * starts at 60, the first tick at 100 ms shows 59, and the 60th tick at about 59.1 s reaches
	 * 0, posts the text "0" and then the restore runnable. Runnables run in the order they are
	 * posted, so the send label ends up on top.
	 */
	final void startCountdown() {
		((Activity) DalleRio.CONTEXT).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tv_send_checkcode.setClickable(false);
				tv_send_checkcode.setBackgroundColor(Color.parseColor("#ADABAC"));
			}
		});
		countdown_count = 60;
		// Stops any earlier countdown so two timers never decrement the same counter, which would
		// make it run twice as fast.
		if (countdownTimer != null) countdownTimer.cancel();
		// The task captures this local timer so it can cancel its own timer even after
		// countdownTimer points to a newer one.
		final Timer timer = new Timer();
		countdownTimer = timer;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdown_count--;
				GaeaLog.i(TAG,"倒计时："+countdown_count);
				((Activity) DalleRio.CONTEXT).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_send_checkcode.setText(countdown_count + DalleRio.CONTEXT.getString(DalleRioRhelperUtil
                      .getStringResIDByName(DalleRio.CONTEXT, "zh_cn_regist_tv_send_checkcode_wite")));
					}
				});
				if (countdown_count == 0) {
					((Activity) DalleRio.CONTEXT).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tv_send_checkcode.setClickable(true);
							tv_send_checkcode.setBackgroundColor(DalleRio.CONTEXT.getResources().getColor(DalleRioRhelperUtil.getColorResIDByName(DalleRio.CONTEXT,
                            "com_dallerio_logincenter_color_2")));
							tv_send_checkcode.setText(DalleRio.CONTEXT.getString(DalleRioRhelperUtil
                            .getStringResIDByName(DalleRio.CONTEXT, "zh_cn_regist_tv_send_checkcode_send")));
						}
					});
					// Cancelling from inside the running task is allowed and stops all further
					// ticks.
					timer.cancel();
				}
			}
		}, 100, 1000);
	}

	/**
	 * Called from the constructor after initRegistDialogUI; it only attaches backgrounds and
	 * listeners, and the listeners read the fields shared with the rest of the class.
	 */
	public void setRegistDialogUI(final Context context) {
		registsubmit.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_login_selector_comm"));
		logo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_dallerio_comm_logo"));
		tv_change_regist_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between the two modes; onRegistTypeChanged then clears the inputs and
				// restyles them.
				if (currentRegistType == REGISTTYPE_PHONENUM_CHECKCODE) {
					currentRegistType = REGISTTYPE_USERNAME_PASSWORD;
				} else if (currentRegistType == REGISTTYPE_USERNAME_PASSWORD) {
					currentRegistType = REGISTTYPE_PHONENUM_CHECKCODE;
				}
				onRegistTypeChanged(context);
			}
		});
		tv_send_checkcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While a countdown is running, the tap does nothing and the button is made
				// non-clickable again.
				if (countdown_count > 0) {
					tv_send_checkcode.setClickable(false);
					return;
				}
				// Blocks a second request until the callback of the current one clears the flag.
				if (sendingCheckcode) return;
				String phonenum = edtRegistAccount.getText().toString();
				// Only empty input is rejected here, with a toast; any other text goes to the
				// server unchanged.
				if (!TextUtils.isEmpty(phonenum)) {
					sendingCheckcode = true;
					DalleRioAccountManager.gaeaSendToken(context, phonenum, "register", new IGaeaCallbackListener() {

						@Override
						public void onSuccess(String msg) {
							// startCountdown sets the count before the flag is cleared, so the
							// countdown check above blocks new taps without a gap.
							DalleRioToastUtil.ShowShortInfo("发送验证码成功！");
							startCountdown();
							sendingCheckcode = false;
						}

						@Override
						public void onError(int code, final String msg) {
							// Clears the flag first so the user can retry, then shows the server
							// message on the UI thread, since this callback may arrive elsewhere.
							sendingCheckcode = false;
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									DalleRio.ShowToast(context, msg);
								}
							});
						}

						@Override
						public void onCancel(String msg) {
							// A cancelled request just re-enables sending, without a message.
							sendingCheckcode = false;
						}
					});
				} else {
					DalleRio.ShowToast(context, "请输入有效的手机号码");
				}
			}
		});
		gaearegistback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this dialog, then returns to the login-twice dialog unless the database
				// reports isNoGaeaAccountTwice, in which case the login-first dialog opens.
				DialogFragmentHelper.dismissRegist();
				if (!DalleRioDBDao.getInstance(context).isNoGaeaAccountTwice()) 
					DialogFragmentHelper.showLoginTwiceDialog(((Activity) context).getFragmentManager(), false);
				else
					DialogFragmentHelper.showLoginFirstDialog(((Activity) context).getFragmentManager(), false);
			}
		});
		registsubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registration is refused with a long toast until consent is given, either by
				// tapping agreeRlay or automatically when the agreement row is hidden.
				if (!agree_privacy) {
					DalleRioToastUtil.ShowLongInfo(context.getResources().getString(DalleRioRhelperUtil.getStringResIDByName(context, "no_agree_login_rule")));
					return;
				}
				String username = edtRegistAccount.getText().toString();
				String password = edtRegistPassword.getText().toString();
				String repassword = edtRegistRePassword.getText().toString();
				
				
				// All three fields must be non-empty in both modes. The error is delivered through
				// DalleRioHandler as what = 5 with a map holding "context" and "msg", the same
				// shape as the mismatch error below.
				if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(repassword)) {
					// Message code 5 carries a map with "context" and "msg", the same shape as the
					// mismatch error below.
					Message msg = new Message();
					msg.what = 5;
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("context", context);
					map.put("msg", DalleRioGaeaLanguageManage.DalleRioLanguageManageAccountIsNull(context));
					msg.obj = map;
					DalleRio.DalleRioHandler.sendMessage(msg);
					return;
				}
				// In phone mode, fields A, B and C are sent as gaeaRegistRequest(context,
				// listener, A, C, "1", B), and the password-match check below is skipped.
				if (REGISTTYPE_PHONENUM_CHECKCODE == currentRegistType) { //手机号码验证码注册
					DalleRioAccountLoginManager.gaeaRegistRequest(context, DalleRio.iGaeaLoginCenterListener, username, repassword, "1", password);
					return;
				}
				//帐户非空，密码一致性校验
				if (!password.equals(repassword) && REGISTTYPE_PHONENUM_CHECKCODE != currentRegistType) {
					Message msg = new Message();
					msg.what = 5;
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("context", context);
					map.put("msg", DalleRioGaeaLanguageManage.DalleRioLanguageManageAccountPwdIsNotSame(context));
					msg.obj = map;
					DalleRio.DalleRioHandler.sendMessage(msg);
					return;
				}

				// User name mode registers with type "3" and null as the last argument.
				DalleRioAccountLoginManager.gaeaRegistRequest(context, DalleRio.iGaeaLoginCenterListener, username, password, "3", null);

			}

		});
		
	}
}
