/*
 * Walks the settings dialog opened from the home page's settings button: theme colour, wallpaper,
 * the animation toggle, language, the link rows, and the rate-us prompt. Helpers share one static
 * launcher controller set by start(). returnToLauncher pauses and resumes that controller, and
 * each return advances the rate-us running index, so tests count returns to reach the prompt. The
 * wallpaper and language screens are built by hand after their intents are checked. Their effects
 * are then read from Launcher.preferences and from the launcher after it resumes.
 */
package com.alvaria.hitechlauncher3;

import static com.alvaria.hitechlauncher3.LauncherTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvaria.hitechlauncher3.home.HomeFragment;
import com.alvaria.hitechlauncher3.otheractivity.BackGroundWallpaper;
import com.alvaria.hitechlauncher3.otheractivity.LanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static ActivityController<Launcher> launcher;

    static void start() {
        launcher = startLauncher();
        acceptTerms(launcher.get());
    }

    static View settingsButton() {
        // The settings button is the second child of the root layout's child 6.
        return ((ViewGroup) HomeFragment.rootLayout.getChildAt(6)).getChildAt(1);
    }

    static View openSettings() {
        settingsButton().performClick();
        return HomeScreen.launcherDialogLayout;
    }

    static void returnToLauncher() {
        launcher.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /**
     * Opens the colour picker and clicks the swatch whose GradientDrawable fill equals the hex
     * with full alpha; for example, FF3333 matches 0xFFFF3333. If no swatch matches, nothing is
     * clicked and the stored-colour check fails.
     */
    static void pickColour(String hex) {
        tap(viewWithText(openSettings(), "Theme colour"));
        assertEquals(View.VISIBLE, HomeScreen.settingsDialogLayout.getVisibility());
        for (View view : allViews(HomeScreen.settingsDialogLayout)) {
            if (view.getBackground() instanceof GradientDrawable
                    && ((GradientDrawable) view.getBackground()).getColor().getDefaultColor() == (0xFF000000 | Integer.parseInt(hex, 16))) {
                view.performClick();
                break;
            }
        }
        // The colour is stored as the same hex string, without alpha.
        assertEquals(hex, Launcher.preferences.getString("THEME_COLOR", ""));
        idle();
    }

    static void pickWallpaper(int number) {
        tap(viewWithText(openSettings(), "Background"));
        assertEquals(BackGroundWallpaper.class.getName(), nextStartedActivity().getComponent().getClassName());
        BackGroundWallpaper screen = Robolectric.buildActivity(BackGroundWallpaper.class).setup().get();
        // Picking a wallpaper finishes the picker. After the return, Launcher.activity is expected
        // to be a new instance, so the launcher was recreated.
        tap(viewWithText(screen.getWindow().getDecorView(), "Wallpaper " + number));
        assertTrue(screen.isFinishing());
        Launcher before = launcher.get();
        returnToLauncher();
        assertNotSame(before, Launcher.activity);
        assertEquals(number, Launcher.preferences.getInt(HomeScreen.wallpaperPrefKey, 0));
    }

    static void pickLanguage(int position, String code) {
        tap(viewWithText(openSettings(), "Language"));
        assertEquals(LanguageActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listViewLanguage);
        // The click needs a row view, so one is made from the adapter for the chosen position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertTrue(screen.isFinishing());
        assertEquals(code, Launcher.preferences.getString("LANGUAGE_CODE", ""));
        returnToLauncher();
        // The weekday is expected in the chosen locale; for example, code fr gives the French day
        // name.
        assertEquals(new SimpleDateFormat("EEEE", new Locale(code)).format(new Date()), HomeFragment.weekdayText.getText().toString());
    }

    @Test
    public void settingsRowsChangeColourWallpaperAnimationAndLanguage() {
        start();
        pickColour("FF3333");
        assertEquals(0xFFFF3333, HomeFragment.temperatureText.getCurrentTextColor());
        pickColour("00FFFF");
        assertEquals(0xFF00FFFF, HomeFragment.temperatureText.getCurrentTextColor());

        pickWallpaper(3);
        // The settings row's label then names the picked wallpaper; viewWithText throws if it does
        // not.
        viewWithText(openSettings(), "Wallpaper 3");
        pickWallpaper(7);
        viewWithText(openSettings(), "Wallpaper 7");

        // The row's label flips between "Stop animation" and "Start animation", and the choice is
        // stored under animationEnabledKey.
        tap(viewWithText(openSettings(), "Stop animation"));
        assertNull(HomeFragment.rotatingIcon.getAnimation());
        assertFalse(Launcher.preferences.getBoolean(HomeScreen.animationEnabledKey, true));
        tap(viewWithText(openSettings(), "Start animation"));
        assertNotNull(HomeFragment.rotatingIcon.getAnimation());
        viewWithText(openSettings(), "Animation is running");

        // Positions 4 and 3 of the language list are French and English. Switching back to English
        // keeps the English labels that later lookups use.
        pickLanguage(4, "fr");
        viewWithText(openSettings(), "français (French)");
        pickLanguage(3, "en");
    }

    @Test
    public void theSettingsButtonsIconBoxIsSquare() {
        start();
        // The icon box is the first child of the button's first child; a positive width rules out
        // an unmeasured 0×0 box passing as square.
        View icon = ((ViewGroup) ((ViewGroup) settingsButton()).getChildAt(0)).getChildAt(0);
        assertTrue(icon.getWidth() > 0);
        assertEquals(icon.getWidth(), icon.getHeight());
    }

    @Test
    public void linkRowsStartTheirIntentsAndAMissingMailAppShowsTheToast() {
        start();
        tap(viewWithText(openSettings(), "More apps"));
        assertEquals(Intent.ACTION_VIEW, nextStartedActivity().getAction());
        tap(viewWithText(openSettings(), "Share"));
        Intent share = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        tap(viewWithText(openSettings(), "Rate us"));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.launcher", nextStartedActivity().getDataString());
        // With checkActivities on, startActivity throws when nothing resolves the intent, so the
        // feedback row's intent fails and the toast is shown.
        shadowOf(app()).checkActivities(true);
        tap(viewWithText(openSettings(), "Feedback"));
        assertEquals("No app found for this action", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The prompt counts as shown when its "Remind later" label is visible anywhere in the shared
     * dialog layout.
     */
    static boolean rateUsShown() {
        for (View view : allViews(HomeScreen.launcherDialogLayout)) {
            if (view instanceof TextView && view.isShown() && "Remind later".contentEquals(((TextView) view).getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void rateUsShowsAtTheTargetCountAndItsButtonsWork() {
        start();
        // Seven returns stay below the first target, and the eighth shows the prompt.
        for (int i = 0; i < 7; i++) {
            returnToLauncher();
        }
        assertFalse(rateUsShown());
        returnToLauncher();
        assertTrue(rateUsShown());
        tap(viewWithText(HomeScreen.launcherDialogLayout, "Remind later"));
        assertFalse(rateUsShown());
        // "Remind later" moves the target index to 1, and the very next return shows the prompt
        // again.
        assertEquals(1, Launcher.preferences.getInt("APP_RATER_TARGET_INDEX", 0));
        returnToLauncher();
        assertTrue(rateUsShown());
        View star = null;
        // Keeps the last ImageView found in breadth-first order and taps it as a star.
        for (View view : allViews(HomeScreen.launcherDialogLayout)) {
            star = view instanceof ImageView ? view : star;
        }
        tap(star);
        assertEquals("Tap the stars to rate us", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.alvaria.hitechlauncher3", nextStartedActivity().getDataString());
        // Tapping a star opens the store page, moves the target index to 3 and closes the prompt.
        assertEquals(3, Launcher.preferences.getInt("APP_RATER_TARGET_INDEX", 0));
        assertFalse(rateUsShown());
    }

    @Test
    public void rateUsDueOnAReturnFromTheWallpaperScreenShowsInTheRestartedLauncher() {
        start();
        // With the running index preset to 8, the single return inside pickWallpaper is the one
        // that shows the prompt, which must appear in the recreated launcher and leave the index
        // at 9.
        Launcher.preferences.edit().putInt("APP_RATER_RUNNING_INDEX", 8).apply();
        pickWallpaper(5);
        assertTrue(rateUsShown());
        assertEquals(9, Launcher.preferences.getInt("APP_RATER_RUNNING_INDEX", 0));
    }

    @Test
    public void rateUsNeverShowsOnceTheRatingIsDone() {
        start();
        // With IS_RATING_DONE set, ten returns, past the eighth that would otherwise show the
        // prompt, never show it.
        Launcher.preferences.edit().putBoolean("IS_RATING_DONE", true).apply();
        for (int i = 0; i < 10; i++) {
            returnToLauncher();
        }
        assertFalse(rateUsShown());
    }
}
