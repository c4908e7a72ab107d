package com.welbetec.dallerio.base.permission;

/**
 * 权限申请结果回调
 */
public interface PermissionListener {

    /**
     * 申请的权限全部通过
     */
    void permissionGranted(String[] permission);

    /**
     * 申请的权限被拒绝
     */
    void permissionDenied(String[] permission);
}
