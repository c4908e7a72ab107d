/*
 * Reports an upload's outcome: success with status, failure with cause, or missing file.
 */
package com.quadatix.android.gatasdkbase.util.fileupload;

public interface FileUploadCallback {
    void onSuccess(int statusCode, String response);
    void onFailure(Throwable throwable, String response);
    void fileNotFound();
}
