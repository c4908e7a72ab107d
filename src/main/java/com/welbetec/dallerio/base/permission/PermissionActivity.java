/*
 * Runs a runtime-permission request for a caller and reports the outcome to a PermissionListener
 * that PermissionsUtil holds under a string key. The caller's Intent supplies the permissions,
 * that key, a showTip flag and optional dialog text. onCreate reads these values, and onResume
 * then either reports an immediate grant or asks the system. onRequestPermissionsResult handles
 * the answer, and on a denial with showTip set, a retry dialog passes control to
 * PermissionRetryListener or PermissionCancelListener. Both reporting methods fetch the listener,
 * call it if one is present, and finish the activity.
 */
package com.welbetec.dallerio.base.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;

import java.io.Serializable;

public class PermissionActivity extends Activity {
    /**
     * Request code passed to ActivityCompat.requestPermissions; a result carrying any other code
     * is treated as not granted.
     */
    private static final int PERMISSION_REQUEST_CODE = 64;

    /**
     * 当前Activity是否需要重新进行权限检查.
     * <p>
     * 在onResume()中交替切换，申请权限后置为false，下次恢复时再置回true.
     */
    private boolean isRequireCheck;

    /**
     * 回调的事件key.
     */
    String key;

    /**
     * 所申请的权限.
     */
    String[] permission;

    /**
     * 是否在权限不足时提示用户.
     * <p>
     * 默认为给予用户提示.
     */
    private boolean showTip;

    /**
     * 权限设置提示的自定义提示内容
     */
    private PermissionsUtil.TipInfo tipInfo;
    /**
     * Built-in strings resolved by resource name in onCreate; each dialog falls back to one of
     * these, field by field, when the matching TipInfo value is empty.
     */
    private String defaultTitle;
    private String defaultRetryContent;
    private String defaultCancel;
    private String defaultRetry;
    private String defaultSettingContent;
    private String defaultExit;
    private String defaultSetting;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a permission array there is nothing to request, so the activity closes before
        // any field is set and before any listener is called.
        if (getIntent() == null || !getIntent().hasExtra("permission")) {
            finish();
            return;
        }
        isRequireCheck = true;
        permission = getIntent().getStringArrayExtra("permission");
        key = getIntent().getStringExtra("key");
        // showTip defaults to true, so a caller that omits the extra gets the retry dialog on
        // denial.
        showTip = getIntent().getBooleanExtra("showTip", true);
        Serializable tipInfo = getIntent().getSerializableExtra("tip");
        defaultTitle = getString(DalleRioRhelperUtil.getStringResIDByName(this,"permission_title"));
        defaultRetryContent = getString(DalleRioRhelperUtil.getStringResIDByName(this,"permission_retry_content"));
        defaultCancel = getString(DalleRioRhelperUtil.getStringResIDByName(this,"permission_cancel"));
        defaultRetry = getString(DalleRioRhelperUtil.getStringResIDByName(this,"permission_retry"));
        defaultSettingContent = getString(DalleRioRhelperUtil.getStringResIDByName(this,"permission_setting_content"));
        defaultExit = getString(DalleRioRhelperUtil.getStringResIDByName(this,"permission_exit"));
        defaultSetting = getString(DalleRioRhelperUtil.getStringResIDByName(this,"permission_setting"));
        // When no tip extra is present, the defaults are wrapped in a new TipInfo; a supplied
        // value must be a PermissionsUtil.TipInfo or this cast throws ClassCastException.
        this.tipInfo = tipInfo == null ? new PermissionsUtil.TipInfo(defaultTitle, defaultRetryContent, defaultCancel, defaultRetry, defaultSettingContent, defaultExit, defaultSetting) : (PermissionsUtil.TipInfo) tipInfo;
    }

    @Override
    protected void onDestroy() {
        PermissionsUtil.fetchListener(key);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Granted only when the request code matches, every result is granted and a fresh check
        // confirms it. Otherwise the retry dialog is shown when showTip is true; when it is false
        // the denial is reported without prompting the user.
        if (requestCode == PERMISSION_REQUEST_CODE && PermissionsUtil.isGranted(grantResults)
                && PermissionsUtil.hasPermission(this, permissions)) {
            permissionsGranted();
        } else {
            if (showTip) {
                showRetryPermissionDialog();
            } else {
                permissionsDenied();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag alternates so that a resume following a request does not start a second one:
        // the first resume requests and clears the flag, the next resume (after the system prompt
        // returns) only sets it back, and the answer arrives through onRequestPermissionsResult
        // instead.
        if (isRequireCheck) {
            if (PermissionsUtil.hasPermission(this, permission)) {
                permissionsGranted();
            } else {
                requestPermissions(permission);
                isRequireCheck = false;
            }
        } else {
            isRequireCheck = true;
        }
    }

    /**
     * 请求权限兼容低版本
     *
     * @param permissions 请求的权限
     */
    private void requestPermissions(String[] permissions) {
        // ActivityCompat delivers the user's answer to onRequestPermissionsResult with this same
        // request code.
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    /**
     * 权限拒绝，回调
     */
    final void permissionsDenied() {
        PermissionListener listener = PermissionsUtil.fetchListener(key);
        if (listener != null) {
            listener.permissionDenied(permission);
        }
        // The activity finishes whether or not a listener was found, so a missing listener only
        // means the outcome goes unreported.
        finish();
    }

    /**
     * 权限通过，回调
     */
    private void permissionsGranted() {
        PermissionListener listener = PermissionsUtil.fetchListener(key);
        if (listener != null) {
            listener.permissionGranted(permission);
        }
        finish();
    }

    /**
     * 重试提示
     */
    private void showRetryPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Each text is chosen independently: a null or empty TipInfo value falls back to the
        // string loaded in onCreate.
        builder.setTitle(TextUtils.isEmpty(tipInfo.title) ? defaultTitle : tipInfo.title);
        builder.setMessage(TextUtils.isEmpty(tipInfo.retryContent) ? defaultRetryContent : tipInfo.retryContent);
        builder.setNegativeButton(TextUtils.isEmpty(tipInfo.cancel) ? defaultCancel : tipInfo.cancel, new PermissionCancelListener(this));
        builder.setPositiveButton(TextUtils.isEmpty(tipInfo.retry) ? defaultRetry : tipInfo.retry, new PermissionRetryListener(this));
        // Not cancelable, so back presses and outside taps cannot dismiss it; the user has to pick
        // one of the two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 去设置提示
     */
    final void showSettingPermissionDialog() {
        // Built like the retry dialog, but with the settings message and exit/settings buttons
        // handled by PermissionExitListener and PermissionSettingListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(TextUtils.isEmpty(tipInfo.title) ? defaultTitle : tipInfo.title);
        builder.setMessage(TextUtils.isEmpty(tipInfo.settingContent) ? defaultSettingContent : tipInfo.settingContent);
        builder.setNegativeButton(TextUtils.isEmpty(tipInfo.exit) ? defaultExit : tipInfo.exit, new PermissionExitListener(this));
        builder.setPositiveButton(TextUtils.isEmpty(tipInfo.setting) ? defaultSetting : tipInfo.setting, new PermissionSettingListener(this));
        builder.setCancelable(false);
        builder.show();
    }

}
