/*
 * Draws a thin rectangular border in the given color along the view's edges, with thicker L-shaped
 * marks at the four corners. Both passes are rendered once into a cached bitmap on the first
 * onDraw with a non-zero size, and later draws only copy it; unit is a twentieth of the width.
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

public class CornerFrameView extends RelativeLayout {
	
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap bitmap = null;
    Canvas canvas = null;
    String colorHex;
    RectF rect;
    Paint strokePaint;
    Path path;
	
	public CornerFrameView(Context context,String colorHexStr) {
		super(context);
		colorHex=colorHexStr;
		rect = new RectF();
		strokePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		path = new Path();
	}

	@Override
	protected void onDraw(Canvas cSel){
		super.onDraw(cSel);
		
		int w=getWidth();
		int h=getHeight();
		int unit=w/20;
		if(w==0 || h==0)return;
		
		if(bitmap==null)
		{
	    	this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
			canvas = new Canvas(bitmap);
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			
			strokePaint.setDither(true);
			strokePaint.setStrokeCap(Paint.Cap.ROUND);
			strokePaint.setPathEffect(new CornerPathEffect(8));
			
			// Example: a width of 300 gives unit 15 and a 2 px border; the stroke is centered on
			// the edges, so half of it falls outside the bitmap.
			strokePaint.setStrokeWidth(unit/6);
			strokePaint.setColor(Color.parseColor("#" + colorHex));
			strokePaint.setStyle(Paint.Style.STROKE);
			// The path goes round from the top-right and then overlaps the top edge by two units,
			// so the top-right corner is a join that the corner effect rounds like the other
			// three.
			path.moveTo(w, 0);
			path.lineTo(0, 0);
			path.lineTo(0, h);
			path.lineTo(w, h);
			path.lineTo(w, 0);
			path.lineTo(w - unit*2, 0);
			canvas.drawPath(path, strokePaint);
			
			// Thicker strokes on the four corners
			path.reset();
			strokePaint.setStrokeWidth(unit/2);
			// Each moveTo starts a separate one-unit L, so one drawPath draws all four corners at
			// width unit/2.
			path.moveTo(unit, 0);
			path.lineTo(0, 0);
			path.lineTo(0, unit);
			
			path.moveTo(w - unit, 0);
			path.lineTo(w, 0);
			path.lineTo(w, unit);
			
			path.moveTo(w - unit, h);
			path.lineTo(w, h);
			path.lineTo(w, h - unit);
			
			path.moveTo(unit, h);
			path.lineTo(0, h);
			path.lineTo(0, h - unit);

			canvas.drawPath(path, strokePaint);
			
			cSel.drawBitmap(bitmap, 0, 0, paint);
		}
		else
		{
			cSel.drawBitmap(bitmap, 0, 0, paint);
		}
	}

}
