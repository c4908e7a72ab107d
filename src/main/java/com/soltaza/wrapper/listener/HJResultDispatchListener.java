package com.soltaza.wrapper.listener;

/**
 * Receives the result of a wrapper call: a result code (see HJResultCode), a message, and the
 * call's data.
 */
public interface HJResultDispatchListener<T> {
    void dispatchResult(int resultCode, String msg, T data);
}
