/*
 * Lists the installed apps grouped under their first letter, so one can be bound to a home tile.
 * onCreate reads the screen size and the stored theme colour into static fields, builds a black
 * list view and fills it through showApps. The instance is also kept in a static field, so
 * PackageChangeHandler can refresh the list after a package change.
 */
package com.alvaria.hitechlauncher3.bindappactivity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.alvaria.hitechlauncher3.LauncherUtils;
import com.alvaria.hitechlauncher3.model.AppInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Lists the installed apps in sections by first letter; a tap binds the app to the tile that
 * TileClickListener remembered (AppRowAdapter.onClick).
 */
public class BindAppActivity extends Activity {
    public static int screenWidth, screenHeight, unitSize;
    public static Context appContext;
    public static String themeColor;
    public static BindAppActivity instance;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        instance = this;
        appContext = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // One sixtieth of the width, so 18 px on a 1080 px screen.
        unitSize = screenWidth / 60;
        themeColor = getSharedPreferences("com.alvaria.hitechlauncher3", MODE_PRIVATE).getString("THEME_COLOR", "00FF00");
        listView = new ListView(this);
        listView.setBackgroundColor(Color.BLACK);
        setContentView(listView);
        showApps();
        LauncherUtils.setupWindow(this);
    }

    public void showApps() {
        // LinkedHashMap keeps sections in the order their first app appears, which is alphabetical
        // because the apps arrive sorted.
        LinkedHashMap<String, ArrayList<AppInfo>> sections = new LinkedHashMap<String, ArrayList<AppInfo>>();
        for (AppInfo app : LauncherUtils.getInstalledApps(this)) {
            // The sort ignores case and the letter is upper-cased, so "alpha" and "Apple" share
            // section "A"; an empty name goes under "#".
            String letter = app.getAppName().isEmpty() ? "#" : app.getAppName().substring(0, 1).toUpperCase();
            if (!sections.containsKey(letter)) {
                sections.put(letter, new ArrayList<AppInfo>());
            }
            sections.get(letter).add(app);
        }
        listView.setAdapter(new AppRowAdapter(this, sections, screenWidth, themeColor));
    }
}
