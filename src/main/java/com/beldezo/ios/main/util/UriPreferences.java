package com.beldezo.ios.main.util;

import android.content.Context;

/**
 * Keeps the URI of the last cropped wallpaper.
 */
public class UriPreferences {

    public static void save(Context context, String uri) {
        context.getSharedPreferences("uri_preferences", Context.MODE_PRIVATE).edit().putString("uri", uri).apply();
    }
}
