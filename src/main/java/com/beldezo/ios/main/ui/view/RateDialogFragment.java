/*
 * Provides a rating dialog and the static rate action that it and other screens use. rate opens
 * the store page for this package with a market: link. When no app handles that link, it opens the
 * web store page instead. It then records the app as rated in AppPreferences. The dialog's Rate
 * button calls rate, and Later only dismisses the dialog.
 */
package com.beldezo.ios.main.ui.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.beldezo.ios.main.util.AppPreferences;
import com.lumoss.studio.ios.lock.screen.R;

/**
 * Asks the user to rate the app.
 */
public class RateDialogFragment extends DialogFragment {

    public static RateDialogFragment newInstance() {
        return new RateDialogFragment();
    }

    /**
     * Opens this app's store page and records the app as rated.
     */
    public static void rate(Context context) {
        // The package name serves as the store id in both links.
        String id = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
        // Reached once either page was started. Whether the user really rates the app is not known
        // here.
        AppPreferences.setRated(context, true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rate(getActivity());
                    }
                })
                .setNegativeButton(R.string.later, null)
                .create();
    }
}
