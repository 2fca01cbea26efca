package com.beldezo.ios.main.ui.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class ApplicationPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"Installed Apps", "System Apps"};

    private ApplicationListFragment installedFragment;
    private ApplicationListFragment systemFragment;

    private int scrollPosition;


    /**
     * Both fragments are built once here and returned again by getItem, unless the system restored
     * its own (see instantiateItem).
     */
    public ApplicationPagerAdapter(FragmentManager fm, ApplicationPickerActivity.ApplicationLists apps) {
        super(fm);
        installedFragment = ApplicationListFragment.newInstance(apps.installedApps);

        // This runs during construction, before setScrollPosition can be called, so both fragments
        // start with scroll 0 until setScrollPosition replaces it.
        if (scrollPosition >= 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("scroll", scrollPosition);
            installedFragment.setArguments(bundle);
        }

        systemFragment = ApplicationListFragment.newInstance(apps.systemApps);

        if (scrollPosition >= 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("scroll", scrollPosition);
            systemFragment.setArguments(bundle);
        }
    }

    public void setScrollPosition(int scroll) {
        this.scrollPosition = scroll;
        installedFragment.getArguments().putInt("scroll", scroll);
        systemFragment.getArguments().putInt("scroll", scroll);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be 0 or 1 to match getCount.
        return TITLES[position];
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return installedFragment;
            case 1:
            default:
                return systemFragment;
        }
    }

    /**
     * After a restore the pager shows the fragments the system brought back, so getItem returns
     * those from then on.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ApplicationListFragment fragment = (ApplicationListFragment) super.instantiateItem(container, position);
        if (position == 0) {
            installedFragment = fragment;
        } else {
            systemFragment = fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
