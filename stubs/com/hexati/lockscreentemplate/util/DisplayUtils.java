package com.hexati.lockscreentemplate.util;

import android.graphics.Point;
import android.view.Display;

/**
 * Stand-in for the lock screen library's display helpers: the screen size in pixels.
 */
public class DisplayUtils {

    public static int getScreenWidth(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public static int getScreenHeight(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }
}
