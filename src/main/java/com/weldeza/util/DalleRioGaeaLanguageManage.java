/*
 * Fetches UI text by fixed resource names that all begin with zh_cn_, turning each name into an ID
 * with DalleRioRhelperUtil.getStringResIDByName. Two patterns repeat: the button methods give the
 * ID straight to Button.setText, so the button loads the text, while the rest resolve it at once
 * with ctx.getString and return the String. The class keeps no state, so any method can be called
 * alone and in any order, and every call repeats the name lookup.
 */
package com.weldeza.util;

import android.content.Context;
import android.widget.Button;

import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;

public class DalleRioGaeaLanguageManage {

	/**
	 * 设置按钮上的文字（取 zh_cn 资源）
	 * @param ctx
	 * @param button
	 */
	public static void DalleRioLanguageManageSubmit(Context ctx,Button button){
		
		// setText(int) takes a resource ID, so the button loads the text itself from whatever ID
		// the name lookup returns; no String is built here.
		button.setText(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_login_submit"));
		return;
	}
	
	/**
	 * Nothing checks these names at compile time, so renaming a resource such as
	 * zh_cn_com_dallerio_fastlogin means changing the literal here as well.
	 */
	public static void DalleRioLanguageManageFastLogin(Context ctx,Button button){
		
		button.setText(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_fastlogin"));
		return;
	}
	
	public static void DalleRioLanguageManageLogin(Context ctx,Button button){
		
		button.setText(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_login"));
		return ;
	}
	
	public static void DalleRioLanguageManageRegist(Context ctx,Button button){
		
		button.setText(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_regist"));
		return ;
	}
	
	public static String DalleRioLanguageManageAccountIsNull(Context ctx){
		
		// Context.getString throws Resources.NotFoundException if the ID it receives names no
		// string resource. The ID from the name lookup is passed along without any check.
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_name_is_null"));
		
		return result;
	}
	
	/**
	 * The lookup methods differ only in the entry name. To add one, copy an existing method and
	 * change the literal.
	 */
	public static String DalleRioLanguageManageAccountPwdIsNotSame(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_pwd_isnot_same"));
		
		return result;
				
	}
	
	public static String DalleRioLanguageManageInputName(Context ctx){
		
		// This is the one method here that logs; it writes under tag "info" before the lookup
		// starts.
		DalleRioLogUtil.i("info", "开始查找string");
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_input_name"));
		return result;
	}
	
	public static String DalleRioLanguageManageInputPwd(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_input_pwd"));
		return result;
	}
	
	public static String DalleRioLanguageManageInputRePwd(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_input_repwd"));
		return result;
	}
	
	public static void DalleRioLanguageManageBindAccount(Context ctx,Button button){
		
		button.setText(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_bind_account"));
		
		return ;
	}
	
	/**
	 * The methods from here through the cancel label each read one entry of the
	 * zh_cn_com_dallerio_version_update_ family: notice, text parts 1 and 2, then the OK and
	 * cancel labels.
	 */
	public static String DalleRioLanguageManageVersionUpdateNotice(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_version_update_notice"));
		
		return result;
	}
	
	public static String DalleRioLanguageManageVersionUpdateNoticeText1(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_version_update_text1"));
		
		return result;
	}
	
	public static String DalleRioLanguageManageVersionUpdateNoticeText2(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_version_update_text2"));
		
		return result;
	}

	public static String DalleRioLanguageManageVersionUpdateNoticeOK(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_version_update_ok"));
		
		return result;
	}
	
	public static String DalleRioLanguageManageVersionUpdateNoticeCancel(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_version_update_cancel"));
		
		return result;
	}
	
	public static String DalleRioLanguageManageVersionUpdateAccountNotice(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_version_update_account_notice"));
		
		return result;
	}
	
	/**
	 * The Facebook and Sina account notices read separate entries ending in _facebook and _sina,
	 * so each one's wording can change on its own.
	 */
	public static  String DalleRioLanguageManageVersionUpdateFBAccountNotice(Context ctx){
	
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_version_update_account_text_facebook"));
		
		return result;
	}
	
	public static  String DalleRioLanguageManageVersionUpdateSinaAccountNotice(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_version_update_account_text_sina"));
		
		return result;
	}
	
	public static String DalleRioLanguageManageVersionUpdateAccountOK(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_version_update_account_ok"));
		
		return result;
	}

	public static String DalleRioLanguageManageVersionUpdateAccountCancel(Context ctx){
	
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_version_update_account_cancel"));
	
		return result;
	}
	
	public static String DalleRioLanguageManageFloatForum(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_float_forum"));
		
		return result;
	}
	
	public static String DalleRioLanguageManageFloatFloatBtn5(Context ctx){
		
		// This reads zh_cn_com_dallerio_float_forum, the same entry as
		// DalleRioLanguageManageFloatForum, so both methods return identical text and an edit to
		// that resource changes both.
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_float_forum"));
		
		return result;
	}

	public static String DalleRioLanguageManageFloatUserCenter(Context ctx){
	
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_float_user_center"));
	
		return result;
	}
	public static String DalleRioLanguageManageFloatAskQuestion(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_float_question_ask"));
		
		return result;
	}
	
	public static String DalleRioLanguageManageFloatFaceBook(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_float_facebook"));
		
		return result;
	}
	
	public static String DalleRioLanguageManageFloatHome(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_float_home"));
		
		return result;
	}
	public static String DalleRioLanguageManageFloatCustomService(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_float_custom_service"));
		
		return result;
	}
	public static String DalleRioLanguageManageFloatQuestionList(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_float_question_list"));
		
		return result;
	}
	
	public static String DalleRioLanguageManageHaveNoSDcard(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_have_no_sdcard"));
		
		return result;
	}
	
	public static String DalleRioLanguageManageUploadImgFailure(Context ctx){
		
		// The entry read is zh_cn_com_dallerio_uploadfile_file, which doesn't match the method
		// name; search for this literal when tracing the text.
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_uploadfile_file"));
		
		return result;
	}
	
	
	public static String DalleRioLanguageManageRegCodeCheckInput(Context ctx){
		
		// From here on, several names leave out com_dallerio (zh_cn_checkRegcode_...,
		// zh_cn_autoregist_error, zh_cn_dialog_...). A new resource must match the literal
		// exactly, not the prefix used elsewhere.
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_checkRegcode_input"));
		
		return result;
	}
	
	public static String DalleRioLanguageManageRegCodeCheckAlertTitle(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_checkRegcode_alert_title"));
		
		return result;
	}
	
	
	public static String DalleRioLanguageManageRegCodeCheckAlertText(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_checkRegcode_alert_msg"));
		
		return result;
	}
	
	
	public static String DalleRioLanguageManageRegCodeCheckAlertSure(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_checkRegcode_alert_sure"));
		
		return result;
	}
	
	public static String DalleRioLanguageManageAutoregistError(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_autoregist_error"));
		
		return result;
	}
	
	public static String DalleRioLanguageManageOtherLoginWay(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_otherloginway"));
		
		return result;
	}
	
	
	public static String DalleRioLanguageManageForgetPwd(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_forgetPwd"));
		
		return result;
	}
	
	public static String DalleRioLanguageManageForgetUserName(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_com_dallerio_forgetUNam"));
		
		return result;
	}
	
	public static String DalleRioLanguageManageDialogTitle1(Context ctx){
		
		// The dialog methods pair a single title with numbered messages 1 to 3 and with shared ok
		// and cancel button texts; no title 2 or 3 is looked up.
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_dialog_title_1"));
		
		return result;
	}
	
	public static String DalleRioLanguageManageDialogMsg1(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_dialog_message_1"));
		
		return result;
	}
	
	public static String DalleRioLanguageManageDialogbtnOk(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_dialog_button_ok"));
		
		return result;
	}
	
	public static String DalleRioLanguageManageDialogbtnCancel(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_dialog_button_cancel"));
		
		return result;
	}
	
	public static String DalleRioLanguageManageDialogMsg2(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_dialog_message_2"));
		
		return result;
	}
	
	public static String DalleRioLanguageManageDialogMsg3(Context ctx){
		
		String result = ctx.getString(DalleRioRhelperUtil.getStringResIDByName(ctx, "zh_cn_dialog_message_3"));
		
		return result;
	}
}
