package com.rm.rmswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the RMSwitch library's switch: a user's toggle tells the observers, setChecked
 * does not.
 */
public class RMSwitch extends Switch {

    public interface RMSwitchObserver {
        void onCheckStateChange(RMSwitch switchView, boolean isChecked);
    }

    private final List<RMSwitchObserver> observers = new ArrayList<>();

    public RMSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSwitchObserver(RMSwitchObserver observer) {
        observers.add(observer);
    }

    @Override
    public void toggle() {
        super.toggle();
        for (RMSwitchObserver observer : observers) {
            observer.onCheckStateChange(this, isChecked());
        }
    }
}
