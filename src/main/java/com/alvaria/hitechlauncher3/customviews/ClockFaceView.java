/*
 * Renders a decorative ring pattern once into an off-screen bitmap on the first draw after the
 * view has a nonzero size, then copies that bitmap onto the view's canvas on every draw. The
 * pattern is centred in the view and sized from its shorter side: a full circle, three 60-degree
 * arcs inside it, seven 30-degree arcs outside it, and radial spokes joining the arc ends to the
 * full circle. The constructor stores the color and allocates the paint and rectangle, while
 * onDraw does all the geometry, with the bitmap and its canvas fields holding the result between
 * calls.
 */
package com.alvaria.hitechlauncher3.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Draws a cached ring decoration of arcs and radial spokes in the given color.
 */
public class ClockFaceView  extends RelativeLayout {

    /**
     * Reused for every arc, set to the square around the view centre with the current radius
     * before each group of drawArc calls.
     */
    RectF bounds;
    Paint strokePaint;
    Path path;

    /**
     * Used only to copy the cached bitmap to the screen; its default alpha leaves the cached
     * pixels as they were drawn.
     */
    Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Stays null until the first draw with a nonzero size, and being non-null is what marks the
     * pattern as built, so it is never regenerated, even if the view is later resized.
     */
    Bitmap cacheBitmap = null;
    Canvas cacheCanvas = null;

    /**
     * Hex digits without the leading '#'; they must be exactly six, because the code prefixes both
     * '#' and '#99', and Color.parseColor throws IllegalArgumentException for a '#' string that is
     * not six or eight hex digits.
     */
    String colorHex;

    /**
     * Refreshed from getWidth and getHeight at the start of every draw; all sizes below derive
     * from them.
     */
    int viewWidth;
    int viewHeight;

    /**
     * The color string is kept unparsed here and only parsed on the first cached draw, so a bad
     * value fails there rather than in the constructor.
     */
    public ClockFaceView(Context context, String colorHex) {
        super(context);
        this.colorHex = colorHex;
        bounds = new RectF();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    /**
     * For a 600x800 view: linePadding 20, borderWidthIncrement 40, centre (300, 400), and
     * drawRadius 300 - 20 = 280, because the width is the shorter side.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        viewWidth = getWidth();
        viewHeight = getHeight();

        // Both sizes scale from the width only, even when the height is the shorter side, and
        // integer division truncates, so a view narrower than 30 pixels gets a padding of 0.
        int linePadding = viewWidth / 30;
        int borderWidthIncrement = viewWidth / 15;

        if(borderWidthIncrement < 0) {
            borderWidthIncrement = 2;
        }

        int widthDraw = viewWidth / 2;
        int heightDraw = viewHeight / 2;

        // Fits the shorter side with linePadding to spare, so the outermost arcs, drawn half a
        // padding beyond this radius, still stay half a padding inside the edge.
        int drawRadius;
        if(viewWidth < viewHeight) {
            drawRadius = viewWidth/2 - linePadding;
        } else {
            drawRadius = viewHeight/2 - linePadding;
        }

        // createBitmap throws if either size is zero, so nothing is drawn until layout has given
        // the view a size.
        if(viewWidth == 0 || viewHeight == 0) return;

        if(cacheBitmap == null) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // ARGB_4444 stores each pixel in 16 bits.
            cacheBitmap = Bitmap.createBitmap (viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
            // Everything below draws into this bitmap-backed canvas rather than the view's canvas,
            // which is what lets later frames reuse the pattern.
            cacheCanvas = new Canvas (cacheBitmap);
            // Clears the new bitmap to fully transparent so only the strokes cover whatever lies
            // behind the view.
            cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // These settings run in order and only the last color, style and width take effect
            // before drawing starts, giving an opaque stroke of the given color.
            strokePaint.setColor(Color.parseColor("#"+colorHex));
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setStrokeWidth(borderWidthIncrement/7);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.parseColor("#99"+colorHex));
            strokePaint.setColor(Color.parseColor("#"+colorHex));

            int inner = (drawRadius/4) - linePadding * 2;
            bounds.set(widthDraw - inner, heightDraw - inner, widthDraw + inner, heightDraw + inner);
            strokePaint.setStrokeWidth(borderWidthIncrement/3);

            inner = (drawRadius/4) - linePadding;
            bounds.set(widthDraw - inner, heightDraw - inner, widthDraw + inner, heightDraw + inner);
            strokePaint.setStrokeWidth(borderWidthIncrement/5);

            inner = (drawRadius/4) - linePadding / 2;
            bounds.set(widthDraw - inner, heightDraw - inner, widthDraw + inner, heightDraw + inner);
            strokePaint.setStrokeWidth(borderWidthIncrement/2);

            inner = (drawRadius/2) - linePadding/4;
            bounds.set(widthDraw - inner, heightDraw - inner, widthDraw + inner, heightDraw + inner);
            // Every arc and spoke below uses this width: with borderWidthIncrement 40 it is
            // (40/7)/2 = 5/2 = 2 pixels, and it truncates to 0 for views narrower than 210 pixels,
            // which Android strokes as a one-pixel hairline.
            strokePaint.setStrokeWidth((borderWidthIncrement/7)/2);

            // The centre as floats, so the spoke endpoints keep their fractional trig results.
            float centerXOne = widthDraw;
            float centerYOne = heightDraw;


            // Three 60-degree arcs spaced 120 degrees apart at drawRadius - 4 * linePadding (200
            // in the example), then a full circle at drawRadius - 2 * linePadding (240); inner and
            // outer keep these radii for the spokes. drawArc angles are degrees clockwise from the
            // positive x axis.
            inner = drawRadius -  linePadding*4;
            bounds.set(widthDraw - inner, heightDraw - inner, widthDraw + inner, heightDraw + inner);
            cacheCanvas.drawArc(bounds, 100, 60, false, strokePaint);
            cacheCanvas.drawArc(bounds, 220, 60, false, strokePaint);
            cacheCanvas.drawArc(bounds, 340, 60, false, strokePaint);
            int outer = drawRadius -  linePadding*2;
            bounds.set(widthDraw - outer, heightDraw - outer, widthDraw + outer, heightDraw + outer);
            cacheCanvas.drawArc(bounds, 0, 360, false, strokePaint);

            // spokes from the ends of the three inner arcs (100, 160, 220, 280, 340 and 40 degrees) out to the full circle
            double cos = Math.cos(1.7453292519943295);
            double sin = Math.sin(1.7453292519943295);
            // Math.cos and Math.sin take radians while drawArc takes degrees; because the canvas y
            // axis points down, adding the sine to y turns clockwise just as drawArc does, so each
            // spoke meets an arc end, running from radius 200 to 240 in the example.
            cacheCanvas.drawLine((float) (centerXOne + cos * inner), (float) (centerYOne + sin * inner),
                    (float) (centerXOne + cos * outer), (float) (centerYOne + sin * outer), strokePaint);

            cos = Math.cos(2.792526803190927);
            sin = Math.sin(2.792526803190927);
            cacheCanvas.drawLine((float) (centerXOne + cos * inner), (float) (centerYOne + sin * inner),
                    (float) (centerXOne + cos * outer), (float) (centerYOne + sin * outer), strokePaint);

            cos = Math.cos(3.839724354387525);
            sin = Math.sin(3.839724354387525);
            cacheCanvas.drawLine((float) (centerXOne + cos * inner), (float) (centerYOne + sin * inner),
                    (float) (centerXOne + cos * outer), (float) (centerYOne + sin * outer), strokePaint);

            cos = Math.cos(4.886921905584122);
            sin = Math.sin(4.886921905584122);
            cacheCanvas.drawLine((float) (centerXOne + cos * inner), (float) (centerYOne + sin * inner),
                    (float) (centerXOne + cos * outer), (float) (centerYOne + sin * outer), strokePaint);

            cos = Math.cos(5.934119456780721);
            sin = Math.sin(5.934119456780721);
            cacheCanvas.drawLine((float) (centerXOne + cos * inner), (float) (centerYOne + sin * inner),
                    (float) (centerXOne + cos * outer), (float) (centerYOne + sin * outer), strokePaint);

            cos = Math.cos(0.6981317007977318);
            sin = Math.sin(0.6981317007977318);
            cacheCanvas.drawLine((float) (centerXOne + cos * inner), (float) (centerYOne + sin * inner),
                    (float) (centerXOne + cos * outer), (float) (centerYOne + sin * outer), strokePaint);

            // inner is reused for the outermost ring, half a padding beyond drawRadius (290 in the
            // example), while outer still holds the full circle's radius (240).
            inner = drawRadius + linePadding/2;
            bounds.set(widthDraw - inner, heightDraw - inner, widthDraw + inner, heightDraw + inner);

            // Seven 30-degree arcs whose starts are 50 degrees apart except around the first,
            // leaving gaps of 20 degrees between most arcs and 25 on either side of the one
            // starting at 40.
            cacheCanvas.drawArc(bounds, 40, 30, false, strokePaint);
            cacheCanvas.drawArc(bounds, 95, 30, false, strokePaint);
            cacheCanvas.drawArc(bounds, 145, 30, false, strokePaint);
            cacheCanvas.drawArc(bounds, 195, 30, false, strokePaint);
            cacheCanvas.drawArc(bounds, 245, 30, false, strokePaint);
            cacheCanvas.drawArc(bounds, 295, 30, false, strokePaint);
            cacheCanvas.drawArc(bounds, 345, 30, false, strokePaint);

            // spokes from the ends of the short outermost arcs back in to the full circle
            cos = Math.cos(0.6981317007977318);
            sin = Math.sin(0.6981317007977318);
            // Now that inner exceeds outer, these spokes run from the outer ring inward, 290 down
            // to 240 in the example; the last angle below exceeds 2π, which cos and sin treat as a
            // full turn plus the remainder.
            cacheCanvas.drawLine((float) (centerXOne + cos * inner), (float) (centerYOne + sin * inner),
                    (float) (centerXOne + cos * outer), (float) (centerYOne + sin * outer), strokePaint);

            cos = Math.cos(1.2217304763960306);
            sin = Math.sin(1.2217304763960306);
            cacheCanvas.drawLine((float) (centerXOne + cos * inner), (float) (centerYOne + sin * inner),
                    (float) (centerXOne + cos * outer), (float) (centerYOne + sin * outer), strokePaint);

            cos = Math.cos(1.6580627893946132);
            sin = Math.sin(1.6580627893946132);
            cacheCanvas.drawLine((float) (centerXOne + cos * inner), (float) (centerYOne + sin * inner),
                    (float) (centerXOne + cos * outer), (float) (centerYOne + sin * outer), strokePaint);

            cos = Math.cos(2.1816615649929116);
            sin = Math.sin(2.1816615649929116);
            cacheCanvas.drawLine((float) (centerXOne + cos * inner), (float) (centerYOne + sin * inner),
                    (float) (centerXOne + cos * outer), (float) (centerYOne + sin * outer), strokePaint);

            cos = Math.cos(2.5307274153917776);
            sin = Math.sin(2.5307274153917776);
            cacheCanvas.drawLine((float) (centerXOne + cos * inner), (float) (centerYOne + sin * inner),
                    (float) (centerXOne + cos * outer), (float) (centerYOne + sin * outer), strokePaint);

            cos = Math.cos(3.0543261909900763);
            sin = Math.sin(3.0543261909900763);
            cacheCanvas.drawLine((float) (centerXOne + cos * inner), (float) (centerYOne + sin * inner),
                    (float) (centerXOne + cos * outer), (float) (centerYOne + sin * outer), strokePaint);

            cos = Math.cos(3.4033920413889422);
            sin = Math.sin(3.4033920413889422);
            cacheCanvas.drawLine((float) (centerXOne + cos * inner), (float) (centerYOne + sin * inner),
                    (float) (centerXOne + cos * outer), (float) (centerYOne + sin * outer), strokePaint);

            cos = Math.cos(3.9269908169872414);
            sin = Math.sin(3.9269908169872414);
            cacheCanvas.drawLine((float) (centerXOne + cos * inner), (float) (centerYOne + sin * inner),
                    (float) (centerXOne + cos * outer), (float) (centerYOne + sin * outer), strokePaint);

            cos = Math.cos(4.276056667386107);
            sin = Math.sin(4.276056667386107);
            cacheCanvas.drawLine((float) (centerXOne + cos * inner), (float) (centerYOne + sin * inner),
                    (float) (centerXOne + cos * outer), (float) (centerYOne + sin * outer), strokePaint);

            cos = Math.cos(4.799655442984406);
            sin = Math.sin(4.799655442984406);
            cacheCanvas.drawLine((float) (centerXOne + cos * inner), (float) (centerYOne + sin * inner),
                    (float) (centerXOne + cos * outer), (float) (centerYOne + sin * outer), strokePaint);

            cos = Math.cos(5.1487212933832724);
            sin = Math.sin(5.1487212933832724);
            cacheCanvas.drawLine((float) (centerXOne + cos * inner), (float) (centerYOne + sin * inner),
                    (float) (centerXOne + cos * outer), (float) (centerYOne + sin * outer), strokePaint);

            cos = Math.cos(5.672320068981571);
            sin = Math.sin(5.672320068981571);
            cacheCanvas.drawLine((float) (centerXOne + cos * inner), (float) (centerYOne + sin * inner),
                    (float) (centerXOne + cos * outer), (float) (centerYOne + sin * outer), strokePaint);

            cos = Math.cos(6.021385919380437);
            sin = Math.sin(6.021385919380437);
            cacheCanvas.drawLine((float) (centerXOne + cos * inner), (float) (centerYOne + sin * inner),
                    (float) (centerXOne + cos * outer), (float) (centerYOne + sin * outer), strokePaint);

            cos = Math.cos(6.544984694978735);
            sin = Math.sin(6.544984694978735);
            cacheCanvas.drawLine((float) (centerXOne + cos * inner), (float) (centerYOne + sin * inner),
                    (float) (centerXOne + cos * outer), (float) (centerYOne + sin * outer), strokePaint);

            // The first cached draw is shown in the same frame that builds it.
            canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
        } else {
            // Every later frame only copies the cached bitmap; nothing is recomputed into it.
            canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
        }

    }
}
