/*
 * Shows a single-choice dialog for 24-hour or 12-hour time, preselected from mode24Hours, and
 * stores the choice in AppSettings.
 */
package com.beldezo.ios.main.ui.settings;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.beldezo.ios.main.ui.settings.data.AppSettings;
import com.lumoss.studio.ios.lock.screen.R;

public class TimeFormatDialog {

    public static void show(final Context context, boolean mode24Hours) {

        new MaterialDialog.Builder(context)
                .title(R.string.time_format)
                .autoDismiss(true)
                .items(R.array.time_format_array)
                .itemsCallbackSingleChoice(mode24Hours ? 0 : 1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                        // Index 0 means 24-hour format, matching the preselected index mode24Hours
                        // ? 0 : 1, so the array resource must list the 24-hour entry first.
                        if (which == 0) {
                            AppSettings.getInstance().setUse24HourFormat(true);
                        } else {
                            AppSettings.getInstance().setUse24HourFormat(false);
                        }

                        // Returning true accepts the selection, and with autoDismiss set the
                        // dialog then closes.
                        return true;
                    }
                })
                .show();
    }
}
