package com.quadatix.android.gatasdkbase.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务工具类, 任务按提交顺序在一个线程执行
 */
public class GATATaskServerUtil {

	private static GATATaskServerUtil taskServerUtil;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static synchronized GATATaskServerUtil getTaskServerInstall() {
		if (taskServerUtil == null) {
			taskServerUtil = new GATATaskServerUtil();
		}
		return taskServerUtil;
	}

	public void task(Runnable runnable) {
		executor.execute(runnable);
	}
}
