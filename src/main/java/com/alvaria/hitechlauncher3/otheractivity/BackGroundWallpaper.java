/*
 * Shows a scrollable grid of eleven numbered wallpaper previews and records which one the user
 * taps. onCreate reads the screen size and the THEME_COLOR preference into fields, then
 * buildLayout uses them to construct the whole view tree in code: a screen-sized white root, a
 * ScrollView, and a tall inner RelativeLayout holding a title and six rows placed at absolute Y
 * offsets. Each cell pairs a label with a WallPaperView built from the cell's number and the theme
 * colour. Tapping a cell stores that number in preferences, sets HomeScreen.wallpaperChanged,
 * hides HomeScreen.launcherDialogLayout when it exists and finishes the activity.
 */
package com.alvaria.hitechlauncher3.otheractivity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvaria.hitechlauncher3.R;
import com.alvaria.hitechlauncher3.HomeScreen;
import com.alvaria.hitechlauncher3.LauncherUtils;
import com.alvaria.hitechlauncher3.customviews.WallPaperView;

/*
 * Class for  building and setting image wallpaper
 */
public class BackGroundWallpaper extends Activity {

    /**
     * Both hold this activity: context is used to build views and read resources, and activity is
     * passed to LauncherUtils.setupWindow.
     */
    Context context;
    Activity activity;

    /**
     * Set once in onCreate before buildLayout runs, and every size and offset in the layout
     * derives from them, so buildLayout cannot be called earlier; cellPadding is screenWidth/30,
     * e.g. 1080/30 = 36.
     */
    int screenWidth,screenHeight,cellPadding;
    /**
     * Read from preferences and passed unchanged to every WallPaperView, so all eleven previews
     * share one colour.
     */
    String themeColor;
    /**
     * Private preferences file that supplies THEME_COLOR and receives the chosen wallpaper number.
     */
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        context =this;
        activity =this;

        prefs = getSharedPreferences("com.alvaria.hitechlauncher3", Context.MODE_PRIVATE);

        // Worked example used below: a 1080x1920 screen gives screenWidth 1080, screenHeight 1920
        // and cellPadding 36.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        cellPadding = screenWidth / 30;

        // When no colour has been stored, "00FF00" is used; the string is not checked or changed
        // here.
        themeColor = prefs.getString("THEME_COLOR", "00FF00");

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
        }
        // The layout is built only now because buildLayout reads every field filled in above.
        setContentView(buildLayout());
        // Runs after setContentView, so it acts on a window that already has its content.
        LauncherUtils.setupWindow(activity);
    }

    /**
     * Builds the view tree in code and returns its root. Rows are positioned with setY inside
     * scrollLay instead of relative rules, so their offsets and scrollLay's fixed height must be
     * kept consistent whenever a row is added, removed or resized.
     */
    private RelativeLayout buildLayout(){

        RelativeLayout mainLay= new RelativeLayout(context);
        // The root is fixed to the screen size in pixels and is white behind all rows.
        mainLay.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,screenHeight));
        mainLay.setBackgroundColor(Color.WHITE);


        ScrollView scrollView= new ScrollView(context);
        // WRAP_CONTENT height lets the ScrollView take its extent from the fixed-height child it
        // holds.
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        mainLay.addView(scrollView);

        RelativeLayout scrollLay=new RelativeLayout(context);
        // This fixed height is the whole scroll range: 3*screenHeight + screenHeight/5, e.g.
        // 5760+384 = 6144, and it must reach at least the bottom of the last row (6000 in the
        // example) or that row is cut off.
        scrollLay.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,screenHeight*3+(screenHeight/5)));
        scrollView.addView(scrollLay);

        TextView setWallpaperText=new TextView(context);
        RelativeLayout.LayoutParams setWallpaperTextLp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title gets no Y offset, so it sits at the top of scrollLay; row 1 starts
        // screenWidth/6 lower to leave it room.
        setWallpaperTextLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setWallpaperText.setLayoutParams(setWallpaperTextLp);
        setWallpaperText.setText(context.getResources().getString(R.string.setWallpaper));
        setWallpaperText.setTextColor(Color.BLACK);
        setWallpaperText.setGravity(Gravity.CENTER_VERTICAL);
        setWallpaperText.setPadding(cellPadding,cellPadding,cellPadding,cellPadding);
        scrollLay.addView(setWallpaperText);
        // The size argument is screenWidth/15, e.g. 72 for a 1080-wide screen, so the title scales
        // with width, unlike the fixed-size cell labels.
        LauncherUtils.applyTextStyle(context,screenWidth/15,setWallpaperText,false);

        LinearLayout rowLayout1=new LinearLayout(context);
        // Every row is full screen width and half screen height; two cells of screenWidth/2 fill
        // it exactly, leaving one pixel over when the width is odd.
        rowLayout1.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,screenHeight/2));
        rowLayout1.setX(0);
        // Row 1 top = screenWidth/6, e.g. 180; its bottom at 180+960 = 1140 is exactly where row 2
        // begins.
        rowLayout1.setY(screenWidth/6);
        // Rows 1 and 2 use CENTER while rows 3 to 6 use CENTER_VERTICAL; with two half-width cells
        // both give the same placement, and the difference only shows in row 6.
        rowLayout1.setGravity(Gravity.CENTER);
        rowLayout1.setBackgroundColor(Color.TRANSPARENT);
        scrollLay.addView(rowLayout1);

        LinearLayout imageLayout1=new LinearLayout(context);
        // Each cell is a half-width vertical container, so its label stacks above its preview, and
        // the container itself is the tap target.
        imageLayout1.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/2,screenHeight/2));
        imageLayout1.setGravity(Gravity.CENTER);
        imageLayout1.setBackgroundColor(Color.TRANSPARENT);
        imageLayout1.setOrientation(LinearLayout.VERTICAL);
        rowLayout1.addView(imageLayout1);

        // The eleven listeners differ only in the number they store, which matches the number in
        // the cell's label and WallPaperView; the order is store the number, raise the flag, hide
        // the dialog layout, finish.
        imageLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so finish() below does not wait on storage.
                prefs.edit().putInt(HomeScreen.wallpaperPrefKey,1).apply();
                // Set on every tap, even when the number chosen is the one already stored.
                HomeScreen.wallpaperChanged=true;
                // launcherDialogLayout is static and may not exist yet; the null check keeps the tap
                // from throwing in that case.
                if (HomeScreen.launcherDialogLayout!=null) {
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                }
                // Closes this activity; the choice lives on only through the preference and static
                // flag set above.
                finish();
            }
        });

        TextView imageText1=new TextView(context);
        imageText1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The label is the localized wallpaper string with the cell number appended directly, with
        // no space between them.
        imageText1.setText(context.getResources().getString(R.string.wallpaper)+"1");
        // Fixed size of 15 scaled pixels, unlike the title, whose size is derived from screen
        // width.
        imageText1.setTextSize(15);
        // Padding values are raw pixels, so they do not scale with screen density.
        imageText1.setPadding(0,5,5,5);
        imageText1.setGravity(Gravity.CENTER);
        imageText1.setTextColor(Color.BLACK);
        imageLayout1.addView(imageText1);

        // The second argument is this cell's number, the same value the cell's listener writes to
        // preferences.
        WallPaperView image1= new WallPaperView(context,1,themeColor);
        // The preview is the cell size minus 2*cellPadding each way: for 1080x1920, 540-72 = 468
        // by 960-72 = 888 pixels.
        RelativeLayout.LayoutParams imageLp1=new RelativeLayout.LayoutParams(screenWidth/2-(cellPadding*2),screenHeight/2-(cellPadding*2));
        // The top margin of cellPadding separates the preview from its label.
        imageLp1.setMargins(0,cellPadding,0,0);
        image1.setLayoutParams(imageLp1);
        // The black background fills the preview's area beneath whatever WallPaperView draws.
        image1.setBackgroundColor(Color.BLACK);
        imageLayout1.addView(image1);

        // Right-hand cell of row 1, built the same way as cell 1 but for number 2.
        LinearLayout imageLayout2=new LinearLayout(context);
        imageLayout2.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/2,screenHeight/2));
        imageLayout2.setGravity(Gravity.CENTER);
        imageLayout2.setBackgroundColor(Color.TRANSPARENT);
        imageLayout2.setOrientation(LinearLayout.VERTICAL);
        rowLayout1.addView(imageLayout2);

        imageLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores 2; the remaining steps are the same as in cell 1.
                prefs.edit().putInt(HomeScreen.wallpaperPrefKey,2).apply();
                HomeScreen.wallpaperChanged=true;
                if (HomeScreen.launcherDialogLayout!=null) {
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                }
                finish();
            }
        });

        TextView imageText2=new TextView(context);
        imageText2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        imageText2.setText(context.getResources().getString(R.string.wallpaper)+"2");
        imageText2.setTextSize(15);
        imageText2.setPadding(0,5,5,5);
        imageText2.setGravity(Gravity.CENTER);
        imageText2.setTextColor(Color.BLACK);
        imageLayout2.addView(imageText2);

        // Preview for number 2, sized and styled exactly like preview 1.
        WallPaperView image2= new WallPaperView(context,2,themeColor);
        RelativeLayout.LayoutParams imageLp2=new RelativeLayout.LayoutParams(screenWidth/2-(cellPadding*2),screenHeight/2-(cellPadding*2));
        imageLp2.setMargins(0,cellPadding,0,0);
        image2.setLayoutParams(imageLp2);
        image2.setBackgroundColor(Color.BLACK);
        imageLayout2.addView(image2);



        LinearLayout rowLayout2=new LinearLayout(context);
        rowLayout2.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,screenHeight/2));
        rowLayout2.setX(0);
        // Row 2 top = screenHeight/2 + screenWidth/6, e.g. 960+180 = 1140, flush with row 1's
        // bottom.
        rowLayout2.setY(screenHeight/2+(screenWidth/6));
        rowLayout2.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout2.setBackgroundColor(Color.TRANSPARENT);
        rowLayout2.setGravity(Gravity.CENTER);
        scrollLay.addView(rowLayout2);

        // Left cell of row 2, number 3.
        LinearLayout imageLayout3=new LinearLayout(context);
        imageLayout3.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/2,screenHeight/2));
        imageLayout3.setGravity(Gravity.CENTER);
        imageLayout3.setBackgroundColor(Color.TRANSPARENT);
        imageLayout3.setOrientation(LinearLayout.VERTICAL);
        rowLayout2.addView(imageLayout3);

        imageLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores 3.
                prefs.edit().putInt(HomeScreen.wallpaperPrefKey,3).apply();
                HomeScreen.wallpaperChanged=true;
                if (HomeScreen.launcherDialogLayout!=null) {
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                }
                finish();
            }
        });

        TextView imageText3=new TextView(context);
        imageText3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        imageText3.setText(context.getResources().getString(R.string.wallpaper)+"3");
        imageText3.setTextSize(15);
        imageText3.setPadding(0,5,5,5);
        imageText3.setGravity(Gravity.CENTER);
        imageText3.setTextColor(Color.BLACK);
        imageLayout3.addView(imageText3);

        // Preview for number 3.
        WallPaperView image3= new WallPaperView(context,3,themeColor);
        RelativeLayout.LayoutParams imageLp3=new RelativeLayout.LayoutParams(screenWidth/2-(cellPadding*2),screenHeight/2-(cellPadding*2));
        imageLp3.setMargins(0,cellPadding,0,0);
        image3.setLayoutParams(imageLp3);
        image3.setBackgroundColor(Color.BLACK);
        imageLayout3.addView(image3);

        // Right cell of row 2, number 4.
        LinearLayout imageLayout4=new LinearLayout(context);
        imageLayout4.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/2,screenHeight/2));
        imageLayout4.setGravity(Gravity.CENTER);
        imageLayout4.setBackgroundColor(Color.TRANSPARENT);
        imageLayout4.setOrientation(LinearLayout.VERTICAL);
        rowLayout2.addView(imageLayout4);

        imageLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores 4.
                prefs.edit().putInt(HomeScreen.wallpaperPrefKey,4).apply();
                HomeScreen.wallpaperChanged=true;
                if (HomeScreen.launcherDialogLayout!=null) {
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                }
                finish();
            }
        });

        TextView imageText4=new TextView(context);
        imageText4.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        imageText4.setText(context.getResources().getString(R.string.wallpaper)+"4");
        imageText4.setTextSize(15);
        imageText4.setPadding(0,5,5,5);
        imageText4.setGravity(Gravity.CENTER);
        imageText4.setTextColor(Color.BLACK);
        imageLayout4.addView(imageText4);

        // Preview for number 4.
        WallPaperView image4= new WallPaperView(context,4,themeColor);
        RelativeLayout.LayoutParams imageLp4=new RelativeLayout.LayoutParams(screenWidth/2-(cellPadding*2),screenHeight/2-(cellPadding*2));
        imageLp4.setMargins(0,cellPadding,0,0);
        image4.setLayoutParams(imageLp4);
        image4.setBackgroundColor(Color.BLACK);
        imageLayout4.addView(image4);

        LinearLayout rowLayout3=new LinearLayout(context);
        rowLayout3.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,screenHeight/2));
        rowLayout3.setX(0);
        // Row 3 top = screenHeight + screenWidth/6, e.g. 1920+180 = 2100, again flush with row 2's
        // bottom at 1140+960.
        rowLayout3.setY(screenHeight+(screenWidth/6));
        rowLayout3.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout3.setBackgroundColor(Color.TRANSPARENT);
        // From this row on gravity is CENTER_VERTICAL, and orientation is set to horizontal
        // explicitly.
        rowLayout3.setGravity(Gravity.CENTER_VERTICAL);
        scrollLay.addView(rowLayout3);

        // Left cell of row 3, number 5.
        LinearLayout imageLayout5=new LinearLayout(context);
        imageLayout5.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/2,screenHeight/2));
        imageLayout5.setGravity(Gravity.CENTER);
        imageLayout5.setBackgroundColor(Color.TRANSPARENT);
        imageLayout5.setOrientation(LinearLayout.VERTICAL);
        rowLayout3.addView(imageLayout5);

        imageLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores 5.
                prefs.edit().putInt(HomeScreen.wallpaperPrefKey,5).apply();
                HomeScreen.wallpaperChanged=true;
                if (HomeScreen.launcherDialogLayout!=null) {
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                }
                finish();
            }
        });

        TextView imageText5=new TextView(context);
        imageText5.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        imageText5.setText(context.getResources().getString(R.string.wallpaper)+"5");
        imageText5.setTextSize(15);
        imageText5.setPadding(0,5,5,5);
        imageText5.setGravity(Gravity.CENTER);
        imageText5.setTextColor(Color.BLACK);
        imageLayout5.addView(imageText5);

        // Preview for number 5.
        WallPaperView image5= new WallPaperView(context,5,themeColor);
        RelativeLayout.LayoutParams imageLp5=new RelativeLayout.LayoutParams(screenWidth/2-(cellPadding*2),screenHeight/2-(cellPadding*2));
        imageLp5.setMargins(0,cellPadding,0,0);
        image5.setLayoutParams(imageLp5);
        image5.setBackgroundColor(Color.BLACK);
        imageLayout5.addView(image5);

        // Right cell of row 3, number 6.
        LinearLayout imageLayout6=new LinearLayout(context);
        imageLayout6.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/2,screenHeight/2));
        imageLayout6.setGravity(Gravity.CENTER);
        imageLayout6.setBackgroundColor(Color.TRANSPARENT);
        imageLayout6.setOrientation(LinearLayout.VERTICAL);
        rowLayout3.addView(imageLayout6);

        imageLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores 6.
                prefs.edit().putInt(HomeScreen.wallpaperPrefKey,6).apply();
                HomeScreen.wallpaperChanged=true;
                if (HomeScreen.launcherDialogLayout!=null) {
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                }
                finish();
            }
        });

        TextView imageText6=new TextView(context);
        imageText6.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        imageText6.setText(context.getResources().getString(R.string.wallpaper)+"6");
        imageText6.setTextSize(15);
        imageText6.setPadding(0,5,5,5);
        imageText6.setGravity(Gravity.CENTER);
        imageText6.setTextColor(Color.BLACK);
        imageLayout6.addView(imageText6);

        // Preview for number 6.
        WallPaperView image6= new WallPaperView(context,6,themeColor);
        RelativeLayout.LayoutParams imageLp6=new RelativeLayout.LayoutParams(screenWidth/2-(cellPadding*2),screenHeight/2-(cellPadding*2));
        imageLp6.setMargins(0,cellPadding,0,0);
        image6.setLayoutParams(imageLp6);
        image6.setBackgroundColor(Color.BLACK);
        imageLayout6.addView(image6);



        LinearLayout rowLayout4=new LinearLayout(context);
        rowLayout4.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,screenHeight/2));
        rowLayout4.setX(0);
        // Row 4 uses height-only offsets: screenHeight + screenHeight/2 + screenHeight/10, e.g.
        // 1920+960+192 = 3072, 12 pixels below row 3's bottom at 3060; since rows 1 to 3 depend on
        // width, this gap changes with the screen's aspect ratio and can become an overlap.
        rowLayout4.setY(screenHeight+(screenHeight/2)+(screenHeight/10));
        rowLayout4.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout4.setBackgroundColor(Color.TRANSPARENT);
        rowLayout4.setGravity(Gravity.CENTER_VERTICAL);
        scrollLay.addView(rowLayout4);

        // Left cell of row 4, number 7.
        LinearLayout imageLayout7=new LinearLayout(context);
        imageLayout7.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/2,screenHeight/2));
        imageLayout7.setGravity(Gravity.CENTER);
        imageLayout7.setBackgroundColor(Color.TRANSPARENT);
        imageLayout7.setOrientation(LinearLayout.VERTICAL);
        rowLayout4.addView(imageLayout7);

        imageLayout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores 7.
                prefs.edit().putInt(HomeScreen.wallpaperPrefKey,7).apply();
                HomeScreen.wallpaperChanged=true;
                if (HomeScreen.launcherDialogLayout!=null) {
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                }
                finish();
            }
        });

        TextView imageText7=new TextView(context);
        imageText7.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        imageText7.setText(context.getResources().getString(R.string.wallpaper)+"7");
        imageText7.setTextSize(15);
        imageText7.setPadding(0,5,5,5);
        imageText7.setGravity(Gravity.CENTER);
        imageText7.setTextColor(Color.BLACK);
        imageLayout7.addView(imageText7);

        // Preview for number 7.
        WallPaperView image7= new WallPaperView(context,7,themeColor);
        RelativeLayout.LayoutParams imageLp7=new RelativeLayout.LayoutParams(screenWidth/2-(cellPadding*2),screenHeight/2-(cellPadding*2));
        imageLp7.setMargins(0,cellPadding,0,0);
        image7.setLayoutParams(imageLp7);
        image7.setBackgroundColor(Color.BLACK);
        imageLayout7.addView(image7);

        // Right cell of row 4, number 8.
        LinearLayout imageLayout8=new LinearLayout(context);
        imageLayout8.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/2,screenHeight/2));
        imageLayout8.setGravity(Gravity.CENTER);
        imageLayout8.setBackgroundColor(Color.TRANSPARENT);
        imageLayout8.setOrientation(LinearLayout.VERTICAL);
        rowLayout4.addView(imageLayout8);

        imageLayout8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores 8.
                prefs.edit().putInt(HomeScreen.wallpaperPrefKey,8).apply();
                HomeScreen.wallpaperChanged=true;
                if (HomeScreen.launcherDialogLayout!=null) {
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                }
                finish();
            }
        });

        TextView imageText8=new TextView(context);
        imageText8.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        imageText8.setText(context.getResources().getString(R.string.wallpaper)+"8");
        imageText8.setTextSize(15);
        imageText8.setPadding(0,5,5,5);
        imageText8.setGravity(Gravity.CENTER);
        imageText8.setTextColor(Color.BLACK);
        imageLayout8.addView(imageText8);

        // Preview for number 8.
        WallPaperView image8= new WallPaperView(context,8,themeColor);
        RelativeLayout.LayoutParams imageLp8=new RelativeLayout.LayoutParams(screenWidth/2-(cellPadding*2),screenHeight/2-(cellPadding*2));
        imageLp8.setMargins(0,cellPadding,0,0);
        image8.setLayoutParams(imageLp8);
        image8.setBackgroundColor(Color.BLACK);
        imageLayout8.addView(image8);


        LinearLayout rowLayout5=new LinearLayout(context);
        rowLayout5.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,screenHeight/2));
        rowLayout5.setX(0);
        // Row 5 top = 2*screenHeight + screenWidth/5, e.g. 3840+216 = 4056, 24 pixels below row
        // 4's bottom at 3072+960 = 4032.
        rowLayout5.setY(2*screenHeight+(screenWidth/5));
        rowLayout5.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout5.setBackgroundColor(Color.TRANSPARENT);
        rowLayout5.setGravity(Gravity.CENTER_VERTICAL);
        scrollLay.addView(rowLayout5);

        // Left cell of row 5, number 9.
        LinearLayout imageLayout9=new LinearLayout(context);
        imageLayout9.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/2,screenHeight/2));
        imageLayout9.setGravity(Gravity.CENTER);
        imageLayout9.setBackgroundColor(Color.TRANSPARENT);
        imageLayout9.setOrientation(LinearLayout.VERTICAL);
        rowLayout5.addView(imageLayout9);

        imageLayout9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores 9.
                prefs.edit().putInt(HomeScreen.wallpaperPrefKey,9).apply();
                HomeScreen.wallpaperChanged=true;
                if (HomeScreen.launcherDialogLayout!=null) {
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                }
                finish();
            }
        });

        TextView imageText9=new TextView(context);
        imageText9.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        imageText9.setText(context.getResources().getString(R.string.wallpaper)+"9");
        imageText9.setTextSize(15);
        imageText9.setPadding(0,5,5,5);
        imageText9.setGravity(Gravity.CENTER);
        imageText9.setTextColor(Color.BLACK);
        imageLayout9.addView(imageText9);

        // Preview for number 9.
        WallPaperView image9= new WallPaperView(context,9,themeColor);
        RelativeLayout.LayoutParams imageLp9=new RelativeLayout.LayoutParams(screenWidth/2-(cellPadding*2),screenHeight/2-(cellPadding*2));
        imageLp9.setMargins(0,cellPadding,0,0);
        image9.setLayoutParams(imageLp9);
        image9.setBackgroundColor(Color.BLACK);
        imageLayout9.addView(image9);

        // Right cell of row 5, number 10.
        LinearLayout imageLayout10=new LinearLayout(context);
        imageLayout10.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/2,screenHeight/2));
        imageLayout10.setGravity(Gravity.CENTER);
        imageLayout10.setBackgroundColor(Color.TRANSPARENT);
        imageLayout10.setOrientation(LinearLayout.VERTICAL);
        rowLayout5.addView(imageLayout10);

        imageLayout10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores 10.
                prefs.edit().putInt(HomeScreen.wallpaperPrefKey,10).apply();
                HomeScreen.wallpaperChanged=true;
                if (HomeScreen.launcherDialogLayout!=null) {
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                }
                finish();
            }
        });

        TextView imageText10=new TextView(context);
        imageText10.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The label now has a two-digit suffix; the MATCH_PARENT width and centre gravity keep it
        // centred over the preview.
        imageText10.setText(context.getResources().getString(R.string.wallpaper)+"10");
        imageText10.setTextSize(15);
        imageText10.setPadding(0,5,5,5);
        imageText10.setGravity(Gravity.CENTER);
        imageText10.setTextColor(Color.BLACK);
        imageLayout10.addView(imageText10);

        // Preview for number 10.
        WallPaperView image10= new WallPaperView(context,10,themeColor);
        RelativeLayout.LayoutParams imageLp10=new RelativeLayout.LayoutParams(screenWidth/2-(cellPadding*2),screenHeight/2-(cellPadding*2));
        imageLp10.setMargins(0,cellPadding,0,0);
        image10.setLayoutParams(imageLp10);
        image10.setBackgroundColor(Color.BLACK);
        imageLayout10.addView(image10);



        LinearLayout rowLayout6=new LinearLayout(context);
        rowLayout6.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,screenHeight/2));
        rowLayout6.setX(0);
        // Row 6 top = 2*screenHeight + screenHeight/2 + screenHeight/8, e.g. 3840+960+240 = 5040;
        // its bottom at 6000 has to fit inside scrollLay's 6144-pixel height.
        rowLayout6.setY(2*screenHeight+(screenHeight/2)+(screenHeight/8));
        rowLayout6.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout6.setBackgroundColor(Color.TRANSPARENT);
        // This row holds only one cell, and CENTER_VERTICAL leaves it on the left half with the
        // right half empty.
        rowLayout6.setGravity(Gravity.CENTER_VERTICAL);
        scrollLay.addView(rowLayout6);

        // The only cell in row 6, number 11.
        LinearLayout imageLayout11=new LinearLayout(context);
        imageLayout11.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/2,screenHeight/2));
        imageLayout11.setGravity(Gravity.CENTER);
        imageLayout11.setBackgroundColor(Color.TRANSPARENT);
        imageLayout11.setOrientation(LinearLayout.VERTICAL);
        rowLayout6.addView(imageLayout11);

        imageLayout11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The numbers this screen writes run from 1 to 11, and this is the largest.
                prefs.edit().putInt(HomeScreen.wallpaperPrefKey,11).apply();
                HomeScreen.wallpaperChanged=true;
                if (HomeScreen.launcherDialogLayout!=null) {
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                }
                finish();
            }
        });

        TextView imageText11=new TextView(context);
        imageText11.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        imageText11.setText(context.getResources().getString(R.string.wallpaper)+"11");
        imageText11.setTextSize(15);
        imageText11.setPadding(0,5,5,5);
        imageText11.setGravity(Gravity.CENTER);
        imageText11.setTextColor(Color.BLACK);
        imageLayout11.addView(imageText11);

        // Preview for number 11, the last one built.
        WallPaperView image11= new WallPaperView(context,11,themeColor);
        RelativeLayout.LayoutParams imageLp11=new RelativeLayout.LayoutParams(screenWidth/2-(cellPadding*2),screenHeight/2-(cellPadding*2));
        imageLp11.setMargins(0,cellPadding,0,0);
        image11.setLayoutParams(imageLp11);
        image11.setBackgroundColor(Color.BLACK);
        imageLayout11.addView(image11);



        // Only the root is returned; no child view is kept in a field, so later code can reach
        // them only through the view tree.
        return mainLay;
    }


}
