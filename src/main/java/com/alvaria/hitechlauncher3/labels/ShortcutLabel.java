/*
 * A text view preset to the search string resource, naming the home screen's centre shortcut.
 */
package com.alvaria.hitechlauncher3.labels;

import android.content.Context;
import android.widget.TextView;

import com.alvaria.hitechlauncher3.R;

/**
 * The name of the home screen's centre shortcut, which opens the device's search.
 */
public class ShortcutLabel extends TextView {
    public ShortcutLabel(Context context) {
        super(context);
        setText(R.string.search);
    }
}
