/*
 * Shows the weather screen. onCreate builds every view in code from values cached in shared
 * preferences, where all temperatures are stored in Celsius and converted to Fahrenheit only for
 * display. Three tappable rows at the bottom refresh the data, open a city search panel, or open a
 * unit panel inside the dialog overlay held in HomeScreen.weatherDialogLayout. Network fetches run
 * in WeatherFetchTask, whose result goes to applyWeatherJson (which rewrites the cached values and
 * on-screen texts), to showCityLookupResult (which fills the city search panel), or to both. The
 * widgets live in static fields so these static methods and the panels can update the screen, and
 * each data update ends with the animateFlip scale animation.
 */
package com.alvaria.hitechlauncher3.weatheractivity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.hitechlauncher3.R;
import com.alvaria.hitechlauncher3.HomeScreen;
import com.alvaria.hitechlauncher3.LauncherUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherActivity extends AppCompatActivity {

    /**
     * These are static so the static update methods below can reach the live widgets. They are
     * null until onCreate has run, which is why those methods check them before writing.
     */
    public static TextView locationText, tempRangeText, descriptionText, temperatureText;
    /**
     * Raw JSON of the last city the search found. showCityLookupResult sets it only when a
     * non-empty response parsed as JSON.
     */
    static String lastCityJson = "";
    public static Typeface typeface;
    /**
     * Set in onCreate to this activity. The click listeners and static helpers use it for toasts,
     * resources and network checks.
     */
    public static Context context;
    public static Activity activity;
    /**
     * Preference file read and written under key names defined in HomeScreen. It holds the cached
     * weather, the chosen unit and the timestamps.
     */
    static SharedPreferences preferences;
    /**
     * It is touched here only in onDestroy, where it is dismissed if non-null and showing.
     */
    static ProgressDialog progressDialog;
    /**
     * themeColor is a six-digit hex colour without '#', defaulting to "00FF00". Each use prefixes
     * "#", and the dividers also prefix an alpha pair.
     */
    public static String themeColor, statusbarColor;
    public static LinearLayout locationLayout, lastRefreshLayout, unitLayout, cityLayout;
    public static TextView lastRefreshText, cityText, lastRefreshString, unitText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because requesting a window feature after content
        // has been added throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weather);
        // context and activity are assigned before any view is built, because the view
        // constructors, listeners and static helpers below read them.
        context = this;
        activity = WeatherActivity.this;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // screenOffset is one fortieth of the width, for example 27 px on a 1080 px screen.
        // Dividers and rows use the width minus four offsets, which is 972 px there.
        int screenOffset = screenWidth / 40;
        preferences = this.getSharedPreferences("com.alvaria.hitechlauncher3", Context.MODE_PRIVATE);
        // This must run before any row listener fires, because those listeners read
        // HomeScreen.weatherDialogLayout, which this call assigns from this activity's layout.
        setupDialogLayout();
        themeColor = preferences.getString("THEME_COLOR", "00FF00");
        statusbarColor = preferences.getString("STATUS_BAR_COLOR", "000000");
        // The height excludes the status bar, so the vertical positions below are fractions of the
        // usable area.
        int screenHeight = getResources().getDisplayMetrics().heightPixels - LauncherUtils.getStatusBarHeight(context);
        typeface = Typeface.create("sans-serif", Typeface.NORMAL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, hence the version guard.
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
        }
        // These cached values are written by applyWeatherJson. The temperatures are Celsius
        // because the fetch requests metric units.
        String cityLocation = preferences.getString(HomeScreen.weatherCityKey, HomeScreen.defaultWeatherCity);
        String description = preferences.getString(HomeScreen.weatherDescriptionKey, HomeScreen.defaultWeatherDescription);
        String unit = preferences.getString(HomeScreen.temperatureUnitKey, HomeScreen.defaultTemperatureUnit);
        int temperature = preferences.getInt(HomeScreen.temperatureKey, HomeScreen.defaultTemperature);
        int minTemperature = preferences.getInt(HomeScreen.minTemperatureKey, HomeScreen.defaultMinTemperature);
        int maxTemperature = preferences.getInt(HomeScreen.maxTemperatureKey, HomeScreen.defaultMaxTemperature);
        RelativeLayout weatherMainLayout = (RelativeLayout) findViewById(R.id.weatherBackground);
        weatherMainLayout.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        locationLayout = new LinearLayout(context);
        LinearLayout.LayoutParams locationLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 12);
        locationLayout.setLayoutParams(locationLayoutParams);
        locationLayout.setGravity(Gravity.CENTER);
        locationLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Moves the location row three offsets down from the top, for example 81 px on a 1080 px
        // wide screen.
        locationLayout.setY(3 * screenOffset);
        weatherMainLayout.addView(locationLayout);
        ImageView locationImage = new ImageView(context);
        locationImage.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 14, screenWidth / 14));
        locationImage.setImageResource(R.drawable.location);
        locationLayout.addView(locationImage);

        locationText = new TextView(context);
        RelativeLayout.LayoutParams locationTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        locationText.setLayoutParams(locationTextParams);
        locationText.setGravity(Gravity.CENTER);
        locationText.setText(cityLocation);
        locationText.setTextColor(Color.WHITE);

        LauncherUtils.applyTextStyle(context, screenWidth / 16, locationText, false);
        locationLayout.addView(locationText);

        temperatureText = new TextView(context);
        RelativeLayout.LayoutParams tempTextLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight / 5);
        temperatureText.setLayoutParams(tempTextLayoutParams);
        // Only a unit equal to C, ignoring case, shows the stored Celsius figure unchanged. Any
        // other stored unit is treated as Fahrenheit and converted.
        if ("C".equalsIgnoreCase(unit)) {
            temperatureText.setText(temperature + "\u00b0" + unit);
        } else {
            temperatureText.setText(LauncherUtils.celsiusToFahrenheit(temperature) + "\u00b0" + unit);
        }
        temperatureText.setGravity(Gravity.CENTER);
        temperatureText.setTextColor(Color.parseColor("#" + themeColor));
        // Views are stacked with setY rather than layout rules. With a usable height of 1800 px,
        // the temperature starts at 300 px and is 360 px tall.
        temperatureText.setY(screenHeight / 6);
        LauncherUtils.applyTextStyle(context, screenWidth / 4, temperatureText, false);
        weatherMainLayout.addView(temperatureText);

        descriptionText = new TextView(context);
        LinearLayout.LayoutParams descTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 14);
        descriptionText.setLayoutParams(descTextLayoutParams);
        descriptionText.setText(description);
        descriptionText.setGravity(Gravity.CENTER);
        descriptionText.setTextColor(Color.parseColor("#" + themeColor));
        // The description starts directly under the temperature: 300 + 360 = 660 px in the running
        // example.
        descriptionText.setY(screenHeight / 6 + screenHeight / 5);
        LauncherUtils.applyTextStyle(context, screenWidth / 22, descriptionText, false);
        weatherMainLayout.addView(descriptionText);

        tempRangeText = new TextView(context);
        RelativeLayout.LayoutParams tempRangeTextLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 14);
        tempRangeText.setLayoutParams(tempRangeTextLayoutParams);
        if ("C".equalsIgnoreCase(unit)) {
            tempRangeText.setText(minTemperature + " - " + maxTemperature + "\u00b0" + unit);
        } else {
            tempRangeText.setText(LauncherUtils.celsiusToFahrenheit(minTemperature) + " - " + LauncherUtils.celsiusToFahrenheit(maxTemperature) + "\u00b0" + unit);
        }
        tempRangeText.setGravity(Gravity.CENTER);
        tempRangeText.setTextColor(Color.parseColor("#" + themeColor));
        // The range sits one description height (width / 14, which is 77 px at 1080 wide) below
        // the description, at 737 px in the running example.
        tempRangeText.setY(screenHeight / 6 + (screenHeight / 5) + (screenWidth / 14));
        LauncherUtils.applyTextStyle(context, screenWidth / 24, tempRangeText, false);
        weatherMainLayout.addView(tempRangeText);

        LinearLayout bottomPanel = new LinearLayout(context);
        bottomPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight / 3));
        bottomPanel.setOrientation(LinearLayout.VERTICAL);
        // The panel is a third of the height and ends a fortieth of the height above the bottom.
        // With 1800 px it is 600 px tall and starts at 1800 - 600 - 45 = 1155 px.
        bottomPanel.setY((screenHeight) - (screenHeight / 3) - (screenHeight / 40));
        bottomPanel.setGravity(Gravity.CENTER);
        weatherMainLayout.addView(bottomPanel);

        LinearLayout dividerLine1 = new LinearLayout(context);
        dividerLine1.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - (screenOffset * 4), screenWidth / 200));
        // The concatenation yields "#80" followed by six hex digits, an eight-digit ARGB string,
        // so the divider is the theme colour at alpha 0x80.
        dividerLine1.setBackgroundColor(Color.parseColor("#" + 80 + themeColor));
        dividerLine1.setGravity(Gravity.CENTER);
        bottomPanel.addView(dividerLine1);

        LinearLayout refreshLayout = new LinearLayout(context);
        // Each of the three rows gets a third of the panel minus one divider thickness: 600 / 3 -
        // 1080 / 200 = 200 - 5 = 195 px in the running example.
        refreshLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - (screenOffset * 4), (screenHeight / 3) / 3 - (screenWidth / 200)));
        refreshLayout.setGravity(Gravity.CENTER);
        refreshLayout.setOrientation(LinearLayout.VERTICAL);
        bottomPanel.addView(refreshLayout);

        // Slides the row in from one of its own widths to the right. The three rows share the 80
        // ms duration but use start offsets of 40, 80 and 120 ms, so they arrive one after
        // another.
        TranslateAnimation refreshSlideIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        refreshSlideIn.setDuration(80);
        refreshSlideIn.setStartOffset(40);
        refreshLayout.startAnimation(refreshSlideIn);

        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, the row only shows a toast and changes nothing.
                if (LauncherUtils.isNetworkAvailable(WeatherActivity.context)) {
                    // The row fetches only when the cached data is more than two hours old.
                    // Otherwise it stamps lastRefreshKey with the current time and replays the
                    // flip, leaving lastUpdateKey, which decides staleness, unchanged.
                    if (isWeatherOutdated(preferences)) {
                        String cityLocation = preferences.getString(HomeScreen.weatherCityKey, HomeScreen.defaultWeatherCity);
                        // With saveToPrefs true and updateViews false, the result goes only to
                        // applyWeatherJson, which stores it and rewrites the texts.
                        WeatherFetchTask weatherFetchTask = new WeatherFetchTask(context, preferences, true, false);
                        weatherFetchTask.execute(new String[]{cityLocation});
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        // This is the same pattern every timestamp in this class uses, so
                        // isWeatherOutdated can parse values written with it.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
                        Date date = calendar.getTime();
                        String dateString = dateFormat.format(date);

                        preferences.edit().putString(HomeScreen.lastRefreshKey, dateString).apply();
                        lastRefreshText.setText(dateString);
                        animateFlip(temperatureText, descriptionText, tempRangeText);
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.connectToInternet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView refreshString = new TextView(context);
        // Each row's text area splits the row height minus 3 into three fifths for the title and
        // two fifths for the sub-line. With integer division that gives (200 - 3) * 3 / 5 = 118 px
        // and 197 * 2 / 5 = 78 px.
        refreshString.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (((screenHeight / 3) / 3) - 3) * 3 / 5));
        refreshString.setText(context.getResources().getString(R.string.refresh));
        refreshString.setTextColor(Color.WHITE);
        refreshString.setPadding(20, 0, 0, 0);
        refreshString.setGravity(Gravity.BOTTOM);
        LauncherUtils.applyTextStyle(context, screenWidth / 16, refreshString, false);
        refreshLayout.addView(refreshString);

        lastRefreshLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lastRefreshLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (((screenHeight / 3) / 3) - 3) * 2 / 5);
        lastRefreshLayout.setLayoutParams(lastRefreshLayoutParams);
        lastRefreshLayout.setOrientation(LinearLayout.HORIZONTAL);
        refreshLayout.addView(lastRefreshLayout);

        lastRefreshString = new TextView(context);
        LinearLayout.LayoutParams lastRefreshStringParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lastRefreshStringParams.setMargins(25, 0, 0, 0);
        lastRefreshString.setLayoutParams(lastRefreshStringParams);
        lastRefreshString.setText(context.getResources().getString(R.string.lastRefresh));
        // "#66FFFFFF" is white at alpha 0x66, dimmer than the fully white titles above it.
        lastRefreshString.setTextColor(Color.parseColor("#66FFFFFF"));
        lastRefreshString.setGravity(Gravity.CENTER_VERTICAL);
        LauncherUtils.applyTextStyle(context, screenWidth / 30, lastRefreshString, false);
        lastRefreshLayout.addView(lastRefreshString);

        // This shows the stored time of the last refresh, written both by the refresh row and by a
        // successful fetch.
        String lastRefreshTime = preferences.getString(HomeScreen.lastRefreshKey, HomeScreen.defaultRefreshTime);
        lastRefreshText = new TextView(context);
        LinearLayout.LayoutParams lastRefreshTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lastRefreshTextParams.setMargins(10, 0, 0, 0);
        lastRefreshText.setLayoutParams(lastRefreshTextParams);
        lastRefreshText.setText(lastRefreshTime);
        lastRefreshText.setTextColor(Color.parseColor("#66FFFFFF"));
        lastRefreshText.setGravity(Gravity.CENTER_VERTICAL);
        LauncherUtils.applyTextStyle(context, screenWidth / 30, lastRefreshText, false);
        lastRefreshLayout.addView(lastRefreshText);

        LinearLayout dividerLine2 = new LinearLayout(context);
        dividerLine2.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - (screenOffset * 4), screenWidth / 200));
        dividerLine2.setBackgroundColor(Color.parseColor("#" + 80 + themeColor));
        dividerLine2.setGravity(Gravity.CENTER);
        bottomPanel.addView(dividerLine2);

        LinearLayout changeCityLayout = new LinearLayout(context);
        changeCityLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - (screenOffset * 4), (screenHeight / 3) / 3 - (screenWidth / 200)));
        changeCityLayout.setGravity(Gravity.CENTER);
        bottomPanel.addView(changeCityLayout);
        changeCityLayout.setOrientation(LinearLayout.VERTICAL);

        TranslateAnimation changeCitySlideIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        changeCitySlideIn.setDuration(80);
        changeCitySlideIn.setStartOffset(80);
        changeCityLayout.startAnimation(changeCitySlideIn);

        changeCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LauncherUtils.isNetworkAvailable(WeatherActivity.context)) {
                    // Child 0 of the overlay is the container whose content is replaced each time
                    // a panel opens. It is emptied first so panels never stack.
                    RelativeLayout dialogLayout = (RelativeLayout) HomeScreen.weatherDialogLayout.getChildAt(0);
                    dialogLayout.removeAllViews();
                    // showCityLookupResult later writes lookup results into this panel's static
                    // widgets.
                    dialogLayout.addView(CitySearchPanel.createCityPanel(context, screenWidth, themeColor));
                    HomeScreen.weatherDialogLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.connectToInternet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView changeCityText = new TextView(context);
        changeCityText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (((screenHeight / 3) / 3) - 3) * 3 / 5));
        changeCityText.setText(context.getResources().getString(R.string.changeCity));
        changeCityText.setTextColor(Color.WHITE);
        changeCityText.setPadding(20, 0, 0, 0);
        changeCityText.setGravity(Gravity.BOTTOM);
        LauncherUtils.applyTextStyle(context, screenWidth / 16, changeCityText, false);
        changeCityLayout.addView(changeCityText);

        cityLayout = new LinearLayout(context);
        LinearLayout.LayoutParams cityLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (((screenHeight / 3) / 3) - 3) * 2 / 5);
        cityLayout.setLayoutParams(cityLayoutParams);
        cityLayout.setOrientation(LinearLayout.HORIZONTAL);
        changeCityLayout.addView(cityLayout);

        cityText = new TextView(context);
        LinearLayout.LayoutParams cityTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        cityTextParams.setMargins(25, 0, 0, 0);
        cityText.setLayoutParams(cityTextParams);
        cityText.setText(cityLocation);
        cityText.setTextColor(Color.parseColor("#66FFFFFF"));
        cityText.setGravity(Gravity.CENTER_VERTICAL);
        LauncherUtils.applyTextStyle(context, screenWidth / 30, cityText, false);
        cityLayout.addView(cityText);

        LinearLayout dividerLine3 = new LinearLayout(context);
        dividerLine3.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - (screenOffset * 4), screenWidth / 200));
        dividerLine3.setBackgroundColor(Color.parseColor("#" + 80 + themeColor));
        dividerLine3.setGravity(Gravity.CENTER);
        bottomPanel.addView(dividerLine3);

        LinearLayout changeUnitLayout = new LinearLayout(context);
        changeUnitLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - (screenOffset * 4), (screenHeight / 3) / 3 - (screenWidth / 200)));
        changeUnitLayout.setGravity(Gravity.CENTER);
        changeUnitLayout.setOrientation(LinearLayout.VERTICAL);
        bottomPanel.addView(changeUnitLayout);

        TranslateAnimation changeUnitSlideIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        changeUnitSlideIn.setDuration(80);
        changeUnitSlideIn.setStartOffset(120);
        changeUnitLayout.startAnimation(changeUnitSlideIn);

        changeUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same network gate and overlay swap as the city row, but with the
                // unit panel instead.
                if (LauncherUtils.isNetworkAvailable(WeatherActivity.context)) {
                    RelativeLayout dialogLayout = (RelativeLayout) HomeScreen.weatherDialogLayout.getChildAt(0);
                    dialogLayout.removeAllViews();
                    dialogLayout.addView(UnitSelectionPanel.createUnitPanel(context, screenWidth, themeColor));
                    HomeScreen.weatherDialogLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.connectToInternet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView unitTemperatureString = new TextView(context);
        unitTemperatureString.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (((screenHeight / 3) / 3) - 3) * 3 / 5));
        unitTemperatureString.setText(context.getResources().getString(R.string.tempUnit));
        unitTemperatureString.setTextColor(Color.WHITE);
        // Limited to one line and cut at the end, so a long label does not wrap into the sub-line
        // below it.
        unitTemperatureString.setEllipsize(TextUtils.TruncateAt.END);
        unitTemperatureString.setMaxLines(1);
        unitTemperatureString.setPadding(20, 0, 0, 0);
        unitTemperatureString.setGravity(Gravity.BOTTOM);
        LauncherUtils.applyTextStyle(context, screenWidth / 16, unitTemperatureString, false);
        changeUnitLayout.addView(unitTemperatureString);

        unitLayout = new LinearLayout(context);
        LinearLayout.LayoutParams unitLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (((screenHeight / 3) / 3) - 3) * 2 / 5);
        unitLayout.setLayoutParams(unitLayoutParams);
        unitLayout.setOrientation(LinearLayout.HORIZONTAL);
        changeUnitLayout.addView(unitLayout);

        unitText = new TextView(context);
        LinearLayout.LayoutParams unitTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        unitTextParams.setMargins(25, 0, 0, 0);
        unitText.setLayoutParams(unitTextParams);
        // This check is case-sensitive, unlike the temperature texts: only exactly "C" shows the
        // Celsius label, and anything else shows Fahrenheit.
        if ("C".equals(preferences.getString(HomeScreen.temperatureUnitKey, HomeScreen.defaultTemperatureUnit))) {
            unitText.setText(context.getResources().getString(R.string.celsius));
        } else {
            unitText.setText(context.getResources().getString(R.string.fahrenheit));
        }
        unitText.setTextColor(Color.parseColor("#66FFFFFF"));
        unitText.setGravity(Gravity.CENTER_VERTICAL);
        LauncherUtils.applyTextStyle(context, screenWidth / 30, unitText, false);
        unitLayout.addView(unitText);

        // Plays the flip once when the screen opens, so the three values animate in.
        animateFlip(temperatureText, descriptionText, tempRangeText);
        LauncherUtils.setupWindow(activity);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed first.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel overlay. Only a press with the overlay hidden finishes
        // the activity.
        if (HomeScreen.weatherDialogLayout != null && HomeScreen.weatherDialogLayout.getVisibility() == View.VISIBLE)
            HomeScreen.weatherDialogLayout.setVisibility(View.GONE);
        else
            activity.finish();
    }

    /**
     * Stores this activity's overlay in HomeScreen's static field so the row listeners and panels
     * can use it. Tapping the overlay itself hides it, and it starts hidden.
     */
    private void setupDialogLayout() {
        HomeScreen.weatherDialogLayout = (RelativeLayout) findViewById(R.id.weatherActivityDialogLayout);

        HomeScreen.weatherDialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeScreen.weatherDialogLayout.setVisibility(View.GONE);
            }
        });
        HomeScreen.weatherDialogLayout.setVisibility(View.GONE);
    }

    /**
     * For each of the three views, scaleX shrinks from 1 to 0 in 100 ms, then that animator's end
     * listener starts a second 100 ms animator back to 1, giving a flip of about 200 ms. All three
     * first halves start together, so the views flip in parallel.
     */
    public static void animateFlip(View view1, View view2, View view3) {
        final ObjectAnimator oa1 = ObjectAnimator.ofFloat(view1, "scaleX", 1f, 0f);
        final ObjectAnimator oa2 = ObjectAnimator.ofFloat(view1, "scaleX", 0f, 1f);
        oa1.setInterpolator(new DecelerateInterpolator());
        oa1.setDuration(100);
        oa2.setDuration(100);
        oa2.setInterpolator(new AccelerateDecelerateInterpolator());
        oa1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                oa2.start();
            }
        });
        oa1.start();
        final ObjectAnimator descOa1 = ObjectAnimator.ofFloat(view2, "scaleX", 1f, 0f);
        final ObjectAnimator descOa2 = ObjectAnimator.ofFloat(view2, "scaleX", 0f, 1f);
        descOa1.setInterpolator(new DecelerateInterpolator());
        descOa1.setDuration(100);
        descOa2.setDuration(100);
        descOa2.setInterpolator(new AccelerateDecelerateInterpolator());
        descOa1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                descOa2.start();
            }
        });
        descOa1.start();
        final ObjectAnimator tempOa1 = ObjectAnimator.ofFloat(view3, "scaleX", 1f, 0f);
        final ObjectAnimator tempOa2 = ObjectAnimator.ofFloat(view3, "scaleX", 0f, 1f);
        tempOa1.setInterpolator(new DecelerateInterpolator());
        tempOa1.setDuration(100);
        tempOa2.setDuration(100);
        tempOa2.setInterpolator(new AccelerateDecelerateInterpolator());
        tempOa1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tempOa2.start();
            }
        });
        tempOa1.start();
    }

    // True when the stored weather is more than two hours old or its timestamp can't be read.
    public static boolean isWeatherOutdated(SharedPreferences preferences) {
        // Reads lastUpdateKey, which only a successful fetch writes. The refresh-only stamp set by
        // the refresh row does not reset staleness.
        String lastUpdate = preferences.getString(HomeScreen.lastUpdateKey, HomeScreen.defaultRefreshTime);
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
            Calendar calendar = Calendar.getInstance();
            // Calendar.HOUR with -2 moves back two hours, rolling across day boundaries as needed.
            calendar.add(Calendar.HOUR, -2);
            Date date = calendar.getTime();
            // Formatting and re-parsing drops milliseconds, so the threshold has the same
            // one-second precision as the stored value. Example: stored 10:00:00 AM and now
            // 12:30:15 PM the same day gives a threshold of 10:30:15 AM, which is later, so the
            // data is outdated. A value stored exactly two hours earlier compares equal and is not
            // outdated.
            String dateString = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH).format(date);
            Date date2 = dateFormat.parse(dateString);
            Date date1 = dateFormat.parse(lastUpdate);
            return date2.compareTo(date1) > 0;
        } catch (ParseException e) {
            e.printStackTrace();
            // A stored string that does not match the pattern counts as outdated, so the refresh
            // row fetches.
            return true;
        }
    }

    /**
     * Reads name, weather[0].main and main.temp from a current-weather response. Empty input,
     * which fetchWeather returns when offline or on failure, is ignored. All reads happen before
     * any write, so a JSONException leaves the preferences untouched.
     */
    private static void applyWeatherJson(SharedPreferences preferences, String input) {
        if (!input.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(input);
                String weatherLocation = jsonObject.get("name").toString();
                String description = ((JSONObject) jsonObject.getJSONArray("weather").get(0)).get("main").toString();
                // getInt truncates a fractional temperature, for example 21.7 becomes 21.
                int temperature = ((JSONObject) jsonObject.get("main")).getInt("temp");
                // The range is derived from the current temperature by LauncherUtils, not read
                // from the response.
                int minTemperature = LauncherUtils.getMinTemperature(temperature);
                int maxTemperature = LauncherUtils.getMaxTemperature(temperature);

                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
                Date date = calendar.getTime();
                String dateString = dateFormat.format(date.getTime());
                // Values are stored in Celsius, and the city is replaced by the name the response
                // returns. Each put is applied with its own editor.
                preferences.edit().putString(HomeScreen.weatherCityKey, weatherLocation).apply();
                preferences.edit().putString(HomeScreen.weatherDescriptionKey, description).apply();
                preferences.edit().putInt(HomeScreen.temperatureKey, temperature).apply();
                preferences.edit().putInt(HomeScreen.minTemperatureKey, minTemperature).apply();
                preferences.edit().putInt(HomeScreen.maxTemperatureKey, maxTemperature).apply();
                // The update and refresh stamps get the same time, and homeRefreshKey is set to
                // true.
                preferences.edit().putString(HomeScreen.lastUpdateKey, dateString).apply();
                preferences.edit().putString(HomeScreen.lastRefreshKey, dateString).apply();
                preferences.edit().putBoolean(HomeScreen.homeRefreshKey, true).apply();
                // Texts are rewritten only when all four views exist; otherwise only the
                // preferences change.
                if (lastRefreshText != null && temperatureText != null && descriptionText != null && tempRangeText != null) {
                    String unit = preferences.getString(HomeScreen.temperatureUnitKey, HomeScreen.defaultTemperatureUnit);
                    // Here only "F", ignoring case, converts. Any other unit shows the Celsius
                    // figures as stored.
                    if ("F".equalsIgnoreCase(unit)) {
                        temperature = LauncherUtils.celsiusToFahrenheit(temperature);
                        minTemperature = LauncherUtils.celsiusToFahrenheit(minTemperature);
                        maxTemperature = LauncherUtils.celsiusToFahrenheit(maxTemperature);
                    }
                    temperatureText.setText(temperature + "\u00b0" + unit);
                    descriptionText.setText(description);
                    tempRangeText.setText(minTemperature + " - " + maxTemperature + "\u00b0" + unit);
                    lastRefreshText.setText(preferences.getString(HomeScreen.lastRefreshKey, HomeScreen.defaultRefreshTime));
                    WeatherActivity.animateFlip(temperatureText, descriptionText, tempRangeText);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When a non-empty response parses, this shows its name, asks for confirmation, hides the
     * check button and bottom bar, and keeps the raw JSON. When the input is empty, it shows the
     * not-found message, the clear button and the bottom bar. Malformed non-empty input is only
     * logged.
     */
    private static void showCityLookupResult(Context context, String input) {
        if (!input.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(input);
                CitySearchPanel.cityResultText.setText(jsonObject.get("name").toString());
                CitySearchPanel.countryResultText.setText(context.getResources().getString(R.string.is_this_correct));
                CitySearchPanel.confirmLayout.setVisibility(View.VISIBLE);
                CitySearchPanel.checkCityButton.setVisibility(View.GONE);
                CitySearchPanel.bottomBar.setVisibility(View.GONE);
                lastCityJson = input;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            CitySearchPanel.cityResultText.setText(context.getResources().getString(R.string.unableToFindCity));
            CitySearchPanel.countryResultText.setText("");
            CitySearchPanel.checkCityButton.setVisibility(View.GONE);
            CitySearchPanel.clearButton.setVisibility(View.VISIBLE);
            CitySearchPanel.bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Raw AsyncTask: doInBackground runs fetchWeather on a background thread, and onPostExecute
     * passes the string to handleResult on the main thread, where touching views is allowed. The
     * two flags choose where the result goes.
     */
    public static class WeatherFetchTask extends AsyncTask {

        /**
         * The context is held by a static nested task, so it stays reachable for as long as the
         * task object is.
         */
        @SuppressLint("StaticFieldLeak")
        Context context;
        SharedPreferences preferences;
        boolean saveToPrefs, updateViews;

        WeatherFetchTask(Context context, SharedPreferences preferences, boolean saveToPrefs, boolean updateViews) {
            this.context = context;
            this.preferences = preferences;
            this.saveToPrefs = saveToPrefs;
            this.updateViews = updateViews;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The arguments are cast to String[]; callers pass a one-element array holding the
            // city.
            return fetchWeather((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((String) o);
        }

        /**
         * Returns the response body, or "" when offline or on any exception. That includes an
         * error status, for which getInputStream throws, so an unknown city reaches
         * showCityLookupResult as "".
         */
        protected String fetchWeather(String... cityLocation) {
            if (LauncherUtils.isNetworkAvailable(context)) {
                String result = "";
                URL url;
                HttpURLConnection urlConnection = null;
                try {
                    // The city is URL-encoded as UTF-8 so spaces and non-ASCII characters survive,
                    // and units=metric makes main.temp Celsius. Only the first argument is used.
                    String urlString = "http://api.openweathermap.org/data/2.5/weather?q="
                            + URLEncoder.encode(cityLocation[0], "UTF-8")
                            + "&units=metric&APPID=" + HomeScreen.weatherApiKey;
                    url = new URL(urlString);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.connect();
                    InputStream in = urlConnection.getInputStream();
                    BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    StringBuffer total = new StringBuffer();
                    String line;
                    while ((line = r.readLine()) != null) {
                        total.append(line).append("\n");
                    }
                    r.close();
                    // result is assigned only after the whole body is read, so a failure partway
                    // through still returns "".
                    result = total.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The connection is released on both success and failure.
                    if (urlConnection != null) urlConnection.disconnect();
                }
                return result;
            }
            return "";

        }

        /**
         * If both flags are true, the data is stored first and then the search panel is filled.
         */
        protected void handleResult(String input) {
            if (saveToPrefs)
                applyWeatherJson(preferences, input);
            if (updateViews)
                showCityLookupResult(context, input);
        }
    }

    /**
     * Parses and stores exactly as applyWeatherJson does, and additionally writes the returned
     * city name into locationText and cityText. The texts are updated only when all six views
     * exist.
     */
    public static void applyWeatherJsonWithCity(SharedPreferences preferences, String input) {
        if (!input.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(input);
                String weatherLocation = jsonObject.get("name").toString();
                String description = ((JSONObject) jsonObject.getJSONArray("weather").get(0)).get("main").toString();
                int temperature = ((JSONObject) jsonObject.get("main")).getInt("temp");
                int minTemperature = LauncherUtils.getMinTemperature(temperature);
                int maxTemperature = LauncherUtils.getMaxTemperature(temperature);

                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
                Date date = calendar.getTime();
                String dateString = dateFormat.format(date.getTime());
                preferences.edit().putString(HomeScreen.weatherCityKey, weatherLocation).apply();
                preferences.edit().putString(HomeScreen.weatherDescriptionKey, description).apply();
                preferences.edit().putInt(HomeScreen.temperatureKey, temperature).apply();
                preferences.edit().putInt(HomeScreen.minTemperatureKey, minTemperature).apply();
                preferences.edit().putInt(HomeScreen.maxTemperatureKey, maxTemperature).apply();
                preferences.edit().putString(HomeScreen.lastUpdateKey, dateString).apply();
                preferences.edit().putString(HomeScreen.lastRefreshKey, dateString).apply();
                preferences.edit().putBoolean(HomeScreen.homeRefreshKey, true).apply();
                if (lastRefreshText != null && temperatureText != null && descriptionText != null && tempRangeText != null && locationText != null && cityText != null) {
                    String unit = preferences.getString(HomeScreen.temperatureUnitKey, HomeScreen.defaultTemperatureUnit);
                    if ("F".equalsIgnoreCase(unit)) {
                        temperature = LauncherUtils.celsiusToFahrenheit(temperature);
                        minTemperature = LauncherUtils.celsiusToFahrenheit(minTemperature);
                        maxTemperature = LauncherUtils.celsiusToFahrenheit(maxTemperature);
                    }
                    temperatureText.setText(temperature + "\u00b0" + unit);
                    locationText.setText(weatherLocation);
                    cityText.setText(weatherLocation);
                    descriptionText.setText(description);
                    tempRangeText.setText(minTemperature + " - " + maxTemperature + "\u00b0" + unit);
                    lastRefreshText.setText(preferences.getString(HomeScreen.lastRefreshKey, HomeScreen.defaultRefreshTime));
                    WeatherActivity.animateFlip(temperatureText, descriptionText, tempRangeText);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-renders the temperature and range from the cached Celsius values in the current unit,
     * without any network access. The description text is not changed but flips along with the
     * others.
     */
    public static void refreshTemperatureText(SharedPreferences preferences) {
        String unit = preferences.getString(HomeScreen.temperatureUnitKey, HomeScreen.defaultTemperatureUnit);
        int temperature = preferences.getInt(HomeScreen.temperatureKey, HomeScreen.defaultTemperature);
        int minTemperature = preferences.getInt(HomeScreen.minTemperatureKey, HomeScreen.defaultMinTemperature);
        int maxTemperature = preferences.getInt(HomeScreen.maxTemperatureKey, HomeScreen.defaultMaxTemperature);

        if (temperatureText != null && tempRangeText != null) {
            // Follows the same rule as onCreate: "C", ignoring case, shows the stored values, and
            // any other unit converts them to Fahrenheit.
            if ("C".equalsIgnoreCase(unit)) {
                temperatureText.setText(temperature + "\u00b0" + unit);
                tempRangeText.setText(minTemperature + " - " + maxTemperature + "\u00b0" + unit);
            } else {
                temperatureText.setText(LauncherUtils.celsiusToFahrenheit(temperature) + "\u00b0" + unit);
                tempRangeText.setText(LauncherUtils.celsiusToFahrenheit(minTemperature) + " - " + LauncherUtils.celsiusToFahrenheit(maxTemperature) + "\u00b0" + unit);
            }
            WeatherActivity.animateFlip(temperatureText, descriptionText, tempRangeText);
        }
    }
}
