/*
 * Stateless helpers that every screen calls. They read device status from system services and the
 * sticky battery broadcast, format date texts, do temperature arithmetic, find and launch apps
 * from tile values of the form "activity##package" with '|' between alternatives, and handle theme
 * and popup plumbing through Launcher's and HomeScreen's static fields. Launching, icon loading
 * and the tile popups all go through findInstalledApp, so they agree on which candidate wins. The
 * theme and popup helpers keep no state of their own and expect the launcher to have filled in
 * those static fields already.
 */
package com.alvaria.hitechlauncher3;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.hitechlauncher3.apps.TileInfo;
import com.alvaria.hitechlauncher3.apps.TileStore;
import com.alvaria.hitechlauncher3.model.AppInfo;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Device state, text, app and theme helpers shared by the launcher's screens.
 */
public class LauncherUtils {

    /**
     * Sets the text size in pixels (sizes are computed from the screen width); digitalFont
     * switches to the launcher's digital font.
     */
    public static void applyTextStyle(Context context, int sizePx, TextView textView, boolean digitalFont) {
        // Pixel units are used because the sizes already come from the screen width; a scaled unit
        // would enlarge them again by the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        if (digitalFont) {
            // With digitalFont false, the view keeps whatever typeface it already had.
            textView.setTypeface(Launcher.digitalFont);
        }
    }

    public static String getClockText() {
        // "hh" is a zero-padded 12-hour hour and "a" is the marker, so 21:05 reads "09:05 PM" in
        // an English locale.
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date());
    }

    public static String getWeekdayText() {
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
    }

    // Launcher parses this with Integer.valueOf, so it holds only the day's digits.
    public static String getDayOfMonth() {
        // Locale.ENGLISH keeps the digits ASCII whatever the device language, and "d" has no zero
        // padding, so the 5th gives "5".
        return new SimpleDateFormat("d", Locale.ENGLISH).format(new Date());
    }

    private static Intent batteryIntent(Context context) {
        // Registering a null receiver for the sticky battery broadcast registers nothing and
        // returns the last battery intent, or null if none has been sent.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static float getBatteryLevel(Context context) {
        Intent battery = batteryIntent(context);
        if (battery == null) {
            return 0;
        }
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The level becomes a percentage: level 45 of scale 200 gives 22.5. A missing scale
        // defaults to 100, and a zero or negative scale is replaced by 100 so the division never
        // divides by zero.
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100f / (scale > 0 ? scale : 100);
    }

    public static boolean isCharging(Context context) {
        Intent battery = batteryIntent(context);
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging. With no battery intent the status stays -1 and the
        // answer is false.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    private static String onOff(boolean on) {
        return on ? "on" : "off";
    }

    public static String getWifiStatus(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi service is fetched through the application context; a missing service reads as
        // "off".
        return onOff(wifi != null && wifi.isWifiEnabled());
    }

    public static String getBluetoothStatus(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        // A device with no Bluetooth service or no adapter reads as "off".
        return onOff(adapter != null && adapter.isEnabled());
    }

    public static String getAirplaneStatus(Context context) {
        // The global setting is non-zero when airplane mode is on; an unset value defaults to 0,
        // which reads as "off".
        return onOff(Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimen by name; when no such resource exists the id is 0 and
        // the height returned is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int celsiusToFahrenheit(int celsius) {
        // celsius * 9 is computed in int, then divided as float and rounded: 21 gives 189 / 5 =
        // 37.8, which rounds to 38, and 38 + 32 = 70.
        return Math.round(celsius * 9 / 5f) + 32;
    }

    // The weather service's answer carries only the current temperature; the range is derived.
    public static int getMinTemperature(int temperature) {
        // The range is fixed at three degrees either side, so 20 gives 17 to 23.
        return temperature - 3;
    }

    public static int getMaxTemperature(int temperature) {
        return temperature + 3;
    }

    public static int getVersionCode(Context context) {
        try {
            // If the package lookup fails, the method answers 1 instead of throwing.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // No connectivity service and no active network both count as offline, as does a network
        // that exists but is still connecting.
        return network != null && network.isConnected();
    }

    /**
     * Every screen's layout is computed from a portrait width, so each screen keeps portrait.
     */
    public static void setupWindow(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The launch intent of the first installed candidate of a tile value: candidates
     * "activity##package" are joined by '|', a bare package opens its launcher activity. Null when
     * none is installed.
     */
    public static Intent findInstalledApp(Context context, String value) {
        PackageManager pm = context.getPackageManager();
        // split takes a regex, so '|' is quoted; left unquoted it would split between every
        // character.
        for (String candidate : value.split(Pattern.quote("|"))) {
            String[] parts = candidate.split("##");
            Intent intent;
            // Exactly two parts is the explicit form; anything else, including a value with no
            // "##", is tried whole as a package name. For example, "com.a.Main##com.a|com.b" first
            // tries component com.a/com.a.Main and, if that does not resolve, the launch activity
            // of com.b.
            if (parts.length == 2) {
                intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(parts[1], parts[0]));
                // Building a component intent never fails by itself, so resolveActivity checks
                // that the activity is really installed before it counts as found.
                if (pm.resolveActivity(intent, 0) == null) {
                    continue;
                }
            } else {
                // This is null when the package is missing or has no launcher activity, and the
                // loop then moves on to the next candidate.
                intent = pm.getLaunchIntentForPackage(candidate);
            }
            if (intent != null) {
                // NEW_TASK lets a context that is not an activity start the app.
                return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        return null;
    }

    /** Opens the first installed candidate; false when none is installed. */
    public static boolean launchApp(Context context, String value) {
        Intent intent = findInstalledApp(context, value);
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static void loadAppIcon(Context context, ImageView imageView, String value) {
        PackageManager pm = context.getPackageManager();
        Intent intent = findInstalledApp(context, value);
        try {
            // With no installed candidate, the generic icon is shown so the view is never left
            // empty.
            imageView.setImageDrawable(intent == null ? pm.getDefaultActivityIcon() : pm.getActivityIcon(intent));
        } catch (PackageManager.NameNotFoundException e) {
            // The activity can vanish between the lookup and the icon load; the generic icon
            // covers that case too.
            imageView.setImageDrawable(pm.getDefaultActivityIcon());
        }
    }

    /** Installed apps with a launcher entry, sorted by name. */
    public static List<AppInfo> getInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<AppInfo>();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Only activities answering MAIN/LAUNCHER are listed, so an app with two launcher
        // activities appears twice.
        for (ResolveInfo info : pm.queryIntentActivities(launcherIntent, 0)) {
            // loadLabel returns a CharSequence; String.valueOf flattens it to a plain String for
            // sorting and display.
            apps.add(new AppInfo(String.valueOf(info.loadLabel(pm)), info.activityInfo.packageName, info.activityInfo.name));
        }
        // Case is ignored, so "alpha" sorts before "Zeta" even though 'Z' comes before 'a' in
        // plain string order.
        Collections.sort(apps, (a, b) -> a.getAppName().compareToIgnoreCase(b.getAppName()));
        return apps;
    }

    /** Keeps the tile's name, package value and number on its view for TileClickListener. */
    public static void bindTile(View tile, String appName, String packageValue, int tileNo) {
        TileInfo info = new TileInfo();
        info.setAppName(appName);
        info.setPackageName(packageValue);
        info.setTileNo(tileNo);
        // The TileInfo becomes the view's tag, which TileClickListener reads back with a cast; any
        // earlier tag on this view is replaced.
        tile.setTag(info);
    }

    /**
     * Binds the picked app ("activity##package") to the tile that TileClickListener remembered,
     * and has the launcher rebuild its home page when it resumes.
     */
    public static void saveBoundApp(Context context, String componentName, String appName) {
        TileStore tileStore = new TileStore(context);
        tileStore.open();
        // This needs TileClickListener.selectedTile, which is only set after a tap on a tile whose
        // app was not found; if it is still null, this line throws a NullPointerException.
        tileStore.updateTile(TileClickListener.selectedTile.getTileNo(), appName, componentName);
        // The store is opened for this one write and closed straight after.
        tileStore.close();
        HomeScreen.wallpaperChanged = true;
    }

    /** Shows the popup alone in the launcher's dialog layer. */
    public static void showInLauncherLayer(View popup) {
        // The layer's first child is the container that popups go into; it must be a
        // RelativeLayout or the cast fails.
        RelativeLayout container = (RelativeLayout) HomeScreen.launcherDialogLayout.getChildAt(0);
        // Clearing first keeps only one popup in the layer at a time.
        container.removeAllViews();
        container.addView(popup);
        HomeScreen.launcherDialogLayout.setVisibility(View.VISIBLE);
    }

    public static void updateRateCount(int runningIndex, int targetIndex, SharedPreferences preferences) {
        // Both counters go into one edit so they are stored together; apply returns without
        // waiting for the disk write.
        preferences.edit().putInt("APP_RATER_RUNNING_INDEX", runningIndex)
                .putInt("APP_RATER_TARGET_INDEX", targetIndex).apply();
    }

    private static void startOrToast(Context context, Intent intent) {
        try {
            // The flag lets callers pass any context, not just an activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // When no app handles the intent, the user gets a short toast instead of a crash.
            Toast.makeText(context, context.getResources().getString(R.string.No_default_app_found), Toast.LENGTH_SHORT).show();
        }
    }

    public static void openBatteryInfo(Context context) {
        startOrToast(context, new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
    }

    // The home screen's centre shortcut opens the device's search.
    public static void openShortcutApp(Context context) {
        startOrToast(context, new Intent(Intent.ACTION_WEB_SEARCH));
    }

    public static void loadInterstitialAd(Context context) {
        Launcher.interstitialAd = new InterstitialAd(context);
    }

    /** Reloads the stored theme and status bar colours. */
    public static void resetTheme(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.alvaria.hitechlauncher3", Context.MODE_PRIVATE);
        // Both values fall back when unset, to "00FF00" and "000000": six hex digits with no '#'.
        Launcher.themeColor = preferences.getString("THEME_COLOR", "00FF00");
        Launcher.statusBarColor = preferences.getString("STATUS_BAR_COLOR", "000000");
    }

    /** Applies the colours to the launcher's window: its status bar and its wallpaper. */
    public static void applyTheme(Context context, String colorHex) {
        ((Activity) context).getWindow().setStatusBarColor(Color.parseColor("#" + Launcher.statusBarColor));
        // context must be an Activity, or the cast on the line above fails, and
        // Launcher.statusBarColor must already be set, as resetTheme does. The wallpaper number
        // comes from the stored preference and is 4 when unset.
        Launcher.wallPaper.applyWallPaper(Launcher.preferences.getInt(HomeScreen.wallpaperPrefKey, 4), colorHex);
    }
}
