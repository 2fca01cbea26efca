/*
 * Requests one runtime permission at a time for an activity and sends the result back to a
 * callback. checkPermission returns true at once when the permission is already held. Otherwise it
 * starts a request whose request code is the PermissionType's ordinal and returns false. The
 * activity must forward its onRequestPermissionsResult to this helper. The helper maps the code
 * back to the type and reports granted or denied. Instances come only from
 * PermissionHelperBuilder.
 */
package com.beldezo.ios.main.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for runtime permissions and turns the activity's results into callbacks.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onPermissionGranted(String[] permissions, PermissionType type);

        void onPermissionDenied(String[] permissions, PermissionType type);
    }

    private final Activity activity;
    private final PermissionCallback callback;

    private PermissionHelper(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * True when the permission is held; otherwise it is asked for and the answer comes to the
     * callback.
     */
    public boolean checkPermission(String permission, PermissionType type) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer does not come back here but later, through the activity's
        // onRequestPermissionsResult. Reordering PermissionType changes which code stands for
        // which type.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, type.ordinal());
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes that are no PermissionType ordinal are ignored, so the activity's other requests
        // pass through without a callback.
        if (requestCode < 0 || requestCode >= PermissionType.values().length) {
            return;
        }
        PermissionType type = PermissionType.values()[requestCode];
        // An empty result array counts as denied. Otherwise every entry must be
        // PERMISSION_GRANTED, so one denial among several results gives denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onPermissionGranted(permissions, type);
        } else {
            callback.onPermissionDenied(permissions, type);
        }
    }

    public static class PermissionHelperBuilder {
        private final Activity activity;
        private PermissionCallback callback;

        public PermissionHelperBuilder(Activity activity) {
            this.activity = activity;
        }

        public PermissionHelperBuilder setCallback(PermissionCallback callback) {
            this.callback = callback;
            return this;
        }

        public PermissionHelper build() {
            return new PermissionHelper(activity, callback);
        }
    }
}
