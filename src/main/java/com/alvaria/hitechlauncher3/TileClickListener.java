/*
 * Routes taps on home tiles. A tap launches the tile's app, or, when none of its candidates is
 * installed, remembers the tile and shows the not-found popup. A long press shows the app actions
 * popup only for an installed app. Both handlers read the TileInfo that LauncherUtils.bindTile
 * stored as the view's tag.
 */
package com.alvaria.hitechlauncher3;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.alvaria.hitechlauncher3.apps.TileInfo;
import com.alvaria.hitechlauncher3.dialog.AppActionsPopup;
import com.alvaria.hitechlauncher3.dialog.AppNotFoundPopup;

/**
 * Click and long click of a home tile, whose TileInfo LauncherUtils.bindTile keeps on the view.
 */
public class TileClickListener implements View.OnClickListener, View.OnLongClickListener {
    // The tile whose app was not found, which the bind screen then rebinds.
    public static TileInfo selectedTile;

    @Override
    public void onClick(View v) {
        TileInfo tile = (TileInfo) v.getTag();
        if (!LauncherUtils.launchApp(Launcher.activity, tile.getPackageName())) {
            // Kept in the static so LauncherUtils.saveBoundApp knows which tile to rebind once an
            // app is picked.
            selectedTile = tile;
            LauncherUtils.showInLauncherLayer(AppNotFoundPopup.createLayout(Launcher.activity, Launcher.screenWidth, tile.getPackageName(), Launcher.themeColor));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        TileInfo tile = (TileInfo) v.getTag();
        Intent installed = LauncherUtils.findInstalledApp(Launcher.activity, tile.getPackageName());
        if (installed == null) {
            // Returning false leaves the long press unconsumed, so lifting the finger then
            // delivers a normal click, which leads to the not-found popup.
            return false;
        }
        ComponentName component = installed.getComponent();
        // The resolved component is passed on in "activity##package" form, even when the tile held
        // a bare package.
        LauncherUtils.showInLauncherLayer(AppActionsPopup.createLayout(Launcher.activity, Launcher.screenWidth, tile.getAppName(), component.getClassName() + "##" + component.getPackageName()));
        return true;
    }
}
