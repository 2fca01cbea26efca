package com.hexati.homeadslibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the home ads banner (an ad service, not rebuilt): an empty frame that shows for
 * non-premium users and hides for premium ones.
 */
public class HomeAdsBanner extends FrameLayout {

    public HomeAdsBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPremium(boolean premium) {
        setVisibility(premium ? GONE : VISIBLE);
    }
}
