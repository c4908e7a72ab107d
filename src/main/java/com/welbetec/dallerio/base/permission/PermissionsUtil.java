package com.welbetec.dallerio.base.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 权限申请：由 PermissionActivity 申请，结果按 key 回调给登记的监听
 */
public class PermissionsUtil {

    private static final HashMap<String, PermissionListener> listenerMap = new HashMap<String, PermissionListener>();

    /**
     * 申请权限
     *
     * @param listener   结果回调
     * @param permission 申请的权限
     */
    public static void requestPermission(Context context, PermissionListener listener, String... permission) {
        String key = String.valueOf(System.nanoTime());
        listenerMap.put(key, listener);
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("permission", permission);
        intent.putExtra("key", key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 是否已有全部权限
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请结果是否全部通过，没有结果算未通过
     */
    public static boolean isGranted(int... grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 取出并移除 key 对应的监听，一次申请只回调一次
     */
    static PermissionListener fetchListener(String key) {
        return listenerMap.remove(key);
    }

    /**
     * 权限提示框的自定义文字，为空的项用默认文字
     */
    public static class TipInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        String title;
        String retryContent;
        String cancel;
        String retry;
        String settingContent;
        String exit;
        String setting;

        public TipInfo(String title, String retryContent, String cancel, String retry,
                       String settingContent, String exit, String setting) {
            this.title = title;
            this.retryContent = retryContent;
            this.cancel = cancel;
            this.retry = retry;
            this.settingContent = settingContent;
            this.exit = exit;
            this.setting = setting;
        }
    }
}
