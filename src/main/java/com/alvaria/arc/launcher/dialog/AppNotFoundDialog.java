/*
 * Builds the dialog's view entirely in code: a grey column holding a header strip tinted from the
 * HEADER_COLOR preference, a message, and a row of two equal-width buttons. The constructor only
 * stores the context, sizes and packageName, and onCreate reads them when the dialog is first
 * shown. One button starts an activity and closes the dialog. The other opens the store listing,
 * but if starting that activity throws, it swallows the error and leaves the dialog open.
 */
package com.alvaria.arc.launcher.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.arc.launcher.BindAppActivity;
import com.alvaria.arc.launcher.MainActivity;
import com.alvaria.arc.launcher.R;

/**
 * Offers two actions for packageName: bind another app through BindAppActivity, or open its store
 * listing (for a '|' list, the first candidate's).
 */
public class AppNotFoundDialog extends Dialog {

    /**
     * Full dialog width in pixels. A fifth of it is held back as padding when sizing the title.
     */
    int width;
    Context context;
    String packageName;
    int height;

    public AppNotFoundDialog(Context context, int width, int height, String packageName) {
        super(context);
        this.context = context;
        this.width = width;
        this.height = height;
        this.packageName = packageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because Android refuses window features requested
        // after content is set. Together with the transparent background, this leaves only the
        // built layout visible, with no default title bar or frame.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Example: a width of 1000 gives a padding of 200, so the title below is 800 pixels wide.
        int padding = (width / 5);

        //MAIN LAYOUT
        LinearLayout linearLayoutContent = new LinearLayout(context);
        linearLayoutContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayoutContent.setOrientation(LinearLayout.VERTICAL);
        linearLayoutContent.setGravity(Gravity.CENTER);
        linearLayoutContent.setBackgroundColor(Color.parseColor("#D7D7D7"));

        // HEADER_COLOR must hold a string that Color.parseColor accepts, such as the #AARRGGBB
        // default. An unparsable value throws, and the dialog is not built.
        String requiredColor = MainActivity.prefs.getString("HEADER_COLOR", "#FFE74C3C");
        LinearLayout l = new LinearLayout(context);
        l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        l.setGravity(Gravity.CENTER);
        l.setBackgroundColor(Color.parseColor(requiredColor));
        linearLayoutContent.addView(l);

        TextView title = new TextView(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams((width - padding), RelativeLayout.LayoutParams.WRAP_CONTENT);

        title.setLayoutParams(textParams);
        title.setPadding(0, 20, 0, 20);
        title.setText(context.getResources().getString(R.string.appNotFound));
        title.setTextSize(18);
        title.setTypeface(null, Typeface.BOLD);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        l.addView(title);


        TextView message = new TextView(context);
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        message.setLayoutParams(messageParams);
        message.setPadding(15, 15, 15, 15);
        message.setText(context.getResources().getString(R.string.messageAppNotFnd));
        message.setTextSize(14);
        message.setTextColor(Color.BLACK);
        message.setGravity(Gravity.CENTER_VERTICAL);
        linearLayoutContent.addView(message);

        LinearLayout actionHolder = new LinearLayout(context);
        LinearLayout.LayoutParams actionHolderParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        actionHolderParams.setMargins(0, 20, 0, 10);
        actionHolder.setLayoutParams(actionHolderParams);
        actionHolder.setGravity(Gravity.LEFT);
        actionHolder.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutContent.addView(actionHolder);

        TextView positiveBtn = new TextView(context);
        // Zero width with weight 1 on both buttons splits the row's width evenly between them.
        // negativeBtn reuses this same params object, so any change made to it here affects both
        // buttons.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, ActionBar.LayoutParams.WRAP_CONTENT);
        btnParams.weight = 1.0f;
        btnParams.setMargins(5, 2, 5, 2);
        positiveBtn.setLayoutParams(btnParams);
        positiveBtn.setPadding(0, 15, 0, 15);
        positiveBtn.setText(context.getResources().getString(R.string.bindApp));
        positiveBtn.setTextSize(15);
        positiveBtn.setTextColor(Color.WHITE);
        positiveBtn.setGravity(Gravity.CENTER);
        positiveBtn.setBackgroundColor(Color.parseColor(MainActivity.prefs.getString("HEADER_COLOR", "#FFE74C3C")));
        actionHolder.addView(positiveBtn);

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // dismiss comes after startActivity, so the dialog closes only once the bind
                // screen has been requested.
                Intent i = new Intent(context, BindAppActivity.class);
                context.startActivity(i);
                dismiss();
            }
        });

        TextView negativeBtn = new TextView(context);
        negativeBtn.setLayoutParams(btnParams);
        negativeBtn.setPadding(0, 15, 0, 15);
        negativeBtn.setText(context.getResources().getString(R.string.installApp));
        negativeBtn.setTextSize(15);
        negativeBtn.setTextColor(Color.WHITE);
        negativeBtn.setGravity(Gravity.CENTER);
        negativeBtn.setBackgroundColor(Color.parseColor(MainActivity.prefs.getString("HEADER_COLOR", "#FFE74C3C")));
        actionHolder.addView(negativeBtn);

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName.split("\\|")[0])));
                    // Reached only if startActivity returned without throwing. If no app handles
                    // the market: link, the catch below leaves the dialog open and shows no
                    // message.
                    dismiss();
                } catch (Exception e) {

                }
            }
        });


        setContentView(linearLayoutContent);
    }
}
