/*
 * Names the preloaded wallpaper set sent in the wallpaper.resource extra.
 */
package com.beldezo.ios.main.ui.settings;

public enum WallpaperResource {
    STANDARD, PREMIUM
}
