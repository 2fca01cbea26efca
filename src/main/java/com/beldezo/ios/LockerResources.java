package com.beldezo.ios;

import com.lumoss.studio.ios.lock.screen.R;

/**
 * The app's styleable attribute arrays, declared in res/values/attrs.xml.
 */
public class LockerResources {

    public static class Styleables {
        public static final int[] NumberImageView = R.styleable.NumberImageView;
        public static final int[] PreferenceView = R.styleable.PreferenceView;
        public static final int[] RoundedCornerRelaiveLayout = R.styleable.RoundedCornerRelaiveLayout;
    }
}
