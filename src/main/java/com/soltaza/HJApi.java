package com.soltaza;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.soltaza.thread.HJDownloadApkThread;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.dialog.HJPrivacyAgreementDialog;
import com.nmmedit.protect.NativeUtil;

import java.io.File;

/**
 * @className: HJApi
 * <p/>
 * Description: 提供接口的类
 * <p/>
 */
public final class HJApi {
    /**
     * TAG is assigned in the static block after classesInit0, so it cannot be final. access$200
     * exposes it.
     */
    private static String TAG;
    /**
     * These codes fall into separate numeric groups (1xx, 10xx, 11xxx, 12xxx, 13xxx). A single int
     * identifies each event, so a new code must be unique across every group.
     */
    public static final int SHOW_LOADING = 101;
    public static final int HIDE_LOADING = 102;
    public static final int APP_INIT_SUCCESS = 103;
    public static final int APP_INIT_FAILED = 104;
    public static final int CHECK_UPDATE_DONE = 1001;
    public static final int CHECK_ACTIVE_CODE_SUCCESS = 1003;
    public static final int CHECK_ACTIVE_CODE_FAILED = 1004;
    public static final int GET_USER_ID_FAILED = 1005;
    public static final int NEED_ACTIVE_CODE = 1006;
    public static final int INVALID_ACTIVE_CODE = 1007;
    public static final int UPDATE_DOWNLOAD_FINISH = 1008;
    public static final int REFRESH_DOWNLOAD_PROGRESS = 1009;
    public static final int GET_37WAN_USER_ID_SUCCESS = 1010;
    public static final int GET_37WAN_USER_ID_FAILED = 1011;
    public static final int NEED_NOTICE = 1012;
    public static final int UPDATE_DOWNLOAD_ERROR = 1013;
    public static final int CHECK_ACTIVE_CODE_ALERT_MESSAGE = 1014;
    public static final int CHECK_BBS_DONE = 1015;

    public static final int LOGIN_AUTH_LIMIT = 11001;
    public static final int LOGIN_AUTH_FAILED = 11002;
    public static final int LOGIN_AUTH_SUCCESS = 11003;

    public static final int ORDER_SUCCESS = 13001;
    public static final int ORDER_FAILED = 13002;
    public static final int ORDER_LIMIT = 13003;

    /**
     * The AFS group is numbered from 12001, which falls between the login group and the order
     * group.
     */
    public static final int AFS_INIT_AGAIN = 12001;
    public static final int AFS_INIT_SUCCESS = 12002;
    public static final int AFS_CLOSED = 12003;
    public static final int AFS_REPORT = 12004;

    /**
     * These fields are static, so a single set of dialogs and one download thread are shared by
     * every caller in the process.
     */
    static ProgressDialog mDownloadDialog;
    static HJDownloadApkThread mHjDownloadApkThread;
    protected static ProgressDialog loadingDialog;
    protected static AlertDialog alertDialog;
    protected static ProgressDialog progressDialog;
    /**
     * This flag is public and mutable, and it starts as false when the class loads.
     */
    public static boolean isDownloadApk;

    static {
        // This must run first in the static block, before any native method of the class is used.
        // Each class passes its own number, 88 here.
        NativeUtil.classesInit0(88);
        // The assignments below repeat the field defaults. They run after classesInit0.
        TAG = HJApi.class.getName();
        loadingDialog = null;
        alertDialog = null;
        progressDialog = null;
        isDownloadApk = false;
    }

    // 供原生监听器代码按名称调用的访问方法
    static void access$000(Context context, HJInitInfo initInfo, String channel, Handler handler, boolean isForceUpdate, String message) {
        // This package-private bridge lets the listener classes in this package reach the private
        // showDownloadDialog.
        showDownloadDialog(context, initInfo, channel, handler, isForceUpdate, message);
    }

    /**
     * This bridge gives the same access to the private showUpdate.
     */
    static void access$100(Context context, HJInitInfo initInfo, String channel, Handler handler, Bundle data, String msg) {
        showUpdate(context, initInfo, channel, handler, data, msg);
    }

    /**
     * Returns the private TAG to classes in the same package.
     */
    static String access$200() {
        return TAG;
    }

    /**
     * 是否正在加载
     */
    public static native Boolean IsLoading();

    /**
     * 消息处理
     */
    public static native void handleMsg(final int what, final Bundle data, final Context context, final HJInitInfo initInfo, final String channel, final Handler handler);

    /**
     * 显示加载提示框
     */
    public static native void showLoading(Context context);

    /**
     * 隐藏提示框
     */
    public static native void hideLoading();

    /**
     * 隐藏激活码输入框
     */
    public static native void hideActive();

    /**
     * 显示用户协议
     *
     * @param initInfo 初始化信息
     * @param listener 同意和取消按钮监听
     */
    public static native void showPrivacyAgreement(Context context, HJInitInfo initInfo, HJPrivacyAgreementDialog.OnClickListener listener);

    /**
     * This overload takes the dialog title, button texts, content and url directly instead of
     * reading them from HJInitInfo.
     */
    public static native void showPrivacyAgreement(Context context, String title, String agreeText, String cancelText, String content, String url, HJPrivacyAgreementDialog.OnClickListener listener);

    /**
     * 参数初始化，更新版本，公告获取接口地址
     */
    public static native void checkUpdate(HJInitInfo initInfo, String url, Handler handler);

    /**
     * 定时任务
     */
    public static native void timer();

    /**
     * 参数初始化，激活码验证等后续功能地址
     */
    @Deprecated
    public static native void checkActive(HJInitInfo initInfo, String url, Handler handler);

    /**
     * This replaces the deprecated overload and takes a Context as well.
     */
    public static native void checkActive(Context context, HJInitInfo initInfo, String url, Handler handler);

    /**
     * It has the same argument shape as checkUpdate: init info, an endpoint url and a Handler.
     */
    public static native void checkBBS(HJInitInfo initInfo, String url, Handler handler);

    /**
     * 登录验证
     *
     * @param context  context对象
     * @param userInfo 用户信息
     * @param initInfo 初始化信息
     * @param handler  消息处理handler
     */
    public static native void loginAuth(final Context context, HJUserInfo userInfo, final HJInitInfo initInfo, final Handler handler);

    /**
     * 安装APK
     *
     * @param context  context
     * @param initInfo 初始化信息
     * @param path     APK路径
     */
    public static native void installApk(Context context, HJInitInfo initInfo, String path, Bundle data);

    /**
     * 显示激活码输入框
     */
    public static native void showActive(Context context, HJInitInfo initInfo, String channel, Handler handler);

    /**
     * 根据版本的不同获取对应本版的Uri对象
     *
     * @param context context对象
     * @param apkFile 包含有APK的文件
     */
    private static native Uri get24UriForFile(Context context, File apkFile);

    /**
     * 刷新更新进度条
     *
     * @param data 更新信息
     */
    private static native void refreshDownloadDialog(final Bundle data);

    /**
     * It takes an int, unlike refreshDownloadDialog, which takes a Bundle.
     */
    private static native void refreshProgress(final int message);

    /**
     * 显示激活码提示框
     *
     * @param context context对象
     * @param data    消息内容
     * @param handler 消息处理handler
     */
    private static native void showCheckActiveCodeAlertMessage(final Context context, final Bundle data, final Handler handler);

    /**
     * 显示下载提示框
     *
     * @param context       context对象
     * @param initInfo      初始化信息
     * @param channel       channelId
     * @param handler       消息处理handler
     * @param isForceUpdate 是否强制更新
     * @param message       消息内容
     */
    private static native void showDownloadDialog(final Context context, final HJInitInfo initInfo, final String channel, final Handler handler, final boolean isForceUpdate, final String message);

    /**
     * 显示更新提示框
     *
     * @param context context对象
     * @param handler 消息处理handler
     * @param data    消息内容
     */
    private static native void showUpdate(final Context context, final HJInitInfo initInfo, final String channel, final Handler handler, final Bundle data, final String msg);

    /**
     * 显示公告提示框
     *
     * @param context context对象
     * @param handler 消息处理handler
     * @param data    消息内容
     */
    private static native void showNotice(final Context context, final HJInitInfo initInfo, final String channel, Handler handler, Bundle data);

    /**
     * 显示重新下载提示框
     *
     * @param context context对象
     * @param handler 消息处理handler
     * @param data    消息内容
     */
    private static native void showRedownload(final Context context, final HJInitInfo initInfo, final String channel, final Handler handler, final Bundle data);

    /**
     * 显示下载更新进度框
     *
     * @param context context对象
     * @param handler 消息处理handler
     * @param title   提示框title
     * @param message 提示框消息
     */
    protected static native void showDownloadDialog(final Context context, final Handler handler, final int title, final String message);

    /**
     * 显示B区论坛网页界面
     *
     * @param context  context对象
     * @param userInfo 用户信息
     * @param initInfo 初始化信息
     * @param channel  channel id
     * @param URL      B区论坛网址
     */
    public static native void showBBS(Context context, HJUserInfo userInfo, HJInitInfo initInfo, String channel, String URL);

    /**
     * 显示客户服务网页界面
     *
     * @param context  context对象
     * @param initInfo 初始化信息
     */
    public static native void showCustomService(Context context, HJInitInfo initInfo, String channel, String sdkUserId, String userId, String gameId, String channelId, String rid);

    /**
     * 显示反馈网页界面
     *
     * @param context  context对象
     * @param initInfo 初始化信息
     */
    public static native void showFeedback(Context context, HJInitInfo initInfo, String sdkUserId, String userId, String rid);

}
