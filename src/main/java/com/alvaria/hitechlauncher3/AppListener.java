/*
 * Receives broadcasts for fully removed and newly added packages, stores a changed flag in shared
 * preferences, and, when a launcher activity exists, clears the flag and asks PackageChangeHandler
 * to refresh apps; without an activity the flag stays set.
 */
package com.alvaria.hitechlauncher3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alvaria.hitechlauncher3.e.PackageChangeHandler;

public class AppListener extends BroadcastReceiver {

    /**
     * Context of the latest broadcast, overwritten on each call.
     */
    Context context;

    // listening for package addition or removal via BroadcastReceiver
    @Override
    public void onReceive(Context pContext, Intent intent) {
        context = pContext;
        // Set on every broadcast so the writes below have preferences even when no Launcher has
        // set the static field.
        Launcher.preferences = context.getSharedPreferences("com.alvaria.hitechlauncher3", Context.MODE_PRIVATE);

        if (Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(intent.getAction()) ) {
            Log.e(" BroadcastReceiver ", "onReceive called  PACKAGE_REMOVED ");
            Launcher.preferences.edit().putBoolean("IS_PACKAGE_ADDED_REMOVED",true).apply();
            // apply updates the in-memory preferences at once, so this read sees the true just
            // written and the refresh runs whenever the activity is set.
            if (Launcher.activity!=null  && Launcher.preferences!=null && Launcher.preferences.getBoolean("IS_PACKAGE_ADDED_REMOVED",false)) {
                Launcher.preferences.edit().putBoolean("IS_PACKAGE_ADDED_REMOVED",false).apply();
                PackageChangeHandler.refreshApps();
            }

        } else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            Log.e(" BroadcastReceiver ", "onReceive called PACKAGE_ADDED");
            Launcher.preferences.edit().putBoolean("IS_PACKAGE_ADDED_REMOVED",true).apply();
            // Additions follow the same set, check, clear and refresh steps as removals.
            if (Launcher.activity!=null  && Launcher.preferences!=null && Launcher.preferences.getBoolean("IS_PACKAGE_ADDED_REMOVED",false)) {
                Launcher.preferences.edit().putBoolean("IS_PACKAGE_ADDED_REMOVED",false).apply();
                PackageChangeHandler.refreshApps();
            }
        }
    }
}
