/*
 * Builds an analog clock card for the launcher's widget area. The card is a rounded outer panel
 * whose look depends on the caller's text colour, a header strip with a title and a settings icon,
 * and a body holding the platform AnalogClock. Every size is scaled from widgetHeight. The header
 * colour is read from the static MainActivity.prefs, so that object must exist before buildWidget
 * runs. Tapping the icon opens a WidgetMenuDialog anchored to the bottom of the screen, and the
 * dialog is given the very card this method returns.
 */
package com.alvaria.arc.launcher.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AnalogClock;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvaria.arc.launcher.MainActivity;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.dialog.WidgetMenuDialog;

public class AnalogClockWidget {
    @SuppressWarnings("deprecation")
    public static LinearLayout buildWidget(final Context context, final int widgetHeight, String textColor) {
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams)container.getLayoutParams()).setMargins(20,10,20,10);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        GradientDrawable shape = new GradientDrawable();
        // Any colour string beginning with "#FFF" picks the first fill and stroke pair, so
        // "#FFFFFFFF" lands here. "#FF000000" or a lowercase "#fff..." falls to the else branch,
        // and a null textColor throws at this call.
        if (textColor.startsWith("#FFF")){
            shape.setColor(Color.parseColor("#8CFFFFFF"));
            // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left, so every corner gets a radius of 20.
            shape.setCornerRadii(new float[]{20, 20, 20, 20, 20, 20, 20, 20});
            shape.setStroke(1, Color.parseColor("#99FFFFFF"));
        }
        else {
            shape.setColor(Color.parseColor("#bdbdbd"));
            shape.setCornerRadii(new float[]{20, 20, 20, 20, 20, 20, 20, 20});
            shape.setStroke(1, Color.parseColor("#7e7e7e"));
        }
        // View.setBackground exists only from API 16; older devices get a fixed drawable resource,
        // and the shape built above goes unused there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            container.setBackground(shape);
        } else {
            container.setBackgroundResource(R.drawable.round_corner_fill_white);
        }

        LinearLayout header = new LinearLayout(context);
        // Integer division: widgetHeight 300 gives a 100 px header, and the icon below becomes
        // 300/5 = 60 px square.
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, widgetHeight/3));
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        header.setWeightSum(2);
        container.addView(header);

        GradientDrawable shape1 = new GradientDrawable();
        // A stored value that Color.parseColor cannot read throws IllegalArgumentException and
        // aborts building the whole card.
        shape1.setColor(Color.parseColor(MainActivity.prefs.getString("HEADER_COLOR", "#FFE74C3C")));
        // Only the two top corners are rounded, so the header follows the panel's rounded top edge
        // and meets the body square.
        shape1.setCornerRadii(new float[]{20, 20, 20, 20, 0, 0, 0, 0});
            shape1.setStroke(1, Color.parseColor("#99FFFFFF"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            header.setBackground(shape1);
        } else {
            header.setBackgroundResource(R.drawable.round_corner_fill_white_textbox);
        }

        TextView clockText = new TextView(context);
        // With weightSum 2 and a weight of 2, the title takes all the width left after the
        // fixed-size icon, which pushes the icon to the right end.
        clockText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, widgetHeight/3, 2f));
        clockText.setText(context.getResources().getString(R.string.analogClock));
        clockText.setPadding(20,5,5,5);
        clockText.setGravity(Gravity.LEFT);
        clockText.setTextColor(Color.parseColor("#FFFFFFFF"));
        clockText.setTextSize(16);
        header.addView(clockText);

        final ImageView settings = new ImageView(context);
        LinearLayout.LayoutParams iconLayout = new LinearLayout.LayoutParams(widgetHeight/5, widgetHeight/5);
        iconLayout.setMargins(0,0,20,0);
        settings.setLayoutParams(iconLayout);
        settings.setBackgroundResource(R.drawable.settings);
        header.addView(settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon's parent is the header and the header's parent is the container, so
                // this cast holds only while that nesting is kept.
                LinearLayout mainLayout = (LinearLayout)settings.getParent().getParent();

                WidgetMenuDialog startDialog = new WidgetMenuDialog(context, MainActivity.screenWidth, "Analog Clock", mainLayout);
                Window window = startDialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.BOTTOM;
                // Clearing this flag stops the screen behind the dialog from being dimmed; the
                // edited attributes are written back before show().
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(wlp);

                startDialog.show();

            }
        });


        LinearLayout body = new LinearLayout(context);
        // The body is a full widgetHeight tall plus a 10 px gap. The card is therefore about
        // widgetHeight/3 + widgetHeight + 10 high before its outer margins.
        LinearLayout.LayoutParams bodyLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, widgetHeight);
        bodyLayout.setMargins(0,10,0,0);
        body.setLayoutParams(bodyLayout);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER);
        container.addView(body);

            AnalogClock analogClock = new AnalogClock(context);
            analogClock.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, widgetHeight));


            body.addView(analogClock);

        return container;
    }
}
