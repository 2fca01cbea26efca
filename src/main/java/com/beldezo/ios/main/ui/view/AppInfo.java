/*
 * An immutable pair of an app's label and package name. It is Serializable, so it can be written
 * into a Bundle or an Intent extra.
 */
package com.beldezo.ios.main.ui.view;

import java.io.Serializable;

/**
 * An installed app as the allowed-apps list shows it.
 */
public class AppInfo implements Serializable {

    private final String label;
    private final String packageName;

    public AppInfo(String label, String packageName) {
        this.label = label;
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }
}
