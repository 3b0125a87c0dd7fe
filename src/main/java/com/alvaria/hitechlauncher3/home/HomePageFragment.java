/*
 * Builds the apps page: a scrolling list of icon-and-name rows above a thin bar in the theme
 * colour, filled through showApps. The list container is a static field, so PackageChangeHandler
 * can rebuild it without reaching the fragment, and each rebuild clears the list and lists every
 * app again. Views are created with Launcher.appContext rather than the inflater, so Launcher's
 * static fields must be set before the page is built.
 */
package com.alvaria.hitechlauncher3.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvaria.hitechlauncher3.Launcher;
import com.alvaria.hitechlauncher3.LauncherUtils;
import com.alvaria.hitechlauncher3.model.AppInfo;

/**
 * Page 1 of the launcher's pager: the installed apps by name; a tap launches one.
 */
public class HomePageFragment extends Fragment {

    public static View bottomBar;
    /**
     * Null until onCreateView runs; showApps checks it so an early refresh does nothing.
     */
    static LinearLayout appColumn;

    public static HomePageFragment newInstance(int index) {
        HomePageFragment fragment = new HomePageFragment();
        Bundle args = new Bundle();
        args.putInt("val", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = Launcher.appContext;
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        // A height of 0 with weight 1 makes the list take all the height the bar leaves.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        page.addView(scrollView);
        appColumn = new LinearLayout(context);
        appColumn.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(appColumn);
        bottomBar = new View(context);
        // The bar is a quarter of a cell tall, so 5 px when cellWidth is 20.
        bottomBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Launcher.cellWidth / 4));
        bottomBar.setBackgroundColor(Color.parseColor("#" + Launcher.themeColor));
        page.addView(bottomBar);
        showApps(context);
        return page;
    }

    /** Lists the installed apps again; nothing happens before the page is built. */
    public static void showApps(Context context) {
        if (appColumn == null) {
            return;
        }
        // Rows from an earlier call are dropped so a refresh does not list apps twice.
        appColumn.removeAllViews();
        // One eighth of the screen width, so 135 px on a 1080 px screen.
        int iconSize = Launcher.screenWidth / 8;
        for (AppInfo app : LauncherUtils.getInstalledApps(context)) {
            // Uses the same "activity##package" form as tile values, so the icon and the launch
            // resolve this exact activity rather than the package's default one.
            final String value = app.getActivityName() + "##" + app.getPackageName();
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(Launcher.cellWidth * 2, Launcher.cellWidth, Launcher.cellWidth * 2, Launcher.cellWidth);
            ImageView icon = new ImageView(context);
            icon.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
            LauncherUtils.loadAppIcon(context, icon, value);
            row.addView(icon);
            TextView name = new TextView(context);
            name.setText(app.getAppName());
            name.setTextColor(Color.WHITE);
            name.setPadding(Launcher.cellWidth * 2, 0, 0, 0);
            LauncherUtils.applyTextStyle(context, Launcher.screenWidth / 22, name, false);
            row.addView(name);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result is ignored: an app removed since the list was built simply does
                    // not open.
                    LauncherUtils.launchApp(Launcher.activity, value);
                }
            });
            appColumn.addView(row);
        }
    }
}
