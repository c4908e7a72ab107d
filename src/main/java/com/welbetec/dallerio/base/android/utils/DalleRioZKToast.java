/*
 * Shows a short custom message popup, with optional start and end icons and a tap listener, by
 * adding one shared inflated view straight to the WindowManager and removing it after a set time.
 * makeZKToast creates a new settings object, stores the context in a static field and inflates the
 * shared view once. A show overload stores the timing and position and posts this object to a
 * main-looper Handler, whose handleMessage runs show() to bind the settings into the shared views
 * and then add or update the window. A pending dismiss Runnable removes the view, and onDestroy
 * cancels everything and clears the shared state, so makeZKToast must run again before the next
 * show.
 */
package com.welbetec.dallerio.base.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.lib.log.GaeaLog;

public class DalleRioZKToast {

    private static final String TAG = "DalleRioZKToast";

    /**
     * Fetched on the first show() and kept until onDestroy clears it.
     */
    static WindowManager windowManager;

    /**
     * One view, inflated once and shared by every toast instance, so a new toast replaces the
     * content of the one on screen instead of stacking.
     */
    static View popToastView;

    private static LayoutInflater mLayoutInflater;

    private static WindowManager.LayoutParams windowManagerParams;

    /**
     * Context from the latest makeZKToast call; show() casts it to Activity, so it must be an
     * Activity.
     */
    private static Context mContext;

    /**
     * Instance from the latest makeZKToast call; the fluent setters return this field rather than
     * the receiver.
     */
    private static DalleRioZKToast mZkToast;


    private String strMessge;

    private int animations = android.R.style.Animation_Translucent;

    private int x;

    private int y;

    private int startIconRes, endIconRes, messageColor, messageGravity;

    /**
     * Resolved once, when the class loads, through DalleRio.CONTEXT, so that context must be set
     * before this class is first used.
     */
    public static final int ID_zktoast_iv_start = DalleRioRhelperUtil.getIdResIDByName(DalleRio.CONTEXT,
            "zktoast_iv_start");

    private static ImageView zktoast_iv_start;

    public static final int ID_zktoast_iv_end = DalleRioRhelperUtil.getIdResIDByName(DalleRio.CONTEXT,
            "zktoast_iv_end");

    private static ImageView zktoast_iv_end;

    public static final int ID_zktoast_tv_message = DalleRioRhelperUtil.getIdResIDByName(DalleRio.CONTEXT,
            "zktoast_tv_message");

    private static TextView zktoast_tv_message;

    private static Runnable rDismissToast;

    /**
     * True from the moment the view is added or updated until the dismiss Runnable or onDestroy
     * runs.
     */
    public static boolean isShowing = false;

    private int durationMillis;

    private View.OnClickListener mClickListener;

    private DalleRioZKToast() {
    }

    /**
     * Bound to the main looper, so show() and every window change run on the UI thread whatever
     * thread posted the message.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // obj is the toast that the five-argument show(...) posted, with its duration, gravity
            // and offsets already stored.
            DalleRioZKToast toast = (DalleRioZKToast) msg.obj;
            toast.show();
        }
    };

    /**
     * 将弹出框销毁
     */
    public static void onDestroy() {
        GaeaLog.i(TAG, "onDestroy");
        // A null token drops both pending show messages and the pending dismiss Runnable.
        mHandler.removeCallbacksAndMessages(null);
        if (isShowing) {
            // isAttachedToWindow exists only from SDK 19, so on older versions the view is assumed
            // attached.
            if (null != windowManager && (Build.VERSION.SDK_INT > 18 ? popToastView.isAttachedToWindow() : true)) {
                windowManager.removeViewImmediate(popToastView);
            }
            isShowing = false;
        }
        // After this the shared view is null, and the next makeZKToast inflates a fresh one.
        mContext = null;
        windowManager = null;
        popToastView = null;
        mLayoutInflater = null;
        windowManagerParams = null;
    }

    public static DalleRioZKToast makeZKToast(Context mContext, String strMessge) {
        return makeZKToast(mContext, strMessge, -1, -1, null);
    }

    public static DalleRioZKToast makeZKToast(Context mContext, String strMessge, int startIconRes, int endIconRes,
            View.OnClickListener aListener) {
        // Every call makes a new settings object; only the view and its child widgets are reused.
        mZkToast = new DalleRioZKToast();

        mZkToast.setStrMessge(strMessge);
        mZkToast.setEndIconRes(endIconRes);
        mZkToast.setStartIconRes(startIconRes);
        mZkToast.setmClickListener(aListener);
        mZkToast.setMessageColor(Color.BLACK);
        mZkToast.setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        DalleRioZKToast.mContext = mContext;
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Created once; it reads the static fields when it runs, so it always removes whichever
        // shared view is current at that moment.
        if (null == rDismissToast) {
            rDismissToast = new Runnable() {
                @Override
                public void run() {
                    if (null != windowManager && null != popToastView && (Build.VERSION.SDK_INT > 18 ?
                            popToastView.isAttachedToWindow() :
                            true)) {
                        windowManager.removeView(popToastView);
                    }
                    isShowing = false;
                }
            };
        }

        if (popToastView == null) {
            if (mLayoutInflater == null) {
                mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // 窗口布局
            popToastView = mLayoutInflater
                    .inflate(DalleRioRhelperUtil.getLayoutResIDByName(mContext, "com_dallerio_zktoast"), null);
            zktoast_iv_start = (ImageView) popToastView.findViewById(
                    DalleRioRhelperUtil.getIdResIDByName(mContext, "zktoast_iv_start"));
            zktoast_iv_end = (ImageView) popToastView.findViewById(
                    DalleRioRhelperUtil.getIdResIDByName(mContext, "zktoast_iv_end"));
            zktoast_tv_message = (TextView) popToastView.findViewById(
                    DalleRioRhelperUtil.getIdResIDByName(mContext, "zktoast_tv_message"));
        }
        return mZkToast;
    }

    final void show() {
        // Zero hides the icon; any other value is used as a drawable resource id.
        if (startIconRes == 0) {
            zktoast_iv_start.setVisibility(View.GONE);

        } else {
            zktoast_iv_start.setVisibility(View.VISIBLE);
            zktoast_iv_start.setImageResource(startIconRes);
        }
        if (endIconRes == 0) {
            zktoast_iv_end.setVisibility(View.GONE);

        } else {
            zktoast_iv_end.setVisibility(View.VISIBLE);
            zktoast_iv_end.setImageResource(endIconRes);
        }

        // A color of 0, which is fully transparent, falls back to black, so a transparent message
        // color cannot be set this way.
        if (messageColor == 0) {
            zktoast_tv_message.setTextColor(Color.BLACK);

        } else {
            zktoast_tv_message.setTextColor(messageColor);
        }

        zktoast_tv_message.setText(strMessge);
        zktoast_iv_start.setOnClickListener(mClickListener);
        zktoast_iv_end.setOnClickListener(mClickListener);
        zktoast_tv_message.setOnClickListener(mClickListener);
        if (windowManager == null) {
            windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }

        windowManagerParams = new LayoutParams();

        // An application-type window must be tied to an activity's window, so the stored context
        // has to be a live Activity.
        windowManagerParams.type = LayoutParams.TYPE_APPLICATION;
        windowManagerParams.format = 1;
        // NOT_FOCUSABLE keeps key input with the activity, and NOT_TOUCH_MODAL lets touches
        // outside the popup reach the windows behind it.
        windowManagerParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams
                .FLAG_FULLSCREEN;
        windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManagerParams.gravity = Gravity.CENTER;
        // The plain show(int) overload passes 0, which replaces the CENTER_HORIZONTAL|TOP gravity
        // set in makeZKToast, so that toast appears centred.
        if (messageGravity != 0) {
            windowManagerParams.gravity = messageGravity;
        }
        // Overloads pass -1 to mean no offset; for example show(2000) leaves x and y at 0.
        if (x > -1) {
            windowManagerParams.x = x;
        }
        if (y > -1) {
            windowManagerParams.y = y;
        }
        if (Build.VERSION.SDK_INT > 21) {
            GaeaLog.i(TAG, "mView.getClipToOutline() ========== " + popToastView.getClipToOutline());
            popToastView.setClipToOutline(false);
        }

        windowManagerParams.windowAnimations = android.R.style.Animation_Translucent;
        if (animations != 0) {
            windowManagerParams.windowAnimations = animations;
        }
        // First display: add the view, but only if it is not already attached. While a toast is
        // showing, or if the activity is finishing, the branch below updates the existing layout
        // instead.
        if (!isShowing && !((Activity) mContext).isFinishing()) {
            if (Build.VERSION.SDK_INT > 18 ? !popToastView.isAttachedToWindow() : true) {
                windowManager.addView(popToastView, windowManagerParams);
            }
            // Removing before posting keeps a single pending dismiss, so each show restarts the
            // timer; for example show(3000) and then another show(3000) one second later hide the
            // view four seconds after the first call.
            mHandler.removeCallbacks(rDismissToast);
            mHandler.postDelayed(rDismissToast, durationMillis);
            isShowing = true;

        } else {
            // Exceptions, for example from a view that is not attached to the window, are printed
            // and swallowed, and isShowing is then left unchanged.
            try {
                windowManager.updateViewLayout(popToastView, windowManagerParams);
                mHandler.removeCallbacks(rDismissToast);
                mHandler.postDelayed(rDismissToast, durationMillis);
                isShowing = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public int getDurationMillis() {
        return durationMillis;
    }

    public int getEndIconRes() {
        return endIconRes;
    }

    public int getMessageColor() {
        return messageColor;
    }

    public int getMessageGravity() {
        return messageGravity;
    }

    public int getStartIconRes() {
        return startIconRes;
    }

    public String getStrMessge() {
        return strMessge;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public View.OnClickListener getmClickListener() {
        return mClickListener;
    }

    public void setDurationMillis(int durationMillis) {
        this.durationMillis = durationMillis;
    }

    public void setEndIconRes(int endIconRes) {
        this.endIconRes = endIconRes;
    }

    /**
     * Fluent setters return the toast made by the latest makeZKToast call, which is the receiver
     * whenever they are chained straight onto that call.
     */
    public DalleRioZKToast setImageStart(int iconRes) {
        startIconRes = iconRes;
        return mZkToast;
    }

    public DalleRioZKToast setImagenEnd(int iconRes) {
        endIconRes = iconRes;
        return mZkToast;
    }

    public void setMessageColor(int messageColor) {
        this.messageColor = messageColor;
    }

    public void setMessageGravity(int messageGravity) {
        this.messageGravity = messageGravity;
    }

    public DalleRioZKToast setShowAnimations(int showAnimations) {
        animations = showAnimations;
        // 显示动画
        return mZkToast;
    }

    public DalleRioZKToast setShowGravity(int gravity) {
        messageGravity = gravity;
        return mZkToast;
    }

    public void setStartIconRes(int startIconRes) {
        this.startIconRes = startIconRes;
    }

    public void setStrMessge(String strMessge) {
        this.strMessge = strMessge;
    }

    public DalleRioZKToast setTextColor(int textColor) {
        messageColor = textColor;
        return mZkToast;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setmClickListener(View.OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public void show(int durationMillis) {
        show(durationMillis, 0, 0, -1, -1);
    }

    public void show(int durationMillis, int messageGravity) {
        show(durationMillis, 0, messageGravity, -1, -1);
    }

    /**
     * Only stores the values and queues the message; the window work runs later in show(), after
     * delayMillis on the main looper.
     */
    public void show(int durationMillis, int delayMillis, int gravity, int x, int y) {
        messageGravity = gravity;
        this.durationMillis = durationMillis;
        this.x = x;
        this.y = y;
        Message message = Message.obtain();
        message.obj = this;
        mHandler.sendMessageDelayed(message, delayMillis);
    }

    public void showDelayed(int durationMillis, int delayMillis) {
        show(durationMillis, delayMillis, 0, -1, -1);
    }

    public void showDelayed(int durationMillis, int delayMillis, int messageGravity) {
        show(durationMillis, delayMillis, messageGravity, -1, -1);
    }

    public void showDelayed(int durationMillis, int delayMillis, int messageGravity, int x, int y) {
        show(durationMillis, delayMillis, messageGravity, x, y);
    }

}
