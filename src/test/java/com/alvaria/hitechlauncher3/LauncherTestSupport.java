/*
 * Shared helpers that start Launcher under Robolectric, fake installed apps, pop started intents,
 * and search view trees for tiles and labels. startLauncher and tap run queued main-looper work
 * after they act, so the views read next reflect posted updates. Tree searches walk breadth first
 * and throw AssertionError when nothing matches, so a missing view fails the test with the text or
 * tile number that was sought.
 */
package com.alvaria.hitechlauncher3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvaria.hitechlauncher3.apps.TileInfo;
import com.alvaria.hitechlauncher3.home.HomeFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/** Starts Launcher as a device does and finds the views a user taps. */
class LauncherTestSupport {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static ActivityController<Launcher> startLauncher() {
        // wallpaperChanged is static, so it is reset here to stop one test's launcher from
        // affecting the next.
        HomeScreen.wallpaperChanged = false;
        // setup() takes the activity through create, start, resume and visible; idle then runs the
        // work those callbacks posted.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void acceptTerms(Launcher launcher) {
        viewWithText(launcher.getWindow().getDecorView(), "Continue").performClick();
    }

    /** Installs a package whose activity shows in the launcher's app lists. */
    static void installApp(String packageName, String activityName, String label) {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        ComponentName component = new ComponentName(packageName, activityName);
        // An existing registration is kept, so installing the same component twice only relabels
        // it.
        ActivityInfo info = pm.addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        // The MAIN/LAUNCHER filter is what package-manager queries for launchable activities
        // match.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
    }

    static Intent nextStartedActivity() {
        // Pops the oldest intent recorded by startActivity. It returns null once none are left, so
        // a chained getAction or getComponent then throws.
        return shadowOf(app()).getNextStartedActivity();
    }

    static View tile(int tileNo) {
        for (View view : allViews(HomeFragment.rootLayout)) {
            // Matches on the tag's tile number rather than on position in the layout; the first
            // match in breadth-first order wins.
            if (view.getTag() instanceof TileInfo && ((TileInfo) view.getTag()).getTileNo() == tileNo) {
                return view;
            }
        }
        throw new AssertionError("no tile " + tileNo);
    }

    static View viewWithText(View root, String text) {
        for (View view : allViews(root)) {
            // isShown leaves out views hidden by any ancestor, so labels in hidden dialogs are
            // never matched.
            if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
                return view;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    static List<View> allViews(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        // The list grows while it is walked, and the index loop visits the appended children on
        // later passes, giving breadth-first order with the root first.
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int j = 0; j < group.getChildCount(); j++) {
                    views.add(group.getChildAt(j));
                }
            }
        }
        return views;
    }

    /** Tapping a TextView inside a clickable row reaches the row's listener, as a finger does. */
    static void tap(View view) {
        // Climbs to the nearest view that has a click listener. If no ancestor has one, the climb
        // passes the top of the tree and fails with an exception.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }
}
