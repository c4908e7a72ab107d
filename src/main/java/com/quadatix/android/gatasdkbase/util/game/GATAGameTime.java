/*
 * Holds two process-wide timestamps, the open time and the login time, in a lazily created
 * singleton. Both stay 0 until a setter runs, and the class attaches no unit to them.
 */
package com.quadatix.android.gatasdkbase.util.game;

/**
 * 游戏时间记录类
 */
public class GATAGameTime {

    private static GATAGameTime gameTimeUtil;

    public static synchronized GATAGameTime getGameTimeInstall() {
        if(gameTimeUtil == null) {
            gameTimeUtil = new GATAGameTime();
        }

        return gameTimeUtil;
    }

    private long openTime;
    private long loginTime;

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
