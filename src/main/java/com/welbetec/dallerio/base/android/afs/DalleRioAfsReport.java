package com.welbetec.dallerio.base.android.afs;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;
import com.welbetec.dallerio.base.android.utils.DalleRioNetUtil;
import com.welbetec.dallerio.lib.http.IHttpResultListener;
import com.welbetec.dallerio.lib.log.GaeaLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 防沉迷（afs）游戏暂停、恢复上报，结果只记日志
 */
public class DalleRioAfsReport {
	private static final String TAG = "DalleRioAfsReport";

	public static void afsPause() {
		report("pause");
	}

	public static void afsResume() {
		report("resume");
	}

	private static void report(String action) {
		Map<String, String> parameters = new TreeMap<String, String>();
		parameters.put("clientKey", DalleRio.CLIENT_KEY);
		parameters.put("gameID", DalleRio.GAME_ID);
		parameters.put("action", action);
		DalleRioNetUtil.asyncRequest(DalleRioHttpConstant.URL_HOST + "/afs/report",
				DalleRioNetUtil.signParams(parameters), "POST", new LogListener(TAG));
	}

	static class LogListener implements IHttpResultListener {
		private final String tag;

		LogListener(String tag) {
			this.tag = tag;
		}

		public void onComplete(String result) {
			GaeaLog.i(tag, "response==" + result);
		}

		public void onFileNotFoundException(FileNotFoundException e) {
			GaeaLog.e(tag, e.toString());
		}

		public void onIOException(IOException e) {
			GaeaLog.e(tag, e.toString());
		}

		public void onMalformedURLException(MalformedURLException e) {
			GaeaLog.e(tag, e.toString());
		}
	}
}
