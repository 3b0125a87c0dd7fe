/*
 * Callback pair that HomeKeyMonitor calls for home-key and recent-apps broadcasts.
 */
package com.alvaria.hitechlauncher3.homekey;

public interface HomeKeyListener {
    void onHomeKey();

    void onRecentApps();
}
