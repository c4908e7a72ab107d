package com.soltaza.wrapper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HJDialogTest {
    private final List<String> clicks = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private HJDialog show(boolean login) {
        HJDialog dialog = new HJDialog(activity, new HJDialog.OnDialogClickListener() {
            public void negativeButtonClick() { clicks.add("negative"); }
            public void positiveButtonClick() { clicks.add("positive"); }
            public void closeButtonClick() { clicks.add("close"); }
        }, login);
        dialog.show();
        return dialog;
    }

    private View button(HJDialog dialog, String name) {
        return dialog.findViewById(HJGameRhelperUtil.getIdResIDByName(activity, name));
    }

    @Test
    public void exitDialogButtonsDismissThenCallBack() {
        HJDialog dialog = show(false);
        button(dialog, "hj_btn_ok").performClick();
        assertFalse(dialog.isShowing());

        dialog = show(false);
        button(dialog, "hj_btn_cancel").performClick();
        assertFalse(dialog.isShowing());

        dialog = show(false);
        button(dialog, "hj_btn_close").performClick();
        assertFalse(dialog.isShowing());

        dialog = show(false);
        dialog.cancel();
        assertEquals(List.of("positive", "negative", "close"), clicks);
    }

    @Test
    public void loginDialogShowsBothImagesAndKeepsOpen() {
        HJDialog dialog = show(true);
        ViewGroup content = dialog.findViewById(android.R.id.content);
        LinearLayout buttons = (LinearLayout) content.getChildAt(0);
        ImageView qq = (ImageView) buttons.getChildAt(0);
        ImageView wx = (ImageView) buttons.getChildAt(1);
        assertNotNull(((BitmapDrawable) qq.getDrawable()).getBitmap());
        assertNotNull(((BitmapDrawable) wx.getDrawable()).getBitmap());
        qq.performClick();
        wx.performClick();
        assertTrue(dialog.isShowing());
        assertEquals(List.of("positive", "negative"), clicks);
    }
}
