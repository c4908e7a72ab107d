/*
 * Dialog that offers two login choices and reports the pick through a listener with one
 * no-argument callback per choice; creation and view setup run natively, and the theme is looked
 * up by style name when the dialog is built.
 */
package com.soltaza.wrapper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.soltaza.wrapper.util.HJGameRhelperUtil;
import com.nmmedit.protect.NativeUtil;

public class HJYSDKLoginDialog extends Dialog {

    static {
        NativeUtil.classesInit0(730);
    }

    public HJYSDKLoginDialog(Context context, HJYSDKLoginDialogListener onClickListener) {
        super(context, HJGameRhelperUtil.getStyleResIDByName(context, "HJ_AlertDialog"));
        this.context = context;
        this.onClickListener = onClickListener;
    }

    private Context context;
    private HJYSDKLoginDialogListener onClickListener;

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    private native void initViews();

    /**
     * Callbacks take no arguments, so an implementer must capture any context it needs when it is
     * created.
     */
    public interface HJYSDKLoginDialogListener {
        public void weixin();
        public void qq();

    }

    private DisplayMetrics displayMetrics;
}
