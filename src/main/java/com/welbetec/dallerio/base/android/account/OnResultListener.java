/*
 * Receives bind results: 0 bound, 1 failed, 2 closed.
 */
package com.welbetec.dallerio.base.android.account;

public interface OnResultListener {
    /**
     * 绑定操作回调
     */
    public abstract void onResult(int status);
}
