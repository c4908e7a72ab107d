/*
 * Shows a dialog in one of two modes chosen by islogin. In login mode it builds a horizontal row
 * of two image buttons in code; otherwise it inflates a layout looked up by name, which holds
 * close, ok and cancel buttons. Button presses go to the OnDialogClickListener given to the
 * constructor. onCreate builds the views, then sizes the window as fractions of the screen based
 * on orientation and mode, and turns off closing on an outside touch.
 */
package com.soltaza.wrapper.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * @desc 退出或登录选择弹窗
 */
public class HJDialog extends Dialog {
    private Context context;
    private DisplayMetrics displayMetrics;

    /**
     * Must be non-null: the click handlers, cancel() and the key listener all call it without a
     * check.
     */
    private OnDialogClickListener onClickListener;
    /**
     * Chooses both the content built in initViews and the size fractions used in onCreate.
     */
    private boolean islogin;

    public interface OnDialogClickListener {
        void negativeButtonClick();

        void positiveButtonClick();

        void closeButtonClick();
    }

    public HJDialog(Context context, OnDialogClickListener onClickListener, boolean islogin) {
        // The theme is resolved by resource name at runtime.
        super(context, HJGameRhelperUtil.getStyleResIDByName(context, "HJ_ExitDialogTheme"));
        this.context = context;
        this.onClickListener = onClickListener;
        this.islogin = islogin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.displayMetrics = context.getResources().getDisplayMetrics();
        initViews();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Taller than wide counts as portrait. Example: a 1080x1920 portrait login dialog becomes
        // 864x1152, while a 1920x1080 landscape exit dialog becomes 960x756.
        if (this.displayMetrics.heightPixels > this.displayMetrics.widthPixels) {
            if (islogin) {
                lp.width = (int) (this.displayMetrics.widthPixels * 0.8);
                lp.height = (int) (this.displayMetrics.heightPixels * 0.6);
            } else {
                lp.width = (int) (this.displayMetrics.widthPixels * 0.8);
                lp.height = (int) (this.displayMetrics.heightPixels * 0.4);
            }
        } else {
            if (islogin) {
                lp.width = (int) (this.displayMetrics.widthPixels * 0.6);
                lp.height = (int) (this.displayMetrics.heightPixels * 0.8);
            } else {
                lp.width = (int) (this.displayMetrics.widthPixels * 0.5);
                lp.height = (int) (this.displayMetrics.heightPixels * 0.7);
            }

        }
        Log.d("HJWrapper", String.format("displayMetrics(%d,%d),lp(%d,%d)", displayMetrics.widthPixels, displayMetrics.heightPixels, lp.width, lp.height));
        dialogWindow.setAttributes(lp);
        // An outside touch does nothing; the dialog closes only through its buttons, the back key
        // or cancel().
        setCanceledOnTouchOutside(false);
    }

    /**
     * 初始化弹窗组件
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (islogin) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout view = new LinearLayout(context);
            view.setLayoutParams(params);
            view.setGravity(Gravity.CENTER);
            view.setOrientation(LinearLayout.HORIZONTAL);
            view.removeAllViews();

            ImageView btnOk = new ImageView(context);
            ImageView btnCancel = new ImageView(context);
            btnOk.setBackgroundColor(Color.TRANSPARENT);
            btnCancel.setBackgroundColor(Color.TRANSPARENT);
            btnOk.setScaleType(ImageView.ScaleType.FIT_CENTER);
            btnCancel.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The "qq" image sits first in the row and reports positiveButtonClick; the "wx" image
            // comes second and reports negativeButtonClick. Neither dismisses the dialog, so the
            // listener must close it if needed.
            btnCancel.setImageBitmap(HJAssetsUtil.getBitmap(context, "wx"));
            btnOk.setImageBitmap(HJAssetsUtil.getBitmap(context, "qq"));

            // Zero width with weight 1 gives each image half of the row's width.
            LinearLayout.LayoutParams paramView = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            view.addView(btnOk, paramView);
            view.addView(btnCancel, paramView);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.positiveButtonClick();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.negativeButtonClick();
                }
            });

            setContentView(view);
        } else {
            View view = inflater.inflate(HJGameRhelperUtil.getLayoutResIDByName(context, "com_hjgame_exit_dialog"), null);
            Button btnClose = (Button) view.findViewById(HJGameRhelperUtil.getIdResIDByName(context, "hj_btn_close"));
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses; dismiss() does not go through cancel(), so the listener is
                    // not told.
                    dismiss();
                }
            });
            Button btnOk = (Button) view.findViewById(HJGameRhelperUtil.getIdResIDByName(context, "hj_btn_ok"));
            Button btnCancel = (Button) view.findViewById(HJGameRhelperUtil.getIdResIDByName(context, "hj_btn_cancel"));
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then notifies, so the listener runs with the dialog already
                    // closing.
                    dismiss();
                    onClickListener.positiveButtonClick();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    onClickListener.negativeButtonClick();
                }
            });

            setContentView(view);
        }
    }


    /**
     * Dialog's default back-key handling calls cancel() when the dialog is cancelable, so the back
     * key also reports closeButtonClick through this override.
     */
    @Override
    public void cancel() {
        super.cancel();
        onClickListener.closeButtonClick();
    }

    /**
     * When set as the dialog's key listener, it acts only on the first back press (repeat count
     * 0), dismissing and reporting close. It returns true for every key, so all key events are
     * consumed, not just back.
     */
    public class DialogOnKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dialog.dismiss();
                onClickListener.closeButtonClick();
            }
            return true;
        }
    }

}
