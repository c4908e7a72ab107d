/*
 * Shows a small custom message popup, with an optional icon and countdown ring, by adding one
 * inflated view straight to the window manager. makeZKToast builds a new settings object,
 * remembers it as the current one, and inflates the shared view and its children once per context.
 * The show variants store timing and position and post the object to a main-looper handler, whose
 * handleMessage applies the settings and then adds the view or updates its layout. One shared
 * runnable removes the view when the duration ends. onDestroy cancels pending work, removes the
 * view and clears the static references, so the next call inflates afresh.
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
import android.support.annotation.ColorInt;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;

public class GaeaZKGaeaToast {

    /**
     * These are child views of the shared popup, found once per inflation and overwritten by
     * whichever toast shows next.
     */
    private static ZKCircleTextProgressbar zktoast_tv_start;
    private static ImageView zktoast_iv_start;
    /**
     * Resolved when the class first loads, so DalleRio.context must already be set by then.
     */
    public static final int ID_zktoast_iv_start = DalleRioRhelperUtil.getIdResIDByName(DalleRio.context, "zktoast_iv_start");

    private static TextView zktoast_tv_message;
    public static final int ID_zktoast_tv_message = DalleRioRhelperUtil.getIdResIDByName(DalleRio.context, "zktoast_tv_message");

    private static LayoutInflater mLayoutInflater;

    private static final String TAG = "GaeaZKToast";

    //倒计进度时间毫秒
    private int countdownProgressTime = 0;
    //开始按钮图片
    private int startIconRes;
    //结束按钮图片
    private int endIconRes;
    //信息文本
    private String strMessge;
    //弹框显示方向
    private int messageGravity;
    //文本颜色
    private int messageColor;
    //信息显示毫秒
    private int durationMillis;
    //窗口x轴偏移
    private int x;
    //窗口y轴偏移
    private int y;
    // 弹框是否正在显示
    public static boolean isShowing = false;

    //弹框点击事件
    private View.OnClickListener mClickListener;
    /**
     * Holds the context of the latest makeZKToast call; show() casts it to Activity, so it must be
     * one.
     */
    private static Context mContext;

    /**
     * Fetched lazily in show() from mContext, and cleared together with the view on a context
     * change or in onDestroy.
     */
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams windowManagerParams;

    private int animations = android.R.style.Animation_Translucent;

    /**
     * Holds the instance most recently made by makeZKToast, and every chaining setter returns it,
     * not necessarily its receiver.
     */
    private static GaeaZKGaeaToast mZkToast;
    private static View popToastView;
    /**
     * Created once and kept across context changes; it reads the static view and window manager
     * when it runs, so it removes whatever view is current.
     */
    private static Runnable rDismissToast;

    private GaeaZKGaeaToast() {
    };

    /**
     * 创建弹框
     */
    public static GaeaZKGaeaToast makeZKToast(Context mContext, String strMessge, int startIconRes, int endIconRes, View.OnClickListener mClickListener) {
        // Each call replaces the current instance, but a toast already posted still shows its own
        // settings because the message carries its own reference.
        mZkToast = new GaeaZKGaeaToast();
        mZkToast.setStrMessge(strMessge);
        mZkToast.setEndIconRes(endIconRes);
        mZkToast.setStartIconRes(startIconRes);
        mZkToast.setmClickListener(mClickListener);
        // These defaults can be changed by the setters before show. The gravity set here is
        // overwritten by every show variant.
        mZkToast.setMessageColor(Color.BLACK);
        mZkToast.setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // Unless a toast is showing, a new context drops the view, window manager and inflater of
        // the old one. This may run off the main thread, so no view is touched.
        if (GaeaZKGaeaToast.mContext != null && GaeaZKGaeaToast.mContext != mContext && !isShowing) {
            popToastView = null;
            windowManager = null;
            mLayoutInflater = null;
        }
        GaeaZKGaeaToast.mContext = mContext;

        if (mHandler == null) {
            mHandler = new Handler();
        }

        if (rDismissToast == null) {
            rDismissToast = new Runnable() {
                @Override
                public void run() {
                    // After onDestroy or a context change there is nothing to remove, but
                    // isShowing is still cleared.
                    if (windowManager != null && popToastView != null) {

                        // isAttachedToWindow exists only from API 19, so older versions remove
                        // without checking; on newer ones the check stops removeView from throwing
                        // for a view that is already detached.
                        if (Build.VERSION.SDK_INT > 18) {
                            // Android 版本大于4.3
                            if (popToastView.isAttachedToWindow()) {
                                // View is attached.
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

        // The view is inflated only once and reused until onDestroy or a new context clears it.
        if (popToastView == null) {

            // The inflater is kept with the view and cleared at the same points, so a new context
            // gets its own inflater.
            if (GaeaZKGaeaToast.mLayoutInflater == null) {
                mLayoutInflater = (LayoutInflater) GaeaZKGaeaToast.mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            // The layout and child ids are looked up by resource name at run time through
            // mContext.
            popToastView = mLayoutInflater.inflate(DalleRioRhelperUtil.getLayoutResIDByName(GaeaZKGaeaToast.mContext, "com_dallerio_zkgaeatoast"), null);

            zktoast_tv_start = (ZKCircleTextProgressbar)popToastView.findViewById(DalleRioRhelperUtil.getIdResIDByName(GaeaZKGaeaToast.mContext, "zktoast_tv_start"));
            zktoast_iv_start = (ImageView)popToastView.findViewById(DalleRioRhelperUtil.getIdResIDByName(GaeaZKGaeaToast.mContext, "zktoast_iv_start"));
            zktoast_tv_message = (TextView) popToastView.findViewById(DalleRioRhelperUtil.getIdResIDByName(GaeaZKGaeaToast.mContext, "zktoast_tv_message"));

        }
        return mZkToast;
    }

    public static GaeaZKGaeaToast makeZKToast(Context mContext, String strMessge) {
        // Passes icon values of -1 and no click listener; show() hides the start icon only when
        // its resource is 0.
        return makeZKToast(mContext, strMessge, -1, -1, null);
    }

    public void show(int durationMillis) {
        // Gravity 0 and offsets of -1 mean CENTER gravity with no offset, so show(3000) shows the
        // toast at once, centered, for 3 seconds.
        this.show(durationMillis, 0, 0, -1, -1);
    }

    public void show(int durationMillis, int gravity) {
        this.show(durationMillis, 0, gravity, -1, -1);
    }

    public void showDelayed(int durationMillis, int delayedMillis) {
        this.show(durationMillis, delayedMillis, 0, -1, -1);
    }

    public void showDelayed(int durationMillis, int delayedMillis, int gravity) {
        this.show(durationMillis, delayedMillis, gravity, -1, -1);
    }

    public void showDelayed(int durationMillis, int delayedMillis, int gravity, int x, int y) {
        this.show(durationMillis, delayedMillis, gravity, x, y);
    }

    /**
     * 显示弹框
     *
     * @param durationMillis 弹框显示时长
     * @param delayedMillis  弹框延迟毫秒
     * @param gravity        弹框显示方向
     * @param x              x轴方向偏移
     * @param y              y轴方向偏移
     */
    public void show(int durationMillis, int delayedMillis, int gravity, int x, int y) {
        // This replaces any gravity from makeZKToast or setShowGravity. If gravity 0 is passed,
        // the top-centre default is lost and show() falls back to CENTER.
        this.messageGravity = gravity;
        this.durationMillis = durationMillis;
        this.x = x;
        this.y = y;
        Message msg = Message.obtain();
        msg.obj = this;
        // The toast travels in msg.obj, so with a delay of 0 the view work still runs on the main
        // thread's next turn, whatever thread calls this.
        mHandler.sendMessageDelayed(msg, delayedMillis);

    }

    /**
     * This handler is bound to the main looper when the class loads, so every deferred show() and
     * the dismiss runnable run on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            GaeaZKGaeaToast toastMessage = (GaeaZKGaeaToast) msg.obj;
            toastMessage.show();
        }
    };

    private void show() {

        // A positive value shows the progress ring counting down over that many milliseconds, with
        // fixed colours and outline and progress widths of 1 dp and 3 dp; 0 or less hides the
        // ring.
        if (countdownProgressTime > 0) {
            zktoast_tv_start.setVisibility(View.VISIBLE);
            //外圈颜色
            zktoast_tv_start.setOutLineColor(Color.parseColor("#4022a7f0"));
            zktoast_tv_start.setInCircleColor(Color.TRANSPARENT);

            //进度条颜色
            int[] ints = {
                    Color.parseColor("#29aaef"),
                    Color.parseColor("#23c0b9")
            };
            zktoast_tv_start.setProgressColors(ints);
            //外圈宽度

            zktoast_tv_start.setOutLineWidth(DalleRioUtil.dip2px(mContext, 1));

            //进度条宽度
            zktoast_tv_start.setProgressLineWidth(DalleRioUtil.dip2px(mContext, 3));

            //进度的类型
            zktoast_tv_start.setProgressType(ZKCircleTextProgressbar.ProgressType.COUNT);


            zktoast_tv_start.setTimeMillis(countdownProgressTime);
        } else {
            zktoast_tv_start.setVisibility(View.GONE);
        }

        // Only 0 hides the icon. Any other value, including -1, goes to setImageResource.
        if (startIconRes == 0) {
            zktoast_iv_start.setVisibility(View.GONE);
        } else {
            zktoast_iv_start.setVisibility(View.VISIBLE);
            zktoast_iv_start.setImageResource(startIconRes);
        }


        // A color of 0 falls back to black.
        if (messageColor != 0) {
            zktoast_tv_message.setTextColor(messageColor);
        } else {
            zktoast_tv_message.setTextColor(Color.BLACK);
        }

        zktoast_tv_message.setText(strMessge);
        // The listener is set on the ring and the text even when it is null, which clears a
        // listener left by an earlier toast.
        zktoast_tv_start.setOnClickListener(this.mClickListener);

        zktoast_tv_message.setOnClickListener(this.mClickListener);



        if (windowManager == null) {
            windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }

        // The params are rebuilt on every show, so values from an earlier toast do not carry over.
        windowManagerParams = new WindowManager.LayoutParams();
        windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        windowManagerParams.format = PixelFormat.RGBA_8888;
        // 不能抢占聚焦点
        windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                // 点击穿透
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                // 全屏
                WindowManager.LayoutParams.FLAG_FULLSCREEN;

        // Fixed window size of 250 by 43 dp, measured with DalleRio.context rather than mContext.
        windowManagerParams.width = DalleRioUtil.dip2px(DalleRio.context, 250);
        windowManagerParams.height = DalleRioUtil.dip2px(DalleRio.context, 43);
        //默认
        windowManagerParams.gravity = Gravity.CENTER;

        if (this.messageGravity != 0) {
            windowManagerParams.gravity = this.messageGravity;
        }

        // A negative value leaves the offset at the LayoutParams default of 0; for example x=20,
        // y=-1 shifts the window 20 px on x only.
        if (this.x > -1) {
            windowManagerParams.x = this.x;
        }

        if (this.y > -1) {
            windowManagerParams.y = this.y;
        }

        // setClipToOutline exists from API 21; it is switched off here so the view's outline does
        // not clip its contents.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            // 关闭轮廓裁剪
            Log.i(TAG, "mView.getClipToOutline() ========== " + popToastView.getClipToOutline());
            popToastView.setClipToOutline(false);
        }

        // Translucent is the default. A nonzero value from setShowAnimations replaces it, and 0
        // keeps it.
        windowManagerParams.windowAnimations = android.R.style.Animation_Translucent;

        //弹框显示效果
        if (animations != 0) {
            windowManagerParams.windowAnimations = animations;
        }

        // mContext must be an Activity, or this cast throws. A new window is added only when
        // nothing is showing and the activity is not finishing; otherwise the existing window's
        // layout is updated.
        if (!GaeaZKGaeaToast.isShowing && !((Activity) mContext).isFinishing()) {

            // This uses the same API 19 split as the dismiss runnable; the attach check stops
            // addView from failing on a view that is already in a window.
            if (Build.VERSION.SDK_INT > 18) {
                // Android 版本大于4.3
                if (popToastView.isAttachedToWindow() == false) {
                    // View is not attached.
                    windowManager.addView(popToastView, windowManagerParams);
                }
            } else {
                windowManager.addView(popToastView, windowManagerParams);
            }

            zktoast_tv_start.start();
            // Cancelling before reposting restarts the timer; a 3000 ms toast shown again at 2000
            // ms with 3000 ms now hides at 5000 ms.
            mHandler.removeCallbacks(rDismissToast);
            mHandler.postDelayed(rDismissToast, durationMillis);

            isShowing = true;
        } else {

            // If the view is not attached, for example because the activity is finishing and
            // nothing is showing, updateViewLayout throws; the exception is printed and isShowing
            // keeps its value.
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

    /**
     * 设置倒计时进度时间毫秒
     */
    public GaeaZKGaeaToast setCountdownProgress(int countdownProgressTime) {
        this.countdownProgressTime = countdownProgressTime;
        // Returns mZkToast, the most recently made instance, which is this only when no other
        // toast was made in between.
        return mZkToast;
    }

    /**
     * 设置开始按钮图标
     */
    public GaeaZKGaeaToast setImageStart(int iconRes) {
        this.startIconRes = iconRes;
        return mZkToast;
    }

    /**
     * 设置文本显示颜色
     */
    public GaeaZKGaeaToast setTextColor(@ColorInt int color) {
        this.messageColor = color;
        return mZkToast;
    }

    /**
     * 设置弹框显示方向
     */
    public GaeaZKGaeaToast setShowGravity(int gravity) {
        // A later show call replaces this value with its own gravity argument.
        this.messageGravity = gravity;
        return mZkToast;
    }

    /**
     * 设置弹框弹入弹出效果
     */
    public GaeaZKGaeaToast setShowAnimations(int animations) {
        this.animations = animations;
        return mZkToast;
    }

    /**
     * 销毁弹框
     */
    public static void onDestroy() {
        DalleRioLogUtil.i(TAG, "onDestroy");
        // Removing every callback and message cancels any pending delayed shows and the dismiss
        // timer.
        mHandler.removeCallbacksAndMessages(null);

        // removeViewImmediate detaches the view synchronously, before the owning activity goes
        // away.
        if (isShowing) {
            if (windowManager != null) {

                if (android.os.Build.VERSION.SDK_INT > 18) {
                    // Android 版本大于4.3
                    if (popToastView.isAttachedToWindow()) {
                        // View is attached.
                        windowManager.removeViewImmediate(popToastView);
                    }

                } else {
                    windowManager.removeViewImmediate(popToastView);
                }

            }
            isShowing = false;
        }

        // Clearing these makes the next makeZKToast inflate a new view and makes show() fetch a
        // new window manager; the dismiss runnable and the handler are kept.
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

    public void setMessageColor(@ColorInt int messageColor) {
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
