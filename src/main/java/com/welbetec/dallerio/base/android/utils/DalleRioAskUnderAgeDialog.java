/*
 * Asks a user who chose under 16 or 16–20 to confirm, and reports the answer through the listener
 * stored on DalleRioAgeCollectDialog. showAgreementDialog follows the same order as that class: it
 * saves the Context, builds or reuses the Dialog and inflates its views, attaches the OK and
 * cancel handlers, then shows and sizes the window. OK reports onSuccess. Cancel reports onCancel
 * and then opens DalleRioCannotPurchaseDialog. Back reopens the age choice.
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
 * Confirmation step for the under-16 and 16-20 choices. Results go to
 * DalleRioAgeCollectDialog.iGaeaAgeGroupCheckListener.
 */
public class DalleRioAskUnderAgeDialog {
    /**
     * Holds the last Context passed in. The back and cancel handlers use it to open the next
     * dialog on the same Activity.
     */
    static Context context;
    public static Dialog askUnderAgeDialog;
    //标题
    private static TextView tv_underageask_title;
    //追问注意事项
    private static TextView tv_underagerask_askunderage;
    //确认按钮
    private static Button btn_underagerask_ok;
    //取消按钮
    private static Button btn_underagerask_cancel;
    private static final String TAG = "DalleRioAskUnderAgeDialog";
    /**
     * This uses the same reuse rule as the age dialog. A new Dialog is built only for a new owner
     * Activity, and on every call when the Context is not an Activity. The layout is inflated
     * again on each call, so setListener must follow.
     */
    private static void initGaeaLoginCenter(Context context) {
        if (askUnderAgeDialog == null || askUnderAgeDialog.getOwnerActivity() != context) {
            int dialog_id_style = context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName());
            askUnderAgeDialog = new Dialog(context, dialog_id_style);
            if (context instanceof Activity) {
                askUnderAgeDialog.setOwnerActivity((Activity) context);
            }
        }
        askUnderAgeDialog.setCancelable(true);
        askUnderAgeDialog.setCanceledOnTouchOutside(true);
        askUnderAgeDialog.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_underageask_dialog"));
        // Back sends no callback. It reopens the age choice, whose setup resets ageGroup to 1, so
        // the earlier choice is discarded.
        Button button = (Button) askUnderAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeaback"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askUnderAgeDialog.dismiss();
                DalleRioAgeCollectDialog.showAgreementDialog(context, null);
            }
        });
        btn_underagerask_ok = (Button) askUnderAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "btn_underagerask_ok"));
        btn_underagerask_ok.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_login_selector_comm"));
        btn_underagerask_ok.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ja_jp_askunderagedialog_btn_ok")));
        btn_underagerask_cancel = (Button) askUnderAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "btn_underagerask_cancel"));
        btn_underagerask_cancel.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_login_selector_comm"));
        btn_underagerask_cancel.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ja_jp_askunderagedialog_tv_cancel")));
        tv_underageask_title = (TextView) askUnderAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_underageask_title"));
        tv_underageask_title.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ja_jp_askunderagedialog_tv_title")));
        tv_underagerask_askunderage = (TextView) askUnderAgeDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_underagerask_askunderage"));
        // The question text scrolls within its view when it is longer than the space given.
        tv_underagerask_askunderage.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_underagerask_askunderage.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ja_jp_askunderagedialog_tv_askunderage")));
    }

    private static void setListener() {
        btn_underagerask_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback, so the listener runs with no dialog
                // of this flow on screen.
                askUnderAgeDialog.dismiss();
                // The listener is stored on DalleRioAgeCollectDialog, so that dialog must have
                // been set up first. Its ageGroup still holds 1 or 2 at this point.
                DalleRioAgeCollectDialog.iGaeaAgeGroupCheckListener.onSuccess("under age 20");
            }
        });

        btn_underagerask_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askUnderAgeDialog.dismiss();
                // The result is reported before the notice opens, and the notice itself sends
                // nothing further.
                DalleRioAgeCollectDialog.iGaeaAgeGroupCheckListener.onCancel("under age 20 and not allowed");
                DalleRioCannotPurchaseDialog.showAgreementDialog(context,null);

            }
        });
    }

    /**
     * The Context must be an Activity, since its window manager is read once the dialog is shown.
     */
    public static void showAgreementDialog(Context context, android.view.View.OnClickListener onClickListener) {
        DalleRioAskUnderAgeDialog.context = context;
        initGaeaLoginCenter(context);
        setListener();
        askUnderAgeDialog.show();

        // 设置dialog在屏幕中的大小值
        WindowManager wm = ((Activity) context).getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        Window dialogWindow = askUnderAgeDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The window is centred at the screen size less 80 by 100 pixels. For example, 720 by 1280
        // gives 640 by 1180.
        lp.width = screenWidth - 80; // 宽度
        lp.height = screenHeight - 100; // 高度
        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);
    }
}
