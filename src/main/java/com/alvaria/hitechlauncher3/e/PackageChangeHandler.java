/*
 * Refreshes both app lists after a package change. The home page list ignores the call until it
 * has been built, and the bind screen's list is refreshed only if that screen has been created.
 */
package com.alvaria.hitechlauncher3.e;

import com.alvaria.hitechlauncher3.Launcher;
import com.alvaria.hitechlauncher3.bindappactivity.BindAppActivity;
import com.alvaria.hitechlauncher3.home.HomePageFragment;

/**
 * Reloads the app lists after an app is installed or removed.
 */
public class PackageChangeHandler {
    public static void refreshApps() {
        HomePageFragment.showApps(Launcher.appContext);
        if (BindAppActivity.instance != null) {
            BindAppActivity.instance.showApps();
        }
    }
}
