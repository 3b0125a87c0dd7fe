/*
 * Robolectric tests of the launcher's apps page and its navigation. They cover opening the page
 * from the home bottom bar, the order of app names and launching an app, and the refresh after
 * package broadcasts. They also check how the home-key reason and the back key return the pager to
 * page 0, closing the dialog layers one at a time first. The last test checks that a package
 * change is recorded in preferences while no launcher activity exists. The broadcast helpers call
 * idle after sending, so the receivers have run before the asserts.
 */
package com.alvaria.hitechlauncher3;

import static com.alvaria.hitechlauncher3.LauncherTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvaria.hitechlauncher3.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsPageTest {

    /**
     * Matches the rows HomePageFragment builds: a name TextView with no click listener of its own
     * inside a clickable row. isShown keeps only views whose ancestors are all visible.
     */
    static List<String> appNamesShown() {
        List<String> names = new ArrayList<>();
        for (View view : allViews(Launcher.pager)) {
            if (view instanceof TextView && view.getParent() instanceof ViewGroup && view.hasOnClickListeners() == false
                    && ((View) view.getParent()).hasOnClickListeners() && view.isShown()) {
                names.add(((TextView) view).getText().toString());
            }
        }
        return names;
    }

    // Robolectric registers the manifest's receivers with their actions only, so the intent that
    // reaches AppListener carries no "package:" data here.
    static void packageBroadcast(String action) {
        app().sendBroadcast(new Intent(action));
        idle();
    }

    /**
     * The reason extra is what the receiver checks on ACTION_CLOSE_SYSTEM_DIALOGS, such as
     * "homekey".
     */
    static void homeKey(String reason) {
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        idle();
    }

    @Test
    public void menuOpensTheInstalledAppsWhichFollowInstallsAndRemovalsAndHomeReturns() {
        installApp("com.example.zeta", "com.example.zeta.Main", "Zeta");
        installApp("com.example.alpha", "com.example.alpha.Main", "Alpha");
        Launcher launcher = startLauncher().get();
        acceptTerms(launcher);

        // Child 9 of the home root holds the bottom bar, and that bar's child 2 switches the pager
        // to page 1.
        ViewGroup bottomBar = (ViewGroup) ((ViewGroup) HomeFragment.rootLayout.getChildAt(9)).getChildAt(0);
        bottomBar.getChildAt(2).performClick();
        idle();
        assertEquals(1, Launcher.pager.getCurrentItem());
        List<String> names = appNamesShown();
        // Requiring both names, with Alpha first, checks the case-insensitive sort.
        assertTrue(names.indexOf("Alpha") >= 0 && names.indexOf("Alpha") < names.indexOf("Zeta"));
        tap(viewWithText(Launcher.pager, "Alpha"));
        assertEquals("com.example.alpha.Main", nextStartedActivity().getComponent().getClassName());

        installApp("com.example.mid", "com.example.mid.Main", "Mid");
        // The package is installed before the broadcast so the reload that follows finds it.
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED);
        assertTrue(appNamesShown().contains("Mid"));
        // Both the activity and the package are removed so the launcher query no longer returns
        // Zeta.
        shadowOf(app().getPackageManager()).removeActivity(new ComponentName("com.example.zeta", "com.example.zeta.Main"));
        shadowOf(app().getPackageManager()).removePackage("com.example.zeta");
        packageBroadcast(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        assertFalse(appNamesShown().contains("Zeta"));

        homeKey("homekey");
        assertEquals(0, Launcher.pager.getCurrentItem());
        Launcher.pager.setCurrentItem(1);
        // Back with no dialog open moves the pager from page 1 to page 0.
        launcher.onBackPressed();
        assertEquals(0, Launcher.pager.getCurrentItem());
    }

    @Test
    public void onlyTheHomeKeyReasonReturnsToTheHomePage() {
        Launcher launcher = startLauncher().get();
        acceptTerms(launcher);
        Launcher.pager.setCurrentItem(1);
        // Neither another reason nor a missing reason may move the pager.
        homeKey("recentapps");
        homeKey("globalactions");
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        idle();
        assertEquals(1, Launcher.pager.getCurrentItem());
    }

    @Test
    public void backClosesTheSettingsLayerThenTheLauncherLayerThenReturnsHome() {
        Launcher launcher = startLauncher().get();
        Launcher.pager.setCurrentItem(1);
        launcher.onBackPressed();
        assertEquals("back does nothing under the terms dialog", 1, Launcher.pager.getCurrentItem());
        acceptTerms(launcher);
        HomeScreen.launcherDialogLayout.setVisibility(View.VISIBLE);
        HomeScreen.settingsDialogLayout.setVisibility(View.VISIBLE);
        // Each back press closes only the topmost open layer, settings before launcher, and the
        // page changes only once both are closed.
        launcher.onBackPressed();
        assertEquals(View.GONE, HomeScreen.settingsDialogLayout.getVisibility());
        assertEquals(View.VISIBLE, HomeScreen.launcherDialogLayout.getVisibility());
        launcher.onBackPressed();
        assertEquals(View.GONE, HomeScreen.launcherDialogLayout.getVisibility());
        assertEquals(1, Launcher.pager.getCurrentItem());
        launcher.onBackPressed();
        assertEquals(0, Launcher.pager.getCurrentItem());
    }

    @Test
    public void withNoLauncherRunningAPackageChangeStaysRecorded() {
        // With Launcher.activity null there is no launcher to refresh, so the receiver must leave
        // the flag set in preferences.
        Launcher.activity = null;
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED);
        assertTrue(app().getSharedPreferences("com.alvaria.hitechlauncher3", Context.MODE_PRIVATE).getBoolean("IS_PACKAGE_ADDED_REMOVED", false));
    }
}
