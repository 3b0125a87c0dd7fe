/*
 * Draws three bracket-shaped bands that open on the right edge of the view near its top, each
 * lower band reaching farther left, in a hex color given by the caller. On the first draw with a
 * nonzero size it renders them once into an off-screen bitmap, and every draw, that one included,
 * blits that bitmap. All geometry is a multiple of widthdiv, one twentieth of the width, so the
 * bands scale with the width and ignore the height. An outline pass strokes the path in the full
 * color; then the same contours are appended and filled in a translucent version of that color,
 * sharing one Paint whose rounded corners carry over.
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

public class AccentBorderView extends RelativeLayout
{
    /**
     * Shared by the outline and fill passes; only color and style change between them, so the fill
     * inherits the dither, round cap, stroke width and CornerPathEffect set for the outlines.
     */
    Paint strokePaint;
    /**
     * Never reset here, so the fill pass draws the outline contours together with the identical
     * set appended after them.
     */
    Path path;
    String colorHex;

    /**
     * Null until the first draw with nonzero size; it then keeps those first dimensions for every
     * later blit.
     */
    Bitmap buffer;
    Canvas bufferCanvas;
    Paint paint; 
    RectF arcRect;

    /**
     * colorHex is only parsed in onDraw, where a null or malformed value makes Color.parseColor
     * throw IllegalArgumentException.
     */
    public AccentBorderView(final Context context, String colorHex)
    {
        super(context);
        buffer = null;
        bufferCanvas = null;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.colorHex = colorHex;
        arcRect = new RectF();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        // At width 1080 this is 54, giving a stroke width of 54 / 6 = 9 and a first band from y 27
        // to 162; below width 20 it is 0 and every shape collapses onto the right edge.
        int widthdiv = width / 20;
        // Checked before allocation because Bitmap.createBitmap throws for a zero width or height.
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
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setPathEffect(new CornerPathEffect(20));
            strokePaint.setStrokeWidth(widthdiv / 6);
            strokePaint.setColor(Color.parseColor("#" + colorHex));
            strokePaint.setStyle(Paint.Style.STROKE);

            // right top outlines
            path.moveTo(width, widthdiv / 2);
            path.lineTo(width - widthdiv * 8, widthdiv / 2);
            path.lineTo(width - widthdiv * 8, widthdiv * 3);
            path.lineTo(width, widthdiv * 3);

            path.moveTo(width, widthdiv * 4);
            path.lineTo(width - widthdiv * 12, widthdiv * 4);
            path.lineTo(width - widthdiv * 12, widthdiv * 13 / 2);
            path.lineTo(width, widthdiv * 13 / 2);

            path.moveTo(width, widthdiv * 15 / 2);
            path.lineTo(widthdiv * 5, widthdiv * 15 / 2);
            path.lineTo(widthdiv * 5, widthdiv * 10);
            // Ends past the right edge; the bitmap clips the overflow.
            path.lineTo(width + widthdiv * 2, widthdiv * 10);
            bufferCanvas.drawPath(path, strokePaint);

            // right top fills
            strokePaint.setColor(Color.parseColor("#33" + colorHex));
            // The two prefixed digits make an #AARRGGBB string with a lower alpha, which parses
            // only when colorHex is six digits; FILL closes each open contour along the right
            // edge.
            strokePaint.setStyle(Paint.Style.FILL);
            path.moveTo(width, widthdiv / 2);
            path.lineTo(width - widthdiv * 8, widthdiv / 2);
            path.lineTo(width - widthdiv * 8, widthdiv * 3);
            path.lineTo(width, widthdiv * 3);

            path.moveTo(width, widthdiv * 4);
            path.lineTo(width - widthdiv * 12, widthdiv * 4);
            path.lineTo(width - widthdiv * 12, widthdiv * 13 / 2);
            path.lineTo(width, widthdiv * 13 / 2);

            path.moveTo(width, widthdiv * 15 / 2);
            path.lineTo(widthdiv * 5, widthdiv * 15 / 2);
            path.lineTo(widthdiv * 5, widthdiv * 10);
            path.lineTo(width + widthdiv * 2, widthdiv * 10);
            bufferCanvas.drawPath(path, strokePaint);

            canvas.drawBitmap(buffer, 0, 0, paint);
        }
        else
        {
            canvas.drawBitmap(buffer, 0, 0, paint);
        }
    }
}
