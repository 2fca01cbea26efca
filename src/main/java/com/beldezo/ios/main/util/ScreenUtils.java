package com.beldezo.ios.main.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels and its density, read once at first launch.
 */
public class ScreenUtils {

    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }
}
