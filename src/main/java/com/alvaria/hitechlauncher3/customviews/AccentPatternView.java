/*
 * Draws a symmetric, frame-like accent pattern over the whole view in a hex color given by the
 * caller: pentagonal markers in the four corners, two long stepped lines that run from the top
 * corners toward a bowl arc at the bottom, a bottom box, two connector stems that hang from small
 * circles near the top center, two rounded side panels with corner brackets, and columns of dots.
 * Like AccentBorderView, it renders everything once into an off-screen bitmap on the first draw
 * with nonzero size and afterwards only blits that bitmap. Horizontal offsets are multiples of
 * widthdiv, one sixtieth of the width, while many vertical positions are fractions of the height.
 * One Paint and one Path pass through a fixed sequence of stages, and later stages inherit each
 * setting unless they override it.
 */
package com.alvaria.hitechlauncher3.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

public class AccentPatternView extends RelativeLayout
{
    /**
     * Only used to blit the cached bitmap onto the view canvas.
     */
    Paint paint;
    RectF arcRect;
    /**
     * Changed stage by stage, and each setter persists; for example, the FILL style from the side
     * panel fills is still active for the corner marker fills.
     */
    Paint strokePaint;
    /**
     * Not reset until the connector fills, so every drawPath before that strokes all contours
     * appended so far, in the same paint.
     */
    Path path;
    String colorHex;

    /**
     * Null until the first draw with nonzero size; it keeps those dimensions afterwards.
     */
    Bitmap buffer;
    Canvas bufferCanvas;

    /**
     * colorHex is parsed only in onDraw, both alone and behind two-digit alpha prefixes, so it
     * must be six hex digits; otherwise Color.parseColor throws IllegalArgumentException there.
     */
    public AccentPatternView(final Context context, String colorHex)
    {
        super(context);
        buffer = null;
        bufferCanvas = null;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.colorHex = colorHex;

        arcRect = new RectF();

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();

        // At width 1080 this is 18, so the base stroke width is 18 / 5 = 3; below width 60 it is
        // 0, the stroke width becomes 0, which Android draws as a hairline, and every widthdiv
        // offset collapses.
        int widthdiv = width / 60;
        // Returns before allocation because Bitmap.createBitmap throws for a zero width or height.
        if(width == 0 || height == 0)
        {
            return;
        }

        // the pattern is drawn once into a bitmap and reused afterwards
        if(buffer == null)
        {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            bufferCanvas = new Canvas(buffer);
            bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            strokePaint.setDither(true);
            // Square caps extend each open line end by half the stroke width.
            strokePaint.setStrokeCap(Paint.Cap.SQUARE);
            strokePaint.setStrokeWidth(widthdiv / 5);
            strokePaint.setColor(Color.parseColor("#" + colorHex));
            strokePaint.setStyle(Paint.Style.STROKE);

            // top left marker
            path.moveTo(widthdiv * 3, widthdiv);
            // At 1080 by 1920 the marker runs from (54, 18) to (18, 18), down to y 73, to its
            // point at (36, 87) and back up; the left side line starts at that point.
            path.lineTo(widthdiv, widthdiv);
            path.lineTo(widthdiv, height / 26);
            path.lineTo(widthdiv * 2, height / 22);
            path.lineTo(widthdiv * 3, height / 26);
            path.lineTo(widthdiv * 3, widthdiv);
            bufferCanvas.drawPath(path, strokePaint);

            // left side line
            path.moveTo(widthdiv * 2, height / 22);
            // The last segment lies at x = width / 2 - 3.5 * widthdiv and starts at the top of the
            // bottom arc's bounds, so the arc can join it.
            path.lineTo(widthdiv * 2, height / 10);
            path.lineTo(widthdiv * 4, height / 9);
            path.lineTo(widthdiv * 4, (height / 5) + widthdiv / 4);
            path.lineTo((width / 4)  - (widthdiv * 3 / 2), (height / 4) + widthdiv);
            path.lineTo((width / 4)  - (widthdiv * 3 / 2), (height / 2) - widthdiv * 13);
            path.lineTo((width / 4)  - (widthdiv * 7 / 2), (height / 2) - widthdiv * 11);
            path.lineTo((width / 4)  - (widthdiv * 7 / 2), (height / 2));
            path.lineTo(width / 3, height / 2 + widthdiv * 8);
            path.lineTo(width / 3, height / 2 + height / 7 + widthdiv);
            path.lineTo((width / 2) - (widthdiv * 7 / 2), height - height / 3 + widthdiv * 3);
            path.lineTo((width / 2) - (widthdiv * 7 / 2), height - height / 4 - widthdiv * 2);
            bufferCanvas.drawPath(path, strokePaint);

            // right side line
            path.moveTo(width - (widthdiv * 2), height / 22);
            path.lineTo(width - (widthdiv * 2), height / 10);
            path.lineTo(width - (widthdiv * 4), height / 9);
            path.lineTo(width - (widthdiv * 4), (height / 5) + widthdiv / 4);
            path.lineTo(width - ((width / 4)  - (widthdiv * 3 / 2)), (height / 4) + widthdiv);
            path.lineTo(width - ((width / 4)  - (widthdiv * 3 / 2)), (height / 2) - widthdiv * 13);
            path.lineTo(width - ((width / 4)  - (widthdiv * 7 / 2)), (height / 2) - widthdiv * 11);
            path.lineTo(width - ((width / 4)  - (widthdiv * 7 / 2)), (height / 2));
            path.lineTo(width - (width / 3), height / 2 + widthdiv * 8);
            path.lineTo(width - (width / 3), height / 2 + height / 7 + widthdiv);
            path.lineTo(width - ((width / 2)  - (widthdiv * 7 / 2)), height - height / 3 + widthdiv * 3);
            path.lineTo(width - ((width / 2)  - (widthdiv * 7 / 2)), height - height / 4 - widthdiv * 2);

            // remaining corner markers
            path.moveTo(width - widthdiv, widthdiv);
            path.lineTo(width - (widthdiv * 3), widthdiv);
            path.lineTo(width - (widthdiv * 3), height / 26);
            path.lineTo(width - (widthdiv * 2), height / 22);
            path.lineTo(width - widthdiv, height / 26);
            path.lineTo(width - widthdiv, widthdiv);
            path.moveTo(width - widthdiv, height - widthdiv);
            path.lineTo(width - (widthdiv * 3), height - widthdiv);
            path.lineTo(width - (widthdiv * 3), height - height / 26);
            path.lineTo(width - (widthdiv * 2), height - height / 22);
            path.lineTo(width - widthdiv, height - height / 26);
            path.lineTo(width - widthdiv, height - widthdiv);
            path.moveTo(widthdiv * 3, height - widthdiv);
            path.lineTo(widthdiv, height - widthdiv);
            path.lineTo(widthdiv, height - height / 26);
            path.lineTo(widthdiv * 2, height - height / 22);
            path.lineTo(widthdiv * 3, height - height / 26);
            path.lineTo(widthdiv * 3, height - widthdiv);

            // Five dashes with no right-hand counterpart; at 1080 by 1920 each spans x 45 to 63,
            // at y 1830, 1812, 1794, 1776 and 1758.
            path.moveTo(widthdiv * 2 + (widthdiv / 2), height - 5 * widthdiv);
            path.lineTo(widthdiv * 4 - (widthdiv / 2), height - 5 * widthdiv);
            path.moveTo(widthdiv * 2 + (widthdiv / 2), height - 6 * widthdiv);
            path.lineTo(widthdiv * 4 - (widthdiv / 2), height - 6 * widthdiv);
            path.moveTo(widthdiv * 2 + (widthdiv / 2), height - 7 * widthdiv);
            path.lineTo(widthdiv * 4 - (widthdiv / 2), height - 7 * widthdiv);
            path.moveTo(widthdiv * 2 + (widthdiv / 2), height - 8 * widthdiv);
            path.lineTo(widthdiv * 4 - (widthdiv / 2), height - 8 * widthdiv);
            path.moveTo(widthdiv * 2 + (widthdiv / 2), height - 9 * widthdiv);
            path.lineTo(widthdiv * 4 - (widthdiv / 2), height - 9 * widthdiv);
            // Rises from the bottom-left marker's point, jogs out to the edge, then angles in to
            // end on the left side panel's bottom edge at height / 2 + 5 * widthdiv.
            path.moveTo(widthdiv * 2, height - height / 22);
            path.lineTo(widthdiv * 2, height - 9 * widthdiv);
            path.lineTo(widthdiv, height - 10 * widthdiv);
            path.lineTo(widthdiv, height / 2 + 14 * widthdiv);
            path.lineTo(widthdiv * 11 / 2, height / 2 + 9 * widthdiv);
            path.lineTo(widthdiv * 11 / 2, height / 2 + 5 * widthdiv);

            // Mirror of the lower left line.
            path.moveTo(width - (widthdiv * 2), height - height / 22);
            path.lineTo(width - (widthdiv * 2), height - 9 * widthdiv);
            path.lineTo(width - widthdiv, height - 10 * widthdiv);
            path.lineTo(width - widthdiv, height / 2 + 14 * widthdiv);
            path.lineTo(width - (widthdiv * 11 / 2), height / 2 + 9 * widthdiv);
            path.lineTo(width - (widthdiv * 11 / 2), height / 2 + 5 * widthdiv);
            bufferCanvas.drawPath(path, strokePaint);

            // bottom box
            path.moveTo(widthdiv * 4, height);
            path.lineTo(width - (widthdiv * 4), height);
            path.lineTo(width - (widthdiv * 4), height - height / 10);
            path.lineTo(widthdiv * 4, height - height / 10);
            path.lineTo(widthdiv * 4, height);

            // left connector
            bufferCanvas.drawCircle((width / 2) - widthdiv * 7, widthdiv * 4, 8, strokePaint);
            path.moveTo((width / 2) - widthdiv * 7, widthdiv * 4 + 8);
            path.lineTo((width / 2) - widthdiv * 7, height / 7);
            path.lineTo((width / 4) + widthdiv * 4, height / 5);
            path.lineTo((width / 4) - widthdiv * 2, height / 5);
            path.lineTo((width / 4) - widthdiv * 3, height / 4 - height / 33);
            // Row step is (height / 5) / 19 in integer math: at height 1920 it is 384 / 19 = 20,
            // so the rows fall at y 404, 444 and 484.
            path.moveTo((width / 4) - widthdiv * 5, height / 5 + (height / 5) / 19);
            path.lineTo((width / 4) - widthdiv * 5, height / 5 + (height / 5) / 19 * 3);
            path.lineTo((width / 4) - (widthdiv * 3 / 2), height / 5 + (height / 5) / 19 * 5);
            path.lineTo((width / 4) - (widthdiv * 3 / 2), height / 5 + (height / 5) / 19 * 3);
            path.lineTo((width / 4) - widthdiv * 5, height / 5 + (height / 5) / 19);

            // right connector
            bufferCanvas.drawCircle((width / 2) + widthdiv * 7, widthdiv * 4, 8, strokePaint);
            path.moveTo((width / 2) + widthdiv * 7, widthdiv * 4 + 8);
            path.lineTo((width / 2) + widthdiv * 7, height / 7);
            path.lineTo(width - (width / 4) - widthdiv * 4, height / 5);
            path.lineTo(width - (width / 4) + widthdiv * 2, height / 5);
            path.lineTo(width - (width / 4) + widthdiv * 3, height / 4 - height / 33);
            path.moveTo(width - (width / 4) + widthdiv * 5, height / 5 + (height / 5) / 19);
            path.lineTo(width - (width / 4) + widthdiv * 5, height / 5 + (height / 5) / 19 * 3);
            path.lineTo(width - (width / 4) + (widthdiv * 3 / 2), height / 5 + (height / 5) / 19 * 5);
            path.lineTo(width - (width / 4) + (widthdiv * 3 / 2), height / 5 + (height / 5) / 19 * 3);
            path.lineTo(width - (width / 4) + widthdiv * 5, height / 5 + (height / 5) / 19);
            bufferCanvas.drawPath(path, strokePaint);

            // connector fills
            strokePaint.setColor(Color.parseColor("#26" + colorHex));
            // The reset below drops all stroked contours, so only the two parallelograms get
            // filled, at reduced alpha.
            strokePaint.setStyle(Paint.Style.FILL);
            path.reset();
            path.moveTo((width / 4) - widthdiv * 5, height / 5 + (height / 5) / 19);
            path.lineTo((width / 4) - widthdiv * 5, height / 5 + (height / 5) / 19 * 3);
            path.lineTo((width / 4) - (widthdiv * 3 / 2), height / 5 + (height / 5) / 19 * 5);
            path.lineTo((width / 4) - (widthdiv * 3 / 2), height / 5 + (height / 5) / 19 * 3);
            path.lineTo((width / 4) - widthdiv * 5, height / 5 + (height / 5) / 19);
            path.moveTo(width - (width / 4) + widthdiv * 5, height / 5 + (height / 5) / 19);
            path.lineTo(width - (width / 4) + widthdiv * 5, height / 5 + (height / 5) / 19 * 3);
            path.lineTo(width - (width / 4) + (widthdiv * 3 / 2), height / 5 + (height / 5) / 19 * 5);
            path.lineTo(width - (width / 4) + (widthdiv * 3 / 2), height / 5 + (height / 5) / 19 * 3);
            path.lineTo(width - (width / 4) + widthdiv * 5, height / 5 + (height / 5) / 19);

            bufferCanvas.drawPath(path, strokePaint);

            bufferCanvas.drawPath(path, strokePaint);
            // side panel outlines
            strokePaint.setColor(Color.parseColor("#B3" + colorHex));
            // Back to STROKE after the connector fill.
            strokePaint.setStyle(Paint.Style.STROKE);
            path.reset();
            // Each panel contour starts and ends partway along its bottom edge, overlapping
            // between 4 and 6 widthdiv, so all four corners are interior vertices and the 12-pixel
            // effect rounds each one; at 1080 by 1920 the left panel spans x 18 to 180 and y 552
            // to 1050.
            strokePaint.setPathEffect(new CornerPathEffect(12));
            path.moveTo(widthdiv * 6, height / 2 + widthdiv * 5);
            path.lineTo(widthdiv, height / 2 + widthdiv * 5);
            path.lineTo(widthdiv, height / 4 + widthdiv * 4);
            path.lineTo( widthdiv * 10, height / 4 + widthdiv * 4);
            path.lineTo(widthdiv * 10, height / 2 + widthdiv * 5);
            path.lineTo(widthdiv * 4, height / 2 + widthdiv * 5);
            path.moveTo(width - (widthdiv * 6), height / 2 + widthdiv * 5);
            path.lineTo(width - widthdiv, height / 2 + widthdiv * 5);
            path.lineTo(width - widthdiv, height / 4 + widthdiv * 4);
            path.lineTo( width - (widthdiv * 10), height / 4 + widthdiv * 4);
            path.lineTo(width - (widthdiv * 10), height / 2 + widthdiv * 5);
            path.lineTo(width - (widthdiv * 4), height / 2 + widthdiv * 5);
            bufferCanvas.drawPath(path, strokePaint);

            // side panel corners, left
            path.reset();
            strokePaint.setColor(Color.parseColor("#" + colorHex));
            // Heavier stroke, 18 / 2 = 9 at width 1080, for L-shaped brackets with 2-widthdiv arms
            // at each panel corner, drawn over the lighter outline.
            strokePaint.setStrokeWidth(widthdiv / 2);
            path.moveTo(widthdiv * 8, height / 2 + widthdiv * 5);
            path.lineTo(widthdiv * 10, height / 2 + widthdiv * 5);
            path.lineTo(widthdiv * 10, height / 2 + widthdiv * 3);
            path.moveTo(widthdiv * 10, height / 4 + widthdiv * 6);
            path.lineTo(widthdiv * 10, height / 4 + widthdiv * 4);
            path.lineTo(widthdiv * 8, height / 4 + widthdiv * 4);

            path.moveTo(widthdiv * 3, height / 2 + widthdiv * 5);
            path.lineTo(widthdiv, height / 2 + widthdiv * 5);
            path.lineTo(widthdiv, height / 2 + widthdiv * 3);
            path.moveTo(widthdiv, height / 4 + widthdiv * 6);
            path.lineTo(widthdiv, height / 4 + widthdiv * 4);
            path.lineTo(widthdiv * 3, height / 4 + widthdiv * 4);

            // side panel corners, right
            path.moveTo(width - (widthdiv * 8), height / 2 + widthdiv * 5);
            path.lineTo(width - (widthdiv * 10), height / 2 + widthdiv * 5);
            path.lineTo(width - (widthdiv * 10), height / 2 + widthdiv * 3);
            path.moveTo(width - (widthdiv * 10), height / 4 + widthdiv * 6);
            path.lineTo(width - (widthdiv * 10), height / 4 + widthdiv * 4);
            path.lineTo(width - (widthdiv * 8), height / 4 + widthdiv * 4);

            path.moveTo(width - (widthdiv * 3), height / 2 + widthdiv * 5);
            path.lineTo(width - widthdiv, height / 2 + widthdiv * 5);
            path.lineTo(width - widthdiv, height / 2 + widthdiv * 3);
            path.moveTo(width - widthdiv, height / 4 + widthdiv * 6);

            path.lineTo(width - widthdiv, height / 4 + widthdiv * 4);
            path.lineTo(width - (widthdiv * 3), height / 4 + widthdiv * 4);

            bufferCanvas.drawPath(path, strokePaint);

            // side panel fills
            strokePaint.setStrokeWidth(widthdiv / 5);
            strokePaint.setColor(Color.parseColor("#26" + colorHex));
            strokePaint.setStyle(Paint.Style.FILL);
            path.reset();
            // The same panel contours as the outlines, now filled and implicitly closed.
            strokePaint.setPathEffect(new CornerPathEffect(12));
            path.moveTo(widthdiv * 6, height / 2 + widthdiv * 5);
            path.lineTo(widthdiv, height / 2 + widthdiv * 5);
            path.lineTo(widthdiv, height / 4 + widthdiv * 4);
            path.lineTo(widthdiv * 10, height / 4 + widthdiv * 4);
            path.lineTo(widthdiv * 10, height / 2 + widthdiv * 5);
            path.lineTo(widthdiv * 4, height / 2 + widthdiv * 5);
            path.moveTo(width - (widthdiv * 6), height / 2 + widthdiv * 5);
            path.lineTo(width - widthdiv, height / 2 + widthdiv * 5);
            path.lineTo(width - widthdiv, height / 4 + widthdiv * 4);
            path.lineTo(width - (widthdiv * 10), height / 4 + widthdiv * 4);
            path.lineTo(width - (widthdiv * 10), height / 2 + widthdiv * 5);
            path.lineTo(width - (widthdiv * 4), height / 2 + widthdiv * 5);
            bufferCanvas.drawPath(path, strokePaint);
            path.reset();

            // corner marker fills
            strokePaint.setColor(Color.parseColor("#33" + colorHex));
            // A radius of 0 keeps the sharp pentagon points so the fills match their outlines.
            strokePaint.setPathEffect(new CornerPathEffect(0));
            path.moveTo(widthdiv * 3, widthdiv);
            path.lineTo(widthdiv, widthdiv);
            path.lineTo(widthdiv, height / 26);
            path.lineTo(widthdiv * 2, height / 22);
            path.lineTo(widthdiv * 3, height / 26);
            path.lineTo(widthdiv * 3, widthdiv);

            path.moveTo(width - widthdiv, widthdiv);
            path.lineTo(width - (widthdiv * 3), widthdiv);
            path.lineTo(width - (widthdiv * 3), height / 26);
            path.lineTo(width - (widthdiv * 2), height / 22);
            path.lineTo(width - widthdiv, height / 26);
            path.lineTo(width - widthdiv, widthdiv);
            path.moveTo(width - widthdiv, height - widthdiv);
            path.lineTo(width - (widthdiv * 3), height - widthdiv);
            path.lineTo(width - (widthdiv * 3), height - height / 26);
            path.lineTo(width - (widthdiv * 2), height - height / 22);
            path.lineTo(width - widthdiv, height - height / 26);
            path.lineTo(width - widthdiv, height - widthdiv);
            path.moveTo(widthdiv * 3, height - widthdiv);
            path.lineTo(widthdiv, height - widthdiv);
            path.lineTo(widthdiv, height - height / 26);
            path.lineTo(widthdiv * 2, height - height / 22);
            path.lineTo(widthdiv * 3, height - height / 26);
            path.lineTo(widthdiv * 3, height - widthdiv);
            bufferCanvas.drawPath(path, strokePaint);

            // bottom arc and dot columns
            strokePaint.setColor(Color.parseColor("#" + colorHex));
            strokePaint.setStyle(Paint.Style.STROKE);
            // Spans the side lines' final x positions widened by 1 pixel, x 476 to 604 at width
            // 1080, and runs from the y where those final segments start down to height - height /
            // 4.
            RectF arcBounds = new RectF();
            arcBounds.set((width / 2) - (widthdiv * 7 / 2) - 1, height - height / 3 + widthdiv * 3, width - (width / 2) + (widthdiv * 7 / 2) + 1, height - height / 4);
            // Android measures angles clockwise from 3 o'clock, so starting at 10 and sweeping 160
            // traces the lower part of the oval, a bowl between the two side lines' ends.
            bufferCanvas.drawArc(arcBounds, 10, 160, false, strokePaint);
            // FILL_AND_STROKE adds half the base stroke width to each 3-pixel radius.
            strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Centered between the two x positions of the left line's jog: at width 1080, x = 270
            // - 45 = 225, midway between 243 and 207; six dots climb from height / 2 - 7 in steps
            // of 2 widthdiv.
            bufferCanvas.drawCircle((width / 4) - (widthdiv * 5 / 2), (height / 2) - 7, 3, strokePaint);
            bufferCanvas.drawCircle((width / 4) - (widthdiv * 5 / 2), (height / 2) - 7 - widthdiv * 2, 3, strokePaint);
            bufferCanvas.drawCircle((width / 4) - (widthdiv * 5 / 2), (height / 2) - 7 - widthdiv * 4, 3, strokePaint);
            bufferCanvas.drawCircle((width / 4) - (widthdiv * 5 / 2), (height / 2) - 7 - widthdiv * 6, 3, strokePaint);
            bufferCanvas.drawCircle((width / 4) - (widthdiv * 5 / 2), (height / 2) - 7 - widthdiv * 8, 3, strokePaint);
            bufferCanvas.drawCircle((width / 4) - (widthdiv * 5 / 2), (height / 2) - 7 - widthdiv * 10, 3, strokePaint);
            // Mirrored column at width - 225 = 855 for width 1080.
            bufferCanvas.drawCircle(width - (width / 4) + (widthdiv * 5 / 2), (height / 2) - 7, 3, strokePaint);
            bufferCanvas.drawCircle(width - (width / 4) + (widthdiv * 5 / 2), (height / 2) - 7 - widthdiv * 2, 3, strokePaint);
            bufferCanvas.drawCircle(width - (width / 4) + (widthdiv * 5 / 2), (height / 2) - 7 - widthdiv * 4, 3, strokePaint);
            bufferCanvas.drawCircle(width - (width / 4) + (widthdiv * 5 / 2), (height / 2) - 7 - widthdiv * 6, 3, strokePaint);
            bufferCanvas.drawCircle(width - (width / 4) + (widthdiv * 5 / 2), (height / 2) - 7 - widthdiv * 8, 3, strokePaint);
            bufferCanvas.drawCircle(width - (width / 4) + (widthdiv * 5 / 2), (height / 2) - 7 - widthdiv * 10, 3, strokePaint);

            // Blits right after rendering so the first frame shows the pattern.
            canvas.drawBitmap(buffer, 0, 0, paint);
        }
        else
        {
            canvas.drawBitmap(buffer, 0, 0, paint);
        }
    }
}
