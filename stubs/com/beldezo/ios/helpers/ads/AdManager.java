package com.beldezo.ios.helpers.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the app's ad manager (ad services are not rebuilt): loading ads only logs.
 */
public class AdManager {

    private final String facebookPlacementId;
    private final String admobUnitId;

    public AdManager(Context context, String facebookPlacementId, String admobUnitId) {
        this.facebookPlacementId = facebookPlacementId;
        this.admobUnitId = admobUnitId;
    }

    public void loadAds() {
        Log.d("AdManager", "load ads " + facebookPlacementId + " " + admobUnitId);
    }
}
