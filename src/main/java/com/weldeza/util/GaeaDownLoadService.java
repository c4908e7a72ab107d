/*
 * A started service that downloads an APK through the system DownloadManager, over Wi-Fi only, and
 * then opens the package installer. onStartCommand registers a completion receiver and calls
 * startDownload. startDownload reuses a finished download for the same URI, or an active one, and
 * otherwise enqueues a new request. Progress is reported with "ACTION_DOWNLOAD_START" broadcasts
 * carrying "downloadStatus" (0 for started or found, -1 once retries run out) and, when known,
 * "enqueueId". The receiver and the two check methods share mDownloadManager, which is created
 * lazily, and also downloadURI and enqueueId, which startDownload and onStartCommand set.
 */
package com.weldeza.util;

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

import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

public class GaeaDownLoadService extends Service {

	/**
	 * Remote URI from the "downloadURI" extra. The receiver acts only on finished rows whose
	 * COLUMN_URI equals it.
	 */
	String downloadURI;
	private static String TAG = "GaeaDownLoadService";
	private DownloadManager mDownloadManager;
	/**
	 * Id of the request enqueued here; on success it is replaced by the id returned from
	 * addCompletedDownload.
	 */
	public long enqueueId;
	/**
	 * Id reported to listeners; a matching paused entry found after enqueueing replaces it.
	 */
	public long current_download_enqueueId;
	/**
	 * Static, so the count is shared across service instances and is never reset in this class;
	 * three failures are retried, and the fourth is reported as -1.
	 */
	public static int retry = 0;
	
	public GaeaDownLoadService() {
	}

	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Registers the receiver before reading the intent. A null intent skips the download. The
	 * extras bundle must be present. An empty URI returns without starting anything.
	 */
	@SuppressLint("InlinedApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		registerReceiver(mBroadcastReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
		
		if (intent != null) {
			downloadURI = intent.getExtras().getString("downloadURI");
			if (TextUtils.isEmpty(downloadURI)) {
				return START_REDELIVER_INTENT;
			} else {
				DalleRioLogUtil.i(TAG, "onStartCommand start,downloadURI==>" + downloadURI);
				startDownload(downloadURI);
			}
		}

		// START_STICKY：若其在执行onStartCommand后service进程被kill掉，那系统会再次建立此service，并执行onStartCommand，
		// 但是不会再将最后一个intent再次传入。 START_REDELIVER_INTENT：和START_STICKY唯一不同的就是会将最后一个Intent再次传入

		return START_REDELIVER_INTENT; // 程序挂掉时，采用START_REDELIVER_INTENT的方式将service拉起
	}

	@Override
	public void onDestroy() {
		// Releases the receiver that onStartCommand registered; promptInstall's stopSelf leads
		// here.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Looks up the row for the broadcast's download id and acts on it only when its remote URI
	 * matches downloadURI.
	 */
	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@SuppressLint("InlinedApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			DalleRioLogUtil.i(TAG, "mBroadcastReceiver ========>" + "onReceive");
			// A missing extra yields id 0, which is then used as the query filter.
			long downloadCompletedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			DalleRioLogUtil.i(TAG, "downloadCompletedId ========>" + downloadCompletedId);
			DalleRioLogUtil.i(TAG, "enqueueId ========>" + enqueueId);

		    DownloadManager.Query query = new DownloadManager.Query();
		    query.setFilterById(downloadCompletedId);
		    
			if (mDownloadManager == null) {
				mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			}
		    Cursor c = mDownloadManager.query(query);
		    DalleRioLogUtil.i(TAG, " DownloadManager.Query query");
		    // An id with no row in DownloadManager leaves the cursor empty, so only the close
		    // below runs.
		    if(c.moveToFirst()){
		    	DalleRioLogUtil.i(TAG, " c.moveToFirst()");
		        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
		        
		        String str_COLUMN_LOCAL_FILENAME = null;
		        int COLUMN_LOCAL_URI = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
		        int COLUMN_URI = c.getColumnIndex(DownloadManager.COLUMN_URI);

		        String str_COLUMN_LOCAL_URI = c.getString(COLUMN_LOCAL_URI);
		        String str_COLUMN_URI = c.getString(COLUMN_URI);

		        if (android.os.Build.VERSION.SDK_INT > 23) {
		        	if (str_COLUMN_LOCAL_URI != null) {
		        		str_COLUMN_LOCAL_FILENAME = Uri.parse(str_COLUMN_LOCAL_URI).getPath();
		        	}
		        } else {
		        	int COLUMN_LOCAL_FILENAME = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
		        	str_COLUMN_LOCAL_FILENAME = c.getString(COLUMN_LOCAL_FILENAME);
		        }
		        
		        DalleRioLogUtil.i(TAG, "str_COLUMN_LOCAL_FILENAME ========>" + str_COLUMN_LOCAL_FILENAME);
		        DalleRioLogUtil.i(TAG, "str_COLUMN_LOCAL_URI ========>" + str_COLUMN_LOCAL_URI);
		        DalleRioLogUtil.i(TAG, "str_COLUMN_COLUMN_URI ========>" + str_COLUMN_URI);
		        
		        if (downloadURI.equals(str_COLUMN_URI)) {
			        int downloadStatus = c.getInt(columnIndex);
			        DalleRioLogUtil.i(TAG, "downloadStatus ========>" + downloadStatus);
			        // Paused, pending and running states are only logged; only success and failure
			        // act.
			        switch (downloadStatus) {
			        case DownloadManager.STATUS_PAUSED:
			        	DalleRioLogUtil.i(TAG, "downloadStatus =====> STATUS_PAUSED");
			            break;
			        case DownloadManager.STATUS_PENDING:
			        	DalleRioLogUtil.i(TAG, "downloadStatus =====> STATUS_PENDING");
			            break;
			        case DownloadManager.STATUS_RUNNING:
			        	DalleRioLogUtil.i(TAG, "downloadStatus =====> STATUS_RUNNING");
			            break;
			        case DownloadManager.STATUS_SUCCESSFUL:
			        	DalleRioLogUtil.i(TAG, "downloadStatus =====> STATUS_SUCCESSFUL");

			            //下载完成安装APK
			        	int COLUMN_LOCAL_URI1 = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
			            String str_COLUMN_LOCAL_URI1 = c.getString(COLUMN_LOCAL_URI1);
			            String str_COLUMN_LOCAL_FILENAME1 = null;
			            
			            if (android.os.Build.VERSION.SDK_INT > 23) {
			                if (str_COLUMN_LOCAL_URI1 != null) {
			                	str_COLUMN_LOCAL_FILENAME1 = Uri.parse(str_COLUMN_LOCAL_URI1).getPath();
			                }
			            } else {
			            	int COLUMN_LOCAL_FILENAME1 = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
			            	str_COLUMN_LOCAL_FILENAME1 = c.getString(COLUMN_LOCAL_FILENAME1);
			            }
			            
			            String uriString = str_COLUMN_LOCAL_FILENAME1;
			            promptInstall(Uri.parse("file://" + uriString));
			            DalleRioLogUtil.i(TAG, "获取下载好的 apk 路径 ========>" + "file://" + uriString);
			            int COLUMN_TOTAL_SIZE_BYTES = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
			            Long long_COLUMN_TOTAL_SIZE_BYTES = c.getLong(COLUMN_TOTAL_SIZE_BYTES);

			            DalleRioLogUtil.i(TAG, "long_COLUMN_TOTAL_SIZE_BYTES ========>" + long_COLUMN_TOTAL_SIZE_BYTES);
			            String title = DalleRioUtil.getApplicationName(GaeaDownLoadService.this);
			            String description = "Gaea Mobile";
			            String mime = "application/vnd.android.package-archive";

			            // Registers the finished file as a completed download that the media
			            // scanner may index and that shows a notification, using the app name as
			            // title and the APK MIME type.
			            enqueueId =     mDownloadManager.addCompletedDownload(title, description, true, mime, uriString, long_COLUMN_TOTAL_SIZE_BYTES, true);
			            
			            break;
			        case DownloadManager.STATUS_FAILED:
			        	DalleRioLogUtil.i(TAG, "downloadStatus =====> STATUS_FAILED");
			        	// Removes the last enqueued request, then re-enqueues while retry is below
			        	// 3. For example, retry goes 0, 1, 2, 3 over three failures, and the
			        	// fourth failure sends downloadStatus -1 with no enqueueId.
			        	mDownloadManager.remove(enqueueId);
			            if(retry<3){
			        	retry++;
			        	startDownload(downloadURI);
			            }else{
			            	Intent intentb = new Intent();
			            	intentb.putExtra("downloadStatus",-1);
							intentb.setAction("ACTION_DOWNLOAD_START");
							sendBroadcast(intentb);
			            }
			            break;
			        }
		        }
		    }
		    c.close();
		}
	};

	/**
	 * The order of checks matters. checkHaveSuccess runs first and already prompts the install for
	 * a finished file, so it is not downloaded again. checkHaveRunning runs next and already
	 * broadcasts the active id. A new request is built only when both return false.
	 */
	@SuppressLint("InlinedApi")
	private void startDownload(String downloadURI) {

		DalleRioLogUtil.i(TAG, "startDownload start,downloadURI==>" + downloadURI);
		// Manager init
		mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

		boolean haveSuccess = checkHaveSuccess(downloadURI);
		boolean haveRunning = false;
		if (haveSuccess) {
			// prompt user to install,安装APK，首先检查是否有下载好的
			DalleRioLogUtil.i(TAG, "haveSuccess downloadURI==>" + downloadURI);
		} else {
			haveRunning = checkHaveRunning(downloadURI);
			if (haveRunning) {
				DalleRioLogUtil.i(TAG, "haveRunning downloadURI==>" + downloadURI);
			} else { // Request
				Uri parse = Uri.parse(downloadURI);
				DownloadManager.Request request = new DownloadManager.Request(parse);

				// 仅仅wifi下载
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

				// 通知栏通知
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
				request.setTitle(DalleRioUtil.getApplicationName(GaeaDownLoadService.this)+".apk");
				request.setDescription("下载完后请尽快安装");
				request.setMimeType("application/vnd.android.package-archive");

				 String []splits = downloadURI.split("/");
				 DalleRioLogUtil.i(TAG, "downloadURI split====>"+splits);
				 // Saves into the app's own external Downloads directory, named after the segment
				 // above.
				 request.setDestinationInExternalFilesDir(this,Environment.DIRECTORY_DOWNLOADS, splits[splits.length-1]);
				// 设置下载文件的存储路径

				request.allowScanningByMediaScanner();
				request.setVisibleInDownloadsUi(true);
				// Both ids take the new request's id before the paused-entry scan can change
				// current_download_enqueueId.
				enqueueId = mDownloadManager.enqueue(request);
				current_download_enqueueId = enqueueId;
				DownloadManager.Query query = new DownloadManager.Query();
				mDownloadManager.query(query);
				
				// Scans paused downloads for the same URI. Each match is assigned to
				// current_download_enqueueId, every match after the first is removed, and i counts
				// matches plus one. With one paused match of id 5, i ends at 2 and current becomes
				// 5.
				query.setFilterByStatus(DownloadManager.STATUS_PAUSED);
				Cursor c = mDownloadManager.query(query);
				int i = 1;
				while (c.moveToNext()) {
					int COLUMN_URI = c.getColumnIndex(DownloadManager.COLUMN_URI);
					String str_COLUMN_URI = c.getString(COLUMN_URI);
					 DalleRioLogUtil.i(TAG, "STATUS_PAUSED_str_COLUMN_URI ========>" + str_COLUMN_URI);
					 if (downloadURI.equals(str_COLUMN_URI)) {
						 int COLUMN_ID_index = c.getColumnIndex(DownloadManager.COLUMN_ID);
							Long COLUMN_ID = c.getLong(COLUMN_ID_index);
							DalleRioLogUtil.i(TAG, "COLUMN_ID========>" + COLUMN_ID);
							current_download_enqueueId = COLUMN_ID;	
							if (i>1) {
								mDownloadManager.remove(COLUMN_ID);
								DalleRioLogUtil.i(TAG, "remove COLUMN_ID========>" + COLUMN_ID);
							}
							
							
					 i++;
					 }
					 
					
				}
				c.close();
				DalleRioLogUtil.i(TAG, "enqueueId=======>" + enqueueId);
				// When any paused match exists, the request enqueued just above is removed, so the
				// broadcast reports the paused entry's id instead.
				if (i>1) {
					mDownloadManager.remove(enqueueId);
					DalleRioLogUtil.i(TAG, "remove enqueueId========>" + enqueueId);
				}

				// Tells listeners which id to track, with status 0.
				Intent intentb = new Intent();
				intentb.putExtra("enqueueId",current_download_enqueueId);
				intentb.putExtra("downloadStatus",0);
				intentb.setAction("ACTION_DOWNLOAD_START");
				sendBroadcast(intentb);
			}

		}

	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context. The
	 * service then stops itself, so onDestroy unregisters the receiver.
	 */
	private void promptInstall(Uri uri) {
		DalleRioLogUtil.i(TAG, "promptInstall ========>" + "Uri=" + uri);
		Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(uri,
				"application/vnd.android.package-archive");
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(install);
		stopSelf();

	}
	/**
	 * Returns true at the first running download with the same URI and broadcasts that row's id
	 * with status 0. The cursor is closed on both the early return and the normal return.
	 */
	@SuppressLint("InlinedApi")
	private boolean checkHaveRunning(String downloadURI) {
		if (mDownloadManager == null) {
			mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		}
		boolean checkHaveRunning = false;
		DownloadManager.Query query = new DownloadManager.Query();
		mDownloadManager.query(query);
		
		query.setFilterByStatus(DownloadManager.STATUS_RUNNING);
		Cursor c = mDownloadManager.query(query);
		while (c.moveToNext()) {
			int COLUMN_URI = c.getColumnIndex(DownloadManager.COLUMN_URI);
			String str_COLUMN_URI = c.getString(COLUMN_URI);
			 DalleRioLogUtil.i(TAG, "STATUS_RUNNING_str_COLUMN_URI ========>" + str_COLUMN_URI);
			 if (downloadURI.equals(str_COLUMN_URI)) {
				 checkHaveRunning = true;	
				 int COLUMN_ID = c.getColumnIndex(DownloadManager.COLUMN_ID);
					Long L_COLUMN_ID = c.getLong(COLUMN_ID);
					Intent intentb = new Intent();
					intentb.putExtra("enqueueId",L_COLUMN_ID);
					intentb.putExtra("downloadStatus",0);
					intentb.setAction("ACTION_DOWNLOAD_START");
					sendBroadcast(intentb);
					c.close();
				return checkHaveRunning;	
			 }
			 
			
		}
		
		c.close();
		return checkHaveRunning;
	}
	/**
	 * On the first successful download with the same URI, it derives the local path with the same
	 * version rule as the receiver, prompts the install (which also stops the service) and
	 * broadcasts the row's id. It returns true so that startDownload enqueues nothing.
	 */
	@SuppressLint("InlinedApi")
	private boolean checkHaveSuccess(String downloadURI) {
		if (mDownloadManager == null) {
			mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		}
		boolean haveSuccess = false;
		DownloadManager.Query query = new DownloadManager.Query();
		mDownloadManager.query(query);
		
		query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
		Cursor c = mDownloadManager.query(query);
		while (c.moveToNext()) {
			int COLUMN_URI = c.getColumnIndex(DownloadManager.COLUMN_URI);
			String str_COLUMN_URI = c.getString(COLUMN_URI);
			 DalleRioLogUtil.i(TAG, "STATUS_SUCCESSFUL_str_COLUMN_URI ========>" + str_COLUMN_URI);
			 if (downloadURI.equals(str_COLUMN_URI)) {
				 haveSuccess = true;	
				 int COLUMN_LOCAL_URI1 = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                 String str_COLUMN_LOCAL_URI1 = c.getString(COLUMN_LOCAL_URI1);
                 String str_COLUMN_LOCAL_FILENAME1 = null;
                 
                 if (android.os.Build.VERSION.SDK_INT > 23) {
                     if (str_COLUMN_LOCAL_URI1 != null) {
                     	str_COLUMN_LOCAL_FILENAME1 = Uri.parse(str_COLUMN_LOCAL_URI1).getPath();
                     }
                 } else {
                 	int COLUMN_LOCAL_FILENAME1 = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                 	str_COLUMN_LOCAL_FILENAME1 = c.getString(COLUMN_LOCAL_FILENAME1);
                 }
                 
                 String uriString = str_COLUMN_LOCAL_FILENAME1;
                 promptInstall(Uri.parse("file://" + uriString));
                 Intent intentb = new Intent();
  			     int COLUMN_ID = c.getColumnIndex(DownloadManager.COLUMN_ID);
  				 Long L_COLUMN_ID = c.getLong(COLUMN_ID);
                 intentb.putExtra("enqueueId",L_COLUMN_ID);
                 intentb.putExtra("downloadStatus",0);
                 intentb.setAction("ACTION_DOWNLOAD_START");
                 sendBroadcast(intentb);
                 c.close();
				return haveSuccess;	
			 }
			
		}
		c.close();
		return haveSuccess;
	}

}
