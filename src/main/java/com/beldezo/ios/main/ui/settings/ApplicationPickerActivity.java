/*
 * Shows the device's apps in a ViewPager as two label-sorted lists: non-system apps and system
 * apps. loadApplications builds both lists once in onCreate and hands them to
 * ApplicationPagerAdapter, which supplies the pages. The Select all and Select none buttons share
 * one click handler. That handler applies the choice only to the fragment of the page currently
 * shown. The three scroll callbacks do nothing.
 */
package com.beldezo.ios.main.ui.settings;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.beldezo.ios.main.ui.view.AppInfo;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.lumoss.studio.ios.lock.screen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The apps whose notifications the lock screen shows: installed and system apps on two tabs, and
 * select all / none for the tab shown.
 */
public class ApplicationPickerActivity extends AppCompatActivity implements ObservableScrollViewCallbacks, View.OnClickListener {

    /**
     * Carries the two lists to the pager adapter. The list fields are final, but their contents
     * are filled after construction.
     */
    public static class ApplicationLists {
        public final List<AppInfo> installedApps = new ArrayList<>();
        public final List<AppInfo> systemApps = new ArrayList<>();
    }

    private ViewPager pager;
    private ApplicationPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_picker);
        pager = findViewById(R.id.applications_pager);
        adapter = new ApplicationPagerAdapter(getSupportFragmentManager(), loadApplications());
        pager.setAdapter(adapter);
        findViewById(R.id.select_all).setOnClickListener(this);
        findViewById(R.id.select_none).setOnClickListener(this);
    }

    private ApplicationLists loadApplications() {
        PackageManager packageManager = getPackageManager();
        ApplicationLists lists = new ApplicationLists();
        // Flag 0 asks for no extra metadata. Each returned package goes into exactly one of the
        // two lists.
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            AppInfo app = new AppInfo(info.loadLabel(packageManager).toString(), info.packageName);
            // Only the FLAG_SYSTEM bit decides the list; any app without it counts as installed.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                lists.systemApps.add(app);
            } else {
                lists.installedApps.add(app);
            }
        }
        Comparator<AppInfo> byLabel = new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                // Case-insensitive, so "camera" sorts before "Clock": 'a' comes before 'l' once
                // the shared 'c' is passed.
                return a.getLabel().compareToIgnoreCase(b.getLabel());
            }
        };
        Collections.sort(lists.installedApps, byLabel);
        Collections.sort(lists.systemApps, byLabel);
        return lists;
    }

    /**
     * The clicked id gives true for Select all and false for Select none. The cast requires every
     * page from the adapter to be an ApplicationListFragment.
     */
    @Override
    public void onClick(View v) {
        ((ApplicationListFragment) adapter.getItem(pager.getCurrentItem())).applySelection(v.getId() == R.id.select_all);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }
}
