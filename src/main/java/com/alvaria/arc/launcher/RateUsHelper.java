/*
 * Builds a rating prompt entirely in code: a dark panel with a title, a message, a row of five
 * star images and two buttons, all sized from the display width. Tapping the star row or the
 * rate-now button calls openStore and dismisses the dialog. The remind-later button records a rate
 * event through LauncherUtils.recordRateEvent with the preferences passed in, then dismisses.
 * openStore opens the store page for this package and records its own event against
 * MainActivity.prefs. Neither method keeps state between calls.
 */
package com.alvaria.arc.launcher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RateUsHelper {

    public static void showRateDialog(final Context context, final SharedPreferences preferences) {

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        int blankSpace = screenWidth/12;

        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window spans the full display width and wraps its content in height.
        dialog.getWindow().setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);

        int adjustBlankSpace = screenWidth/10;

        int adjustScreenWidth = screenWidth - adjustBlankSpace;

        // Worked for a 1080-pixel display: 1080/10 = 108 pixels are set aside, leaving 972, so
        // each star is 972/6 = 162 pixels square. Five stars plus their 10-pixel left margins take
        // 860 pixels, and the row centres them.
        int starSize = adjustScreenWidth/6;

        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, 300));
        layout.setOrientation(LinearLayout.VERTICAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        GradientDrawable layoutBG = new GradientDrawable();
        // Square corners on a near-black fill.
        layoutBG.setCornerRadius(0);
        layoutBG.setColor(Color.parseColor("#151515"));

        layout.setBackgroundDrawable(layoutBG);

        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleLayout.setPadding(0, 0, 0, 0);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleLayout);

        TextView tvRate = new TextView(context);
        tvRate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvRate.setText(context.getResources().getString(R.string.rateUs));
        tvRate.setTextSize(20);
        tvRate.setTextColor(Color.parseColor("#FFFFFF"));
        tvRate.setGravity(Gravity.LEFT);
        tvRate.setPadding(20, 15, 15, 15);
        // The title sits in `titleLayout`, while the message, stars and buttons are added straight
        // to `layout`. The order of the `addView` calls is the on-screen order.
        titleLayout.addView(tvRate);

        TextView tvMessage = new TextView(context);
        tvMessage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvMessage.setText(context.getResources().getString(R.string.rateOurApp));
        tvMessage.setTextSize(15);
        tvMessage.setTextColor(Color.GRAY);
        tvMessage.setGravity(Gravity.LEFT);
        tvMessage.setPadding(20, 15, 15, 15);
        layout.addView(tvMessage);

        final LinearLayout ratingLayout = new LinearLayout(context);
        LinearLayout.LayoutParams ratingLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, starSize);
        ratingLayoutParams.setMargins(0, 0, 0, 0);
        ratingLayout.setLayoutParams(ratingLayoutParams);
        ratingLayout.setOrientation(LinearLayout.HORIZONTAL);
        ratingLayout.setGravity(Gravity.CENTER);
        layout.addView(ratingLayout);

        for (int i = 0; i <5; i++){
            ImageView imageViewStar = new ImageView(context);
            LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(starSize, starSize);
            starParams.setMargins(10, 10, 0, 0);
            imageViewStar.setLayoutParams(starParams);
            imageViewStar.setImageResource(R.drawable.star_rate);
            ratingLayout.addView(imageViewStar);
        }

        // The star views have no listener of their own, so a tap on any star, or between them,
        // reaches this row listener.
        ratingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore(context);
                dialog.dismiss();
            }
        });


        LinearLayout layoutButton = new LinearLayout(context);
        LinearLayout.LayoutParams layoutButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // On a 1080-pixel display the button row gets 1080/14 = 77 pixels above it and 1080/28 =
        // 38 below.
        layoutButtonParams.setMargins(0, screenWidth/14, 0, screenWidth/28);
        layoutButton.setLayoutParams(layoutButtonParams);
        layoutButton.setOrientation(LinearLayout.HORIZONTAL);
        layoutButton.setGravity(Gravity.CENTER);
        layout.addView(layoutButton);

        LinearLayout layoutSubmit = new LinearLayout(context);
        LinearLayout.LayoutParams layoutSubmitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The rate-now button's right margin of 1080/12 = 90 pixels on a 1080-pixel display is the
        // gap between the two buttons.
        layoutSubmitParams.setMargins(0, 0, screenWidth/12, 0);
        layoutSubmit.setLayoutParams(layoutSubmitParams);
        layoutSubmit.setOrientation(LinearLayout.HORIZONTAL);
        layoutSubmit.setBackgroundResource(R.drawable.all_corner_white);
        layoutSubmit.setGravity(Gravity.CENTER);
        layoutButton.addView(layoutSubmit);

        layoutSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore(context);
                dialog.dismiss();
            }
        });

        // Worked for 1080 pixels: 540 - 77 = 463 pixels per button label. The two labels plus the
        // 90-pixel gap take 1016 pixels, which fits in the row.
        int dialogButtonWidth = (screenWidth/2) - (screenWidth/14);

        TextView tvSubmit = new TextView(context);
        tvSubmit.setLayoutParams(new LinearLayout.LayoutParams(dialogButtonWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvSubmit.setText(context.getResources().getString(R.string.rateNow));
        tvSubmit.setTextSize(16);
        tvSubmit.setTextColor(Color.parseColor("#FFFFFF"));
        tvSubmit.setGravity(Gravity.CENTER);
        tvSubmit.setPadding(10, 10, 10, 10);
        layoutSubmit.addView(tvSubmit);

        LinearLayout layoutCancel = new LinearLayout(context);
        LinearLayout.LayoutParams layoutCancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutCancelParams.setMargins(0, 0, 0, 0);
        layoutCancel.setLayoutParams(layoutCancelParams);
        layoutCancel.setOrientation(LinearLayout.HORIZONTAL);
        layoutCancel.setBackgroundResource(R.drawable.all_corner_white);
        layoutCancel.setGravity(Gravity.CENTER);
        layoutButton.addView(layoutCancel);

        TextView tvCancel = new TextView(context);
        tvCancel.setLayoutParams(new LinearLayout.LayoutParams(dialogButtonWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvCancel.setText(context.getResources().getString(R.string.remindLater));
        tvCancel.setTextSize(16);
        tvCancel.setTextColor(Color.parseColor("#FFFFFF"));
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setPadding(10, 10, 10, 10);
        layoutCancel.addView(tvCancel);

        layoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remind-later passes codes 0 and 1, while openStore passes 0 and 3, so the two
                // outcomes record different events.
                LauncherUtils.recordRateEvent(0, 1, preferences);
                dialog.dismiss();
            }
        });

        dialog.setContentView(layout);

        try
        {
            // show throws BadTokenException when the context's window is no longer valid, for
            // example after its activity has finished. The prompt is then quietly skipped.
            dialog.show();
        }
        catch(WindowManager.BadTokenException e)
        {
        }
    }

    public static void openStore(Context context){
        try
        {
            // The market: URI opens this package's store page. If no activity handles it,
            // startActivity throws, the catch absorbs the exception, and the event on the next
            // line is not recorded.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.alvaria.arc.launcher")));
            // Runs only after startActivity returns, and writes to MainActivity.prefs rather than
            // to the preferences given to showRateDialog.
            LauncherUtils.recordRateEvent(0, 3, MainActivity.prefs);
        }
        catch (Exception e1)
        {
        }
    }
}
