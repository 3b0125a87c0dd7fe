/*
 * Checks the home page's status widgets: battery, Wi-Fi, Bluetooth, airplane mode, date, clock,
 * temperature and weather, plus the cards that open other apps. Device state is faked with
 * Robolectric shadows and a sticky battery broadcast before the launcher starts. The state is then
 * changed and the main looper advanced five seconds, so the periodic refresh has to pick up the
 * change. Widget views are read from static fields on HomeFragment, and some cards are reached by
 * their child index in its root layout. The last tests call LauncherUtils directly for battery
 * percentage, Fahrenheit rounding and choosing among launch candidates.
 */
package com.alvaria.hitechlauncher3;

import static com.alvaria.hitechlauncher3.LauncherTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.alvaria.hitechlauncher3.customviews.CircleIndicatorView;
import com.alvaria.hitechlauncher3.customviews.ClockFaceView;
import com.alvaria.hitechlauncher3.customviews.DashedCircleView;
import com.alvaria.hitechlauncher3.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsTest {
    /**
     * Two activity##package candidates separated by '|', which launchApp tries in order.
     */
    static final String CALENDARS = "com.android.calendar.AllInOneActivity##com.samsung.android.calendar|com.android.calendar.AllInOneActivity##com.google.android.calendar";

    /**
     * Sends a sticky ACTION_BATTERY_CHANGED broadcast, so it is still delivered to receivers
     * registered after it is sent, such as those of a launcher started next. The level out of
     * scale gives the percentage; for example, 40 of 100 shows as 40%.
     */
    static void battery(int level, int scale, int status) {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void widgetsShowTheDeviceStateAndFollowItEveryFiveSeconds() {
        // State is set before startLauncher, so the first render must already show it.
        battery(40, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        ((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        startLauncher();
        assertEquals("40%", text(HomeFragment.batteryPercentText));
        assertEquals("Discharging", text(HomeFragment.batteryStatusText));
        assertEquals("Wi-Fi : on", text(HomeFragment.wifiText));
        assertEquals("Bluetooth : off", text(HomeFragment.bluetoothText));
        assertEquals("Airplane : off", text(HomeFragment.airplaneText));
        assertEquals(LauncherUtils.getWeekdayText(), text(HomeFragment.weekdayText));
        assertEquals(LauncherUtils.getDayOfMonth(), text(HomeFragment.dateText));
        assertNotNull(HomeFragment.rotatingIcon.getAnimation());

        battery(85, 100, BatteryManager.BATTERY_STATUS_CHARGING);
        ((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        // Overwriting the clock means the check after the idle can pass only if the refresh
        // rewrote it.
        HomeFragment.clockText.setText("stale");
        // Advances the main looper's clock by five seconds, so the periodic refresh runs at least
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("85%", text(HomeFragment.batteryPercentText));
        assertEquals("Charging", text(HomeFragment.batteryStatusText));
        assertEquals("Wi-Fi : off", text(HomeFragment.wifiText));
        assertEquals("Bluetooth : on", text(HomeFragment.bluetoothText));
        assertEquals("Airplane : on", text(HomeFragment.airplaneText));
        assertEquals(LauncherUtils.getClockText(), text(HomeFragment.clockText));
    }

    @Test
    public void aDestroyedLauncherStopsItsFiveSecondRefresh() {
        startLauncher().pause().stop().destroy();
        // Keeps the root layout's first child. An unchanged child after five seconds shows that no
        // refresh rebuilt the page after destroy.
        View battery = HomeFragment.rootLayout.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertSame(battery, HomeFragment.rootLayout.getChildAt(0));
    }

    @Test
    public void ringsAndTheSectionIndicatorDrawnBeforeLayoutDrawNothing() {
        // A 1×1 canvas and views that were never measured: the test passes as long as each draw
        // returns without throwing.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        new ClockFaceView(app(), "00FF00").draw(canvas);
        new DashedCircleView(app(), "00FF00").draw(canvas);
        new CircleIndicatorView(app(), "00FF00").draw(canvas);
    }

    @Test
    public void widgetsOpenWhatTheyPointTo() {
        installApp("com.google.android.apps.maps", "com.google.android.maps.MapsActivity", "Maps");
        startLauncher();
        HomeFragment.batteryWidget.performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, nextStartedActivity().getAction());
        // Children 8 and 2 of the root layout are expected to be the maps and web search cards.
        // tap climbs from each card to its clickable ancestor.
        tap(HomeFragment.rootLayout.getChildAt(8));
        assertEquals("com.google.android.maps.MapsActivity", nextStartedActivity().getComponent().getClassName());
        tap(HomeFragment.rootLayout.getChildAt(2));
        assertEquals(Intent.ACTION_WEB_SEARCH, nextStartedActivity().getAction());
    }

    @Test
    public void calendarCardAsksForThePermissionThenOpensTheCalendar() {
        installApp("com.google.android.calendar", "com.android.calendar.AllInOneActivity", "Calendar");
        ActivityController<Launcher> controller = startLauncher();
        // READ_CALENDAR is not granted yet, so the tap is expected to request it with request code
        // 23 instead of opening the calendar.
        tap(HomeFragment.rootLayout.getChildAt(1));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStartedActivity().getAction());
        assertEquals(23, shadowOf(controller.get()).getLastRequestedPermission().requestCode);

        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALENDAR);
        // Robolectric shows no permission dialog, so the result is delivered by hand. A granted
        // result opens the calendar right away, and the next tap opens it directly.
        controller.get().onRequestPermissionsResult(23, new String[]{Manifest.permission.READ_CALENDAR}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("com.google.android.calendar", nextStartedActivity().getComponent().getPackageName());
        tap(HomeFragment.rootLayout.getChildAt(1));
        assertEquals("com.google.android.calendar", nextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void homeTemperatureFollowsTheStoredUnitWhenTheRefreshFlagIsSet() {
        ActivityController<Launcher> controller = startLauncher();
        assertEquals("20°C", text(HomeFragment.temperatureText));
        Launcher.preferences.edit().putString(HomeScreen.temperatureUnitKey, "F").putInt(HomeScreen.temperatureKey, 30)
                .putString(HomeScreen.weatherCityKey, "Paris").putString(HomeScreen.weatherDescriptionKey, "Clear").apply();
        // Stored weather values are not applied on resume while the refresh flag is unset, so the
        // text stays at 20°C.
        controller.pause().resume();
        assertEquals("20°C", text(HomeFragment.temperatureText));
        Launcher.preferences.edit().putBoolean(HomeScreen.homeRefreshKey, true).apply();
        controller.pause().resume();
        // With the flag set, resume applies the stored values: 30 in unit F shows as 86°F, since
        // 30 × 9/5 + 32 = 86. The flag is cleared afterwards.
        assertEquals("86°F", text(HomeFragment.temperatureText));
        assertEquals("Paris", text(HomeFragment.weatherCityText));
        assertEquals("Clear", text(HomeFragment.weatherDescriptionText));
        assertFalse(Launcher.preferences.getBoolean(HomeScreen.homeRefreshKey, true));
    }

    @Test
    public void batteryLevelIsAPercentOfTheScaleAndTemperaturesRoundToWholeFahrenheit() {
        // A level of 3 on a scale of 4 gives 75%, and the FULL status counts as charging.
        battery(3, 4, BatteryManager.BATTERY_STATUS_FULL);
        assertEquals(75f, LauncherUtils.getBatteryLevel(app()), 0.001);
        assertTrue(LauncherUtils.isCharging(app()));
        // Fahrenheit is C × 9/5 + 32, rounded. For 21 this gives 69.8, which rounds to 70, where
        // truncating would give 69. −40 is the value at which both scales agree.
        assertEquals(32, LauncherUtils.celsiusToFahrenheit(0));
        assertEquals(-40, LauncherUtils.celsiusToFahrenheit(-40));
        assertEquals(70, LauncherUtils.celsiusToFahrenheit(21));
    }

    @Test
    public void launchTakesTheFirstInstalledCandidateOrReportsNone() {
        // Neither candidate is installed yet, so launchApp reports false.
        assertFalse(LauncherUtils.launchApp(app(), CALENDARS));
        installApp("com.google.android.calendar", "com.android.calendar.AllInOneActivity", "Calendar");
        // This package is installed under a different activity, so its candidate's component does
        // not exist and the other candidate's package is launched.
        installApp("com.samsung.android.calendar", "other.Activity", "Samsung Calendar");
        assertTrue(LauncherUtils.launchApp(app(), CALENDARS));
        assertEquals("com.google.android.calendar", nextStartedActivity().getComponent().getPackageName());
        // A bare package name opens whatever launcher activity that package has, here
        // other.Activity.
        assertTrue(LauncherUtils.launchApp(app(), "com.samsung.android.calendar"));
        assertEquals("other.Activity", nextStartedActivity().getComponent().getClassName());
    }
}
