/*
 * Runs the repeat-login dialog: it shows the last-used saved account and lets the user pick,
 * delete or log in with any stored account through a drop-down popup list. The constructor sets
 * the layout, then initLoginDialogUI finds the views, loads the account fields and list through
 * initDatas, and builds the popup; setLoginDialogUI then wires listeners and paints the chosen
 * account. The person_* and account_* fields hold whichever account is currently shown, and the
 * handler, the delete flow and the login button all read and rewrite them. The popup's adapter
 * reports selections and deletions back through mHandler by message code.
 */
package com.welbetec.dallerio.login.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.DalleRioUtil;
import com.welbetec.dallerio.base.android.bean.DalleRioGaeaAccount;
import com.welbetec.dallerio.base.android.bean.DalleRioGaeaAccountTwice;
import com.welbetec.dallerio.base.android.dao.DalleRioDBDao;
import com.welbetec.dallerio.base.android.utils.DalleRioExceptionUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioGaeaLanguageManage;
import com.welbetec.dallerio.base.android.utils.DalleRioGataUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;
import com.welbetec.dallerio.lib.log.GaeaLog;
import com.welbetec.dallerio.login.adapter.DalleRioOptionsAdapter;
import com.welbetec.dallerio.login.model.DalleRioPerson;
import com.welbetec.dallerio.login.service.DalleRioAccountLoginManager;
import com.welbetec.dallerio.login.service.WeldeZaCenter;
import com.welbetec.dallerio.login.utils.DialogFragmentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 再次登录界面：显示上次登录的账号，并可从下拉列表中选择其他已保存的账号
 */

public class WeldeZaTwiceDialog extends WeldeZaDialog {
	static final String TAG = WeldeZaTwiceDialog.class.getSimpleName();
	/**
	 * True while the account popup is showing; the pull button and parent only open the popup when
	 * it is false, and the popup's dismiss listener resets it.
	 */
	public boolean flag;
	public PopupWindow selectPopupWindow;//界面的弹出的窗口
	private Button btnUserBind;//进入账户绑定
	/**
	 * 选择账号的data
	 */
	List<DalleRioPerson> mOriginalValues;
	/**
	 * Replaced by a new adapter over the same list after each deletion, so it must not be cached
	 * elsewhere.
	 */
	DalleRioOptionsAdapter optionsAdapter;
	/**
	 * Anchor for the popup and source of its width, measured in initPopupWindow before layout.
	 */
	RelativeLayout parent;
	ListView listView;
	TextView gaeaTextView;
	ImageView editTextImage;
	Button btnGaeaPull;
	/**
	 * 用来接收list的事件
	 */
	Handler mHandler=new Handler(){
		// Runs on the looper of the thread that created the dialog; code 1 reads "selIndex", code
		// 2 reads "delIndex", and code 3 only closes the popup.
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// Captured as final so the delete confirmation listener can read "delIndex" after this
			// method has returned.
			final Bundle data = msg.getData();
			switch (msg.what) {
			// Selection: copies every field of the chosen list entry into the shown-account
			// fields, so a later login uses that account.
			case 1:
				int index=data.getInt("selIndex");
				gaeaTextView.setText(mOriginalValues.get(index).getNick_name());
				person_type=mOriginalValues.get(index).getType();
				person_nick=mOriginalValues.get(index).getNick_name();
				person_name=mOriginalValues.get(index).getName();
				person_userId=mOriginalValues.get(index).getUser_id();
				person_pwd=mOriginalValues.get(index).getPwd();
				account_type=mOriginalValues.get(index).getAccount_type();
				account_last_interface=mOriginalValues.get(index).getAccount_last_interface();
				editText_userid=mOriginalValues.get(index).getUser_id();
				selectPopupWindow.dismiss();
				// Guest-like accounts get the fixed color int, the bind button and a hidden
				// forgot-password view; all others get the themed color and the register handler.
				if("4".equals(account_type) || "5".equals(account_type) || TextUtils.equals(person_type, "guest")){//guest类游客，未绑定
					gaeaTextView.setTextColor(-65536);
					setBindClickListener();
					vForgetPwd.setVisibility(View.INVISIBLE);
				}else{
					gaeaTextView.setTextColor(DalleRio.CONTEXT.getResources()
                            .getColor(DalleRioRhelperUtil.getColorResIDByName(DalleRio.CONTEXT,
                                    "com_dallerio_logincenter_color_7")));
					setRegistClickListener();
					vForgetPwd.setVisibility(View.VISIBLE);
				}
				editTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(DalleRio.CONTEXT,"com_dallerio_gaeacngame_icon"));
				// Icon by type, e.g. "sinaweibo" picks the weibo icon, "qq" the QQ icon, and null
				// or "other" falls to the generic icon.
				if(TextUtils.equals(person_type, "sina")||TextUtils.equals(person_type, "sinaweibo"))
					editTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(DalleRio.CONTEXT,"com_dallerio_sinaweibo_icon"));
				else if(TextUtils.equals(person_type, "qq"))
					editTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(DalleRio.CONTEXT,"com_dallerio_qq_icon"));
				else if(TextUtils.equals(person_type, "wechat"))
					editTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(DalleRio.CONTEXT,"com_dallerio_wechat_icon"));
				else if(TextUtils.equals(person_type, "baidu"))
					editTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(DalleRio.CONTEXT,"com_dallerio_baidu_icon"));
			    else{
			    	editTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(DalleRio.CONTEXT,"com_dallerio_icon"));
			    }
			    GaeaLog.i(TAG, "此时textview上类型："+account_type);
			    GaeaLog.i(TAG, "此时textview上类型account_last_interface："+account_last_interface);
				break;
			// Deletion: asks for confirmation first; Cancel does nothing, so the list and database
			// stay untouched.
			case 2:
				int gaeaDefaultIcon = DalleRioUtil.getGaeaDefaultIcon(DalleRio.CONTEXT);
				AlertDialog dialog=new AlertDialog.Builder(DalleRio.CONTEXT)
				.setIcon(gaeaDefaultIcon)
				.setTitle(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogTitle1(DalleRio.CONTEXT))
				.setMessage(DalleRio.NOTICE_LANAGE_14)
				.setPositiveButton(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnOk(DalleRio.CONTEXT), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int delIndex=data.getInt("delIndex");
						GaeaLog.i(TAG, "要删除的对应userid："+mOriginalValues.get(delIndex).getUser_id());
						// Removes the account by user id from both stored tables, the account list
						// and the last-login record.
						DalleRioDBDao.getInstance(DalleRio.CONTEXT).deleteGaeaAccount(mOriginalValues.get(delIndex).getUser_id());
						DalleRioDBDao.getInstance(DalleRio.CONTEXT).deleteGaeaAccountTwice(mOriginalValues.get(delIndex).getUser_id());
						// If the deleted account is the one on screen, the display is cleared and
						// person_type set to null so the empty-text check below picks a
						// replacement.
						if(mOriginalValues.get(delIndex).getUser_id().equals(editText_userid)){
							gaeaTextView.setText("");
							person_type=null;
							editTextImage.setBackgroundColor(android.graphics.Color.TRANSPARENT);
						}
						// Removal must follow the database calls and the comparison, which all
						// read the entry at delIndex.
						mOriginalValues.remove(delIndex);
						// A fresh adapter is bound so the list view sees the shortened list; the
						// second notify is posted to the UI thread of the activity held in
						// DalleRio.CONTEXT.
						optionsAdapter = new DalleRioOptionsAdapter(
								DalleRio.CONTEXT, mHandler,
								mOriginalValues);
						listView.setAdapter(optionsAdapter);
						optionsAdapter.notifyDataSetChanged();
						((Activity)DalleRio.CONTEXT).runOnUiThread(new Runnable(){
							@Override
							public void run() {
								optionsAdapter.notifyDataSetChanged();
							}
						});
						// Dismissing fires the dismiss listener, which sets flag to false, so flag
						// is set back to true after reopening.
						selectPopupWindow.dismiss();
						selectPopupWindow.showAsDropDown(parent, -1, 3);
						flag=true;
						// After clearing, the first remaining entry becomes the shown account;
						// e.g. deleting the only real account leaves just the "other" entry at
						// index 0.
						if(TextUtils.isEmpty(gaeaTextView.getText().toString().trim())){
							person_nick = mOriginalValues.get(0).getNick_name();
							person_type = mOriginalValues.get(0).getType();
							person_name = mOriginalValues.get(0).getName();
							person_userId = mOriginalValues.get(0).getUser_id();
							person_pwd = mOriginalValues.get(0).getPwd();
							account_type = mOriginalValues.get(0).getAccount_type();
							account_last_interface = mOriginalValues.get(0).getAccount_last_interface();
							gaeaTextView.setText(person_nick);
							editText_userid = mOriginalValues.get(0)
									.getUser_id();
							selectPopupWindow.dismiss();
							if ("4".equals(account_type)
									|| "5".equals(account_type)
									|| TextUtils.equals(person_type, "guest")) {// guest类游客，未绑定
								gaeaTextView.setTextColor(-65536);
								setBindClickListener();
								vForgetPwd.setVisibility(View.INVISIBLE);
							} else {
								gaeaTextView.setTextColor(DalleRio.CONTEXT
										.getResources()
										.getColor(
												DalleRioRhelperUtil
														.getColorResIDByName(
																DalleRio.CONTEXT,
																"com_dallerio_logincenter_color_7")));
								setRegistClickListener();
								vForgetPwd.setVisibility(View.VISIBLE);
							}
							editTextImage.setBackgroundResource(DalleRioRhelperUtil
									.getDrawableResIDByName(
											DalleRio.CONTEXT,
											"com_dallerio_gaeacngame_icon"));
							if (TextUtils.equals(person_type, "sina")
									|| TextUtils.equals(person_type, "sinaweibo"))
								editTextImage
										.setBackgroundResource(DalleRioRhelperUtil
												.getDrawableResIDByName(
														DalleRio.CONTEXT,
														"com_dallerio_sinaweibo_icon"));
							else if (TextUtils.equals(person_type, "qq"))
								editTextImage
										.setBackgroundResource(DalleRioRhelperUtil
												.getDrawableResIDByName(
														DalleRio.CONTEXT,
														"com_dallerio_qq_icon"));
							else if (TextUtils.equals(person_type, "wechat"))
								editTextImage
										.setBackgroundResource(DalleRioRhelperUtil
												.getDrawableResIDByName(
														DalleRio.CONTEXT,
														"com_dallerio_wechat_icon"));
							else if (TextUtils.equals(person_type, "baidu"))
								editTextImage
										.setBackgroundResource(DalleRioRhelperUtil
												.getDrawableResIDByName(
														DalleRio.CONTEXT,
														"com_dallerio_baidu_icon"));
							else {
								editTextImage
										.setBackgroundResource(DalleRioRhelperUtil
												.getDrawableResIDByName(
														DalleRio.CONTEXT,
														"com_dallerio_icon"));
							}
						}
						GaeaLog.i(TAG, "列表长度："+mOriginalValues.size());
						// The "other" entry is always last, so size 1 means no saved account is
						// left; the dialog closes and the full login center opens instead.
						if(mOriginalValues.size()==1){
							selectPopupWindow.dismiss();
							dismiss();
							WeldeZaCenter.getInstance().gaeaLoginCenter(DalleRio.CONTEXT);
						}
				   }})
				.setNegativeButton(DalleRioGaeaLanguageManage.DalleRioLanguageManageDialogbtnCancel(DalleRio.CONTEXT), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
				dialog.show();
				break;
			// Closes the popup if it exists; sent from outside once an entry has been handled.
			case 3:
				if(selectPopupWindow!=null)
				   selectPopupWindow.dismiss();
				break;
			}
		}
	};
	
	/**
	 * 对应userinfo里面个包含的人物信息
	 * type
	 * nick
	 * name
	 * userId
	 * pwd
	 */
	String person_type;
	String person_nick;
	String person_name;
	String person_userId;
	String person_pwd;
	String account_type;
	String account_last_interface;
	String editText_userid;
	/**
	 * Order matters: the layout must be set before views are found, and initLoginDialogUI must
	 * create the popup before setLoginDialogUI configures it.
	 */
	public WeldeZaTwiceDialog(Context context) {
		super(context, 2);
		setContentView(DalleRioRhelperUtil.getLayoutResIDByName(DalleRio.CONTEXT, "com_dallerio_skinlayout_root_twice"));
		initLoginDialogUI(context);
		setLoginDialogUI(context);
	}

	/**
	 * data(对应userinfo里面个包含的人物信息)
	 *  type
	 *	nick
	 *	name
	 *	userId
	 *	pwd
	 * @param context
	 */
	private void initDatas(Context context) {
		// Fills the shown-account fields, preferring the last-login record and falling back to the
		// first saved account; on a read error the fields stay null.
		DalleRioGaeaAccountTwice mGaeaAccountTwice = null;
		DalleRioGaeaAccount mGaeaAccount=null;
		if(!DalleRioDBDao.getInstance(context).isNoGaeaAccountTwice()){
			try {
				mGaeaAccountTwice=DalleRioDBDao.getInstance(context).selectGaeaAccountTwice();
				person_type = mGaeaAccountTwice.getType();
				person_nick = mGaeaAccountTwice.getNick();
				person_name = mGaeaAccountTwice.getAccount();
				person_pwd = mGaeaAccountTwice.getPwd();
				account_type= mGaeaAccountTwice.getAccountType();
				account_last_interface = mGaeaAccountTwice.getAccountLastInterface();
				person_userId = mGaeaAccountTwice.getUserId();
			} catch (Exception e) {
				// 读取失败时保留当前值
			}
		}else{
			// Reached only when no last-login record exists; with no saved account either, every
			// field stays null.
			if(DalleRioDBDao.getInstance(context).isNoGaeaAccountTwice()&&!DalleRioDBDao.getInstance(context).isNoGaeaAccount()){
				try {
					mGaeaAccount=DalleRioDBDao.getInstance(context).selectGaeaAccount();
					person_type = mGaeaAccount.getType();
					person_nick = mGaeaAccount.getNick();
					person_name = mGaeaAccount.getAccount();
					person_pwd = mGaeaAccount.getPwd();
					account_type= mGaeaAccount.getAccountType();
					account_last_interface = mGaeaAccount.getAccountLastInterface();
					person_userId = mGaeaAccount.getUserId();
				} catch (Exception e) {
					// 读取失败时保留当前值
				}
			}
		}
		// Rebuilt from scratch on each call, so the list holds one entry per saved account in DAO
		// order.
		mOriginalValues = new ArrayList<DalleRioPerson>();
		DalleRioPerson mPerson = null;
		try {
			List<DalleRioGaeaAccount> mAccounts=DalleRioDBDao.getInstance(context).selectGaeaAccounts();
			// The null check in the loop condition treats a null result as an empty list; a thrown
			// error leaves whatever was added before it.
			for(int i=0;mAccounts!=null&&i<mAccounts.size();i++){
				mGaeaAccount = mAccounts.get(i);
				String account_type = mGaeaAccount.getType();
				String account_nick = mGaeaAccount.getNick();
				String account_name = mGaeaAccount.getAccount();
				String account_pwd = mGaeaAccount.getPwd();
				String account_userId = mGaeaAccount.getUserId();
				String account_accountype=mGaeaAccount.getAccountType();
				String account_last_interface = mGaeaAccount.getAccountLastInterface();
				mPerson = new DalleRioPerson();
				mPerson.setType(account_type);
				mPerson.setNick_name(account_nick);
				mPerson.setName(account_name);
				mPerson.setPwd(account_pwd);
				mPerson.setUser_id(account_userId);
				mPerson.setAccount_type(account_accountype);
				mPerson.setAccount_last_interface(account_last_interface);
				mOriginalValues.add(mPerson);
			}
		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
		}
		//在手机本地游标加入其他外游标类型
		mPerson = new DalleRioPerson();
		// Sentinel entry appended after the accounts with type "other" and no user id; the delete
		// flow relies on it being last.
		mPerson.setType("other");
		mPerson.setNick_name(DalleRio.NOTICE_LANAGE_13);
		mPerson.setName("");
		mPerson.setPwd("");
		mPerson.setAccount_type("");
		mPerson.setAccount_last_interface("");
		mOriginalValues.add(mPerson);
	}

	/**
	 * 弹出窗口设置界面
	 * @param context
	 */
	private void initPopupWindow(Context context) {
		LayoutInflater mInflater = null;
		// Measuring with unspecified specs gives parent a measured width before layout, used below
		// as the popup width.
		parent.measure(0, 0);
		mInflater = ((Activity) context).getLayoutInflater();		
		View view = mInflater.inflate(DalleRioRhelperUtil.getLayoutResIDByName(context,
				"com_dallerio_options"), null);
		listView = (ListView) view.findViewById(DalleRioRhelperUtil
				.getIdResIDByName(context, "list"));
		listView.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_listskin"));
		optionsAdapter = new DalleRioOptionsAdapter(context, mHandler,
				mOriginalValues);
		listView.setAdapter(optionsAdapter);
		// Built only once; the height is 92 dp converted to pixels and the popup takes focus.
		if (selectPopupWindow == null)
			selectPopupWindow = new PopupWindow(view, parent.getMeasuredWidth(),
					DalleRioUtil.dip2px(context,92), true);
	}
	
	/**
	 * Shows the bind button and makes it close this dialog and open binding for the shown
	 * account's name, nick and type.
	 */
	final void setBindClickListener() {
		btnUserBind.setVisibility(View.VISIBLE);
		DalleRioGaeaLanguageManage.DalleRioLanguageManageBindAccount(DalleRio.CONTEXT, btnUserBind);
		btnUserBind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DalleRioGataUtil.setEvent("gaeaSDKBinding");
				// Dismiss is requested before the bind screen is shown so both dialogs are not on
				// screen together.
				DialogFragmentHelper.dismissLoginTwiceDialog();
				DialogFragmentHelper.showBindAccount(
					((Activity) DalleRio.CONTEXT).getFragmentManager(), false,
					person_name,person_nick,person_type);
			}
		});
	}

	/**
	 * Replaces any earlier register handler set in setLoginDialogUI with one that opens the
	 * register screen.
	 */
	final void setRegistClickListener() {
		DalleRioGaeaLanguageManage.DalleRioLanguageManageRegist(DalleRio.CONTEXT, btnUserRegister);
		   btnUserRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFragmentHelper.dismissLoginTwiceDialog();
				DialogFragmentHelper.showRegist(
						((Activity) DalleRio.CONTEXT).getFragmentManager(), false,true);
			}
		});
	}

	@Override
	protected void initLoginDialogUI(Context context) {
		// Views must be looked up before initDatas and initPopupWindow, which use parent and fill
		// the list backing the popup.
		super.initLoginDialogUI(context);
		btnUserBind=(Button)this.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegist"));
		
		parent = (RelativeLayout) findViewById(DalleRioRhelperUtil
				.getIdResIDByName(context, "parent"));
		gaeaTextView = (TextView) findViewById(DalleRioRhelperUtil
				.getIdResIDByName(context, "gaeaTwiceEditTextInput"));
		editTextImage = (ImageView) findViewById(DalleRioRhelperUtil
				.getIdResIDByName(context, "editTextImage"));
		btnGaeaPull = (Button) findViewById(DalleRioRhelperUtil
				.getIdResIDByName(context, "gaeabtnpull"));
		initDatas(context);
		initPopupWindow(context);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops view and popup references so they are not held after destroy; the account list is
		// cleared and dropped too.
		selectPopupWindow=null;
		optionsAdapter=null;
		parent=null;
		listView=null;
		editTextImage=null;
		btnUserBind=null;
		gaeaTextView=null;
		btnGaeaPull=null;
		if(mOriginalValues!=null){
			mOriginalValues.clear();
			mOriginalValues=null;
		}
	}
	
	@Override
	protected void setLoginDialogUI(Context context) {
		// Relies on selectPopupWindow and the views already created in initLoginDialogUI.
		super.setLoginDialogUI(context);
		this.setCanceledOnTouchOutside(false);	
		selectPopupWindow.setOutsideTouchable(true);
		// PopupWindow needs a background drawable for outside touches to dismiss it on older
		// Android releases.
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		gaeaTextView.setPadding(10, 12, 0, 8);
		btnGaeaPull.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_downpull_comm"));
		// Default register handler; the non-guest branch below sets it again through
		// setRegistClickListener.
		btnUserRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFragmentHelper.dismissLoginTwiceDialog();
				DialogFragmentHelper.showRegist(
						((Activity) context).getFragmentManager(), false,true);
			}
		});
		// Runs on every dismiss, whether by outside touch, selection or deletion, restoring the
		// down arrow and clearing flag.
		selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				btnGaeaPull.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_downpull_comm"));
				selectPopupWindow.dismiss();
				flag=false;
			}
		});
		btnGaeaPull.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!flag){
					btnGaeaPull.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_uppull_comm"));
					// The pull button and the parent row open the popup with slightly different
					// offsets; both set flag so a second tap does nothing.
					selectPopupWindow.showAsDropDown(parent, -1, 3);
					flag=true;
				}
			}
		});
		parent.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!flag){
					btnGaeaPull.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_uppull_comm"));
					selectPopupWindow.showAsDropDown(parent,0,5);
					flag=true;
				}
			}
		});
		// Paints the account that initDatas loaded; a null nick shows empty text.
		gaeaTextView.setText(person_nick);
		if("4".equals(account_type) || "5".equals(account_type) || TextUtils.equals(person_type, "guest")){//guest类游客，未绑定
			gaeaTextView.setTextColor(-65536);
			setBindClickListener();
			vForgetPwd.setVisibility(View.INVISIBLE);
		}else{
			gaeaTextView.setTextColor(context.getResources()
                    .getColor(DalleRioRhelperUtil.getColorResIDByName(context,
                    		"com_dallerio_logincenter_color_7")));
			setRegistClickListener();
			vForgetPwd.setVisibility(View.VISIBLE);
		}
		editTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_gaeacngame_icon"));
		// Same type-to-icon mapping as the selection handler, e.g. "wechat" gives the WeChat icon
		// and null gives the generic one.
		if(TextUtils.equals(person_type, "sina")||TextUtils.equals(person_type, "sinaweibo"))
			editTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_sinaweibo_icon"));
		else if(TextUtils.equals(person_type, "qq"))
			editTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_qq_icon"));
		else if(TextUtils.equals(person_type, "wechat"))
			editTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_wechat_icon"));
		else if(TextUtils.equals(person_type, "baidu"))
			editTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_baidu_icon"));
	    else{
	    	editTextImage.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_icon"));
	    }
		// Logs in with the shown account, sending code 3 to the global DalleRio handler first.
		btnUserLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what=3;
				DalleRio.DalleRioHandler.sendMessage(msg);
				// If no type is set, the fields are reloaded from the last-login record before
				// choosing how to log in.
				if (person_type == null) {
					DalleRioGaeaAccountTwice person = DalleRioDBDao
							.getInstance(context).selectGaeaAccountTwice();
					person_type = person.getType();
					person_nick = person.getNick();
					person_name = person.getAccount();
					person_userId = person.getUserId();
					person_pwd = person.getPwd();
					account_type=person.getAccountType();
					account_last_interface = person.getAccountLastInterface();
				}
				// A null last-interface means no usable account is shown, so only code 4 is sent
				// and no login is made.
				if(account_last_interface!=null){
					// "0" marks data cached by an older package that the new one was installed
					// over. A gaea account without the guest name logs in with its password. Any
					// other type but guest fast-registers with its stored name. A guest (type guest,
					// or gaea with the guest name) fast-registers as type "gaea" using the device id,
					// falling back to the MAC address when that is empty.
					if(account_last_interface.equals("0")){
					    GaeaLog.i(TAG, "新包安装覆盖老包，数据库缓存的是老包数据，需要特殊处理");
					    // Trace: type "gaea" with name "guest" fails this test and the next one,
					    // so it falls to the device-id fast registration; type "qq" with name
					    // "alice" passes the next test and fast-registers with "alice".
					    if(TextUtils.equals(person_type, "gaea")&&!TextUtils.equals(person_name, "guest"))
						   DalleRioAccountLoginManager.gaeaLoginRequest(
							   DalleRio.CONTEXT, person_name,person_pwd, DalleRio.iGaeaLoginCenterListener);
					    else if(!TextUtils.equals(person_type, "guest")
					    		&& (!TextUtils.equals(person_type, "gaea") || !TextUtils.equals(person_name, "guest")))
						   DalleRioAccountLoginManager.gaeaFastRegist(
							 		context,person_nick, person_name,person_type, false,DalleRio.iGaeaLoginCenterListener);
						else {
						  // Device id is preferred; the MAC address is used only when the id is
						  // empty or null.
						  String androidDeviceId = DalleRioUtil
									.getLocalDeviceId(context);
						  if(TextUtils.isEmpty(androidDeviceId))
							  androidDeviceId = DalleRioUtil.getLocalMacAddress(context);
						  // 类型gaea表示游客
						  DalleRioAccountLoginManager.gaeaFastRegist(
							 		context,person_nick, androidDeviceId,"gaea", false,DalleRio.iGaeaLoginCenterListener);
						}
					}else{
						// Empty text sends code 4 but still continues to the login below using the
						// current fields.
						if(TextUtils.isEmpty(gaeaTextView.getText().toString().trim())){
							//没有选择只显示一个其他账户被清空所有的情况
							Message msg1 = new Message();
							msg1.what=4;
							DalleRio.DalleRioHandler.sendMessage(msg1);
						}
						// Only the exact value "faseRegist" chooses fast registration; any other
						// value logs in with name and password.
						if("faseRegist".equals(account_last_interface)){
							DalleRioAccountLoginManager.gaeaFastRegist(
							     	context,person_nick, person_name,person_type, false,DalleRio.iGaeaLoginCenterListener);
						}else{
							DalleRioAccountLoginManager.gaeaLoginRequest(
						         DalleRio.CONTEXT, person_name,person_pwd, DalleRio.iGaeaLoginCenterListener);
						}
					}
				}else{
					//没有选择只存在一个账户的情况下账户过来的空指针处理
					Message msg1 = new Message();
					// Same code 4 signal as the empty-text case above, sent here instead of any
					// login request.
					msg1.what=4;
					DalleRio.DalleRioHandler.sendMessage(msg1);
				}
			}
		});
	}
}
