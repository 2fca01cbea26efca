/*
 * Robolectric tests of the wallpaper chooser that opens from the settings screen's wallpaper
 * preference, with each chooser reached through AppRun from a fresh settings screen. The tests
 * cover the placeholder previews, and a gallery preview fed by a fake MediaStore provider that
 * shows only once storage is readable. They then follow the permission request that guards the
 * picture sets, a pick from the standard and premium grids, and a gallery pick sent through a
 * UCrop crop. Each outcome is checked against the wallpaper URI that LockPreferences holds
 * afterwards.
 */
package com.beldezo.ios.main.ui.settings;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.beldezo.ios.AppRun;
import com.hexati.lockscreentemplate.util.LockPreferences;
import com.lumoss.studio.ios.lock.screen.R;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * Taps the wallpaper preference on a new settings screen and returns the activity that
     * AppRun.next yields for it. Calling it again after a permission change gives a chooser that
     * builds its previews under the new permission state.
     */
    private static WallpaperChooseActivity chooser() {
        SettingsActivity settings = AppRun.settings();
        settings.findViewById(R.id.preference_wallpaper).performClick();
        return AppRun.next(settings);
    }

    /**
     * Only changes what permission checks answer from now on. It does not deliver a permission
     * result, so tests that wait for one call onRequestPermissionsResult themselves.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
    }

    @Test
    public void previewsShowPlaceholdersUntilAWallpaperIsStored() {
        WallpaperChooseActivity chooser = chooser();
        ImageView normal = chooser.findViewById(R.id.wallpaper_ch_normal);
        ImageView blurred = chooser.findViewById(R.id.wallpaper_ch_blurr);
        // getCreatedFromResId names the resource each drawable came from. Both previews keep their
        // placeholders because nothing has stored a wallpaper in this test.
        assertEquals(R.drawable.img16, shadowOf(normal.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.img16_blurr, shadowOf(blurred.getDrawable()).getCreatedFromResId());
    }

    /** A gallery of one photo, the newest. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row below has three values, so a caller must ask for exactly three columns.
            // MatrixCursor rejects a row whose length differs from the projection. The same row
            // comes back whatever the uri, selection or sort order.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{7L, "photo.png", 1L});
            return cursor;
        }

        @Override
        public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle options) throws FileNotFoundException {
            File photo = new File(getContext().getCacheDir(), "photo.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Writes a fresh 16 by 16 PNG on every open. The preview test needs native
                // graphics mode so these bytes are a real image that decodes back to a width of
                // 16.
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // The override may only throw FileNotFoundException, so a failed write is reported
                // as one with the same message.
                throw new FileNotFoundException(e.getMessage());
            }
            // A length of -1 means the descriptor reads from offset 0 to the end of the file,
            // however many bytes the PNG took.
            return new AssetFileDescriptor(ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY), 0, -1);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Inserting, deleting and updating change nothing. The provider only serves the one photo.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theNewestGalleryPhotoShowsOnlyWithStoragePermission() {
        // With the provider in place but no permission, the preview still shows the placeholder.
        // After the grant, a new chooser shows the provider's bitmap, recognised by its 16 pixel
        // width.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        ImageView gallery = chooser().findViewById(R.id.wallpaper_gallery);
        assertEquals(R.drawable.img16, shadowOf(gallery.getDrawable()).getCreatedFromResId());

        grantStorage();
        gallery = chooser().findViewById(R.id.wallpaper_gallery);
        assertEquals(16, ((BitmapDrawable) gallery.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aSetOpensOnceStorageIsGrantedAndATapStoresItsWallpaper() {
        WallpaperChooseActivity chooser = chooser();
        chooser.findViewById(R.id.wallpaper_normal_button).performClick();
        assertEquals(READ_EXTERNAL_STORAGE, shadowOf(chooser).getLastRequestedPermission().requestedPermissions[0]);
        // getNextStartedActivity removes the permission request from the queue. The peek after the
        // denial therefore sees only what the denial itself started, which must be nothing.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(chooser).getNextStartedActivity().getAction());
        String[] storage = {READ_EXTERNAL_STORAGE};
        chooser.onRequestPermissionsResult(0, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(chooser).peekNextStartedActivity());

        // Permission is granted before the granted result is delivered, so a permission check made
        // inside the callback also passes.
        grantStorage();
        chooser.onRequestPermissionsResult(0, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult opened = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(114, opened.requestCode);
        Activity standard = AppRun.start(opened.intent);
        // This relies on the set screen putting a GridView as the sole root of its content frame.
        GridView grid = (GridView) ((ViewGroup) standard.findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(null, 0, 0);
        // Tapping position 0 stores an android.resource URI made of the package name, a slash and
        // the integer id of wallpaper_standard_1. The set screen then finishes with RESULT_OK.
        assertEquals("android.resource://com.lumoss.studio.ios.lock.screen/" + R.drawable.wallpaper_standard_1,
                LockPreferences.getWallpaper(standard));
        assertEquals(Activity.RESULT_OK, shadowOf(standard).getResultCode());

        // Storage is already granted here, so the premium button opens its grid straight away
        // without a new permission request.
        chooser.findViewById(R.id.wallpaper_premium_button).performClick();
        Activity premium = AppRun.next(chooser);
        ((GridView) ((ViewGroup) premium.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 0);
        // For a user who has not paid, position 1 opens InAppBilling instead of storing a picture.
        // The stored wallpaper stays the standard one chosen above.
        assertEquals(InAppBilling.class.getName(), shadowOf(premium).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LockPreferences.getWallpaper(premium).endsWith("/" + R.drawable.wallpaper_standard_1));
    }

    @Test
    public void aGalleryPhotoIsCroppedToTheScreenAndStored() {
        grantStorage();
        WallpaperChooseActivity chooser = chooser();
        chooser.findViewById(R.id.wallpaper_gallery_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(113, pick.requestCode);
        // receiveResult matches the earlier pick request and delivers its code, 113. A cancelled
        // pick makes the chooser start ACTION_PICK again, which is the start seen by the peek.
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_PICK, shadowOf(chooser).peekNextStartedActivity().getAction());

        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(chooser).getNextStartedActivityForResult();
        // A picked photo goes to UCrop under request code 1919. The X aspect ratio is the screen
        // width in pixels, checked with zero tolerance; the Y ratio is not checked here.
        assertEquals(1919, crop.requestCode);
        int width = chooser.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);

        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // A cancelled crop stores nothing, so the wallpaper stays null. A successful crop stores
        // the string form of the output URI that was passed to UCrop in the crop request.
        shadowOf(chooser).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertNull(LockPreferences.getWallpaper(chooser));
        shadowOf(chooser).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        assertEquals(output.toString(), LockPreferences.getWallpaper(chooser));
    }
}
