/*
 * Hosts the launcher's home screen: a two-page ViewPager over a wallpaper view, with two dialog
 * layers that sit above it. onCreate fills the public static fields that the home fragments and
 * helpers read, runs a first-install or upgrade reset of the preferences, then builds the pager,
 * applies the stored wallpaper and language, and starts a status loop that repeats every 5
 * seconds. onResume reapplies the theme, counts visits toward the rate-us popup, and recreates the
 * activity when the wallpaper, language or theme color has changed. A static table maps
 * activity##package strings and bare package names to tile categories such as "camera" or "mail".
 */
package com.alvaria.hitechlauncher3;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.alvaria.hitechlauncher3.apps.TileInfo;
import com.alvaria.hitechlauncher3.apps.TileStore;
import com.alvaria.hitechlauncher3.customviews.WallPaperView;
import com.alvaria.hitechlauncher3.dialog.RateUsPopup;
import com.alvaria.hitechlauncher3.dialog.TermsDialog;
import com.alvaria.hitechlauncher3.home.HomeFragment;
import com.alvaria.hitechlauncher3.home.HomePageFragment;
import com.alvaria.hitechlauncher3.homekey.HomeKeyListener;
import com.alvaria.hitechlauncher3.homekey.HomeKeyMonitor;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Several static fields are shared with the home fragments and LauncherUtils. They are set in
 * onCreate, so they hold nothing useful until the first onCreate has run, and each recreate
 * overwrites them with the new instance's values.
 */
public class Launcher extends AppCompatActivity {
    /**
     * Width of the display in pixels, read once per onCreate from the display metrics. Rotating
     * the screen or recreating the activity updates it.
     */
    public static int screenWidth;
    public static Context appContext;
    public static Activity activity;
    public static SharedPreferences preferences;
    /**
     * Tiles read from TileStore by loadApps. This field is only reassigned there, once per
     * onCreate.
     */
    public static List<TileInfo> appList;
    public static WallPaperView wallPaper;
    public static ViewPager pager;
    /**
     * A six-digit hex color without the leading '#', such as "00FF00". Code that parses it has to
     * add the '#' first, as onCreate does for statusBarColor.
     */
    public static String themeColor;
    public static String statusBarColor;
    public static RelativeLayout overlayLayout;
    public static InterstitialAd interstitialAd;
    PageAdapter pagerAdapter;
    /**
     * A sixtieth of screenWidth, using integer division. For example, 1080 px gives 18 and 1079 px
     * gives 17.
     */
    public static int cellWidth;
    public static Typeface digitalFont;
    /**
     * Display height minus the status bar height. For example, 1920 px with a 72 px status bar
     * gives 1848.
     */
    public static int usableHeight;

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper, and statusUpdater can touch views safely.
     */
    Handler handler = new Handler();

    /**
     * Refreshes the home page's status texts and battery widget from current device state. Each
     * target is checked for null first, because the fragments that set those statics may not have
     * built their views yet.
     */
    final Runnable statusUpdater = new Runnable() {
        @Override
        public void run() {
            // The battery widget is always child 0 of rootLayout. Removing it and adding a fresh
            // one at index 0 keeps it in the same slot, and nothing is added when the layout has
            // no children.
            if (HomeFragment.rootLayout != null) {
                if (HomeFragment.rootLayout.getChildAt(0) != null) {
                    HomeFragment.rootLayout.removeViewAt(0);
                    HomeFragment.rootLayout.addView(HomeFragment.createBatteryWidget(appContext,themeColor),0);
                }
            }
            // The Bluetooth, Wi-Fi and airplane lines are rebuilt on every run from a localized
            // label plus the current status. A change in any of them shows up within about 5
            // seconds.
            if (HomeFragment.bluetoothText != null) {
                HomeFragment.bluetoothText.setText(appContext.getResources().getString(R.string.bluetooth) + " : " + LauncherUtils.getBluetoothStatus(appContext));
            }
            if (HomeFragment.wifiText != null) {
                HomeFragment.wifiText.setText(appContext.getResources().getString(R.string.wifi) + " : " + LauncherUtils.getWifiStatus(appContext));
            }
            if (HomeFragment.airplaneText != null) {
                HomeFragment.airplaneText.setText(appContext.getResources().getString(R.string.airplane) + " : " + LauncherUtils.getAirplaneStatus(appContext));
            }

            // The clock text is rewritten on every run, so it follows the time of day.
            if (HomeFragment.clockText != null) {
                HomeFragment.clockText.setText(LauncherUtils.getClockText());
            }
            // The stored default 32 is above any day of the month, so the first run always fills
            // in the weekday and date texts. After that, these two are rewritten only when the
            // stored day differs from today.
            if (preferences.getInt(HomeScreen.DAY_KEY, 32) != Integer.valueOf(LauncherUtils.getDayOfMonth())) {
                // Integer.valueOf parses the day text. For example, "07" becomes 7, so the
                // comparison above is made between numbers, not strings.
                preferences.edit().putInt(HomeScreen.DAY_KEY, Integer.valueOf(LauncherUtils.getDayOfMonth())).apply();
                if (HomeFragment.weekdayText != null) {
                    HomeFragment.weekdayText.setText(LauncherUtils.getWeekdayText());
                }
                if (HomeFragment.dateText != null) {
                    HomeFragment.dateText.setText(LauncherUtils.getDayOfMonth());
                }
            }
            // Reposts itself every 5000 ms on this activity's handler until onDestroy removes it.
            // onCreate starts the loop with a direct run(), and every further direct call starts
            // another chain.
            handler.postDelayed(this, 5000);
        }
    };

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView. Requesting a window feature after content has been set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launcher);

        // Initialize Variables
        appContext = this;
        // Every field below reads from preferences or appContext, so both have to be assigned
        // before anything else in onCreate.
        activity = this;
        // A private preference file that all the settings in this class read and write.
        preferences = appContext.getSharedPreferences("com.alvaria.hitechlauncher3", Context.MODE_PRIVATE);
        digitalFont = Typeface.createFromAsset(appContext.getAssets(), "fonts/digital-7.ttf");

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        cellWidth = screenWidth/60;
        usableHeight = (getResources().getDisplayMetrics().heightPixels - LauncherUtils.getStatusBarHeight(appContext));

        // Ads and the tile list are set up before the preference reset below. Neither of them
        // reads the keys that the reset writes.
        initAds();
        loadApps();

        // Runs on a fresh install, because the flag defaults to true. It also runs whenever the
        // installed version code is above the stored one, which defaults to 1. For example, if the
        // stored code is 5 and version 6 is installed, the block runs once and stores 6, so it
        // does not run again until the next upgrade.
        if(preferences.getBoolean("IS_FIRST_TIME_INITIALIZATION",true) || LauncherUtils.getVersionCode(this)>preferences.getInt("APP_STORE_VERSION_CODE",1)) {
            // Each key gets its own apply(). The reset returns the theme and status bar colors to
            // their defaults, clears the change flags, restarts the rating counters at 1 with a
            // target of 9, and marks HomeScreen's first run. The stored language code and
            // wallpaper type are not touched here.
            preferences.edit().putBoolean("IS_FIRST_TIME_INITIALIZATION", false).apply();
            preferences.edit().putInt("ADS_COUNT_VALUE_KEY", 1).apply();
            preferences.edit().putBoolean("IS_RATING_DONE", false).apply();
            preferences.edit().putInt("APP_RATER_RUNNING_INDEX",1).apply();
            preferences.edit().putInt("APP_RATER_TARGET_INDEX",9).apply();
            preferences.edit().putInt("APP_STORE_VERSION_CODE", LauncherUtils.getVersionCode(this)).apply();
            preferences.edit().putString("THEME_COLOR", "00FF00").apply();
            preferences.edit().putBoolean("IS_LANGUAGE_CHANGED", false).apply();
            preferences.edit().putBoolean("IS_THEME_COLOR_CHANGED", false).apply();
            preferences.edit().putString("STATUS_BAR_COLOR", "000000").apply();
            preferences.edit().putBoolean(HomeScreen.FIRST_RUN_KEY, true).apply();
        }
        // Read after the reset, so a reset in this same run takes effect right away.
        themeColor = preferences.getString("THEME_COLOR", "00FF00");
        statusBarColor = preferences.getString("STATUS_BAR_COLOR", "000000");

        // Window.setStatusBarColor exists only from API 21. Older devices keep the default status
        // bar. Adding "#" turns "000000" into "#000000", which is the form Color.parseColor
        // accepts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#" + statusBarColor));
        }

        pager = (ViewPager) findViewById(R.id.pager);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        pager.setLayoutParams(params);
        // The adapter builds page 0 as HomeFragment and page 1 as HomePageFragment.
        // setCurrentItem(0) opens on the first of these.
        pagerAdapter = new PageAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Page scrolled
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Page selected
            @Override
            public void onPageSelected(int position) {
                // Moving to page 1 hides the bottom bar with INVISIBLE, which keeps its space in
                // the layout. No branch here makes it visible again when page 0 is selected.
                if (position == 1) {
                    if (HomePageFragment.bottomBar != null) {
                        HomePageFragment.bottomBar.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Scroll state changed
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        wallPaper = (WallPaperView) findViewById(R.id.mainBackGround);
        // Wallpaper type 4 is used when nothing has been stored under HomeScreen.wallpaperPrefKey.
        int wallPaperType = preferences.getInt(HomeScreen.wallpaperPrefKey, 4);
        wallPaper.applyWallPaper(wallPaperType, themeColor);
        // Runs after setContentView, so the views already inflated keep their current strings. The
        // change reaches them when the activity is recreated, which onResume does while
        // IS_LANGUAGE_CHANGED is set.
        applyLanguage();
        // The two dialog setups have to run before showTermsDialog. They store the layouts in
        // HomeScreen and hide them, and showTermsDialog then fills and shows the launcher dialog
        // layer.
        setupLauncherDialog();
        setupSettingsDialog();
        // The first direct run fills the texts immediately. Its postDelayed at the end then keeps
        // the 5-second loop going.
        statusUpdater.run();
        LauncherUtils.setupWindow(activity);
        showTermsDialog();
    }

    /**
     * While IS_TERM_CONDITION_DIALOG_OPEN is true, which is its default, the terms layout replaces
     * everything in the launcher dialog's inner layout each time onCreate runs. The same flag also
     * blocks theming, the rate count and back handling in onResume and onBackPressed until it is
     * stored as false.
     */
    private void showTermsDialog() {
        if (preferences.getBoolean("IS_TERM_CONDITION_DIALOG_OPEN", true)) {
            // Child 0 of the dialog layer is the inner container that holds the content. Tapping
            // the outer layer itself hides the dialog, through the listener set in
            // setupLauncherDialog.
            RelativeLayout launcherDialogInner = (RelativeLayout) HomeScreen.launcherDialogLayout.getChildAt(0);
            launcherDialogInner.removeAllViews();
            launcherDialogInner.addView(TermsDialog.createTermsLayout(appContext, preferences, screenWidth));
            HomeScreen.launcherDialogLayout.setVisibility(View.VISIBLE);
            preferences.edit().putBoolean("IS_TERM_CONDITION_DIALOG_OPEN", true).apply();
        }
    }

    /**
     * Stores SHOW_ADDS as true and then reads it back. MobileAds is initialized with the app id
     * from resources before an interstitial is loaded through LauncherUtils.
     */
    private void initAds() {
        preferences.edit().putBoolean("SHOW_ADDS", true).apply();
        if (preferences.getBoolean("SHOW_ADDS", false)) {
            com.google.android.gms.ads.MobileAds.initialize(this, getString(R.string.ads_app_id));
            LauncherUtils.loadInterstitialAd(appContext);
        }
    }

    /**
     * recreate() is posted on a new main-thread Handler, so it runs after the current lifecycle
     * callback has returned. It does not run inside onResume.
     */
    private void restartActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recreate();
            }
        }, 1);
    }

    /**
     * A stored code is turned into a Locale and applied both to the JVM default and to the base
     * context's resources. With no stored code, the default "NOT_FOUND" leaves the device locale
     * as it is.
     */
    public void applyLanguage() {
        if (!preferences.getString("LANGUAGE_CODE", "NOT_FOUND").equals("NOT_FOUND")) {
            String languageCode = preferences.getString("LANGUAGE_CODE", "NOT_FOUND");
            Locale locale = new Locale(languageCode);
            Configuration config = new Configuration();
            // These two codes use Android's resource-qualifier form, which new Locale would take
            // as a plain language string. They are mapped to the built-in Chinese locale constants
            // instead.
            if (languageCode.equals("zh-rTW")) {
                locale = Locale.TRADITIONAL_CHINESE;
            } else if (languageCode.equals("zh-rCN")) {
                locale = Locale.SIMPLIFIED_CHINESE;
            }
            Locale.setDefault(locale);
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * Opens the store, copies its tiles into appList, and closes it. Any error thrown by the store
     * propagates out of onCreate.
     */
    private void loadApps() {
        TileStore tileStore = new TileStore(appContext);
        tileStore.open();
        appList = tileStore.getTiles();
        tileStore.close();
    }

    /**
     * Stores the launcher dialog layer in HomeScreen.launcherDialogLayout, where other classes and
     * this activity reach it. The layer starts hidden.
     */
    private void setupLauncherDialog() {
        HomeScreen.launcherDialogLayout = (RelativeLayout) findViewById(R.id.launcherActivityDialogLayout);
        // The click listener sits on the outer full-screen layer, so a tap on it dismisses the
        // whole dialog.
        HomeScreen.launcherDialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
            }
        });
        // Hidden here, before showTermsDialog can make it visible again in the same onCreate.
        HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
    }

    private void setupSettingsDialog() {
        HomeScreen.settingsDialogLayout = (RelativeLayout) findViewById(R.id.settingsDialogLayout);
        HomeScreen.settingsDialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeScreen.settingsDialogLayout.setVisibility(View.GONE);
            }
        });
        HomeScreen.settingsDialogLayout.setVisibility(View.GONE);
    }

    /**
     * Created and registered in each onStart, and unregistered in the matching onStop. That
     * pairing keeps one registration per visible period.
     */
    HomeKeyMonitor homeWatcher;

    @Override
    protected void onStart() {
        super.onStart();
        // A new monitor is made on every start, so the reference that onStop unregisters is always
        // the one registered most recently.
        homeWatcher = new HomeKeyMonitor(this);
        homeWatcher.setListener(new HomeKeyListener() {
            @Override
            public void onHomeKey() {
                // Pressing Home while the launcher is on page 1 takes the pager back to page 0. On
                // page 0 nothing changes.
                if (pager != null) {
                    if (pager.getCurrentItem() != 0) {
                        pager.setCurrentItem(0);
                    }
                }
            }

            @Override
            public void onRecentApps() {

            }
        });
        homeWatcher.register();
        // Passing 0 for both animations turns off the activity transition. onPause does the same.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        homeWatcher.unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 5-second loop. Without this, the posted runnable would keep running, and keep
        // this activity alive, after it was destroyed.
        handler.removeCallbacks(statusUpdater);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Theming and the rate count run only after the terms dialog has been dismissed for good.
        // The restart checks below run no matter what the terms flag is.
        if (!preferences.getBoolean("IS_TERM_CONDITION_DIALOG_OPEN", true)) {
            LauncherUtils.resetTheme(appContext);
            LauncherUtils.applyTheme(appContext, themeColor);
            // A return that restarts the launcher is counted by the restarted launcher's resume.
            if (!HomeScreen.wallpaperChanged && !preferences.getBoolean("IS_LANGUAGE_CHANGED", false)
                    && !preferences.getBoolean("IS_THEME_COLOR_CHANGED", false)) {
                showRateUsWhenDue();
            }
        }
        // The flag is cleared before the restart. Otherwise the recreated activity's onResume
        // would see it again and restart forever.
        if (HomeScreen.wallpaperChanged) {
            HomeScreen.wallpaperChanged = false;
            restartActivity();
        }
        // The language flag takes precedence over the theme flag. If both are set, only the
        // language flag is cleared in this pass, so the theme flag causes one more restart on the
        // next resume.
        if (preferences.getBoolean("IS_LANGUAGE_CHANGED", false)) {
            preferences.edit().putBoolean("IS_LANGUAGE_CHANGED", false).apply();
            restartActivity();
        } else if (preferences.getBoolean("IS_THEME_COLOR_CHANGED", false)) {
            preferences.edit().putBoolean("IS_THEME_COLOR_CHANGED", false).apply();
            restartActivity();
        }
    }

    // Each return to the launcher counts; at the target count the rate-us popup shows in the
    // launcher's dialog layer until the rating is done.
    private void showRateUsWhenDue() {
        // The stored index plus one counts this visit. For example, a stored 8 with target 9 gives
        // running = 9, which equals the target, so the popup shows unless IS_RATING_DONE is true.
        int running = preferences.getInt("APP_RATER_RUNNING_INDEX", 1) + 1;
        int target = preferences.getInt("APP_RATER_TARGET_INDEX", 9);
        LauncherUtils.updateRateCount(running, target, preferences);
        // The test is for equality, so a running value that is already past the target does not
        // show the popup.
        if (running == target && !preferences.getBoolean("IS_RATING_DONE", false)) {
            LauncherUtils.showInLauncherLayer(RateUsPopup.createLayout(appContext, preferences, screenWidth, themeColor));
        }
    }

    @Override
    public void onBackPressed() {
        // Never calls super.onBackPressed, so Back never closes the launcher. While the terms
        // dialog is pending, Back does nothing at all.
        if (!preferences.getBoolean("IS_TERM_CONDITION_DIALOG_OPEN", true)) {
            // One Back press closes one layer, from the top down. First the overlay, then the
            // settings dialog if it is shown over a visible launcher dialog, then the launcher
            // dialog, and otherwise the pager returns to page 0.
            if (Launcher.overlayLayout != null && Launcher.overlayLayout.getVisibility() == View.VISIBLE) {
                Launcher.overlayLayout.setVisibility(View.GONE);
            } else if (HomeScreen.launcherDialogLayout != null && HomeScreen.launcherDialogLayout.getVisibility() == View.VISIBLE) {
                if (HomeScreen.settingsDialogLayout != null && HomeScreen.settingsDialogLayout.getVisibility() == View.VISIBLE) {
                    HomeScreen.settingsDialogLayout.setVisibility(View.GONE);
                } else {
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                }
            } else {
                if (pager != null) {
                    pager.setCurrentItem(0);
                }
            }
        }
    }

    /**
     * Filled once in the static initializer, when the class loads, before any onCreate. Keys come
     * in two forms: "activity##package" entries and bare package names, and each value is a
     * category string.
     */
    public static Map<String, String> packageCategories = new HashMap<String, String>();
    static {
        // Phone
        String[] phoneLabels = "com.android.dialer.DialtactsActivity##com.samsung.android.phone|com.oneplus.contacts.activities.OPDialtactsActivity##com.android.contacts|com.android.contacts.activities.TwelveKeyDialer##com.android.contacts|com.android.dialer.DialtactsActivity##com.android.dialer|com.oneplus.contacts.activities.OPDialtactsActivity##com.android.dialer|com.android.dialer.TwelveKeyDialer##com.android.dialer|com.android.contacts.activities.DialtactsActivity##com.lewa.PIM|com.android.dialer.DialtactsActivity##com.android.contacts".split(Pattern.quote("|"));
        // The entries are joined with '|'. Pattern.quote is needed because split takes a regex,
        // and an unquoted "|" is an empty alternation that would split between every character.
        for (String value : phoneLabels) {
            packageCategories.put(value, "phone");
        }
        // Bare package names are stored next to the full activity##package keys. A lookup can
        // therefore match by package alone when the activity class is not in the list.
        packageCategories.put("com.samsung.android.phone", "phone");
        packageCategories.put("com.android.contacts", "phone");
        packageCategories.put("com.android.dialer", "phone");
        packageCategories.put("com.lewa.PIM", "phone");
        packageCategories.put("com.samsung.android.contacts", "phone");

        // Contacts
        String[] contactLabels = "com.android.contacts.activities.PeopleActivity##com.samsung.android.contacts|com.android.contacts.activities.PeopleActivity##com.android.contacts|com.oneplus.contacts.activities.OPPeopleActivity##com.android.contacts|com.android.contacts.activities.PeopleActivity##com.android.dialer|com.android.contacts.DialtactsContactsEntryActivity##com.android.contacts|com.android.contacts.activities.ContactsEntryActivity##com.lewa.PIM".split(Pattern.quote("|"));
        for (String value : contactLabels) {
            packageCategories.put(value, "contacts");
        }

        // Messaging
        String[] messageLabels = "com.android.mms.ui.ConversationComposer##com.samsung.android.messaging|com.android.mms.ui.MmsTabActivity##com.android.mms|com.android.messaging.ui.conversationlist.ConversationListActivity##com.android.messaging|com.android.mms.ui.ConversationList##com.android.mms|com.android.mms.ui.ConversationList##com.android.dialer|com.android.mms.ui.BootActivity##com.android.mms|com.android.contacts.activities.MessageActivity##com.lewa.PIM|com.android.mms.ui.ConversationComposer##com.android.mms".split(Pattern.quote("|"));
        for (String value : messageLabels) {
            packageCategories.put(value, "messaging");
        }
        packageCategories.put("com.samsung.android.messaging", "messaging");
        packageCategories.put("com.android.mms", "messaging");
        packageCategories.put("com.android.messaging", "messaging");

        // Calculator
        String[] calculatorLabels = "com.sec.android.app.popupcalculator.Calculator##com.sec.android.app.popupcalculator|com.miui.calculator.cal.CalculatorActivity##com.miui.calculator|com.android.calculator2.Calculator##com.android.calculator2|com.oneplus.calculator.Calculator##com.oneplus.calculator|com.android.bbkcalculator.Calculator##com.android.bbkcalculator|com.android.calculator2.Calculator##com.google.android.calculator".split(Pattern.quote("|"));
        for (String value : calculatorLabels) {
            packageCategories.put(value, "calculator");
        }
        packageCategories.put("com.sec.android.app.popupcalculator", "calculator");
        packageCategories.put("com.miui.calculator", "calculator");
        packageCategories.put("com.android.calculator2", "calculator");
        packageCategories.put("com.oneplus.calculator", "calculator");
        packageCategories.put("com.android.bbkcalculator", "calculator");
        packageCategories.put("com.google.android.calculator", "calculator");

        // Camera
        String[] cameraLabels = "com.sec.android.app.camera.Camera##com.sec.android.app.camera|com.android.camera.CameraLauncher##org.cyanogenmod.snap|com.android.camera.CameraLauncher##com.android.camera2|com.android.camera.Camera##com.android.camera|com.android.camera.CameraLauncher##com.cyngn.cameranext|com.oneplus.camera.OPCameraActivity##com.oneplus.camera|com.huawei.camera##com.huawei.camera|com.android.camera.CameraActivity##com.android.camera|com.motorola.camera.Camera##com.motorola.camera|com.oppo.camera.Camera##com.oppo.camera|com.android.camera.CameraLauncher##com.lewa.gallery3d|com.android.camera.CameraLauncher##com.android.gallery3d".split(Pattern.quote("|"));
        for (String value : cameraLabels) {
            packageCategories.put(value, "camera");
        }
        packageCategories.put("com.sec.android.app.camera", "camera");
        packageCategories.put("com.android.camera", "camera");
        packageCategories.put("com.cyngn.cameranext", "camera");
        packageCategories.put("com.oneplus.camera", "camera");
        packageCategories.put("com.huawei.camera", "camera");
        // HashMap.put replaces the value for an existing key. Both gallery3d packages are written
        // again in the Gallery block further down, so they end up mapped to "gallery", not
        // "camera".
        packageCategories.put("com.android.gallery3d", "camera");
        packageCategories.put("com.lewa.gallery3d", "camera");
        packageCategories.put("com.motorola.camera", "camera");

        // Calendar
        String[] calendarLabels = "com.android.calendar.AllInOneActivity##com.samsung.android.calendar|com.android.calendar.homepage.AllInOneActivity##com.android.calendar|com.android.calendar.AllInOneActivity##com.boxer.calendar|com.android.calendar.AllInOneActivity##com.google.android.calendar|com.android.calendar.AllInOneActivity##com.android.calendar|com.bbk.calendar.Launcher##com.bbk.calendar".split(Pattern.quote("|"));
        for (String value : calendarLabels) {
            packageCategories.put(value, "calendar");
        }
        packageCategories.put("com.samsung.android.calendar", "calendar");
        packageCategories.put("com.android.calendar", "calendar");
        packageCategories.put("com.boxer.calendar", "calendar");
        packageCategories.put("com.google.android.calendar", "calendar");
        packageCategories.put("com.bbk.calendar", "calendar");

        // Clock Tile
        String[] clocklabels = "com.sec.android.app.clockpackage.ClockPackage##com.sec.android.app.clockpackage|com.android.deskclock.DeskClockTabActivity##com.android.deskclock|com.android.deskclock.DeskClock##com.android.deskclock|com.oneplus.deskclock.DeskClock##com.oneplus.deskclock|com.android.deskclock.AlarmsMainActivity##com.android.deskclock|com.android.BBKClock.Timer##com.android.BBKClock|com.android.deskclock.DeskClockMainActivity##com.android.deskclock|com.android.deskclock.DeskClock##com.google.android.deskclock".split(Pattern.quote("|"));
        for (String value : clocklabels) {
            packageCategories.put(value, "clock");
        }
        packageCategories.put("com.sec.android.app.clockpackage", "clock");
        packageCategories.put("com.android.deskclock", "clock");
        packageCategories.put("com.oneplus.deskclock", "clock");
        packageCategories.put("com.android.BBKClock", "clock");
        packageCategories.put("com.google.android.deskclock", "clock");

        // Music Player
        String[] musicLabels = "com.android.music.activitymanagement.TopLevelActivity##com.google.android.music|com.miui.player.ui.MusicBrowserActivity##com.miui.player|com.android.music.activitymanagement.TopLevelActivity##com.google.android.music|net.oneplus.music.activity.Launcher##net.oneplus.music|com.android.mediacenter.PageActivity##com.android.mediacenter|com.android.bbkmusic.WidgetToTrackActivity##com.android.bbkmusic|com.lewa.player.ui.outer.MusicMainEntryActivity##com.lewa.player|com.sec.android.mimage.sstudio.StudioActivity##com.sec.android.mimage.sstudio".split(Pattern.quote("|"));
        // A key that appears twice in one list, as the Google Play Music entry does here, simply
        // writes the same value twice.
        for (String value : musicLabels) {
            packageCategories.put(value, "music");
        }
        packageCategories.put("com.google.android.music", "music");
        packageCategories.put("com.miui.player", "music");
        packageCategories.put("net.oneplus.music", "music");
        packageCategories.put("com.android.mediacenter", "music");
        packageCategories.put("com.android.bbkmusic", "music");
        packageCategories.put("com.lewa.player", "music");
        packageCategories.put("com.sec.android.mimage.sstudio", "music");

        // Gallery
        String[] galleryLabels = "com.sec.android.gallery3d.app.GalleryOpaqueActivity##com.sec.android.gallery3d|com.miui.gallery.activity.HomePageActivity##com.miui.gallery|com.cyngn.gallerynext.app.GalleryActivity##com.cyngn.gallerynext|com.oneplus.gallery.OPGalleryActivity##com.oneplus.gallery|com.huawei.gallery.app.GalleryActivity##com.android.gallery3d|com.android.gallery3d.app.GalleryActivity##com.android.gallery3d|com.android.gallery3d.vivo.GalleryTabActivity##com.vivo.gallery|com.android.gallery3d.app.LewaGalleryActivity##com.lewa.gallery3d|com.android.gallery3d.app.GalleryActivity##com.motorola.MotGallery2".split(Pattern.quote("|"));
        for (String value : galleryLabels) {
            packageCategories.put(value, "gallery");
        }
        packageCategories.put("com.sec.android.gallery3d", "gallery");
        packageCategories.put("com.miui.gallery", "gallery");
        packageCategories.put("com.cyngn.gallerynext", "gallery");
        packageCategories.put("com.oneplus.gallery", "gallery");
        packageCategories.put("com.android.gallery3d", "gallery");
        packageCategories.put("com.vivo.gallery", "gallery");
        packageCategories.put("com.lewa.gallery3d", "gallery");
        packageCategories.put("com.motorola.MotGallery2", "gallery");

        // Settings
        String[] settingsLabels = "com.android.settings.Settings##com.android.settings|com.android.settings.MainSettings##com.android.settings|com.android.settings.SettingsActivity##com.android.settings|com.android.settings.LewaSettings##com.android.settings|com.android.settings.GridSettings##com.android.settings".split(Pattern.quote("|"));
        for (String value : settingsLabels) {
            packageCategories.put(value, "settings");
        }
        packageCategories.put("com.android.settings", "settings");

        // Email
        String[] mailLabels = "com.samsung.android.email.ui.activity.MessageListXL##com.samsung.android.email.provider|com.android.email.activity.Welcome##com.android.email|com.boxer.email.activity.Welcome##com.boxer.email|com.google.android.gm.ConversationListActivityGmail##com.google.android.gm|com.vivo.email.activity.Welcome##com.vivo.email".split(Pattern.quote("|"));
        for (String value : mailLabels) {
            packageCategories.put(value, "mail");
        }
        packageCategories.put("com.samsung.android.email.provider", "mail");
        packageCategories.put("com.android.email", "mail");
        packageCategories.put("com.boxer.email", "mail");
        packageCategories.put("com.google.android.gm", "mail");
        packageCategories.put("com.vivo.email", "mail");

        // Browser
        String[] browserLabels = "com.android.browser.BrowserActivity##com.android.browser|com.android.browser.BrowserLauncher##com.cyngn.browser|com.appsgeyser.multiTabApp.MainNavigationActivity##com.wIndianBrowser_4974621|com.google.android.apps.chrome.Main##com.android.browser|com.vivo.browser.BrowserActivity##com.vivo.browser".split(Pattern.quote("|"));
        for (String value : browserLabels) {
            packageCategories.put(value, "browser");
        }
        packageCategories.put("com.android.browser", "browser");
        packageCategories.put("com.cyngn.browser", "browser");
        packageCategories.put("com.vivo.browser", "browser");

        // File Manager
        String[] fileManagerLabels = "com.sec.android.app.myfiles.common.Launcher##com.sec.android.app.myfiles|com.android.fileexplorer.FileExplorerTabActivity##com.android.fileexplorer|com.cyanogenmod.filemanager.activities.NavigationActivity##com.cyanogenmod.filemanager|com.android.documentsui.LauncherActivity##com.android.documentsui|com.oneplus.filemanager.HomePageActivity##com.oneplus.filemanager|com.huawei.hidisk.filemanager.FileManager##com.huawei.hidisk|com.mediatek.filemanager.FileManagerOperationActivity##com.mediatek.filemanager|com.android.filemanager.FileManagerActivity##com.android.filemanager|com.lewa.filemanager.FileManagerMainActivity##com.lewa.filemanager|com.nimblesoft.filemanager.FileExplorerTabActivity##com.nimblesoft.filemanager|com.sec.android.app.myfiles.Launcher##com.sec.android.app.myfiles".split(Pattern.quote("|"));
        for (String value : fileManagerLabels) {
            packageCategories.put(value, "file_manager");
        }
        packageCategories.put("com.sec.android.app.myfiles", "file_manager");
        packageCategories.put("com.android.fileexplorer", "file_manager");
        packageCategories.put("com.cyanogenmod.filemanager", "file_manager");
        packageCategories.put("com.android.documentsui", "file_manager");
        packageCategories.put("com.oneplus.filemanager", "file_manager");
        packageCategories.put("com.huawei.hidisk", "file_manager");
        packageCategories.put("com.mediatek.filemanager", "file_manager");
        packageCategories.put("com.android.filemanager", "file_manager");
        packageCategories.put("com.lewa.filemanager", "file_manager");
        packageCategories.put("com.nimblesoft.filemanager", "file_manager");

        // DOWNLOADS
        String[] downloadsLabels = "com.android.providers.downloads.ui.DownloadList##com.android.providers.downloads.ui|com.android.providers.downloads.ui.DownloadPagerActivity##com.lewa.providers.downloads.ui".split(Pattern.quote("|"));
        for (String value : downloadsLabels) {
            packageCategories.put(value, "downloads");
        }
        packageCategories.put("com.android.providers.downloads.ui", "downloads");
        packageCategories.put("com.lewa.providers.downloads.ui", "downloads");

        // These two keys use underscores instead of dots and are mapped straight to their own
        // "uc_browser" category, with no list.
        packageCategories.put("com_uc_browser_en", "uc_browser");
        packageCategories.put("com_ucmobile_intl", "uc_browser");
    }

    /**
     * Supplies the pager's two pages. FragmentStatePagerAdapter saves and destroys fragments that
     * go off screen, and getItem builds new ones when they are needed again.
     */
    public static class PageAdapter extends FragmentStatePagerAdapter {
        public PageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Fragment for the given page
        @Override
        public Fragment getItem(int i) {
            // The page index is passed into each factory, so each fragment knows which position it
            // fills.
            switch (i) {
                case 0:
                    return HomeFragment.newInstance(i);
                case 1:
                    return HomePageFragment.newInstance(i);
                default:
                    return HomePageFragment.newInstance(i);
            }
        }

        // Destroys a page view
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        // Item position: POSITION_NONE forces every page to be recreated
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        // Page count
        @Override
        public int getCount() {
            // Only positions 0 and 1 exist. Adding a page requires changing this count together
            // with getItem.
            return 2;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 23 is handled. Results for any other code are ignored.
            case 23: {
                // permissions and grantResults are parallel arrays, so index i links each
                // permission to its own result.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    switch (permission) {
                        // When the calendar permission is granted, the calendar opens right away
                        // through the same activity##package list format used in the static table.
                        // A denial, or any other permission, does nothing.
                        case Manifest.permission.READ_CALENDAR:
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                // This list must stay the same as calendarLabels in the static
                                // block, so that granting calendar access opens the same calendar
                                // the tap that asked for it would have opened.
                                LauncherUtils.launchApp(appContext, "com.android.calendar.AllInOneActivity##com.samsung.android.calendar|com.android.calendar.homepage.AllInOneActivity##com.android.calendar|com.android.calendar.AllInOneActivity##com.boxer.calendar|com.android.calendar.AllInOneActivity##com.google.android.calendar|com.android.calendar.AllInOneActivity##com.android.calendar|com.bbk.calendar.Launcher##com.bbk.calendar");
                            }
                            break;
                    }
                }
                break;
            }
        }
    }
}
