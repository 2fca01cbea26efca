/*
 * Runs the settings screen of a lock-screen app: it binds the preference rows from the layout,
 * fills them from the shared AppSettings singleton, and routes each toggle or tap to a stored
 * setting, a dialog or another screen. onCreate sets things up in this order: ads for non-premium
 * users, promo rows fetched from remote config, first-launch lock defaults, the permission helper,
 * view binding and refresh, then a billing check and a fingerprint check. onResume refreshes the
 * rows again, so changes made on child screens show on return. Rows reach this class in three
 * ways: the PreferenceView change listener, the click listener, and the RMSwitch observer, which
 * is keyed by switch id.
 */
package com.beldezo.ios.main.ui.settings;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.logging.events.Tracker;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.hexati.homeadslibrary.view.HomeAdsBanner;
import com.hexati.lockscreentemplate.domain.model.PasswordSettings;
import com.hexati.lockscreentemplate.domain.model.PinStyleType;
import com.hexati.lockscreentemplate.service.NotificationService;
import com.hexati.lockscreentemplate.util.DeviceSupport;
import com.hexati.lockscreentemplate.util.LockPreferences;
import com.hexati.lockscreentemplate.util.LockScreenInitializer;
import com.beldezo.ios.helpers.ads.AdManager;
import com.beldezo.ios.helpers.ads.OtherLockersActivity;
import com.beldezo.ios.main.permissions.PermissionHelper;
import com.beldezo.ios.main.permissions.PermissionType;
import com.beldezo.ios.main.ui.settings.data.AppSettings;
import com.beldezo.ios.main.ui.view.KeypadStyleActivity;
import com.beldezo.ios.main.ui.view.PreferenceView;
import com.beldezo.ios.main.ui.view.RateDialogFragment;
import com.beldezo.ios.main.ui.wallpaper.PreloadedWallpapersActivity;
import com.beldezo.ios.main.util.AppPreferences;
import com.beldezo.ios.main.util.ScreenUtils;
import com.beldezo.ios.main.util.billing.BillingHelper;
import com.beldezo.ios.main.util.billing.BillingResult;
import com.beldezo.ios.main.util.billing.Inventory;
import com.beldezo.ios.remotecontroller.MusicService;
import com.beldezo.ios.remotecontroller.NotificationRemoteControllerService;
import com.lumoss.studio.ios.lock.screen.R;
import com.rm.rmswitch.RMSwitch;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each callback picks its branch by comparing the reporting view with the bound fields, or by its
 * id. Any callback that fires before bindViews has run would therefore find null fields.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, PermissionHelper.PermissionCallback, PreferenceView.OnPreferenceChangeListener, RMSwitch.RMSwitchObserver {

    private static final String logTag = SettingsActivity.class.getSimpleName();
    private static Handler handler = new Handler();
    /**
     * Starts false and is set only from the billing inventory result in checkPremium.
     */
    private boolean premium = false;
    private BillingHelper billingHelper;
    /**
     * Each of these is assigned in bindViews and stays null until then. refreshPreferences and the
     * listeners dereference them without null checks.
     */
    private PreferenceView activateLockPreference, rateLockPreference, premiumPreference, wallpaperPreference, notificationStylePreference,
            roundedCornersPreference, unlockDirectionPreference, timeFormatPreference, vibrationsPreference, changeLockScreenPreference,
            changePinPreference, intruderGalleryPreference, keypadStylePreference,
            pinRecoveryPreference,
            enableFingerprintPreference, disableSystemLockPreference,
            notificationsPreference, allowedAppsPreference, wakeUpPreference, quickReplyPreference, musicPlayerPreference;
    private FirebaseAnalytics analytics;
    private PermissionHelper permissionHelper;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * There are three slots, filled by the remote config callback. Index i is the text shown on
     * feature row i.
     */
    private String[] optionTexts;
    /**
     * These values are used as package names when a feature row is tapped, not as full URLs.
     */
    private String[] optionUrls;
    private RMSwitch fingerprintSwitch;
    private PreferenceView enablePinPreference;
    /**
     * Filled in applyFeatureOptions rather than in bindViews, so these stay null until a config
     * fetch succeeds.
     */
    private PreferenceView[] featureViews = new PreferenceView[3];

    private LinearLayout[] layouts = new LinearLayout[3];

    /**
     * Request code for the fingerprint setup screen. It differs from the codes used for PIN (112),
     * gallery pick (113) and wallpaper lists (114).
     */
    private int fingerprintRequestCode = 8249;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(logTag, "onDestroy");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_settings);
        analytics = FirebaseAnalytics.getInstance(this);

        // Ads are set up only when AppSettings reports no premium. Premium users load no ads here.
        if (!AppSettings.getInstance().isPremium()) {
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

            AdManager adManager = new AdManager(this, "YOUR_FACEBOOK_PLACEMENT_ID",
                    "ca-app-pub-0000000000000000/0000000000");
            adManager.loadAds();
        }

        // This premium check reads LockPreferences, not AppSettings. A premium user gets the three
        // feature rows hidden and no remote config fetch at all.
        if (!LockPreferences.isPremium(this)) {
            loadRemoteConfig();
        } else {
            findViewById(R.id.preference_feature_1).setVisibility(View.GONE);
            findViewById(R.id.preference_feature_2).setVisibility(View.GONE);
            findViewById(R.id.preference_feature_3).setVisibility(View.GONE);
        }

        // First-launch defaults are written before any view is bound or filled from stored state.
        initLockDefaults();
        initPermissionHelper();

        // bindViews must run before refreshPreferences, which uses every bound field.
        bindViews();
        refreshPreferences();
        // Billing starts after binding because the inventory callback may hide premiumPreference.
        initBilling();

        HomeAdsBanner homeAdsBanner = findViewById(R.id.home_ad_banner);
        homeAdsBanner.setPremium(LockPreferences.isPremium(this));

        // Runs after refreshPreferences, whose fingerprint update only touches a visible row. The
        // row's checked state is therefore applied by the refresh in onResume, which follows
        // onCreate.
        checkFingerprintAvailability();
    }

    /**
     * Asynchronous: this returns at once, and the rows change only when the fetch callback runs.
     */
    private void loadRemoteConfig() {
        optionTexts = new String[3];
        optionUrls = new String[3];

        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();

        remoteConfig.setConfigSettings(settings);

        // Registered with this activity in addOnCompleteListener, so the callback is tied to the
        // activity's lifecycle and runs on the main thread, where touching views is allowed.
        OnCompleteListener<Void> callback = task -> {
            if (task.isSuccessful()) {
                // Makes the fetched values live before they are read. Without this, getString
                // would return the previously active values.
                remoteConfig.activateFetched();
                optionTexts[0] = remoteConfig.getString("option1txt");
                optionUrls[0] = remoteConfig.getString("option1url");
                optionTexts[1] = remoteConfig.getString("option2txt");
                optionUrls[1] = remoteConfig.getString("option2url");
                optionTexts[2] = remoteConfig.getString("option3txt");
                optionUrls[2] = remoteConfig.getString("option3url");
                applyFeatureOptions(optionTexts, optionUrls);


            } else {
                // On failure the feature rows are left as the layout defines them.
                Tracker.log("remote config error " + task.getException().getMessage());
            }
        };

        // fetch(0) asks for values with no cache expiry. fetch() uses the library's default cache
        // expiry.
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            remoteConfig.fetch(0).addOnCompleteListener(this, callback);
        } else {
            remoteConfig.fetch().addOnCompleteListener(this, callback);
        }
    }


    /**
     * Expects both arrays to hold three non-null entries, because the loop reads indexes 0 to 2
     * without checks.
     */
    private void applyFeatureOptions(String texts[], String[] urls) {
        featureViews[0] = findViewById(R.id.preference_feature_1);
        featureViews[1] = findViewById(R.id.preference_feature_2);
        featureViews[2] = findViewById(R.id.preference_feature_3);

        for (int i = 0; i < 3; i++) {
            // A row is hidden when its text or package is empty, or when the package contains this
            // app's own package name, so a row never points back at this app. For example, text
            // "Try it" with package "com.other.app" shows a row titled "Try it".
            if (texts[i].isEmpty() || urls[i].isEmpty() || urls[i].contains(getPackageName())) {
                featureViews[i].setVisibility(View.GONE);
            } else {
                // Copied into a final local so the click listener built inside the loop captures
                // this iteration's value.
                final String packageName = urls[i];
                featureViews[i].setTitle(texts[i]);
                featureViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.logClick();
                        // If the package is installed, it is launched directly. Otherwise the user
                        // is sent to its store page.
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                        if (launchIntent != null) {
                            startActivity(launchIntent);
                        } else {
                            try {
                                // Store links carry a referrer tagging the click as coming from
                                // these feature rows.
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3Dfeatures"));
                                startActivity(intent);
                            } catch (ActivityNotFoundException anfe) {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + "&referrer=utm_source%3Dfeatures"));
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
        }
    }

    private void initBilling() {
        billingHelper = new BillingHelper(this, getString(R.string.inapp));
        // The setup callback calls checkPremium even when setup failed. Such a failure surfaces as
        // an exception from the inventory query and is caught there.
        billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (!result.isSuccess()) {
                    Tracker.log("Premium: Problem setting up In-app Billing: " + result);
                }
                checkPremium();
            }
        });
    }

    private void checkPremium() {
        BillingHelper.QueryInventoryFinishedListener queryListener = new BillingHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
                // On failure, premium keeps its previous value and nothing is written to
                // preferences.
                if (result.isFailure()) {
                    Tracker.log("check premium failed: " + result.getMessage());
                } else {
                    // Premium means the inventory holds a purchase with the id "premium". The
                    // result is written to AppPreferences whether it is true or false.
                    premium = inventory.hasPurchase("premium");
                    AppPreferences.setPremium(SettingsActivity.this, premium);
                    Tracker.log("premium: " + premium);

                    if (premium) {
                        AppPreferences.setPremium(getApplicationContext(), true);

                        // Only the hide path exists. A non-premium result leaves these rows as
                        // they are.
                        premiumPreference.setVisibility(View.GONE);
                        findViewById(R.id.premium_description).setVisibility(View.GONE);
                    }
                }

                // The helper is released after the query finishes on either branch, so one helper
                // serves exactly one setup and query per onCreate.
                if (billingHelper != null) {
                    billingHelper.dispose();
                }
            }
        };

        // If the query throws, it is only printed. premium stays false and no preference is
        // written.
        try {
            billingHelper.queryInventoryAsync(queryListener);
        } catch (BillingHelper.BillingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The row is shown only below Android O, with the fingerprint permission granted and hardware
     * detected. On an API 28 device, for example, this method never makes the row visible, and it
     * never hides the row.
     */
    private void checkFingerprintAvailability() {
        //fingerprint
        if (DeviceSupport.supportsFingerprint() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            boolean fingerprintSupported = fingerprintManager != null && fingerprintManager.isHardwareDetected();
            if (fingerprintSupported) {
                enableFingerprintPreference.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does its work only on the first launch. It stores empty password settings in iOS pin style,
     * clears the first-launch flag, turns the lock screen on, initialises the lock screen, starts
     * the package loader and sets up screen metrics.
     */
    private void initLockDefaults() {
        if (LockPreferences.isFirstLaunch(getApplicationContext())) {
            PasswordSettings passwordSettings = PasswordSettings.createEmpty();
            passwordSettings.setPinStyleType(PinStyleType.IOS_STYLE);
            LockPreferences.setPasswordSettings(this, passwordSettings);

            // The flag is cleared right after the defaults are saved, so later launches skip this
            // block whatever the remaining calls do.
            LockPreferences.setFirstLaunch(this, false);
            LockPreferences.setLockScreenEnabled(getApplicationContext(), true);

            LockScreenInitializer.getInstance().init(this);
            // The loader is a thread of its own, so the package query does not block the UI.
            new InstalledPackagesLoader(this).start();

            ScreenUtils.init(this);
        }
    }

    private void initPermissionHelper() {
        // This activity is the callback, so the helper reports outcomes back through
        // onPermissionGranted and onPermissionDenied.
        permissionHelper = new PermissionHelper.PermissionHelperBuilder(this)
                .setCallback(this)
                .build();
    }

    private void bindViews() {
        activateLockPreference = findViewById(R.id.preference_activate_lock);
        rateLockPreference = findViewById(R.id.preference_rate_lock);
        premiumPreference = findViewById(R.id.preference_premium);
        premiumPreference.setOnClickListener(this);

        wallpaperPreference = findViewById(R.id.preference_wallpaper);
        notificationStylePreference = findViewById(R.id.preference_notifications_style);
        roundedCornersPreference = findViewById(R.id.preference_rounded_corners);
        unlockDirectionPreference = findViewById(R.id.preference_unlock_direction);
        timeFormatPreference = findViewById(R.id.preference_time_format);

        vibrationsPreference = findViewById(R.id.preference_vibrations);

        changeLockScreenPreference = findViewById(R.id.preference_change_lock_screen);
        enablePinPreference = findViewById(R.id.preference_enable_pin);
        changePinPreference = findViewById(R.id.preference_change_pin);
        intruderGalleryPreference = findViewById(R.id.preference_intruders_gallery);
        keypadStylePreference = findViewById(R.id.preference_keypad_style);
        pinRecoveryPreference = findViewById(R.id.preference_pin_recovery);
        enableFingerprintPreference = findViewById(R.id.preference_enable_fingerprint);

        notificationsPreference = findViewById(R.id.preference_notifications);
        allowedAppsPreference = findViewById(R.id.preference_n_allowed_apps);
        wakeUpPreference = findViewById(R.id.preference_n_wake_up);
        quickReplyPreference = findViewById(R.id.preference_n_quick_reply);
        musicPlayerPreference = findViewById(R.id.preference_n_music_player);
        disableSystemLockPreference = findViewById(R.id.preference_disable_system_lock);

        // These rows have a switch and report through onPreferenceChanged with the new state.
        activateLockPreference.setOnPreferenceListener(this);
        roundedCornersPreference.setOnPreferenceListener(this);
        vibrationsPreference.setOnPreferenceListener(this);
        enablePinPreference.setOnPreferenceListener(this);
        notificationsPreference.setOnPreferenceListener(this);
        wakeUpPreference.setOnPreferenceListener(this);
        musicPlayerPreference.setOnPreferenceListener(this);
        enableFingerprintPreference.setOnPreferenceListener(this);


        // These rows act as plain buttons and report through onClick.
        rateLockPreference.setOnClickListener(this);
        premiumPreference.setOnClickListener(this);
        wallpaperPreference.setOnClickListener(this);
        notificationStylePreference.setOnClickListener(this);
        unlockDirectionPreference.setOnClickListener(this);
        timeFormatPreference.setOnClickListener(this);
        changeLockScreenPreference.setOnClickListener(this);
        changePinPreference.setOnClickListener(this);
        intruderGalleryPreference.setOnClickListener(this);
        keypadStylePreference.setOnClickListener(this);
        pinRecoveryPreference.setOnClickListener(this);
        allowedAppsPreference.setOnClickListener(this);
        quickReplyPreference.setOnClickListener(this);
        disableSystemLockPreference.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Re-checked on every resume, so a purchase made in the billing screen hides the premium
        // rows on return.
        if (AppSettings.getInstance().isPremium()) {
            premiumPreference.setVisibility(View.GONE);
            findViewById(R.id.premium_description).setVisibility(View.GONE);
        }

        // Picks up setting changes made on child screens such as the PIN or fingerprint setup.
        refreshPreferences();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches and this activity finishes either way. When the app is
        // not yet marked as rated, the rate screen is opened first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!AppPreferences.isRated(getApplicationContext())) {
                startActivity(new Intent(this, RateActivity.class));
                finish();
            } else {
                finish();
            }
            return true;
        }
        // Every other key reports as unhandled, without calling the superclass.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void pickImage() {
        // Opens the gallery for images on external storage, using request code 113.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, 113);
    }

    /**
     * Picks the setting by the identity of the reporting row. For notifications and the music
     * player the new switch value is not stored; those branches send the user to system settings
     * instead.
     */
    @Override
    public void onPreferenceChanged(PreferenceView preferenceView, boolean isEnabled) {
        if (preferenceView == activateLockPreference) {
            AppSettings.getInstance().setLockActive(isEnabled);
        } else if (preferenceView == roundedCornersPreference) {
            AppSettings.getInstance().setRoundedCorners(isEnabled);
        } else if (preferenceView == vibrationsPreference) {
            AppSettings.getInstance().setVibrationsEnabled(isEnabled);
        } else if (preferenceView == enablePinPreference) {
            onPinToggled(isEnabled);
        } else if (preferenceView == notificationsPreference) {
            openNotificationSettings();
        } else if (preferenceView == wakeUpPreference) {
            AppSettings.getInstance().setWakeUpEnabled(isEnabled);
        } else if (preferenceView == musicPlayerPreference) {
            openMusicPlayerSettings();
        } else if (preferenceView == enableFingerprintPreference) {
            onFingerprintToggled(isEnabled);
        }
    }

    /**
     * Fingerprint is a premium feature. A non-premium user gets the row switched back off and is
     * sent to the purchase screen.
     */
    private void onFingerprintToggled(boolean isEnabled) {
        if (!AppSettings.getInstance().isPremium()) {
            enableFingerprintPreference.setEnabled(false);
            openPremiumPurchase();
        } else if (isEnabled) {
            // When fingerprints are enrolled and the keyguard is secure, the PIN is cleared and
            // fingerprint is switched on, so the two never stay on together. Otherwise the setup
            // screen opens and the flag stays false until setup succeeds.
            if (isFingerprintReady()) {
                AppSettings.getInstance().clearPin();
                enableFingerprintPreference.setEnabled(true);
                AppSettings.getInstance().setFingerprintEnabled(true);
            } else {
                startActivityForResult(new Intent(this, FingerprintSetup.class), fingerprintRequestCode);
                AppSettings.getInstance().setFingerprintEnabled(false);
            }
        } else {
            AppSettings.getInstance().setFingerprintEnabled(false);
        }
    }

    /**
     * Pushes each stored flag into its row, then shows or hides the dependent groups. For example,
     * with the PIN off, the change-PIN, intruder, keypad, recovery and vibration rows are all
     * hidden.
     */
    private void refreshPreferences() {
        Tracker.log("Lock enabled" + AppSettings.getInstance().isLockActive());

        activateLockPreference.setEnabled(AppSettings.getInstance().isLockActive());
        roundedCornersPreference.setEnabled(AppSettings.getInstance().isRoundedCorners());
        vibrationsPreference.setEnabled(AppSettings.getInstance().isVibrationsEnabled());
        enablePinPreference.setEnabled(AppSettings.getInstance().isPinEnabled());
        notificationsPreference.setEnabled(AppSettings.getInstance().isNotificationsEnabled());
        wakeUpPreference.setEnabled(AppSettings.getInstance().isWakeUpEnabled());

        updateFingerprintEnabled();
        setLockOptionsVisible(AppSettings.getInstance().isPinEnabled());
        setNotificationOptionsVisible(AppSettings.getInstance().isNotificationsEnabled());
        updateUnlockStatusText();
    }

    private void updateFingerprintEnabled() {
        // A row hidden by checkFingerprintAvailability is left untouched, so devices without
        // fingerprint support never have its state changed.
        if (enableFingerprintPreference.getVisibility() == View.VISIBLE) {
            enableFingerprintPreference.setEnabled(AppSettings.getInstance().isFingerprintEnabled());
        }
    }

    private void updateUnlockStatusText() {
        unlockDirectionPreference.setStatusText(AppSettings.getInstance().getUnlockDirectionText());
    }

    /**
     * These five rows only make sense with a PIN set, which is why vibrations is grouped with them
     * here.
     */
    private void setLockOptionsVisible(boolean visible) {
        if (visible) {
            changePinPreference.setVisibility(View.VISIBLE);
            intruderGalleryPreference.setVisibility(View.VISIBLE);
            keypadStylePreference.setVisibility(View.VISIBLE);
            pinRecoveryPreference.setVisibility(View.VISIBLE);
            vibrationsPreference.setVisibility(View.VISIBLE);
        } else {
            changePinPreference.setVisibility(View.GONE);
            intruderGalleryPreference.setVisibility(View.GONE);
            keypadStylePreference.setVisibility(View.GONE);
            pinRecoveryPreference.setVisibility(View.GONE);
            vibrationsPreference.setVisibility(View.GONE);
        }
    }

    /**
     * These three rows depend on notifications being enabled in AppSettings.
     */
    private void setNotificationOptionsVisible(boolean visible) {
        if (visible) {
            allowedAppsPreference.setVisibility(View.VISIBLE);
            wakeUpPreference.setVisibility(View.VISIBLE);
            quickReplyPreference.setVisibility(View.VISIBLE);
        } else {
            allowedAppsPreference.setVisibility(View.GONE);
            wakeUpPreference.setVisibility(View.GONE);
            quickReplyPreference.setVisibility(View.GONE);
        }
    }

    private void showRateDialog() {
        // The tag is only the name the fragment is registered under in the fragment manager.
        RateDialogFragment.newInstance().show(getSupportFragmentManager(), "missiles");
    }

    /**
     * Picks the target by comparing the clicked view with the bound fields. A click on a view that
     * matches no field does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == rateLockPreference) {
            showRateDialog();
        } else if (v == premiumPreference) {
            openPremiumPurchase();
        } else if (v == wallpaperPreference) {
            startActivity(new Intent(this, WallpaperChooseActivity.class));
        } else if (v == notificationStylePreference) {
            showNotificationStyleDialog();


        } else if (v == unlockDirectionPreference) {
            toggleUnlockDirection();
        } else if (v == timeFormatPreference) {
            showTimeFormatDialog();
        } else if (v == vibrationsPreference) {
            AppSettings.getInstance().toggleVibrations();
        } else if (v == changeLockScreenPreference) {
            startActivity(new Intent(this, OtherLockersActivity.class));
        } else if (v == changePinPreference) {
            Intent changePin = new Intent(this, PinActivity.class);
            // Request code 112 marks a result from the PIN screen.
            startActivityForResult(changePin, 112);
        } else if (v == intruderGalleryPreference) {
            startActivity(new Intent(this, IntruderSelfieSettings.class));
        } else if (v == keypadStylePreference) {
            startActivity(new Intent(this, KeypadStyleActivity.class));
        } else if (v == pinRecoveryPreference) {
            startActivity(new Intent(this, RecoveryEmail.class));
        } else if (v == allowedAppsPreference) {
            startActivity(new Intent(getApplicationContext(), ApplicationPickerActivity.class));
        } else if (v == quickReplyPreference) {
            startActivity(new Intent(this, QuickReplySettings.class));
        } else if (v == musicPlayerPreference) {
            // handled by the preference listener
        } else if (v == disableSystemLockPreference) {
            // Opens the system screen for setting a new device password or lock type.
            startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
        }
    }


    /**
     * Checks the service that matches the device's API: media session first, then remote
     * controller. If the matching service is not running, listener settings open; if it runs, or
     * neither API applies, a toast is shown instead.
     */
    private void openMusicPlayerSettings() {
        // true when no remote control support applies, so only the toast is shown
        boolean ready = true;

        if (DeviceSupport.supportsMediaSession()) {
            ready = MusicService.isRunning(getApplicationContext());
        } else if (DeviceSupport.supportsRemoteController()) {
            ready = NotificationRemoteControllerService.isRunning(getApplicationContext());
        }

        if (!ready) {
            openNotificationListenerSettings();
        } else {
            Toast.makeText(this, "Music Player is on", Toast.LENGTH_LONG).show();
        }
    }

    private void openNotificationSettings() {
        // Ready when the device has no notification listener support or the listener service is
        // already enabled. When ready, nothing happens.
        boolean ready = !DeviceSupport.supportsNotificationListener() || NotificationService.isEnabled(getApplicationContext());

        if (!ready) {
            openNotificationListenerSettings();
        }
    }

    private void openNotificationListenerSettings() {
        if (DeviceSupport.supportsNotificationListener()) {
            // Opens the notification listener settings by its raw action string. Devices without
            // listener support get the accessibility settings instead.
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        } else {
            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        }
    }

    private void showTimeFormatDialog() {
        TimeFormatDialog.show(this, AppSettings.getInstance().getTimeFormat());
    }

    private void onPinToggled(boolean isEnabled) {
        // Switching off hides the PIN options at once and clears the stored PIN.
        if (!isEnabled) {
            setLockOptionsVisible(false);
            AppSettings.getInstance().clearPin();
        } else {
            // Switching on opens the PIN screen without a request code, unlike the 112 used
            // elsewhere. The new state shows through the refresh in onResume.
            startActivity(new Intent(this, PinActivity.class));
        }
    }


    private void toggleUnlockDirection() {
        // Flips the stored direction and updates the row's status text right away, without a full
        // refresh.
        AppSettings.getInstance().setUnlockDirectionSwapped(!AppSettings.getInstance().isUnlockDirectionSwapped());
        updateUnlockStatusText();
    }

    /**
     * Reached only after the wallpaper permission is granted. An index of -1 starts with no item
     * selected, and autoDismiss closes the dialog once a choice is made.
     */
    private void showChangeWallpaperDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.change_wallpaper)
                .autoDismiss(true)
                .items(R.array.change_wallpaper_array)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Item 0 opens premium wallpapers, item 1 standard wallpapers, and item 2
                        // the gallery picker. Any other index does nothing.
                        switch (which) {
                            case 0:
                                openPremiumWallpapers();

                                break;
                            case 1:
                                openStandardWallpapers();
                                break;
                            case 2:
                                pickImage();
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                }).show();
    }

    private void openStandardWallpapers() {
        Intent wallpapersIntent = new Intent(this, PreloadedWallpapersActivity.class);
        // Shares request code 114 with the premium list. The wallpaper.resource extra tells the
        // two lists apart.
        wallpapersIntent.putExtra("wallpaper.resource", WallpaperResource.STANDARD);
        startActivityForResult(wallpapersIntent, 114);
    }

    private void openPremiumPurchase() {
        // Every path to the purchase screen logs this analytics event first.
        analytics.logEvent("premium_menu_click", null);
        startActivity(new Intent(this, InAppBilling.class));
    }

    private void openPremiumWallpapers() {
        Intent wallpapersIntent = new Intent(this, PreloadedWallpapersActivity.class);
        wallpapersIntent.putExtra("wallpaper.resource", WallpaperResource.PREMIUM);

        startActivityForResult(wallpapersIntent, 114);
    }


    private void showNotificationStyleDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.change_notification)
                .autoDismiss(true)
                .items(R.array.change_notifiacation_style_array)
                .itemsCallbackSingleChoice(LockPreferences.getNotificationStyleIndex(this, R.layout.notification_default),
                        new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // The list position indexes NotificationStyle.values() directly,
                                // so the order of the string array must match the enum order. A
                                // longer array would throw here.
                                NotificationStyle notificationStyle = NotificationStyle.values()[which];
                                // Only the first style is free. For a non-premium user, any other
                                // choice opens the purchase screen and leaves the stored style
                                // unchanged.
                                if (which == 0) {
                                    AppSettings.getInstance().setNotificationStyle(notificationStyle);
                                } else {
                                    if (!AppSettings.getInstance().isPremium()) {
                                        openPremiumPurchase();
                                    } else {
                                        AppSettings.getInstance().setNotificationStyle(notificationStyle);
                                    }
                                }
                                return true;
                            }
                        }).show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper matches the request and then calls onPermissionGranted or onPermissionDenied.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onPermissionGranted(String[] permissions, PermissionType type) {
        // Only the WALLPAPER permission type triggers an action here.
        switch (type) {
            case WALLPAPER:
                showChangeWallpaperDialog();
                break;
        }
    }

    @Override
    public void onPermissionDenied(String permissions[], PermissionType type) {
        Log.e("permissions", "denied");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e("Settings", "onConnectionFailed: " + connectionResult.getErrorMessage());
    }

    /**
     * Dispatches on the switch's layout id rather than on a field reference.
     */
    @Override
    public void onCheckStateChange(RMSwitch switchView, boolean isChecked) {
        switch (switchView.getId()) {
            case R.id.settings_enable_vibration_switch:
                AppSettings.getInstance().setVibrationsEnabled(isChecked);
                break;
            case R.id.settings_enable_pin_switch:
                Log.e(logTag, "pin: " + isChecked);
                if (!isChecked) {
                    AppSettings.getInstance().clearPin();
                } else {
                    // Turning the PIN on first switches fingerprint off, so the two are never on
                    // together. It then opens the PIN screen for request code 112.
                    AppSettings.getInstance().setFingerprintEnabled(false);
                    startActivityForResult(new Intent(this, PinActivity.class), 112);
                }
                break;
            case R.id.settings_enable_fingerprint_switch:
                if (isChecked) {
                    if (isFingerprintReady()) {
                        AppSettings.getInstance().clearPin();
                        switchView.setChecked(true);
                        AppSettings.getInstance().setFingerprintEnabled(true);
                    } else {
                        startActivityForResult(new Intent(this, FingerprintSetup.class), fingerprintRequestCode);
                        AppSettings.getInstance().setFingerprintEnabled(false);
                    }
                } else {
                    AppSettings.getInstance().setFingerprintEnabled(false);
                }
                break;
            case R.id.settings_lockscreen_active_switch:
                // Flips the stored value instead of using isChecked, so each callback inverts the
                // lock state whatever the switch shows.
                AppSettings.getInstance().toggleLockActive();
                break;
        }

    }

    /**
     * Returns false when the fingerprint permission is missing. Otherwise it returns true only
     * when a fingerprint is enrolled and the keyguard is secure, which covers PIN, pattern or
     * password.
     */
    private boolean isFingerprintReady() {
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return fingerprintManager.hasEnrolledFingerprints() && keyguardManager.isKeyguardSecure();
    }

    /**
     * Holds the context weakly so the running thread does not keep the activity alive. If the context
     * has been collected by the time it runs, nothing is stored.
     */
    public static class InstalledPackagesLoader extends Thread {
        private WeakReference<Context> contextRef;

        private InstalledPackagesLoader(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            // Reads the reference once and then uses the strong local, so the context cannot be
            // collected partway through the run.
            Context context = contextRef.get();
            if (context != null) {
                // Flag 0 requests only basic package data, which is enough because only package
                // names are kept.
                final List<PackageInfo> all = context.getPackageManager().getInstalledPackages(0);

                // A set, so each package name is stored once.
                Set<String> packageNames = new HashSet<String>();
                for (int i = 0; i < all.size(); i++) {
                    packageNames.add(all.get(i).packageName);
                }

                // Stored through the application context, so the saved list does not hold on to
                // the activity.
                LockPreferences.setInstalledPackages(context.getApplicationContext(), packageNames);
            }
        }
    }
}
