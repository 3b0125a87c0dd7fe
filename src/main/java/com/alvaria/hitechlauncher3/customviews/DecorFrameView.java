/*
 * Paints a decorative frame in one color over a RelativeLayout. On the first draw at a given size,
 * onDraw builds a bitmap holding stroked outlines of top tabs, corner brackets, a border and a
 * bottom bar, then translucent fills of most of those shapes, then dots. Later draws only copy
 * that bitmap. onSizeChanged drops the bitmap so the next onDraw rebuilds it at the new size.
 * colorHex is read only during a rebuild and must be six hex digits with no '#', because the fill
 * pass prepends "40" as its alpha.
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

public class DecorFrameView extends RelativeLayout {

    /**
     * Shared by every pass: the stroke pass, the fill pass and the dots all switch its style and
     * color on this one object, so it ends each rebuild in FILL style at full color.
     */
    Paint strokePaint;
    RectF bounds;
    /**
     * Collects many separate subpaths per pass and is reset after each drawPath, so the fill pass
     * and the next rebuild start from an empty path.
     */
    Path outlinePath;
    Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null means the frame must be rendered again; it is sized to the view's width and height at
     * that moment.
     */
    Bitmap cacheBitmap = null;
    Canvas cacheCanvas = null;

    /**
     * Overwritten by the constructor; an invalid string only fails later, when Color.parseColor
     * throws during the first onDraw.
     */
    String colorHex = "00FF00";

    public DecorFrameView(Context context, String colorHex) {
        super(context);
        this.colorHex = colorHex;
        bounds = new RectF();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Recycling frees the old pixels, and setting the field to null makes the next onDraw
        // rebuild at the new size.
        super.onSizeChanged(w, h, oldw, oldh);
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Integer division sets the scale of every shape, e.g. w=1080 gives unit=18; any width
        // under 60 gives 0, which collapses the stroke width and most offsets.
        int unit = w/60;

        // Stops before allocating, since Bitmap.createBitmap throws for a zero dimension.
        if (w == 0 || h == 0) return;

        // The frame is rendered once into a cached bitmap and reused on later draws.
        if (cacheBitmap == null) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // ARGB_4444 stores 4 bits per channel, half the memory of ARGB_8888, so the 0x40 fill
            // alpha is quantized.
            cacheBitmap = Bitmap.createBitmap(w, h,
                    Bitmap.Config.ARGB_4444);
            cacheCanvas = new Canvas(cacheBitmap);
            // Starts from full transparency so only the frame covers the children and background
            // beneath.
            cacheCanvas
                    .drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            strokePaint.setStrokeCap(Paint.Cap.SQUARE);
            // Integer width, e.g. unit=18 gives 3 px.
            strokePaint.setStrokeWidth(unit/5);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.parseColor("#"+colorHex));
            // Left top tab, a closed polygon 2*unit deep. With w=1080 and unit=18 it spans x=252
            // to 442 and steps down at x=351 to 369.
            outlinePath.moveTo(w / 2 - w / 11, 2*unit);
            outlinePath.lineTo(w / 2 - w / 11, 0);
            outlinePath.lineTo(w / 4 - unit * 1, 0);
            outlinePath.lineTo(w / 4, unit);
            outlinePath.lineTo(w / 3 - unit / 2, unit);
            outlinePath.lineTo(w / 3 + unit / 2, 2*unit);
            outlinePath.lineTo(w / 2 - w / 11, 2*unit);

            // Mirror of the left tab around the center, starting at x=638 when w=1080.
            outlinePath.moveTo(w - w / 2 + w / 11, 2*unit);
            outlinePath.lineTo(w - w / 2 + w / 11, 0);
            outlinePath.lineTo(w - w / 4 + unit * 1, 0);
            outlinePath.lineTo(w - w / 4, unit);
            outlinePath.lineTo(w - w / 3 + unit / 2, unit);
            outlinePath.lineTo(w - w / 3 - unit / 2, 2*unit);
            outlinePath.lineTo(w - w / 2 + w / 11, 2*unit);

            // Top-left corner bracket. With h=1920 its notch points sit at y=240, 213, 106 and 96.
            // The next three blocks mirror it into the other corners.
            outlinePath.moveTo(2*unit, 0);
            outlinePath.lineTo(0, 0);
            outlinePath.lineTo(0, h/8);
            outlinePath.lineTo(unit, h/9);
            outlinePath.lineTo(unit, h/18);
            outlinePath.lineTo(2*unit, h/20);
            outlinePath.lineTo(2*unit, 0);

            outlinePath.moveTo(w-2*unit, 0);
            outlinePath.lineTo(w, 0);
            outlinePath.lineTo(w, h/8);
            outlinePath.lineTo(w-unit, h/9);
            outlinePath.lineTo(w-unit, h/18);
            outlinePath.lineTo(w-2*unit, h/20);
            outlinePath.lineTo(w-2*unit, 0);

            outlinePath.moveTo(2*unit, h);
            outlinePath.lineTo(0, h);
            outlinePath.lineTo(0, h-h/8);
            outlinePath.lineTo(unit, h-h/9);
            outlinePath.lineTo(unit, h-h/18);
            outlinePath.lineTo(2*unit, h-h/20);
            outlinePath.lineTo(2*unit, h);

            outlinePath.moveTo(w-2*unit, h);
            outlinePath.lineTo(w, h);
            outlinePath.lineTo(w, h-h/8);
            outlinePath.lineTo(w-unit, h-h/9);
            outlinePath.lineTo(w-unit, h-h/18);
            outlinePath.lineTo(w-2*unit, h-h/20);
            outlinePath.lineTo(w-2*unit, h);

            // The border leaves the top open between w/2-w/11 and w/2+w/11, the gap between the
            // two tabs. It runs inset by unit/9 on the sides and unit/6 at the bottom, and bulges
            // inward to 2*unit between h/2-h/7 and h/2+h/7.
            outlinePath.moveTo(w / 2 - w / 11, 0);
            outlinePath.lineTo(unit / 9, 0);
            outlinePath.lineTo(unit / 9, h / 2 - h / 6 + unit / 2);
            outlinePath.lineTo(2*unit, h / 2 - h / 7);
            outlinePath.lineTo(2*unit, h / 2 + h / 7);
            outlinePath.lineTo(unit / 9, h / 2 + h / 6 - unit / 2);
            outlinePath.lineTo(unit / 9, h - unit/6);
            outlinePath.lineTo(w, h - unit/6);
            outlinePath.lineTo(w, h / 2 + h / 6 - unit / 2);
            outlinePath.lineTo(w - 2*unit, h / 2 + h / 7);
            outlinePath.lineTo(w - 2*unit, h / 2 - h / 7);
            outlinePath.lineTo(w, h / 2 - h / 6 + unit / 2);
            outlinePath.lineTo(w, 0);
            outlinePath.lineTo(w / 2 + w / 11, 0);

            // Bottom bar, from w/4-unit to w-w/4+unit, rising to h-2*unit in the middle third.
            outlinePath.moveTo(w / 4 - unit * 1, h);
            outlinePath.lineTo(w / 4, h - unit);
            outlinePath.lineTo(w / 3 - unit / 2, h - unit);
            outlinePath.lineTo(w / 3 + unit / 2, h - 2*unit);
            outlinePath.lineTo(w - w / 3 - unit / 2, h - 2*unit);
            outlinePath.lineTo(w - w / 3 + unit / 2, h - unit);
            outlinePath.lineTo(w - w / 4, h - unit);
            outlinePath.lineTo(w - w / 4 + unit * 1, h);
            outlinePath.lineTo(w / 4 - unit * 1, h);

            // One call strokes every subpath built above.
            cacheCanvas.drawPath(outlinePath, strokePaint);

            outlinePath.reset();
            // The fill pass uses the same color at alpha 0x40 (64 of 255, about a quarter
            // opacity). It repeats every shape except the border, so the border stays an outline
            // while the tabs, corners and bottom bar are tinted.
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(Color.parseColor("#40" + colorHex));

            // Filling closes each subpath implicitly, so these shapes fill as polygons.
            outlinePath.moveTo(w / 2 - w / 11, 2*unit);
            outlinePath.lineTo(w / 2 - w / 11, 0);
            outlinePath.lineTo(w / 4 - unit * 1, 0);
            outlinePath.lineTo(w / 4, unit);
            outlinePath.lineTo(w / 3 - unit / 2, unit);
            outlinePath.lineTo(w / 3 + unit / 2, 2*unit);
            outlinePath.lineTo(w / 2 - w / 11, 2*unit);

            outlinePath.moveTo(w - w / 2 + w / 11, 2*unit);
            outlinePath.lineTo(w - w / 2 + w / 11, 0);
            outlinePath.lineTo(w - w / 4 + unit * 1, 0);
            outlinePath.lineTo(w - w / 4, unit);
            outlinePath.lineTo(w - w / 3 + unit / 2, unit);
            outlinePath.lineTo(w - w / 3 - unit / 2, 2*unit);
            outlinePath.lineTo(w - w / 2 + w / 11, 2*unit);

            outlinePath.moveTo(2*unit, 0);
            outlinePath.lineTo(0, 0);
            outlinePath.lineTo(0, h/8);
            outlinePath.lineTo(unit, h/9);
            outlinePath.lineTo(unit, h/18);
            outlinePath.lineTo(2*unit, h/20);
            outlinePath.lineTo(2*unit, 0);

            outlinePath.moveTo(w-2*unit, 0);
            outlinePath.lineTo(w, 0);
            outlinePath.lineTo(w, h/8);
            outlinePath.lineTo(w-unit, h/9);
            outlinePath.lineTo(w-unit, h/18);
            outlinePath.lineTo(w-2*unit, h/20);
            outlinePath.lineTo(w-2*unit, 0);

            outlinePath.moveTo(2*unit, h);
            outlinePath.lineTo(0, h);
            outlinePath.lineTo(0, h-h/8);
            outlinePath.lineTo(unit, h-h/9);
            outlinePath.lineTo(unit, h-h/18);
            outlinePath.lineTo(2*unit, h-h/20);
            outlinePath.lineTo(2*unit, h);

            outlinePath.moveTo(w-2*unit, h);
            outlinePath.lineTo(w, h);
            outlinePath.lineTo(w, h-h/8);
            outlinePath.lineTo(w-unit, h-h/9);
            outlinePath.lineTo(w-unit, h-h/18);
            outlinePath.lineTo(w-2*unit, h-h/20);
            outlinePath.lineTo(w-2*unit, h);

            outlinePath.moveTo(w / 4 - unit * 1, h);
            outlinePath.lineTo(w / 4, h - unit);
            outlinePath.lineTo(w / 3 - unit / 2, h - unit);
            outlinePath.lineTo(w / 3 + unit / 2, h - 2*unit);
            outlinePath.lineTo(w - w / 3 - unit / 2, h - 2*unit);
            outlinePath.lineTo(w - w / 3 + unit / 2, h - unit);
            outlinePath.lineTo(w - w / 4, h - unit);
            outlinePath.lineTo(w - w / 4 + unit * 1, h);
            outlinePath.lineTo(w / 4 - unit * 1, h);

            cacheCanvas.drawPath(outlinePath, strokePaint);
            outlinePath.reset();

            // Full color in FILL style makes the dots solid. Their radii are fixed pixels (7, 3,
            // 4) and do not scale with unit.
            strokePaint.setColor(Color.parseColor("#"+colorHex));
            cacheCanvas.drawCircle(w/2-2*unit,unit, 7, strokePaint);
            cacheCanvas.drawCircle(w/2+2*unit,unit, 7, strokePaint);
            // Seven dots down the left edge, placed symmetrically around h/2. With h=1920 and
            // unit=18 the offsets are 201, 137, 71 and 0.
            cacheCanvas.drawCircle(unit/2,h/2-h/10-unit/2, 3, strokePaint);
            cacheCanvas.drawCircle(unit/2,h/2-h/14, 3, strokePaint);
            cacheCanvas.drawCircle(unit/2,h/2-h/27, 3, strokePaint);
            cacheCanvas.drawCircle(unit/2,h/2, 3, strokePaint);
            cacheCanvas.drawCircle(unit/2,h/2+h/27, 3, strokePaint);
            cacheCanvas.drawCircle(unit/2,h/2+h/14, 3, strokePaint);
            cacheCanvas.drawCircle(unit/2,h/2+h/10+unit/2, 3, strokePaint);
            // The same seven dots down the right edge.
            cacheCanvas.drawCircle(w-unit/2,h/2-h/10-unit/2, 3, strokePaint);
            cacheCanvas.drawCircle(w-unit/2,h/2-h/14, 3, strokePaint);
            cacheCanvas.drawCircle(w-unit/2,h/2-h/27, 3, strokePaint);
            cacheCanvas.drawCircle(w-unit/2,h/2, 3, strokePaint);
            cacheCanvas.drawCircle(w-unit/2,h/2+h/27, 3, strokePaint);
            cacheCanvas.drawCircle(w-unit/2,h/2+h/14, 3, strokePaint);
            cacheCanvas.drawCircle(w-unit/2,h/2+h/10+unit/2, 3, strokePaint);
            // Three dots across the bottom center, 4*unit apart.
            cacheCanvas.drawCircle(w/2-4*unit,h-unit, 4, strokePaint);
            cacheCanvas.drawCircle(w/2,h-unit, 4, strokePaint);
            cacheCanvas.drawCircle(w/2+4*unit,h-unit, 4, strokePaint);

            // The newly built bitmap is shown on this same frame.
            canvas.drawBitmap(cacheBitmap, 0, 0,
                    bitmapPaint);
        } else {
            // Later draws only copy the cache, so a change to colorHex after the first draw does
            // not show until a size change forces a rebuild.
            canvas.drawBitmap(cacheBitmap, 0, 0,
                    bitmapPaint);
        }
    }
}
