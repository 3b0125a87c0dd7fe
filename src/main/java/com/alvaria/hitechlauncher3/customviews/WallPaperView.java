/*
 * Paints the wallpaper as a regular polygon centred on a black background. applyWallPaper stores
 * the number and colour and requests a redraw, and onDraw rebuilds the path on every draw from the
 * view's current size.
 */
package com.alvaria.hitechlauncher3.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placeholder wallpapers: wallpaper N is one solid polygon of N + 2 sides in the theme colour on
 * black, so each number looks different.
 */
public class WallPaperView extends View {
    int number = 4;
    String colorHex = "00FF00";
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Path path = new Path();

    public WallPaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallPaperView(Context context, int number, String colorHex) {
        super(context);
        applyWallPaper(number, colorHex);
    }

    public void applyWallPaper(int number, String colorHex) {
        this.number = number;
        this.colorHex = colorHex;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.BLACK);
        paint.setColor(Color.parseColor("#50" + colorHex));
        // 0.4 of the shorter side keeps the shape inside the view: a 1080 x 1920 view gives a
        // radius of 432.
        float radius = Math.min(getWidth(), getHeight()) * 0.4f;
        // Number 1 gives a triangle; 0 or below leaves two or fewer points, which enclose no area.
        int sides = number + 2;
        path.reset();
        for (int i = 0; i < sides; i++) {
            // Starting a quarter turn back puts the first vertex straight above the centre; number
            // 4 gives six vertices 60 degrees apart.
            double angle = 2 * Math.PI * i / sides - Math.PI / 2;
            float x = getWidth() / 2f + (float) (radius * Math.cos(angle));
            float y = getHeight() / 2f + (float) (radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
