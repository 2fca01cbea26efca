package com.beldezo.ios.main.permissions;

/**
 * What a permission is asked for; its ordinal is the request code.
 */
public enum PermissionType {
    WALLPAPER
}
