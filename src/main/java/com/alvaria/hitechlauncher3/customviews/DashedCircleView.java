/*
 * Renders one dashed circle, centred and sized from the view's shorter side, into an off-screen
 * bitmap on the first draw after the view has a nonzero size, then copies that bitmap onto the
 * view's canvas on every draw.
 */
package com.alvaria.hitechlauncher3.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Draws a cached dashed circle in the given color.
 */
public class DashedCircleView  extends RelativeLayout {

    RectF bounds;
    Paint strokePaint;
    Path path;

    Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Bitmap cacheBitmap = null;
    Canvas cacheCanvas = null;

    /**
     * Hex digits after '#', six or eight of them; Color.parseColor throws IllegalArgumentException
     * otherwise, on the first cached draw.
     */
    String colorHex;

    int viewWidth;
    int viewHeight;

    public DashedCircleView(Context context, String colorHex) {
        super(context);
        this.colorHex = colorHex;
        bounds = new RectF();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    /**
     * For a 600x800 view: linePadding 20, borderWidthIncrement 15, centre (300, 400) and
     * drawRadius 280.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        viewWidth = getWidth();
        viewHeight = getHeight();

        int linePadding = viewWidth / 30;
        int borderWidthIncrement = viewWidth / 40;

        if(borderWidthIncrement < 0) {
            borderWidthIncrement = 2;
        }

        int widthDraw = viewWidth / 2;
        int heightDraw = viewHeight / 2;

        int drawRadius;
        if(viewWidth < viewHeight) {
            drawRadius = viewWidth/2 - linePadding;
        } else {
            drawRadius = viewHeight/2 - linePadding;
        }

        if(viewWidth == 0 || viewHeight == 0) return;

        // Built once; later resizes reuse this bitmap unchanged.
        if(cacheBitmap == null) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            cacheBitmap = Bitmap.createBitmap (viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
            cacheCanvas = new Canvas (cacheBitmap);
            cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            strokePaint.setColor(Color.parseColor("#"+colorHex));
            strokePaint.setStyle(Paint.Style.STROKE);

            // Dashes of viewWidth/3 - linePadding/2 drawn and viewWidth/3 skipped, starting 1
            // pixel into the pattern: 190 on and 200 off at width 600, so a circle of
            // circumference about 1596 shows four full dashes and a short fifth.
            strokePaint.setPathEffect(new DashPathEffect(
                    new float[] { viewWidth/3 - linePadding/2, viewWidth/3 }, 1));
            // The stroke is 30 pixels at width 600 and the radius 280 - 20 - 6 = 254, so the
            // stroke's outer edge lies at 269, inside the 300-pixel half-width.
            strokePaint.setStrokeWidth(borderWidthIncrement * 2);
            cacheCanvas.drawCircle(widthDraw, heightDraw, drawRadius - linePadding - linePadding/3, strokePaint);

            canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
        } else {
            canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
        }

    }
}
