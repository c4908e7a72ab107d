/*
 * Handles the retry button of the permission dialog: it looks up the caller's listener by the
 * activity's key, starts a fresh request through PermissionsUtil with the same permissions, then
 * closes the current activity through permissionsDenied, which also reports a denial to any
 * listener it still finds.
 */
package com.welbetec.dallerio.base.permission;

import android.content.DialogInterface;

/**
 * 重新尝试获取权限
 */
class PermissionRetryListener implements DialogInterface.OnClickListener {

    final PermissionActivity permissionActivity;

    PermissionRetryListener(PermissionActivity permissionActivity) {
        this.permissionActivity = permissionActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        PermissionListener listener = PermissionsUtil.fetchListener(permissionActivity.key);
        PermissionsUtil.requestPermission(permissionActivity, listener, permissionActivity.permission);
        permissionActivity.permissionsDenied();

    }

}
