/*
 * Shows apps grouped by section as a grid made of list rows: each section gives a header row
 * followed by rows of four cells. getCount computes rows per section into rowCounts. The position
 * helpers then map a list position back to a section and row by walking the same keys and
 * subtracting each header-plus-rows span, so getCount must run before getView. getView builds a
 * row's cells once per new view, then fills each cell with an app's name, icon and RowTag. Tapping
 * an icon saves that app as the bound app, hides the home screen dialog and closes
 * BindAppActivity.
 */
package com.alvaria.hitechlauncher3.bindappactivity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.hitechlauncher3.HomeScreen;
import com.alvaria.hitechlauncher3.R;
import com.alvaria.hitechlauncher3.LauncherUtils;
import com.alvaria.hitechlauncher3.customviews.CircleIndicatorView;
import com.alvaria.hitechlauncher3.model.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AppRowAdapter extends BaseAdapter implements View.OnClickListener
{
	/**
	 * Maps each section name to its apps. Grid order follows this map's key iteration, which every
	 * position helper repeats in the same way.
	 */
	private HashMap<String, ArrayList<AppInfo>> sections = null;
	/**
	 * Rows per section, rebuilt on each getCount call. The helpers read it and assume it still
	 * matches the current sections.
	 */
	private LinkedHashMap<String, Integer> rowCounts = new LinkedHashMap<String, Integer>();
	private String colorHex;
	private Context context;
	int iconSize=0;
	private int containerWidth = -1;
	/**
	 * Width given to each cell, which is containerWidth divided by columnCount.
	 */
	private int itemWidth = -1;
	private int columnCount = -1;
	static int currentPosition;

	public AppRowAdapter(Context context, HashMap<String, ArrayList<AppInfo>> sections,int containerWidth, String colorHex) 
	{
		this.sections = sections;
		this.containerWidth = containerWidth;
		// Fixed at four columns. Row counting, cell building and the hiding of unused cells all
		// depend on this value.
		this.columnCount = 4;
		this.colorHex=colorHex;
		this.context = context;
		float xdpi = context.getResources().getDisplayMetrics().xdpi;
		// Scales 45 px at 160 dpi by the horizontal dpi, e.g. Math.round(320 / 160 * 45) = 90 at
		// 320 xdpi.
		iconSize = Math.round(xdpi / 160 * 45);
		this.itemWidth = this.containerWidth / this.columnCount;
	}

	@Override
	public int getViewTypeCount() 
	{
		return 2;
	}

	@Override
	public int getCount() 
	{
		rowCounts.clear();
		// Starts with one header row per section. For example, sections of 5 and 8 apps give 2
		// rows each, so the count is 2 + 4 = 6 and positions 0 and 3 are headers.
		int count = sections.size();
		for (String section : sections.keySet()) {
			int itemCount = sections.get(section).size();

			// Ceiling division: 5 apps make one full row plus one partial row, and 8 apps make
			// exactly two rows.
			int numOfRows = itemCount / columnCount;
			if (itemCount % columnCount != 0)
				numOfRows++;
			rowCounts.put(section, numOfRows);
			count += numOfRows;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) 
	{
		// No row is selectable as a whole. Taps are caught by the icon views, which get this
		// adapter as their click listener.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		currentPosition = position;

		View row = null;
		boolean isSectionHeader = isSectionHeader(position);

		if (convertView == null) 
		{
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A header is a CircleIndicatorView in the section color, a tenth of the screen width
			// tall. It is cast to TextView further down to set its text.
			if (isSectionHeader) 
			{
				CircleIndicatorView sectionHeader = new CircleIndicatorView(this.context,colorHex);
				row = sectionHeader;
				row.setLayoutParams(new AbsListView.LayoutParams(BindAppActivity.screenWidth,BindAppActivity.screenWidth/10));
				row.setBackgroundColor(Color.TRANSPARENT);
			}
			else {
				// Cells are built only for a new row view. A recycled row keeps its cells, and the
				// fill step below reaches them by child index.
				row = inflater.inflate(R.layout.gridview_list_row, null);
				LinearLayout rowLayout = (LinearLayout) row.findViewById(R.id.gridview_row_item);

				LinearLayout.LayoutParams rowParams=new LinearLayout.LayoutParams(BindAppActivity.screenWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
				rowLayout.setLayoutParams(rowParams);
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);

				LinearLayout.LayoutParams params;
				rowLayout.setGravity(Gravity.CENTER);

				for (int i = 0; i < columnCount; i++)
				{
					// Cell content scales from a fifth of the screen width. For example, w = 216
					// on a 1080 px screen gives a 144 px bordered box, 30 px icon padding and a
					// name placed 162 px down.
					int w = BindAppActivity.screenWidth/5;
					RelativeLayout cell = new RelativeLayout(this.context);
					cell.setLayoutParams(new RelativeLayout.LayoutParams(w, w));
					RelativeLayout itemLayout = new RelativeLayout(this.context);
					RelativeLayout.LayoutParams itemLayoutParams= new RelativeLayout.LayoutParams(w-(w/3), w-(w/3));
					itemLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					itemLayout.setLayoutParams(itemLayoutParams);
					itemLayout.setY(w/15);
					itemLayout.setBackgroundColor(Color.TRANSPARENT);
					cell.addView(itemLayout);

					GradientDrawable border=new GradientDrawable();
					border.setShape(GradientDrawable.RECTANGLE);
					border.setColor(Color.TRANSPARENT);
					border.setStroke(BindAppActivity.unitSize/4, Color.parseColor("#"+colorHex));
					border.setCornerRadius(10);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
						itemLayout.setBackground(border);

					ImageView iconView=new ImageView(this.context);
					RelativeLayout.LayoutParams iconParams=new RelativeLayout.LayoutParams(w-(w/3),w-(w/3));
					iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					iconView.setLayoutParams(iconParams);
					iconView.setPadding(w / 7, w / 7, w / 7, w / 7);
					itemLayout.addView(iconView);

					TextView appText = new TextView(this.context);
					appText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
					appText.setTextColor(Color.WHITE);
					appText.setMaxLines(1);
					appText.setEllipsize(TextUtils.TruncateAt.END);
					appText.setY(w-(w/4));
					appText.setGravity(Gravity.CENTER);
					appText.setPadding(this.containerWidth/60, 0, this.containerWidth/60, 0);
					LauncherUtils.applyTextStyle(this.context, BindAppActivity.screenWidth/30, appText, false);
					cell.addView(appText);

					// The cell is added at itemWidth square, a quarter of containerWidth, so that
					// four cells span the container.
					params = new LinearLayout.LayoutParams(itemWidth,itemWidth);
					rowLayout.addView(cell, params);

					// empty spacer between two cells
					if (i < columnCount - 1) 
					{
						// Zero-sized spacers make the children alternate cell, spacer, ..., cell,
						// giving seven children for four columns; the fill loop and the hiding
						// step both index into this order.
						RelativeLayout spacer = new RelativeLayout(this.context);
						RelativeLayout.LayoutParams spacerParams = new RelativeLayout.LayoutParams(0, 0);
						rowLayout.addView(spacer, spacerParams);
					}
				}
			}
		}
		else
		{
			row = convertView;
		}
		// Resolved for both kinds of row; for a header it becomes the title text.
		String sectionName = sectionAt(position);
		if (isSectionHeader)
		{
			TextView sectionHeader = (TextView) row;
			sectionHeader.setGravity(Gravity.CENTER);
			sectionHeader.setText(sectionName);
			sectionHeader.setTextColor(Color.WHITE);
		} 
		else
		{
			LinearLayout rowLayout = (LinearLayout) row.findViewById(R.id.gridview_row_item);

			boolean isLastRow = isLastRowInSection(position);
			// rowIndex is 0 for the first row after a header, so startIndex = rowIndex * 4 is the
			// first app this row shows, e.g. 4 for the second row.
			int rowIndex = rowWithinSection(position);

			ArrayList<AppInfo> sectionItems = sections.get(sectionName);
			int startIndex = rowIndex * columnCount;
			// even children are app cells, odd children are spacers
			for (int i = 0; i < columnCount * 2 - 1; i++) 
			{
				RelativeLayout item = (RelativeLayout) rowLayout.getChildAt(i);
				// Each child is made visible first, which clears any hiding left on a recycled row
				// by an earlier shorter last row.
				item.setVisibility(View.VISIBLE);
				if (i % 2 == 0) 
				{
					// Cells past the end of the section keep their old text and icon and get a tag
					// without a component or name; the last-row step below hides them.
					if(sectionItems.size() > startIndex)
					{
						String name = sectionItems.get(startIndex).getAppName();
						TextView appText = (TextView) item.getChildAt(1);
						appText.setText(name);
					}

					RelativeLayout itemLayout = (RelativeLayout) item.getChildAt(0);
					ImageView iconView=(ImageView) itemLayout.getChildAt(0);
					if(sectionItems.size() > startIndex)
					{
						LauncherUtils.loadAppIcon(parent.getContext(), iconView, sectionItems.get(startIndex).getActivityName()+"##"+sectionItems.get(startIndex).getPackageName());
					}

					RowTag tag = new RowTag();
					tag.section = sectionName;
					tag.index = startIndex;
					tag.rowView = item;

					if(sectionItems.size() > startIndex)
					{
						tag.componentName = sectionItems.get(startIndex).getActivityName()+"##"+sectionItems.get(startIndex).getPackageName();
						tag.appName = sectionItems.get(startIndex).getAppName();
					}

					iconView.setTag(tag);
					iconView.setOnClickListener(this);

					// Advances only on cells, so spacers never use up an app.
					startIndex++;
				}
			}
			if (isLastRow)
			{
				// Number of apps on a partial last row; 0 means the last row is full and nothing
				// is hidden.
				int itemCount = sections.get(sectionName).size() % columnCount;
				if (itemCount > 0) 
				{
					// With n filled cells the row uses children 0 to 2n-2, so hiding starts at
					// 2n-1. For example, 3 apps give rem = 5, which hides the third spacer and the
					// fourth cell.
					int rem = itemCount + (itemCount - 1);
					for (int i = rem; i < rowLayout.getChildCount(); i++) 
					{
						rowLayout.getChildAt(i).setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		return row;
	}

	/**
	 * True when idx lands on the last row of a section's span, each span being its row count plus
	 * one header. With spans of 3 and 3, positions 2 and 5 are last rows.
	 */
	private boolean isLastRowInSection(int idx) 
	{
		for (String section : sections.keySet()) 
		{
			int count = rowCounts.get(section) + 1;
			if (idx == count - 1) 
			{
				return true;
			}
			idx -= count;
		}
		return false;
	}

	/**
	 * True when idx falls exactly on the start of a span once the earlier spans are subtracted.
	 */
	private boolean isSectionHeader(int idx) 
	{
		for (String section : sections.keySet()) 
		{
			int count = rowCounts.get(section) + 1;
			if (idx == 0)
				return true;
			idx -= count;
		}
		return false;
	}

	/**
	 * Returns the section whose span holds idx, or null when idx is past the last span.
	 */
	private String sectionAt(int idx) 
	{
		for (String section : sections.keySet()) 
		{
			int count = rowCounts.get(section) + 1;
			if (idx < count)
				return section;
			idx -= count;
		}
		return null;
	}

	/**
	 * Position 0 of a span is the header, so the result is the row index inside the section and -1
	 * for the header itself.
	 */
	private int rowWithinSection(int idx) 
	{
		for (String section : sections.keySet()) 
		{
			int count = rowCounts.get(section) + 1;
			if (idx < count) 
			{
				return idx - 1;
			}
			idx -= count;
		}
		return -1;
	}

	@Override
	public int getItemViewType(int idx) 
	{
		// Headers are type 0 and grid rows are type 1, matching getViewTypeCount, so a recycled
		// view always comes back as the same kind of row.
		if (isSectionHeader(idx)) {
			return 0;
		}
		return 1;
	}

	/**
	 * Stored on each icon view so that onClick knows which app the cell shows; componentName uses
	 * the activity '##' package key.
	 */
	private static class RowTag
	{
		String section;
		String componentName;
		int index;
		View rowView;
		String appName;
	}

	@Override
	public void onClick(View v) 
	{
		try 
		{
			// The saved pair is the cell's component key and display name. The dialog is hidden
			// before the picker activity finishes.
			RowTag tag = (RowTag) v.getTag();
			LauncherUtils.saveBoundApp(context, tag.componentName, tag.appName);

			if(HomeScreen.launcherDialogLayout != null)
				HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
			// Finishes through the static instance, so BindAppActivity must exist before any tap.
			BindAppActivity.instance.finish();
			Toast.makeText(context, tag.appName + " "+context.getResources().getString(R.string.changedAppMsg), Toast.LENGTH_SHORT).show();
		} 
		catch (Exception e) 
		{
			// Any failure while saving still closes the picker and hides the dialog, only without
			// the confirmation toast.
			BindAppActivity.instance.finish();

			if(HomeScreen.launcherDialogLayout != null)
				HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
		}
	}
}
