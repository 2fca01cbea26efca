package com.beldezo.ios.main.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The badge of a settings row whose feature needs premium.
 */
public class FeatureIndicatorView extends AppCompatTextView {

    public FeatureIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
