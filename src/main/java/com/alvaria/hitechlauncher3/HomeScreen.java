/*
 * Shared constants and static state for the launcher: preference key names, the fallback values
 * used when a key has never been written, and the dialog layers and redraw flag that screens and
 * popups reach through static fields. Each layer is null until the screen that owns it assigns it.
 * A popup that shows itself through a layer, as LauncherUtils.showInLauncherLayer does, therefore
 * needs that screen built first.
 */
package com.alvaria.hitechlauncher3;

import android.widget.RelativeLayout;

/**
 * Preference keys and defaults shared by the launcher's screens, and the dialog layers that the
 * screens set up and the popups show themselves in.
 */
public class HomeScreen {
    // Keys of the preferences file "com.alvaria.hitechlauncher3"
    public static final String DAY_KEY = "DAY_OF_MONTH";
    public static final String FIRST_RUN_KEY = "IS_FIRST_RUN";
    public static final String animationEnabledKey = "IS_ANIMATION_ENABLED";
    /**
     * LauncherUtils.applyTheme reads the wallpaper number under this key and uses 4 when it is
     * unset.
     */
    public static final String wallpaperPrefKey = "WALLPAPER_TYPE";
    // Set when the stored weather or unit changes, so the home page redraws its weather texts.
    public static final String homeRefreshKey = "IS_WEATHER_UPDATED";
    public static final String weatherCityKey = "WEATHER_CITY";
    public static final String weatherDescriptionKey = "WEATHER_DESCRIPTION";
    public static final String temperatureUnitKey = "TEMPERATURE_UNIT";
    public static final String temperatureKey = "TEMPERATURE";
    public static final String minTemperatureKey = "MIN_TEMPERATURE";
    public static final String maxTemperatureKey = "MAX_TEMPERATURE";
    public static final String windKey = "WIND";
    public static final String cloudsKey = "CLOUDS";
    public static final String lastRefreshKey = "LAST_REFRESH";
    public static final String lastUpdateKey = "LAST_UPDATE";

    public static final String defaultWeatherCity = "London";
    public static final String defaultWeatherDescription = "Clouds";
    public static final String defaultTemperatureUnit = "C";
    /**
     * The min and max defaults match what LauncherUtils derives from the default temperature: 20 -
     * 3 = 17 and 20 + 3 = 23.
     */
    public static final int defaultTemperature = 20;
    public static final int defaultMinTemperature = 17;
    public static final int defaultMaxTemperature = 23;
    public static final int defaultWind = 0;
    public static final int defaultClouds = 0;
    // In the "dd-MM-yyyy hh:mm:ss aa" form the weather screen writes; this old date makes the
    // first refresh fetch.
    public static final String defaultRefreshTime = "01-01-2000 12:00:00 AM";

    // Placeholder: the weather service's key is not part of this project.
    public static final String weatherApiKey = "WEATHER_API_KEY";

    // Launcher's layer for the settings panel, the app popups and the terms dialog.
    public static RelativeLayout launcherDialogLayout;
    // Launcher's layer shown over the first one (the colours panel).
    public static RelativeLayout settingsDialogLayout;
    // The weather screen's layer for the city and unit panels.
    public static RelativeLayout weatherDialogLayout;
    // Set when a wallpaper is picked or a tile is rebound; Launcher.onResume then recreates itself.
    public static boolean wallpaperChanged;
}
