package com.alvaria.hitechlauncher3;

import static com.alvaria.hitechlauncher3.LauncherTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.alvaria.hitechlauncher3.home.HomeFragment;
import com.alvaria.hitechlauncher3.weatheractivity.CitySearchPanel;
import com.alvaria.hitechlauncher3.weatheractivity.WeatherActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    HttpServer server;
    /**
     * Stays null until openWeather runs, so searchCity and every viewWithText(screen, ...) call
     * depend on openWeather having run first.
     */
    View screen;

    @Before
    public void startWeatherServer() throws Exception {
        // Port 0 lets the system pick a free port; routeHttpTo then reads the chosen port back
        // from the server.
        server = WeatherServer.start(0);
        WeatherServer.routeHttpTo(server);
    }

    @After
    public void stopWeatherServer() {
        server.stop(0);
    }

    /**
     * The condition is checked before any sleep, so one that already holds returns at once;
     * otherwise it retries every 20 ms with idle() in between and fails with "timed out" once 10
     * seconds have passed.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    void openWeather() {
        // setup() takes the activity through create, start and resume, so the screen first shows
        // whatever the preferences already hold, before any refresh.
        screen = Robolectric.buildActivity(WeatherActivity.class).setup().get().getWindow().getDecorView();
    }

    void searchCity(String city) {
        tap(viewWithText(screen, "Change city"));
        // The name is written straight into the static input field and then submitted; its result
        // comes later, so callers await the result text.
        CitySearchPanel.searchInput.setText(city);
        tap(viewWithText(screen, "Check city"));
    }

    @Test
    public void weatherScreenRefreshesChangesCityAndUnitAndTheHomePageFollows() throws Exception {
        ActivityController<Launcher> launcher = startLauncher();
        acceptTerms(launcher.get());
        // The child at index 7 is expected to start WeatherActivity, as the next line checks.
        tap(HomeFragment.rootLayout.getChildAt(7));
        assertEquals(WeatherActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Robolectric only records the started intent and launches nothing, so the weather screen
        // is built here separately.
        openWeather();
        assertEquals("20°C", text(WeatherActivity.temperatureText));

        tap(viewWithText(screen, "Refresh"));
        // The wait ends only once the new value replaces the 20°C shown before, which proves the
        // refreshed answer reached the view.
        await(() -> text(WeatherActivity.temperatureText).equals("14°C"));
        assertEquals("Clouds", text(WeatherActivity.descriptionText));
        // The range is three degrees either side of the temperature: 14 gives 11 - 17, and the
        // later Paris value of 21 gives 18 - 24.
        assertEquals("11 - 17°C", text(WeatherActivity.tempRangeText));

        searchCity("paris");
        await(() -> text(CitySearchPanel.cityResultText).equals("Paris"));
        assertEquals("Is this correct?", text(CitySearchPanel.countryResultText));
        tap(viewWithText(screen, "Yes"));
        // These are asserted right after the tap, without await, so confirming must close the
        // dialog and update the screen at once.
        assertEquals(View.GONE, HomeScreen.weatherDialogLayout.getVisibility());
        assertEquals("Paris", text(WeatherActivity.locationText));
        assertEquals("21°C", text(WeatherActivity.temperatureText));

        searchCity("Atlantis");
        await(() -> text(CitySearchPanel.cityResultText).equals("Unable to find this city"));
        CitySearchPanel.searchInput.setText("");
        tap(CitySearchPanel.checkCityButton);
        // The toast is read straight after the tap, so an empty name must be refused at once, with
        // no wait.
        assertEquals("Please enter a city name", ShadowToast.getTextOfLatestToast());

        tap(viewWithText(screen, "Temperature unit"));
        viewWithText(screen, "Fahrenheit").performClick();
        // 21°C is 69.8°F, shown as 70; the range ends 18 and 24 become 64.4 and 75.2, shown as 64
        // - 75.
        assertEquals("70°F", text(WeatherActivity.temperatureText));
        assertEquals("64 - 75°F", text(WeatherActivity.tempRangeText));
        assertEquals("Fahrenheit", text(WeatherActivity.unitText));
        tap(viewWithText(screen, "Temperature unit"));
        viewWithText(screen, "Celsius").performClick();
        assertEquals("21°C", text(WeatherActivity.temperatureText));
        assertEquals("Celsius", text(WeatherActivity.unitText));

        // The home page is checked only after the launcher is paused and resumed, and it must show
        // the city and Celsius value the weather screen stored last.
        launcher.pause().resume();
        assertEquals("21°C", text(HomeFragment.temperatureText));
        assertEquals("Paris", text(HomeFragment.weatherCityText));
        assertEquals("Clear", text(HomeFragment.weatherDescriptionText));
    }

    /**
     * Calendar.HOUR moves the clock back by whole hours, so hoursAgo(0) is now; the pattern uses a
     * 12-hour clock with an AM/PM marker, and Locale.ENGLISH keeps that marker the same under any
     * default locale.
     */
    static String hoursAgo(int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, -hours);
        return new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH).format(calendar.getTime());
    }

    @Test
    public void weatherIsOutdatedAfterTwoHoursOrWhenTheStoredTimeIsUnreadable() {
        SharedPreferences prefs = app().getSharedPreferences("com.alvaria.hitechlauncher3", Context.MODE_PRIVATE);
        prefs.edit().putString(HomeScreen.lastUpdateKey, hoursAgo(1)).apply();
        // One hour old counts as fresh and three hours old as outdated; the exact two-hour edge is
        // not probed.
        assertFalse(WeatherActivity.isWeatherOutdated(prefs));
        prefs.edit().putString(HomeScreen.lastUpdateKey, hoursAgo(3)).apply();
        assertTrue(WeatherActivity.isWeatherOutdated(prefs));
        // A text that does not parse as a date must count as outdated rather than throw.
        prefs.edit().putString(HomeScreen.lastUpdateKey, "yesterday").apply();
        assertTrue(WeatherActivity.isWeatherOutdated(prefs));
    }

    @Test
    public void anAnswerMissingAFieldStoresNothing() {
        SharedPreferences prefs = app().getSharedPreferences("com.alvaria.hitechlauncher3", Context.MODE_PRIVATE);
        // Without main.temp nothing is stored, not even the name that the answer does contain.
        WeatherActivity.applyWeatherJsonWithCity(prefs, "{\"name\":\"Oslo\",\"weather\":[{\"main\":\"Snow\"}]}");
        assertFalse(prefs.contains(HomeScreen.weatherCityKey));
        WeatherActivity.applyWeatherJsonWithCity(prefs, "{\"name\":\"Oslo\",\"weather\":[{\"main\":\"Snow\"}],\"main\":{\"temp\":-4.6}}");
        assertEquals("Oslo", prefs.getString(HomeScreen.weatherCityKey, ""));
        assertEquals(-4, prefs.getInt(HomeScreen.temperatureKey, 0));
        // -4.6 is stored as -4, cut toward zero rather than rounded to -5, and the maximum is that
        // value plus 3, giving -1.
        assertEquals(-1, prefs.getInt(HomeScreen.maxTemperatureKey, 0));
    }

    @Test
    public void aFreshOrAMissingCityKeepsTheStoredWeatherAndOfflineShowsTheToast() throws Exception {
        SharedPreferences prefs = app().getSharedPreferences("com.alvaria.hitechlauncher3", Context.MODE_PRIVATE);
        prefs.edit().putString(HomeScreen.weatherCityKey, "Atlantis").apply();
        openWeather();
        tap(viewWithText(screen, "Refresh"));
        // A fixed pause is used instead of await because the expected outcome is that nothing
        // changes, which no condition could signal.
        Thread.sleep(500);
        idle();
        assertFalse(prefs.contains(HomeScreen.temperatureKey));
        assertEquals("20°C", text(WeatherActivity.temperatureText));

        // hoursAgo(0) marks the stored data as current, so this refresh must store nothing even
        // though Paris would be found.
        prefs.edit().putString(HomeScreen.lastUpdateKey, hoursAgo(0)).putString(HomeScreen.weatherCityKey, "Paris").apply();
        tap(viewWithText(screen, "Refresh"));
        Thread.sleep(500);
        idle();
        assertFalse(prefs.contains(HomeScreen.temperatureKey));
        assertFalse(WeatherActivity.lastRefreshText.getText().toString().startsWith("01-01-2000"));

        // With no active network the refresh must show the offline toast at once, which is why it
        // is read without any wait.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(viewWithText(screen, "Refresh"));
        assertEquals("Please connect to the internet", ShadowToast.getTextOfLatestToast());
    }
}
