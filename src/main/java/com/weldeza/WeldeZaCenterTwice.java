/*
 * Runs the returning-user login dialog, which picks an account saved in the local database and
 * lets the user switch or delete saved accounts from a drop-down. From there it starts a password
 * login, a fast registration, a bind or register flow, or a provider login. gaeaLoginCenter sets
 * its layout on a reused static Dialog, binds the views into static fields and fills the shown
 * account from the Twice table, or else from the main table, then calls initPopuWindow.
 * initPopuWindow loads the drop-down rows and installs the Handler that DalleRioOptionsAdapter
 * messages for picks and deletes. All state is static, so the person and account fields written by
 * loading, picking or deleting are the ones the login button and bind listener read when clicked.
 */
package com.weldeza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.privacy.DalleRioPrivacyDialog;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioGataUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioBtnBaidu;
import com.weldeza.authorization.DalleRioGaeaBtn.DalleRioGaeaBtnSinaWeibo;
import com.weldeza.authorization.DalleRioMissPasswordObject;
import com.weldeza.authorization.qq.DalleRioQQLoginManager;
import com.weldeza.authorization.wechat.DalleRioWechatLoginManager;
import com.weldeza.dao.DalleRioPerson;
import com.weldeza.util.DalleRioGaeaLanguageManage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every member is static, so views, the dialog, the popup and the chosen account are shared by all
 * calls and survive from one gaeaLoginCenter call to the next until overwritten.
 */
public class WeldeZaCenterTwice {

	private static final String TAG = "DalleRioGaeaLoginCenterTwice";
	/**
	 * Built on the first gaeaLoginCenter call and reused after that. The delete handler sets it to
	 * null when only the "other" row is left, so the next call builds a fresh Dialog.
	 */
	public static Dialog loginCenterTwicedialog;
	/**
	 * Set at the start of gaeaLoginCenter. setBindClickListener and setRegistClickListener read
	 * it, so they work only after that method has run once.
	 */
	private static Context loginContext;
	/**
	 * btnUserBind and btnUserRegist are looked up by the same id name, "gaearegist", so they are
	 * one view. setBindClickListener and setRegistClickListener switch its label and listener, and
	 * whichever runs last decides its role.
	 */
	static Button btnqqLogin, btnUserLogin,
			btnUserRegist, btnUserBind, btngaeawechatlogin, btngaeabaidulogin,
			btnsinaweiboLogin;
	static TextView gaeatextView;
	static TextView tv_otherloginway;
	static ImageView image_logo2, EditTextImage;
	static RelativeLayout parent;
	/**
	 * True while the drop-down is open through the pull button, the parent row or a delete. The
	 * onDismiss listener resets it, and both openers show the popup only while it is false.
	 */
	static boolean flag = false;
	/**
	 * The account the login button and the bind listener act on. It is written by the initial
	 * load, by a pick, by the fallback after a delete, or by the login click when person_type is
	 * null. editText_userid holds the user id of the shown row, and the delete handler compares
	 * against it.
	 */
	static String person_type, person_nick, person_name, person_userId,
			person_pwd, account_type, editText_userid, account_last_interface;
	static TextView tv_gaeaUserAgreement_1,tv_gaeaUserAgreement_2;
	static View btnForgetPwd;
	/**
	 * Rows for the drop-down: every row from the main account table, followed by one trailing
	 * "other" row. The handler indexes into this list with the positions sent by
	 * DalleRioOptionsAdapter, so the adapter must be built on this same list.
	 */
	static ArrayList<DalleRioPerson> mOriginalValues = new ArrayList<DalleRioPerson>();
	/**
	 * The wrap width of parent from an unspecified measure; it becomes the popup width so the list
	 * lines up under the input row.
	 */
	private static int pwidth;
	/**
	 * Kept across calls; initPopuWindow reuses it and only swaps its content and width.
	 */
	public static PopupWindow selectPopupWindow = null;
	static DalleRioOptionsAdapter optionsAdapter = null;
	static ListView listView = null;
	/**
	 * Recreated on each initPopuWindow call. Every adapter built here receives it, so messages
	 * always reach the current instance.
	 */
	static Handler handler;

	/**
	 * Rebuilds mOriginalValues from the main account table, then appends the "other" row. A cursor
	 * failure is passed to DalleRioExceptionUtil and the list keeps whatever rows were read before
	 * it, plus the "other" row.
	 */
	private static void initDatas() {
		// Cleared first so that repeated calls, one per gaeaLoginCenter, don't stack duplicate
		// rows.
		mOriginalValues.clear();
		DalleRioPerson person = null;
		Cursor account;
		try {
			// The rows are read by the inner moveToNext loop. Once that loop reaches the end,
			// later passes of the outer loop find no further row.
			account = DalleRio.db.select_gaeaaccount_Cursor();
			for (int i = 0; i < account.getCount(); i++) {

				if (account != null) {

					while (account.moveToNext()) {
						int nameColumnIndex_type = account
								.getColumnIndex("type");
						int nameColumnIndex_nick = account
								.getColumnIndex("nick");
						int nameColumnIndex_name = account
								.getColumnIndex("account");
						int nameColumnIndex_pwd = account
								.getColumnIndex("pwd");
						int nameColumnIndex_userid = account
								.getColumnIndex("user_id");
						int nameColumnIndex_account_type = account
								.getColumnIndex("account_type");
						int nameColumnIndex_account_last_interface = account
								.getColumnIndex("account_last_interface");

						String db_type = account.getString(nameColumnIndex_type);
						String db_nick = account.getString(nameColumnIndex_nick);
						String db_name = account.getString(nameColumnIndex_name);
						String db_pwd = account.getString(nameColumnIndex_pwd);
						String db_userid = account
								.getString(nameColumnIndex_userid);
						String db_account_type = account
								.getString(nameColumnIndex_account_type);
						String db_account_last_interface = account
								.getString(nameColumnIndex_account_last_interface);

						DalleRioLogUtil.i(TAG, db_type);
						DalleRioLogUtil.i(TAG, db_nick);
						DalleRioLogUtil.i(TAG, db_name);
						DalleRioLogUtil.i(TAG, db_userid);
						DalleRioLogUtil.i(TAG, db_account_type);
						DalleRioLogUtil.i(TAG, db_account_last_interface);

						// Each row becomes its own DalleRioPerson, with the password copied as
						// stored; the log lines above skip only the password.
						person = new DalleRioPerson();
						person.setType(db_type);
						person.setNick_name(db_nick);
						person.setName(db_name);
						person.setPwd(db_pwd);
						person.setUser_id(db_userid);
						person.setAccount_type(db_account_type);
						person.setAccount_last_interface(db_account_last_interface);
						mOriginalValues.add(person);

					}
				}
			}
		} catch (Exception e) {

			DalleRioExceptionUtil.handle(e);
		}
		// The trailing row has type "other", the NOTICE_LANAGE_13 text as its nick and empty
		// strings elsewhere; its user id is never set.
		person = new DalleRioPerson();
		person.setType("other");
		person.setNick_name(DalleRio.NOTICE_LANAGE_13);
		person.setName("");
		person.setPwd("");
		person.setAccount_type("");
		person.setAccount_last_interface("");
		mOriginalValues.add(person);

	}

	/**
	 * Must run after gaeaLoginCenter has bound parent, gaeatextView, EditTextImage, btnForgetPwd
	 * and the buttons, because the handler and the measure below use them.
	 */
	private static void initPopuWindow(final Context context) {

		initDatas();
		// Messages from DalleRioOptionsAdapter: what 1 carries "selIndex", a picked row; what 2
		// carries "delIndex", a row to delete.
		handler = new Handler() {

			@Override
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);

				final Bundle data = msg.getData();

				// Any other what value falls through the switch and does nothing.
				switch (msg.what) {

				case 1:

					// The index is a position in mOriginalValues. Picking the "other" row loads
					// its empty name, password and account_last_interface into the person fields.
					int selIndex = data.getInt("selIndex");
					gaeatextView.setText(mOriginalValues.get(selIndex)
							.getNick_name());

					person_type = mOriginalValues.get(selIndex).getType();

					person_nick = mOriginalValues.get(selIndex).getNick_name();
					person_name = mOriginalValues.get(selIndex).getName();
					person_userId = mOriginalValues.get(selIndex).getUser_id();
					person_pwd = mOriginalValues.get(selIndex).getPwd();

					account_type = mOriginalValues.get(selIndex)
							.getAccount_type();
					account_last_interface = mOriginalValues.get(selIndex)
							.getAccount_last_interface();

					editText_userid = mOriginalValues.get(selIndex)
							.getUser_id();

					selectPopupWindow.dismiss();

					// Account types "4" or "5", or a person type of "guest", show the name in red,
					// give the shared button its bind role and hide forgot-password. Every other
					// account gets the normal colour, the register role and a visible
					// forgot-password link. The same rule appears in the delete fallback and in
					// both load branches of gaeaLoginCenter, so keep all four in step.
					if ("4".equals(account_type) || "5".equals(account_type) ||person_type.equals("guest")) {
						gaeatextView.setTextColor(Color.RED);
						setBindClickListener();
						btnForgetPwd.setVisibility(View.INVISIBLE);
					} else {
						gaeatextView.setTextColor(context.getResources().getColor(DalleRioRhelperUtil.getColorResIDByName(context,"com_dallerio_logincenter_color_7")));
						setRegistClickListener();
						btnForgetPwd.setVisibility(View.VISIBLE);
					}

					EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_gaeacngame_icon"));

					// The icon follows the type string: "sina" and "sinaweibo" share one icon. Any
					// type not listed, such as "gaea", "guest" or "other", lands in the final else
					// and gets com_dallerio_icon.
					if (person_type.equals("sina") || person_type.equals("sinaweibo")) {
						EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_sinaweibo_icon"));
					} else if (person_type.equals("qq")) {
						EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_qqweibo_icon"));
					} else if (person_type.equals("wechat")) {
						EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_wechat_icon"));
					} else if (person_type.equals("baidu")) {
						EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_baidu_icon"));
					}else{
						EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_icon"));
					}


					DalleRioLogUtil.i(TAG, "此时textview上类型：" + account_type);

					DalleRioLogUtil.i(TAG,
							"此时textview上类型account_last_interface："
									+ account_last_interface);

					break;
				case 2:

					// Declared final so the dialog callback below can read it after this method
					// has returned.
					final int delIndex = data.getInt("delIndex");

					int icon = DalleRioUtil.getGaeaDefaultIcon(context);
					// Deletion waits for the MaterialDialog confirmation showing NOTICE_LANAGE_14.
					// Only the positive button deletes; the negative callback is empty, so the row
					// and the popup stay as they were.
					new MaterialDialog.Builder(context)
							.iconRes(icon)
							.limitIconToDefaultSize()
							.title(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogTitle1(context))
							.content(DalleRio.NOTICE_LANAGE_14)
							.positiveText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnOk(context))
							.negativeText(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnCancel(context))
							.callback(new MaterialDialog.ButtonCallback() {

								@Override
								public void onPositive(
										MaterialDialog materialDialog) {

									DalleRioLogUtil.i(TAG,
											"要删除的对应userid："
													+ mOriginalValues
															.get(delIndex)
															.getUser_id());

									// The account is removed from both the main and the Twice
									// table by user id, so it no longer appears in the list or as
									// the default shown account.
									DalleRio.db.delete_gaeaaccount(mOriginalValues.get(delIndex).getUser_id());
									DalleRio.db.delete_gaeaaccountTwice(mOriginalValues.get(delIndex).getUser_id());

									// If the deleted account is the one on display, the text and
									// icon are cleared and person_type is set to null. Unless the
									// fallback below refills it, the login click will then load
									// defaults from select_gaeaaccountTwiceNick.
									if (mOriginalValues.get(delIndex)
											.getUser_id()
											.equals(editText_userid)) {
										gaeatextView.setText("");
										person_type = null;
										EditTextImage.setBackgroundColor(0);
									}

									// The list entry is removed only after the database deletes
									// and the comparison above, because those read position
									// delIndex. Removing it earlier would shift the next row into
									// that position.
									mOriginalValues.remove(delIndex);
									// A fresh adapter is built on the shortened list so that
									// positions in later "selIndex" and "delIndex" messages match
									// mOriginalValues again.
									optionsAdapter = new DalleRioOptionsAdapter(
											context, handler, mOriginalValues);

									listView.setAdapter(optionsAdapter);

									optionsAdapter.notifyDataSetChanged();

									((Activity) context)
											.runOnUiThread(new Runnable() {

												@Override
												public void run() {

													optionsAdapter
															.notifyDataSetChanged();

												}
											});
									// Dismissing fires the onDismiss listener set in
									// gaeaLoginCenter, which resets the arrow and clears flag. The
									// popup is then shown again at the pull-button offset, and
									// flag is set back to true to match the open popup.
									selectPopupWindow.dismiss();

									selectPopupWindow.showAsDropDown(parent,
											-1, 3);
									flag = true;
									if (gaeatextView.getText().equals("")
											|| gaeatextView.getText().equals(
													null)) {

										// The fallback takes position 0, the first remaining row.
										// With [A, B, other] and A deleted while shown, B becomes
										// the displayed account and its fields drive the login.
										person_nick = mOriginalValues.get(0)
												.getNick_name();
										person_type = mOriginalValues.get(0)
												.getType();
										person_name = mOriginalValues.get(0)
												.getName();
										person_userId = mOriginalValues.get(0)
												.getUser_id();

										person_pwd = mOriginalValues.get(0)
												.getPwd();
										account_type = mOriginalValues.get(0)
												.getAccount_type();
										account_last_interface = mOriginalValues
												.get(0)
												.getAccount_last_interface();
										gaeatextView.setText(person_nick);
										editText_userid = mOriginalValues.get(
												0).getUser_id();

										selectPopupWindow.dismiss();

										if ("4".equals(account_type) || "5".equals(account_type) ||person_type.equals("guest")) {
											gaeatextView.setTextColor(Color.RED);
											setBindClickListener();
											btnForgetPwd.setVisibility(View.INVISIBLE);
										} else {
											gaeatextView.setTextColor(context.getResources()
													.getColor(DalleRioRhelperUtil.getColorResIDByName(context,"com_dallerio_logincenter_color_7")));
											setRegistClickListener();
											btnForgetPwd.setVisibility(View.VISIBLE);
										}

										EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_gaeacngame_icon"));

										if (person_type.equals("sina") || person_type.equals("sinaweibo")) {
											EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_sinaweibo_icon"));
										} else if (person_type.equals("qq")) {
											EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_qqweibo_icon"));
										} else if (person_type.equals("wechat")) {
											EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_wechat_icon"));
										} else if (person_type.equals("baidu")) {
											EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_baidu_icon"));
										}else{
											EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_icon"));
										}
									}
									DalleRioLogUtil.i(TAG, "列表长度："
											+ mOriginalValues.size());
									// Size 1 means only the trailing "other" row remains. For
									// example, deleting A from [A, other] closes the popup and
									// this dialog, drops the dialog reference and reopens
									// WeldeZaCenter's login center with its stored listener.
									if (mOriginalValues.size() == 1) {

										selectPopupWindow.dismiss();
										loginCenterTwicedialog.dismiss();
										loginCenterTwicedialog = null;
										
										WeldeZaCenter.gaeaLoginCenter(context, WeldeZaCenter.igaeaLoginCenterListener);

									}

								}

								@Override
								public void onNegative(MaterialDialog dialog) {
								}
							}).show();

					break;
				}

			}

		};

		// A measure spec of 0 is UNSPECIFIED with size 0, so parent reports its natural width even
		// before it has been laid out.
		parent.measure(0, 0);// 先测量parent
		int width = parent.getMeasuredWidth();
		DalleRioLogUtil.i(TAG, "parent_width:" + width);
		pwidth = width;
		// The cast requires an Activity context for the inflater. The same requirement holds for
		// runOnUiThread in the delete path and for the isFinishing check in gaeaLoginCenter.
		View loginwindow = ((Activity) context).getLayoutInflater().inflate(
				DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_options"), null);
		listView = (ListView) loginwindow.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "list"));
		listView.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_listskin"));
		optionsAdapter = new DalleRioOptionsAdapter(context, handler,
				mOriginalValues);
		listView.setAdapter(optionsAdapter);

		// The popup is built only once; later calls give it the new content view and width, so the
		// list and adapter created above are the ones shown.
		if (selectPopupWindow == null) {
			// The height is fixed at 92 dp converted to pixels, so longer lists scroll inside it.
			// The focusable flag lets the list receive touches while the dialog is showing.
			selectPopupWindow = new PopupWindow(loginwindow, pwidth,
					DalleRioUtil.dip2px(context, 92), true);
		} else {
			selectPopupWindow.setContentView(loginwindow);
			selectPopupWindow.setWidth(pwidth);
		}
		DalleRioLogUtil.i(TAG,
				"slectwindow_width:" + selectPopupWindow.getWidth());
		selectPopupWindow.setOutsideTouchable(true); // 设置除PopupWindow之外屏幕可触摸，这句比较重要
		// Giving the popup a background drawable lets outside touches dismiss it on older platform
		// versions, where a popup with no background ignores setOutsideTouchable.
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	/**
	 * Order matters here. The dialog gets its layout first, the views are bound into the static
	 * fields, and the default register listener is set before the account load can swap in the
	 * bind role. The popup and handler are built only after the dialog is shown, and the login
	 * click reads whatever person fields are current at click time.
	 */
	public static void gaeaLoginCenter(final Context context,final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {

		loginContext = context;
		// getIdentifier returns 0 when no "Translucent_NoTitle" style exists, and a Dialog given
		// theme 0 uses the default dialog theme.
		if (loginCenterTwicedialog == null) {
			loginCenterTwicedialog = new Dialog(
					context,
					context.getResources().getIdentifier(
							"Translucent_NoTitle", "style",
							context.getPackageName()));
			DalleRioLogUtil.i("Dialog", "" + loginCenterTwicedialog);
		}
		// setContentView runs on every call, even when the Dialog is reused, so each static view
		// field below is re-bound to freshly inflated views.
		loginCenterTwicedialog.setCancelable(false);
		loginCenterTwicedialog.setContentView(DalleRioRhelperUtil
				.getLayoutResIDByName(context, "com_dallerio_skinlayout_root_twice"));

		btnUserBind = (Button) loginCenterTwicedialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"gaearegist"));
		tv_otherloginway = (TextView) loginCenterTwicedialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"tv_loginfirst_otherloginway"));
		tv_otherloginway.setText(DalleRioGaeaLanguageManage
				.DalleRioLanguageManageOtherLoginWay(context));
		btnsinaweiboLogin = (Button) loginCenterTwicedialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"gaeasinaweibofacebooklogin"));
		btngaeawechatlogin = (Button) loginCenterTwicedialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"btngaeawechatlogin"));
		btngaeabaidulogin = (Button) loginCenterTwicedialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"btngaeabaidulogin"));
		btnqqLogin = (Button) loginCenterTwicedialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"gaeaqqweibogooglelogin"));

		image_logo2 = (ImageView) loginCenterTwicedialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"root2_logo"));

		image_logo2.setVisibility(View.VISIBLE);
		btnUserLogin = (Button) loginCenterTwicedialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"gaealogin"));
		btnUserRegist = (Button) loginCenterTwicedialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"gaearegist"));
		btnForgetPwd = (View) loginCenterTwicedialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"gaeaforgetpwd"));
		// Hidden until an account is shown; the load branches and the pick handler make it visible
		// only for accounts in the register role.
		btnForgetPwd.setVisibility(View.INVISIBLE);
		
		tv_gaeaUserAgreement_1 = (TextView) loginCenterTwicedialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"tv_gaeaUserAgreement_1"));
		tv_gaeaUserAgreement_2 = (TextView) loginCenterTwicedialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"tv_gaeaUserAgreement_2"));
		// Both agreement texts stay visible only when DalleRioPrivacyDialog.havePrivacy is true.
		if(!DalleRioPrivacyDialog.havePrivacy){
			tv_gaeaUserAgreement_1.setVisibility(View.GONE);
			tv_gaeaUserAgreement_2.setVisibility(View.GONE);
		}
		tv_gaeaUserAgreement_2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	 
	  				 // Tapping the second agreement text opens the privacy notice; the listener
	  				 // passed to it does nothing.
	  				 DalleRioPrivacyDialog.showNoticeDialog(context,new View.OnClickListener() {
	                     public void onClick(View v) {
	                     }
	                 });
				
               
            }
        });
		btnForgetPwd.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The forgot-password screen gets the same listener that was passed into
				// gaeaLoginCenter and needs an Activity context.
				new DalleRioMissPasswordObject((Activity) context,gaealoginCenterListener).show();

			}
		});

		// parent is the account input row. It anchors the drop-down and gives its width to the
		// popup.
		parent = (RelativeLayout) loginCenterTwicedialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"parent"));

		gaeatextView = (TextView) loginCenterTwicedialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"gaeaTwiceEditTextInput"));

		EditTextImage = (ImageView) loginCenterTwicedialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"editTextImage"));

		final Button gaeabtnpull = (Button) loginCenterTwicedialog
				.findViewById(DalleRioRhelperUtil.getIdResIDByName(context,
						"gaeabtnpull"));

		btnUserLogin.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_login_selector_comm"));
		btnUserRegist.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_regist_selector_comm"));
		btnsinaweiboLogin.setBackgroundResource(DalleRioRhelperUtil
				.getDrawableResIDByName(context, "com_dallerio_sinaweibo_selector"));
		btngaeawechatlogin.setBackgroundResource(DalleRioRhelperUtil
				.getDrawableResIDByName(context, "com_dallerio_wechat_selector"));
		btngaeabaidulogin.setBackgroundResource(DalleRioRhelperUtil
				.getDrawableResIDByName(context, "com_dallerio_baidu_selector"));
		btnqqLogin.setBackgroundResource(DalleRioRhelperUtil
				.getDrawableResIDByName(context, "com_dallerio_qqweibo_selector"));
		
		btngaeabaidulogin.setVisibility(View.VISIBLE);
		btngaeawechatlogin.setVisibility(View.VISIBLE);
		btnsinaweiboLogin.setVisibility(View.VISIBLE);
		image_logo2.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_dallerio_comm_logo"));
		
		// Each provider button stays visible only when both its key and its secret in
		// DalleRioAdstrack are non-empty. TextUtils.isEmpty treats null as empty, so a missing
		// value hides the button too.
		if(TextUtils.isEmpty(DalleRioAdstrack.qq_key)|| TextUtils.isEmpty(DalleRioAdstrack.qq_secret)){
			btnqqLogin.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(DalleRioAdstrack.wechat_AppId) || TextUtils.isEmpty(DalleRioAdstrack.wechat_AppSecret)){
			btngaeawechatlogin.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(DalleRioAdstrack.baidu_client_id) || TextUtils.isEmpty(DalleRioAdstrack.baidu_client_secret)){
			btngaeabaidulogin.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(DalleRioAdstrack.sina_key) || TextUtils.isEmpty(DalleRioAdstrack.sina_secret)){
			btnsinaweiboLogin.setVisibility(View.GONE);
		}
		
		
		btnsinaweiboLogin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Each login start first sends what 3 to DalleRio.DalleRioHandler, then starts the
				// provider flow.
				Message pd_msg = new Message();
				pd_msg.what = 3;
				DalleRio.DalleRioHandler.sendMessage(pd_msg);

				DalleRioGaeaBtnSinaWeibo.dalleRioGaeabtnsinaweibo(context,gaealoginCenterListener);

			}
		});
		btngaeabaidulogin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Message pd_msg = new Message();
				pd_msg.what = 3;
				DalleRio.DalleRioHandler.sendMessage(pd_msg);
				DalleRioBtnBaidu.DalleRioGaeabtnBaidu(context,gaealoginCenterListener);
			}
		});
		btngaeawechatlogin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Message pd_msg = new Message();
				pd_msg.what = 3;
				DalleRio.DalleRioHandler.sendMessage(pd_msg);
				DalleRioWechatLoginManager.getInstance(context).wechatLogin();
			}
		});
		btnqqLogin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Message pd_msg = new Message();
				pd_msg.what = 3;
				DalleRio.DalleRioHandler.sendMessage(pd_msg);
				DalleRioQQLoginManager.getInstance(context).qqLogin();
			}
		});

		// Localised labels are applied after the backgrounds, so a later setRegistClickListener
		// call relabels the shared button again.
		DalleRioGaeaLanguageManage
				.DalleRioLanguageManageLogin(context, btnUserLogin);
		DalleRioGaeaLanguageManage.DalleRioLanguageManageRegist(context,
				btnUserRegist);

		// Padding is given in raw pixels, not dp.
		gaeatextView.setPadding(10, 12, 0, 8);

		// The two counts only decide which table fills the shown account: Twice rows come first,
		// and main rows are used when Twice is empty.
		Cursor c_gaeaAccount = DalleRio.db.select_gaeaaccount();

		Cursor c_gaeaAccountTwice = DalleRio.db.select_gaeaaccountTwice_Cursor();

		DalleRioLogUtil.i(TAG, "editText中数据：" + c_gaeaAccountTwice.getCount());
		DalleRioLogUtil.i(TAG, "下拉列表中数据：" + c_gaeaAccount.getCount());

		int c_gaeaAccount_int = 0;
		int c_gaeaAccountTwice_int = 0;
		if (c_gaeaAccount != null) {
			c_gaeaAccount_int = c_gaeaAccount.getCount();
		}

		if (c_gaeaAccountTwice != null) {
			c_gaeaAccountTwice_int = c_gaeaAccountTwice.getCount();
		}
		DalleRioLogUtil.i(TAG, "editText中数据数量：" + c_gaeaAccountTwice_int);
		DalleRioLogUtil.i(TAG, "下拉列表中数据数量：" + c_gaeaAccount_int);

		// The default register role, set before the load below so that setBindClickListener or
		// setRegistClickListener can replace it for the loaded account.
		btnUserRegist.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				DalleRioRegist.dalleRioGaeaRegistNoAgreement(context,
						WeldeZaCenter.igaeaLoginCenterListener);
			}
		});

		Cursor account = null;

		// With no rows in either table, nothing is shown, and the person fields keep whatever
		// values they already held.
		if (c_gaeaAccountTwice_int != 0) {
			try {
				account = DalleRio.db.select_gaeaaccountTwice_Cursor();

				for (int i = 0; i < account.getCount(); i++) {

					if (account != null) {

						// Each row overwrites the shown account and the person fields, so the last
						// row read wins. With three rows, the third one is displayed and used for
						// login.
						while (account.moveToNext()) {
							int nameColumnIndex_type = account
									.getColumnIndex("type");
							int nameColumnIndex_nick = account
									.getColumnIndex("nick");
							int nameColumnIndex_name = account
									.getColumnIndex("account");
							int nameColumnIndex_pwd = account
									.getColumnIndex("pwd");
							int nameColumnIndex_userid = account
									.getColumnIndex("user_id");
							int nameColumnIndex_account_type = account
									.getColumnIndex("account_type");
							int nameColumnIndex_account_last_interface = account
									.getColumnIndex("account_last_interface");

							String db_type = account
									.getString(nameColumnIndex_type);
							String db_nick = account
									.getString(nameColumnIndex_nick);
							String db_name = account
									.getString(nameColumnIndex_name);
							String db_pwd = account
									.getString(nameColumnIndex_pwd);
							String db_account_type = account
									.getString(nameColumnIndex_account_type);
							String db_account_last_interface = account
									.getString(nameColumnIndex_account_last_interface);
							String db_userId = account
									.getString(nameColumnIndex_userid);
							// Stored so that a later delete can tell whether it removed the
							// account currently on display.
							editText_userid = db_userId;
							if ("4".equals(db_account_type) || "5".equals(db_account_type) || db_type.equals("guest")) {

								gaeatextView.setTextColor(Color.RED);
								DalleRioLogUtil.i(TAG, "设置gaeatextView为红色");
								btnForgetPwd.setVisibility(View.INVISIBLE);
								setBindClickListener();
							} else {
								gaeatextView.setTextColor(context.getResources().getColor(DalleRioRhelperUtil.getColorResIDByName(context,"com_dallerio_logincenter_color_7")));
								
								setRegistClickListener();
								btnForgetPwd.setVisibility(View.VISIBLE);
							}
							gaeatextView.setText(db_nick);
							
							DalleRioLogUtil.i(TAG, "db_type============>"+db_type);
							EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_gaeacngame_icon"));

							if (db_type.equals("sina") || db_type.equals("sinaweibo")) {
								EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_sinaweibo_icon"));
							} else if (db_type.equals("qq")) {
								EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_qqweibo_icon"));
							} else if (db_type.equals("wechat")) {
								EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_wechat_icon"));
							} else if (db_type.equals("baidu")) {
								EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_baidu_icon"));
							}else{
								EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_icon"));
							}

							person_type = db_type;
							person_name = db_name;
							person_userId = db_userId;
							person_nick = db_nick;
							person_pwd = db_pwd;
							account_type = db_account_type;
							account_last_interface = db_account_last_interface;


							DalleRioLogUtil.i(TAG, "进入1");

							DalleRioLogUtil.i(TAG, "account_type:" + account_type);
							DalleRioLogUtil.i(TAG, "account_last_interface:" + account_last_interface);

						}
					}
				}
			} catch (Exception e) {

				DalleRioExceptionUtil.handle(e);

			}

		} else {
			// The else branch already means the Twice table is empty, so this comes down to the
			// main table having rows.
			if (c_gaeaAccountTwice_int == 0 && c_gaeaAccount_int != 0) {
				try {
					account = DalleRio.db.select_gaeaaccount();

					for (int i = 0; i < account.getCount(); i++) {

						if (account != null) {

							while (account.moveToNext()) {
								int nameColumnIndex_type = account
										.getColumnIndex("type");
								int nameColumnIndex_nick = account
										.getColumnIndex("nick");
								int nameColumnIndex_name = account
										.getColumnIndex("account");
								int nameColumnIndex_pwd = account
										.getColumnIndex("pwd");
								int nameColumnIndex_userid = account
										.getColumnIndex("user_id");
								int nameColumnIndex_account_type = account
										.getColumnIndex("account_type");
								int nameColumnIndex_account_last_interface = account
										.getColumnIndex("account_last_interface");

								String db_type = account
										.getString(nameColumnIndex_type);
								String db_nick = account
										.getString(nameColumnIndex_nick);
								String db_name = account
										.getString(nameColumnIndex_name);

								String db_pwd = account
										.getString(nameColumnIndex_pwd);
								String db_account_type = account
										.getString(nameColumnIndex_account_type);
								String db_account_last_interface = account
										.getString(nameColumnIndex_account_last_interface);

								String db_userId = account
										.getString(nameColumnIndex_userid);
								editText_userid = db_userId;
								DalleRioLogUtil.i(TAG,
										"输入框中没有数据，现在从下拉列表数据表中取数据");

								DalleRioLogUtil.i(TAG, "edittext:" + db_type);
								DalleRioLogUtil.i(TAG, "edittext:" + db_nick);
								DalleRioLogUtil.i(TAG, "edittext:" + db_name);
								DalleRioLogUtil.i(TAG, "edittext:"
										+ editText_userid);
								DalleRioLogUtil.i(TAG,
										"edittext:db_account_type="
												+ db_account_type);
								DalleRioLogUtil
										.i(TAG,
												"edittext:db_account_last_interface="
														+ db_account_last_interface);

								// As in the Twice branch, every row read overwrites the display
								// and the last one wins.
								gaeatextView.setText(db_nick);

								if ("4".equals(db_account_type) || "5".equals(db_account_type) ||db_type.equals("guest")) {
									gaeatextView.setTextColor(Color.RED);
									setBindClickListener();
									btnForgetPwd.setVisibility(View.INVISIBLE);
								} else {
									gaeatextView.setTextColor(context.getResources().getColor(DalleRioRhelperUtil.getColorResIDByName(context,"com_dallerio_logincenter_color_7")));
									
									setRegistClickListener();
									btnForgetPwd.setVisibility(View.VISIBLE);
								}

								EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_gaeacngame_icon"));

								if (db_type.equals("sina") || db_type.equals("sinaweibo")) {
									EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_sinaweibo_icon"));
								} else if (db_type.equals("qq")) {
									EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_qqweibo_icon"));
								} else if (db_type.equals("wechat")) {
									EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_wechat_icon"));
								} else if (db_type.equals("baidu")) {
									EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_baidu_icon"));
								}else{
									EditTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_icon"));
								}

								person_type = db_type;
								person_name = db_name;
								person_nick = db_nick;
								person_userId = db_userId;
								person_pwd = db_pwd;
								account_type = db_account_type;
								account_last_interface = db_account_last_interface;

								DalleRioLogUtil.i(TAG, "进入2");

								DalleRioLogUtil.i(TAG, "person_type:"
										+ person_type);
								DalleRioLogUtil.i(TAG,
										"account_last_interface:"
												+ account_last_interface);
							}
						}
					}
				} catch (Exception e) {

					DalleRioExceptionUtil.handle(e);

				}
			}
		}

		gaeabtnpull.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_downpull_comm"));
		loginCenterTwicedialog.setCanceledOnTouchOutside(false);
		// The dialog is not shown for a finishing Activity, but the popup setup below still runs.
		if (!((Activity) context).isFinishing()) {
			loginCenterTwicedialog.show();
		}

		// Runs after the views are bound and the dialog is shown; it measures parent and creates
		// or refreshes selectPopupWindow, which the listeners below need.
		initPopuWindow(context); // 调用initPopuWindow()
		// This fires on every dismiss, including the programmatic ones in the handler. It puts
		// back the down arrow and clears flag so that either opener can show the list again.
		selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				gaeabtnpull.setBackgroundResource(DalleRioRhelperUtil
						.getDrawableResIDByName(context, "com_dallerio_downpull_comm"));
				selectPopupWindow.dismiss();
				flag = false;
			}
		});
		// The arrow switches to the up icon before showing, and the onDismiss listener switches it
		// back.
		gaeabtnpull.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				DalleRioLogUtil.i(TAG, "v.getId()");
				DalleRioLogUtil.i(TAG, v.getId() + "");
				DalleRioLogUtil.i(TAG, "down:"
						+ DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_downpull"));
				DalleRioLogUtil.i(TAG, "up:"
						+ DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_uppull"));

				if (!flag) {
					DalleRioLogUtil.i(TAG, "此时向上");
					gaeabtnpull.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_uppull_comm"));
					selectPopupWindow.showAsDropDown(parent, -1, 3);

					flag = true;
				}
			}
		});

		// Tapping the row itself opens the same popup, at offset (0, 5) instead of the pull
		// button's (-1, 3).
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				DalleRioLogUtil.i(TAG, "v.getId()");
				DalleRioLogUtil.i(TAG, v.getId() + "");
				DalleRioLogUtil.i(TAG, "down:"
						+ DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_downpull"));
				DalleRioLogUtil.i(TAG, "up:"
						+ DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_uppull"));

				if (!flag) {
					DalleRioLogUtil.i(TAG, "此时向上");
					gaeabtnpull.setBackgroundResource(DalleRioRhelperUtil
							.getDrawableResIDByName(context,
									"com_dallerio_uppull_comm"));
					selectPopupWindow.showAsDropDown(parent, 0, 5);

					flag = true;
				}
			}
		});

		// Every login attempt first sends what 3 to DalleRio.DalleRioHandler. It then branches on
		// account_last_interface to choose between a password login and a fast registration.
		btnUserLogin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Message pd_msg = new Message();
				pd_msg.what = 3;
				DalleRio.DalleRioHandler.sendMessage(pd_msg);

				DalleRioLogUtil.i(TAG, "person_type1:" + person_type);
				
				// A null type means nothing was loaded or the shown account was deleted. Defaults
				// then come from the map returned by select_gaeaaccountTwiceNick, read by the keys
				// type, nick, name, userid, pwd, account_type and account_last_interface;
				// editText_userid is not updated here.
				if(person_type == null){
					HashMap<String, String> map = new HashMap<String, String>();
					map = DalleRio.db.select_gaeaaccountTwiceNick();
					person_type = map.get("type");
					person_nick = map.get("nick");
					person_name = map.get("name");
					person_userId = map.get("userid");
					person_pwd = map.get("pwd");
					account_type = map.get("account_type");
					account_last_interface = map.get("account_last_interface");
					
					DalleRioLogUtil.i(TAG, "默认person_type："+ person_type);
					DalleRioLogUtil.i(TAG, "默认person_nick："+person_nick);
					DalleRioLogUtil.i(TAG, "默认person_name："+ person_name);
					DalleRioLogUtil.i(TAG, "默认account_type："+ account_type);
					DalleRioLogUtil.i(TAG, "默认account_last_interface："+ account_last_interface);
				}
				
				DalleRioLogUtil.i(TAG, "person_type2:" + person_type);

				// A null account_last_interface sends what 4 to DalleRio.DalleRioHandler instead
				// of starting any request.
				if (account_last_interface != null) {

					// The value "0" picks an outcome by person_type: a "gaea" account not named
					// "guest" logs in with name and password, and a guest gets a fast registration
					// keyed to the device. Any other type gets a fast registration that uses the
					// stored name as its id.
					if (account_last_interface.equals("0")) {
						DalleRioLogUtil
								.i(TAG,
										"新包安装覆盖老包，数据库缓存的是老包数据，需要特殊处理");

						if (person_type.equals("gaea")&& !person_name.equals("guest")) {

							DalleRioAccountManager.gaeaLoginRequest(
									DalleRio.context, person_name, person_pwd,
									loginCenterTwicedialog,gaealoginCenterListener);

						} else if (person_type.equals("guest")|| (person_type.equals("gaea") && person_name.equals("guest"))) {

							// The device id is used when present, and the MAC address when it is
							// empty. The registration is sent with type "gaea" whatever the stored
							// type was.
							String mob_id = DalleRioUtil
									.getLocalDeviceId(context);
							if(TextUtils.isEmpty(mob_id)){
								mob_id=DalleRioUtil.getLocalMacAddress(context);
							}
							DalleRioAccountManager.gaeaFastRegist(context,
									person_nick, mob_id, "gaea",
									loginCenterTwicedialog,gaealoginCenterListener);
						} else {

							DalleRioAccountManager.gaeaFastRegist(context,
									person_nick, person_name, person_type,
									loginCenterTwicedialog,gaealoginCenterListener);
						}
					} else {

						if (gaeatextView.getText().toString().trim() == null) {

							final Message exception_msg = new Message();
							exception_msg.what = 4;
							DalleRio.DalleRioHandler.sendMessage(exception_msg);
						}

						// The string is compared exactly as spelled, "faseRegist". Any other
						// value, including the empty string from the "other" row, goes to
						// gaeaLoginRequest with the stored name and password.
						if (!"faseRegist".equals(account_last_interface)) {
							DalleRioAccountManager.gaeaLoginRequest(
									DalleRio.context, person_name, person_pwd,
									loginCenterTwicedialog,gaealoginCenterListener);

						} else {
							// For fast-registered accounts the stored name is sent as the open id,
							// together with the nick and the original person_type.
							String openId = person_name;

							DalleRioAccountManager.gaeaFastRegist(context,
									person_nick, openId, person_type,
									loginCenterTwicedialog,gaealoginCenterListener);
						}
					}

				} else {
					final Message exception_msg = new Message();
					exception_msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(exception_msg);
				}

			}
		});

	}
	
	
	/**
	 * Gives the shared button its bind role, makes it visible and relabels it. Clicking logs the
	 * "gaeaSDKBinding" event and opens the bind flow with person_nick, person_name and person_type
	 * as they stand at click time, not when this listener was set.
	 */
	static void setBindClickListener(){
		btnUserBind.setVisibility(View.VISIBLE);
		DalleRioGaeaLanguageManage.DalleRioLanguageManageBindAccount(loginContext,
				btnUserBind);
		btnUserBind.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DalleRioGataUtil.setEvent("gaeaSDKBinding");
				DalleRioBindAccount.dalleRioGaeaBindNoAgreement(loginContext, person_nick, person_name,person_type,
						WeldeZaCenter.igaeaLoginCenterListener);
			}
		});
	}
	
	 /**
	  * Relabels the shared button and restores its register listener. It leaves visibility
	  * unchanged, so a button already made visible by setBindClickListener stays visible.
	  */
	 static void setRegistClickListener(){
		 DalleRioGaeaLanguageManage.DalleRioLanguageManageRegist(loginContext,
					btnUserRegist);
		 btnUserRegist.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					DalleRioRegist.dalleRioGaeaRegistNoAgreement(loginContext,
							WeldeZaCenter.igaeaLoginCenterListener);
				}
		 });
	}

}
