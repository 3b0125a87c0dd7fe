/*
 * Draws a decoration in Launcher.themeColor over the text view's own content. It consists of a
 * central circle and, on each side, a small circle near the outer edge joined by a line to a small
 * circle just outside the central one. The drawing is made once into a cached bitmap, and
 * onSizeChanged discards that bitmap so the next onDraw rebuilds it at the new size.
 */
package com.alvaria.hitechlauncher3.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.alvaria.hitechlauncher3.Launcher;

public class CircleIndicatorView extends AppCompatTextView{
	
	Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap bitmap = null;
    Canvas canvas = null;
    String colorHex;
	
	public CircleIndicatorView(Context context,String colorHexStr) {
		super(context);
		colorHex=colorHexStr;
	}

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recycling and nulling the bitmap forces onDraw to rebuild it; otherwise the old picture
        // would keep its old dimensions.
        if(bitmap!=null)
        {
            bitmap.recycle();
            bitmap=null;
        }
    }
    
	@Override
	protected void onDraw(Canvas cSel) {
		super.onDraw(cSel);
		int width=getWidth();
		int height=getHeight();
	    // Example: a 400 by 140 view gives unitW 10 and radius 70 - 5 = 65, half the smaller side
	    // less half a unit.
	    int unitW=height/14;
	    int radius;
	    if(height<width)
	    {
	        radius=height/2-unitW/2;
	    }
	    else
	    {
	        radius=width/2-unitW/2;
	    }
	    int centerX=width/2;
	    int centerY=height/2;
		// Bitmap.createBitmap rejects zero sizes, so an unmeasured view draws nothing here.
		if(width==0 || height==0)return;
		if(bitmap==null)
		{
	    	this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			canvas = new Canvas(bitmap);
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		    
			Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setColor(Color.parseColor("#" + Launcher.themeColor));
			mPaint.setStrokeWidth(2f);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setPathEffect(new CornerPathEffect(2));
			mPaint.setAntiAlias(true);
		    
		    canvas.drawCircle(centerX, centerY, radius, mPaint);
		    mPaint.setStrokeWidth(2f);
		    // For the 400 by 140 example: outer circle at x 40, line from 50 to 85, inner circle
		    // at 95; mirrored on the right at 360, 315 to 350 and 305.
		    canvas.drawCircle(unitW*4, centerY, unitW, mPaint);
		    canvas.drawLine(unitW*5, centerY, centerX-radius-unitW*5, centerY, mPaint);
		    
		    canvas.drawCircle(centerX-radius-unitW*4, centerY, unitW, mPaint);
		    
		    canvas.drawCircle(centerX+radius+unitW*4, centerY, unitW, mPaint);
		    canvas.drawLine(centerX+radius+unitW*5, centerY, width-unitW*5, centerY, mPaint);
		    
		    canvas.drawCircle(width-unitW*4, centerY, unitW, mPaint);
		    
		    cSel.drawBitmap(bitmap, 0, 0, iconPaint);
		}
		else
		{
			cSel.drawBitmap(bitmap, 0, 0, iconPaint);
		}
	}
}
