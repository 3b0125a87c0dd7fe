/*
 * A text view preset to a single "»" character, marking the centre shortcut's name as something to
 * tap.
 */
package com.alvaria.hitechlauncher3.labels;

import android.content.Context;
import android.widget.TextView;

/**
 * The small mark beside the centre shortcut's name that shows it can be tapped.
 */
public class ShortcutHint extends TextView {
    public ShortcutHint(Context context) {
        super(context);
        setText("\u00BB");
    }
}
