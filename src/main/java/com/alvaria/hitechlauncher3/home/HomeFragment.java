/*
 * Lays out one launcher page from Launcher's shared screen metrics, theme color, app list and
 * preferences. newInstance stores the page index that onCreate reads back. onCreateView then calls
 * one builder per widget and stacks the results on a fresh root; most builders place their subtree
 * with setX and setY and size it from screenWidth, usableHeight and cellWidth. App tiles come from
 * fixed indexes of Launcher.appList and get TileClickListener for taps. The weather texts start
 * empty and are filled by applyPreferences, which must run after the builders: at the end of
 * onCreateView, and again on resume when HomeScreen's refresh flag is set.
 */
package com.alvaria.hitechlauncher3.home;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.hitechlauncher3.HomeScreen;
import com.alvaria.hitechlauncher3.Launcher;
import com.alvaria.hitechlauncher3.LauncherUtils;
import com.alvaria.hitechlauncher3.R;
import com.alvaria.hitechlauncher3.TileClickListener;
import com.alvaria.hitechlauncher3.apps.TileInfo;
import com.alvaria.hitechlauncher3.labels.ShortcutHint;
import com.alvaria.hitechlauncher3.labels.ShortcutLabel;
import com.alvaria.hitechlauncher3.customviews.AccentBorderView;
import com.alvaria.hitechlauncher3.customviews.AccentPatternView;
import com.alvaria.hitechlauncher3.customviews.BatteryLevelView;
import com.alvaria.hitechlauncher3.customviews.ClockFaceView;
import com.alvaria.hitechlauncher3.customviews.DashedCircleView;
import com.alvaria.hitechlauncher3.customviews.FoldedCardView;
import com.alvaria.hitechlauncher3.customviews.MapsView;
import com.alvaria.hitechlauncher3.customviews.buttons.PolygonFrameView;
import com.alvaria.hitechlauncher3.dialog.SettingsMenu;
import com.alvaria.hitechlauncher3.weatheractivity.WeatherActivity;

/**
 * Builds one home page out of absolutely positioned widgets. Most child views live in static
 * fields, so the static applyPreferences and other classes can update them without an instance.
 * Each call to onCreateView(...) replaces them, so only the most recently built page is reachable through
 * them.
 */
public class HomeFragment extends Fragment{

    /**
     * Page number this fragment was created for, read from the "val" argument in onCreate; 1 when
     * the fragment has no arguments.
     */
    int pageIndex;

    /**
     * Bundle handed to onCreate, kept as given; it is null on a first creation and non-null only
     * when the system restores the fragment.
     */
    Bundle savedState;
    /**
     * Factory that stores index under the "val" key, the same key onCreate reads, so a fragment
     * made here gets that index rather than the fallback.
     */
    public static HomeFragment newInstance(int index) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("val", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Root of the page built most recently; onCreateView assigns it and returns it.
     */
    public static AccentPatternView rootLayout;
    /**
     * Dashed ring in the weather widget that spinAnimation turns.
     */
    public static DashedCircleView rotatingIcon;
    /**
     * Built on every page build, even when the animation preference is off and the animation is
     * never started.
     */
    public static RotateAnimation spinAnimation;
    public static BatteryLevelView batteryWidget;
    /**
     * These text views get their first content during the build; later changes reach them only
     * through these static references, and applyPreferences writes the three weather ones.
     */
    public static TextView weatherCityText;
    public static TextView weatherDescriptionText;
    public static TextView temperatureText;
    public static TextView batteryStatusText;
    public static TextView batteryPercentText;
    public static TextView clockText;
    public static TextView wifiText;
    public static TextView bluetoothText;
    public static TextView airplaneText;
    public static TextView weekdayText;
    public static TextView dateText;

    @Override
    public void onResume(){
        super.onResume();
        // The flag is cleared before the views are updated, so each time the flag is set leads to
        // one re-apply; if applyPreferences throws, the flag is already false and the next resume
        // skips it.
        if(Launcher.preferences.getBoolean(HomeScreen.homeRefreshKey,false)){
            Launcher.preferences.edit().putBoolean(HomeScreen.homeRefreshKey,false).apply();
            applyPreferences(Launcher.preferences);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        savedState=savedInstanceState;
        super.onCreate(savedInstanceState);
        // Falls back to page 1 when getArguments() returns null.
        pageIndex = this.getArguments()!=null?getArguments().getInt("val"):1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = new AccentPatternView(Launcher.appContext,Launcher.themeColor);
        // setup the layout parameters for fragment view layout
        RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(Launcher.screenWidth,Launcher.usableHeight);
        // Fixed pixel size from Launcher's metrics rather than MATCH_PARENT, so the page has the
        // screen width and usable height whatever container holds it.
        rootLayout.setLayoutParams(layoutParameters);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);

        // Explicit indexes 0 to 9 set the stacking order, since later children draw over earlier
        // ones. ViewGroup rejects an index above the current child count, so inserting a new
        // widget here means renumbering the ones after it.
        rootLayout.addView(createBatteryWidget(Launcher.appContext,Launcher.themeColor),0);
        rootLayout.addView(createCalendarWidget(Launcher.appContext,Launcher.themeColor),1);
        // Shortcut button is a third of the width wide and a sixth of the usable height tall,
        // starting one third across; with 1080 by 1920 that is 360 by 320 at x 360, y 960 + 174 =
        // 1134.
        rootLayout.addView(createShortcutButton(Launcher.appContext,Launcher.screenWidth/3,Launcher.usableHeight/6,Launcher.screenWidth/3,Launcher.usableHeight/2+Launcher.usableHeight/11,Launcher.themeColor),2);
        rootLayout.addView(createTitleBar(Launcher.appContext,Launcher.themeColor),3);
        rootLayout.addView(createStatusPanel(Launcher.appContext,Launcher.themeColor),4);
        rootLayout.addView(createIconCluster(Launcher.appContext,Launcher.themeColor),5);
        rootLayout.addView(createSettingsBar(Launcher.appContext,Launcher.themeColor),6);
        rootLayout.addView(createWeatherWidget(Launcher.appContext,Launcher.themeColor),7);
        rootLayout.addView(createMapsWidget(Launcher.appContext,Launcher.themeColor),8);
        // Bar size is the full width and a tenth of the usable height, 192 px for a usable height
        // of 1920.
        rootLayout.addView(createBottomBar(Launcher.appContext,Launcher.screenWidth,Launcher.usableHeight/10,Launcher.cellWidth*4,Launcher.usableHeight-Launcher.usableHeight/10,Launcher.themeColor),9);
        // Both columns are appended without an index after the ten numbered children, so they draw
        // above everything else. They share one size, screenWidth/8 + cellWidth/2 wide and
        // usableHeight/4 tall; only x differs, 1.5*cellWidth here and screenWidth - screenWidth/6
        // + cellWidth/2 for the second.
        rootLayout.addView(createIconColumn(Launcher.appContext,Launcher.screenWidth/8+Launcher.cellWidth/2,Launcher.usableHeight/4,Launcher.cellWidth*3/2,Launcher.usableHeight/4+Launcher.cellWidth*9/2,Launcher.themeColor));
        rootLayout.addView(createSideIconColumn(Launcher.appContext,Launcher.screenWidth/8+Launcher.cellWidth/2,Launcher.usableHeight/4,Launcher.screenWidth-Launcher.screenWidth/6+Launcher.cellWidth/2,Launcher.usableHeight/4+Launcher.cellWidth*9/2,Launcher.themeColor));

        // apply preferences for the homescreen ui
        applyPreferences(Launcher.preferences);
        // return the root layout
        return rootLayout;
    }

    /**
     * Builds the round weather widget: the temperature text, a clock face over it and a spinning
     * dashed ring on top. The temperature is left empty here for applyPreferences to fill. The
     * container is screenWidth/3 square at x screenWidth/3, so it covers the middle third; with
     * 1080 by 1920 it is 360 px at x 360, y 960 - 270 = 690.
     */
    private RelativeLayout createWeatherWidget(Context context,String color){
        RelativeLayout weatherContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams weatherContainerParams = new RelativeLayout.LayoutParams(Launcher.screenWidth/3,Launcher.screenWidth/3);
        weatherContainer.setLayoutParams(weatherContainerParams);
        weatherContainer.setBackgroundColor(Color.TRANSPARENT);
        weatherContainer.setX(Launcher.screenWidth/3);
        weatherContainer.setY(Launcher.usableHeight/2-Launcher.screenWidth/4);
       	// A tap anywhere in the widget opens WeatherActivity, the same target as the title bar.
       	weatherContainer.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View view) {
                Launcher.appContext.startActivity(new Intent(Launcher.appContext, WeatherActivity.class));
			}
		});

        temperatureText = new TextView(context);

        // The box is a sixth of the width at x screenWidth/12, which centres it in the container.
        // With width 1080 it is 180 px wide at x 90, leaving 90 px on each side of the 360 px
        // square. Its y of 135 plus half its 90 px height puts its centre at 180, the container's
        // centre.
        RelativeLayout.LayoutParams temperatureTextParams = new RelativeLayout.LayoutParams(Launcher.screenWidth/6,Launcher.screenWidth/12);
        temperatureText.setLayoutParams(temperatureTextParams);
        temperatureText.setBackgroundColor(Color.TRANSPARENT);
        temperatureText.setX(Launcher.screenWidth/12);
		temperatureText.setY(Launcher.screenWidth/8);
		temperatureText.setGravity(Gravity.CENTER);
        LauncherUtils.applyTextStyle(context, Launcher.screenWidth/14, temperatureText, false);
        // color is a hex string without the leading '#'; Color.parseColor throws
        // IllegalArgumentException when the joined string is not a color it accepts.
        temperatureText.setTextColor(Color.parseColor("#"+color));
        weatherContainer.addView(temperatureText);

        ClockFaceView clockWidget = new ClockFaceView(context,color);
        RelativeLayout.LayoutParams clockWidgetParams = new RelativeLayout.LayoutParams(Launcher.screenWidth/3,Launcher.screenWidth/3);
        clockWidget.setLayoutParams(clockWidgetParams);
        // Clock face and ring are both full size and centred, so they overlap exactly.
        clockWidgetParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        clockWidget.setBackgroundColor(Color.TRANSPARENT);
        weatherContainer.addView(clockWidget);

        rotatingIcon = new DashedCircleView(context,color);
        RelativeLayout.LayoutParams rotatingIconParams = new RelativeLayout.LayoutParams(Launcher.screenWidth/3,Launcher.screenWidth/3);
        rotatingIcon.setLayoutParams(rotatingIconParams);
        rotatingIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rotatingIcon.setBackgroundColor(Color.TRANSPARENT);
        weatherContainer.addView(rotatingIcon);

        // endless rotation of the dashed circle around its centre
        spinAnimation = new RotateAnimation(0f, 360f, Launcher.screenWidth/3 / 2,Launcher.screenWidth/3 / 2);
        // The pivot is in absolute pixels. screenWidth/3/2 is computed in integer math and lands
        // on the ring's centre, 180 px for width 1080. One full turn takes 10,000 ms, and the
        // linear interpolator keeps the speed constant across repeats.
        spinAnimation.setDuration(10000);
        spinAnimation.setInterpolator(new LinearInterpolator());
        spinAnimation.setRepeatCount(Animation.INFINITE);
        // The preference defaults to true, so the ring spins unless the setting has been stored as
        // false.
        if (Launcher.preferences.getBoolean(HomeScreen.animationEnabledKey,true)){
            rotatingIcon.startAnimation(spinAnimation);
        }

        return weatherContainer;
    }

    /**
     * Builds a bar of three icon frames near the lower right; only the middle frame gets an image
     * and a click action. Its width of screenWidth/2 - 7*cellWidth, starting at screenWidth/2 +
     * 5*cellWidth, puts its right edge at screenWidth - 2*cellWidth.
     */
    private RelativeLayout createSettingsBar(Context context,String color){
        RelativeLayout settingsBarLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams settingsBarLayoutParams = new RelativeLayout.LayoutParams(Launcher.screenWidth/2-Launcher.cellWidth*7,Launcher.usableHeight/10);
        settingsBarLayout.setLayoutParams(settingsBarLayoutParams);
        settingsBarLayout.setBackgroundColor(Color.TRANSPARENT);
        settingsBarLayout.setX(Launcher.screenWidth/2+Launcher.cellWidth*5);
        settingsBarLayout.setY(Launcher.usableHeight-Launcher.usableHeight/5-Launcher.cellWidth/9);

        // A null tile position gives an empty frame with no app tile; the first and last frames
        // here stay empty.
        RelativeLayout settingsBarButton = createIconButton(Launcher.cellWidth*5+Launcher.cellWidth/5,Launcher.usableHeight/15,null);
        settingsBarLayout.addView(settingsBarButton);

        //settings button
        RelativeLayout setting = createIconButton(Launcher.cellWidth*9+Launcher.cellWidth-Launcher.cellWidth/7,Launcher.cellWidth*2,null);
        // Holder for the settings image, a fifth of the screen wide. The image box is that size
        // less 4*cellWidth, centred, and its 2*cellWidth padding on every side shrinks the
        // drawable further.
        RelativeLayout mainPillContainer = new RelativeLayout(Launcher.appContext);
        mainPillContainer.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.screenWidth/5,Launcher.screenWidth/5));
        mainPillContainer.setBackgroundColor(Color.TRANSPARENT);
        ImageView mainCircle = new ImageView(Launcher.appContext);
        RelativeLayout.LayoutParams mainCircleParams = new RelativeLayout.LayoutParams(Launcher.screenWidth/5-Launcher.cellWidth*4,Launcher.screenWidth/5-Launcher.cellWidth*4);
        mainCircleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainCircle.setLayoutParams(mainCircleParams);
        mainCircle.setPadding(Launcher.cellWidth*2,Launcher.cellWidth*2,Launcher.cellWidth*2,Launcher.cellWidth*2);
        mainCircle.setBackgroundColor(Color.TRANSPARENT);
        mainPillContainer.addView(mainCircle);
        mainCircle.setImageResource(R.drawable.settings);

        setting.addView(mainPillContainer);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        		// Assumes the first child of launcherDialogLayout is a RelativeLayout. Any other type
        		// there throws ClassCastException on tap.
        		RelativeLayout settingsContainer = (RelativeLayout)HomeScreen.launcherDialogLayout.getChildAt(0);
        		// Clearing first keeps repeated taps from stacking several settings panels in the
        		// container.
        		settingsContainer.removeAllViews();
        		settingsContainer.addView(SettingsMenu.buildSettingsPanel(Launcher.appContext,Launcher.screenWidth,Launcher.usableHeight,Launcher.themeColor));
        		// The panel is rebuilt on every tap with the current screen size and theme color
        		// before the dialog layer is made visible.
        		HomeScreen.launcherDialogLayout.setVisibility(View.VISIBLE);
            }
        });
        settingsBarLayout.addView(setting);

        RelativeLayout searchBarButton = createIconButton(Launcher.screenWidth/4+Launcher.cellWidth*2/3,Launcher.usableHeight/20,null);
        settingsBarLayout.addView(searchBarButton);
        return settingsBarLayout;
    }

    /**
     * Places six icon frames in a square one third of the screen wide at x 4*cellWidth, y two
     * thirds down the usable height (1280 for 1920). Each frame shows the app at Launcher.appList
     * index 6, 7, 8, 9, 4 or 5, so the list needs at least ten entries here. The offsets are
     * relative to the square: two frames at x cellWidth/3, three at 6*cellWidth and one at
     * screenWidth/5 - cellWidth/4.
     */
    private RelativeLayout createIconCluster(Context context,String color){
        RelativeLayout iconCluster = new RelativeLayout(context);
        RelativeLayout.LayoutParams iconClusterParams = new RelativeLayout.LayoutParams(Launcher.screenWidth/3,Launcher.screenWidth/3);
        iconCluster.setLayoutParams(iconClusterParams);
        iconCluster.setBackgroundColor(Color.TRANSPARENT);
        iconCluster.setX(Launcher.cellWidth*4);
        iconCluster.setY(Launcher.usableHeight-Launcher.usableHeight/3);

        RelativeLayout settingsIcon = createIconButton(Launcher.cellWidth/3,Launcher.cellWidth*3+Launcher.cellWidth/4,6);
        iconCluster.addView(settingsIcon);

        RelativeLayout taskIcon = createIconButton(Launcher.cellWidth/3,Launcher.cellWidth*9+Launcher.cellWidth/2+Launcher.cellWidth/4,7);
        iconCluster.addView(taskIcon);

        RelativeLayout searchViewIcon = createIconButton(Launcher.cellWidth*6,0,8);
        iconCluster.addView(searchViewIcon);

        RelativeLayout callsIcon = createIconButton(Launcher.cellWidth*6,Launcher.cellWidth*6+Launcher.cellWidth/2,9);
        iconCluster.addView(callsIcon);

        RelativeLayout searchViewIcon1 = createIconButton(Launcher.cellWidth*6,Launcher.cellWidth*13,4);
        iconCluster.addView(searchViewIcon1);

        RelativeLayout dialerIcon = createIconButton(Launcher.screenWidth/5-Launcher.cellWidth/4,Launcher.cellWidth*9+Launcher.cellWidth/2+Launcher.cellWidth/4,5);
        iconCluster.addView(dialerIcon);

        return iconCluster;
    }


    /**
     * Makes one square frame, screenWidth/9 on a side, at the given offsets inside its parent.
     * tilePosition is boxed so that null means an empty frame. Otherwise the app at that index of
     * Launcher.appList is added as a tile screenWidth/5 square with 2*cellWidth icon padding and
     * no ring; List.get throws IndexOutOfBoundsException for an index past the end.
     */
    private RelativeLayout createIconButton(int left,int top,Integer tilePosition){
        PolygonFrameView iconButton = new PolygonFrameView(Launcher.appContext,0, Launcher.themeColor,Launcher.cellWidth/6,0.49f);
        RelativeLayout.LayoutParams iconButtonParams = new RelativeLayout.LayoutParams(Launcher.screenWidth/9,Launcher.screenWidth/9);
        iconButton.setLayoutParams(iconButtonParams);
        iconButton.setBackgroundColor(Color.TRANSPARENT);
        iconButton.setX(left);
        iconButton.setY(top);
        if(tilePosition!=null) iconButton.addView(createAppIcon(Launcher.appContext,Launcher.screenWidth/5,Launcher.screenWidth/5, Launcher.appList.get(tilePosition),Launcher.cellWidth*2,false));
        return iconButton;
    }

    /**
     * Builds the dock, a centred horizontal row of five equal slots. The slots hold apps 0 and 2,
     * the menu button, then apps 1 and 3, so list order differs from order on screen.
     */
    private RelativeLayout createBottomBar(Context context,int width,int height,int left,int top,String color){
        RelativeLayout bottomContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams bottomContainerParams = new RelativeLayout.LayoutParams(width,height);
        bottomContainer.setLayoutParams(bottomContainerParams);
        bottomContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // add a horizontal linear layout as container for the app icons at the bottom portion
        LinearLayout bottomBarLayout = new LinearLayout(context);
        bottomBarLayout.setLayoutParams(new RelativeLayout.LayoutParams(width,height));
        bottomBarLayout.setGravity(Gravity.CENTER);
        bottomBarLayout.setOrientation(LinearLayout.HORIZONTAL);

        bottomContainer.addView(bottomBarLayout);


        // The slots share seven eighths of the width, each a fifth of that. With width 1080, size
        // is 1080 - 135 = 945 and each slot is 189 px, so the slots fill 945 px and CENTER gravity
        // leaves about 67 px free at each end.
        int size = width-(width/8);
        bottomBarLayout.addView(createAppIcon(Launcher.appContext,size/5, size/5, Launcher.appList.get(0), Launcher.cellWidth*3/2,true));
        bottomBarLayout.addView(createAppIcon(Launcher.appContext,size/5, size/5, Launcher.appList.get(2), Launcher.cellWidth*3/2,true));

        
        // add the menu button that switches the pager to its second page
        RelativeLayout menuButton = new RelativeLayout(Launcher.appContext);
        RelativeLayout.LayoutParams menuButtonParams = new RelativeLayout.LayoutParams(size/5, size/5);
        menuButton.setLayoutParams(menuButtonParams);

        RelativeLayout menuButtonFrame = new RelativeLayout(Launcher.appContext);
        menuButtonFrame.setLayoutParams(new RelativeLayout.LayoutParams(size/5, size/5));
        menuButton.addView(menuButtonFrame);

        RelativeLayout mainPillContainer = new RelativeLayout(Launcher.appContext);
        mainPillContainer.setLayoutParams(new RelativeLayout.LayoutParams(size/5, size/5));
        mainPillContainer.setBackgroundColor(Color.TRANSPARENT);
        menuButtonFrame.addView(mainPillContainer);

        // The ring image is the slot less 4*cellWidth, centred; its 1.5*cellWidth padding keeps
        // the menu drawable inside the stroked oval drawn as its background.
        ImageView mainCircle = new ImageView(Launcher.appContext);
        RelativeLayout.LayoutParams mainCircleParams = new RelativeLayout.LayoutParams(size/5-Launcher.cellWidth*4,size/5-Launcher.cellWidth*4);
        mainCircleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainCircle.setLayoutParams(mainCircleParams);
        mainCircle.setPadding(Launcher.cellWidth*3/2,Launcher.cellWidth*3/2,Launcher.cellWidth*3/2,Launcher.cellWidth*3/2);
        mainCircle.setBackgroundColor(Color.TRANSPARENT);
        mainPillContainer.addView(mainCircle);
        mainCircle.setImageResource(R.drawable.menu_white);

        // Transparent oval with a cellWidth/4 stroke in the theme color, the same ring
        // createAppIcon draws around dock icons.
        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.TRANSPARENT);
        shape.setStroke(Launcher.cellWidth/4, Color.parseColor("#"+color));
        shape.setCornerRadius(25);
        mainCircle.setBackgroundDrawable(shape);

        // The listener sits on the outer slot, so a tap anywhere in the slot switches page;
        // setCurrentItem takes a zero-based index.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.pager.setCurrentItem(1);
            }
        });

        bottomBarLayout.addView(menuButton);

        bottomBarLayout.addView(createAppIcon(Launcher.appContext,size/5, size/5, Launcher.appList.get(1), Launcher.cellWidth*3/2,true));
        bottomBarLayout.addView(createAppIcon(Launcher.appContext,size/5, size/5, Launcher.appList.get(3), Launcher.cellWidth*3/2,true));

        return bottomContainer;
    }

    /**
     * Stacks apps 10 and 11 vertically at x left, y top. Each tile is width*3/2 square, wider than
     * the column itself; CENTER gravity centres both tiles on the column's vertical axis.
     */
    private LinearLayout createIconColumn(Context context,int width,int height,int left,int top,String color){
        LinearLayout leftColumn = new LinearLayout(context);
        LinearLayout.LayoutParams leftColumnParams = new LinearLayout.LayoutParams(width,height);
        leftColumn.setLayoutParams(leftColumnParams);
        leftColumn.setX(left);
        leftColumn.setY(top);
        leftColumn.setBackgroundColor(Color.TRANSPARENT);
        leftColumn.setGravity(Gravity.CENTER);
        leftColumn.setOrientation(LinearLayout.VERTICAL);
        leftColumn.addView(createAppIcon(Launcher.appContext,width*3/2,width*3/2, Launcher.appList.get(10),Launcher.cellWidth*2+Launcher.cellWidth/4,false));
        leftColumn.addView(createAppIcon(Launcher.appContext,width*3/2,width*3/2, Launcher.appList.get(11),Launcher.cellWidth*2+Launcher.cellWidth/4,false));
        return leftColumn;
    }

    /**
     * Same layout as createIconColumn with apps 12 and 13, the highest indexes this page reads, so
     * Launcher.appList needs at least 14 entries.
     */
    private LinearLayout createSideIconColumn(Context context,int width,int height,int left,int top,String color){
        LinearLayout rightColumn = new LinearLayout(context);
        LinearLayout.LayoutParams rightColumnParams = new LinearLayout.LayoutParams(width,height);
        rightColumn.setLayoutParams(rightColumnParams);
        rightColumn.setX(left);
        rightColumn.setY(top);
        rightColumn.setBackgroundColor(Color.TRANSPARENT);
        rightColumn.setGravity(Gravity.CENTER);
        rightColumn.setOrientation(LinearLayout.VERTICAL);
        rightColumn.addView(createAppIcon(Launcher.appContext,width*3/2,width*3/2, Launcher.appList.get(12),Launcher.cellWidth*2+Launcher.cellWidth/4,false));
        rightColumn.addView(createAppIcon(Launcher.appContext,width*3/2,width*3/2, Launcher.appList.get(13),Launcher.cellWidth*2+Launcher.cellWidth/4,false));
        return rightColumn;
    }

    /**
     * Wraps one app in three nested layouts of the same size. The outer container is returned for
     * the caller to place, the middle tile carries the app data and both listeners, and the inner
     * layout holds the icon. With withBackground, a ring in the theme color is drawn as the icon's
     * background.
     */
    private RelativeLayout createAppIcon(Context context, int width,int height, TileInfo tileInfo, int iconPadding, boolean withBackground){
        RelativeLayout tileContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,height);
        tileContainer.setLayoutParams(layoutParams);
        tileContainer.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout tile = new RelativeLayout(context);
        RelativeLayout.LayoutParams tileParams = new RelativeLayout.LayoutParams(width,height);
        tile.setLayoutParams(tileParams);
        tileContainer.addView(tile);
        RelativeLayout tileSubcontainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams tileSubcontainerParams = new RelativeLayout.LayoutParams(width,height);
        tileSubcontainer.setLayoutParams(tileSubcontainerParams);
        tileSubcontainer.setBackgroundColor(Color.TRANSPARENT);
        tile.addView(tileSubcontainer);
        ImageView icon = new ImageView(context);
        // The icon box is the size less 4*cellWidth, and iconPadding then comes off each side; for
        // example, width 189 and cellWidth 20 give a 109 px box, and padding 30 leaves 49 px for
        // the drawable.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(width-Launcher.cellWidth*4,height-Launcher.cellWidth*4);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        icon.setLayoutParams(iconParams);
        icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        icon.setBackgroundColor(Color.TRANSPARENT);
        tileSubcontainer.addView(icon);
        // The image is chosen from the package name alone, so two entries with the same package
        // show the same icon.
        LauncherUtils.loadAppIcon(context, icon, tileInfo.getPackageName());

        if(withBackground){
            GradientDrawable shape =  new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.TRANSPARENT);
            shape.setStroke(Launcher.cellWidth/4, Color.parseColor("#"+Launcher.themeColor));
            shape.setCornerRadius(25);
            icon.setBackgroundDrawable(shape);
        }

        // bindTile and both listeners target the middle tile rather than the returned container,
        // so whatever bindTile attaches is on the same view the listeners receive.
        LauncherUtils.bindTile(tile,tileInfo.getAppName(),tileInfo.getPackageName(),tileInfo.getTileNo());

        // set on click and long click listener for the app tile
        tile.setOnClickListener(new TileClickListener());
        tile.setOnLongClickListener(new TileClickListener());

        return tileContainer;
    }

    /**
     * Builds the connectivity panel in the right half with three single-line rows for wifi,
     * bluetooth and airplane mode. Each row reads its state once through LauncherUtils during the
     * build; later changes appear only if other code updates wifiText, bluetoothText or
     * airplaneText. Each row has its own x, y and width inside the panel and is right-aligned
     * within its box.
     */
    private AccentBorderView createStatusPanel(Context context,String color){
        AccentBorderView statusContainer = new AccentBorderView(context,color);
        RelativeLayout.LayoutParams statusContainerParams = new RelativeLayout.LayoutParams(Launcher.screenWidth/2-Launcher.cellWidth,Launcher.usableHeight/6+Launcher.cellWidth);
        statusContainer.setLayoutParams(statusContainerParams);
        statusContainer.setBackgroundColor(Color.TRANSPARENT);
        statusContainer.setX(Launcher.screenWidth/2);
        statusContainer.setY(Launcher.usableHeight-Launcher.usableHeight/3-Launcher.cellWidth*3/2);

        wifiText = new TextView(context);
        RelativeLayout.LayoutParams wifiTextParams = new RelativeLayout.LayoutParams(Launcher.screenWidth/8+Launcher.cellWidth*3,Launcher.cellWidth*3);
        wifiText.setLayoutParams(wifiTextParams);
        wifiText.setBackgroundColor(Color.TRANSPARENT);
        wifiText.setX(Launcher.screenWidth/3-Launcher.cellWidth*2);
        wifiText.setY(Launcher.cellWidth);
        wifiText.setEllipsize(TextUtils.TruncateAt.END);
        wifiText.setMaxLines(1);
        wifiText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        // Text is the localized label, " : " and the state string; on one line with END
        // ellipsizing, a long state loses its tail.
        wifiText.setText(context.getResources().getString(R.string.wifi)+" : "+ LauncherUtils.getWifiStatus(context));
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/34, wifiText, false);
        wifiText.setTextColor(Color.WHITE);
        statusContainer.addView(wifiText);

        bluetoothText = new TextView(context);
        RelativeLayout.LayoutParams bluetoothTextParams = new RelativeLayout.LayoutParams(Launcher.screenWidth/4+Launcher.cellWidth,Launcher.cellWidth*3);
        bluetoothText.setLayoutParams(bluetoothTextParams);
        bluetoothText.setBackgroundColor(Color.TRANSPARENT);
        bluetoothText.setX(Launcher.screenWidth/4-Launcher.cellWidth*3+Launcher.cellWidth/2);
        bluetoothText.setY(Launcher.cellWidth*6-Launcher.cellWidth/5);
        bluetoothText.setEllipsize(TextUtils.TruncateAt.END);
        bluetoothText.setMaxLines(1);
        bluetoothText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        bluetoothText.setText(context.getResources().getString(R.string.bluetooth)+" : "+ LauncherUtils.getBluetoothStatus(context));
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/34, bluetoothText, false);
        bluetoothText.setTextColor(Color.WHITE);
        statusContainer.addView(bluetoothText);

        airplaneText = new TextView(context);
        RelativeLayout.LayoutParams airplaneTextParams = new RelativeLayout.LayoutParams(Launcher.screenWidth/3+Launcher.cellWidth,Launcher.cellWidth*3);
        airplaneText.setLayoutParams(airplaneTextParams);
        airplaneText.setBackgroundColor(Color.TRANSPARENT);
        airplaneText.setX(Launcher.screenWidth/4-Launcher.cellWidth*8+Launcher.cellWidth/2);
        airplaneText.setY(Launcher.cellWidth*21/2+Launcher.cellWidth/4);
        airplaneText.setEllipsize(TextUtils.TruncateAt.END);
        airplaneText.setMaxLines(1);
        airplaneText.setText(context.getResources().getString(R.string.airplane)+" : "+ LauncherUtils.getAirplaneStatus(context));
        airplaneText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        LauncherUtils.applyTextStyle(context, Launcher.screenWidth/34, airplaneText, false);
        airplaneText.setTextColor(Color.WHITE);
        statusContainer.addView(airplaneText);

        return statusContainer;
    }


    /**
     * Unlike the other builders this one is public and static, so it runs without a HomeFragment
     * instance. Each call replaces batteryWidget, batteryStatusText and batteryPercentText.
     * Charging and level queries use Launcher.activity; everything else uses the passed context.
     */
    public static BatteryLevelView createBatteryWidget(Context context,String color){
        batteryWidget = new BatteryLevelView(context,color);
        RelativeLayout.LayoutParams widgetParams = new RelativeLayout.LayoutParams(Launcher.screenWidth/3-Launcher.cellWidth*3,Launcher.usableHeight/5+Launcher.cellWidth*2);
        batteryWidget.setLayoutParams(widgetParams);
        batteryWidget.setBackgroundColor(Color.TRANSPARENT);
        batteryWidget.setX(Launcher.cellWidth*4);
		batteryWidget.setY(Launcher.cellWidth*2-Launcher.cellWidth/2-Launcher.cellWidth/4);
		// set on click listener for the battery widget view
        batteryWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener uses the context given to this method, not Launcher.appContext.
                LauncherUtils.openBatteryInfo(context);
            }
        });

        // The caption is not stored in a field, so only the status and percent texts can be
        // reached later through this class.
        TextView batteryText = new TextView(context);
        RelativeLayout.LayoutParams batteryTextParams = new RelativeLayout.LayoutParams(Launcher.screenWidth/6+Launcher.cellWidth/2,Launcher.cellWidth*3);
        batteryText.setLayoutParams(batteryTextParams);
        batteryText.setBackgroundColor(Color.TRANSPARENT);
        batteryText.setX(Launcher.cellWidth*6);
        batteryText.setY(Launcher.cellWidth*2);
        batteryText.setGravity(Gravity.CENTER);
        batteryText.setEllipsize(TextUtils.TruncateAt.END);
        batteryText.setMaxLines(1);
        batteryText.setText(context.getResources().getString(R.string.battery));
        LauncherUtils.applyTextStyle(context, Launcher.screenWidth/30, batteryText, false);
        batteryText.setTextColor(Color.parseColor("#"+color));
        batteryWidget.addView(batteryText);

        batteryStatusText = new TextView(context);
        batteryStatusText.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams batteryStatusTextParams = new RelativeLayout.LayoutParams(Launcher.screenWidth/6+Launcher.cellWidth/2,Launcher.cellWidth*3);
        batteryStatusText.setLayoutParams(batteryStatusTextParams);
        batteryStatusText.setX(Launcher.cellWidth*6);
        batteryStatusText.setY(Launcher.cellWidth*5);
        batteryStatusText.setEllipsize(TextUtils.TruncateAt.END);
        batteryStatusText.setMaxLines(1);
        // Charging state is read once here and picks one of two localized strings; this class does
        // not refresh it afterwards.
        if (LauncherUtils.isCharging(Launcher.activity)) {
            batteryStatusText.setText(context.getResources().getString(R.string.charging));
        }
        else{
            batteryStatusText.setText(context.getResources().getString(R.string.disCharging));
        }
        batteryStatusText.setGravity(Gravity.CENTER);
        batteryStatusText.setTextColor(Color.WHITE);
        LauncherUtils.applyTextStyle(context, Launcher.screenWidth/34, batteryStatusText, false);
        batteryWidget.addView(batteryStatusText);

        batteryPercentText = new TextView(context);
        RelativeLayout.LayoutParams batteryPercentTextParams = new RelativeLayout.LayoutParams(Launcher.screenWidth/5,Launcher.screenWidth/11);
        batteryPercentText.setLayoutParams(batteryPercentTextParams);
        batteryPercentText.setX(Launcher.cellWidth*3);
        batteryPercentText.setY(Launcher.cellWidth*21/2);
        batteryPercentText.setGravity(Gravity.RIGHT);
        batteryPercentText.setEllipsize(TextUtils.TruncateAt.END);
        batteryPercentText.setMaxLines(1);
		// If getBatteryLevel returns a fractional value, the cast truncates it toward zero, so
		// 57.9 shows as "57%".
		int batteryLevel = (int) LauncherUtils.getBatteryLevel(Launcher.activity);
		batteryPercentText.setText(batteryLevel+"%");
        LauncherUtils.applyTextStyle(context, Launcher.screenWidth/17, batteryPercentText, false);
        batteryPercentText.setTextColor(Color.WHITE);
        batteryWidget.addView(batteryPercentText);

        return batteryWidget;
    }


    /**
     * Builds the date card at the upper right with the time, weekday and day of month stacked,
     * each filled once from LauncherUtils and kept in clockText, weekdayText and dateText.
     * calendarWidth repeats the card width so the texts can be sized against it.
     */
    private FoldedCardView createCalendarWidget(Context context,String color){
        FoldedCardView calendarWidget = new FoldedCardView(context,color);
        RelativeLayout.LayoutParams calendarWidgetParams = new RelativeLayout.LayoutParams(Launcher.screenWidth/4+Launcher.cellWidth*2,Launcher.usableHeight/5);
        calendarWidget.setLayoutParams(calendarWidgetParams);
        calendarWidget.setBackgroundColor(Color.TRANSPARENT);
        calendarWidget.setX(Launcher.screenWidth/2+Launcher.cellWidth*7);
        calendarWidget.setY(Launcher.cellWidth*3);
        int calendarWidth = Launcher.screenWidth/4+Launcher.cellWidth*2;
        calendarWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Runtime permission checks exist only from API 23 (M); below that
                    // READ_CALENDAR is granted at install time, so the app is launched directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Without the permission the tap only requests it and the calendar does
                        // not open on that tap; 23 is the request code handed back with the result
                        // to the activity's permission callback.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                            // One string lists several candidates separated by "|", each an
                            // activity and a package joined by "##"; how they are tried is left to
                            // LauncherUtils.launchApp.
                            LauncherUtils.launchApp(context,"com.android.calendar.AllInOneActivity##com.samsung.android.calendar|com.android.calendar.homepage.AllInOneActivity##com.android.calendar|com.android.calendar.AllInOneActivity##com.boxer.calendar|com.android.calendar.AllInOneActivity##com.google.android.calendar|com.android.calendar.AllInOneActivity##com.android.calendar|com.bbk.calendar.Launcher##com.bbk.calendar");
                        } else {
                            ActivityCompat.requestPermissions(Launcher.activity, new String[]{Manifest.permission.READ_CALENDAR}, 23);
                        }
                    } else {
                        LauncherUtils.launchApp(context,"com.android.calendar.AllInOneActivity##com.samsung.android.calendar|com.android.calendar.homepage.AllInOneActivity##com.android.calendar|com.android.calendar.AllInOneActivity##com.boxer.calendar|com.android.calendar.AllInOneActivity##com.google.android.calendar|com.android.calendar.AllInOneActivity##com.android.calendar|com.bbk.calendar.Launcher##com.bbk.calendar");
                    }
                } catch (ActivityNotFoundException e) {
                    // Only ActivityNotFoundException is caught, and it is only logged, so a failed
                    // launch leaves the screen unchanged.
                    e.printStackTrace();
                }

            }
        });

        clockText = new TextView(context);
        RelativeLayout.LayoutParams clockTextParams = new RelativeLayout.LayoutParams(calendarWidth,Launcher.screenWidth/14);
        clockText.setLayoutParams(clockTextParams);
        clockText.setY(Launcher.cellWidth);
        clockText.setGravity(Gravity.CENTER);
        clockText.setText(LauncherUtils.getClockText());
        clockText.setEllipsize(TextUtils.TruncateAt.END);
        clockText.setMaxLines(1);
        LauncherUtils.applyTextStyle(context, Launcher.screenWidth/22, clockText, false);
        clockText.setTextColor(Color.WHITE);
        calendarWidget.addView(clockText);


        weekdayText = new TextView(context);
        // Height and y are based on calendarWidth/20, which is truncated first: a 330 px card
        // gives 16, so the box is 64 px tall at y 112.
        RelativeLayout.LayoutParams weekdayTextParams = new RelativeLayout.LayoutParams(calendarWidth-Launcher.cellWidth,calendarWidth/20*4);
        weekdayText.setLayoutParams(weekdayTextParams);
        weekdayText.setY(calendarWidth/20*7);
        weekdayText.setGravity(Gravity.CENTER);
        weekdayText.setText(LauncherUtils.getWeekdayText());
        LauncherUtils.applyTextStyle(context, Launcher.screenWidth/28, weekdayText, false);
        weekdayText.setEllipsize(TextUtils.TruncateAt.END);
        weekdayText.setMaxLines(1);
        weekdayText.setTextColor(Color.WHITE);
        calendarWidget.addView(weekdayText);

        dateText = new TextView(context);
        RelativeLayout.LayoutParams dateTextParams = new RelativeLayout.LayoutParams(calendarWidth-Launcher.cellWidth,Launcher.screenWidth/8);
        dateText.setLayoutParams(dateTextParams);
        // The date sits at 9*cellWidth, below the weekday row, and uses the card's largest text
        // size, screenWidth/13.
        dateText.setY(Launcher.cellWidth*9);
        dateText.setGravity(Gravity.CENTER);
        dateText.setText(LauncherUtils.getDayOfMonth());
        LauncherUtils.applyTextStyle(context,Launcher.screenWidth/13, dateText, false);
        dateText.setEllipsize(TextUtils.TruncateAt.END);
        dateText.setMaxLines(1);
        dateText.setTextColor(Color.WHITE);
        calendarWidget.addView(dateText);


        return calendarWidget;

    }

    /**
     * Builds a tappable area below the weather widget that holds a ShortcutLabel and a
     * ShortcutHint; a tap anywhere in it calls LauncherUtils.openShortcutApp with the captured
     * context. Its y, usableHeight/2 + usableHeight/11, is the same value the caller passes as
     * top.
     */
    private RelativeLayout createShortcutButton(Context context,int width,int height,int left,int top,String color){
       RelativeLayout searchContainer = new RelativeLayout(context);
       RelativeLayout.LayoutParams searchContainerParams = new RelativeLayout.LayoutParams(width,height);
       searchContainer.setLayoutParams(searchContainerParams);
       searchContainer.setBackgroundColor(Color.TRANSPARENT);
       searchContainer.setX(left);
       searchContainer.setY(Launcher.usableHeight/2+Launcher.usableHeight/11);
       searchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherUtils.openShortcutApp(context);
            }
        });

        ShortcutLabel searchQueryInfo = new ShortcutLabel(context);
        // The label spans the full button width, and its text size is width/4, so a wider button
        // also gets larger text.
        RelativeLayout.LayoutParams searchQueryInfoParams = new RelativeLayout.LayoutParams(width,RelativeLayout.LayoutParams.WRAP_CONTENT);
        searchQueryInfo.setLayoutParams(searchQueryInfoParams);
        searchQueryInfo.setBackgroundColor(Color.TRANSPARENT);
        searchQueryInfo.setEllipsize(TextUtils.TruncateAt.END);
        searchQueryInfo.setMaxLines(1);
        searchQueryInfo.setGravity(Gravity.CENTER);
        LauncherUtils.applyTextStyle(context, width/4, searchQueryInfo, false);
        searchQueryInfo.setTextColor(Color.WHITE);
        searchContainer.addView(searchQueryInfo);

        ShortcutHint searchHintInfo = new ShortcutHint(context);
        LinearLayout.LayoutParams searchHintInfoParams = new LinearLayout.LayoutParams(Launcher.screenWidth/10,LinearLayout.LayoutParams.WRAP_CONTENT);
        searchHintInfo.setLayoutParams(searchHintInfoParams);
        searchHintInfo.setBackgroundColor(Color.TRANSPARENT);
        // The hint is offset from the label by x cellWidth + screenWidth/10 and y usableHeight/4 -
        // usableHeight/7 - cellWidth; with usableHeight 1920 that y is 480 - 274 - cellWidth.
        searchHintInfo.setX(Launcher.cellWidth+Launcher.screenWidth/10);
        searchHintInfo.setEllipsize(TextUtils.TruncateAt.END);
        searchHintInfo.setMaxLines(1);
		searchHintInfo.setY(Launcher.usableHeight/4-Launcher.usableHeight/7-Launcher.cellWidth);
        searchHintInfo.setGravity(Gravity.CENTER );
        LauncherUtils.applyTextStyle(context, Launcher.screenWidth/21, searchHintInfo, false);
        searchHintInfo.setTextColor(Color.parseColor("#"+color));
        searchContainer.addView(searchHintInfo);
        return searchContainer;
    }

    /**
     * Builds the weather caption bar, half the screen plus one cell wide. An x of screenWidth/4 -
     * cellWidth/2 leaves equal margins, because the right edge lands at 3*screenWidth/4 +
     * cellWidth/2. Both texts are left empty here for applyPreferences to fill.
     */
    private RelativeLayout createTitleBar(Context context,String color){
        RelativeLayout titleBarLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams titleBarLayoutParams = new RelativeLayout.LayoutParams(Launcher.screenWidth/2+Launcher.cellWidth,Launcher.screenWidth/11);
        titleBarLayout.setLayoutParams(titleBarLayoutParams);
        titleBarLayout.setBackgroundColor(Color.TRANSPARENT);
        titleBarLayout.setX(Launcher.screenWidth/4-Launcher.cellWidth/2);
        titleBarLayout.setY(Launcher.usableHeight/4+Launcher.cellWidth*2);
        // Taps open WeatherActivity, the same target as the round weather widget.
        titleBarLayout.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View view) {
                Launcher.appContext.startActivity(new Intent(Launcher.appContext, WeatherActivity.class));
			}
		});

        weatherDescriptionText = new TextView(context);
        // The description sits at the top of the bar (y 0) and the city directly under it, at
        // usableHeight/33, the description's height. With usableHeight 1920, that offset is 58 px.
        RelativeLayout.LayoutParams weatherDescriptionTextParams = new RelativeLayout.LayoutParams(Launcher.screenWidth,Launcher.usableHeight/33);
        weatherDescriptionText.setLayoutParams(weatherDescriptionTextParams);
        weatherDescriptionText.setBackgroundColor(Color.TRANSPARENT);
        weatherDescriptionText.setX(0);
        weatherDescriptionText.setY(0);
        weatherDescriptionText.setGravity(Gravity.BOTTOM|Gravity.CENTER);
        weatherDescriptionText.setEllipsize(TextUtils.TruncateAt.END);
        weatherDescriptionText.setMaxLines(1);
        LauncherUtils.applyTextStyle(context, Launcher.screenWidth/31, weatherDescriptionText, false);
        weatherDescriptionText.setTextColor(Color.parseColor("#"+color));
        titleBarLayout.addView(weatherDescriptionText);

        weatherCityText = new TextView(context);
        // The city box is taller than the description box (usableHeight/25 against /33); its TOP
        // gravity keeps the name against the description above, which uses BOTTOM gravity.
        LinearLayout.LayoutParams weatherCityTextParams = new LinearLayout.LayoutParams(Launcher.screenWidth,Launcher.usableHeight/25);
        weatherCityText.setLayoutParams(weatherCityTextParams);
        weatherCityText.setBackgroundColor(Color.TRANSPARENT);
        weatherCityText.setX(0);
        weatherCityText.setY(Launcher.usableHeight/33);
        weatherCityText.setGravity(Gravity.TOP|Gravity.CENTER);
		weatherCityText.setEllipsize(TextUtils.TruncateAt.END);
        weatherCityText.setMaxLines(1);
        LauncherUtils.applyTextStyle(context, Launcher.screenWidth/32, weatherCityText, false);
        weatherCityText.setTextColor(Color.parseColor("#"+color));
        titleBarLayout.addView(weatherCityText);

        return titleBarLayout;
    }

    /**
     * Builds a MapsView strip a tenth of the usable height tall at y usableHeight/6, x
     * screenWidth/3 + cellWidth; a tap passes a fixed package name to LauncherUtils.launchApp.
     */
    private RelativeLayout createMapsWidget(Context context,String color){
        RelativeLayout mapWidget = new RelativeLayout(context);
        RelativeLayout.LayoutParams mapWidgetParams = new RelativeLayout.LayoutParams(Launcher.screenWidth/3-Launcher.cellWidth*2,Launcher.usableHeight/10);
        mapWidget.setLayoutParams(mapWidgetParams);
        mapWidget.setBackgroundColor(Color.TRANSPARENT);
        mapWidget.setX(Launcher.screenWidth/3+Launcher.cellWidth);
        mapWidget.setY(Launcher.usableHeight/6);
        MapsView mapView = new MapsView(context,color);
        // The view is as wide as its container but shifted right by cellWidth inside it;
        // MATCH_PARENT height gives it the container's usableHeight/10.
        RelativeLayout.LayoutParams mapViewParams = new RelativeLayout.LayoutParams(Launcher.screenWidth/3-Launcher.cellWidth*2,ViewGroup.LayoutParams.MATCH_PARENT);
        mapView.setLayoutParams(mapViewParams);
        mapView.setBackgroundColor(Color.TRANSPARENT);
        mapView.setX(Launcher.cellWidth);
        mapWidget.addView(mapView);

        mapWidget.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View view) {
                LauncherUtils.launchApp(Launcher.appContext,"com.google.android.apps.maps");
			}
		});
        return mapWidget;
    }

    /**
     * Precondition: onCreateView(...) must already have built weatherCityText,
     * weatherDescriptionText and temperatureText, because they are dereferenced without checks. Called earlier, the static fields are still
     * null and this throws. Only the views from the latest build are updated.
     */
    public static void applyPreferences(SharedPreferences preferences){
        // get the city and the weather description from the preferences
        String city = preferences.getString(HomeScreen.weatherCityKey, HomeScreen.defaultWeatherCity);
        // Missing keys fall back to HomeScreen's defaults, so the texts are filled even before any
        // weather data has been stored.
        String description = preferences.getString(HomeScreen.weatherDescriptionKey, HomeScreen.defaultWeatherDescription);

        // get the temperature scale and temperature from preferences
        String unit = preferences.getString(HomeScreen.temperatureUnitKey, HomeScreen.defaultTemperatureUnit);
        // The stored temperature is treated as Celsius; only the displayed text is converted.
        int temperature = preferences.getInt(HomeScreen.temperatureKey,HomeScreen.defaultTemperature);
        preferences.getInt(HomeScreen.windKey,HomeScreen.defaultWind);
        preferences.getInt(HomeScreen.cloudsKey,HomeScreen.defaultClouds);

        // set the text using the string format from the preferences
        weatherCityText.setText(city);
        weatherDescriptionText.setText(description);
        // set the temperature text
        if("C".equalsIgnoreCase(unit)){
            // The unit check ignores case, but the suffix keeps the stored spelling: unit "c" with
            // 20 stored shows "20°c".
            temperatureText.setText(temperature+"\u00B0"+unit);
        }else{
            // Every unit other than C takes this branch, so the stored number is converted; with
            // unit "F" and 20 stored, the text is celsiusToFahrenheit(20) followed by "°F".
            temperatureText.setText(LauncherUtils.celsiusToFahrenheit(temperature)+"\u00B0"+unit);
        }
    }

}
