/*
 * Shows a two-column grid of built-in wallpaper drawables. The grid holds the premium set when the
 * "wallpaper.resource" extra is WallpaperResource.PREMIUM, and the standard set otherwise. A tap
 * on a standard wallpaper, or on a premium one once premium is owned, stores an android.resource
 * URI for it in LockPreferences, returns RESULT_OK and closes. Without premium, a tap on the
 * premium set opens InAppBilling and leaves the grid open. An anonymous BaseAdapter over the
 * chosen array feeds the grid.
 */
package com.beldezo.ios.main.ui.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.beldezo.ios.main.ui.settings.InAppBilling;
import com.beldezo.ios.main.ui.settings.WallpaperResource;
import com.beldezo.ios.main.ui.settings.data.AppSettings;
import com.hexati.lockscreentemplate.util.LockPreferences;
import com.lumoss.studio.ios.lock.screen.R;

/**
 * A grid of the wallpapers of the set that the "wallpaper.resource" extra names. A tap stores the
 * wallpaper and returns RESULT_OK; a premium wallpaper needs premium.
 */
public class PreloadedWallpapersActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private static final int[] STANDARD = {R.drawable.wallpaper_standard_1, R.drawable.wallpaper_standard_2};
    private static final int[] PREMIUM = {R.drawable.wallpaper_premium_1, R.drawable.wallpaper_premium_2};

    private boolean premiumSet;
    private int[] wallpapers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comparing with == works because enum constants are single instances. A missing extra
        // gives null, which selects the standard set.
        premiumSet = getIntent().getSerializableExtra("wallpaper.resource") == WallpaperResource.PREMIUM;
        wallpapers = premiumSet ? PREMIUM : STANDARD;
        // Cell height is 200 dp converted to pixels, so a screen of density 2.0 gets 400 px.
        final int height = (int) (200 * getResources().getDisplayMetrics().density);

        GridView grid = new GridView(this);
        grid.setNumColumns(2);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return wallpapers.length;
            }

            @Override
            public Object getItem(int position) {
                return wallpapers[position];
            }

            @Override
            public long getItemId(int position) {
                return wallpapers[position];
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as it is. Its layout, scaling and image are set again
                // on every call, so it never keeps an old picture.
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(wallpapers[position]);
                return image;
            }
        });
        grid.setOnItemClickListener(this);
        setContentView(grid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (premiumSet && !AppSettings.getInstance().isPremium()) {
            startActivity(new Intent(this, InAppBilling.class));
            return;
        }
        LockPreferences.setWallpaper(this, "android.resource://" + getPackageName() + "/" + wallpapers[position]);
        setResult(RESULT_OK);
        finish();
    }
}
