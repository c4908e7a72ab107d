/*
 * Checks the running client's version string against a latest-version string, prompts for an
 * update, and drives the download of the new APK behind a progress dialog. dalleRioVersionManage
 * compares the versions and calls showAlert. Its confirm button calls downloadNewVersion. On
 * connection type 0, that method first fetches the APK size on a worker thread and asks through
 * showOpen4gDialog; otherwise it calls startReceiverAndService. The receiver that method
 * registers, on an enqueued download, registers a ContentObserver on the downloads provider;
 * checkDownStatus and onChange then update the dialog's message and progress. One singleton holds
 * this shared state: the weak context, the dialogs, totalSize, reasonString and lastDownloadId.
 * dalleRioVersionManage must run before the download steps, because it sets the context they read.
 */
package com.welbetec.dallerio.base.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.DalleRioUtil;
import com.welbetec.dallerio.base.android.adstrack.DalleRioAdstrack;
import com.welbetec.dallerio.lib.log.GaeaLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The suppression covers the two Integer-keyed HashMaps below, which lint would otherwise suggest
 * replacing with SparseArray.
 */
@SuppressLint("UseSparseArrays")
public class DalleRioGaeaVersionManage {

    static DalleRioGaeaVersionManage dalleRioGaeaVersionManage;
    static String TAG = "DalleRioGaeaVersionManage";

    /**
     * Static, so parsed segments stay between calls and are shared by every caller; key 0, the
     * only one compared, is rewritten on each call that reaches the comparison.
     */
    static HashMap<Integer,Integer> map_latest_version = new HashMap<Integer,Integer>();
    static HashMap<Integer,Integer> map_ClientVersion = new HashMap<Integer,Integer>();
    AlertDialog.Builder builder;
    /**
     * Held weakly so the singleton does not keep the Activity alive; set by dalleRioVersionManage
     * and read by downloadNewVersion and showOpen4gDialog, so that method must have run first or
     * get() fails on a null field.
     */
    private WeakReference<Context> mContext;


    /**
     * 进度条
     */
    ProgressDialog pd2;
    ProgressDialog materialDialog ;//Build.VERSION.SDK_INT>=21
    /**
     * Assigned when the service reports an enqueued download; onDestory unregisters it.
     */
    private DownloadChangeObserver downloadObserver;
    /**
     * DownloadManager id of the current download, taken from the broadcast's "enqueueId" extra;
     * both the receiver's first query and every observer callback filter on it.
     */
    private long lastDownloadId = 0;
    /**
     * The observer listens on this URI with descendants included, so a change to any download row
     * fires it; onChange then narrows its query to lastDownloadId.
     */
    public static final Uri CONTENT_URI =
            Uri.parse("content://downloads/my_downloads");

    /**
     * 单例
     * @return
     */

    public static DalleRioGaeaVersionManage getInstance(){

        // Created lazily on the first call; later calls return the same instance, so dialogs,
        // totalSize and the download id are shared by all callers.
        if(dalleRioGaeaVersionManage == null){
            dalleRioGaeaVersionManage = new DalleRioGaeaVersionManage();
        }

        return dalleRioGaeaVersionManage;
    }

    private DalleRioGaeaVersionManage(){

    }

    /**
     * 版本校验
     * @param context
     * @param latest_version
     */
    public void dalleRioVersionManage(Context context ,String latest_version){

        // Stored before the null and empty checks, so even an early return leaves this context for
        // the download steps.
        mContext = new WeakReference<>(context);


        GaeaLog.i(TAG, "latest_version：" + latest_version);
        GaeaLog.i(TAG, "DalleRio.ClientVersion：" + DalleRio.ClientVersion);

        if(latest_version == null || DalleRio.ClientVersion == null || DalleRio.ClientVersion.equals("") || latest_version.equals("")){

            return;
        }

        // Matches any string holding at least one ASCII letter; if either version does, the outer
        // else returns with no prompt and no finish, so only strings of digits and dots are
        // compared.
        String pattern = ".*[a-zA-Z]+.*";
        Pattern p =Pattern.compile(pattern);
        Matcher m1 =p.matcher(latest_version);
        Matcher m2 =p.matcher(DalleRio.ClientVersion);

        if(!m1.matches() && !m2.matches()){
            // Both sides are plain integers and compared whole: "12" against "9" shows the prompt,
            // while an equal or lower latest version finishes the Activity. This branch and the
            // dotted branch below never both run.
            if(!latest_version.contains(".") && !DalleRio.ClientVersion.contains(".")){

                // parseInt throws NumberFormatException for a value beyond the int range, and
                // nothing here catches it.
                int latest_version_int = Integer.parseInt(latest_version);
                int ClientVersion_int = Integer.parseInt(DalleRio.ClientVersion);

                if (latest_version_int > ClientVersion_int)
                {
                    GaeaLog.i(TAG, "latest_version_int>ClientVersion_int");
                    // context 为null说明false
                    if (context!=null)
                    {
                        GaeaLog.i(TAG,"if(context!=null)");
                        // The context is cast to Activity here and in the finish branch, so
                        // callers must pass an Activity.
                        if(!((Activity)context).isFinishing()){

                            //弹框
                            showAlert(context);

                        }

                    }

                } else {
                    //finish
                    ((Activity)context).finish();
                }
            }

            // If either side has a dot, both are turned into segment maps padded with zeros, but
            // only segment 0 is compared. "1.10" against "1.9" counts as equal and finishes the
            // Activity. "2.0" against "1.9.5" gives 2 > 1 and prompts.
            if(latest_version.contains(".") || DalleRio.ClientVersion.contains(".")){

                if (latest_version.contains("."))
                {
                    String latest_version_s = new String(latest_version);
                    GaeaLog.i(TAG,"latest_version_s:"+ latest_version_s);

                    // An empty segment, as in "1..2", reaches parseInt below as "" and throws
                    // NumberFormatException.
                    String arr_latest_version[] = latest_version_s.split("\\.");
                    int latest_version_length = arr_latest_version.length;
                    GaeaLog.i(TAG,"latest_version_length:"+ latest_version_length);


                    for (int i=0 , j = 0; i<arr_latest_version.length; i++,j++)
                    {
                        map_latest_version.put(j,Integer.parseInt(arr_latest_version[i]));
                        GaeaLog.i(TAG,"map_latest_version_size:"+ map_latest_version.size());
                    }

                    // Pads the map to eleven entries. For "2.3.1", keys 0 to 2 hold 2, 3 and 1,
                    // and the loop adds zeros at keys 3 to 10 until the size is 11. A version with
                    // ten or more segments gets no padding.
                    if (latest_version_length < 10){
                        while (map_latest_version.size()<=10){
                            map_latest_version.put(latest_version_length++,0);
                        }
                    }
                } else {

                    // A dot-free side in the mixed case becomes segment 0 followed by zeros at
                    // keys 1 to 10, so "3" compares like "3.0.0".
                    map_latest_version.put(0,Integer.parseInt(latest_version));
                    for (int i=0;map_latest_version.size()<=10;i++){
                        map_latest_version.put(i+1,0);
                    }
                }

                // Same splitting and padding as for the latest version, applied to the client
                // version.
                if (DalleRio.ClientVersion.contains("."))
                {
                    String ClientVersion_s = new String(DalleRio.ClientVersion);
                    String arr_ClientVersion[] = ClientVersion_s.split("\\.");
                    int ClientVersion_length = arr_ClientVersion.length;

                    for (int i=0,j=0; i < arr_ClientVersion.length;i++,j++){
                        map_ClientVersion.put(j,Integer.parseInt(arr_ClientVersion[i]));
                    }

                    if (ClientVersion_length < 10){
                        while (map_ClientVersion.size() <= 10){
                            map_ClientVersion.put(ClientVersion_length++,0);
                        }
                    }

                } else {

                    map_ClientVersion.put(0,Integer.parseInt(DalleRio.ClientVersion));
                    for (int i=0;map_ClientVersion.size()<=10;i++){
                        map_ClientVersion.put(i+1,0);
                    }
                }


                for (Map.Entry<Integer, Integer> entry : map_latest_version.entrySet()) {
                    GaeaLog.i(TAG,"map_latest_version:"+ entry);
                }

                for (Map.Entry<Integer, Integer> entry1 : map_ClientVersion.entrySet()) {
                    GaeaLog.i(TAG, "map_ClientVersion:" + entry1);
                }

                //只比较第一位

                int i = map_latest_version.get(0);

                int k = map_ClientVersion.get(0);

                GaeaLog.i(TAG, i + "");
                GaeaLog.i(TAG, k + "");

                // Only the first segments decide: greater prompts if the Activity is still
                // running, equal or lower finishes it.
                if (i > k) {
                    // context 为null说明false
                    if (context != null) {
                        if (!((Activity) context).isFinishing()) {
                            //弹框
                            showAlert(context);
                        }
                    }
                } else {
                    ((Activity)context).finish();
                }
            }

        } else {
            // Reached when either version holds a letter; neither a prompt nor a finish happens.
            return;
        }


    }

    /**
     * APK size in whole megabytes, 0 until fetched; downloadNewVersion fetches again while it
     * stays 0.
     */
    int totalSize = 0;
    /**
     * The request runs on a new thread because Android forbids network I/O on the main thread; the
     * result goes back through handler.
     */
    void getDownloadApkSize(final String apkDownloadUrl){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                try {
                    url = new URL(apkDownloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Asking for identity encoding keeps Content-Length as the raw byte count
                    // rather than a compressed or absent length.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();
                    // getContentLength returns -1 when the server sends no length.
                    int filesize = conn.getContentLength();//获取文件大小btye
                    GaeaLog.d(TAG,"文件大小为：" + filesize + "btye");
                    // Truncates to whole megabytes: 15,728,640 bytes gives 15, while 900,000 bytes
                    // or an unknown -1 gives 0. The dialog then reads 0M, and the next
                    // downloadNewVersion fetches again.
                    totalSize = (int) (filesize / 1024.0 / 1024.0);
                    GaeaLog.d(TAG,"文件大小为：" + totalSize + "M");
                    // The dialog is shown from the handler's thread rather than from this worker.
                    handler.sendEmptyMessage(SHOW_OPEN4G_DIALOG);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    static final int SHOW_OPEN4G_DIALOG = 1000;
    Thread mThread;
    String reasonString = "未知错误！";
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * created the singleton; getInstance must first be called on a thread that has a Looper,
     * normally the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_OPEN4G_DIALOG:
                    // Reads totalSize when the message is handled, after the worker thread has set
                    // it.
                    showOpen4gDialog(totalSize+"");
                    break;

            }
        }
    };

    /**
     * Builds a non-cancelable update prompt from the localized strings and shows it on the given
     * Activity.
     */
    public  void showAlert(final Context context){

        if(context instanceof Activity && ((Activity)context).isFinishing()){
            return;
        }

        String updateTitle = DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateNotice(context);
        String updateText = DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateNoticeText1(context);
        String ok = DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateNoticeOK(context);
        String cancel = DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateNoticeCancel(context);
        int icon = DalleRioUtil.getGaeaDefaultIcon(context);

        builder = new AlertDialog.Builder(context)
                .setIcon(icon).setTitle(updateTitle)
                .setMessage(updateText);
        //对配置进行判断
        if(!TextUtils.isEmpty(DalleRioAdstrack.forced_update) && "0".equals(DalleRioAdstrack.forced_update)){
            builder.setCancelable(false);
            builder.setPositiveButton(ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // In this mode a missing down_url leaves the button doing nothing
                            // beyond closing the prompt.
                            if (DalleRioAdstrack.down_url != null) {
                                downloadNewVersion(DalleRioAdstrack.down_url);
                            }
                        }
                    });
        }else {
            builder.setCancelable(false);
            builder.setPositiveButton(ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Without a download URL, confirming finishes the Activity instead.
                            if (DalleRioAdstrack.down_url != null) {
                                downloadNewVersion(DalleRioAdstrack.down_url);
                            } else if (context != null && !((Activity)context).isFinishing()) {
                                ((Activity)context).finish();
                            }
                        }
                    }).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (context != null && !((Activity)context).isFinishing()) {
                                    ((Activity)context).finish();
                                }
                            }
                        });
        }

        // Kept in a field so the mobile-data dialog's cancel button can show this prompt again
        // after a button click has closed it.
        updateDialog = builder.create();
        updateDialog.show();
    }

    AlertDialog updateDialog,open4gDialog;

    /**
     * Connection type 0 goes through the data-usage confirmation. The first time, the size is
     * fetched asynchronously and the handler shows the dialog; later calls with a known size show
     * it at once. Any other type starts the download directly.
     */
    public void downloadNewVersion(String apkDownloadUrl) {
        if (DalleRioUtil.getNetWorkConnectionType(mContext.get())==0) {
            if (totalSize==0){
                getDownloadApkSize(apkDownloadUrl);
            } else {
                showOpen4gDialog(totalSize+"");
            }
        } else {
            startReceiverAndService(apkDownloadUrl);
        }
    }

    void showOpen4gDialog(String totalSize){
        // The dialog is built once and reused, so its text keeps the size given at its first
        // showing.
        if (open4gDialog !=null){
            open4gDialog.show();
            return;
        }

        int icon = DalleRioUtil.getGaeaDefaultIcon(DalleRio.CONTEXT);
        String updateTitle = DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateNotice(DalleRio.CONTEXT);
        String updateText = "当前非WLAN网络，下载会消耗 "+ totalSize +"M 流量，确定要下载吗？";
        String ok = DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateNoticeOK(DalleRio.CONTEXT);
        String cancel = DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateNoticeCancel(DalleRio.CONTEXT);

        // Built on the Activity held in mContext, while the icon and strings come from
        // DalleRio.CONTEXT.
        open4gDialog = new AlertDialog.Builder(mContext.get())
                .setIcon(icon).setTitle(updateTitle)
                .setMessage(updateText)
                .setCancelable(false).setPositiveButton(ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Confirming downloads DalleRioAdstrack.down_url, not the URL that
                                // was passed to downloadNewVersion.
                                startReceiverAndService(DalleRioAdstrack.down_url);
                            }
                        }).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel returns to the update prompt, so showAlert must have run before
                        // this dialog exists.
                        updateDialog.show();
                    }
                })
                .create();
        open4gDialog.show();
    }

    /**
     * Each call registers a new receiver for "ACTION_DOWNLOAD_START" and then starts
     * DalleRioDownLoadService with the URL in the "downloadURI" extra. Registering first means a
     * broadcast sent as soon as the service starts already finds a receiver.
     */
    public  void startReceiverAndService(String apkDownloadUrl){
        GaeaLog.i(TAG, "downloadNewVersion start,apkDownloadUrl==>" + apkDownloadUrl);

        MyBroadCastReceive receiver = new MyBroadCastReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DOWNLOAD_START");
        DalleRio.CONTEXT.registerReceiver(receiver, intentFilter);

        Bundle bundle = new Bundle();
        bundle.putString("downloadURI", apkDownloadUrl);
        Intent intent = new Intent(DalleRio.CONTEXT,DalleRioDownLoadService.class);
        intent.setAction("com.welbetec.dallerio.GaeaDownLoadService");
        intent.putExtras(bundle);
        DalleRio.CONTEXT.startService(intent);
    }

    /**
     * Removes the download observer, if one was registered, so the downloads provider stops
     * calling into this instance.
     */
    public void onDestory(Context context){

        GaeaLog.i(TAG,"DalleRioGaeaVersionManage =========>onDestory");

        if(downloadObserver != null)
            DalleRio.CONTEXT.getContentResolver().unregisterContentObserver(downloadObserver);
    }

    int progressStatus = 0;

    int hasData = 0;
    /**
     * Download size in whole megabytes, set by checkDownStatus on success and by each observer
     * callback; it is 0 before that, so pd2 starts with a max of 0.
     */
    private  int MAX_PROGRESS = 0;

    /**
     * Variant used below API 21. It is a horizontal bar, created once; later calls only reset the
     * two counters and leave the shown dialog as it is.
     */
    private void showDeterminateProgressDialog(Context context) {

        progressStatus = 0;
        hasData = 0;
        if(pd2 == null){
            int icon = DalleRioUtil.getGaeaDefaultIcon(context);
            pd2 = new ProgressDialog(context);
            // ProgressDialog fills %1d with the progress and %2d with the max; the callbacks later
            // replace this with a preformatted two-decimal string.
            pd2.setProgressNumberFormat("%1d M/%2d M");
            pd2.setIcon(icon);
            pd2.setMessage("正在下载新版本...");
            pd2.setMax(MAX_PROGRESS);
            pd2.setCancelable(false);
            pd2.setTitle(getApplicationName());
            pd2.setCancelable(false);
            pd2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd2.setIndeterminate(false);
            pd2.show();
        }
    }

    /**
     * Variant used on API 21 and up. Unlike the other, it keeps ProgressDialog's default style and
     * is set indeterminate, so its message text is what reports the status.
     */
    private void showDeterminateProgressDialog() {
        GaeaLog.i(TAG,"showDeterminateProgressDialog====>Build.VERSION.SDK_INT=" +Build.VERSION.SDK_INT);

        if(materialDialog==null){
            materialDialog = new ProgressDialog(DalleRio.CONTEXT);
            materialDialog.setTitle(getApplicationName());
            materialDialog.setMessage("正在下载新版本...");
            materialDialog.setProgressNumberFormat("%1d M/%2d M");
            materialDialog.setProgress(MAX_PROGRESS);
            materialDialog.setIndeterminate(true);
            materialDialog.setCancelable(false);
            materialDialog.show();
        }
    }

    /**
     * Handles the service's broadcast: it shows the progress dialog, then either starts watching
     * the enqueued download or shows a failure message.
     */
    class MyBroadCastReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Status 0 means a download was enqueued; a broadcast without this extra also defaults
            // to 0 and is treated that way.
            int downloadStatus = intent.getIntExtra("downloadStatus", 0);
            if (Build.VERSION.SDK_INT < 21) {
                showDeterminateProgressDialog(DalleRio.CONTEXT);
            } else {
                showDeterminateProgressDialog();
            }
            if (0==downloadStatus) {
                lastDownloadId = intent.getLongExtra("enqueueId", 0);
                GaeaLog.i(TAG, "MyBroadCastReceive lastDownloadId=" + lastDownloadId);
                // With a main-looper Handler, onChange is delivered on the UI thread, where the
                // progress dialog's views may be changed.
                downloadObserver= new DownloadChangeObserver(new Handler(Looper.getMainLooper()));
                DalleRio.CONTEXT.getContentResolver().registerContentObserver(
                        CONTENT_URI, true, downloadObserver);
                // Queries once right away so the dialog shows the current state without waiting
                // for the first change notification.
                DownloadManager.Query q = new DownloadManager.Query();
                q.setFilterById(lastDownloadId);
                Cursor cursor = ((DownloadManager) DalleRio.CONTEXT.getSystemService(Context.DOWNLOAD_SERVICE)).query(q);
                if (cursor != null && cursor.moveToFirst()) {
                    checkDownStatus(cursor);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else {

                ((Activity) DalleRio.CONTEXT).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT <21){
                            // The failure text replaces the message on whichever dialog variant
                            // was shown above.
                            pd2.setMessage("下载失败，请检查您的设备存储空间和网络后重进游戏！");
                        } else {
                            materialDialog.setMessage("下载失败，请检查您的设备存储空间和网络后重进游戏！");
                        }
                    }
                });
            }
        }
    }

    /**
     * Maps the row's status, plus the reason for paused or failed rows, to reasonString, then
     * posts that text as the dialog message. A status or reason not listed leaves the previous
     * text in place, starting with the default one. The receiver and every observer callback call
     * this on the main thread, where runOnUiThread runs its Runnable at once.
     */
    private void checkDownStatus(Cursor cursor) {

        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
        int status = cursor.getInt(columnIndex);

        GaeaLog.i(TAG, "onChange downloadStatus ========>" + status);

        int columnReason;
        switch (status) {
            case DownloadManager.STATUS_PAUSED://4
                GaeaLog.i(TAG, "onChange downloadStatus =====> STATUS_PAUSED");
                columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                int reason = cursor.getInt(columnReason);

                switch (reason) {
                    case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                        reasonString = "请检查WIFi连接是否正常！";
                        break;
                    case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                        reasonString = "请检查设备网络是否正常！";
                        break;
                    case DownloadManager.PAUSED_WAITING_TO_RETRY:
                        reasonString = "发生网络错误，正在等待重试...";
                        break;
                }
                break;
            case DownloadManager.STATUS_PENDING://1
                reasonString = "正在启动下载...";
                break;
            case DownloadManager.STATUS_RUNNING://2
                reasonString = "正在下载新版本...";
                break;
            case DownloadManager.STATUS_FAILED://16

                GaeaLog.i(TAG, "onChange downloadStatus =====> STATUS_FAILED");

                columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                reason = cursor.getInt(columnReason);

                switch (reason) {
                    case DownloadManager.ERROR_CANNOT_RESUME:
                        reasonString = "重启下载任务失败，请重进游戏！";
                        break;
                    case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                        reasonString = "非常抱歉，没有找到设备外部存储，请去官网手动下载！";
                        break;
                    case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                        String filePath = null;
                        // On API 24 and up the path comes from COLUMN_LOCAL_URI, because those
                        // releases restrict COLUMN_LOCAL_FILENAME; a null URI leaves the path
                        // printed as null.
                        String localTitle = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (Build.VERSION.SDK_INT > 23){
                            if(localTitle != null)
                            {
                                filePath = Uri.parse(localTitle).getPath();
                            }
                        } else {
                            filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                        }
                        reasonString = "目标文件已存在，且不会覆盖文件，请直接安装或删除文件后重试！"+"文件路径："+filePath ;
                        break;
                    case DownloadManager.ERROR_HTTP_DATA_ERROR:
                        reasonString = "HTTP 数据接受错误，请重进游戏重试更新！ ";
                        break;
                    case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                        reasonString = "没有足够的存储空间，请清理设备存储后重试！";
                        break;
                    case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                        reasonString = "下载链接多次重定向,请联系客服！";
                        break;
                    case DownloadManager.ERROR_UNHANDLED_HTTP_CODE://1002
                        reasonString = "未知的HTTP CODE，请重试！";
                        break;
                    case DownloadManager.ERROR_FILE_ERROR://1001
                        reasonString = "存储失败，请重进游戏重试更新！";
                        break;
                }
                break;
            case DownloadManager.STATUS_SUCCESSFUL://8

                reasonString = "下载已完成，请安装新版本！";

                columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int columnIndex2 = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                // Whole megabytes, truncated: 52,428,800 bytes gives 50. The floats below keep the
                // fraction, so 52,000,000 bytes shows as 49.59 M.
                MAX_PROGRESS = cursor.getInt(columnIndex) / 1024 / 1024;

                final float totalMb = (float) (cursor.getInt(columnIndex) / 1024.0 / 1024.0);
                final float currentMb = (float) (cursor.getInt(columnIndex2) / 1024.0 / 1024.0);

                ((Activity) DalleRio.CONTEXT).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT <21){
                            pd2.setMax((int) totalMb);
                            pd2.setProgress((int) currentMb);
                            // The string is formatted here with its numbers filled in;
                            // ProgressDialog formats it once more with progress and max, and with
                            // no specifier left it is shown unchanged.
                            pd2.setProgressNumberFormat(String.format("%.2f M/%.2f M", currentMb, totalMb));
                        } else {
                            materialDialog.setMax((int) totalMb);
                            materialDialog.setProgressNumberFormat(String.format("%.2f M/%.2f M", currentMb, totalMb));
                            materialDialog.setProgress((int) currentMb);
                        }
                    }
                });
                break;
        }

        ((Activity) DalleRio.CONTEXT).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs after whichever branch above ran, so every call ends with reasonString as
                // the dialog message; the Runnable reads the field at the moment it runs.
                if (Build.VERSION.SDK_INT <21){
                    pd2.setMessage(reasonString);
                } else {
                    materialDialog.setMessage(reasonString);
                }
            }
        });
    }

    /**
     * Fires on the main thread, through its main-looper Handler, for each change under
     * CONTENT_URI. It rereads the row for lastDownloadId, refreshes the status text through
     * checkDownStatus, and then sets the bar and number text itself.
     */
    class DownloadChangeObserver extends ContentObserver {
        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(lastDownloadId);
            Cursor cursor = ((DownloadManager) DalleRio.CONTEXT.getSystemService(Context.DOWNLOAD_SERVICE)).query(q);
            if (cursor != null && cursor.moveToFirst()) {
                checkDownStatus(cursor);
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int columnIndex2 = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                // Same truncation to whole megabytes as in checkDownStatus, refreshed on every
                // change so the dialog's max follows the known size.
                MAX_PROGRESS = cursor.getInt(columnIndex) / 1024 / 1024;

                float totalMb = (float) (cursor.getInt(columnIndex) / 1024.0 / 1024.0);
                float currentMb = (float) (cursor.getInt(columnIndex2) / 1024.0 / 1024.0);
                if (cursor != null) {
                    cursor.close();
                }
                // With 25.0 of 50.0 MB the ratio is 0.5 and h is 50. With a total of 0, the ratio
                // is NaN or infinite; Math.round turns those into 0 or Integer.MAX_VALUE, never
                // 100.
                float progress = currentMb / totalMb;
                GaeaLog.i(TAG, "onChange===> currentSize=" + currentMb + ";  totalSize=" + totalMb);
                // Rounding counts 99.5 percent or more as done: 49.8 of 50.0 MB gives 99.6 and h
                // 100, so the completion text can appear before the status reaches
                // STATUS_SUCCESSFUL.
                int h = Math.round(progress * 100);
                if (Build.VERSION.SDK_INT <21){
                    pd2.setMax((int) totalMb);
                    pd2.setProgress((int) currentMb);
                    pd2.setProgressNumberFormat(String.format("%.2f M/%.2f M", currentMb, totalMb));
                    switch (h) {
                        case 100: {
                            ((Activity)DalleRio.CONTEXT).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mThread = null;
                                    pd2.setMessage("下载已完成，请安装新版本");
                                }
                            });
                        }
                        break;
                    }
                } else {
                    materialDialog.setMax((int) totalMb);
                    materialDialog.setProgressNumberFormat(String.format("%.2f M/%.2f M", currentMb, totalMb));
                    materialDialog.setProgress((int) currentMb);
                    switch (h) {
                        case 100: {
                            ((Activity)DalleRio.CONTEXT).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mThread = null;
                                    materialDialog.setMessage("下载已完成，请安装新版本");
                                }
                            });
                        }
                        break;
                    }
                }

            }
        }
    }

    /**
     * Returns the label of this app's own package, used as the progress dialog's title.
     */
    public String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = DalleRio.CONTEXT.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(DalleRio.CONTEXT.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return (String)packageManager.getApplicationLabel(applicationInfo);
    }

}
