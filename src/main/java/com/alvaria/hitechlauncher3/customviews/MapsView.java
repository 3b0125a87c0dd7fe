/*
 * Draws a translucent rounded rectangle that fills the view, tinted with the colour passed in.
 */
package com.alvaria.hitechlauncher3.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Placeholder for the home page's maps widget: one solid rounded rectangle in the theme colour.
 */
public class MapsView extends View {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapsView(Context context, String colorHex) {
        super(context);
        // Puts alpha 66 in front of the six-digit colour; a colour of any other length makes
        // parseColor throw.
        paint.setColor(Color.parseColor("#66" + colorHex));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Corners scale with the height: a view 300 px tall gets a 50 px radius.
        float corner = getHeight() / 6f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), corner, corner, paint);
    }
}
