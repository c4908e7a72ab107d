/*
 * Stand-in for the Baidu OAuth SDK's API error (com.baidu.api.BaiduException); the Baidu SDK is
 * not served. See Baidu.java.
 */
package com.baidu.api;

public class BaiduException extends Exception {
    public BaiduException(String message) {
        super(message);
    }
}
