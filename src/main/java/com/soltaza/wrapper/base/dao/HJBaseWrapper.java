/*
 * Abstract base for channel SDK wrappers that implements WrapperBaseInterface almost entirely with
 * native methods. Subclasses must supply initChannelSDK() and the interface methods left
 * unimplemented here: getChannel, login, pay, switchAccount and logout. State is kept in protected
 * fields that subclasses can reach. Each helper class in this package holds a reference to the
 * wrapper. UserCallbackRunnable and OrderCallbackRunnable take the same three arguments as
 * callbackUser and callbackOrder.
 */
package com.soltaza.wrapper.base.dao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.soltaza.wrapper.bean.GameUserInfo;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJShareParams;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.listener.HJResultDispatchListener;
import com.nmmedit.protect.NativeUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 渠道SDK包装基类
 */
public abstract class HJBaseWrapper implements WrapperBaseInterface {
    protected static final String TAG = "HJWrapper";
    /**
     * Typed as Activity despite the Context name. No Java code in this class assigns this field or
     * the fields below it.
     */
    protected Activity mContext;
    protected HJInitInfo mHJInitInfo;
    protected HJPayInfo mHJPayInfo;
    protected GameUserInfo mGameUserInfo;
    protected HJResultDispatchListener<HJUserInfo> mHJInitListener;
    protected HJResultDispatchListener<HJOrderInfo> mHJPayListener;
    /**
     * Defaults to false until something sets it, for example the private native checkBBS.
     */
    protected boolean isOpenBBS;

    /**
     * Created per instance during field initialization, before any subclass constructor body runs.
     * It is bound to the main Looper, so handleMessage executes on the main thread whichever
     * thread sends the message.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        static {
            NativeUtil.classesInit0(19);
        }

        @Override
        public native void handleMessage(Message msg);
    };

    // 注册本类的 native 方法实现
    static {
        // Superclass initialization always precedes subclass initialization, so this block runs
        // before any channel subclass is constructed.
        NativeUtil.classesInit0(501);
    }

    /**
     * Private, so it can only be called from within this class, through its Java or native
     * methods.
     */
    private native void checkBBS();

    protected native void handleLoginSuccess();

    /**
     * Declared final, so every subclass goes through this one native initialization path and
     * cannot override it.
     */
    @Override
    public final native void init(Activity activity, final HJResultDispatchListener<HJUserInfo> listener);

    /**
     * This is the only abstract method declared here, so it is the one hook that every concrete
     * channel wrapper must implement.
     */
    protected abstract void initChannelSDK();

    @Override
    public native boolean IsCanControlFlowView();

    @Override
    public native void createFlowView(Activity activity);

    @Override
    public native void removeFlowView(Activity activity);

    @Override
    public native boolean CanOpenBBS();

    @Override
    public native void showBBS(Context ctx);

    @Override
    public native boolean hasYSDKVPlayer();

    @Override
    public native void showYSDKVPlayer();

    @Override
    public native boolean hasOppoForum();

    @Override
    public native void showOppoForum();

    @Override
    public native boolean hasSwitchAccount();

    @Override
    public native boolean hasHjRealNameRegister();

    @Override
    public native void hjRealNameRegister(Activity activity, String userId, HJResultDispatchListener<String> listener);

    @Override
    public native boolean hasHjShare();

    @Override
    public native void hjShare(Activity activity, HJShareParams shareParams, HJResultDispatchListener<String> listener);

    @Override
    public native boolean hasAntiAddictionQuery();

    @Override
    public native void antiAddictionQuery(Activity activity, HJResultDispatchListener<String> listener);

    @Override
    public native void hjSocialContact(Activity activity);

    @Override
    public native boolean hasHjSocialContact();

    /**
     * Marked deprecated only in this class; the interface declaration carries no such marker.
     */
    @Override
    @Deprecated
    public native boolean hasGaeaCostomService();

    @Override
    public native void gaeaCostomService();

    @Override
    public native boolean hasGaeaSubmitExtendData();

    @Override
    public native void gaeaSubmitExtendData(Activity activity, String scene, JSONObject roleData);

    /**
     * Not declared in WrapperBaseInterface, so callers need a reference typed as HJBaseWrapper to
     * reach it.
     */
    public native String getThirdPartySDKData();

    @Override
    public native boolean hasLogout();

    @Override
    public native void enterUserCenter(Activity activity, HJResultDispatchListener<String> listener);

    @Override
    public native void exitGame();

    @Override
    public native void showFeedback();

    @Override
    public native void initGAEAConfig(Activity activity, HJResultDispatchListener<String> listener);

    @Override
    public native void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    @Override
    public native void onConfigurationChanged(Activity activity);

    @Override
    public native void onStart(Activity activity);

    @Override
    public native void onRestart(Activity activity);

    @Override
    public native void onResume(Activity activity);

    @Override
    public native void onPause(Activity activity);

    @Override
    public native void onStop(Activity activity);

    @Override
    public native void onDestroy(Activity activity);

    @Override
    public native void onSaveInstanceState(Bundle outState);

    @Override
    public native void onNewIntent(Intent intent);

    @Override
    public native boolean isShowUserCenter();

    @Override
    public native void other(Activity activity);

    /**
     * 回调用户信息
     *
     * @param resultCode 结果码
     * @param result     错误信息
     * @param userInfo   用户信息
     */
    protected native void callbackUser(int resultCode, String result, HJUserInfo userInfo);

    /**
     * 回调支付结果
     *
     * @param resultCode 结果码
     * @param result     错误信息
     * @param orderInfo  订单信息
     */
    protected native void callbackOrder(int resultCode, String result, HJOrderInfo orderInfo);

    /**
     * The Context passed here is not one of the values AfsStartRunnable stores; that runnable
     * keeps only the wrapper, serverID and afsExt.
     */
    @Override
    public native void afsStart(Context ctx, String serverID, String afsExt);

    /**
     * This overrides the interface method by parameter types alone, because the parameter names
     * differ. The interface documents the fifth argument as an amount in yuan.
     */
    @Override
    public native void setTouFangPurchase(String channelOrderId, String orderId, String productId,
                                          String productName, int money, String currency, String userId,
                                          boolean paySuccess, int extraResultCode);

    /**
     * Declared with the same types as the interface method, whose documentation calls the first
     * argument the registration method.
     */
    @Override
    public native void setTouFangRegister(String userId, boolean isReg);

    @Override
    public native void setTouFangEvent(String eventName, HashMap<String, String> params);

    @Override
    public native void setChannelUserId(String channelUserId);
}
