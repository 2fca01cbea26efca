/*
 * A settings row inflated from a layout, with a title, a coloured dot, a next arrow, a separator
 * and one type-specific accessory: a switch, a feature indicator or a status text. XML attributes
 * are first read into fields. Then initViews looks up the child views, and applyStyle pushes those
 * fields onto them, so the steps in initAttributes must run in this order. Switch changes come
 * back through onCheckStateChange and are passed to the listener set by setOnPreferenceListener,
 * while setEnabled drives the switch from code.
 */
package com.beldezo.ios.main.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.logging.events.Tracker;
import com.lumoss.studio.ios.lock.screen.R;
import com.rm.rmswitch.RMSwitch;

public class PreferenceView extends FrameLayout implements RMSwitch.RMSwitchObserver {

    public interface OnPreferenceChangeListener {
        void onPreferenceChanged(PreferenceView preferenceView, boolean enabled);
    }

    /**
     * The integer prefType attribute is compared against these codes. Any other value, including
     * the default -1, matches no branch in updateTypeVisibility, so the layout's own visibilities
     * stay in place.
     */
    private int TYPE_SWITCH = 0;
    private int TYPE_INDICATOR = 1;
    private int TYPE_STATUS_TEXT = 2;
    private int TYPE_NONE = -1;

    private int type = TYPE_NONE;
    private String title;
    private int dotColor;
    private TextView titleView;
    private DotView dotView;
    private RMSwitch switchView;
    private OnPreferenceChangeListener listener;
    private FeatureIndicatorView indicatorView;
    private TextView statusView;
    private ImageView nextIconView;
    /**
     * A value of 0 means unset: applyStyle skips a colour of 0, so a fully transparent colour
     * cannot be chosen for the title or the icon.
     */
    private int titleColor = 0;
    private int iconColor = 0;
    private boolean separatorHidden = false;

    public PreferenceView(Context context) {
        super(context);
        // Passing null attrs means no attribute has a value, so every field keeps its default.
        initAttributes(context, null);
    }

    public PreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public PreferenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The layout is inflated into this view first, so that initViews can find its children
        // after the attributes are read.
        inflate(context, R.layout.v_preference, this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PreferenceView);

        if(ta.hasValue(R.styleable.PreferenceView_prefTitleText)) {
            this.title = ta.getString(R.styleable.PreferenceView_prefTitleText);
        }

        if(ta.hasValue(R.styleable.PreferenceView_prefType)) {
            this.type = ta.getInt(R.styleable.PreferenceView_prefType, TYPE_NONE);
        }

        if(ta.hasValue(R.styleable.PreferenceView_prefDotColor)) {
            this.dotColor = ta.getInt(R.styleable.PreferenceView_prefDotColor, R.color.ios_green);
        }

        if(ta.hasValue(R.styleable.PreferenceView_prefTitleColor)) {
            this.titleColor = ta.getInt(R.styleable.PreferenceView_prefTitleColor, R.color.black);
        }

        if(ta.hasValue(R.styleable.PreferenceView_prefIconColor)) {
            iconColor = ta.getInt(R.styleable.PreferenceView_prefIconColor, R.color.white);
            Tracker.log("next color" + iconColor);
        }

        if(ta.hasValue(R.styleable.PreferenceView_prefHideSeparator)) {
            separatorHidden = ta.getBoolean(R.styleable.PreferenceView_prefHideSeparator, false);
        }

        ta.recycle();

        initViews();
    }

    public void setOnPreferenceListener(OnPreferenceChangeListener listener) {
        this.listener = listener;
    }

    private void initViews() {

        titleView = findViewById(R.id.preference_title);
        dotView = findViewById(R.id.preference_dot);
        switchView = findViewById(R.id.preference_switch);
        indicatorView = findViewById(R.id.preference_indicator);
        nextIconView = findViewById(R.id.preference_next);

        // The separator is only ever hidden here; nothing in this class shows it again.
        if(separatorHidden) {
            findViewById(R.id.preference_separator).setVisibility(GONE);
        }

        statusView = findViewById(R.id.preference_text_indicator);

        applyStyle();

        // The observer is added after applyStyle, so setting up the style does not reach the
        // listener.
        switchView.addSwitchObserver(this);

        if(type == TYPE_SWITCH) {
            // A switch row does not take clicks itself; its state changes arrive through
            // onCheckStateChange.
            setClickable(false);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        // The view's own text is set as well, because applyStyle has already run during
        // construction.
        this.titleView.setText(title);
    }

    private void applyStyle() {

        titleView.setText(title);
        dotView.setColor(dotColor);

        if(titleColor != 0) {
            titleView.setTextColor(titleColor);
        }

        if(iconColor != 0) {
            nextIconView.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        }

        updateTypeVisibility();

    }

    public void setStatusText(String text) {
        // The text is set for any row type, but statusView is made visible only for
        // TYPE_STATUS_TEXT.
        statusView.setText(text);
    }

    private void updateTypeVisibility() {
        // This method only shows views and never hides them again. Every typed row hides the next
        // arrow, while TYPE_NONE keeps it.
        if(type == TYPE_SWITCH) {
            switchView.setVisibility(VISIBLE);
            nextIconView.setVisibility(GONE);
        } else if(type == TYPE_INDICATOR) {
            indicatorView.setVisibility(VISIBLE);
            nextIconView.setVisibility(GONE);
        } else if(type == TYPE_STATUS_TEXT) {
            statusView.setVisibility(VISIBLE);
            nextIconView.setVisibility(GONE);
        }
    }

    @Override
    public void onCheckStateChange(RMSwitch switchView, boolean isChecked) {
        // The change is ignored if no listener has been set.
        if(listener != null) listener.onPreferenceChanged(this, isChecked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        Tracker.log("set enabled " + enabled);
        // Here enabled means checked: the call sets the switch state, and the row's own enabled
        // flag is left as it was.
        switchView.setChecked(enabled);
    }
    
}
