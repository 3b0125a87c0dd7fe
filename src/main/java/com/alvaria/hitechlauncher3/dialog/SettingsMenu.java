/*
 * Builds the settings panel entirely in code and returns its root view, which the caller attaches.
 * A DecorFrameView that receives the theme color wraps a vertical column holding a title, a
 * divider and a scroll view. The scroll view's inner column stacks clickable rows, separated by
 * one-pixel dividers. Margins come from the screenWidth argument, while text sizes and row heights
 * come from Launcher.screenWidth. Clicks open other activities or intents, put the colors panel
 * into HomeScreen.settingsDialogLayout, or toggle the spin animation flag in Launcher.preferences
 * and apply it to HomeFragment.rotatingIcon. Each build replaces the static wallpaperLabel with
 * its own label.
 */
package com.alvaria.hitechlauncher3.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.hitechlauncher3.HomeScreen;
import com.alvaria.hitechlauncher3.Launcher;
import com.alvaria.hitechlauncher3.LauncherUtils;
import com.alvaria.hitechlauncher3.R;
import com.alvaria.hitechlauncher3.customviews.DecorFrameView;
import com.alvaria.hitechlauncher3.home.HomeFragment;
import com.alvaria.hitechlauncher3.otheractivity.BackGroundWallpaper;
import com.alvaria.hitechlauncher3.otheractivity.LanguageActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SettingsMenu {
    /**
     * Package-visible static reference to the wallpaper label made by the latest
     * buildSettingsPanel call; each call overwrites it, so only the newest panel's label is
     * reachable through it.
     */
    static TextView wallpaperLabel;
    /**
     * colorcode must be hex digits without a leading '#', because it is prefixed with '#' and
     * handed to Color.parseColor, which throws IllegalArgumentException on bad input.
     * Launcher.preferences and Launcher.screenWidth are read during the build, so they must be set
     * before this is called.
     */
    public static RelativeLayout buildSettingsPanel(final Context context, final int screenWidth, int screenHeight, final String colorcode) {
        // Text sizes use Launcher.screenWidth rather than the parameter: at 1080 the header size
        // is 1080 / 14 = 77 and the row text size is 1080 / 20 = 54, both by integer division.
        int headerHeight = Launcher.screenWidth / 14;
        int textSize = Launcher.screenWidth / 20;
        int sideMargin = screenWidth / 40;
        // With screenWidth 1080, sideMargin is 27, horizontalMargin is 162 and containerWidth is
        // 918, so the column is inset by three side margins on each side.
        int horizontalMargin = sideMargin * 6;
        int containerWidth = screenWidth - horizontalMargin;
        final DecorFrameView rl1 = new DecorFrameView(context, colorcode);
        rl1.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rl1.setGravity(Gravity.CENTER);
        rl1.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout ll1 = new LinearLayout(context);
        // The fixed column height is screenWidth plus a sixth of it plus 7. At 1080 that is 1080 +
        // 180 + 7 = 1267, which the title (180 tall), the divider and the scroll view share.
        ll1.setLayoutParams(new LinearLayout.LayoutParams(containerWidth,
                Launcher.screenWidth+Launcher.screenWidth/6+7));
        ll1.setBackgroundColor(Color.TRANSPARENT);
        ll1.setGravity(Gravity.CENTER_HORIZONTAL);
        ll1.setOrientation(LinearLayout.VERTICAL);
        rl1.addView(ll1);
        TextView labelTop = new TextView(context);
        // The title takes half the screen width and one sixth of it in height; a single ellipsized
        // line keeps long translations from wrapping.
        labelTop.setLayoutParams(new LinearLayout.LayoutParams((Launcher.screenWidth / 2),
                Launcher.screenWidth / 6));
        labelTop.setGravity(Gravity.CENTER);
        labelTop.setText(context.getResources().getString(R.string.settings));
        labelTop.setTextColor(Color.WHITE);
        labelTop.setEllipsize(TextUtils.TruncateAt.END);
        labelTop.setMaxLines(1);
        LauncherUtils.applyTextStyle(context, headerHeight, labelTop, false);
        ll1.addView(labelTop);
        LinearLayout lineTop = new LinearLayout(context);
        lineTop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                1));
        lineTop.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        lineTop.setGravity(Gravity.CENTER);
        ll1.addView(lineTop);
        ScrollView sv = new ScrollView(context);
        // The scroll view is four side margins narrower than the column (918 - 108 = 810 at 1080),
        // and its left and right margins take up half of that difference.
        int scrollWidth = containerWidth - sideMargin * 4;
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(scrollWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom margin of four side margins (108 at 1080) leaves a gap between the last row
        // and the frame's lower edge.
        params2.setMargins(sideMargin,
                0, sideMargin, sideMargin*4);
        sv.setLayoutParams(params2);
        sv.setVerticalScrollBarEnabled(true);
        ll1.addView(sv);
        // setScrollBarSize needs API 16, so older versions keep the default bar width; at 1080 the
        // new width is 27 / 3 = 9 pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            sv.setScrollBarSize(sideMargin / 3);
        }
        // Replace the scroll bar thumb drawable through the hidden scroll cache
        try {
            // The thumb drawable lives in View's private scroll cache object, so it is reached
            // through its declared fields and a method found by name on the runtime class of each
            // object.
            Field mScrollCacheField = View.class.getDeclaredField("mScrollCache");
            mScrollCacheField.setAccessible(true);
            // If the cache object is still null, the getClass call on the next line throws
            // NullPointerException, and the catch below handles it like a failed lookup.
            Object mScrollCache = mScrollCacheField.get(sv);
            Field scrollBarField = mScrollCache.getClass().getDeclaredField("scrollBar");
            scrollBarField.setAccessible(true);
            Object scrollBar = scrollBarField.get(mScrollCache);
            Method method = scrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
            method.setAccessible(true);
            method.invoke(scrollBar, context.getResources().getDrawable(R.drawable.scroll_bar));
        } catch (Exception e) {
            // Any lookup, access or invocation failure is only printed, and the scroll view keeps
            // its default thumb; building the panel continues either way.
            e.printStackTrace();
        }
        LinearLayout ll2 = new LinearLayout(context);
        // The row column is three side margins narrower than the outer column (918 - 81 = 837 at
        // 1080) and grows in height with its rows, which is what lets the scroll view scroll.
        ll2.setLayoutParams(new LinearLayout.LayoutParams(containerWidth - (sideMargin * 3),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ll2.setGravity(Gravity.CENTER_HORIZONTAL);
        ll2.setOrientation(LinearLayout.VERTICAL);
        sv.addView(ll2);
        // Every row is one seventh of the screen width tall, 154 pixels at 1080.
        int itemHeight = Launcher.screenWidth / 7;
        LinearLayout themeColorLayout = new LinearLayout(context);
        // Rows with click listeners get MATCH_PARENT width plus side margins, so the whole strip
        // responds to taps and not only its text.
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight);
        params4.setMargins(sideMargin, 0,
                sideMargin, 0);
        themeColorLayout.setLayoutParams(params4);
        themeColorLayout.setGravity(Gravity.CENTER_VERTICAL);
        themeColorLayout.setOrientation(LinearLayout.HORIZONTAL);
        ll2.addView(themeColorLayout);
        themeColorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Child 0 of settingsDialogLayout must exist and be a RelativeLayout, or this cast or
                // the calls after it throw. Its content is replaced with the colors panel before
                // the container is made visible, so the new panel is in place when it appears.
                RelativeLayout container = (RelativeLayout) HomeScreen.settingsDialogLayout.getChildAt(0);
                container.removeAllViews();
                container.addView(ColorsPanel.buildColorsPanel(context, Launcher.preferences, Launcher.activity, Launcher.screenWidth, colorcode, "ColorsDialog"));
                HomeScreen.settingsDialogLayout.setVisibility(View.VISIBLE);
            }
        });
        TextView themeColorText = new TextView(context);
        // The label is narrowed by one row height so the color swatch fits on the same line: at
        // 1080 the label gets 810 - 154 = 656 pixels and the swatch 108.
        themeColorText.setLayoutParams(new LinearLayout.LayoutParams(scrollWidth-Launcher.screenWidth/7,
                ViewGroup.LayoutParams.MATCH_PARENT));
        themeColorText.setText(context.getResources().getString(R.string.themeColor));
        themeColorText.setTextColor(Color.WHITE);
        themeColorText.setGravity(Gravity.CENTER_VERTICAL);
        themeColorText.setEllipsize(TextUtils.TruncateAt.END);
        themeColorText.setMaxLines(1);
        LauncherUtils.applyTextStyle(context, textSize, themeColorText, false);
        themeColorLayout.addView(themeColorText);
        RelativeLayout preview = new RelativeLayout(context);
        preview.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.screenWidth / 10,
                Launcher.screenWidth / 20));
        preview.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // This plain background is replaced at setBackgroundDrawable below; colorcode is parsed
        // once per use, so an invalid value throws here first.
        preview.setBackgroundColor(Color.parseColor("#" + colorcode));
        themeColorLayout.addView(preview);
        GradientDrawable grad = new GradientDrawable();
        grad.setShape(GradientDrawable.RECTANGLE);
        grad.setColor(Color.parseColor("#" + colorcode));
        // A one-pixel stroke in the same ARGB string as the dividers outlines the swatch against
        // backgrounds of similar color.
        grad.setStroke(1, Color.parseColor("#26FFFFFF"));
        // GradientDrawable takes the radius in pixels, so 25 is not scaled for screen density.
        grad.setCornerRadius(25);
        preview.setBackgroundDrawable(grad);
        LinearLayout dividerLine1 = new LinearLayout(context);
        // Divider width is Launcher.screenWidth minus horizontalMargin, which equals
        // containerWidth when the argument matches Launcher.screenWidth (918 at 1080).
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(Launcher.screenWidth - horizontalMargin, 1);
        dividerLine1.setLayoutParams(lineParams);
        dividerLine1.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        dividerLine1.setGravity(Gravity.CENTER);
        ll2.addView(dividerLine1);
        LinearLayout background = new LinearLayout(context);
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight);
        params5.setMargins(sideMargin, 0,
                sideMargin, 0);
        background.setLayoutParams(params5);
        background.setGravity(Gravity.CENTER_VERTICAL);
        background.setOrientation(LinearLayout.HORIZONTAL);
        ll2.addView(background);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wallpaper picker is a separate activity started from the context passed in;
                // the panel stays as it is underneath.
                Intent i = new Intent(context, BackGroundWallpaper.class);
                context.startActivity(i);
            }
        });
        LinearLayout back = new LinearLayout(context);
        // Two-line rows split their height 3/5 for the title and 2/5 for the status line: at
        // itemHeight 154 that is 462 / 5 = 92 and 308 / 5 = 61 pixels.
        back.setLayoutParams(new LinearLayout.LayoutParams(scrollWidth-Launcher.screenWidth/7,
                itemHeight));
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setOrientation(LinearLayout.VERTICAL);
        background.addView(back);
        TextView backgroundText = new TextView(context);
        backgroundText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                itemHeight * 3 / 5));
        backgroundText.setText(context.getResources().getString(R.string.background));
        backgroundText.setTextColor(Color.WHITE);
        // Bottom gravity on the title and top gravity on the subtitle pull the two lines toward
        // the row's middle.
        backgroundText.setGravity(Gravity.BOTTOM);
        backgroundText.setEllipsize(TextUtils.TruncateAt.END);
        backgroundText.setMaxLines(1);
        LauncherUtils.applyTextStyle(context, textSize, backgroundText, false);
        back.addView(backgroundText);
         LinearLayout wallpaper = new LinearLayout(context);
        wallpaper.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight * 2 / 5));
        wallpaper.setOrientation(LinearLayout.HORIZONTAL);
        back.addView(wallpaper);
        wallpaperLabel = new TextView(context);
        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        wallpaperLabel.setLayoutParams(params6);
        // The stored int is appended directly to the localized text with no separator; when the
        // key is missing, 4 is shown.
        wallpaperLabel.setText(context.getResources().getString(R.string.wallpaper) + Launcher.preferences.getInt(HomeScreen.wallpaperPrefKey, 4));
        wallpaperLabel.setTextColor(Color.parseColor("#66FFFFFF"));
        wallpaperLabel.setGravity(Gravity.TOP);
        wallpaperLabel.setEllipsize(TextUtils.TruncateAt.END);
        wallpaperLabel.setMaxLines(1);
        LauncherUtils.applyTextStyle(context, Launcher.screenWidth / 30, wallpaperLabel, false);
        wallpaper.addView(wallpaperLabel);
        LinearLayout dividerLine2 = new LinearLayout(context);
        LinearLayout.LayoutParams LineParams2 = new LinearLayout.LayoutParams(Launcher.screenWidth - horizontalMargin, 1);
        dividerLine2.setLayoutParams(LineParams2);
        dividerLine2.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        dividerLine2.setGravity(Gravity.CENTER);
        ll2.addView(dividerLine2);
        LinearLayout animation = new LinearLayout(context);
        LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight);
        params7.setMargins(sideMargin, 0,
                sideMargin, 0);
        animation.setLayoutParams(params7);
        animation.setGravity(Gravity.CENTER_VERTICAL);
        animation.setOrientation(LinearLayout.VERTICAL);
        ll2.addView(animation);
        TextView animationText = new TextView(context);
        animationText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight * 3 / 5));
        // The animation flag defaults to true, so a fresh install shows the stop action and the
        // running status; the title and status are chosen from the same key so they always agree.
        if (Launcher.preferences.getBoolean(HomeScreen.animationEnabledKey, true)) {
            animationText.setText(context.getResources().getString(R.string.stopanimation));
        } else {
            animationText.setText(context.getResources().getString(R.string.startanimation));
        }
        animationText.setTextColor(Color.WHITE);
        animationText.setGravity(Gravity.BOTTOM);
        animationText.setEllipsize(TextUtils.TruncateAt.END);
        animationText.setMaxLines(1);
        LauncherUtils.applyTextStyle(context, textSize, animationText, false);
        animation.addView(animationText);
        TextView animationStatusText = new TextView(context);
        animationStatusText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight * 2 / 5));
        if (Launcher.preferences.getBoolean(HomeScreen.animationEnabledKey, true)) {
            animationStatusText.setText(context.getResources().getString(R.string.animationRunning));
        } else {
            animationStatusText.setText(context.getResources().getString(R.string.animationStopped));
        }
        animationStatusText.setTextColor(Color.parseColor("#66FFFFFF"));
        animationStatusText.setGravity(Gravity.CENTER_VERTICAL);
        LauncherUtils.applyTextStyle(context, Launcher.screenWidth / 30, animationStatusText, false);
        animation.addView(animationStatusText);
        animation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap reads the stored flag again instead of the text shown, so the toggle
                // follows preference changes made elsewhere. Both labels are rewritten so the row
                // shows the new state without being rebuilt.
                if (Launcher.preferences.getBoolean(HomeScreen.animationEnabledKey, true)) {
                    // HomeFragment.rotatingIcon must be non-null when the row is tapped, otherwise
                    // either branch throws before the preference is written (stop) or after it
                    // (start).
                    HomeFragment.rotatingIcon.clearAnimation();
                    // apply() writes asynchronously, but the in-memory preferences change at once,
                    // so the next tap already sees the new value.
                    Launcher.preferences.edit().putBoolean(HomeScreen.animationEnabledKey, false).apply();
                    animationStatusText.setText(context.getResources().getString(R.string.animationStopped));
                    animationText.setText(context.getResources().getString(R.string.startanimation));
                    Toast.makeText(context, context.getResources().getString(R.string.animationStopped), Toast.LENGTH_LONG).show();
                } else {
                    Launcher.preferences.edit().putBoolean(HomeScreen.animationEnabledKey, true).apply();
                    // The animation is restarted from the shared HomeFragment.spinAnimation
                    // object, which must have been created before this runs.
                    HomeFragment.rotatingIcon.startAnimation(HomeFragment.spinAnimation);
                    animationText.setText(context.getResources().getString(R.string.stopanimation));
                    animationStatusText.setText(context.getResources().getString(R.string.animationRunning));
                    Toast.makeText(context, context.getResources().getString(R.string.animationStarted), Toast.LENGTH_LONG).show();
                }
                // Both outcomes of the toggle hide the popup when one exists. A null launcherDialogLayout is
                // skipped.
                if (HomeScreen.launcherDialogLayout != null) {
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                }
            }
        });
        LinearLayout dividerLine3 = new LinearLayout(context);
        LinearLayout.LayoutParams LineParams3 = new LinearLayout.LayoutParams(Launcher.screenWidth - horizontalMargin, 1);
        dividerLine3.setLayoutParams(LineParams3);
        dividerLine3.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        dividerLine3.setGravity(Gravity.CENTER);
        ll2.addView(dividerLine3);
        LinearLayout language = new LinearLayout(context);
        LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight);
        params9.setMargins(sideMargin, 0,
                sideMargin, 0);
        language.setLayoutParams(params9);
        language.setGravity(Gravity.CENTER_VERTICAL);
        language.setOrientation(LinearLayout.VERTICAL);
        ll2.addView(language);
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The language picker is its own activity; this row's subtitle is read only at
                // build time, so the panel shows a new choice only after it is built again.
                Intent i = new Intent(context, LanguageActivity.class);
                context.startActivity(i);
            }
        });
        TextView languageText = new TextView(context);
        languageText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight * 3 / 5));
        languageText.setText(context.getResources().getString(R.string.language));
        languageText.setTextColor(Color.WHITE);
        languageText.setGravity(Gravity.BOTTOM);
        languageText.setEllipsize(TextUtils.TruncateAt.END);
        languageText.setMaxLines(1);
        LauncherUtils.applyTextStyle(context, textSize, languageText, false);
        language.addView(languageText);
        TextView languageNameText = new TextView(context);
        languageNameText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight * 2 / 5));
        // The subtitle comes from the LANGUAGE_NAME string preference and falls back to English
        // when the key is absent.
        languageNameText.setText(Launcher.preferences.getString("LANGUAGE_NAME", "English"));
        languageNameText.setTextColor(Color.parseColor("#66FFFFFF"));
        languageNameText.setGravity(Gravity.CENTER_VERTICAL);
        LauncherUtils.applyTextStyle(context, Launcher.screenWidth / 30, languageNameText, false);
        language.addView(languageNameText);
        LinearLayout dividerLine4 = new LinearLayout(context);
        LinearLayout.LayoutParams LineParams4 = new LinearLayout.LayoutParams(Launcher.screenWidth - horizontalMargin, 1);
        dividerLine4.setLayoutParams(LineParams4);
        dividerLine4.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        dividerLine4.setGravity(Gravity.CENTER);
        ll2.addView(dividerLine4);
        TextView moreAppsText = new TextView(context);
        LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight);
        params11.setMargins(sideMargin, 0,
                sideMargin, 0);
        moreAppsText.setLayoutParams(params11);
        moreAppsText.setText(context.getResources().getString(R.string.moreApp));
        moreAppsText.setTextColor(Color.WHITE);
        moreAppsText.setGravity(Gravity.CENTER_VERTICAL);
        moreAppsText.setEllipsize(TextUtils.TruncateAt.END);
        moreAppsText.setMaxLines(1);
        LauncherUtils.applyTextStyle(context, textSize, moreAppsText, false);
        ll2.addView(moreAppsText);
        moreAppsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All exceptions are caught, so a device with no app for the link just logs and
                // the tap has no visible effect.
                try {
                    String url = "https://play.google.com/store/apps/dev?id=0000000000000000000";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LinearLayout dividerLine7 = new LinearLayout(context);
        LinearLayout.LayoutParams LineParams7 = new LinearLayout.LayoutParams(Launcher.screenWidth - horizontalMargin, 1);
        dividerLine7.setLayoutParams(LineParams7);
        dividerLine7.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        dividerLine7.setGravity(Gravity.CENTER);
        ll2.addView(dividerLine7);
        TextView shareItem = new TextView(context);
        LinearLayout.LayoutParams params14 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight);
        params14.setMargins(sideMargin, 0,
                sideMargin, 0);
        shareItem.setLayoutParams(params14);
        shareItem.setText(context.getResources().getString(R.string.share));
        shareItem.setTextColor(Color.WHITE);
        shareItem.setGravity(Gravity.CENTER_VERTICAL);
        shareItem.setEllipsize(TextUtils.TruncateAt.END);
        shareItem.setMaxLines(1);
        LauncherUtils.applyTextStyle(context, textSize, shareItem, false);
        ll2.addView(shareItem);
        shareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain-text ACTION_SEND with a subject and message body, wrapped in a chooser
                // so the user picks the target app every time.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Download this launcher");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Give a new style to your phone" + " " + "https://play.google.com/store/apps/details?id=com.example.launcher");
                // This starts from Launcher.appContext, not from the context passed to
                // buildSettingsPanel, unlike the other rows.
                Launcher.appContext.startActivity(Intent.createChooser(sendIntent, "Share via"));
                // As with the animation toggle, the launcher popup is hidden after sharing when
                // HomeScreen.launcherDialogLayout exists.
                if (HomeScreen.launcherDialogLayout != null) {
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                }
            }
        });
        LinearLayout dividerLine8 = new LinearLayout(context);
        LinearLayout.LayoutParams LineParams8 = new LinearLayout.LayoutParams(Launcher.screenWidth - horizontalMargin, 1);
        dividerLine8.setLayoutParams(LineParams8);
        dividerLine8.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        dividerLine8.setGravity(Gravity.CENTER);
        ll2.addView(dividerLine8);
        TextView rateUsText = new TextView(context);
        LinearLayout.LayoutParams params20 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight);
        params20.setMargins(sideMargin, 0,
                sideMargin, 0);
        rateUsText.setLayoutParams(params20);
        rateUsText.setText(context.getResources().getString(R.string.rateUs));
        rateUsText.setTextColor(Color.WHITE);
        rateUsText.setGravity(Gravity.CENTER_VERTICAL);
        rateUsText.setEllipsize(TextUtils.TruncateAt.END);
        rateUsText.setMaxLines(1);
        LauncherUtils.applyTextStyle(context, textSize, rateUsText, false);
        ll2.addView(rateUsText);
        rateUsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only ActivityNotFoundException is caught here, so any other exception from
                // startActivity goes up to the click dispatch.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.launcher"));
                    context.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        LinearLayout dividerLine9 = new LinearLayout(context);
        LinearLayout.LayoutParams LineParams9 = new LinearLayout.LayoutParams(Launcher.screenWidth - horizontalMargin, 1);
        dividerLine9.setLayoutParams(LineParams9);
        dividerLine9.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        dividerLine9.setGravity(Gravity.CENTER);
        ll2.addView(dividerLine9);
        TextView feedbackText = new TextView(context);
        LinearLayout.LayoutParams params23 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight);
        params23.setMargins(sideMargin, 0,
                sideMargin, 0);
        feedbackText.setLayoutParams(params23);
        feedbackText.setText(context.getResources().getString(R.string.feedback));
        feedbackText.setTextColor(Color.WHITE);
        feedbackText.setGravity(Gravity.CENTER_VERTICAL);
        feedbackText.setEllipsize(TextUtils.TruncateAt.END);
        feedbackText.setMaxLines(1);
        LauncherUtils.applyTextStyle(context, textSize, feedbackText, false);
        ll2.addView(feedbackText);
        feedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_SENDTO with a mailto URI limits the handlers to email apps; the
                    // subject joins the localized feedback word and the app name with a colon.
                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.feedback) + ": " + context.getResources().getString(R.string.app_name));
                    i.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.writeYourFeedbackHere) + '\n');
                    i.setData(Uri.parse("mailto: feedback@launcher.example"));
                    // The chooser uses the localized feedback string as its title, so the user
                    // always picks the mail app.
                    context.startActivity(Intent.createChooser(i, context.getResources().getString(R.string.feedback)));
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the user sees a short toast saying no default app was found,
                    // in addition to the printed stack trace.
                    Toast.makeText(context, context.getResources().getString(R.string.No_default_app_found), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Only the outer frame is returned; the caller adds it to its own container, and the click
        // listeners keep the passed context alive for as long as the views exist.
        return rl1;
    }
}
