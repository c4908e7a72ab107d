/*
 * Shows one custom popup message as a window added through the Activity's WindowManager, with an
 * optional start icon, a circular countdown ring, text color, position offsets and a click
 * listener. The factory creates a new instance and inflates one shared view, whose child views are
 * kept in static fields. The public show overloads store the duration and position, then post a
 * Message to a main-looper handler; that handler calls the package-private show(), which fills the
 * views, adds or updates the window and schedules a runnable that removes it. The current
 * instance, the view, the window manager and the showing flag are all static, so only one toast is
 * on screen at a time and the latest factory call owns them. onDestroy() releases these references
 * when the Activity goes away.
 */
package com.welbetec.dallerio.base.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.DalleRioUtil;
import com.welbetec.dallerio.lib.log.GaeaLog;

/**
 * @desc: toast
 */
public class DalleRioZKGaeaToast {

    private static final String TAG = "DalleRioZKToast";

    /**
     * Window animation style used by show() when nonzero; setShowAnimations(0) falls back to this
     * same default.
     */
    private int animations = android.R.style.Animation_Translucent;
    private static Context mContext;
    /**
     * Countdown length in ms; when above 0, show() shows the progress ring timed to this value,
     * otherwise the ring is GONE.
     */
    private int countdownProgressTime = 0;
    private int durationMillis;
    private int endIconRes;
    /**
     * Bound to the main looper, so show messages and the dismiss runnable run on the UI thread
     * whichever thread calls show(...).
     */
    private static Handler mHandler = new DalleRioZKToastHandler(Looper.getMainLooper());
    private static LayoutInflater mLayoutInflater;
    private int messageColor;
    private int messageGravity;
    static View popToastView;
    /**
     * Built once and shared by all instances; it reads the static view and window manager when it
     * runs, so it removes whatever view is current.
     */
    private static Runnable rDismissToast;
    private int startIconRes;
    private String strMessge;

    private View.OnClickListener mClickListener;

    /**
     * Latest instance from the factory; the chaining setters return this field, not the receiver.
     */
    private static DalleRioZKGaeaToast mZkToast;
    static WindowManager windowManager;
    private static WindowManager.LayoutParams windowManagerParams = null;
    /**
     * Window offsets; a negative value leaves the LayoutParams default of 0.
     */
    private int x, y;
    /**
     * True from a successful show() until the dismiss runnable or onDestroy() runs.
     */
    public static boolean isShowing = false;

    private static DalleRioZKCircleTextProgressbar zktoast_tv_start;
    private static ImageView zktoast_iv_start;
    private static TextView zktoast_tv_message;
    private DalleRioZKGaeaToast() {
    }

    /**
     * Passes -1 for both icon resources and no click listener.
     */
    public static DalleRioZKGaeaToast makeZKToast(Context context, String message) {
        return makeZKToast(context, message, -1, -1, null);
    }

    public static DalleRioZKGaeaToast makeZKToast(Context context, String message, int startIconRes, int endIconRes,
                                               View.OnClickListener clickListener) {
        // Each call replaces the static instance, so chained setters on an older instance now
        // return the new one.
        mZkToast = new DalleRioZKGaeaToast();
        mZkToast.setStrMessge(message);
        mZkToast.setEndIconRes(endIconRes);
        mZkToast.setStartIconRes(startIconRes);
        mZkToast.setmClickListener(clickListener);
        // 设置默认字体颜色
        mZkToast.setMessageColor(Color.BLACK);
        // 设置默认弹出显示位置
        mZkToast.setMessageGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Kept statically and later cast to Activity in show(), so this must be an Activity
        // context. Unless a toast is showing, a new context first drops the view, window manager
        // and inflater of the old one. This may run off the main thread, so no view is touched.
        if (mContext != null && mContext != context && !isShowing) {
            popToastView = null;
            windowManager = null;
            mLayoutInflater = null;
        }
        mContext = context;
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Only the first factory call creates the runnable; later calls reuse it.
        if (rDismissToast == null) {
            rDismissToast = new Runnable() {
                @Override
                public void run() {
                    if (windowManager != null && popToastView != null) {
                        // isAttachedToWindow() exists only from API 19, so on API 18 and below
                        // removal is attempted without the check.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2 || popToastView.isAttachedToWindow()) {
                            windowManager.removeView(popToastView);
                        }
                    }
                    isShowing = false;
                }
            };
        }
        // The view and its children are inflated once and reused by every later toast of the
        // same context until onDestroy() clears popToastView.
        if (popToastView == null) {
            if (mLayoutInflater == null) {
                mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            //inflate toast变量
            popToastView = mLayoutInflater.inflate(DalleRioRhelperUtil.getLayoutResIDByName(mContext, "com_dallerio_zkgaeatoast"), null);

            //zkToast
            zktoast_tv_start = (DalleRioZKCircleTextProgressbar)popToastView.findViewById(DalleRioRhelperUtil.getIdResIDByName(mContext,"zktoast_tv_start"));
            zktoast_iv_start = (ImageView)popToastView.findViewById(DalleRioRhelperUtil.getIdResIDByName(mContext,"zktoast_iv_start"));
            zktoast_tv_message = (TextView)popToastView.findViewById(DalleRioRhelperUtil.getIdResIDByName(mContext,"zktoast_tv_message"));
        }
        // Callers configure the returned toast and then call one of the show overloads.
        return mZkToast;
    }

    /**
     * Drops the static view, window manager and context so they do not outlive the Activity. The
     * handler and dismiss runnable are kept; shows and dismisses still queued are removed.
     */
    public static void onDestroy() {
        GaeaLog.i(TAG, "onDestroy");
        // Show messages from Message.obtain() and runnables from postDelayed() both carry what 0,
        // so this one call clears both kinds.
        mHandler.removeMessages(0);
        if (isShowing) {
            if (windowManager != null) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2
                        || popToastView.isAttachedToWindow()) {
                    // Removes the window synchronously, unlike removeView() in the dismiss
                    // runnable, so it is gone before the Activity is torn down.
                    windowManager.removeViewImmediate(popToastView);
                }
            }
            isShowing = false;
        }
        // With the view cleared, the next factory call inflates a new one for the new context.
        popToastView = null;
        windowManager = null;
        mContext = null;
        mLayoutInflater = null;
        windowManagerParams = null;
    }

    /**
     * Reached only through DalleRioZKToastHandler, so it runs on the main thread.
     */
    final void show() {
        // The view is reused, so the ring is set up again on each show and hidden with GONE when
        // no countdown is wanted.
        if (countdownProgressTime > 0) {//初始化progressbar的背景 
            zktoast_tv_start.setVisibility(View.VISIBLE);
            zktoast_tv_start.setOutLineColor(android.graphics.Color.parseColor("#4022a7f0"));
            zktoast_tv_start.setInCircleColor(0x00000000);
            zktoast_tv_start.setProgressColors(new int[]{android.graphics.Color.parseColor("#29aaef"), Color.parseColor("#23c0b9")});
            zktoast_tv_start.setOutLineWidth(DalleRioUtil.dip2px(mContext,1));
            zktoast_tv_start.setProgressLineWidth(DalleRioUtil.dip2px(mContext,3));
            zktoast_tv_start.setProgressType(DalleRioZKCircleTextProgressbar.ProgressType.COUNT);// 设置倒计时风格
            zktoast_tv_start.setTimeMillis(countdownProgressTime);
        } else {
            zktoast_tv_start.setVisibility(View.GONE);
        }

        // 0 hides the icon; any other value is passed on as a drawable resource id.
        if(startIconRes == 0){
            zktoast_iv_start.setVisibility(View.GONE);
        }else{
            zktoast_iv_start.setVisibility(View.VISIBLE);
            zktoast_iv_start.setImageResource(startIconRes);
        }

        // A color of 0 falls back to black, so 0 cannot select a fully transparent color.
        if(messageColor != 0){
            zktoast_tv_message.setTextColor(messageColor);
        }else{
            zktoast_tv_message.setTextColor(Color.BLACK);
        }

        zktoast_tv_message.setText(strMessge);

        // Set on every show because the views are shared; a null listener replaces the previous
        // toast's listener.
        zktoast_tv_start.setOnClickListener(mClickListener);
        zktoast_tv_message.setOnClickListener(mClickListener);

        // Cached until onDestroy() or a change of context clears it.
        if (windowManager == null) {
            windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        }
        // Rebuilt on every show, so offsets and gravity from an earlier toast do not carry over.
        windowManagerParams = new WindowManager.LayoutParams();
        windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        windowManagerParams.format = PixelFormat.RGBA_8888;
        // NOT_TOUCH_MODAL lets touches outside the window reach the Activity, and NOT_FOCUSABLE
        // leaves focus and the keyboard with it.
        windowManagerParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//支持屏幕外事件
        windowManagerParams.width = DalleRioUtil.dip2px(DalleRio.CONTEXT, 250);
        windowManagerParams.height = DalleRioUtil.dip2px(DalleRio.CONTEXT, 43);
        // Center applies when messageGravity is 0, which is the case for show(int) and
        // showDelayed(int, int).
        windowManagerParams.gravity = Gravity.CENTER;//从中心
        if (messageGravity != 0) {
            windowManagerParams.gravity = messageGravity;
        }
        // The short overloads pass -1 here, so no offset is applied from the gravity edge.
        if (x > -1) {
            windowManagerParams.x = x;
        }
        if (y > -1) {
            windowManagerParams.y = y;
        }
        // The condition is above LOLLIPOP, so this runs from API 22 up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            GaeaLog.i(TAG,"mView.getClipToOutline() ========== " + popToastView.getClipToOutline());
            popToastView.setClipToOutline(false);
        }
        windowManagerParams.windowAnimations = android.R.style.Animation_Translucent;
        if(animations != 0){
            windowManagerParams.windowAnimations = animations;
        }

        // Adds the window only when none is showing and the Activity is alive; the cast needs an
        // Activity context.
        if (!isShowing && !((Activity) mContext).isFinishing()) {
            // Adding a view that is already attached throws, so the add is skipped in that case.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2
                    || !popToastView.isAttachedToWindow()) {
                windowManager.addView(popToastView, windowManagerParams);
            }
            zktoast_tv_start.start();
            // Dropping the pending dismiss makes the full duration count from now; for example, a
            // 3000 ms toast shown again at 2000 ms with 3000 ms stays until 5000 ms.
            mHandler.removeCallbacks(rDismissToast);
            mHandler.postDelayed(rDismissToast, durationMillis);
            isShowing = true;
        }else{
            // Reached when a toast is already showing: the same view is moved in place and its
            // timer restarts. If the Activity is finishing and nothing is attached,
            // updateViewLayout throws and the catch leaves the toast unshown.
            try {
                windowManager.updateViewLayout(popToastView, windowManagerParams);
                zktoast_tv_start.start();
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

    /**
     * Chaining setters set the field on this instance but return the latest factory instance.
     */
    public DalleRioZKGaeaToast setCountdownProgress(int countdownProgressTime) {
        this.countdownProgressTime = countdownProgressTime;
        return mZkToast;
    }

    public void setDurationMillis(int durationMillis) {
        this.durationMillis = durationMillis;
    }

    public void setEndIconRes(int endIconRes) {
        this.endIconRes = endIconRes;
    }

    public DalleRioZKGaeaToast setImageStart(int imageRes) {
        this.startIconRes = imageRes;
        return mZkToast;
    }

    public void setMessageColor(@ColorInt int messageColor) {
        this.messageColor = messageColor;
    }

    public void setMessageGravity(int messageGravity) {
        this.messageGravity = messageGravity;
    }

    /**
     * Passing 0 makes show() keep the default translucent animation.
     */
    public DalleRioZKGaeaToast setShowAnimations(int resAnimations) {
        animations = resAnimations;
        return mZkToast ;
    }

    /**
     * The show overloads overwrite messageGravity, so this only counts if show() runs without
     * them.
     */
    public DalleRioZKGaeaToast setShowGravity(int messageGravity) {
        this.messageGravity = messageGravity;
        return mZkToast;
    }

    public void setStartIconRes(int startIconRes) {
        this.startIconRes = startIconRes;
    }

    public void setStrMessge(String strMessge) {
        this.strMessge = strMessge;
    }

    public DalleRioZKGaeaToast setTextColor(@ColorInt int textColor) {
        this.messageColor = textColor;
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

    /**
     * @param durationMillis 显示多久（ms）
     */
    public void show(int durationMillis) {
        // No delay, gravity 0 (centered) and -1 offsets, so no offset is applied.
        show(durationMillis, 0, 0, -1, -1);
    }

    /**
     * @param durationMillis 显示多久（ms）
     * @param showGravity    显示位置
     */
    public void show(int durationMillis, int showGravity) {
        // No delay and no offsets; showGravity 0 means centered.
        show(durationMillis, 0, showGravity, -1, -1);
    }

    public void show(int durationMillis, int delayMillis, int showGravity, int x, int y) {
        // Each overload writes its gravity here, replacing the factory's TOP | CENTER_HORIZONTAL
        // default and any setter value.
        messageGravity = showGravity;
        this.durationMillis = durationMillis;
        this.x = x;
        this.y = y;
        Message message = Message.obtain();
        message.obj = this;
        // The message has what 0, which onDestroy() clears; after delayMillis the handler calls
        // show() on the main thread.
        mHandler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * @param durationMillis 显示多久（ms）
     * @param delayMillis    等多久后显示
     */
    public void showDelayed(int durationMillis, int delayMillis) {
        // Gravity 0 gives a centered toast; -1 offsets leave x and y at 0.
        show(durationMillis, delayMillis, 0, -1, -1);
    }

    /**
     * @param durationMillis 显示多久（ms）
     * @param delayMillis    等多久后显示
     * @param showGravity    显示位置
     */
    public void showDelayed(int durationMillis, int delayMillis, int showGravity) {
        show(durationMillis, delayMillis, showGravity, -1, -1);
    }

    /**
     * @param durationMillis 显示多久（ms）
     * @param delayMillis    等多久后显示
     * @param showGravity    显示位置
     * @param offsetX        位移偏移量x
     * @param offsetY        位移偏移量y
     */
    public void showDelayed(int durationMillis, int delayMillis, int showGravity, int offsetX,
                            int offsetY) {
        show(durationMillis, delayMillis, showGravity, offsetX, offsetY);
    }
}
