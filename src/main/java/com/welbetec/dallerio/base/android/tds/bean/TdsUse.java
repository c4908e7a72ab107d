/*
 * Records one SDK's name and the user's choice for it, as 1 for on or 0 for off, ready for JSON
 * serialization.
 */
package com.welbetec.dallerio.base.android.tds.bean;

public class TdsUse {
    private String sdk_name;
    private int is_open;

    public int getIs_open() {
        return is_open;
    }

    public String getSdk_name() {
        return sdk_name;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public void setSdk_name(String sdk_name) {
        this.sdk_name = sdk_name;
    }
}
