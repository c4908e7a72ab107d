package com.welbetec.dallerio.base.android;

/**
 * Result of the login centre and of each way in.
 */
public interface IGaeaLoginCenterListener {
    void onSuccess(String accountId, String nickname, String iconUrl);

    void onError(String errorCode, String errorMsg, String resp);
}
