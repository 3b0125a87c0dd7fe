/*
 * Builds the temperature-unit panel: a title and a RadioGroup with Celsius and Fahrenheit buttons
 * inside a DecorFrameView that is panelWidth wide and four fifths of that tall. Each button starts
 * checked from the unit stored under HomeScreen.temperatureUnitKey. Its listener is attached only
 * after that initial setChecked, so setup writes nothing. On a change it stores "C" or "F" with a
 * home-refresh flag, updates WeatherActivity's unit label and temperature text, and closes
 * HomeScreen.weatherDialogLayout. A ColorStateList then retints both buttons.
 */
package com.alvaria.hitechlauncher3.weatheractivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.hitechlauncher3.R;
import com.alvaria.hitechlauncher3.HomeScreen;
import com.alvaria.hitechlauncher3.LauncherUtils;
import com.alvaria.hitechlauncher3.customviews.DecorFrameView;

class UnitSelectionPanel {

    /**
     * The unit last written by either listener; it is static, so every panel this class builds
     * shares it.
     */
    private static String unitSetting;

    @SuppressLint("RestrictedApi")
    static RelativeLayout createUnitPanel(Context context, int size, String customColor) {
        int sizeUnit = size / 40;
        int panelWidth = size - 6 * sizeUnit;
        // With size 800: sizeUnit 20, panelWidth 680, panelHeight 544, and the radio group starts
        // at y 272 - 40 = 232.
        int panelHeight = (panelWidth * 4) / 5;

        RelativeLayout unitPanel = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(panelWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        unitPanel.setLayoutParams(layoutParams);

        DecorFrameView frame = new DecorFrameView(context, customColor);
        frame.setLayoutParams(new RelativeLayout.LayoutParams(panelWidth, panelHeight));
        frame.setBackgroundColor(Color.TRANSPARENT);
        unitPanel.addView(frame);

        TextView titleText = new TextView(context);
        titleText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, panelWidth / 6));
        titleText.setText(context.getResources().getString(R.string.changeUnit));
        titleText.setY(sizeUnit);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.WHITE);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setMaxLines(1);

        int largeFontSize = panelWidth / 14;
        LauncherUtils.applyTextStyle(context, largeFontSize, titleText, false);
        frame.addView(titleText);

        RadioGroup unitRadioGroup = new RadioGroup(context);
        unitRadioGroup.setLayoutParams(new RadioGroup.LayoutParams(panelWidth - 6 * sizeUnit, RadioGroup.LayoutParams.WRAP_CONTENT));
        unitRadioGroup.setX((9 * sizeUnit) / 2);
        unitRadioGroup.setY(panelHeight / 2 - 2 * sizeUnit);
        frame.addView(unitRadioGroup);

        AppCompatRadioButton celsiusButton = new AppCompatRadioButton(context);
        celsiusButton.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            celsiusButton.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
        }
        // The stored unit, with HomeScreen.defaultTemperatureUnit as fallback, is compared
        // case-insensitively, so exactly one button starts checked for "C" or "F" and neither does
        // for any other value.
        if ("C".equalsIgnoreCase(WeatherActivity.preferences.getString(HomeScreen.temperatureUnitKey,
                HomeScreen.defaultTemperatureUnit))) {
            celsiusButton.setChecked(true);
        } else {
            celsiusButton.setChecked(false);
        }

        celsiusButton.setText(context.getResources().getString(R.string.celsius));
        celsiusButton.setTextColor(Color.WHITE);

        LauncherUtils.applyTextStyle(context, largeFontSize, celsiusButton, false);
        unitRadioGroup.addView(celsiusButton);

        // In a RadioGroup, one tap unchecks one button and checks the other, so both listeners can
        // run; each derives the same unit, as Celsius checked or Fahrenheit unchecked both give
        // "C".
        celsiusButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without a network the unit is neither stored nor applied, yet the dialog still
                // closes, and the radio button keeps its new checked state.
                if (LauncherUtils.isNetworkAvailable(context)) {
                    if (buttonView.isChecked()) {
                        unitSetting = "C";
                    } else {
                        unitSetting = "F";
                    }
                    WeatherActivity.unitText.setText(context.getResources().getString("C".equals(unitSetting) ? R.string.celsius : R.string.fahrenheit));
                    // The unit and homeRefreshKey are stored before refreshTemperatureText is
                    // called, and that call is given the same preferences.
                    WeatherActivity.preferences.edit().putString(HomeScreen.temperatureUnitKey, unitSetting).apply();
                    WeatherActivity.preferences.edit().putBoolean(HomeScreen.homeRefreshKey, true).apply();
                    WeatherActivity.refreshTemperatureText(WeatherActivity.preferences);
                    HomeScreen.weatherDialogLayout.setVisibility(View.GONE);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.connectToInternet), Toast.LENGTH_SHORT).show();
                    HomeScreen.weatherDialogLayout.setVisibility(View.GONE);
                }
            }
        });

        AppCompatRadioButton fahrenheitButton = new AppCompatRadioButton(context);
        RadioGroup.LayoutParams fahrenheitParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // The 50-pixel top margin is a fixed pixel count, not scaled by sizeUnit.
        fahrenheitParams.setMargins(0, 50, 0, 0);
        fahrenheitButton.setLayoutParams(fahrenheitParams);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fahrenheitButton.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
        }
        if ("F".equalsIgnoreCase(WeatherActivity.preferences.getString(HomeScreen.temperatureUnitKey,
                HomeScreen.defaultTemperatureUnit))) {
            fahrenheitButton.setChecked(true);
        } else {
            fahrenheitButton.setChecked(false);
        }

        fahrenheitButton.setText(context.getResources().getString(R.string.fahrenheit));
        fahrenheitButton.setTextColor(Color.WHITE);
        LauncherUtils.applyTextStyle(context, largeFontSize, fahrenheitButton, false);
        unitRadioGroup.addView(fahrenheitButton);
        fahrenheitButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (LauncherUtils.isNetworkAvailable(context)) {
                    if (buttonView.isChecked()) {
                        unitSetting = "F";
                    } else {
                        unitSetting = "C";
                    }
                    WeatherActivity.unitText.setText(context.getResources().getString("C".equals(unitSetting) ? R.string.celsius : R.string.fahrenheit));
                    WeatherActivity.preferences.edit().putString(HomeScreen.temperatureUnitKey, unitSetting).apply();
                    WeatherActivity.preferences.edit().putBoolean(HomeScreen.homeRefreshKey, true).apply();
                    WeatherActivity.refreshTemperatureText(WeatherActivity.preferences);
                    HomeScreen.weatherDialogLayout.setVisibility(View.GONE);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.connectToInternet), Toast.LENGTH_SHORT).show();
                    HomeScreen.weatherDialogLayout.setVisibility(View.GONE);
                }
            }
        });

        // Disabled buttons are tinted with the theme color and enabled ones white; on Lollipop and
        // newer this replaces the plain white tint set earlier.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{android.R.attr.state_enabled} // enabled
        };
        int[] values = new int[]{
                Color.parseColor("#" + customColor),
                Color.WHITE
        };
        ColorStateList colorStateList = new ColorStateList(states, values);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fahrenheitButton.setButtonTintList(colorStateList);
            celsiusButton.setButtonTintList(colorStateList);
        } else {
            // Below Lollipop the AppCompat support tint is used, and that restricted method is why
            // RestrictedApi is suppressed on createUnitPanel.
            fahrenheitButton.setSupportButtonTintList(colorStateList);
            celsiusButton.setSupportButtonTintList(colorStateList);
        }
        return unitPanel;
    }
}
