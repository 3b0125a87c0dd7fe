/*
 * Drives the home screen's numbered tiles through a Robolectric launcher. The tests tap and
 * long-press tiles, rebind a tile whose app is missing through the bind screen, check how the
 * missing-app popup draws, and check where its Install button leads. Tiles are found by the
 * TileInfo tag on their views. The launcher, dialog layout and tile list are read through static
 * fields on Launcher and HomeScreen, so each test starts the launcher before reading them. Two
 * tests bypass the home page: one builds the bind list adapter by hand, and one writes to the tile
 * store directly.
 */
package com.alvaria.hitechlauncher3;

import static com.alvaria.hitechlauncher3.LauncherTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.hitechlauncher3.apps.TileInfo;
import com.alvaria.hitechlauncher3.apps.TileStore;
import com.alvaria.hitechlauncher3.bindappactivity.AppListAdapter;
import com.alvaria.hitechlauncher3.bindappactivity.BindAppActivity;
import com.alvaria.hitechlauncher3.dialog.AppNotFoundPopup;
import com.alvaria.hitechlauncher3.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    /**
     * Returns the TileInfo tag of the view numbered tileNo. tile() throws an AssertionError when
     * no view carries that number, so the cast never meets a missing tile.
     */
    static TileInfo tileInfo(int tileNo) {
        return (TileInfo) tile(tileNo).getTag();
    }

    @Test
    public void tilesLaunchAMissingAppIsReplacedAndALongPressGivesTheAppsActions() {
        // Only these two apps are installed, so tile 7 resolves to an installed package, while
        // tile 8 is expected to open the missing-app popup instead of launching.
        installApp("com.whatsapp", "com.whatsapp.Main", "WhatsApp");
        installApp("com.example.notes", "com.example.notes.NotesActivity", "Notes");
        ActivityController<Launcher> launcher = startLauncher();
        // Accepting the terms hides the shared dialog layout first, so the visibility check after
        // tile 8's click sees the popup and not the terms dialog.
        acceptTerms(launcher.get());

        tile(7).performClick();
        assertEquals("com.whatsapp.Main", nextStartedActivity().getComponent().getClassName());

        tile(8).performClick();
        View popup = HomeScreen.launcherDialogLayout;
        assertEquals(View.VISIBLE, popup.getVisibility());
        tap(viewWithText(popup, "Change app"));
        assertEquals(BindAppActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // Robolectric only records the intent started by "Change app", so the bind screen is built
        // and set up separately.
        ActivityController<BindAppActivity> bind = Robolectric.buildActivity(BindAppActivity.class).setup();
        idle();
        View notesName = viewWithText(bind.get().getWindow().getDecorView(), "Notes");
        ((ViewGroup) ((ViewGroup) notesName.getParent()).getChildAt(0)).getChildAt(0).performClick();
        assertEquals("Notes is now on the home screen", ShadowToast.getTextOfLatestToast());
        assertEquals(true, bind.get().isFinishing());

        // Pausing and resuming makes the launcher show the rebound tile; the 10 ms idle runs work
        // posted by the resume before tile 8 is read.
        launcher.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals("Notes", tileInfo(8).getAppName());
        tile(8).performClick();
        assertEquals("com.example.notes.NotesActivity", nextStartedActivity().getComponent().getClassName());
        // A fresh launcher start shows the binding was stored, in the form activity##package.
        startLauncher();
        assertEquals("com.example.notes.NotesActivity##com.example.notes", tileInfo(8).getPackageName());

        // Each action needs its own long press. Both actions are expected to build a package: URI
        // from the tile's package name.
        tile(7).performLongClick();
        tap(viewWithText(HomeScreen.launcherDialogLayout, "Uninstall"));
        Intent uninstall = nextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.whatsapp", uninstall.getDataString());
        tile(7).performLongClick();
        tap(viewWithText(HomeScreen.launcherDialogLayout, "App info"));
        Intent details = nextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.whatsapp", details.getDataString());
    }

    @Test
    public void aLongPressOnAMissingAppShowsNothing() {
        startLauncher();
        // The layout is forced GONE so the check below can tell whether the long press reopened
        // it. A false return from performLongClick means no listener consumed the press.
        HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
        assertFalse(tile(8).performLongClick());
        assertEquals(View.GONE, HomeScreen.launcherDialogLayout.getVisibility());
    }

    /**
     * Draws the view into an ARGB bitmap of its own size and reads one pixel. The view must
     * already have a nonzero width and height, because createBitmap rejects zero sizes.
     */
    static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMissingAppPopupShowsItsTintedPanelAndItsButtonsBackgrounds() {
        startLauncher();
        tile(8).performClick();
        idle();
        // The Install button is the clickable parent of its label, and the panel sits two levels
        // above the button.
        View install = (View) viewWithText(HomeScreen.launcherDialogLayout, "Install").getParent();
        View panel = (View) install.getParent().getParent();
        // Samples the panel at one eighth of its width and three fifths of its height, for example
        // (25, 120) on a 200×200 panel, expecting a full green channel. The button is sampled at a
        // tenth of its width and half its height, expecting a full red channel.
        assertEquals(0xFF, Color.green(pixel(panel, panel.getWidth() / 8, panel.getHeight() * 3 / 5)));
        assertEquals(0xFF, Color.red(pixel(install, install.getWidth() / 10, install.getHeight() / 2)));
    }

    @Test
    public void theBindListReusesARowForAnotherAppAndTitlesItsSections() {
        Robolectric.buildActivity(BindAppActivity.class).setup();
        // A hand-built adapter lets getView be called with a chosen convertView, independent of
        // the activity's own list.
        AppListAdapter adapter = new AppListAdapter();
        adapter.setItems(Arrays.asList(new AppListAdapter.SectionItem("N"),
                new AppListAdapter.AppItem(new AppInfo("Notes", "com.example.notes", "com.example.notes.NotesActivity")),
                new AppListAdapter.AppItem(new AppInfo("News", "com.example.news", "com.example.news.NewsActivity"))));
        ListView list = new ListView(app());
        // Row 1 is inflated fresh and then handed back as the convertView for row 2. The asserts
        // check that the reused row holds a single icon child and the News tag, rather than a
        // second icon on top of Notes'.
        View row = adapter.getView(2, adapter.getView(1, null, list), list);
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.add_Layout_for_icon_background_design)).getChildCount());
        assertEquals("News", row.getTag(R.string.ALL_APP_APP_NAME));
        // Position 0 is the section item, so its title shows the letter it was built with.
        assertEquals("N", ((TextView) adapter.getView(0, null, list).findViewById(R.id.sectionTitle)).getText().toString());
    }

    /**
     * Builds a standalone missing-app popup from the running launcher's statics, taps Install, and
     * returns the data URI of the intent that tap starts. startLauncher must have run first.
     */
    static String installTargetFor(String tileValue) {
        RelativeLayout popup = AppNotFoundPopup.createLayout(Launcher.activity, Launcher.screenWidth, tileValue, Launcher.themeColor);
        tap(viewWithTextIn(popup, "Install"));
        return nextStartedActivity().getDataString();
    }

    /**
     * Unlike viewWithText, it ignores visibility: the popup is never attached to a window, so
     * isShown would be false for every view in it.
     */
    static View viewWithTextIn(ViewGroup popup, String text) {
        for (View view : allViews(popup)) {
            if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
                return view;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void installOffersTheCategorysAppOrTheTilesOwnPackage() {
        startLauncher();
        // A '|'-separated value lists activity##package candidates. For this value the install
        // target is expected to be a fixed package rather than either candidate's package.
        assertEquals("market://details?id=com.google.android.apps.enterprise.cpanel",
                installTargetFor("com.android.settings.Settings##com.android.settings|com.android.settings.MainSettings##com.android.settings"));
        // The value of appList entry 12 is also expected to map to a fixed package.
        assertEquals("market://details?id=com.google.android.calendar", installTargetFor(Launcher.appList.get(12).getPackageName()));
        // A plain package name with no candidates sends Install to that package itself.
        assertEquals("market://details?id=com.whatsapp", installTargetFor("com.whatsapp"));
    }

    @Test
    public void updatingATileRewritesThatTileOnly() {
        // Opens the tile database with no launcher running; the store is opened before each use
        // and closed after it.
        TileStore store = new TileStore(app()).open();
        store.updateTile(3, "Notes", "com.example.notes.NotesActivity##com.example.notes");
        List<TileInfo> tiles = store.getTiles();
        store.close();
        // Tile numbers start at 1 while the list starts at 0, so tile 3 is at index 2. Its
        // neighbours at indexes 1 and 3 keep their default names.
        assertEquals(14, tiles.size());
        assertEquals("Notes", tiles.get(2).getAppName());
        assertEquals("com.example.notes.NotesActivity##com.example.notes", tiles.get(2).getPackageName());
        assertEquals("Gmail", tiles.get(1).getAppName());
        assertEquals("Chrome", tiles.get(3).getAppName());
        store.open();
        // An unknown tile number, here 99, changes nothing and adds no row, so the count stays at
        // 14.
        store.updateTile(99, "Nothing", "none");
        assertEquals(14, store.getTiles().size());
        store.close();
    }
}
