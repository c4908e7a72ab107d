package com.welbetec.dallerio.base.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开本应用的系统设置页，返回时 onResume 重新检查权限
 */
class PermissionSettingListener implements DialogInterface.OnClickListener {

    final PermissionActivity permissionActivity;

    PermissionSettingListener(PermissionActivity permissionActivity) {
        this.permissionActivity = permissionActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + permissionActivity.getPackageName()));
        permissionActivity.startActivity(intent);
    }

}
