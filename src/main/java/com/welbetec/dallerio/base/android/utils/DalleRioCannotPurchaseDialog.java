/*
 * Shows a one-button notice after the user declines the under-20 confirmation, and its OK button
 * only closes it. showAgreementDialog saves the Context and builds or reuses the Dialog. It then
 * inflates the title, explanation and button, attaches the OK handler, and shows the window sized
 * to the screen.
 */
package com.welbetec.dallerio.base.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * Final notice after the user declines in DalleRioAskUnderAgeDialog. It sends no callback of its
 * own.
 */
public class DalleRioCannotPurchaseDialog {
    private static Context context;
    public static Dialog cannotPurchaseAgeDialog;
    //标题
    private static TextView tv_cannotpurchase_title;
    //无法购买说明
    private static TextView tv_cannotpurchase_specification;
    //按钮
    private static Button btn_cannotpurchase_ok;
    private static final String TAG = "DalleRioCannotPurchaseDialog";

    /**
     * The Dialog is created once per Activity and reused. Its layout and views are replaced on each call, so
     * setListener must run afterwards.
     */
    private static void initGaeaLoginCenter(Context context) {
        // A Context that is not an Activity never matches getOwnerActivity, so it gets a new
        // Dialog on each call.
        if (cannotPurchaseAgeDialog == null || cannotPurchaseAgeDialog.getOwnerActivity() != context) {
            int dialog_id_style = context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName());
            cannotPurchaseAgeDialog = new Dialog(context, dialog_id_style);
            if (context instanceof Activity) {
                cannotPurchaseAgeDialog.setOwnerActivity((Activity) context);
            }
        }
        cannotPurchaseAgeDialog.setCancelable(true);
        // A back press or an outside tap also closes the notice. As with OK, nothing is reported.
        cannotPurchaseAgeDialog.setCanceledOnTouchOutside(true);
        cannotPurchaseAgeDialog.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_cannotpurchase_dialog"));

        btn_cannotpurchase_ok = (Button) cannotPurchaseAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "btn_cannotpurchase_ok"));
        // The button shares the selector background that the other age dialogs use, looked up by
        // resource name.
        btn_cannotpurchase_ok.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_login_selector_comm"));
        btn_cannotpurchase_ok.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ja_jp_btn_cannotpurchase_ok")));

        tv_cannotpurchase_title = (TextView) cannotPurchaseAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_cannotpurchase_title"));
        tv_cannotpurchase_title.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ja_jp_tv_cannotpurchase_title")));

        tv_cannotpurchase_specification = (TextView) cannotPurchaseAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_cannotpurchase_specification"));
        // The explanation scrolls inside its view when it is longer than the space it is given.
        tv_cannotpurchase_specification.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_cannotpurchase_specification.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ja_jp_tv_cannotpurchase_specification")));

    }

    /**
     * Closing the notice sends no callback, because DalleRioAskUnderAgeDialog has already called
     * onCancel before opening it.
     */
    private static void setListener() {
        btn_cannotpurchase_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cannotPurchaseAgeDialog.dismiss();
            }
        });

    }

    /**
     * The Context must be an Activity, because its window manager is read right after the dialog
     * is shown.
     */
    public static void showAgreementDialog(Context context, android.view.View.OnClickListener onClickListener) {
        DalleRioCannotPurchaseDialog.context = context;
        initGaeaLoginCenter(context);
        setListener();
        cannotPurchaseAgeDialog.show();

        // 设置dialog在屏幕中的大小值
        WindowManager wm = ((Activity) context).getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        Window dialogWindow = cannotPurchaseAgeDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The notice is centred, 80 pixels narrower and 100 pixels shorter than the screen. A 1440
        // by 2560 screen gives 1360 by 2460.
        lp.width = screenWidth - 80; // 宽度
        lp.height = screenHeight - 100; // 高度
        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);
    }
}
