/*
 * Shows a list of apps as a RecyclerView with one header row at position 0, followed by one
 * checkable row per AppInfo. Each app row reads its checked state from the selected-app set in
 * LockPreferences when it is bound, and writes to that set when it is tapped, so the stored set
 * rather than the view holds the selection. saveSelection adds or removes every listed package in
 * one call without touching any rows. Its caller rebinds the rows afterwards. Because of the
 * header, adapter positions are one ahead of indexes into the items list.
 */
package com.beldezo.ios.main.ui.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hexati.lockscreentemplate.util.LockPreferences;
import com.beldezo.ios.main.ui.view.AppInfo;
import com.beldezo.ios.main.ui.view.TextViewWithFont;
import com.lumoss.studio.ios.lock.screen.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApplicationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Inflated once, with no parent, and reused by every header holder, so the adapter only ever
     * has one header view.
     */
    private final View headerView;
    private final LayoutInflater inflater;
    private final List<AppInfo> items;

    public ApplicationAdapter(List<AppInfo> items, Context context) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);

        headerView = inflater.inflate(R.layout.recycler_header, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType returns 0 only for position 0, so only the first row gets the shared
        // header view.
        if (viewType == 0) {
            return new HeaderViewHolder(headerView);
        } else {
            View cell = inflater.inflate(R.layout.installed_apps_list_view_item, parent, false);
            return new AppViewHolder(cell);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof AppViewHolder) {
            // The header occupies position 0, so adapter position 1 binds items.get(0) and
            // position n binds items.get(n - 1).
            AppInfo app = items.get(position - 1);
            ((AppViewHolder) holder).bind(app);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView. Otherwise one row is added for the header, so 5
        // apps give 6 rows.
        if (items != null) {

            if (headerView == null) {
                return items.size();
            }

            return items.size() + 1;
        }
        return 0;
    }

    class AppViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextViewWithFont label;
        private final AppCompatCheckBox checkBox;
        /**
         * Set on every bind. The click listener is created once per holder and reads this field,
         * so after recycling it acts on whichever app is bound now.
         */
        private AppInfo app;

        public AppViewHolder(final View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.installed_applications_item_image_view);
            label = itemView.findViewById(R.id.installed_applications_item_text_view);
            checkBox = itemView.findViewById(R.id.installed_applications_checkbox);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the opposite of what the checkbox shows, and the stored set
                    // is updated before the checkbox so that a later rebind agrees with it.
                    boolean newState = !checkBox.isChecked();

                    if (newState) {
                        LockPreferences.addSelectedApp(itemView.getContext().getApplicationContext(), app.getPackageName());
                    } else {
                        LockPreferences.removeSelectedApp(itemView.getContext().getApplicationContext(), app.getPackageName());
                    }

                    checkBox.setChecked(newState);

                    Log.i("ApplicationAdapter", "CHECKED CHANGED: " + app.getLabel() + ":" + newState);
                }
            });
        }

        public void bind(AppInfo app) {
            this.app = app;

            label.setText(app.getLabel());

            // The check state is taken from the stored set on each bind, so a recycled row never
            // keeps the previous app's check.
            checkBox.setChecked(LockPreferences.getSelectedApps(icon.getContext().getApplicationContext()).contains(app.getPackageName()));

            // The icon is looked up by package name. If the package is no longer installed,
            // NameNotFoundException falls through to a fixed launcher icon.
            try {
                icon.setImageDrawable(icon.getContext().getPackageManager().getApplicationIcon(app.getPackageName()));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                icon.setImageResource(com.romainpiel.shimmer.R.drawable.ic_launcher);
            }
        }
    }

    /**
     * Collects the package name of every listed app into a set, which drops duplicates, then adds
     * or removes the whole set in one preferences call. It does not refresh any rows, and its
     * caller runs it off the main thread.
     */
    public void saveSelection(Context context, boolean saveSelected) {

        Set<String> set = new HashSet<String>();

        for (AppInfo appInfo : items) {
            set.add(appInfo.getPackageName());
        }

        if (saveSelected) {
            LockPreferences.addSelectedApps(context.getApplicationContext(), set);
        } else {
            LockPreferences.removeSelectedApps(context.getApplicationContext(), set);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }

        return 1;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
