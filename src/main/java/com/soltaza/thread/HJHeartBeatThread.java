/*
 * Runnable with no state; its only behavior is the native run().
 */
package com.soltaza.thread;

import com.nmmedit.protect.NativeUtil;

public class HJHeartBeatThread implements Runnable {

	static {
		NativeUtil.classesInit0(641);
	}

	@Override
	public native void run();

}
