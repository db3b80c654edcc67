/*
 * Builds, in code, a full-height overlay that presents the terms before the launcher is used. A
 * tinted backdrop holds a darker bottom panel with a title, a heading, a statement line, two rows
 * whose highlighted words open the terms and privacy pages in a browser, and a continue button.
 * createTermsLayout returns the root RelativeLayout for the caller to attach, and every size
 * derives from widthSize. The continue button depends on static state held by AppState and
 * MainActivity, so that state must be set up before it is pressed.
 */
package com.alvaria.arc.launcher.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.arc.launcher.AppState;
import com.alvaria.arc.launcher.LauncherUtils;
import com.alvaria.arc.launcher.MainActivity;
import com.alvaria.arc.launcher.R;

public class TermsLayout {
    /**
     * widthSize is the overlay width in pixels, and padding is a fortieth of it (1080 gives 27).
     * Every margin and text size below is a multiple or fraction of these two values. preferences
     * is captured by the button listener and written only on continue.
     */
    public static RelativeLayout createTermsLayout(Context context, SharedPreferences preferences, int widthSize) {
        int padding = widthSize / 40;
        RelativeLayout homeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(widthSize, ViewGroup.LayoutParams.MATCH_PARENT);
        homeLayout.setLayoutParams(params);
        // With BOTTOM gravity the content panel is pinned to the bottom of the full-height
        // backdrop, and the backdrop color shows in the space above it.
        homeLayout.setGravity(Gravity.BOTTOM);
        homeLayout.setBackgroundColor(Color.parseColor("#80333333"));

        LinearLayout mainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mainParams =  new LinearLayout.LayoutParams(widthSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(mainParams);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER_VERTICAL);
        mainLayout.setBackgroundColor(Color.parseColor("#333333"));
        homeLayout.addView(mainLayout);

        TextView companyTitle = new TextView(context);
        LinearLayout.LayoutParams companyTitleParams =  new LinearLayout.LayoutParams(widthSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        companyTitle.setLayoutParams(companyTitleParams);
        // The margins are set after setLayoutParams but still take effect, because the view holds
        // this same params object and reads it at layout time.
        companyTitleParams.setMargins(0, 3 * padding, 0, 0);
        companyTitle.setText(context.getResources().getString(R.string.alvaria));
        // The size argument is widthSize / 14 using integer division, which gives 77 for a 1080
        // width. The body rows further down use widthSize / 25, which gives 43.
        LauncherUtils.applyTextStyle(context, widthSize / 14, companyTitle, false);
        companyTitle.setPadding(2 * padding, 0, 2 * padding, 0);
        companyTitle.setTextColor(Color.parseColor("#FE4D00"));
        mainLayout.addView(companyTitle);

        TextView termsAndCondition = new TextView(context);
        LinearLayout.LayoutParams termsAndConditionParams =  new LinearLayout.LayoutParams(widthSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        termsAndCondition.setLayoutParams(termsAndConditionParams);
        termsAndConditionParams.setMargins(0, padding / 2, 0, 2 * padding);
        termsAndCondition.setText(context.getResources().getString(R.string.terms_and_conditions));
        LauncherUtils.applyTextStyle(context, widthSize / 22, termsAndCondition, false);
        termsAndCondition.setPadding(2 * padding, 0, 2 * padding, 0);
        termsAndCondition.setTextColor(Color.WHITE);
        mainLayout.addView(termsAndCondition);

        TextView first = new TextView(context);
        LinearLayout.LayoutParams firstParams =  new LinearLayout.LayoutParams(widthSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        first.setLayoutParams(firstParams);
        firstParams.setMargins(0, padding * 2, 0, 0);
        // The app name and the statement string are joined by a single space, so the paragraph
        // reads as one sentence that opens with the app's name.
        first.setText(context.getResources().getString(R.string.app_name) + " " + context.getResources().getString(R.string.do_not_fetch_any_contacts));
        // Each line's height becomes 0.8 times its normal height plus 10dp, with the 10dp
        // converted to pixels for the current display.
        first.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()), 0.8f);
        LauncherUtils.applyTextStyle(context, widthSize / 25, first, false);
        first.setPadding(2 * padding, 0, 2 * padding, 0);
        first.setTextColor(Color.WHITE);
        mainLayout.addView(first);

        // One sentence is split across two horizontal rows so each linked phrase can be its own
        // clickable TextView. The plain text carries the left inset and the link carries the right
        // inset, so together they line up with the padded paragraphs above.
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams paramsLayout =  new LinearLayout.LayoutParams(widthSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(paramsLayout);
        paramsLayout.setMargins(0, 2 * padding, 0, 0);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.addView(layout);

        TextView text2 = new TextView(context);
        text2.setLayoutParams(new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text2.setPadding(2 * padding, 0, 0, 0);
        LauncherUtils.applyTextStyle(context, widthSize / 25, text2, false);
        text2.setText(context.getResources().getString(R.string.by_continuing_you_agree));
        text2.setTextColor(Color.WHITE);
        layout.addView(text2);

        TextView terms = new TextView(context);
        terms.setLayoutParams(new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The leading space keeps the link apart from the preceding words, since the two TextViews
        // sit side by side with no margin between them.
        terms.setText((" " + context.getResources().getString(R.string.terms_and_conditions)));
        LauncherUtils.applyTextStyle(context, widthSize / 25, terms, false);
        terms.setPadding(0, 0, 2 * padding, 0);
        terms.setTextColor(Color.parseColor("#FE4D00"));
        layout.addView(terms);

        // Opens the terms page with an ACTION_VIEW intent. Any exception, such as no app being
        // able to handle the link, is only printed, and the overlay stays as it is.
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://launcher.example/eula/"));
                    context.startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        LinearLayout layout2 = new LinearLayout(context);
        LinearLayout.LayoutParams layout2Params =  new LinearLayout.LayoutParams(widthSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout2.setLayoutParams(layout2Params);
        layout2.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.addView(layout2);

        TextView text3 = new TextView(context);
        text3.setLayoutParams(new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text3.setPadding(2 * padding, 0, 0, 0);
        // Here the space trails the connecting word instead, so the privacy link needs no leading
        // space.
        text3.setText(context.getResources().getString(R.string.and) + " ");
        LauncherUtils.applyTextStyle(context, widthSize / 25, text3, false);
        text3.setTextColor(Color.WHITE);
        layout2.addView(text3);

        TextView privacy = new TextView(context);
        privacy.setLayoutParams(new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        privacy.setText(context.getResources().getString(R.string.privacy_policy));
        LauncherUtils.applyTextStyle(context, widthSize / 25, privacy, false);
        privacy.setPadding(0, 0, 2 * padding, 0);
        privacy.setTextColor(Color.parseColor("#FE4D00"));
        layout2.addView(privacy);

        // Handles the privacy link the same way the terms link is handled, but for the privacy
        // page.
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://launcher.example/privacy-policy/"));
                    context.startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Button
        LinearLayout buttonLayout = new LinearLayout(context);
        // The button row is four paddings narrower than the panel and has a right margin of two
        // paddings. For a 1080 width that is 972 pixels wide with a 54-pixel margin, and
        // Gravity.END then pushes the button to the row's right edge.
        LinearLayout.LayoutParams buttonParams =  new LinearLayout.LayoutParams(widthSize - (2 * padding * 2), ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayout.setLayoutParams(buttonParams);
        buttonParams.setMargins(0, 2 * padding, 2 * padding, 4 * padding);
        buttonLayout.setGravity(Gravity.END);
        buttonLayout.setBackgroundColor(Color.TRANSPARENT);
        mainLayout.addView(buttonLayout);


        TextView button = new TextView(context);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setText(context.getResources().getString(R.string.continu));
        button.setPadding(3 * padding, 0, 3 * padding, 0);
        LauncherUtils.applyTextStyle(context, widthSize / 25, button, false);
        button.setBackgroundColor(Color.parseColor("#FE4D00"));
        button.setTextColor(Color.WHITE);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        buttonLayout.addView(button);


        // Hides the terms overlay, remembers the acceptance and unlocks the drawer
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AppState.homeLayout, MainActivity.drawerLayout and MainActivity.activity must
                // all have been assigned before the user can press this button.
                AppState.homeLayout.setVisibility(View.GONE);
                // apply() saves the flag asynchronously, so the click handler does not wait on
                // storage.
                preferences.edit().putBoolean("IS_TERM_CONDITION_DIALOG_OPEN", false).apply();
                MainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                new MainActivity().requestContactsPermission(MainActivity.activity);
            }
        });

        // The caller must add the returned root to a parent. Every panel view is a descendant of
        // it, so hiding the root hides the whole overlay.
        return homeLayout;
    }
}
