/*
 * Builds a calendar card for the widget area. It has the same rounded panel and coloured header as
 * the clock cards, but the body wraps a platform CalendarView instead of using a fixed height. Two
 * static fields must be set before use: MainActivity.prefs is read during the build, and
 * MainActivity.screenWidth is read on each tap of the settings icon. The returned container is
 * also the layout handed to WidgetMenuDialog when that icon is tapped.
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
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvaria.arc.launcher.MainActivity;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.dialog.WidgetMenuDialog;

public class CalendarWidget {
    public static LinearLayout buildWidget(final Context context, final int widgetHeight, String textColor) {
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams)container.getLayoutParams()).setMargins(20,10,20,10);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        GradientDrawable shape = new GradientDrawable();
        // The check is a case-sensitive prefix test: "#FFFFFFFF" takes the first branch, while
        // "#FF212121" or "#fff" takes the second. A null textColor throws here.
        if (textColor.startsWith("#FFF")){
            shape.setColor(Color.parseColor("#8CFFFFFF"));
            // Both branches use the same radii; only the fill and stroke colours differ between
            // them.
            shape.setCornerRadii(new float[]{20, 20, 20, 20, 20, 20, 20, 20});
            shape.setStroke(1, Color.parseColor("#99FFFFFF"));
        }
        else {
            shape.setColor(Color.parseColor("#bdbdbd"));
            shape.setCornerRadii(new float[]{20, 20, 20, 20, 20, 20, 20, 20});
            shape.setStroke(1, Color.parseColor("#7e7e7e"));
        }
        // On API levels below 16 the shape is replaced by a drawable resource, so the colour
        // chosen above has no effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            container.setBackground(shape);
        } else {
            container.setBackgroundResource(R.drawable.round_corner_fill_white);
        }

        LinearLayout header = new LinearLayout(context);
        // Header and icon sizes come from integer division, so widgetHeight 240 gives an 80 px
        // header and a 48 px icon. Values under 5 make the icon zero-sized.
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, widgetHeight/3));
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        header.setWeightSum(2);
        container.addView(header);

        GradientDrawable shape1 = new GradientDrawable();
        // The header colour follows the HEADER_COLOR preference. An unparsable stored value throws
        // IllegalArgumentException before anything is returned.
        shape1.setColor(Color.parseColor(MainActivity.prefs.getString("HEADER_COLOR", "#FFE74C3C")));
        shape1.setCornerRadii(new float[]{20, 20, 20, 20, 0, 0, 0, 0});
            shape1.setStroke(1, Color.parseColor("#99FFFFFF"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            header.setBackground(shape1);
        } else {
            header.setBackgroundResource(R.drawable.round_corner_fill_white_textbox);
        }

        TextView titleText = new TextView(context);
        // The title carries the full weight sum of 2, so it fills the header except for the icon
        // and its 20 px right margin.
        titleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, widgetHeight/3, 2f));
        titleText.setText(context.getResources().getString(R.string.calender));
        titleText.setPadding(20,5,5,5);
        titleText.setGravity(Gravity.LEFT);
        titleText.setTextColor(Color.parseColor("#FFFFFFFF"));
        titleText.setTextSize(16);
        header.addView(titleText);

        final ImageView settings = new ImageView(context);
        LinearLayout.LayoutParams iconLayout = new LinearLayout.LayoutParams(widgetHeight/5, widgetHeight/5);
        iconLayout.setMargins(0,0,20,0);
        settings.setLayoutParams(iconLayout);
        settings.setBackgroundResource(R.drawable.settings);
        header.addView(settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Climbing two parents reaches the container built at the start of this method.
                // Adding a wrapper around the header would break this cast.
                LinearLayout mainLayout = (LinearLayout)settings.getParent().getParent();

                // The dialog receives this label, the screen width and the card. The window
                // changes below must be made before show().
                WidgetMenuDialog startDialog = new WidgetMenuDialog(context, MainActivity.screenWidth, "Calender", mainLayout);
                Window window = startDialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.BOTTOM;
                // Removing only the dim-behind bit leaves the dialog's other window flags as they
                // were.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(wlp);

                startDialog.show();

            }
        });

        LinearLayout body = new LinearLayout(context);
        // Unlike the clock cards, the body uses wrap_content. The card's height follows the
        // CalendarView's measured size plus 20 px top and 40 px bottom padding.
        body.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER);
        body.setPadding(20, 20, 20, 40);
        container.addView(body);


            CalendarView calendarView = new CalendarView(context);
            // Wrap_content on both axes lets the CalendarView size itself. The body's centre
            // gravity then places it in the middle of the card's width.
            calendarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            body.addView(calendarView);




        return container;
    }
}
