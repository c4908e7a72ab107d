package com.soltaza.wrapper.bean;

/**
 * The game's settings for the wrapper: its app id, the wrapper's public key and the version code.
 */
public class HJInitInfo {
    private String appId;
    private String hjPublicKey;
    private String versionCode;

    public String getAppId() {
        return appId;
    }

    public String getHjPublicKey() {
        return hjPublicKey;
    }

    public String getVersionCode() {
        return versionCode;
    }
}
