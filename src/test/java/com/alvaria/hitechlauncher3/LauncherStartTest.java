package com.alvaria.hitechlauncher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.alvaria.hitechlauncher3.apps.TileInfo;
import com.alvaria.hitechlauncher3.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Test
    public void startBuildsHomePageFromTheTileDatabase() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(14, Launcher.appList.size());
        assertEquals("Phone", Launcher.appList.get(0).getAppName());
        assertNotNull(HomeFragment.rootLayout);
        assertNotNull(HomeFragment.rootLayout.getParent());
        System.out.println(HomeFragment.wifiText.getText());
        controller.pause().stop().destroy();
    }
}
