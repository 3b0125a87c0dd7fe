/*
 * Builds the theme colour picker as a framed column: a title, then the fixed swatches in rows of
 * four, with the current colour ringed in white. Tapping a swatch saves its colour, hides both
 * launcher dialog layers and recreates the given activity, so every view is rebuilt in the new
 * colour. All sizes derive from the screen width.
 */
package com.alvaria.hitechlauncher3.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.hitechlauncher3.HomeScreen;
import com.alvaria.hitechlauncher3.LauncherUtils;
import com.alvaria.hitechlauncher3.R;
import com.alvaria.hitechlauncher3.customviews.DecorFrameView;

/**
 * The theme colour choices. A pick stores THEME_COLOR and recreates the activity passed in, which
 * then draws in the new colour.
 */
public class ColorsPanel {
    /**
     * Six-digit hex colours with no '#', the same form THEME_COLOR is stored in and compared
     * against.
     */
    static final String[] COLORS = {"00FF00", "00FFFF", "0088FF", "AA66FF", "FF00FF", "FF3333", "FF8800", "FFFF00"};

    /**
     * colorHex is the current colour (six hex digits, no '#'); mode names the dialog asking.
     */
    public static RelativeLayout buildColorsPanel(final Context context, final SharedPreferences prefs, final Activity activity, int screenWidth, String colorHex, String mode) {
        int margin = screenWidth / 40;
        int panelWidth = screenWidth - margin * 6;
        // On a 1080 px screen the margin is 27, the panel 918 and each swatch 153. Four swatches
        // with their side margins take 4 × 207 = 828 px, which fits in the 864 px left after the
        // column's padding.
        int swatchSize = panelWidth / 6;
        DecorFrameView frame = new DecorFrameView(context, colorHex);
        frame.setLayoutParams(new RelativeLayout.LayoutParams(panelWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // A "99" alpha in front of the theme colour gives the panel a translucent tint.
        frame.setBackgroundColor(Color.parseColor("#99" + colorHex));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setPadding(margin, margin * 2, margin, margin * 3);
        column.setLayoutParams(new RelativeLayout.LayoutParams(panelWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
        frame.addView(column);
        TextView title = new TextView(context);
        title.setText(context.getResources().getString(R.string.themeColor));
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        LauncherUtils.applyTextStyle(context, panelWidth / 14, title, false);
        column.addView(title);
        LinearLayout row = null;
        for (int i = 0; i < COLORS.length; i++) {
            // A new row starts at every fourth swatch, so eight colours make two rows; row is
            // always set at i = 0 before it is first used.
            if (i % 4 == 0) {
                row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER);
                row.setPadding(0, margin, 0, 0);
                column.addView(row);
            }
            final String color = COLORS[i];
            View swatch = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(swatchSize, swatchSize);
            params.setMargins(margin, 0, margin, 0);
            swatch.setLayoutParams(params);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor("#" + color));
            // The current colour gets a white ring.
            shape.setStroke(color.equalsIgnoreCase(colorHex) ? margin / 2 : 0, Color.WHITE);
            swatch.setBackground(shape);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // apply updates the in-memory preferences at once, so anything that reads
                    // THEME_COLOR after the recreate sees the new colour.
                    prefs.edit().putString("THEME_COLOR", color).apply();
                    // The settings layer sits over the launcher layer; both are hidden so neither
                    // stays open after the recreate.
                    HomeScreen.settingsDialogLayout.setVisibility(View.GONE);
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                    activity.recreate();
                }
            });
            row.addView(swatch);
        }
        return frame;
    }
}
