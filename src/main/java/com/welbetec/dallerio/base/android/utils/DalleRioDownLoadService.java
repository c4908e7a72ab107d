/*
 * Downloads an installer package through the system DownloadManager and opens the package
 * installer once the file is on disk. onStartCommand reads the downloadURI extra and calls
 * startDownload. startDownload first looks for a finished task with the same URI, which is
 * installed at once, or a running one, which is only reported. Otherwise it builds a request and
 * hands it to initDownload, which enqueues it but keeps an existing paused task for the same URI
 * in its place. Every path broadcasts ACTION_DOWNLOAD_START with the task id to track.
 * mBroadcastReceiver handles completion, installing on success and restarting up to three times on
 * failure.
 */
package com.welbetec.dallerio.base.android.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welbetec.dallerio.base.android.DalleRioUtil;
import com.welbetec.dallerio.lib.log.GaeaLog;

public class DalleRioDownLoadService extends Service {

    static String TAG = DalleRioDownLoadService.class.getSimpleName();
    /**
     * URI from the last start intent; the completion receiver compares finished tasks against it,
     * so completions for any other URI are ignored.
     */
    String  downloadURI;
    /**
     * startDownload always fetches this again, while the check methods and the receiver only fill
     * it when it is null.
     */
    DownloadManager mDownloadManager;
    /**
     * Built by startDownload and consumed by initDownload, so it must be set before initDownload
     * runs.
     */
    DownloadManager.Request request ;
    /**
     * DownloadManager 生成的 ID
     */
    public long    enqueueId;
    /**
     * 当前正在下载的 DownloadManager 生成的 ID
     */
    public long    current_download_enqueueId;
    /**
     * 失败后已重新下载的次数
     */
    public static int     retry = 0;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns null.
        return null;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onStartCommand; the receiver must be removed
        // before the service's context goes away.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @SuppressLint("InlinedApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Registered on every start and before the intent is checked, so completion broadcasts
        // reach mBroadcastReceiver even when this call returns early.
        IntentFilter filter = new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(mBroadcastReceiver, filter);
        if (intent == null){
            // START_REDELIVER_INTENT asks the system to restart the service with the last
            // delivered intent if it is killed; a null intent starts no download.
            return Service.START_REDELIVER_INTENT;
        }
        //得到安装包的下载地址
        downloadURI = intent.getExtras().getString("downloadURI");
        // A missing or empty downloadURI extra leaves nothing to fetch.
        if (TextUtils.isEmpty(downloadURI)){
            return  Service.START_REDELIVER_INTENT;
        }
        GaeaLog.i(TAG,"onStartCommand start,downloadURI==>" + downloadURI);
        startDownload(downloadURI);
         return Service.START_REDELIVER_INTENT;//重新传递
    }

    /**
     * 开始下载
     * @param downloadURI 下载的安装包路径
     */
    @SuppressLint({"InlinedApi", ""})
    final void startDownload(String downloadURI) {
        GaeaLog.i(TAG, "startDownload start,downloadURI==>" + downloadURI);
        // Set here because initDownload and both check methods read this field.
        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        //查询当前下载列表中是否已经有这个 URL 任务，已经下载完成则直接打开
        if (checkHaveSuccess(downloadURI)) {
            GaeaLog.i(TAG, "haveSuccess downloadURI==>" + downloadURI);
            return;
        }
        //查询当前下载列表中是否已经有这个 URL 任务，正在工作则直接返回
        if (checkHaveRunning(downloadURI)) {
            GaeaLog.i(TAG, "haveRunning downloadURI==>" + downloadURI);
            return;
        }
        //初始化下载请求
        Uri mUri = Uri.parse(downloadURI);
        request = new DownloadManager.Request(mUri);
        //设置允许使用的网络类型，这里是移动网络和 WiFi 都可以
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        //下载时，通知栏显示途中
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        //通知栏标题
        request.setTitle(DalleRioUtil.getApplicationName(this) + ".apk");
        //描述
        request.setDescription("下载完后请尽快安装");
        //设置 mime 类型
        request.setMimeType("application/vnd.android.package-archive");
        //下载文件保存位置，文件名取下载地址最后一段
        String[] str_arr = downloadURI.split("/");
        GaeaLog.i(TAG, "downloadURI split====>" + str_arr);
        // The file name is the last path segment: a downloadURI whose path ends in /files/game.apk
        // is saved as game.apk in the app's external Downloads directory. split drops trailing
        // empty strings, so for a URI ending in /files/ the saved name is files.
        request.setDestinationInExternalFilesDir(this,
                Environment.DIRECTORY_DOWNLOADS, str_arr[str_arr.length - 1]);
        //允许媒体扫描器扫描下载的文件
        request.allowScanningByMediaScanner();
        //设置显示下载界面
        request.setVisibleInDownloadsUi(true);
        // initDownload reads request and mDownloadManager, so both must be set first.
        initDownload();
    }

    /**
     * 入队下载，并清理同一地址的重复暂停任务
     */
    private void initDownload() {
        //开始任务，开始即时开启了 enqueue 产生了下载 id,这里也是入队操作，不代表下载真正开始了。（所以初始返回值为 PENDING）
        enqueueId = mDownloadManager.enqueue(request);
        // Defaults to the new task; it is replaced below when a paused task for the same URI is
        // found.
        current_download_enqueueId = enqueueId;
        //查询
        DownloadManager.Query query = new DownloadManager.Query();
        mDownloadManager.query(query);
        // 设置过滤条件，过滤出所有暂停的任务
        query.setFilterByStatus(DownloadManager.STATUS_PAUSED);
        // Only paused tasks are scanned, and a task matches only when its original URI string is
        // exactly equal.
        Cursor cursor = mDownloadManager.query(query);
        // i starts at 1 and goes up by one per matching paused task, so it stays 1 when none
        // match.
        int i = 1;
        while (cursor.moveToNext()) {
            String str_COLUMN_URI = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
            GaeaLog.i(TAG, "STATUS_PAUSED_str_COLUMN_URI ========>" + str_COLUMN_URI);
            if (downloadURI.equals(str_COLUMN_URI)) {
                Long long_COLUMN_ID = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                GaeaLog.i(TAG, "COLUMN_ID========>" + long_COLUMN_ID);
                // 记录暂停中的同一地址任务的 id，用于恢复
                current_download_enqueueId = long_COLUMN_ID;
                // With two matching paused tasks A and B in cursor order, A is kept because i is 1
                // and B is removed because i is 2.
                if (i > 1) {
                    //同一地址有多个暂停任务时，只保留第一个
                    mDownloadManager.remove(long_COLUMN_ID);
                    GaeaLog.i(TAG, "remove COLUMN_ID========>" + long_COLUMN_ID);
                }
                i++;
            }
        }
        cursor.close();
        GaeaLog.i(TAG, "enqueueId=======>" + enqueueId);
        //已有暂停中的同一地址任务时，移除新入队的任务
        if (i > 1) {
            mDownloadManager.remove(enqueueId);
            GaeaLog.i(TAG, "remove enqueueId========>" + enqueueId);
        }
        Intent intent = new Intent();
        // Listeners are given current_download_enqueueId, which may be the id of a paused task
        // rather than enqueueId.
        intent.putExtra("enqueueId", current_download_enqueueId);
        intent.putExtra("downloadStatus",0);
        intent.setAction("ACTION_DOWNLOAD_START");
        sendBroadcast(intent);
    }

    /**
     * 判断是否已经下载完
     * @param downloadURI 下载地址
     * @return 已下载完成时返回 true
     */
    @SuppressLint("InlinedApi")
    private boolean checkHaveSuccess(String downloadURI) {
        // Fills the field when this check is reached before startDownload has set it.
        if(mDownloadManager == null){
            mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        }
        DownloadManager.Query query = new DownloadManager.Query();
        mDownloadManager.query(query);
        //设置过滤条件，过滤出所有成功的任务
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Cursor over every successful task the DownloadManager still lists.
        Cursor c = mDownloadManager.query(query);
        while (c.moveToNext()) {
            String str_COLUMN_URI = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));//如uri,localUri,mediaProviderUri,title, description,mimeType
            GaeaLog.i(TAG, "STATUS_SUCCESSFUL_str_COLUMN_URI ========>" + str_COLUMN_URI);
            if (downloadURI.equals(str_COLUMN_URI)) {
                //高版本从 local_uri 取路径，低版本取 local_filename
                String file;
                String str_COLUMN_LOCAL_URI = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (Build.VERSION.SDK_INT > 23){
                    if (str_COLUMN_LOCAL_URI != null){
                        file = Uri.parse(str_COLUMN_LOCAL_URI).getPath();
                    }else {
                        file = null;
                    }
                }else {
                    file = c.getString(c.getColumnIndex("local_filename"));
                }
                // promptInstall calls stopSelf, but this method still sends the broadcast and
                // closes the cursor before returning.
                promptInstall(Uri.parse("file://" + file));
                Intent intent = new Intent();
                intent.putExtra("enqueueId", c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
                intent.putExtra("downloadStatus",0);
                intent.setAction("ACTION_DOWNLOAD_START");
                sendBroadcast(intent);
                c.close();
                return true;
            }

        }
        c.close();
        return false;
    }

    /**
     * 判断是否在工作
     * @param downloadURI 下载地址
     * @return 正在下载时返回 true
     */
    @SuppressLint("InlinedApi")
    private boolean checkHaveRunning(String downloadURI) {
        if(mDownloadManager == null){
            mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        }
        DownloadManager.Query query = new DownloadManager.Query();
        mDownloadManager.query(query);
        //设置过滤条件，过滤出所有正在工作的中的任务
        query.setFilterByStatus(DownloadManager.STATUS_RUNNING);
        // Only STATUS_RUNNING tasks count here; paused tasks for the same URI are handled in
        // initDownload.
        Cursor c = mDownloadManager.query(query);
        while (c.moveToNext()) {
            String str_COLUMN_URI = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
            GaeaLog.i(TAG, "STATUS_RUNNING_str_COLUMN_URI ========>" + str_COLUMN_URI);
            if (downloadURI.equals(str_COLUMN_URI)) {
                Long long_COLUMN_ID = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
                Intent intent = new Intent();
                // Reports the id of the existing task so listeners track it, and no new request is
                // enqueued.
                intent.putExtra("enqueueId", long_COLUMN_ID);
                intent.putExtra("downloadStatus",0);
                intent.setAction("ACTION_DOWNLOAD_START");
                sendBroadcast(intent);
                c.close();
                return true;
            }
        }
        c.close();
        return false;
    }

    /**
     * 下载完成后，打开安装程序
     */
    final void promptInstall(Uri uri) {
        GaeaLog.i(TAG, "promptInstall ========>Uri=" + uri);
        Intent promptInstall = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri,
                        "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called from a Service context
        // rather than an Activity.
        promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(promptInstall);
        // Stopping the service leads to onDestroy, which unregisters mBroadcastReceiver.
        stopSelf();
    }

    /**
     * 任务下载完毕广播接收器
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @SuppressLint("InlinedApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            //收到下载完成广播
            GaeaLog.i(TAG, "mBroadcastReceiver ========>onReceive");
            //得到刚刚下载的ID
            long downloadCompletedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            GaeaLog.i(TAG, "downloadCompletedId ========>" + downloadCompletedId);
            GaeaLog.i(TAG, "enqueueId ========>" + enqueueId);
            //查询下载状态和状态对应的信息
            DownloadManager.Query query = new DownloadManager.Query();
            //设置过滤条件，只保留当前下载完成的任务
            query.setFilterById(downloadCompletedId);
            if (mDownloadManager == null) {
                mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            }
            Cursor c = mDownloadManager.query(query);
            GaeaLog.i(TAG, " DownloadManager.Query query");
            //获取下载状态，状态值见 `DownloadManager` 中的常量
            if (c.moveToFirst()) {
                GaeaLog.i(TAG, " c.moveToFirst()");
                int statusIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int localUriIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                int uriIndex = c.getColumnIndex(DownloadManager.COLUMN_URI);
                String str_LOCAL_URI = c.getString(localUriIndex);
                String str_URI = c.getString(uriIndex);
                String str_COLUMN_LOCAL_FILENAME;
                // These values are only logged here; the successful branch below computes the path
                // again.
                if (Build.VERSION.SDK_INT > 23) {
                    if (str_LOCAL_URI != null){
                        str_COLUMN_LOCAL_FILENAME = Uri.parse(str_LOCAL_URI).getPath();
                    }else {
                        str_COLUMN_LOCAL_FILENAME = null;
                    }
                } else {
                    str_COLUMN_LOCAL_FILENAME = c.getString(c.getColumnIndex("local_filename"));
                }
                GaeaLog.i(TAG, "str_COLUMN_LOCAL_FILENAME ========>" + str_COLUMN_LOCAL_FILENAME);
                GaeaLog.i(TAG, "str_COLUMN_LOCAL_URI ========>" + str_LOCAL_URI);
                GaeaLog.i(TAG, "str_COLUMN_COLUMN_URI ========>" + str_URI);
                //确认地址是当前 URL
                if (downloadURI.equals(str_URI)) {
                    // Only tasks whose original URI equals the one this service was last started
                    // with get this far; PENDING, PAUSED and RUNNING are only logged.
                    int downloadStatus = c.getInt(statusIndex);
                    GaeaLog.i(TAG, "downloadStatus ========>" + downloadStatus);
                    switch (downloadStatus) {
                        case DownloadManager.STATUS_PENDING:
                            GaeaLog.i(TAG, "downloadStatus =====> STATUS_PENDING");
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            GaeaLog.i(TAG, "downloadStatus =====> STATUS_PAUSED");
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            GaeaLog.i(TAG, "downloadStatus =====> STATUS_RUNNING");
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            GaeaLog.i(TAG, "downloadStatus =====> STATUS_SUCCESSFUL");
                            // Same path rule as checkHaveSuccess: the parsed local URI path above
                            // API 23, otherwise the local_filename column.
                            String file = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            if (Build.VERSION.SDK_INT > 23){
                                if (file != null){
                                    file = Uri.parse(file).getPath();
                                }else {
                                    file = null;
                                }
                            }else {
                                file = c.getString(c.getColumnIndex("local_filename"));
                            }
                            promptInstall(Uri.parse("file://" + file));
                            GaeaLog.i(TAG, "获取下载好的 apk 路径 ========>file://" + file);
                            // The total size is passed to addCompletedDownload below.
                            Long long_COLUMN_TOTAL_SIZE_BYTES = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            GaeaLog.i(TAG, "long_COLUMN_TOTAL_SIZE_BYTES ========>" + long_COLUMN_TOTAL_SIZE_BYTES);
                            String applicationName = DalleRioUtil.getApplicationName(DalleRioDownLoadService.this);
                 // Registers the finished file with the DownloadManager as a media-scannable
                 // completed download that shows a notification, and stores the returned id in
                 // enqueueId.
                 enqueueId = mDownloadManager.addCompletedDownload(applicationName,
                            "Example Studio", true,
                                     "application/vnd.android.package-archive", file,
                                    long_COLUMN_TOTAL_SIZE_BYTES, true);
                            break;
                        case DownloadManager.STATUS_FAILED:
                            GaeaLog.i(TAG, "downloadStatus =====> STATUS_FAILED");
                            // Removes the task whose id is in enqueueId before any retry.
                            mDownloadManager.remove(enqueueId);
                            // retry is static and this class only ever increments it, so the count
                            // is shared across service instances in the process. Failures at retry
                            // 0, 1 and 2 restart the download; from the fourth failure on,
                            // downloadStatus -1 is broadcast instead.
                            if (retry < 3){
                                retry = retry + 1;
                                startDownload(downloadURI);
                            }else {
                                Intent intent1 = new Intent();
                                // The failure broadcast carries only downloadStatus -1, with no
                                // enqueueId extra.
                                intent1.putExtra("downloadStatus",-1);
                                intent1.setAction("ACTION_DOWNLOAD_START");
                                sendBroadcast(intent1);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            c.close();
        }
    };

}
