/*
 * Builds a terms-and-conditions panel in code and returns it unattached. The panel is a dimmed
 * full-height backdrop with a dark block at the bottom. The block stacks a title, a heading, a
 * description, two rows with tappable links, and a continue button. Every size and spacing comes
 * from the width argument. The link taps open web pages through an ACTION_VIEW intent. The
 * continue tap hides HomeScreen.launcherDialogLayout and writes false to
 * IS_TERM_CONDITION_DIALOG_OPEN in the given preferences.
 */
package com.alvaria.hitechlauncher3.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.hitechlauncher3.R;
import com.alvaria.hitechlauncher3.HomeScreen;
import com.alvaria.hitechlauncher3.LauncherUtils;

/**
 * Holds no fields; its one static factory builds a fresh view tree on every call. The click
 * listeners capture context and sp and keep them for as long as the views live.
 */
public class TermsDialog {

    /**
     * Builds the terms overlay entirely in code; width is the overlay width in pixels and drives
     * all sizing. The caller must attach the returned layout and assign HomeScreen.launcherDialogLayout
     * for the continue button to hide it.
     */
    public static RelativeLayout createTermsLayout(Context context, SharedPreferences sp, int width) {
        // Object Declaration
        LinearLayout.LayoutParams llp;

        // Base spacing unit that every margin and padding is a multiple of; for a width of 1080 it
        // is 27. Integer division makes it 0 for any width below 40, which collapses all gaps.
        int margin = width / 40;

        //creating root layout
        RelativeLayout termRelativeLayout = new RelativeLayout(context);
        termRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Bottom gravity pushes the dark content block to the lower edge, leaving the rest of the
        // height as backdrop.
        termRelativeLayout.setGravity(Gravity.BOTTOM);
        // The 0x80 alpha lets the screen behind show through the backdrop around the panel.
        termRelativeLayout.setBackgroundColor(Color.parseColor("#80333333"));

        // wrapping layout
        LinearLayout wrappingLayout = new LinearLayout(context);
        wrappingLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        wrappingLayout.setOrientation(LinearLayout.VERTICAL);
        wrappingLayout.setGravity(Gravity.CENTER_VERTICAL);
        wrappingLayout.setBackgroundColor(Color.parseColor("#333333"));
        termRelativeLayout.addView(wrappingLayout);

        //title
        TextView appNameTxtv = new TextView(context);
        llp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        appNameTxtv.setLayoutParams(llp);
        // Margins are set after setLayoutParams, which still works because the view keeps this
        // same params object and reads it at layout time.
        llp.setMargins(0, margin * 3, 0, 0);
        appNameTxtv.setText(context.getResources().getString(R.string.alvaria));
        // Text sizes are fractions of width with integer division. For 1080 the title gets 77, the
        // heading 49 and the body rows 43.
        LauncherUtils.applyTextStyle(context, width / 14, appNameTxtv, false);
        // The horizontal padding of twice the margin is repeated on the rows below, so all left
        // text edges line up.
        appNameTxtv.setPadding(margin * 2, 0, margin * 2, 0);
        appNameTxtv.setTextColor(Color.parseColor("#FE4D00"));
        wrappingLayout.addView(appNameTxtv);

        //terms text
        TextView termsTxtv = new TextView(context);
        llp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        termsTxtv.setLayoutParams(llp);
        llp.setMargins(0, margin / 2, 0, margin * 2);
        termsTxtv.setText(context.getResources().getString(R.string.terms_and_conditions));
        LauncherUtils.applyTextStyle(context, width / 22, termsTxtv, false);
        termsTxtv.setPadding(margin * 2, 0, margin * 2, 0);
        termsTxtv.setTextColor(Color.WHITE);
        wrappingLayout.addView(termsTxtv);

        //terms description
        TextView termsDescriptionTxtv = new TextView(context);
        llp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        termsDescriptionTxtv.setLayoutParams(llp);
        llp.setMargins(0, margin * 2, 0, 0);
        // Builds the sentence from two resources, putting the app name first with a space between
        // them.
        termsDescriptionTxtv.setText(context.getResources().getString(R.string.app_name) + " " + context.getResources().getString(R.string.do_not_fetch_any_contacts));
        // Adds 10dp, converted to pixels for this display, to each line height, then scales it by
        // 0.8. The two adjustments partly offset each other.
        termsDescriptionTxtv.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()), 0.8f);
        LauncherUtils.applyTextStyle(context, width / 25, termsDescriptionTxtv, false);
        termsDescriptionTxtv.setPadding(margin * 2, 0, margin * 2, 0);
        termsDescriptionTxtv.setTextColor(Color.WHITE);
        wrappingLayout.addView(termsDescriptionTxtv);


        //eula layout
        LinearLayout eulaLL = new LinearLayout(context);
        llp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        eulaLL.setLayoutParams(llp);
        llp.setMargins(0, margin * 2, 0, 0);
        eulaLL.setOrientation(LinearLayout.HORIZONTAL);
        wrappingLayout.addView(eulaLL);

        //by continue text
        TextView byContinueText = new TextView(context);
        byContinueText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Only the left edge is padded here; the right padding sits on the link text that follows,
        // so the row stays indented on both sides.
        byContinueText.setPadding(margin * 2, 0, 0, 0);
        LauncherUtils.applyTextStyle(context, width / 25, byContinueText, false);
        byContinueText.setText(context.getResources().getString(R.string.by_continuing_you_agree));
        byContinueText.setTextColor(Color.WHITE);
        eulaLL.addView(byContinueText);

        //eula text
        TextView eulaText = new TextView(context);
        eulaText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The leading space separates the link from the preceding sentence, since the two are
        // separate TextViews placed side by side.
        eulaText.setText(" " + context.getResources().getString(R.string.terms_and_conditions));
        LauncherUtils.applyTextStyle(context, width / 25, eulaText, false);
        eulaText.setPadding(0, 0, margin * 2, 0);
        eulaText.setTextColor(Color.parseColor("#FE4D00"));
        eulaLL.addView(eulaText);
        eulaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startActivity throws when no app can handle a web link; the catch only logs it,
                // so the tap then does nothing visible.
                try {
                    Intent eulaIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://launcher.example/eula/"));
                    context.startActivity(eulaIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //privacy policy layout
        LinearLayout eulaPrivacyLL = new LinearLayout(context);
        eulaPrivacyLL.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        eulaPrivacyLL.setOrientation(LinearLayout.HORIZONTAL);

        wrappingLayout.addView(eulaPrivacyLL);

        //and text
        TextView andTxtv = new TextView(context);
        andTxtv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        andTxtv.setPadding(margin * 2, 0, 0, 0);
        // The trailing space plays the same role as the leading space on the first link, keeping
        // "and" apart from the policy link.
        andTxtv.setText(context.getResources().getString(R.string.and) + " ");
        LauncherUtils.applyTextStyle(context, width / 25, andTxtv, false);
        andTxtv.setTextColor(Color.WHITE);
        eulaPrivacyLL.addView(andTxtv);

        //privacy Policy Text
        TextView privacyPolicyTxtv = new TextView(context);
        privacyPolicyTxtv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        privacyPolicyTxtv.setText(context.getResources().getString(R.string.privacy_policy));
        LauncherUtils.applyTextStyle(context, width / 25, privacyPolicyTxtv, false);
        privacyPolicyTxtv.setPadding(0, 0, margin * 2, 0);
        privacyPolicyTxtv.setTextColor(Color.parseColor("#FE4D00"));
        eulaPrivacyLL.addView(privacyPolicyTxtv);
        // Follows the same pattern as the first link: it opens a page through ACTION_VIEW and only
        // logs the error when no handler exists.
        privacyPolicyTxtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://launcher.example/privacy-policy/"));
                    context.startActivity(privacyPolicyIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //continue button layout
        LinearLayout continueButtonLayout = new LinearLayout(context);
        // The explicit width is width minus four margins, so with END gravity the button's right
        // edge sits at that point, for example 972 when width is 1080.
        llp = new LinearLayout.LayoutParams(width - margin * 4, LinearLayout.LayoutParams.WRAP_CONTENT);
        continueButtonLayout.setLayoutParams(llp);
        // The bottom margin of four units is the largest gap in the panel and keeps the button
        // clear of the bottom screen edge.
        llp.setMargins(0, margin * 2, margin * 2, margin * 4);
        continueButtonLayout.setGravity(Gravity.END);
        continueButtonLayout.setBackgroundColor(Color.TRANSPARENT);
        wrappingLayout.addView(continueButtonLayout);

        //continue button text
        TextView continueButtonTxtv = new TextView(context);
        continueButtonTxtv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        continueButtonTxtv.setText(context.getResources().getString(R.string.continu));
        continueButtonTxtv.setPadding(margin * 3, 0, margin * 3, 0);
        LauncherUtils.applyTextStyle(context, width / 25, continueButtonTxtv, false);
        continueButtonTxtv.setBackgroundColor(Color.parseColor("#FE4D00"));
        continueButtonTxtv.setTextColor(Color.WHITE);
        // Replaces the padding set a few lines earlier with an equal margin on all four sides.
        continueButtonTxtv.setPadding(margin, margin, margin, margin);
        continueButtonTxtv.setGravity(Gravity.CENTER);
        continueButtonLayout.addView(continueButtonTxtv);


        continueButtonTxtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides whatever HomeScreen.launcherDialogLayout holds rather than termRelativeLayout
                // itself, then clears the flag; apply() persists asynchronously, so a read right
                // after sees the new value only in memory.
                HomeScreen.launcherDialogLayout.setVisibility(View.GONE);
                sp.edit().putBoolean("IS_TERM_CONDITION_DIALOG_OPEN", false).apply();
            }
        });

        return termRelativeLayout;
    }

}
