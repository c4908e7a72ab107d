/*
 * Collects an age group from three buttons and stores it in the static ageGroup as 1, 2 or 3.
 * showAgreementDialog saves the Context, calls initGaeaLoginCenter to build or reuse the Dialog
 * and inflate its views, calls setListener to attach the button handlers, then shows the window
 * and sizes it to the screen. The first two buttons hand off to DalleRioAskUnderAgeDialog, the
 * third reports onError through iGaeaAgeGroupCheckListener, and the back button reports onCancel.
 * setListener reads the view fields that initGaeaLoginCenter assigns, so the two must run in that
 * order.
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

import com.welbetec.dallerio.base.android.IGaeaCallbackListener;

/**
 * First step of the age check. It records an age group, then either ends the flow through the
 * shared listener or passes on to DalleRioAskUnderAgeDialog. All state is static, so only one flow
 * can run at a time.
 */
public class DalleRioAgeCollectDialog {
    /**
     * Holds the last Context passed to showAgreementDialog. The click handlers read it to open
     * DalleRioAskUnderAgeDialog on the same Activity.
     */
    static Context context;
    /**
     * This Dialog is replaced only when the Context differs from its owner Activity. Otherwise the
     * same Dialog is shown again.
     */
    public static Dialog ageGroupCollectDialog;
    //标题
    private static TextView tv_agecollect_title;
    //16岁以下按钮
    private static Button btn_agecollect_underage16;
    //16~20岁按钮
    private static Button btn_agecollect_underage20;
    //20岁以上按钮
    private static Button btn_agecollect_upage20;
    //16岁以下注意事项
    private static TextView tv_agecheck_exposition_underage16;
    //16~20岁注意事项
    private static TextView tv_agecheck_exposition_underage20;
    //20岁以上注意事项
    private static TextView tv_agecheck_exposition_upage20;
    private static final String TAG = "GaeaGameageGroupCollectDialog";
    /**
     * The back and over-20 handlers here read this listener, and so do both buttons of
     * DalleRioAskUnderAgeDialog. It must be assigned before the user can tap any of them.
     */
    public static IGaeaCallbackListener iGaeaAgeGroupCheckListener;
    /**
     * The under-16, 16–20 and over-20 handlers set this to 1, 2 or 3. It starts at 1 and is put
     * back to 1 each time the dialog is set up.
     */
    public static int ageGroup = 1;

    /**
     * The Dialog is built again whenever the Context changes, and reused for calls with the same
     * Context. The layout is inflated again on every call, so each view field is replaced
     * here.
     */
    private static void initGaeaLoginCenter(Context context) {
        // This clears a choice left from an earlier run. If the dialog is closed by a tap outside,
        // ageGroup stays at 1.
        ageGroup = 1;
        // The owner is compared by identity. A Context that is not an Activity never becomes the
        // owner, so such a Context gets a new Dialog on every call.
        if (ageGroupCollectDialog == null || ageGroupCollectDialog.getOwnerActivity() != context) {
            int dialog_id_style = context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName());
            ageGroupCollectDialog = new Dialog(context, dialog_id_style);
            // No cancel listener is set, so a tap outside closes the dialog without calling
            // iGaeaAgeGroupCheckListener.
            ageGroupCollectDialog.setCanceledOnTouchOutside(true);
            if (context instanceof Activity) {
                ageGroupCollectDialog.setOwnerActivity((Activity) context);
            }
        }
        ageGroupCollectDialog.setCancelable(true);
        // Inflating the layout again creates new views. The handlers attached on earlier calls are
        // dropped, so setListener has to attach them again.
        ageGroupCollectDialog.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_agecollect_dialog"));
        Button button = (Button) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeaback"));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iGaeaAgeGroupCheckListener.onCancel("cancel");
                ageGroupCollectDialog.dismiss();
            }
        });

        // Each option button gets the same selector background. The ids, drawables and strings are
        // looked up by resource name.
        btn_agecollect_underage16 = (Button) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "btn_agecollect_underage16"));
        btn_agecollect_underage16.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_login_selector_comm"));
        btn_agecollect_underage16.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ja_jp_agecollect_btn_underage16")));
        btn_agecollect_upage20 = (Button) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "btn_agecollect_upage20"));
        btn_agecollect_upage20.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_login_selector_comm"));
        btn_agecollect_upage20.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ja_jp_agecollect_btn_upage20")));
        btn_agecollect_underage20 = (Button) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "btn_agecollect_underage20"));
        btn_agecollect_underage20.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_login_selector_comm"));
        btn_agecollect_underage20.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ja_jp_agecollect_btn_underage20")));
        tv_agecheck_exposition_underage16 = (TextView) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_agecheck_exposition_underage16"));
        tv_agecheck_exposition_underage16.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ja_jp_agecollect_tv_underage16")));
        tv_agecheck_exposition_underage20 = (TextView) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_agecheck_exposition_underage20"));
        tv_agecheck_exposition_underage20.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ja_jp_agecollect_tv_underage20")));
        tv_agecheck_exposition_upage20 = (TextView) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_agecheck_exposition_upage20"));
        tv_agecheck_exposition_upage20.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ja_jp_agecollect_tv_upage20")));
        tv_agecollect_title = (TextView) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_agecollect_title"));
        tv_agecollect_title.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ja_jp_agecollect_tv_title")));

        // The specification text scrolls inside its view, so long text stays readable within the
        // fixed dialog height.
        TextView textView = (TextView) ageGroupCollectDialog.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_specification"));
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "ja_jp_agecollect_tv_specification")));
    }

    /**
     * Each handler dismisses this dialog before its next step, so the age dialogs are not stacked
     * on screen.
     */
    private static void setListener() {
        btn_agecollect_underage16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For under 16, the group is recorded, then the confirmation step opens with the
                // stored Context and a null onClickListener.
                ageGroup = 1;
                ageGroupCollectDialog.dismiss();
                DalleRioAskUnderAgeDialog.showAgreementDialog(context, null);
            }
        });
        btn_agecollect_underage20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 16–20 choice takes the same confirmation path as under 16. Only the recorded
                // group differs.
                ageGroup = 2;
                ageGroupCollectDialog.dismiss();
                DalleRioAskUnderAgeDialog.showAgreementDialog(context, null);
            }
        });
        btn_agecollect_upage20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Over 20 ends the flow here with no confirmation step. It reports group 3 through
                // onError rather than onSuccess.
                ageGroup = 3;
                ageGroupCollectDialog.dismiss();
                iGaeaAgeGroupCheckListener.onError(ageGroup, "More than 16 years old");
            }
        });
    }

    /**
     * The Context must be an Activity, because its window manager is read once the dialog is
     * shown.
     */
    public static void showAgreementDialog(Context context, android.view.View.OnClickListener onClickListener) {
        DalleRioAgeCollectDialog.context = context;
        initGaeaLoginCenter(context);
        setListener();
        ageGroupCollectDialog.show();

        // 设置dialog在屏幕中的大小值
        WindowManager wm = ((Activity) context).getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        Window dialogWindow = ageGroupCollectDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The dialog is centred, with its width 80 pixels and its height 100 pixels less than the
        // screen. On a 1080 by 1920 screen it is 1000 by 1820.
        lp.width = screenWidth - 80; // 宽度
        lp.height = screenHeight - 100; // 高度
        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);
    }
}
