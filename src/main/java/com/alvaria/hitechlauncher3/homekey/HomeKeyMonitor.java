/*
 * Turns system close-dialog broadcasts into HomeKeyListener calls. setListener stores the listener
 * and creates the inner receiver; register then subscribes that receiver to
 * ACTION_CLOSE_SYSTEM_DIALOGS, and unregister removes it. On each broadcast the receiver reads the
 * "reason" extra and calls onHomeKey for "homekey" or onRecentApps for "recentapps".
 */
package com.alvaria.hitechlauncher3.homekey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeKeyMonitor {
    private Context context;
    private IntentFilter filter;
    private SystemDialogReceiver receiver;
    private HomeKeyListener listener;

    public HomeKeyMonitor(Context context) {
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * A new receiver is made on every call, so call this once, before register; unregister hands
     * the context only the most recent receiver.
     */
    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
        receiver = new SystemDialogReceiver();
    }

    /**
     * Does nothing until setListener has created a receiver.
     */
    public void register() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    class SystemDialogReceiver extends BroadcastReceiver {
        final String reasonKey = "reason";
        final String globalActionsValue = "globalactions";
        final String recentAppsValue = "recentapps";
        final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                // A broadcast with no reason extra is dropped without logging, and any reason
                // other than the two matched below is only logged.
                if (reason != null) {
                    Log.e("hg", "action:" + action + ",reason:" + reason);
                    if (listener != null) {
                        if (reason.equals(homeKeyValue)) {
                            listener.onHomeKey();
                        } else if (reason.equals(recentAppsValue)) {
                            listener.onRecentApps();
                        }
                    }
                }
            }
        }
    }
}
