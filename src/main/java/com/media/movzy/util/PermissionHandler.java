package com.media.movzy.util;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * 权限处理抽象接口类
 */
public interface PermissionHandler {
    /**
     * 请求权限
     *
     * @param permissions 权限数组
     */
    void requestPermissions(String... permissions);

    /**
     * 请求权限的结果回调
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 返回结果
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    /**
     * 过滤出没有获取到的权限
     *
     * @param permissions 权限列表
     * @return 没有获取到的权限列表
     */
    List<String> filterPermissions(List<String> permissions);

    /**
     * 显示需要授权的dialog
     *
     * @param deniedPermissions 请求被拒绝的权限列表
     */
    void showRationale(List<String> deniedPermissions);

    /**
     * 对用户提示dialog
     *
     * @param deniedPermissions 请求被拒绝并且不再提示的权限列表
     */
    void onPermissionsDenied(List<String> deniedPermissions);

    /**
     * build rationale dialog
     *
     * @param deniedPermissions 请求被拒绝的权限列表
     * @return rationale dialog
     */
    AlertDialog buildRationaleDialog(List<String> deniedPermissions);
}
