/*
 * Looks up drawable resource ids for the floating menu's icons and caches them in public static
 * fields that other code reads directly. addRescourceByLanguage has to be called with a Context
 * before the fields are read; until then each field holds 0, the int default. Every lookup uses
 * the same fixed _zh_cn resource names, so the result does not change with any language setting.
 */
package com.renvonix;

import android.content.Context;

import com.dallerio.android.DalleRioUtil;

public class DalleRioRescourceManage {


    public static int defaultResource;
    public static int focusLeftResource;
    public static int focusRightResource;
    public static int leftMenuResource;
    public static int rightMenuResource;
    public static int userCenterResource;
    public static int customServiceAskQuestionResource;
    public static int walletResource;
    public static int userBindResource;
    public static int leftStaticResource;
    public static int rightStaticResource;
    public static int userCenterResource_press;
    public static int customServiceAskQuestionResource_press;
    public static int walletResource_press;
    public static int userBindResource_press;


    /**
     * Each call overwrites all fields, so calling it again re-resolves every id from the given
     * Context.
     */
    public static void addRescourceByLanguage(Context context) {    	
    	defaultResource = DalleRioUtil.getGaeaDefaultIcon(context);
    	focusLeftResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_focus_left_zh_cn");
    	focusRightResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_focus_right_zh_cn");
    	leftMenuResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_menu_left_zh_cn");
    	rightMenuResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_menu_right_zh_cn");
    	userCenterResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_user_center_zh_cn");
    	customServiceAskQuestionResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_question_ask_zh_cn");   
    	walletResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_wallet_zh_cn");   
    	userBindResource = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_bind_zh_cn");   
    	
    	// Pressed-state variants of the four menu entry icons above, looked up by the same names
    	// with a _press part added.
    	userCenterResource_press = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_user_center_press_zh_cn");
    	customServiceAskQuestionResource_press = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_question_ask_press_zh_cn");   
    	walletResource_press = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_wallet_press_zh_cn");   
    	userBindResource_press = DalleRioResourceUtil.getDrawableId(context, "com_dallerio_float_bind_press_zh_cn");   
    }
}
