/*
 * A text view that sets the typeface from AppSettings in its constructor, so AppSettings.init must
 * have run before any instance is created.
 */
package com.beldezo.ios.main.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.beldezo.ios.main.ui.settings.data.AppSettings;

/**
 * A TextView in the app's typeface.
 */
public class TextViewWithFont extends AppCompatTextView {

    public TextViewWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(AppSettings.getInstance().getTypeface());
    }
}
