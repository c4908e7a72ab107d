/*
 * Looks up the floating button's drawable IDs by name and keeps them in public static fields that
 * any code can read. Every field is 0 until addRescourceByLanguage runs, and each call overwrites
 * all of them for the whole process.
 */
package com.welbetec.dallerio.base.floatview;

import android.content.Context;

import com.welbetec.dallerio.base.android.DalleRioUtil;

/**
 * 
 * 资源管理
 *
 */
public class DalleRioRescourceManage {

    /**
     * 默认
     */
    public static int defaultResource;

    /**
     * 浮标菜单项焦点左样式
     */
    public static int focusLeftResource;
    /**
     * 浮标菜单项焦点右样式
     */
    public static int focusRightResource;
    /**
     * 浮标左侧菜单样式
     */
    public static int leftMenuResource;
    /**
     * 浮标右侧菜单样式
     */
    public static int rightMenuResource;
    /**
     * 浮标用户中心样式
     */
    public static int userCenterResource;
    /**
     * 浮标客服样式
     */
    public static int customServiceAskQuestionResource;
    /**
     * 浮标钱包样式
     */
    public static int walletResource;
    /**
     * 浮标绑定样式
     */
    public static int userBindResource;
    /**
     * 浮标用户中心按下样式
     */
    public static int userCenterResource_press;
    /**
     * 浮标客服按下样式
     */
    public static int customServiceAskQuestionResource_press;
    /**
     * 浮标钱包按下样式
     */
    public static int walletResource_press;
    /**
     * 浮标绑定按下样式
     */
    public static int userBindResource_press;


    /**
     * 加载浮标所用的图片资源
     */
    public static void addRescourceByLanguage(Context mContext) {
        // The default comes from DalleRioUtil.getGaeaDefaultIcon rather than from a named drawable
        // like the others.
        defaultResource = DalleRioUtil.getGaeaDefaultIcon(mContext);
        // Every lookup uses a fixed name ending in _zh_cn, so the same images load whatever the
        // language; a name missing from the app package leaves the field at 0.
        focusLeftResource = DalleRioResourceUtil.getDrawableId(mContext, "com_dallerio_float_focus_left_zh_cn");
        focusRightResource = DalleRioResourceUtil.getDrawableId(mContext, "com_dallerio_float_focus_right_zh_cn");
        leftMenuResource = DalleRioResourceUtil.getDrawableId(mContext, "com_dallerio_float_menu_left_zh_cn");
        rightMenuResource = DalleRioResourceUtil.getDrawableId(mContext, "com_dallerio_float_menu_right_zh_cn");
        userCenterResource = DalleRioResourceUtil.getDrawableId(mContext, "com_dallerio_float_user_center_zh_cn");
        customServiceAskQuestionResource = DalleRioResourceUtil.getDrawableId(mContext, "com_dallerio_float_question_ask_zh_cn");
        walletResource = DalleRioResourceUtil.getDrawableId(mContext, "com_dallerio_float_wallet_zh_cn");
        userBindResource = DalleRioResourceUtil.getDrawableId(mContext, "com_dallerio_float_bind_zh_cn");
        // Each menu image has a _press twin, for example com_dallerio_float_wallet_zh_cn and
        // com_dallerio_float_wallet_press_zh_cn, for the normal and pressed states.
        userCenterResource_press = DalleRioResourceUtil.getDrawableId(mContext, "com_dallerio_float_user_center_press_zh_cn");
        customServiceAskQuestionResource_press = DalleRioResourceUtil
                .getDrawableId(mContext, "com_dallerio_float_question_ask_press_zh_cn");
        walletResource_press = DalleRioResourceUtil.getDrawableId(mContext, "com_dallerio_float_wallet_press_zh_cn");
        userBindResource_press = DalleRioResourceUtil.getDrawableId(mContext, "com_dallerio_float_bind_press_zh_cn");
    }
}
