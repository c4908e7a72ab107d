package com.soltaza.wrapper.base.dao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJShareParams;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.listener.HJResultDispatchListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Every channel wrapper implements this. HJBaseWrapper covers everything except getChannel, login,
 * pay, switchAccount and logout. Each has- or Can- query reports whether the current channel
 * supports the matching action method.
 */
public interface WrapperBaseInterface {
    /**
     * Interface fields are implicitly public static final, so these are shared constants. Each
     * value equals its own name; for example, orderID holds "orderID".
     */
    String orderID = "orderID";
    /**
     * Renaming this constant keeps its string value unchanged. Changing the string itself changes
     * the key every user of it reads or writes.
     */
    String orderTime = "orderTime";

    /**
     * 获取当前渠道
     */
    String getChannel();

    /**
     * 初始化SDK
     *
     * @param activity 游戏主activity
     * @param listener 回调
     */
    void init(final Activity activity, HJResultDispatchListener<HJUserInfo> listener);

    /**
     * 是否能控制浮标
     *
     * @return true表示能，false表示不能
     */
    boolean IsCanControlFlowView();

    /**
     * 显示悬浮窗
     */
    void createFlowView(Activity activity);

    /**
     * 移除悬浮窗
     */
    void removeFlowView(Activity activity);

    /**
     * 当前渠道是否能开启 bbs
     *
     * @return true表示能开启，false表示不能开启
     */
    boolean CanOpenBBS();
    /**
     * 显示bbs论坛 通过游戏园配置
     */
    void showBBS(Context ctx);

    /**
     * 显示ysdk的视频播放页面
     */
    void showYSDKVPlayer();

    /**
     * 当前渠道是否有视频播放页面可以开启
     *
     * @return true表示能开启，false表示不能开启
     */
    boolean hasYSDKVPlayer();

    /**
     * 显示Oppo的论坛
     */
    void showOppoForum();

    /**
     * 当前渠道是否有Oppo的论坛可以开启
     *
     * @return true表示能开启，false表示不能开启
     */
    boolean hasOppoForum();

    /**
     * 当前渠道是否有切换账户功能
     *
     * @return true表示有，false表示没有
     */
    boolean hasSwitchAccount();

    /**
     * 当前渠道是否有封必用实名注册sdk
     */
    boolean hasHjRealNameRegister();

    /**
     * 开始封必用实名注册流程
     *
     * @param userId   实名注册用户id
     * @param listener 实名注册回调
     */
    void hjRealNameRegister(Activity activity, String userId, HJResultDispatchListener<String> listener);

    /**
     * 当前渠道是否有封必用分享sdk
     *
     * @return true = 有，false = 没有
     */
    boolean hasHjShare();

    /**
     * 封必用分享
     */
    void hjShare(Activity activity, HJShareParams shareParams, HJResultDispatchListener<String> listener);

    /**
     * 当前渠道是否有游戏自行提供实名认证完成后的防沉迷查询SDK
     */
    boolean hasAntiAddictionQuery();

    /**
     * 游戏自行提供实名认证完成后的防沉迷查询SDK入口
     */
    void antiAddictionQuery(Activity activity, HJResultDispatchListener<String> listener);

    /**
     * 登录
     */
    void login();

    /**
     * 支付
     */
    void pay(Activity activity, HJPayInfo payInfo, HJResultDispatchListener<HJOrderInfo> payListener);

    /**
     * 切换账号
     */
    void switchAccount();

    /**
     * 登出
     */
    void logout();

    /**
     * 当前渠道是否有登出功能
     *
     * @return true表示有，false表示没有
     */
    boolean hasLogout();

    /**
     * 进入平台用户中心角色管理界面
     */
    void enterUserCenter(Activity activity, final HJResultDispatchListener<String> listener);

    /**
     * 是否显示用户中心，默认情况下显示，不显示需渠道sdk复写，给true，false
     */
    boolean isShowUserCenter();

    /**
     * 退出游戏
     */
    void exitGame();

    /**
     * 显示意见反馈界面
     */
    void showFeedback();

    /**
     * 调用咨询九蓝服务
     */
    void hjSocialContact(Activity activity);

    /**
     * 是否含有咨询九蓝服务
     */
    boolean hasHjSocialContact();

    /**
     * 是否含有GaeaCostomService
     */
    boolean hasGaeaCostomService();

    /**
     * gaea自定义客服服务,hjSocialContact在之前调用
     */
    void gaeaCostomService();

    /**
     * 是否有二次封装的九蓝提报接口 gaeaSubmitExtendData
     */
    boolean hasGaeaSubmitExtendData();

    /**
     * 调用gaea提报接口
     *
     * @param scene     场景
     */
    void gaeaSubmitExtendData(Activity activity, String scene, JSONObject roleData);

    /**
     * 打开游戏园内设置的app市场
     */
    void initGAEAConfig(Activity activity, HJResultDispatchListener<String> listener);

    /*SDK方法声明周期回调*/

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * HJBaseWrapper implements every lifecycle method from onActivityResult to onNewIntent
     * natively. None is final there, so a channel subclass may override any of them.
     */
    void onConfigurationChanged(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * onSaveInstanceState and onNewIntent receive no Activity. An implementation that needs one
     * must rely on a reference it stored earlier, such as mContext.
     */
    void onSaveInstanceState(Bundle outState);

    void onNewIntent(Intent intent);

    void other(Activity activity);

    /**
     * afs自动初始化
     */
    void afsStart(Context context, String serverID, String afsExt);

    /**
     * 投放数据，购买时调用(聚合方案中使用)
     *
     * @param cpUserId     角色userId
     * @param cpOrderId    cp订单号
     * @param onlineOid    平台订单号
     * @param goodsName    商品的名称
     * @param payMoney     支付金额，单位元
     * @param isSuc        购买结果是否成功
     * @param currencyType currencyType
     * @param vipLevel     vip等级
     */
    void setTouFangPurchase(final String cpUserId, String cpOrderId, String onlineOid,
                            String goodsName, int payMoney, String isSuc,
                            String currencyType, boolean isRenew, int vipLevel);

    /**
     * 投放数据，注册时调用(聚合方案中使用)
     *
     * @param method 注册方式
     * @param isSuc  注册是否成功
     */
    void setTouFangRegister(String method, boolean isSuc);

    /**
     * 投放数据，自定义事件(聚合方案中使用)
     *
     * @param eventName 自定义事件名字
     */
    void setTouFangEvent(String eventName, HashMap<String, String> params);

    /**
     * 通知渠道sdk的loginId或accountId
     *
     * @param userId 渠道user id
     */
    void setChannelUserId(String userId);

}
