/*
 * Draws a vertical battery gauge of six slanted segments. It fills as many from the bottom as the
 * current battery level calls for and outlines all six in the given color. The picture is rendered
 * once into an off-screen bitmap, and later onDraw calls only copy it, so the level shown is the
 * one read on that first draw. Coordinates are multiples of unit, a twentieth of the width.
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

import com.alvaria.hitechlauncher3.Launcher;
import com.alvaria.hitechlauncher3.LauncherUtils;

public class BatteryLevelView extends RelativeLayout {

	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Bitmap bitmap = null;
	Canvas canvas = null;
	String colorHex;
	RectF rect;
	Paint strokePaint;
	Path path;

	public BatteryLevelView(Context context, String colorHexStr) {
		super(context);
		colorHex = colorHexStr;
		rect = new RectF();
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		path = new Path();
	}

	@Override
	protected void onDraw(Canvas cSel) {
		super.onDraw(cSel);

		int w = getWidth();
		int h = getHeight();
		// Example: a width of 100 gives unit 5; integer division makes any width under 20 give
		// unit 0.
		int unit = w / 20;
		if (w == 0 || h == 0)
			return;

		if (bitmap == null) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
			canvas = new Canvas(bitmap);
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			strokePaint.setDither(true);
			strokePaint.setStrokeCap(Paint.Cap.ROUND);
			strokePaint.setStrokeWidth(unit / 4);
			strokePaint.setStyle(Paint.Style.STROKE);
			// Prepends an alpha byte, so colorHex must be six hex digits without '#', or
			// parseColor throws IllegalArgumentException.
			strokePaint.setColor(Color.parseColor("#59" + colorHex));
			int batLvl = (int) LauncherUtils.getBatteryLevel(Launcher.activity);
			// Number of filled segments; a low level is drawn in red
			int rectCount = 0;

			// Example: level 70 gives five segments, 20 gives two, and 10 gives one in red; a
			// level of 0 or below leaves rectCount at 0, so only outlines appear.
			if (batLvl == 100 || batLvl >= 83) {
				rectCount = 6;
			} else if (batLvl >= 66) {
				rectCount = 5;
			} else if (batLvl >= 50) {
				rectCount = 4;
			} else if (batLvl >= 33) {
				rectCount = 3;
			} else if (batLvl >= 17) {
				rectCount = 2;
			} else if (batLvl > 0 && batLvl < 17) {
				strokePaint.setColor(Color.RED);
				rectCount = 1;
			}

			// Each segment sits unit*4 - unit/2 pixels above the previous one; with unit 10 the
			// step is 35 and the first segment is based at h - 5.
			int partWidth = unit / 2;
			int temp = h - partWidth;
			int y1 = temp;
			for (int i = 1; i <= rectCount; i++) {
				strokePaint.setStyle(Paint.Style.FILL);
				path.reset();
				// With unit 10 the corners are (10, y1-36), (50, y1-12), (50, y1-34) and (10,
				// y1-57), a quadrilateral whose left side is higher.
				path.moveTo(unit, y1 - (unit * 7) / 2 - unit / 6);
				path.lineTo(unit * 5, y1 - unit - unit / 4);
				path.lineTo(unit * 5, y1 - (unit * 7) / 2 + unit / 6);
				path.lineTo(unit, y1 - (unit * 7) / 2 - (unit * 2 + unit / 4));
				path.lineTo(unit, y1 - (unit * 7) / 2 - unit / 6);
				canvas.drawPath(path, strokePaint);
				y1 -= unit * 4 - partWidth;
			}

			y1 = temp;
			// Draws all six outlines over the fills and sets the opaque color each time, which
			// also replaces the red used for a low level.
			for (int i = 0; i < 6; i++) {
				strokePaint.setColor(Color.parseColor("#" + colorHex));
				strokePaint.setStyle(Paint.Style.STROKE);
				path.reset();
				path.moveTo(unit, y1 - (unit * 7) / 2 - unit / 6);
				path.lineTo(unit * 5, y1 - unit - unit / 4);
				path.lineTo(unit * 5, y1 - (unit * 7) / 2 + unit / 6);
				path.lineTo(unit, y1 - (unit * 7) / 2 - (unit * 2 + unit / 4));
				path.lineTo(unit, y1 - (unit * 7) / 2 - unit / 6);
				canvas.drawPath(path, strokePaint);
				y1 -= unit * 4 - partWidth;
			}
 
			cSel.drawBitmap(bitmap, 0, 0, paint);
		} else {
			cSel.drawBitmap(bitmap, 0, 0, paint);
		}
	}

}
