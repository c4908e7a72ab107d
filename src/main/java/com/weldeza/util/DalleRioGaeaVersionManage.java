/*
 * Decides whether the app needs updating by comparing a server-supplied latest version string with
 * DalleRio.ClientVersion, then either shows an update dialog or finishes the calling Activity.
 * Accepting the dialog starts GaeaDownLoadService with the download URL. That service's broadcast
 * carries a DownloadManager id, and a ContentObserver then follows that download, showing progress
 * and status text in one progress dialog. Below Lollipop the dialog is a ProgressDialog (pd2);
 * otherwise it is a MaterialDialog (materialDialog). The receiver, observer and checkDownStatus
 * share lastDownloadId, reasonString and these dialogs, and onDestory unregisters the observer.
 */
package com.weldeza.util;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("UseSparseArrays")
public class DalleRioGaeaVersionManage {
	/**
	 * Created on the first getInstance call and reused afterwards; the constructor ignores its
	 * context, so later contexts passed to getInstance have no effect.
	 */
	static DalleRioGaeaVersionManage dalleRioGaeaVersionManage;
	private static String TAG = "DalleRioGaeaVersionManage";
	/**
	 * Segment index to numeric segment for each side, padded with zeros so the compare loop can
	 * always read keys 0 to 9; both maps are static and are cleared before every dotted
	 * comparison.
	 */
	static HashMap<Integer, Integer> map_latest_version = new HashMap<Integer, Integer>();
	static HashMap<Integer, Integer> map_ClientVersion = new HashMap<Integer, Integer>();

	public static DalleRioGaeaVersionManage getInstance(Context context) {
		if (dalleRioGaeaVersionManage == null)
			dalleRioGaeaVersionManage = new DalleRioGaeaVersionManage(context);
		return dalleRioGaeaVersionManage;
	}

	private DalleRioGaeaVersionManage(Context context) {

	}

	/**
	 * The context must be an Activity, since it is cast to one to be finished or to host the
	 * dialog. Versions that are equal or older on the server side end by finishing that Activity,
	 * and newer ones show the update alert.
	 */
	public void dalleRioVersionManage(Context context, String latest_version) {
		DalleRioLogUtil.i(TAG, "latest_version：" + latest_version);
		DalleRioLogUtil.i(TAG, "DalleRio.ClientVersion：" + DalleRio.ClientVersion);
		// The match is against the whole string, so a letter anywhere, as in "1.0b", makes the
		// method return without finishing or alerting.
		String regex = ".*[a-zA-Z]+.*";
		if (latest_version == null || DalleRio.ClientVersion == null || DalleRio.ClientVersion.equals("") || latest_version.equals("")) {
			return;
		}
		Matcher m1 = Pattern.compile(regex).matcher(latest_version);
		Matcher m2 = Pattern.compile(regex).matcher(DalleRio.ClientVersion);
		if (m1.matches() || m2.matches()) {
			return;
		}
		// 不包含.
		if (!latest_version.contains(".") && !DalleRio.ClientVersion.contains(".")) {
			// Only plain integers reach here, so "10" against "9" compares 10 > 9 numerically
			// rather than as text; a character such as '-' makes parseInt throw
			// NumberFormatException.
			int latest_version_int = Integer.parseInt(latest_version);
			int ClientVersion_int = Integer.parseInt(DalleRio.ClientVersion);
			if (latest_version_int > ClientVersion_int) {
				DalleRioLogUtil.i(TAG, "latest_version_int>ClientVersion_int");
				if (context != null) {
					DalleRioLogUtil.i(TAG, "if(context!=null)");
					// 判断Activity是否处于结束状态
					if (!(((Activity) context).isFinishing())) {
						showAlert(context);
					}
				}
			} else
				((Activity) context).finish();
		}
		// 包含.
		if (latest_version.contains(".") || DalleRio.ClientVersion.contains(".")) {
			String latest_version_s;
			String[] latest_versions_list;
			int latest_version_length;
			String ClientVersion_s;
			String[] ClientVersion_list;
			int ClientVersion_length;
			int i = 0;
			int j = 0;
			int k = 0;
			// 清除上次比较留下的版本段
			map_latest_version.clear();
			map_ClientVersion.clear();
			if (latest_version.contains(".")) {
				latest_version_s = new String(latest_version);
				DalleRioLogUtil.i(TAG, "latest_version_s:" + latest_version_s);
				latest_versions_list = latest_version_s.split("\\.");
				latest_version_length = latest_versions_list.length;
				DalleRioLogUtil.i(TAG, "latest_version_length:" + latest_version_length);
				for (String version_number : latest_versions_list) {
					map_latest_version.put(i++, Integer.parseInt(version_number));
					DalleRioLogUtil.i(TAG, "map_latest_version_size:" + map_latest_version.size());
				}
				// Pads with zeros up to key 10. For "1.2.10" the keys are 0..2, and zeros fill
				// keys 3..10 until the size reaches 11. A list of ten or more segments gets no
				// padding.
				if (latest_version_length < 10)
					while (map_latest_version.size() <= 10) {
						map_latest_version.put(latest_version_length++, 0);
					}
			} else {
				// A dotless value becomes segment 0 with zeros after it, so "2" compares as 2.0.0…
				// against the other side.
				map_latest_version.put(j++, Integer.parseInt(latest_version));
				while (map_latest_version.size() <= 10) {
					map_latest_version.put(j++, 0);
				}
			}

			if (DalleRio.ClientVersion.contains(".")) {
				ClientVersion_s = new String(DalleRio.ClientVersion);
				ClientVersion_list = ClientVersion_s.split("\\.");
				ClientVersion_length = ClientVersion_list.length;
				for (String ClientVersion : ClientVersion_list) {
					map_ClientVersion.put(k++, Integer.parseInt(ClientVersion));
				}
				if (ClientVersion_length < 10)
					while (map_ClientVersion.size() <= 10) {
						map_ClientVersion.put(k++, 0);
					}
			} else {
				map_ClientVersion.put(k++, Integer.parseInt(DalleRio.ClientVersion));
				while (map_ClientVersion.size() <= 10) {
					map_ClientVersion.put(k++, 0);
				}
			}

			for (Entry<?, ?> entry : map_latest_version.entrySet()) {
				DalleRioLogUtil.i(TAG, "map_latest_version:" + entry);
			}

			for (Entry<?, ?> entry : map_ClientVersion.entrySet()) {
				DalleRioLogUtil.i(TAG, "map_ClientVersion:" + entry);
			}

			// 逐段比较，第一个不同的段决定是否需要更新
			for (int p = 0; p < 10; p++) {
				int x = map_latest_version.get(p);
				int y = map_ClientVersion.get(p);
				DalleRioLogUtil.i(TAG, x);
				DalleRioLogUtil.i(TAG, y);
				if (x > y) {
					if (context != null && !((Activity) context).isFinishing()) {
						showAlert(context);
					}
					return;
				}
				if (x < y) {
					break;
				}
			}
			((Activity) context).finish();

		}

	}

	@SuppressWarnings("deprecation")
	public void showAlert(final Context context) {
		if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
			return;
		}
		
		int icon = DalleRioUtil.getGaeaDefaultIcon(context);
		String title = DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateNotice(context);
		String content = DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateNoticeText1(context);
		String confirmBtnTex = DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateNoticeOK(context);
		String cancelBtnTex = DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateNoticeCancel(context);

		MaterialDialog.Builder updateDialog = new MaterialDialog.Builder(context)
		.iconRes(icon)
		.limitIconToDefaultSize()
		.title(title)
		.content(content)
		.positiveText(confirmBtnTex);
		// Only the exact value "0" selects the forced mode: no cancel button and no back-cancel,
		// so the only action is the download. Null, empty or any other value gives the optional
		// mode below.
		if (!TextUtils.isEmpty(DalleRioAdstrack.forced_update) && "0".equals(DalleRioAdstrack.forced_update)) {
			updateDialog.cancelable(false);
			updateDialog.callback(new MaterialDialog.ButtonCallback() {
				@Override
				public void onPositive(MaterialDialog dialog) {
					if (DalleRioAdstrack.down_url != null){
						downloadNewVersion(DalleRioAdstrack.down_url);
					}
				}
			});
		} else {
			updateDialog.cancelable(true);
			updateDialog.negativeText(cancelBtnTex);
			updateDialog.callback(new MaterialDialog.ButtonCallback() {
				@Override
				public void onPositive(MaterialDialog dialog) {
					// With no download URL the confirm button behaves like cancel and finishes the
					// Activity.
					if (DalleRioAdstrack.down_url != null) {
						downloadNewVersion(DalleRioAdstrack.down_url);
					} else{
						if (context != null && !((Activity) context).isFinishing()) {
							((Activity) context).finish();
						}
					}
				}

				@Override
				public void onNegative(MaterialDialog dialog) {
					if (context != null && !((Activity) context).isFinishing()) {
						((Activity) context).finish();
					}
				}
			});

		}
		// Attached in both modes, so whenever the dialog closes the Activity is finished unless it
		// is already finishing.
		updateDialog.dismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (context != null && !((Activity) context).isFinishing()) {
					((Activity) context).finish();
				}				
			}
		});
		
		updateDialog.show();
	}

	private MaterialDialog materialDialog;

	/**
	 * Each call registers a fresh receiver on DalleRio.context before starting the service. The
	 * receiver has to exist first so that the service's "ACTION_DOWNLOAD_START" broadcast is not
	 * missed. The URL travels to GaeaDownLoadService under the "downloadURI" extra.
	 */
	public void downloadNewVersion(String apkDownloadUrl) {
		Bundle mbundle;
		Intent intent;
		DalleRioLogUtil.i(TAG, "downloadNewVersion start,apkDownloadUrl==>" + apkDownloadUrl);
		MyBroadCastReceive myReceiver = new MyBroadCastReceive();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_DOWNLOAD_START");
		DalleRio.context.registerReceiver(myReceiver, intentFilter);
		mbundle = new Bundle();
		mbundle.putString("downloadURI", apkDownloadUrl);
		intent = new Intent(DalleRio.context, GaeaDownLoadService.class);
		intent.setAction("com.B_project.service.BIND_SERVICE");
		intent.putExtras(mbundle);
		DalleRio.context.startService(intent);
	}

	/**
	 * Handles the service's broadcast. A missing "downloadStatus" extra defaults to 0 and is
	 * treated as a started download. The progress dialog is shown first; each variant is built
	 * only once, so repeated broadcasts reuse it.
	 */
	class MyBroadCastReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int downloadStatus = intent.getIntExtra("downloadStatus", 0);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				showDeterminateProgressDialog(DalleRio.context);
			} else {
				showDeterminateProgressDialog();
			}
			if (downloadStatus == 0) { // 调起系统下载服务
				// Stored in the field, because the observer and the one-off query below both
				// filter on this id.
				lastDownloadId = intent.getLongExtra("enqueueId", 0);
				DalleRioLogUtil.i(TAG, "MyBroadCastReceive lastDownloadId=" + lastDownloadId);
				// The main-looper handler makes onChange run on the UI thread. Observing with
				// descendants true catches per-download row URIs under CONTENT_URI.
				downloadObserver = new DownloadChangeObserver(new Handler(Looper.getMainLooper()));
				DalleRio.context.getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(lastDownloadId);
				DownloadManager dManager = (DownloadManager) DalleRio.context.getSystemService(Context.DOWNLOAD_SERVICE);
				// Queries once right away so the dialog reflects the current state before the
				// first change notification arrives.
				Cursor cursor = dManager.query(query);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						checkDownStatus(cursor);
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			} else // 下载遇到异常或者异常退出
			{
				((Activity) DalleRio.context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
							pd2.setMessage("下载失败，请检查您的设备存储空间和网络后重进游戏！");
						} else {
							materialDialog.setContent("下载失败，请检查您的设备存储空间和网络后重进游戏！");
						}
					}

				});

			}
		}

	}

	private DownloadChangeObserver downloadObserver;
	/**
	 * Zero until a broadcast supplies "enqueueId"; every DownloadManager query here filters on it.
	 */
	private long lastDownloadId = 0;
	public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver(Handler handler) {
			super(handler);
		}

		/**
		 * Each change re-queries the download and lets checkDownStatus set the status text. It
		 * then converts the byte columns to megabytes for the dialog, whose max and progress are
		 * whole megabytes: 20.7 MB gives a max of 20.
		 */
		@Override
		public void onChange(boolean selfChange) {
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(lastDownloadId);
			DownloadManager dManager = (DownloadManager) DalleRio.context.getSystemService(Context.DOWNLOAD_SERVICE);
			Cursor cursor = dManager.query(query);
			if (cursor != null && cursor.moveToFirst()) {
				checkDownStatus(cursor);
				int totalColumn = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
				int currentColumn = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
				MAX_PROGRESS =  totalColumn/1024/1024;
				float totalSize =(float) (cursor.getInt(totalColumn) / 1024.00 / 1024.00);
				float currentSize = (float) (cursor.getInt(currentColumn) / 1024.00 / 1024.00);
				if (cursor != null) {
					cursor.close();
				}
				float percent=currentSize / totalSize;
				DalleRioLogUtil.i(TAG, "onChange===> currentSize=" + currentSize + ";  totalSize=" + totalSize);
				// For example, 5 MB of 20 MB gives 0.25, so the progress is 25. Math.round also
				// turns anything from 99.5% into 100.
				int progress = Math.round(percent * 100);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					pd2.setMax((int) totalSize);
					pd2.setProgress((int) currentSize);
					pd2.setProgressNumberFormat(String.format("%.2f M/%.2f M", currentSize, totalSize));
					// At 100 the completion text is posted, replacing whatever checkDownStatus
					// queued for this change.
					if ((int) progress == 100) {
						((Activity) DalleRio.context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mThread=null;
								pd2.setMessage("下载已完成，请安装新版本");
							}
						});
						return;
					}
				} else {
					materialDialog.setMaxProgress((int) totalSize);
					materialDialog.setProgressNumberFormat(String.format("%.2f M/%.2f M", currentSize, totalSize));
					materialDialog.setProgress((int) currentSize);
					if ((int) progress == 100) {
						((Activity) DalleRio.context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mThread=null;
								materialDialog.setContent("下载已完成，请安装新版本");
							}
						});
						return;
					}
				}
			}
		}
	}
	/**
	 * Set by startThread and cleared when a download completes.
	 */
	private Thread mThread;
	/**
	 * Without this call the observer stays registered on DalleRio.context after the Activity is
	 * gone. It is safe to call when no download started, because of the null check.
	 */
	public void onDestory(Context context) {
		DalleRioLogUtil.i(TAG, "DalleRioGaeaVersionManage =========>onDestory");
		if (downloadObserver != null)
			DalleRio.context.getContentResolver().unregisterContentObserver(downloadObserver);
	}

	ProgressDialog pd2;
	int progressStatus = 0;
	int hasData = 0;

	/**
	 * Built only on the first call. It uses MAX_PROGRESS as it stands then and is not cancelable,
	 * so the user cannot dismiss it during the download.
	 */
	private void showDeterminateProgressDialog() {
		DalleRioLogUtil.i(TAG, "showDeterminateProgressDialog====>Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
		if (materialDialog == null){
			materialDialog = new MaterialDialog.Builder(DalleRio.context)
			.title(getApplicationName())
			.content("正在下载新版本...")
			.progressNumberFormat("%1d M/%2d M")
			.progress(false, MAX_PROGRESS, true)
			.cancelable(false).show();
		}
	}

	@SuppressWarnings("deprecation")
	private void showDeterminateProgressDialog(Context context) {
		progressStatus = 0;
		hasData = 0;
		if (pd2 == null) {
			int icon =DalleRioUtil.getGaeaDefaultIcon(context);
			pd2 = new ProgressDialog(context);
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

	private int MAX_PROGRESS = 0;
	/**
	 * Shared status text. It keeps its last value, so PAUSED_UNKNOWN or an unmatched status or
	 * reason reposts the previous message, or the initial one if nothing was set yet.
	 */
	String reasonString="未知错误！";
	/**
	 * The cursor must already be on the download's row; both callers call moveToFirst first. The
	 * method maps the status, and for failures or pauses the reason column as well, to
	 * reasonString. It then posts that text to whichever dialog matches the SDK level. A
	 * successful download also posts its final sizes.
	 */
	private void checkDownStatus(Cursor cursor) {
		int column_status = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
		int downloadStatus = cursor.getInt(column_status);
		DalleRioLogUtil.i(TAG, "onChange downloadStatus ========>" + downloadStatus);
		switch (downloadStatus) {
		case DownloadManager.STATUS_RUNNING:
			reasonString="正在下载新版本...";
			break;
		case DownloadManager.STATUS_PENDING:
			reasonString="正在启动下载...";
			break;
		case DownloadManager.STATUS_SUCCESSFUL:
			reasonString="下载已完成，请安装新版本！";
			int totalColumn = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
			int currentColumn = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
			MAX_PROGRESS =  totalColumn / 1024 / 1024;
			final float totalSize = (float) (cursor.getInt(totalColumn) / 1024.00 / 1024.00);
			final float currentSize = (float) (cursor.getInt(currentColumn) / 1024.00 / 1024.00);
			((Activity) DalleRio.context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
						pd2.setMax((int) totalSize);
						pd2.setProgress((int) currentSize);
						pd2.setProgressNumberFormat(String.format("%.2f M/%.2f M", currentSize, totalSize));
					} else {
						materialDialog.setMaxProgress((int) totalSize);
						materialDialog.setProgressNumberFormat(String.format("%.2f M/%.2f M", currentSize, totalSize));
						materialDialog.setProgress((int) currentSize);
					}
				}
			});
			break;
		case DownloadManager.STATUS_PAUSED: // 暂停
			DalleRioLogUtil.i(TAG, "onChange downloadStatus =====> STATUS_PAUSED");
			int reasonIdx = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
			int reason = cursor.getInt(reasonIdx);
			// 异常退出或者网络错误暂停
			switch (reason) {
			case DownloadManager.PAUSED_QUEUED_FOR_WIFI: // 等待WIFI
				reasonString="请检查WIFi连接是否正常！";
				break;
			case DownloadManager.PAUSED_WAITING_FOR_NETWORK: // 无网络下载
				reasonString="请检查设备网络是否正常！";
				break;
			case DownloadManager.PAUSED_UNKNOWN: // 未知错误
				break;
			case DownloadManager.PAUSED_WAITING_TO_RETRY: // 等待重试
				reasonString="发生网络错误，正在等待重试...";
				break;
			}
			break;
		case DownloadManager.STATUS_FAILED: // 下载失败
			DalleRioLogUtil.i(TAG, "onChange downloadStatus =====> STATUS_FAILED");
			int reasonIdx2 = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
			int reason2 = cursor.getInt(reasonIdx2);
			switch (reason2) {
			// 下载失败，存储错误
			case DownloadManager.ERROR_FILE_ERROR:
				reasonString="存储失败，请重进游戏重试更新！";
				break;
			// 文件已经下载存在
			case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
				int COLUMN_LOCAL_URI1 = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
				String str_COLUMN_LOCAL_URI1 = cursor.getString(COLUMN_LOCAL_URI1);
				String str_COLUMN_LOCAL_FILENAME1 = null;
				// Above API 23 the path is taken from the local URI; if that URI is null, the
				// message shows "null" as the path. Older levels read COLUMN_LOCAL_FILENAME
				// directly.
				if(Build.VERSION.SDK_INT > 23){
					if(str_COLUMN_LOCAL_URI1!=null)
						str_COLUMN_LOCAL_FILENAME1=Uri.parse(str_COLUMN_LOCAL_URI1).getPath();
				}else{
					int COLUMN_LOCAL_FILENAME1 = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
					str_COLUMN_LOCAL_FILENAME1 = cursor.getString(COLUMN_LOCAL_FILENAME1);
				}
				final String uriString = str_COLUMN_LOCAL_FILENAME1;
				reasonString="目标文件已存在，且不会覆盖文件，请直接安装或删除文件后重试！文件路径："+uriString;
				break;
				// 下载链接重定向次数过多
			case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
				reasonString="下载链接多次重定向,请联系客服！";
				break;
			// HTTP错误
			case DownloadManager.ERROR_HTTP_DATA_ERROR:
				reasonString="HTTP 数据接受错误，请重进游戏重试更新！ ";
				break;
			// 未知的HTTP CODE
			case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
				reasonString="未知的HTTP CODE，请重试！";
				break;
			// 没有足够的存储空间
			case DownloadManager.ERROR_INSUFFICIENT_SPACE:
				reasonString="没有足够的存储空间，请清理设备存储后重试！";
				break;
				// 无外存卡
			case DownloadManager.ERROR_DEVICE_NOT_FOUND:
				reasonString="非常抱歉，没有找到设备外部存储，请去官网手动下载！";
				break;
			// 重启下载任务失败
			case DownloadManager.ERROR_CANNOT_RESUME:
				reasonString="重启下载任务失败，请重进游戏！";
				break;

			}
			break;
		}
		((Activity) DalleRio.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					pd2.setMessage(reasonString);
				} else {
					materialDialog.setContent(reasonString);
				}
			}
		});
	}

	/**
	 * Reads the label through the application context's PackageManager. A NameNotFoundException is
	 * caught and ignored, which leaves applicationInfo null for the label call.
	 */
	public String getApplicationName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = DalleRio.context.getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(DalleRio.context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
		return applicationName;
	}

	/**
	 * Interrupts any thread this method started before, so only the newest one is kept in mThread.
	 */
	private void startThread(Runnable run) {
		if (mThread != null) {
			mThread.interrupt();
		}
		mThread = new Thread(run);
		mThread.start();
	}
}
