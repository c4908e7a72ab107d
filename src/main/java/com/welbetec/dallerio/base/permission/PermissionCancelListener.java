package com.welbetec.dallerio.base.permission;

import android.content.DialogInterface;

/**
 * 取消重试，按拒绝回调
 */
class PermissionCancelListener implements DialogInterface.OnClickListener {

    final PermissionActivity permissionActivity;

    PermissionCancelListener(PermissionActivity permissionActivity) {
        this.permissionActivity = permissionActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        permissionActivity.permissionsDenied();
    }

}
