/*
 * Draws a horizontal band whose lower right corner is cut off diagonally. The band is filled with
 * a translucent version of the given color and then outlined in the opaque color. Its position
 * depends only on the width: it spans 7 to 11 units down, where unit is a twentieth of the width,
 * whatever the height. It is rendered once into a cached bitmap, which later draws only copy.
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

public class FoldedCardView extends RelativeLayout {
	
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap bitmap = null;
    Canvas canvas = null;
    String colorHex;
    RectF rect;
	Paint strokePaint;
    Path path;
	
	public FoldedCardView(Context context,String colorHexStr) {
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
		    
			// Translucent fill first, then the solid outline of the same shape
			strokePaint.setDither(true);
			strokePaint.setStrokeWidth(unit/4);
			// Prepends an alpha byte, so colorHex must be six hex digits without '#'.
			strokePaint.setColor(Color.parseColor("#" + "40" + colorHex));
			strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
			// Example with unit 10: corners (0,70), (200,70), (200,85), (170,110) and (0,110). The
			// path is not closed, so the stroke-only outline leaves the left edge undrawn.
			path.moveTo(0,7*unit);
		    path.lineTo(20*unit,7*unit);
		    path.lineTo(20*unit, 17*unit/2);
		    path.lineTo(17*unit, 11*unit);
		    path.lineTo(0, 11*unit);
		    canvas.drawPath(path, strokePaint);
		    
		    path.reset();
		    strokePaint.setStrokeWidth(unit/4);
		    strokePaint.setColor(Color.parseColor("#" + colorHex));
		    strokePaint.setStyle(Paint.Style.STROKE);
		    path.moveTo(0,7*unit);
		    path.lineTo(20*unit,7*unit);
		    path.lineTo(20*unit, 17*unit/2);
		    path.lineTo(17*unit, 11*unit);
		    path.lineTo(0, 11*unit);
		    canvas.drawPath(path, strokePaint);
			cSel.drawBitmap(bitmap, 0, 0, paint);
		}
		else
		{
			cSel.drawBitmap(bitmap, 0, 0, paint);
		}
	}

}
