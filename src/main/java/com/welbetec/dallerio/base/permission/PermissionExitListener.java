package com.welbetec.dallerio.base.permission;

import android.content.DialogInterface;

/**
 * 不去设置，按拒绝回调
 */
class PermissionExitListener implements DialogInterface.OnClickListener {

    final PermissionActivity permissionActivity;

    PermissionExitListener(PermissionActivity permissionActivity) {
        this.permissionActivity = permissionActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        permissionActivity.permissionsDenied();
    }

}
