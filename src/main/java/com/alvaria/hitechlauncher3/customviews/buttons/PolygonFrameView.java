/*
 * Draws the outline of a regular polygon centred in the view, stroked in a colour given as hex
 * digits without the '#'. On the first draw with a non-zero size, PolygonPath traces the shape
 * into an off-screen bitmap sized to the view. That bitmap is then copied onto the view's canvas
 * on that draw and on each later one. The radius is radiusRatio times the shorter side, and a
 * corner path effect rounds the corners by cornerRadius.
 */
package com.alvaria.hitechlauncher3.customviews.buttons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.widget.RelativeLayout;

public class PolygonFrameView extends RelativeLayout{
    PolygonPath polygon;
    float radiusRatio = 0.49f;
    int sides = 6;
    float cornerRadius = 0;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap bitmap = null;
    String colorHex;
    Canvas canvas = null;

    public PolygonFrameView(Context context, int cornerRadius, String colorHex,int sides,float radiusRatio) {
        super(context);
        this.cornerRadius = cornerRadius;
        this.colorHex = colorHex;
        this.radiusRatio = radiusRatio;
        initPolygon();
    }

    public void initPolygon() {
        polygon = new PolygonPath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Integer fraction of the width: a 200 px wide view gets an 8 px stroke.
        int strokeWidth=width/25;
        if (width == 0 || height == 0) {
            return;
        }
        float px = width / 2f;
        float py = height / 2f;
        float rad;
        // Shorter side times radiusRatio: a 200x100 view with 0.49 gets a radius of 49 around the
        // centre (100, 50).
        if (width > height) {
            rad = (height * radiusRatio) ;
        } else {
            rad = (width * radiusRatio) ;
        }
        // The hexagon is rendered once into a cached bitmap and reused on later draws
        if(bitmap==null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            // The field, reached through "this.", draws into the bitmap, while plain "canvas" in
            // this method is the onDraw parameter, the view's own canvas.
            this.canvas=new Canvas(bitmap);
            polygon.addPolygon(px, py, rad, sides);
            Paint mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint1.setColor(Color.TRANSPARENT);
            mPaint1.setStyle(Paint.Style.FILL);
            mPaint1.setPathEffect(new CornerPathEffect(cornerRadius));
            this.canvas.drawPath(polygon.getPath(), mPaint1);
            Paint mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint2.setStrokeWidth(strokeWidth);
            // Color.parseColor throws IllegalArgumentException if "#" plus colorHex is not a valid
            // colour string.
            mPaint2.setColor(Color.parseColor("#"+colorHex));
            mPaint2.setStyle(Paint.Style.STROKE);
            mPaint2.setPathEffect(new CornerPathEffect(cornerRadius));
            this.canvas.drawPath(polygon.getPath(), mPaint2);
            canvas.drawBitmap(bitmap,0,0,paint);
        }else {
            canvas.drawBitmap(bitmap,0,0,paint);
        }
    }
}
