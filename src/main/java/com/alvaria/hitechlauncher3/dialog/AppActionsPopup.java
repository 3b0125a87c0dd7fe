/*
 * Builds the pop-up for an app entry: its label as a title, plus two buttons. One asks the system
 * to uninstall the package and the other opens the package's system app-details screen. Sizes are
 * derived from the given width by integer fractions, and the frame and buttons use the launcher's
 * theme colour. Both buttons take the package from the second "##"-separated part of packageName
 * and hide HomeScreen.launcherDialogLayout after acting. The layout is returned unattached, so the
 * caller adds it to a parent.
 */
package com.alvaria.hitechlauncher3.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.hitechlauncher3.HomeScreen;
import com.alvaria.hitechlauncher3.Launcher;
import com.alvaria.hitechlauncher3.LauncherUtils;
import com.alvaria.hitechlauncher3.R;
import com.alvaria.hitechlauncher3.customviews.CornerFrameView;
import com.alvaria.hitechlauncher3.customviews.DecorFrameView;

public class AppActionsPopup {
    public static RelativeLayout createLayout(Context context,int layoutWidth,String appName,String packageName){
        int paddingLeftRightInPer = 6;
        // The inset is 6/40 of the width, computed after integer division: 400 gives 400/40*6 =
        // 60, leaving a 340 px frame. Widths under 40 give no inset.
        int paddingLeftRightApplied = layoutWidth / 40 * paddingLeftRightInPer;
        layoutWidth = layoutWidth - paddingLeftRightApplied;
        int textSize;
        int frameWidth = layoutWidth;
        // Height is about 5/6 of the width, built from two truncated divisions: 340 gives 170 +
        // 113 = 283.
        int frameHeight = frameWidth / 2 + frameWidth / 3;
        RelativeLayout mainLayout = new RelativeLayout(context);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(frameWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
        DecorFrameView decorFrameView = new DecorFrameView(context, Launcher.themeColor);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
        decorFrameView.setLayoutParams(relativeParams);
        // Prefixes the theme colour with alpha 0x99 for a half-transparent background. parseColor
        // accepts the result only when Launcher.themeColor is exactly six hex digits.
        decorFrameView.setBackgroundColor(Color.parseColor("#99"+Launcher.themeColor));
        mainLayout.addView(decorFrameView);
        // Entry of the form "<label>##<package>"
        final String[] packageInfo = packageName.split("##");
        // Buttons are 5/8 of the frame width and one seventh of that high: 340 gives 42 + 170 =
        // 212 wide and 30 high.
        int actionButtonWidth = frameWidth / 8 + frameWidth / 2;
        int actionButtonHeight = actionButtonWidth / 7;
        TextView uninstallTitle = new TextView(context);
        relativeParams = new RelativeLayout.LayoutParams(frameWidth - frameWidth / 3, frameHeight / 6);
        uninstallTitle.setLayoutParams(relativeParams);
        uninstallTitle.setText(appName);
        // The title spans 2/3 of the frame and starts 1/6 from the left, which leaves about equal
        // space on both sides: 56 px left and 57 px right for a 340 px frame.
        uninstallTitle.setY(frameHeight / 14);
        uninstallTitle.setX(frameWidth / 6);
        uninstallTitle.setTextColor(Color.WHITE);
        uninstallTitle.setEllipsize(TextUtils.TruncateAt.END);
        uninstallTitle.setMaxLines(1);
        uninstallTitle.setGravity(Gravity.CENTER);
        decorFrameView.addView(uninstallTitle);
        textSize = frameWidth / 12;
        LauncherUtils.applyTextStyle(context,textSize, uninstallTitle,false);
        CornerFrameView cornerFrameUninstall = new CornerFrameView(context, Launcher.themeColor);
        cornerFrameUninstall.setLayoutParams(new RelativeLayout.LayoutParams(actionButtonWidth, actionButtonHeight));
        cornerFrameUninstall.setBackgroundColor(Color.TRANSPARENT);
        // The uninstall button is centred horizontally, and its top sits at 5/12 of the frame
        // height, just above the middle: 141 - 23 = 118 for a 283 px frame.
        cornerFrameUninstall.setX(frameWidth / 2 - actionButtonWidth / 2);
        cornerFrameUninstall.setY(frameHeight / 2 - frameHeight / 12);
        decorFrameView.addView(cornerFrameUninstall);
        TextView uninstallAppText = new TextView(context);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        uninstallAppText.setLayoutParams(rlParams);
        uninstallAppText.setText(context.getResources().getString(R.string.uninstallApp));
        uninstallAppText.setTextColor(Color.WHITE);
        uninstallAppText.setEllipsize(TextUtils.TruncateAt.END);
        uninstallAppText.setMaxLines(1);
        uninstallAppText.setGravity(Gravity.CENTER);
        cornerFrameUninstall.addView(uninstallAppText);
        // textSize keeps this smaller value for the app-info label below, so both button labels
        // share it.
        textSize = frameWidth / 20;
        LauncherUtils.applyTextStyle(context,textSize, uninstallAppText,false);
        cornerFrameUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri packageURI = Uri.parse("package:" + packageInfo[1]);
                Intent uninstallIntent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageURI);
                }
                Launcher.activity.startActivity(uninstallIntent);
                // apply() updates the in-memory preferences at once and writes them to disk in the
                // background.
                Launcher.preferences.edit().putBoolean("IS_PACKAGE_ADDED_REMOVED",true).apply();
                if (HomeScreen.launcherDialogLayout != null) {
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                }
            }
        });

        CornerFrameView cornerFrameAppinfo = new CornerFrameView(context, Launcher.themeColor);
        cornerFrameAppinfo.setLayoutParams(new RelativeLayout.LayoutParams(actionButtonWidth, actionButtonHeight));
        cornerFrameAppinfo.setBackgroundColor(Color.TRANSPARENT);
        decorFrameView.addView(cornerFrameAppinfo);
        cornerFrameAppinfo.setX(frameWidth / 2 - actionButtonWidth / 2);
        // App info sits below the uninstall button, with its top at half the height plus 1.5
        // button heights: 141 + 15 + 30 = 186 for a 283 px frame with 30 px buttons. The uninstall
        // button spans 118 to 148, so the two do not overlap.
        cornerFrameAppinfo.setY(frameHeight / 2 + actionButtonHeight / 2 + actionButtonHeight);
        TextView appInfo = new TextView(context);
        rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        appInfo.setLayoutParams(rlParams);
        appInfo.setText(context.getResources().getString(R.string.appInfo));
        appInfo.setEllipsize(TextUtils.TruncateAt.END);
        appInfo.setMaxLines(1);
        appInfo.setTextColor(Color.WHITE);
        appInfo.setGravity(Gravity.CENTER);
        cornerFrameAppinfo.addView(appInfo);
        LauncherUtils.applyTextStyle(context,textSize, appInfo,false);
        cornerFrameAppinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Details open only when the entry contained a "##" separator. The dialog is
                // hidden either way.
                if (packageInfo.length > 1) {
                    openAppDetails(packageInfo[1], context);
                }
                if (HomeScreen.launcherDialogLayout != null) {
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                }
            }
        });
        return mainLayout;
    }

    /**
     * Opens the system Settings page for one package by passing a "package:" URI with
     * ACTION_APPLICATION_DETAILS_SETTINGS. An ActivityNotFoundException from startActivity
     * propagates up to the click handler.
     */
    private static void openAppDetails(String packageName, Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + packageName));
        context.startActivity(intent);
    }
}
