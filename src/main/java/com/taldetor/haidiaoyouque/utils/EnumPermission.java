/*
 * Pairs each Android runtime permission with a display label, so callers can get both the
 * permission string and the text shown for it. LOCATION and ACCESS_COARSE_LOCATION hold the same
 * permission and label.
 */
package com.taldetor.haidiaoyouque.utils;

import android.Manifest;

public enum EnumPermission {

    STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读取SD卡"),//申请写存储卡权限
    CAMERA(Manifest.permission.CAMERA, "拍照"),
    CALL_PHONE(Manifest.permission.CALL_PHONE, "电话"),
    LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION, "地理信息"),
    ACCESS_COARSE_LOCATION( Manifest.permission.ACCESS_COARSE_LOCATION, "地理信息"),
    ACCESS_FINE_LOCATION( Manifest.permission.ACCESS_FINE_LOCATION, "地理信息"),
    PHONE_STATE( Manifest.permission.READ_PHONE_STATE, "PHONE_STATE");

    private String permission;
    private String label;

    EnumPermission(String permission, String label) {
        this.permission = permission;
        this.label = label;
    }

    public String getPermission() {
        return permission;
    }

    public String getLabel() {
        return label;
    }
}
