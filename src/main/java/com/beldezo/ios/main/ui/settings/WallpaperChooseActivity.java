/*
 * Screen for choosing a lock-screen wallpaper from preloaded standard images, preloaded premium
 * images or the gallery. Each choice needs READ_EXTERNAL_STORAGE. If it is already granted the
 * choice opens at once. Otherwise the choice is kept in selectedType and opened from
 * PermissionHelper's grant callback. A gallery pick goes through UCrop at the screen's aspect
 * ratio, and the cropped URI is saved to UriPreferences and LockPreferences. Previews of the
 * stored wallpaper and its blurred version are reloaded on every resume. The gallery tile shows
 * the newest photo when permission is already held.
 */
package com.beldezo.ios.main.ui.settings;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.hexati.lockscreentemplate.util.DisplayUtils;
import com.hexati.lockscreentemplate.util.LockPreferences;
import com.beldezo.ios.analytics.Analytics;
import com.beldezo.ios.main.permissions.PermissionHelper;
import com.beldezo.ios.main.permissions.PermissionType;
import com.beldezo.ios.main.ui.wallpaper.PreloadedWallpapersActivity;
import com.beldezo.ios.main.util.UriPreferences;
import com.lumoss.studio.ios.lock.screen.R;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class WallpaperChooseActivity extends AppCompatActivity implements View.OnClickListener, PermissionHelper.PermissionCallback {

    private View normalButton;
    private View premiumButton;
    private View galleryButton;
    private View backButton;
    /**
     * Null until a choice is made without permission. onPermissionGranted switches on it.
     */
    private WallpaperType selectedType;
    private PermissionHelper permissionHelper;

    public static enum WallpaperType {
        NORMAL, PREMIUM, GALLERY
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallpaper_choose);

        normalButton = findViewById(R.id.wallpaper_normal_button);
        premiumButton = findViewById(R.id.wallpaper_premium_button);
        galleryButton = findViewById(R.id.wallpaper_gallery_button);

        backButton = findViewById(R.id.back_button);

        normalButton.setOnClickListener(this);
        premiumButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);

        backButton.setOnClickListener(this);

        setupPermissionHelper();

        loadGalleryThumbnail();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else {
            // Without permission, only the pressed choice is remembered. onPermissionGranted
            // opens it once the helper reports a grant.
            if (permissionHelper.checkPermission(READ_EXTERNAL_STORAGE, PermissionType.WALLPAPER)) {
                if (v == normalButton) {
                    openPreloadedStandard();
                } else if (v == premiumButton) {
                    openPreloadedPremium();
                } else if (v == galleryButton) {
                    pickFromGallery();
                }
            } else {
                if (v == normalButton) {
                    selectedType = WallpaperType.NORMAL;
                } else if (v == premiumButton) {
                    selectedType = WallpaperType.PREMIUM;
                } else if (v == galleryButton) {
                    selectedType = WallpaperType.GALLERY;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so the previews show the new wallpaper after returning from
        // the preloaded picker or the crop screen.
        refreshPreviews();
    }

    private void refreshPreviews() {
        Picasso.with(this).load(LockPreferences.getWallpaper(this)).placeholder(R.drawable.img16).into((ImageView) findViewById(R.id.wallpaper_ch_normal));
        Picasso.with(this).load(LockPreferences.getBlurredWallpaper(this)).placeholder(R.drawable.img16_blurr).into((ImageView) findViewById(R.id.wallpaper_ch_blurr));
    }

    /**
     * Loads thumbnail of last gallery photo
     */
    private void loadGalleryThumbnail() {
        // Without permission nothing is queried, and the gallery tile keeps whatever the layout
        // shows.
        if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            long id = -1;

            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN};

            // Sorted by DATE_TAKEN descending, so the first row is the most recently taken photo.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int imageId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    do {
                        id = cursor.getLong(imageId);
                        // The loop stops at the first row whose id is not -1 and shows its mini
                        // thumbnail.
                        if (id != -1) {

                            Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), id,
                                    MediaStore.Images.Thumbnails.MINI_KIND, null);

                            ImageView image = findViewById(R.id.wallpaper_gallery);
                            image.setImageBitmap(bitmap);
                            break;
                        }
                    } while (cursor.moveToNext());
                }
                // The cursor is closed whether or not any row produced a thumbnail.
                cursor.close();
            }
        }
    }


    private void setupPermissionHelper() {
        permissionHelper = new PermissionHelper.PermissionHelperBuilder(this).setCallback(this).build();
    }

    private void openPreloadedStandard() {
        Intent i = new Intent(this, PreloadedWallpapersActivity.class);
        i.putExtra("wallpaper.resource", WallpaperResource.STANDARD);
        // Both preloaded choices use request code 114 and differ only in the wallpaper.resource
        // extra.
        startActivityForResult(i, 114);
    }

    private void openPreloadedPremium() {
        Intent i = new Intent(this, PreloadedWallpapersActivity.class);
        i.putExtra("wallpaper.resource", WallpaperResource.PREMIUM);
        startActivityForResult(i, 114);
    }

    /**
     * Opens a gallery
     */
    public void pickFromGallery() {
        //Create an Intent with action as ACTION_PICK
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 113 is matched in onActivityResult to start cropping the picked image.
        startActivityForResult(intent, 113);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored. 113 is the gallery pick and 1919 is the crop
        // result that cropWallpaper requests.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 113:
                    Analytics.logEvent(getApplicationContext(), "WALLPAPER GALLERY");
                    cropWallpaper(data.getData());
                    break;
                case 1919:
                    saveCroppedWallpaper(data);
                    break;
            }
        }
    }

    public void cropWallpaper(Uri uri) {
        String outputPath = Environment.getExternalStorageDirectory().toString();

        // mkdir creates only this one folder under external storage. Every crop writes to the same
        // file named "wallpaper" inside it.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + "ioslock");
        //If Directory is not present then create new directory
        if (!file.exists())
            file.mkdir();

        File f = new File(outputPath + "/" + "ioslock", "wallpaper");
        Uri uriCropped = Uri.fromFile(f);

        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(this, R.color.ucrop_toolbar));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.ucrop_toolbar));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.ucrop_toolbar));

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = DisplayUtils.getScreenWidth(display);
        int height = DisplayUtils.getScreenHeight(display);

        // Using the screen width and height as both the aspect ratio and the maximum size gives a
        // crop with the screen's shape that is no larger than the screen.
        UCrop.of(uri, uriCropped)
                .withAspectRatio(width, height)
                .withMaxResultSize(width, height)
                .withOptions(options)
                .start(this, 1919);
    }

    private void saveCroppedWallpaper(Intent data) {
        Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
            UriPreferences.save(this, resultUri.toString());
            LockPreferences.setWallpaper(this, resultUri.toString());
            // The output URI is the same for every crop, so Picasso's cached copy is dropped;
            // otherwise the previews could keep showing the old image.
            Picasso.with(this).invalidate(resultUri);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the helper can call onPermissionGranted or onPermissionDenied.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(String[] permissions, PermissionType type) {
        // selectedType was set in onClick when permission was missing, so the grant opens the
        // choice the user pressed.
        switch (selectedType) {
            case NORMAL:
                openPreloadedStandard();
                break;
            case PREMIUM:
                openPreloadedPremium();
                break;
            case GALLERY:
                pickFromGallery();
                break;
        }
    }

    @Override
    public void onPermissionDenied(String[] permissions, PermissionType type) {

    }

}
