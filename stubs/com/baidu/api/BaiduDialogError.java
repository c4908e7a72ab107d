/*
 * Stand-in for the Baidu OAuth SDK's dialog error (com.baidu.api.BaiduDialogError); the Baidu SDK
 * is not served. See Baidu.java.
 */
package com.baidu.api;

public class BaiduDialogError extends Throwable {
    public BaiduDialogError(String message) {
        super(message);
    }
}
