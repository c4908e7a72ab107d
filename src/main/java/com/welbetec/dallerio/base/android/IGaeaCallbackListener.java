package com.welbetec.dallerio.base.android;

/**
 * Result of an SDK call that succeeds, fails with a code, or is cancelled by the user.
 */
public interface IGaeaCallbackListener {
    void onSuccess(String result);

    void onError(int code, String msg);

    void onCancel(String msg);
}
