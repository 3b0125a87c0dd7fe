/*
 * Builds the pop-up shown when a launcher entry's app is missing: a title, a message, and a row
 * with "change app" and "install" buttons. "Change app" opens BindAppActivity, and "install" opens
 * a Play Store details page. The package for that page is worked out from packageName. The first
 * listed name found in Launcher.packageCategories gives a category, and the category maps to a
 * suggested package. With no match, the raw packageName is used. Both buttons then hide
 * HomeScreen.launcherDialogLayout. Positions and sizes mostly derive from layoutWidth in 1/40
 * steps.
 */
package com.alvaria.hitechlauncher3.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.hitechlauncher3.HomeScreen;
import com.alvaria.hitechlauncher3.Launcher;
import com.alvaria.hitechlauncher3.LauncherUtils;
import com.alvaria.hitechlauncher3.R;
import com.alvaria.hitechlauncher3.bindappactivity.BindAppActivity;
import com.alvaria.hitechlauncher3.customviews.CornerFrameView;
import com.alvaria.hitechlauncher3.customviews.DecorFrameView;

public class AppNotFoundPopup {
    public static RelativeLayout createLayout(final Context context,int layoutWidth,String packageName,String themeColor){
        int paddingLeftRightInPer = 6;
        int paddingLeftRightApplied = layoutWidth / 40 * paddingLeftRightInPer;
        int frameWidth = layoutWidth - paddingLeftRightApplied;
        int frameHeight = frameWidth / 2 + frameWidth / 3;
        RelativeLayout mainLayout = new RelativeLayout(context);
        // The outer width leaves one 1/40 step on each side, less than the frame's 6/40 inset: 400
        // gives an outer width of 380 and a frame of 340.
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(layoutWidth - ((layoutWidth / 40) * 2), LinearLayout.LayoutParams.WRAP_CONTENT));
        mainLayout.setGravity(Gravity.CENTER);
        DecorFrameView decorFrameView = new DecorFrameView(context, Launcher.themeColor);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
        decorFrameView.setLayoutParams(rlParams);
        decorFrameView.setBackgroundColor(Color.parseColor("#99"+Launcher.themeColor));
        mainLayout.addView(decorFrameView);
        TextView title = new TextView(context);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(frameWidth - frameWidth / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(llParams);
        title.setText(context.getResources().getString(R.string.application_not_found));
        int titleTextSize = frameWidth / 12;
        LauncherUtils.applyTextStyle(context,titleTextSize, title,false);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setMaxLines(1);
        // The title's top sits at 1/20 of the frame height: 14 px for a 283 px frame.
        title.setY(frameHeight / 20);
        title.setX(frameWidth / 6);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        // Padding is in fixed pixels, not scaled with the width as the other measures are.
        title.setPadding(20, 15, 15, 15);
        decorFrameView.addView(title);
        TextView text = new TextView(context);
        // The message is the frame width minus ten steps and starts five steps in, so it is
        // centred: 400 gives 340 - 100 = 240 wide at x = 50.
        llParams = new LinearLayout.LayoutParams(frameWidth - ((layoutWidth / 40) * 10), LinearLayout.LayoutParams.WRAP_CONTENT);
        text.setLayoutParams(llParams);
        text.setText(context.getResources().getString(R.string.messageappnotfnd));
        int textSize = frameWidth / 24;
        LauncherUtils.applyTextStyle(context,textSize, text,false);
        text.setX((layoutWidth / 40) * 5);
        text.setEllipsize(TextUtils.TruncateAt.END);
        // Up to seven lines, with the last one ellipsized at the end.
        text.setMaxLines(7);
        // The message's top sits one inset above mid-height: 283/2 - 60 = 81 for a 400 px layout.
        text.setY((frameHeight / 2) - paddingLeftRightApplied);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.LEFT);
        text.setPadding(20, 15, 15, 15);
        decorFrameView.addView(text);
        LinearLayout ll = new LinearLayout(context);
        // The row is the frame minus nine steps, while the two buttons with their margins take the
        // frame minus eleven. With 400 px this gives 250 against 105 + 105 + 10 + 10 = 230, and
        // centre gravity splits the remaining 20.
        llParams = new LinearLayout.LayoutParams((frameWidth - (layoutWidth / 40) * 9), LinearLayout.LayoutParams.WRAP_CONTENT);
        llParams.setMargins(0, layoutWidth / 14, 0, layoutWidth / 25);
        ll.setLayoutParams(llParams);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setX((layoutWidth / 40) * 5);
        ll.setBackgroundColor(Color.TRANSPARENT);
        // The row's top is at half the frame height plus seven steps: 141 + 70 = 211 for a 400 px
        // layout.
        ll.setY(frameHeight / 2 + (layoutWidth / 40) * 14 / 2);
        ll.setGravity(Gravity.CENTER);
        decorFrameView.addView(ll);
        CornerFrameView changeAppButton = new CornerFrameView(context, themeColor);
        int availableWidth = frameWidth - ((layoutWidth / 40) * 13);
        int buttonWidth = availableWidth / 2;
        // Each button is a tenth of the frame height: 28 px for a 283 px frame.
        int buttonHeight = frameHeight / 10;
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        lParams.setMargins(0, 0, (layoutWidth / 40), 0);
        changeAppButton.setLayoutParams(lParams);
        changeAppButton.setBackgroundColor(Color.TRANSPARENT);
        changeAppButton.setGravity(Gravity.CENTER);
        ll.addView(changeAppButton);
        changeAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BindAppActivity is started without extras, so it receives nothing about the
                // missing entry.
                context.startActivity(new Intent(context, BindAppActivity.class));
                if (HomeScreen.launcherDialogLayout != null) {
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                }
            }
        });
        // Label width comes from layoutWidth, not from the button: 400 gives 200 - 66 = 134, then
        // two thirds of that, 134 - 44 = 90.
        int applicationTextWidth = (layoutWidth / 2) - (layoutWidth / 6);
        int buttonTextWidth = applicationTextWidth - applicationTextWidth / 3;
        TextView changeAppText = new TextView(context);
        llParams = new LinearLayout.LayoutParams(buttonTextWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        changeAppText.setLayoutParams(llParams);
        changeAppText.setText(R.string.changeApp);
        LauncherUtils.applyTextStyle(context,textSize, changeAppText,false);
        changeAppText.setEllipsize(TextUtils.TruncateAt.END);
        changeAppText.setMaxLines(1);
        changeAppText.setTextColor(Color.WHITE);
        changeAppText.setGravity(Gravity.CENTER);
        changeAppButton.addView(changeAppText);
        CornerFrameView installButton = new CornerFrameView(context, themeColor);
        lParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        lParams.setMargins((layoutWidth / 40), 0, 0, 0);
        installButton.setLayoutParams(lParams);
        // Unlike the change-app button, this one gets the all_corner_white drawable as its
        // background rather than transparency.
        installButton.setBackgroundResource(R.drawable.all_corner_white);
        installButton.setGravity(Gravity.CENTER);
        ll.addView(installButton);
        // Falls back to the given entry when no suggested package matches its category
        String packageNameToInstall = packageName;
        int idx = -1;
        String category = "";
        // A "|" separates several candidate names. The loop takes the category of the first one
        // present in Launcher.packageCategories and stops there.
        if (packageName.contains("|")) {
            String[] packageNamesList = packageName.split("\\|");
            for (int i = 0; i < packageNamesList.length; i++) {
                if (Launcher.packageCategories.containsKey(packageNamesList[i])) {
                    category = Launcher.packageCategories.get(packageNamesList[i]);
                    break;
                }
            }
        } else if (!packageName.contains("|") && packageName.contains("##")) {
            if (Launcher.packageCategories.containsKey(packageName)) {
                category = Launcher.packageCategories.get(packageName);
            }
        }
        // Each known category name maps to an index from 0 to 13. Any other value, including the
        // empty default, leaves idx at -1.
        switch (category) {
            case "phone":
                idx = 0;
                break;
            case "contacts":
                idx = 1;
                break;
            case "messaging":
                idx = 2;
                break;
            case "calculator":
                idx = 3;
                break;
            case "camera":
                idx = 4;
                break;
            case "calendar":
                idx = 5;
                break;
            case "clock":
                idx = 6;
                break;
            case "music":
                idx = 7;
                break;
            case "gallery":
                idx = 8;
                break;
            case "settings":
                idx = 9;
                break;
            case "mail":
                idx = 10;
                break;
            case "browser":
                idx = 11;
                break;
            case "file_manager":
                idx = 12;
                break;
            case "downloads":
                idx = 13;
                break;
            default:
                break;
        }
        // Each index picks a store package, and some indexes share one: 8, 12 and 13 all give the
        // same package. For example, category "music" gives idx 7 and the package set in case 7.
        // An idx of -1 leaves packageNameToInstall unchanged.
        switch (idx) {
            case 0:
                packageNameToInstall = "com.lw.win10dialer";
                break;
            case 1:
                packageNameToInstall = "com.lw.idialer";
                break;
            case 2:
                packageNameToInstall = "com.google.android.apps.messaging";
                break;
            case 3:
                packageNameToInstall = "com.google.android.calculator";
                break;
            case 4:
                packageNameToInstall = "com.google.android.apps.photos.scanner";
                break;
            case 5:
                packageNameToInstall = "com.google.android.calendar";
                break;
            case 6:
                packageNameToInstall = "com.google.android.deskclock";
                break;
            case 7:
                packageNameToInstall = "com.lw.metro.player";
                break;
            case 8:
                packageNameToInstall = "com.lw.filemanager";
                break;
            case 9:
                packageNameToInstall = "com.google.android.apps.enterprise.cpanel";
                break;
            case 10:
                packageNameToInstall = "com.google.android.gm";
                break;
            case 11:
                packageNameToInstall = "com.android.chrome";
                break;
            case 12:
                packageNameToInstall = "com.lw.filemanager";
                break;
            case 13:
                packageNameToInstall = "com.lw.filemanager";
                break;
            default:
                break;
        }
        // This is the same frameWidth/24 as before, so the install label matches the message and
        // change-app label sizes.
        textSize = frameWidth / 24;
        TextView installAppText = new TextView(context);
        llParams = new LinearLayout.LayoutParams(buttonTextWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        installAppText.setLayoutParams(llParams);
        installAppText.setText(context.getResources().getString(R.string.installApp));
        LauncherUtils.applyTextStyle(context,textSize, installAppText,false);
        installAppText.setTextColor(Color.WHITE);
        installAppText.setGravity(Gravity.CENTER);
        installAppText.setBackgroundColor(Color.TRANSPARENT);
        installAppText.setEllipsize(TextUtils.TruncateAt.END);
        installAppText.setMaxLines(1);
        installButton.addView(installAppText);
        // Copied into an effectively final local so the anonymous listener can capture it, since
        // packageNameToInstall is reassigned above.
        String finalPackageNameToInstall = packageNameToInstall;
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + finalPackageNameToInstall)));
                } catch (Exception e) {}
                // Hides the dialog only if it is currently visible.
                if (HomeScreen.launcherDialogLayout != null && HomeScreen.launcherDialogLayout.getVisibility() == View.VISIBLE) {
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                }
            }
        });
        return mainLayout;
    }
}
