/*
 * Checks the launcher's first start: a 14-entry home page built from the tile database, with the
 * terms dialog shown over it and its open flag stored in preferences. A second test follows the
 * dialog's two links and its Continue button, then restarts the launcher to confirm that accepted
 * terms keep the dialog hidden.
 */
package com.alvaria.hitechlauncher3;

import static com.alvaria.hitechlauncher3.LauncherTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alvaria.hitechlauncher3.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Test
    public void firstStartBuildsTheHomePageFromTheTileDatabaseUnderTheTerms() {
        Launcher launcher = startLauncher().get();
        assertEquals(14, Launcher.appList.size());
        assertEquals("Phone", Launcher.appList.get(0).getAppName());
        assertEquals("Camera", ((com.alvaria.hitechlauncher3.apps.TileInfo) tile(14).getTag()).getAppName());
        assertTrue(HomeFragment.rootLayout.isShown());
        assertEquals(View.VISIBLE, HomeScreen.launcherDialogLayout.getVisibility());
        // Reads the preferences file by name instead of through Launcher.preferences, so it checks
        // the stored flag itself.
        assertTrue(app().getSharedPreferences("com.alvaria.hitechlauncher3", Context.MODE_PRIVATE).getBoolean("IS_TERM_CONDITION_DIALOG_OPEN", false));
    }

    @Test
    public void continueAcceptsTheTermsAndTheLinksOpenABrowser() {
        Launcher launcher = startLauncher().get();
        View root = launcher.getWindow().getDecorView();
        viewWithText(root, "Privacy Policy").performClick();
        assertEquals("https://launcher.example/privacy-policy/", nextStartedActivity().getDataString());
        // The leading space belongs to the link's text, because viewWithText compares the whole
        // text exactly.
        viewWithText(root, " Terms and Conditions").performClick();
        Intent eula = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, eula.getAction());
        assertEquals("https://launcher.example/eula/", eula.getDataString());

        acceptTerms(launcher);
        assertEquals(View.GONE, HomeScreen.launcherDialogLayout.getVisibility());
        // A default of true makes this check fail if accepting left the key unset.
        assertFalse(Launcher.preferences.getBoolean("IS_TERM_CONDITION_DIALOG_OPEN", true));

        // Accepted terms stay accepted on the next start.
        startLauncher();
        assertEquals(View.GONE, HomeScreen.launcherDialogLayout.getVisibility());
    }
}
