/*
 * Feeds a ListView with one flat list that mixes app rows and section header rows, all held as
 * ListItem subclasses and supplied through setItems. getItemViewType tells the two kinds apart by
 * class, so the ListView recycles header views only into header positions and app views only into
 * app positions. For app rows, getView inflates a layout only when none is recycled. It then sizes
 * and styles the row from the screen measures kept as statics on BindAppActivity, loads the icon
 * and tags the row with the app's identity. Header rows only get their title text set.
 */
package com.alvaria.hitechlauncher3.bindappactivity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.hitechlauncher3.R;
import com.alvaria.hitechlauncher3.LauncherUtils;
import com.alvaria.hitechlauncher3.model.AppInfo;

import java.util.List;

/**
 * Adapter class for List view in Bind App screen
 * */
public class AppListAdapter extends BaseAdapter 
{
    /**
     * Null until setItems is called, and getCount and getItemAt read it directly, so the list must
     * be set before the adapter is attached or asked for its size.
     */
    private List<ListItem> items;

    /**
     * Abstract super class for Item's in list.
     */
    public static abstract class ListItem {}
    
    /**
     * Item in list implementation for AppInfo 
     */
    public static final class AppItem extends ListItem 
    {
    	/** Object of AppInfo */
        public final AppInfo appInfo;

        /**
         * Constructor for AppItem
         *
         * @param appInfo object of AppInfo
         */
        public AppItem(AppInfo appInfo) 
        {
            super();
            // The wrapped AppInfo supplies the name, activity and package that getView shows and
            // stores on the row tags.
            this.appInfo = appInfo;
        }
    }

    /**
     * Item in list implementation for header 
     */
    public static final class SectionItem extends ListItem 
    {
    	/** key for section */
        public final String title;

        /**
         * Constructor for SectionItem
         *
         * @param title name of section
         */
        public SectionItem(String title) 
        {
            super();
            this.title = title;
        }
    }

    /**
     * Method to set item in list
     * @param items
     */
    public void setItems(List<ListItem> items) {
        // The list is kept as given rather than copied, and this method does not call
        // notifyDataSetChanged itself.
        this.items = items;
    }

	@Override
	public Object getItem(int position) 
	{
		// Returns the same ListItem as getItemAt, typed as Object for the BaseAdapter contract.
		return getItemAt(position);
	}

	@Override
	public int getCount() 
	{
		return items.size();
	}

    /**
     * Method to get item of adapter at position
     */
    public ListItem getItemAt(int position) 
    {
        return items.get(position);
	}

    @Override
    public long getItemId(int position) 
    {
        // The position doubles as the id, so an id only identifies an item while the list stays
        // unchanged.
        return position;
    }
    
    @Override
    public int getViewTypeCount() 
    {
        // Must match the two values getItemViewType returns: 0 for app rows and 1 for section
        // headers.
        return 2;
    }
    
    @Override
    public int getItemViewType(int position) 
    {
        ListItem item = getItemAt(position);

        // Any item that is not a SectionItem counts as an app row, and getView then casts it to
        // AppItem.
        if (item instanceof SectionItem) 
        {
            return 1;
        }
        return 0;
    }
	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) 
	{
		int type = getItemViewType(i);
		LinearLayout.LayoutParams params;
		if (type == 0) 
		{
			// Only a missing view is inflated. A recycled one came from another type 0 position,
			// so it already has the row layout and is only re-sized and re-filled below.
			if (view == null) 
			{
				LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.listview_list_row,	viewGroup, false);
			}

			AppItem appItem = (AppItem) getItemAt(i);
			LinearLayout llContainer=(LinearLayout) view.findViewById(R.id.llContainer);

			RelativeLayout listRow = (RelativeLayout) view.findViewById(R.id.listrow);
			// Row height is a tenth of the screen height, e.g. 192 px on a 1920 px tall screen,
			// with unitSize of margin above and below.
			params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,BindAppActivity.screenHeight/10);
			params.setMargins(0, BindAppActivity.unitSize, 0, BindAppActivity.unitSize);
			listRow.setLayoutParams(params);
			listRow.setGravity(Gravity.CENTER_VERTICAL);
			
			RelativeLayout add_Layout_for_icon_background_design= (RelativeLayout) view.findViewById(R.id.add_Layout_for_icon_background_design);
			// The icon box is a seventh of the screen width, e.g. 154 px on a 1080 px wide screen.
			// The icon ImageView gets the same size and margins so that the border frames it.
			RelativeLayout.LayoutParams rp=new RelativeLayout.LayoutParams(BindAppActivity.screenWidth/7,BindAppActivity.screenWidth/7);
			rp.setMargins(BindAppActivity.unitSize, BindAppActivity.unitSize/2, 0, BindAppActivity.unitSize/2);
			add_Layout_for_icon_background_design.setLayoutParams(rp);
			add_Layout_for_icon_background_design.setBackgroundColor(Color.TRANSPARENT);

			// A new border view is made on every bind and fills the icon box, inset 2 px at the
			// sides and 1 px at the top and bottom.
			RelativeLayout iconBorder=new RelativeLayout(BindAppActivity.appContext);
			RelativeLayout.LayoutParams borderParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			borderParams.setMargins(2, 1, 2, 1);
			iconBorder.setLayoutParams(borderParams);
			// A recycled row already holds the border of its earlier item.
			add_Layout_for_icon_background_design.removeAllViews();
			add_Layout_for_icon_background_design.addView(iconBorder);

			GradientDrawable border=new GradientDrawable();
			border.setShape(GradientDrawable.RECTANGLE);
			border.setColor(Color.TRANSPARENT);
			// The stroke is a quarter of unitSize wide and uses the theme color, which is stored
			// without its leading '#'.
			border.setStroke(BindAppActivity.unitSize/4, Color.parseColor("#"+BindAppActivity.themeColor));
			border.setCornerRadius(10);
			// setBackground exists only from API 16, so on older devices the border view has no
			// drawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				iconBorder.setBackground(border);

			ImageView appIcon = (ImageView) view.findViewById(R.id.appIconImageView);
			RelativeLayout.LayoutParams ap=new RelativeLayout.LayoutParams(BindAppActivity.screenWidth/7,BindAppActivity.screenWidth/7);
			ap.setMargins(BindAppActivity.unitSize, BindAppActivity.unitSize/2, 0, BindAppActivity.unitSize/2);
			appIcon.setLayoutParams(ap);
			
			// Padding of two unitSize on every side shrinks the drawn icon inside its box.
			int pp=BindAppActivity.unitSize*2;
			appIcon.setPadding(pp, pp, pp, pp);
			// The icon is looked up by the key made of activity name, '##' and package name, the
			// same key that is stored on the row tag below.
			LauncherUtils.loadAppIcon(BindAppActivity.appContext, appIcon, appItem.appInfo.getActivityName()+"##"+appItem.appInfo.getPackageName());

			TextView appName = (TextView) view.findViewById(R.id.appNameTextView);
			RelativeLayout.LayoutParams appNameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,BindAppActivity.screenWidth/7);
			appNameParams.setMargins(BindAppActivity.unitSize*2, BindAppActivity.unitSize, 0, BindAppActivity.unitSize);
			appName.setLayoutParams(appNameParams);
			// Shifts the name past the icon box, e.g. to 154 + 2*unitSize px on a 1080 px wide
			// screen, so the text sits to the right of the icon.
			appName.setX((BindAppActivity.screenWidth/7)+BindAppActivity.unitSize*2);
			appName.setTextColor(Color.parseColor("#FFFFFF"));
			appName.setText(appItem.appInfo.getAppName());
			appName.setGravity(Gravity.CENTER_VERTICAL);
			// Text size is a twenty-sixth of the screen width.
			LauncherUtils.applyTextStyle(BindAppActivity.appContext, BindAppActivity.screenWidth/26, appName, false);

			// Two tags, keyed by string resource ids, carry the component key and the display name
			// on the row view.
			view.setTag(R.string.ACTIVITY_AND_PKG_STR_TAG, appItem.appInfo.getActivityName()+"##"+appItem.appInfo.getPackageName());
			view.setTag(R.string.ALL_APP_APP_NAME, appItem.appInfo.getAppName());
		}
		else
		{
			// Header views are reused only for other headers, so only the title needs setting.
			if (view == null)
			{
				LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.listview_row_section, viewGroup, false);
			}
			((TextView) view.findViewById(R.id.sectionTitle)).setText(((SectionItem) getItemAt(i)).title);
		}
		return view;
	}
}
