/*
 * Shows a toast-like popup by adding one shared inflated view, with an optional icon on each side
 * of a message, to the window manager of an Activity context, and removes it after a given
 * duration. makeZKToast records the message, icons and click listener in a fresh instance and
 * inflates the shared view on first use. A show overload then posts that instance to a main-looper
 * Handler, optionally delayed, and the private show method fills the shared views and adds or
 * updates the window. A single dismiss Runnable, rescheduled on every display, removes the view,
 * and the static isShowing flag decides between adding and updating. onDestroy cancels pending
 * work, takes the view off screen and drops the held context, window manager and view, so the next
 * makeZKToast starts over.
 */
package com.dallerio.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.android.DalleRio;

/**
 * Each instance holds the settings for one display, while all instances share the static view,
 * window manager and handler, so only one popup is on screen at a time and a later show reuses it.
 */
public class GaeaZKToast {
    private static final String TAG = "GaeaZKToast";
    private String strMessge;
    private int messageColor;
    private int messageGravity;
    private int startIconRes;
    private int endIconRes;
    private View.OnClickListener mClickListener;
    /**
     * Window offsets in pixels; a value below 0 leaves that offset at 0.
     */
    private int x;
    private int y;
    private int durationMillis;
    /**
     * Window animation style; a value of 0 falls back to Animation_Translucent in show.
     */
    private int animations = android.R.style.Animation_Translucent;

    /**
     * Shared by every instance, created lazily and cleared by onDestroy.
     */
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams windowManagerParams;
    /**
     * One inflated view reused by every toast; the three child views below point into it.
     */
    private static View popToastView;
    private static Context mContext;
    private static GaeaZKToast mZkToast;
    private static LayoutInflater mLayoutInflater;
    /**
     * Single removal task, so cancelling it before each reschedule leaves only the latest deadline
     * pending.
     */
    private static Runnable rDismissToast;
    private static ImageView zktoast_iv_start;
    private static ImageView zktoast_iv_end;
    private static TextView zktoast_tv_message;

    /**
     * These are evaluated once when the class loads, so DalleRio.context must already be set
     * before any member of this class is first touched.
     */
    public final static int ID_zktoast_iv_start = DalleRioRhelperUtil.getIdResIDByName(DalleRio.context, "zktoast_iv_start");
    public final static int ID_zktoast_iv_end = DalleRioRhelperUtil.getIdResIDByName(DalleRio.context, "zktoast_iv_end");
    public final static int ID_zktoast_tv_message = DalleRioRhelperUtil.getIdResIDByName(DalleRio.context, "zktoast_tv_message");

    /**
     * True from the moment the view is added until the dismiss task or onDestroy runs; show uses
     * it to choose between addView and updateViewLayout.
     */
    public static boolean isShowing = false;

    private GaeaZKToast() {

    }

    /**
     * 
     * @param con         context 
     * @param message     弹窗内容
     * @param startIconId 弹窗左侧图标，-1表示不显示
     * @param endIconId   弹窗右侧图标，-1表示不显示
     * @param l           点击事件
     */
    public static GaeaZKToast makeZKToast(Context con, String message,
                                          int startIconId, int endIconId,
                                          View.OnClickListener l) {
        // A new instance on each call, also stored statically so the chaining setters can return
        // it.
        mZkToast = new GaeaZKToast();
        mZkToast.setStrMessge(message);
        mZkToast.setEndIconRes(endIconId);
        mZkToast.setStartIconRes(startIconId);
        mZkToast.setmClickListener(l);
        mZkToast.setMessageColor(Color.BLACK);
        // Top-centred default, but every show overload overwrites it with its own showGravity
        // argument.
        mZkToast.setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

        // Replaced on every call, yet the shared view and window manager stay tied to the context
        // in use when they were first created, until onDestroy.
        mContext = con;

        if (mHandler == null) {
            mHandler = new Handler();
        }

        if (rDismissToast == null) {
            rDismissToast = new Runnable() {

                @Override
                public void run() {
                    // isAttachedToWindow needs API 19, so older releases remove the view without
                    // checking.
                    if (windowManager != null && popToastView != null) {
                        if (Build.VERSION.SDK_INT > 18) {
                            if (popToastView.isAttachedToWindow()) {
                                windowManager.removeView(popToastView);
                            }
                        } else {
                            windowManager.removeView(popToastView);
                        }
                    }
                    isShowing = false;
                }
            };
        }

        // Inflated only once; later toasts overwrite the contents of these same views.
        if (popToastView == null) {
            if (mLayoutInflater == null) {
                mLayoutInflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            popToastView = mLayoutInflater.inflate(DalleRioRhelperUtil
                    .getLayoutResIDByName(mContext, "com_dallerio_zktoast"), null);
            zktoast_iv_start = (ImageView) popToastView.findViewById(DalleRioRhelperUtil
                    .getIdResIDByName(mContext, "zktoast_iv_start"));
            zktoast_iv_end = (ImageView) popToastView.findViewById(DalleRioRhelperUtil
                    .getIdResIDByName(mContext, "zktoast_iv_end"));
            zktoast_tv_message = (TextView) popToastView.findViewById(DalleRioRhelperUtil
                    .getIdResIDByName(mContext, "zktoast_tv_message"));
        }

        return mZkToast;
    }

    public static GaeaZKToast makeZKToast(Context con, String msg) {
        return GaeaZKToast.makeZKToast(con, msg, -1, -1, null);
    }

    /**
     * Passes gravity 0, which centres the popup, and offsets of -1, which keep x and y at 0.
     */
    public void show(int durationMillis) {
        show(durationMillis, 0, 0, -1, -1);
    }

    public void show(int durationMillis, int showGravity) {
        show(durationMillis, 0, showGravity, -1, -1);
    }

    public void showDelayed(int durationMillis, int delayMillis) {
        show(durationMillis, delayMillis, 0, -1, -1);
    }

    public void showDelayed(int durationMillis, int delayMillis, int showGravity) {
        show(durationMillis, delayMillis, showGravity, -1, -1);
    }

    public void showDelayed(int durationMillis, int delayMillis, int showGravity, int x, int y) {
        show(durationMillis, delayMillis, showGravity, x, y);
    }

    /**
     * The message carries this instance, so the real display runs later on the main thread even
     * when called from another thread. Example: show(2000, 500, 0, -1, -1) shows the popup centred
     * after 500 ms and removes it about 2000 ms after that.
     */
    public void show(int durationMillis, int delayMillis, int showGravity, int x, int y) {
        this.messageGravity = showGravity;
        this.durationMillis = durationMillis;
        this.x = x;
        this.y = y;
        Message msg = Message.obtain();
        msg.obj = this;
        mHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Bound to the main looper, so handleMessage and the dismiss task run on the UI thread
     * whatever thread calls show.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            GaeaZKToast toastMessage = (GaeaZKToast) msg.obj;
            toastMessage.show();
        }
    };

    private void show() {

        // A resource of 0 hides the icon; any other value is set as its image.
        if (startIconRes == 0) {
            zktoast_iv_start.setVisibility(View.GONE);
        } else {
            // the view is shared, so it may still be hidden from an earlier toast
            zktoast_iv_start.setVisibility(View.VISIBLE);
            zktoast_iv_start.setImageResource(startIconRes);
        }

        if (endIconRes == 0) {
            zktoast_iv_end.setVisibility(View.GONE);
        } else {
            zktoast_iv_end.setVisibility(View.VISIBLE);
            zktoast_iv_end.setImageResource(endIconRes);
        }

        // Color 0 is fully transparent, so it is treated as unset and black is used.
        if (messageColor != 0) {
            zktoast_tv_message.setTextColor(messageColor);
        } else {
            zktoast_tv_message.setTextColor(Color.BLACK);
        }

        zktoast_tv_message.setText(strMessge);
        // The same listener goes on all three views and replaces any listener left by an earlier
        // toast.
        zktoast_iv_start.setOnClickListener(mClickListener);
        zktoast_iv_end.setOnClickListener(mClickListener);
        zktoast_tv_message.setOnClickListener(mClickListener);

        if (windowManager == null) {
            windowManager = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
        }

        // Fresh parameters on every display; FLAG_NOT_FOCUSABLE keeps key input with the Activity
        // and FLAG_NOT_TOUCH_MODAL lets touches outside the popup reach the windows behind it.
        windowManagerParams = new WindowManager.LayoutParams();
        windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        windowManagerParams.format = PixelFormat.RGBA_8888;
        windowManagerParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManagerParams.gravity = Gravity.CENTER;

        if (messageGravity != 0) {
            windowManagerParams.gravity = messageGravity;
        }

        // Only non-negative offsets are applied; for example x = 40 and y = -1 shifts the popup 40
        // px from its gravity position horizontally and leaves y at 0.
        if (x > -1) {
            windowManagerParams.x = x;
        }

        if (y > -1) {
            windowManagerParams.y = y;
        }

        // setClipToOutline exists from API 21; this branch runs from API 22.
        if (Build.VERSION.SDK_INT > 21) {
            Log.i(TAG, "mView.getClipToOutline() ========== " + popToastView.getClipToOutline());
            popToastView.setClipToOutline(false);
        }

        windowManagerParams.windowAnimations = android.R.style.Animation_Translucent;
        if (animations != 0) {
            windowManagerParams.windowAnimations = animations;
        }

        // mContext must be an Activity here, or the cast throws ClassCastException. A popup not
        // yet showing is added; while one is showing, or when the Activity is finishing, the
        // existing view is updated instead.
        if (!isShowing && !((Activity) mContext).isFinishing()) {
            if (Build.VERSION.SDK_INT > 18) {
                if (!popToastView.isAttachedToWindow()) {
                    windowManager.addView(popToastView, windowManagerParams);
                }
            } else {
                windowManager.addView(popToastView, windowManagerParams);
            }
            // Restarting the single timer gives each display its full duration: a 2000 ms toast
            // followed 500 ms later by a 3000 ms one stays up until 3500 ms after the first.
            mHandler.removeCallbacks(rDismissToast);
            mHandler.postDelayed(rDismissToast, durationMillis);
            isShowing = true;
        } else {
            // If the update throws, the error is printed and isShowing and the pending timer stay
            // as they were.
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

    /**
     * Returns the instance last made by makeZKToast, so chaining directly on makeZKToast's result
     * keeps configuring the same toast.
     */
    public GaeaZKToast setImageStart(int resId) {
        startIconRes = resId;
        return mZkToast;
    }

    public GaeaZKToast setImagenEnd(int resId) {
        endIconRes = resId;
        return mZkToast;
    }

    public GaeaZKToast setTextColor(int color) {
        this.messageColor = color;
        return mZkToast;
    }

    /**
     * Lasts only until the next show call, since every show overload writes its own gravity
     * argument here.
     */
    public GaeaZKToast setShowGravity(int gravity) {
        this.messageGravity = gravity;
        return mZkToast;
    }

    public GaeaZKToast setShowAnimations(int animations) {
        this.animations = animations;
        return mZkToast;
    }

    public static void onDestroy() {
        DalleRioLogUtil.i(TAG, "onDestroy");
        // Cancels every pending delayed show and dismiss, since all of them share mHandler.
        mHandler.removeCallbacksAndMessages(null);
        // removeViewImmediate takes the view off synchronously instead of on a later frame.
        if (isShowing) {
            if (windowManager != null) {
                if (Build.VERSION.SDK_INT > 18) {
                    if (popToastView.isAttachedToWindow()) {
                        windowManager.removeViewImmediate(popToastView);
                    }
                } else {
                    windowManager.removeViewImmediate(popToastView);
                }
            }
            isShowing = false;
        }

        // Only context-bound objects are dropped: the next makeZKToast reinflates the view and the
        // next show fetches a new WindowManager, while mHandler and rDismissToast are kept.
        mContext = null;
        windowManager = null;
        popToastView = null;
        mLayoutInflater = null;
        windowManagerParams = null;
    }

    public String getStrMessge() {
        return strMessge;
    }

    public void setStrMessge(String strMessge) {
        this.strMessge = strMessge;
    }

    public int getMessageColor() {
        return messageColor;
    }

    public void setMessageColor(int messageColor) {
        this.messageColor = messageColor;
    }

    public int getMessageGravity() {
        return messageGravity;
    }

    public void setMessageGravity(int messageGravity) {
        this.messageGravity = messageGravity;
    }

    public int getStartIconRes() {
        return startIconRes;
    }

    public void setStartIconRes(int startIconRes) {
        this.startIconRes = startIconRes;
    }

    public int getEndIconRes() {
        return endIconRes;
    }

    public void setEndIconRes(int endIconRes) {
        this.endIconRes = endIconRes;
    }

    public View.OnClickListener getmClickListener() {
        return mClickListener;
    }

    public void setmClickListener(View.OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getDurationMillis() {
        return durationMillis;
    }

    public void setDurationMillis(int durationMillis) {
        this.durationMillis = durationMillis;
    }
}
