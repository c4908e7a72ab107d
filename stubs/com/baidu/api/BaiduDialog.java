/*
 * Stand-in for the Baidu OAuth SDK's sign-in dialog (com.baidu.api.BaiduDialog); the Baidu SDK and
 * its pages are not served. The user types a Baidu account name and grants access (the listener
 * gets the access_token and expires_in), or cancels.
 */
package com.baidu.api;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class BaiduDialog extends Dialog {
    public static final int ID_NAME = 0x0ba1d001, ID_GRANT = 0x0ba1d002, ID_CANCEL = 0x0ba1d003;

    public interface BaiduDialogListener {
        void onComplete(Bundle values);

        void onBaiduException(BaiduException e);

        void onError(BaiduDialogError e);

        void onCancel();
    }

    BaiduDialog(Context context, final Baidu baidu, final BaiduDialogListener listener) {
        super(context);
        setTitle("百度帐号登录");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(context);
        name.setId(ID_NAME);
        name.setHint("百度帐号");
        Button grant = new Button(context);
        grant.setId(ID_GRANT);
        grant.setText("授权");
        Button cancel = new Button(context);
        cancel.setId(ID_CANCEL);
        cancel.setText("取消");
        root.addView(name);
        root.addView(grant);
        root.addView(cancel);
        setContentView(root);
        grant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = name.getText().toString().trim();
                if (user.isEmpty()) {
                    listener.onError(new BaiduDialogError("请输入百度帐号"));
                    return;
                }
                dismiss();
                listener.onComplete(baidu.grant(user));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel();
            }
        });
    }
}
