/*
 * Maps fixed resource names, all beginning with "zh_cn_", to display text for the login,
 * registration, upload, floating-menu, dialog and version-update screens. Every method is static
 * and keeps no state. Each one passes the Context and a literal name to
 * DalleRioRhelperUtil.getStringResIDByName to get a string resource ID. It then either puts that
 * ID on a Button or turns it into a String with Context.getString. No method depends on another,
 * so they can be called in any order. Resources are found by name at runtime, so a missing or
 * renamed entry shows up only when the method runs, not at compile time.
 */
package com.welbetec.dallerio.base.android.utils;

import android.content.Context;
import android.widget.Button;

import com.welbetec.dallerio.lib.log.GaeaLog;

/**
 * Holds no fields, so its static methods share nothing and can be called from any screen that has
 * a non-null Context.
 */
public class DalleRioGaeaLanguageManage {

	/**
	 * 为按钮设置快捷登录的中文名称
	 * 
	 * @param context
	 * @param btn
	 */
	public static void DalleRioLanguageManageFastLogin(Context context, Button btn) {
		// The literal must match a string entry that can be reached through this Context. Whatever
		// ID the helper returns is used as is; nothing here checks it first.
		int rid = DalleRioRhelperUtil.getStringResIDByName(context, "zh_cn_com_dallerio_fastlogin");
		// Button.setText(int) resolves the ID against the button's resources, so the label changes
		// at once. An ID that names no string makes Android throw Resources.NotFoundException
		// here.
		btn.setText(rid);
	}
	

	/**
	 * 为按钮设置注册的中文名称
	 * 
	 * @param context
	 * @param btn
	 */
	public static void DalleRioLanguageManageRegist(Context context, Button btn) {
		// Same lookup-then-set steps as the fast-login method, with only the resource name
		// changed. The button keeps its old text until setText runs.
		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_regist");
		btn.setText(rid);
	}

	/**
	 * 为按钮设置登录的中文名称
	 * 
	 * @param context
	 * @param btn
	 */
	public static void DalleRioLanguageManageLogin(Context context, Button btn) {
		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_login");
		btn.setText(rid);
	}
	
	/**
	 * 为按钮设置帐号绑定中文名称
	 * 
	 * @param context
	 * @param btn
	 */
	public static void DalleRioLanguageManageBindAccount(Context context,
														 Button btn) {
		// Label for the account-binding button. A null btn throws NullPointerException at setText,
		// after the lookup has already run.
		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_bind_account");
		btn.setText(rid);
		
	}

	/**
	 * 为按钮设置提交的中文名称
	 * 
	 * @param context
	 * @param btn
	 */
	public static void DalleRioLanguageManageSubmit(Context context, Button btn) {
		// The key used is zh_cn_com_dallerio_login_submit, not a plain submit key, so renaming the
		// resource entry means changing this literal too.
		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_login_submit");
		btn.setText(rid);
	}

	// 登录页面 end

	// 上传对话框 启
	/**
	 * 为上传失败设置中文名称
	 * 
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageUploadImgFailure(Context context) {

		// The String methods from here on share one shape: look up the ID, resolve it with
		// context.getString and return the text unchanged. Callers get a finished message, not an
		// ID.
		String info;

		int rs = DalleRioRhelperUtil.getStringResIDByName(context, "zh_cn_com_dallerio_uploadfile_file");
		// Context.getString throws Resources.NotFoundException when rs names no string resource. A
		// typo in the name above therefore fails the caller at runtime instead of giving an empty
		// message.
		info = context.getString(rs);
		return info;
	}

	// 上传对话框 完

	// 注册验证提示页面 启
	/**
	 * 为注册校验框的标题设置中文信息
	 * 
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageRegCodeCheckAlertTitle(
			Context context) {
		String info;

		// Title for the registration-code check alert. Its confirm-button text comes from
		// DalleRioLanguageManageRegCodeCheckAlertSure, and each of the two calls does its own name
		// lookup.
		int rs = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_checkRegcode_alert_title");
		info = context.getString(rs);
		return info;
	}

	/**
	 * 为注册校验框的按钮文字设置中文信息
	 * 
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageRegCodeCheckAlertSure(
			Context context) {
		String info;

		int rs = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_checkRegcode_alert_sure");
		info = context.getString(rs);
		return info;
	}

	// 注册验证提示页面 完

	// 注册输入页面
	/**
	 * 为账号为空的提示文本设置中文信息
	 * 
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageAccountIsNull(Context context) {
		String info;

		// Text shown when the account field is empty. The emptiness check is made by the caller;
		// this method only supplies the message.
		int rs = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_name_is_null");
		info = context.getString(rs);
		return info;
	}

	/**
	 * 为两次密码不一致设置中文信息
	 * 
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageAccountPwdIsNotSame(
			Context context) {
		String info;

		int rs = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_pwd_isnot_same");
		info = context.getString(rs);
		return info;
	}

	/**
	 * 为自动注册失败设置中文信息
	 * 
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageAutoregistError(Context context) {
		String info;

		int rs = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_autoregist_error");
		info = context.getString(rs);
		return info;
	}

	// 直接登录页面

	/**
	 * 为直接登录的输入框的输入提示语进行设置
	 * 
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageInputName(Context context) {
		String info;
		// Logs through GaeaLog before the lookup, so the trace line appears even if the lookup or
		// getString then throws. This is the only method in the class that logs.
		GaeaLog.i("info", "开始查找string");
		int rs = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_input_name");
		info = context.getString(rs);
		return info;
	}

	/**
	 * 为忘记用户名进行设置
	 * 
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageForgetUserName(Context context) {
		String info;

		// The key is in mixed case. Resource names are case-sensitive, so the literal must match
		// the entry character for character.
		int rs = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_forgetUNam");
		info = context.getString(rs);
		return info;
	}

	/**
	 * 为忘记密码进行设置
	 * 
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageForgetPwd(Context context) {
		String info;

		int rs = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_forgetPwd");
		info = context.getString(rs);
		return info;
	}

	/**
	 * 为其他登录进行设置
	 * 
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageOtherLogin(Context context) {
		String info;

		int rs = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_other_login");
		info = context.getString(rs);
		return info;
	}

	/**
	 * 获得再次输入密码的中文语
	 * 
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageInputRePwd(Context context) {
		String info;

		int rs = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_input_repwd");
		info = context.getString(rs);
		return info;
	}

	/**
	 * 获得用户密码的中文语
	 * 
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageInputPwd(Context context) {
		String info;

		int rs = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_input_pwd");
		info = context.getString(rs);
		return info;
	}

	// 登陆框标示语
	/**
	 * 获得登陆框标示语的中文语
	 * 
	 * @param context
	 * @return
	 */
	public static String DalleRioLanguageManageOtherLoginWay(Context context) {
		String info;
		int rs = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_otherloginway");
		info = context.getString(rs);
		return info;
	}

	/*************************************watch page start********************************************/
	//获得悬浮内容对话框中提问按钮
	public static String DalleRioLanguageManageFloatAskQuestion(Context context){
		// Each of the three floating-menu methods reads one button label. A caller that needs all
		// three makes three separate lookups.
		String info;
		int rs = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_float_question_ask");
		info = context.getString(rs);
		return info;

	}

	//获得悬浮内容对话框中论坛按钮
	public static String DalleRioLanguageManageFloatForum(Context context){
		String info;
		int rs = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_float_forum");
		info = context.getString(rs);
		return info;

	}

	//获得悬浮内容对话框中用户中心按钮
	public static String DalleRioLanguageManageFloatUserCenter(Context context){
		String info;
		int rs = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_float_user_center");
		info = context.getString(rs);
		return info;

	}

	/*************************************watch page end********************************************/
	/*************************************dialog 显示语言统一设置************************************/
	// dialog 显示语言
	public static String DalleRioLanguageManageDialogTitle1(Context context) {
		// The empty default is always replaced, because getString either returns a string or
		// throws. Callers never get "" from this method.
		String message = "";

		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_dialog_title_1");

		message = context.getString(rid);

		return message;
	}

	/**
	 * The seven dialog message methods differ only in the numeric suffix of the resource name; for
	 * example, Msg4 reads zh_cn_dialog_message_4. What each number's message says is set in the
	 * resource file, not here.
	 */
	public static String DalleRioLanguageManageDialogMsg1(Context context) {
		String message = "";

		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_dialog_message_1");

		message = context.getString(rid);

		return message;
	}

	public static String DalleRioLanguageManageDialogMsg2(Context context) {
		String message = "";

		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_dialog_message_2");

		message = context.getString(rid);

		return message;
	}

	public static String DalleRioLanguageManageDialogMsg3(Context context) {
		String message = "";

		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_dialog_message_3");

		message = context.getString(rid);

		return message;
	}

	public static String DalleRioLanguageManageDialogMsg4(Context context) {
		String message = "";

		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_dialog_message_4");

		message = context.getString(rid);

		return message;
	}

	public static String DalleRioLanguageManageDialogMsg5(Context context) {
		String message = "";

		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_dialog_message_5");

		message = context.getString(rid);

		return message;
	}

	public static String DalleRioLanguageManageDialogMsg6(Context context) {
		String message = "";

		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_dialog_message_6");

		message = context.getString(rid);

		return message;
	}

	public static String DalleRioLanguageManageDialogMsg7(Context context) {
		String message = "";

		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_dialog_message_7");

		message = context.getString(rid);

		return message;
	}

	/**
	 * Button text for the dialogs, looked up apart from the titles and messages. A caller building
	 * a dialog makes one lookup for each piece of text.
	 */
	public static String DalleRioLanguageManageDialogbtnOk(Context context) {
		String message = "";

		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_dialog_button_ok");

		message = context.getString(rid);

		return message;
	}

	public static String DalleRioLanguageManageDialogbtnCancel(Context context) {
		String message = "";

		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_dialog_button_cancel");

		message = context.getString(rid);

		return message;
	}

	// 升级公告
	public static String DalleRioLanguageManageVersionUpdateNoticeText1(Context context) {
		// Version-update texts start here. The plain notice, OK and Cancel use version_update_*
		// names, while the account versions below add an account_ segment. The two sets are
		// separate resources.
		String message = "";

		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_version_update_text1");

		message = context.getString(rid);

		return message;
	}

	public static String DalleRioLanguageManageVersionUpdateNoticeOK(Context context) {
		String message = "";

		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_version_update_ok");

		message = context.getString(rid);

		return message;
	}

	public static String DalleRioLanguageManageVersionUpdateNoticeCancel(Context context) {
		String message = "";

		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_version_update_cancel");

		message = context.getString(rid);

		return message;
	}
	/**
	 * The account version of the update OK button reads its own entry, so editing the plain OK
	 * text does not change it.
	 */
	public static String DalleRioLanguageManageVersionUpdateAccountOK(Context context){
		String message = "";

		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_version_update_account_ok");

		message = context.getString(rid);

		return message;
	}
	public static String DalleRioLanguageManageVersionUpdateAccountCancel(Context context){
		String message = "";

		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_version_update_account_cancel");

		message = context.getString(rid);

		return message;
	}

	public static String DalleRioLanguageManageVersionUpdateNotice(Context context) {
		String message = "";

		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_version_update_notice");

		message = context.getString(rid);

		return message;
	}

	public static String DalleRioLanguageManageVersionUpdateAccountNotice(Context context) {
		String message = "";

		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_version_update_account_notice");

		message = context.getString(rid);

		return message;
	}

	/**
	 * Reads the entry whose name ends in text_sina. Apart from that resource name, it is the same
	 * as the Facebook method below.
	 */
	public static String DalleRioLanguageManageVersionUpdateSinaAccountNotice(Context context) {
		String message = "";

		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_version_update_account_text_sina");

		message = context.getString(rid);

		return message;
	}

	/**
	 * Same steps as the method above, keyed by text_facebook. The method name shortens this to FB
	 * while the resource name spells it out, so search by the resource name when tracing where the
	 * text is used.
	 */
	public static String DalleRioLanguageManageVersionUpdateFBAccountNotice(Context context) {
		String message = "";

		int rid = DalleRioRhelperUtil.getStringResIDByName(context,
				"zh_cn_com_dallerio_version_update_account_text_facebook");

		message = context.getString(rid);

		return message;
	}

}
