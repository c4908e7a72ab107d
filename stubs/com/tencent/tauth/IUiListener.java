/*
 * Stand-in for the Tencent QQ SDK's answer listener (com.tencent.tauth.IUiListener); the QQ SDK
 * is not served. See Tencent.java.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
