/*
 * Shows one list of apps in an ObservableRecyclerView backed by ApplicationAdapter, and forwards
 * its scroll callbacks to the hosting ApplicationPickerActivity. The host must be of that type,
 * because onAttach casts to it. The list arrives through newInstance and is kept across recreation
 * as a Serializable in the instance state. An optional "scroll" argument moves the list to a
 * position once it has been laid out. applySelection marks or unmarks every app in the list on a
 * background AsyncTask while a progress dialog is shown, then rebinds the rows.
 */
package com.beldezo.ios.main.ui.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.beldezo.ios.main.ui.view.AppInfo;
import com.lumoss.studio.ios.lock.screen.R;

import java.util.ArrayList;
import java.util.List;

public class ApplicationListFragment extends Fragment {

    /**
     * Static, so one dialog reference is shared by every instance of this fragment.
     * dismissProgress clears it.
     */
    private static ProgressDialog progressDialog;

    private List<AppInfo> apps;

    private ApplicationPickerActivity pickerActivity;
    private ObservableRecyclerView recyclerView;

    public static ApplicationListFragment newInstance(List<AppInfo> apps) {
        ApplicationListFragment fragment = new ApplicationListFragment();
        fragment.setApps(apps);
        return fragment;
    }

    private void setApps(List<AppInfo> apps) {
        this.apps = apps;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system restores this fragment without newInstance, so the list comes back from here.
        if (savedInstanceState != null) {
            setApps((List<AppInfo>) savedInstanceState.getSerializable("apps"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList so that the stored value is Serializable whatever List type was
        // passed in.
        outState.putSerializable("apps", new ArrayList<>(apps));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the hosting activity is not an ApplicationPickerActivity.
        this.pickerActivity = (ApplicationPickerActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_installed_applications, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.applications_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(new ApplicationAdapter(apps, getActivity()));

        // The picker activity receives this list's scroll events.
        recyclerView.setScrollViewCallbacks(pickerActivity);

        Bundle bundle = getArguments();

        if (bundle != null) {

            if (bundle.containsKey("scroll")) {
                final int scroll = bundle.getInt("scroll", 0);

                // The scroll waits for the first global layout pass, after the list has measured
                // its rows. The value is an adapter position, in which 0 is the header.
                ScrollUtils.addOnGlobalLayoutListener(recyclerView, new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(scroll);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        // Any open dialog is dismissed before the fragment goes away, so it does not outlive its
        // window.
        dismissProgress();
        super.onDestroy();
    }

    public void applySelection(boolean saveSelected) {
        new SaveSelectionTask(saveSelected).execute();
    }

    class SaveSelectionTask extends AsyncTask<Void, Void, Void> {

        private final boolean checked;

        SaveSelectionTask(boolean checked) {
            this.checked = checked;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), "Loading...", "Please wait a little while");
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread and touches only preferences through saveSelection. Views
            // are updated later, in onPostExecute.
            ApplicationAdapter adapter = (ApplicationAdapter) recyclerView.getAdapter();
            adapter.saveSelection(recyclerView.getContext().getApplicationContext(), checked);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Rebinding makes each checkbox re-read the stored selection that was just changed.
            recyclerView.getAdapter().notifyDataSetChanged();

            dismissProgress();
        }
    }

    /**
     * Setting the shared reference back to null lets the next task show a fresh dialog.
     */
    private synchronized void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
