/*
 * Builds the rating pop-up: a title, a message, a row of five star images, and "rate" and "remind
 * later" buttons, sized from layoutWidth in 1/40 steps. Tapping the star row shows a short toast
 * and then, like the rate button, calls openPlayStore. openPlayStore opens this launcher's own
 * store page and then calls LauncherUtils.updateRateCount(0, 3, ...). "Remind later" calls
 * updateRateCount(0, 1, pref) instead. Each of the three handlers then hides
 * HomeScreen.launcherDialogLayout.
 */
package com.alvaria.hitechlauncher3.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.hitechlauncher3.HomeScreen;
import com.alvaria.hitechlauncher3.Launcher;
import com.alvaria.hitechlauncher3.LauncherUtils;
import com.alvaria.hitechlauncher3.R;
import com.alvaria.hitechlauncher3.customviews.CornerFrameView;
import com.alvaria.hitechlauncher3.customviews.DecorFrameView;

public class RateUsPopup {
    public static RelativeLayout createLayout(Context context, SharedPreferences pref, int layoutWidth,String themeColor){
        int paddingLeftRightInPer = 6;
        int paddingLeftRightApplied = layoutWidth / 40 * paddingLeftRightInPer;
        LinearLayout starRow;
        LinearLayout.LayoutParams llParams;
        int titleTextSize;
        int textSize;
        RelativeLayout mainLayout = new RelativeLayout(context);
        // The outer width leaves one 1/40 step on each side: 400 gives 380, against a frame of
        // 340.
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(layoutWidth - ((layoutWidth / 40) * 2), RelativeLayout.LayoutParams.WRAP_CONTENT));
        mainLayout.setGravity(Gravity.CENTER);
        int frameWidth = layoutWidth - paddingLeftRightApplied;
        int frameHeight = frameWidth / 2 + frameWidth / 3;
        // The frame is drawn with the themeColor argument, but its background below uses
        // Launcher.themeColor with 0x99 alpha. That value must be six hex digits for the "#99"
        // prefix to parse.
        DecorFrameView decorFrameView = new DecorFrameView(context, themeColor);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
        decorFrameView.setLayoutParams(rlParams);
        decorFrameView.setBackgroundColor(Color.parseColor("#99"+Launcher.themeColor));
        mainLayout.addView(decorFrameView);
        TextView rateUsTitle = new TextView(context);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(frameWidth - frameWidth / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        rateUsTitle.setLayoutParams(lParams);
        rateUsTitle.setText(context.getResources().getString(R.string.rateUs));
        titleTextSize = frameWidth / 12;
        LauncherUtils.applyTextStyle(context,titleTextSize,rateUsTitle,false);
        rateUsTitle.setX(frameWidth / 6);
        rateUsTitle.setY(frameHeight / 14);
        rateUsTitle.setEllipsize(TextUtils.TruncateAt.END);
        rateUsTitle.setMaxLines(1);
        rateUsTitle.setTextColor(Color.WHITE);
        rateUsTitle.setGravity(Gravity.CENTER);
        decorFrameView.addView(rateUsTitle);
        TextView rateText = new TextView(context);
        llParams = new LinearLayout.LayoutParams((frameWidth - ((layoutWidth / 40) * 10)), LinearLayout.LayoutParams.WRAP_CONTENT);
        rateText.setLayoutParams(llParams);
        rateText.setText(context.getResources().getString(R.string.rateOurApp));
        // The message size follows Launcher.screenWidth rather than the frame width used for the
        // title: a 1080 px screen gives 45.
        textSize = Launcher.screenWidth / 24;
        LauncherUtils.applyTextStyle(context,textSize, rateText,false);
        rateText.setX((layoutWidth / 40) * 5);
        rateText.setBackgroundColor(Color.TRANSPARENT);
        // The message's top is at a quarter of the frame height less half a step: 283/4 - 5 = 65
        // for a 400 px layout.
        rateText.setY((frameHeight / 4) - ((layoutWidth / 40) / 2));
        rateText.setEllipsize(TextUtils.TruncateAt.END);
        rateText.setMaxLines(5);
        rateText.setTextColor(Color.WHITE);
        rateText.setGravity(Gravity.LEFT);
        rateText.setPadding(20, 15, 15, 15);
        decorFrameView.addView(rateText);
        starRow = new LinearLayout(context);
        llParams = new LinearLayout.LayoutParams(frameWidth - ((layoutWidth / 40) * 10), LinearLayout.LayoutParams.WRAP_CONTENT);
        llParams.setMargins(0, 0, 0, 0);
        starRow.setLayoutParams(llParams);
        starRow.setBackgroundColor(Color.TRANSPARENT);
        starRow.setOrientation(LinearLayout.HORIZONTAL);
        starRow.setGravity(Gravity.CENTER);
        starRow.setX((layoutWidth / 40) * 5);
        // The star row's top is half the frame height plus half the inset: 141 + 30 = 171 for a
        // 400 px layout.
        starRow.setY((frameHeight) / 2 + (paddingLeftRightApplied / 2));
        decorFrameView.addView(starRow);
        // Five identical square stars, each a ninth of the frame height with a 10 px left margin.
        // They have no click listener of their own, so a tap on any star reaches the row's
        // listener.
        for (int i = 0; i < 5; i++) {
            ImageView starImage = new ImageView(context);
            llParams = new LinearLayout.LayoutParams(frameHeight / 9, frameHeight / 9);
            llParams.setMargins(10, 0, 0, 0);
            starImage.setLayoutParams(llParams);
            starImage.setBackgroundColor(Color.TRANSPARENT);
            starImage.setImageResource(R.drawable.star_rate);
            starRow.addView(starImage);
        }
        starRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the whole row shares one listener, the star tapped makes no difference.
                // The toast appears first, then the store opens.
                Toast.makeText(context, context.getResources().getString(R.string.click_star), Toast.LENGTH_SHORT).show();
                openPlayStore(context);

                if (HomeScreen.launcherDialogLayout != null) {
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                }
            }
        });
        LinearLayout buttonRow = new LinearLayout(context);
        // Row height is an eighth of the frame height less half a step: 35 - 5 = 30 for a 400 px
        // layout.
        llParams = new LinearLayout.LayoutParams(frameWidth - ((layoutWidth / 40) * 10), (frameHeight / 8) - ((layoutWidth / 40) / 2));
        llParams.setMargins(0, layoutWidth / 14, 0, layoutWidth / 28);
        buttonRow.setLayoutParams(llParams);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setX((layoutWidth / 40) * 5);
        // The button row's top is at half the frame height plus 7.5 steps: 141 + 75 = 216 for a
        // 400 px layout.
        buttonRow.setY((frameHeight) / 2 + (layoutWidth / 40) * 15 / 2);
        buttonRow.setGravity(Gravity.CENTER);
        buttonRow.setBackgroundColor(Color.TRANSPARENT);
        decorFrameView.addView(buttonRow);
        CornerFrameView rateButton = new CornerFrameView(context, themeColor);
        // Two buttons, each half of the frame minus thirteen steps: (340 - 130) / 2 = 105 for a
        // 400 px layout, with one step of margin between their neighbours.
        llParams = new LinearLayout.LayoutParams((frameWidth - (layoutWidth / 40) * 13) / 2, (frameHeight / 8) - ((layoutWidth / 40) / 2));
        llParams.setMargins(0, 0, (layoutWidth / 40), 0);
        rateButton.setLayoutParams(llParams);
        rateButton.setGravity(Gravity.CENTER);
        rateButton.setBackgroundColor(Color.TRANSPARENT);
        buttonRow.addView(rateButton);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore(context);
                if (HomeScreen.launcherDialogLayout != null) {
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                }
            }
        });
        // Label width comes from layoutWidth: 400 gives 200 - 66 = 134, wider than the 105 px
        // button it sits in.
        int buttonTextWidth = (layoutWidth / 2) - (layoutWidth / 6);
        TextView rate = new TextView(context);
        llParams = new LinearLayout.LayoutParams(buttonTextWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        rate.setLayoutParams(llParams);
        rate.setText(context.getResources().getString(R.string.rateUs));
        textSize = Launcher.screenWidth / 24;
        LauncherUtils.applyTextStyle(context,textSize, rate,false);
        rate.setTextColor(Color.WHITE);
        rate.setGravity(Gravity.CENTER);
        rate.setEllipsize(TextUtils.TruncateAt.END);
        rate.setMaxLines(1);
        rate.setPadding(10, 5, 10, 5);
        rateButton.addView(rate);
        CornerFrameView remindLaterButton = new CornerFrameView(context, themeColor);
        // Same width as the rate button, but the height wraps its label instead of using the row
        // height.
        llParams = new LinearLayout.LayoutParams((frameWidth - ((layoutWidth / 40) * 13)) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParams.setMargins((layoutWidth / 40), 0, 0, 0);
        remindLaterButton.setLayoutParams(llParams);
        remindLaterButton.setBackgroundColor(Color.TRANSPARENT);
        remindLaterButton.setGravity(Gravity.CENTER);
        buttonRow.addView(remindLaterButton);
        TextView remindLater = new TextView(context);
        llParams = new LinearLayout.LayoutParams(buttonTextWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        remindLater.setLayoutParams(llParams);
        remindLater.setText(context.getResources().getString(R.string.remindLater));
        textSize = Launcher.screenWidth / 24;
        LauncherUtils.applyTextStyle(context,textSize, remindLater,false);
        remindLater.setTextColor(Color.WHITE);
        remindLater.setGravity(Gravity.CENTER);
        remindLater.setEllipsize(TextUtils.TruncateAt.END);
        remindLater.setMaxLines(1);
        remindLater.setPadding(10, 5, 10, 5);
        remindLaterButton.addView(remindLater);

        remindLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the pref passed in, whereas openPlayStore writes through
                // Launcher.preferences.
                LauncherUtils.updateRateCount(0, 1, pref);
                if (HomeScreen.launcherDialogLayout != null) {
                    HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                }
            }
        });
        LinearLayout ll2 = new LinearLayout(context);
        llParams = new LinearLayout.LayoutParams(frameWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll2.setLayoutParams(llParams);
        ll2.setPadding(0, 0, 0,0 );
        ll2.setOrientation(LinearLayout.VERTICAL);
        decorFrameView.addView(ll2);
        return mainLayout;
    }

    public static void openPlayStore(Context context){
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.alvaria.hitechlauncher3")));
            LauncherUtils.updateRateCount(0, 3, Launcher.preferences);
        } catch (Exception e) {}
    }
}
