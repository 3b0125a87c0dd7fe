/*
 * Builds the weather city-change panel in code: a title, a text field, two result lines, a
 * check/clear bar and a yes/no row, all placed by absolute x/y inside a DecorFrameView. The
 * interactive views sit in public static fields so the listeners, and other classes, can reach
 * them, and each createCityPanel call replaces them. Check hides the bar and starts
 * WeatherActivity.WeatherFetchTask with the query. Yes applies WeatherActivity.lastCityJson and
 * closes the weather dialog, while no, clear or editing the text return the panel to its search
 * state.
 */
package com.alvaria.hitechlauncher3.weatheractivity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.hitechlauncher3.R;
import com.alvaria.hitechlauncher3.HomeScreen;
import com.alvaria.hitechlauncher3.LauncherUtils;
import com.alvaria.hitechlauncher3.customviews.CornerFrameView;
import com.alvaria.hitechlauncher3.customviews.DecorFrameView;

public class CitySearchPanel {
    /**
     * Static view references shared by the listeners below; they point at the views from the most
     * recent createCityPanel call.
     */
    public static EditText searchInput;
    public static TextView cityResultText, countryResultText;
    public static LinearLayout confirmLayout;
    public static RelativeLayout bottomBar;
    public static TextView clearButton, checkCityButton;
    /**
     * Holds the field's text as it was when check was tapped.
     */
    public static String cityQuery;

    /**
     * size is the pixel size the panel is laid out for, and every measure comes from it: size 800
     * gives sizeUnit 20, panelWidth 680, halfWidth 340 and cellHeight (85 + 340) / 7 = 60 after
     * integer division.
     */
    public static RelativeLayout createCityPanel(Context context, int size, String customColor) {
        int sizeUnit = size / 40;

        int panelWidth = size - 6 * sizeUnit;
        int halfWidth = panelWidth / 2;
        // One row height, used for the result lines and both button rows, which are stacked
        // downward from halfWidth in cellHeight steps.
        int cellHeight = (panelWidth / 8 + halfWidth) / 7;

        RelativeLayout cityPanel = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(panelWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cityPanel.setLayoutParams(layoutParams);

        DecorFrameView frame = new DecorFrameView(context, customColor);
        // The frame is square, panelWidth by panelWidth, and every content view below is added to
        // the frame, not to cityPanel.
        frame.setLayoutParams(new RelativeLayout.LayoutParams(panelWidth, panelWidth));
        frame.setBackgroundColor(Color.TRANSPARENT);
        cityPanel.addView(frame);

        RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(panelWidth - 4 * sizeUnit, (sizeUnit + panelWidth / 5)));
        titleLayout.setX(2 * sizeUnit);
        titleLayout.setY(2 * sizeUnit);
        titleLayout.setGravity(Gravity.CENTER);
        frame.addView(titleLayout);

        final GradientDrawable bgCity = new GradientDrawable();
        bgCity.setShape(GradientDrawable.RECTANGLE);
        bgCity.setColor(Color.parseColor("#" + customColor));
        bgCity.setStroke(0, Color.parseColor("#888888"));
        bgCity.setCornerRadius(25f);

        TextView titleText = new TextView(context);
        titleText.setText(context.getResources().getString(R.string.changeCity));
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.WHITE);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setMaxLines(1);
        LauncherUtils.applyTextStyle(context, panelWidth / 12, titleText, false);
        titleLayout.addView(titleText);

        RelativeLayout searchBox = new RelativeLayout(context);
        RelativeLayout.LayoutParams searchBoxParams = new RelativeLayout.LayoutParams(panelWidth - panelWidth / 4, (cellHeight * 3) / 2);
        searchBoxParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        searchBox.setLayoutParams(searchBoxParams);
        // With panelWidth 680 the box sits at y = 226 - 22 = 204, below the title band, which
        // starts at y 40 and is 20 + 136 = 156 tall.
        searchBox.setY(panelWidth / 3 - (panelWidth / 30));
        frame.addView(searchBox);

        searchBox.setBackgroundColor(Color.TRANSPARENT);
        final GradientDrawable bgSearch = new GradientDrawable();
        bgSearch.setShape(GradientDrawable.RECTANGLE);
        bgSearch.setColor(Color.TRANSPARENT);
        bgSearch.setStroke(sizeUnit / 4, Color.WHITE);
        bgSearch.setCornerRadius(25f);
        searchBox.setBackgroundDrawable(bgSearch);

        searchInput = new EditText(context);
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(panelWidth - panelWidth / 4 - 2 * sizeUnit, RelativeLayout.LayoutParams.MATCH_PARENT);
        inputParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        searchInput.setLayoutParams(inputParams);
        searchInput.setBackgroundColor(Color.TRANSPARENT);
        searchInput.setHint(context.getResources().getString(R.string.search));
        searchInput.setHintTextColor(Color.GRAY);
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        searchInput.setEllipsize(TextUtils.TruncateAt.END);
        // The field takes at most 50 characters and one line, with centered white text on a
        // transparent background inside the stroked box.
        searchInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        searchInput.setMaxLines(1);
        searchInput.setTextColor(Color.WHITE);
        searchInput.setGravity(Gravity.CENTER);
        searchBox.addView(searchInput);
        LauncherUtils.applyTextStyle(context, panelWidth / 20, searchInput, false);

        RelativeLayout cityResultContainer = new RelativeLayout(context);
        cityResultContainer.setLayoutParams(new RelativeLayout.LayoutParams(panelWidth, cellHeight));
        cityResultContainer.setGravity(Gravity.CENTER);
        // The city line sits at halfWidth - 2 * sizeUnit, 300 in the example, and the country line
        // one cellHeight lower, at 360.
        cityResultContainer.setY((halfWidth - 2 * sizeUnit));
        frame.addView(cityResultContainer);

        cityResultText = new TextView(context);
        RelativeLayout.LayoutParams cityResultTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        cityResultTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cityResultText.setLayoutParams(cityResultTextParams);
        // Both result texts start empty; no and any edit made after a check clear them again.
        cityResultText.setText("");
        cityResultText.setTextColor(Color.RED);
        cityResultText.setGravity(Gravity.CENTER);
        cityResultContainer.addView(cityResultText);
        LauncherUtils.applyTextStyle(context, panelWidth / 24, cityResultText, false);

        RelativeLayout countryResultContainer = new RelativeLayout(context);
        countryResultContainer.setLayoutParams(new RelativeLayout.LayoutParams(panelWidth, cellHeight));
        countryResultContainer.setGravity(Gravity.CENTER);
        countryResultContainer.setY((halfWidth - 2 * sizeUnit + cellHeight));
        frame.addView(countryResultContainer);

        countryResultText = new TextView(context);
        RelativeLayout.LayoutParams countryTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        countryTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        countryResultText.setLayoutParams(countryTextParams);
        countryResultText.setTextColor(Color.RED);
        countryResultText.setGravity(Gravity.CENTER);
        countryResultContainer.addView(countryResultText);
        LauncherUtils.applyTextStyle(context, panelWidth / 24, countryResultText, false);

        bottomBar = new RelativeLayout(context);
        RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, cellHeight);
        bottomBar.setLayoutParams(bottomBarParams);
        bottomBar.setGravity(Gravity.CENTER);
        // The check bar sits two rows below halfWidth, at y 460 in the example.
        bottomBar.setY(halfWidth + 2 * cellHeight);
        bottomBar.setBackgroundColor(Color.TRANSPARENT);
        frame.addView(bottomBar);

        CornerFrameView checkCityFrame = new CornerFrameView(context, customColor);
        LinearLayout.LayoutParams checkCityFrameParams = new LinearLayout.LayoutParams(panelWidth / 3, LinearLayout.LayoutParams.MATCH_PARENT);
        checkCityFrame.setLayoutParams(checkCityFrameParams);
        checkCityFrame.setX(0);
        checkCityFrame.setGravity(Gravity.CENTER);
        checkCityFrame.setBackgroundColor(Color.TRANSPARENT);
        bottomBar.addView(checkCityFrame);

        clearButton = new TextView(context);
        RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(panelWidth / 3, RelativeLayout.LayoutParams.MATCH_PARENT);
        clearButton.setLayoutParams(clearParams);
        clearButton.setText(context.getResources().getString(R.string.clear));
        clearButton.setTextColor(Color.WHITE);
        clearButton.setGravity(Gravity.CENTER);
        clearButton.setMaxLines(1);
        clearButton.setEllipsize(TextUtils.TruncateAt.END);
        checkCityFrame.addView(clearButton);
        // Clear starts hidden and shares checkCityFrame with the check button.
        clearButton.setVisibility(View.GONE);
        LauncherUtils.applyTextStyle(context, panelWidth / 20, clearButton, false);

        checkCityButton = new TextView(context);
        RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(panelWidth / 4, RelativeLayout.LayoutParams.MATCH_PARENT);
        checkCityButton.setLayoutParams(checkParams);
        checkCityButton.setText(context.getResources().getString(R.string.checkCity));
        checkCityButton.setTextColor(Color.WHITE);
        checkCityButton.setGravity(Gravity.CENTER);
        checkCityButton.setMaxLines(1);
        checkCityButton.setEllipsize(TextUtils.TruncateAt.END);
        checkCityButton.setBackgroundColor(Color.TRANSPARENT);
        checkCityFrame.addView(checkCityButton);
        LauncherUtils.applyTextStyle(context, panelWidth / 20, checkCityButton, false);

        confirmLayout = new LinearLayout(context);
        LinearLayout.LayoutParams confirmLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cellHeight);
        confirmLayout.setLayoutParams(confirmLayoutParams);
        confirmLayout.setOrientation(LinearLayout.HORIZONTAL);
        confirmLayout.setBackgroundColor(Color.TRANSPARENT);
        confirmLayout.setGravity(Gravity.CENTER);
        // The confirmation row starts GONE at halfWidth + cellHeight * 7 / 4, that is 340 + 420 /
        // 4 = 445, overlapping the check bar's slot at 460; no hides this row and shows the bar
        // again.
        confirmLayout.setY((halfWidth + cellHeight * 7 / 4));
        confirmLayout.setVisibility(View.GONE);
        frame.addView(confirmLayout);

        CornerFrameView yesFrame = new CornerFrameView(context, customColor);
        LinearLayout.LayoutParams yesFrameParams = new LinearLayout.LayoutParams(panelWidth / 3, RelativeLayout.LayoutParams.MATCH_PARENT);
        yesFrame.setLayoutParams(yesFrameParams);
        yesFrame.setBackgroundColor(Color.TRANSPARENT);
        yesFrame.setGravity(Gravity.CENTER);
        confirmLayout.addView(yesFrame);

        TextView yesText = new TextView(context);
        // yesFrameParams is shared by yesText, noFrame and noText, so all of them take its width
        // of panelWidth / 3.
        yesText.setLayoutParams(yesFrameParams);
        yesText.setText(context.getResources().getString(R.string.yes));
        yesText.setMaxLines(1);
        yesText.setEllipsize(TextUtils.TruncateAt.END);
        yesText.setTextColor(Color.WHITE);
        yesText.setGravity(Gravity.CENTER);
        LauncherUtils.applyTextStyle(context, panelWidth / 18, yesText, false);
        yesFrame.addView(yesText);
        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits the city by applying WeatherActivity.lastCityJson with
                // WeatherActivity.preferences, then closes the whole weather dialog.
                WeatherActivity.applyWeatherJsonWithCity(WeatherActivity.preferences, WeatherActivity.lastCityJson);
                HomeScreen.weatherDialogLayout.setVisibility(View.GONE);
            }
        });

        RelativeLayout space = new RelativeLayout(context);
        // The gap between yes and no is a tenth of size rather than of panelWidth: 80 pixels in
        // the example.
        RelativeLayout.LayoutParams spaceParams = new RelativeLayout.LayoutParams(size / 10, RelativeLayout.LayoutParams.MATCH_PARENT);
        space.setLayoutParams(spaceParams);
        space.setBackgroundColor(Color.TRANSPARENT);
        space.setGravity(Gravity.CENTER);
        confirmLayout.addView(space);

        CornerFrameView noFrame = new CornerFrameView(context, customColor);
        noFrame.setLayoutParams(yesFrameParams);
        noFrame.setBackgroundColor(Color.TRANSPARENT);
        noFrame.setGravity(Gravity.CENTER);
        confirmLayout.addView(noFrame);

        TextView noText = new TextView(context);
        noText.setLayoutParams(yesFrameParams);
        noText.setText(context.getResources().getString(R.string.no));
        noText.setMaxLines(1);
        noText.setEllipsize(TextUtils.TruncateAt.END);
        noText.setTextColor(Color.WHITE);
        noText.setGravity(Gravity.CENTER);
        LauncherUtils.applyTextStyle(context, panelWidth / 18, noText, false);
        noFrame.addView(noText);
        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher, which already resets the panel when
                // check is hidden; the lines after it set the same state, so the result is the
                // same either way.
                searchInput.setText("");
                confirmLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                checkCityButton.setVisibility(View.VISIBLE);
                countryResultText.setText("");
                cityResultText.setText("");
            }
        });

        checkCityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact empty string is rejected; a query made of spaces is sent as it
                // is.
                cityQuery = searchInput.getText().toString();
                if (!cityQuery.equals("")) {
                    checkCityButton.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    // Check and its bar are hidden before the fetch starts, so the watcher below
                    // treats the next edit as a change to a checked query and resets the panel.
                    new WeatherActivity.WeatherFetchTask(context, WeatherActivity.preferences, false, true).execute(new String[]{cityQuery});
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.enterCityName), Toast.LENGTH_SHORT).show();
                }

            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the field and shows check and its bar again; clearing the result texts is
                // left to the watcher.
                searchInput.setText("");
                clearButton.setVisibility(View.GONE);
                checkCityButton.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
            }
        });

        // Editing the query resets a previous check result
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check button's visibility serves as the "a check was started" flag: while it
                // is visible, typing changes nothing else.
                if (checkCityButton.getVisibility() != View.VISIBLE) {
                    confirmLayout.setVisibility(View.GONE);
                    checkCityButton.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.GONE);
                    countryResultText.setText("");
                    cityResultText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {  }
        });
        return cityPanel;
    }
}
