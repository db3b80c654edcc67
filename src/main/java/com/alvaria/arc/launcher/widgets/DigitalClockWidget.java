/*
 * Builds a digital clock card: a rounded panel styled from the caller's text colour, a header with
 * a title and a settings icon, and a body showing the time with a date line under it. The time
 * display is chosen by API level. From API 17 a TextClock keeps itself current. Below that, a
 * plain TextView shows the time formatted once at build time. A single Calendar snapshot feeds
 * both the fallback time and the date, so these stay fixed until the card is rebuilt.
 * MainActivity.prefs and MainActivity.screenWidth must be set before this card is built or its
 * icon is tapped.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.alvaria.arc.launcher.MainActivity;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.dialog.WidgetMenuDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DigitalClockWidget {
    @SuppressWarnings("deprecation")
    public static LinearLayout buildWidget(final Context context, final int widgetHeight, String textColor) {
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams)container.getLayoutParams()).setMargins(20,10,20,10);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        GradientDrawable shape = new GradientDrawable();
        // Only colour strings that start with "#FFF" get the first style, so "#FFFFFFFF" matches
        // and "#FF000000" does not. A null textColor throws.
        if (textColor.startsWith("#FFF")){
            shape.setColor(Color.parseColor("#8CFFFFFF"));
            shape.setCornerRadii(new float[]{20, 20, 20, 20, 20, 20, 20, 20});
            shape.setStroke(1, Color.parseColor("#99FFFFFF"));
        }
        else {
            shape.setColor(Color.parseColor("#bdbdbd"));
            shape.setCornerRadii(new float[]{20, 20, 20, 20, 20, 20, 20, 20});
            shape.setStroke(1, Color.parseColor("#7e7e7e"));
        }
        // On API 16 and above the GradientDrawable becomes the panel background; older versions
        // use a fixed drawable resource instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            container.setBackground(shape);
        } else {
            container.setBackgroundResource(R.drawable.round_corner_fill_white);
        }

        LinearLayout header = new LinearLayout(context);
        // Integer division sets the sizes: widgetHeight 300 gives a 100 px header and a 60 px
        // icon.
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, widgetHeight/3));
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        header.setWeightSum(2);
        container.addView(header);

        GradientDrawable shape1 = new GradientDrawable();
        // Reading HEADER_COLOR on every build means a changed preference shows up the next time
        // the card is built.
        shape1.setColor(Color.parseColor(MainActivity.prefs.getString("HEADER_COLOR", "#FFE74C3C")));
        shape1.setCornerRadii(new float[]{20, 20, 20, 20, 0, 0, 0, 0});
            shape1.setStroke(1, Color.parseColor("#99FFFFFF"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            header.setBackground(shape1);
        } else {
            header.setBackgroundResource(R.drawable.round_corner_fill_white_textbox);
        }

        TextView clockText = new TextView(context);
        // The title's weight of 2 matches the header's weightSum, so the title fills all space the
        // fixed-size icon leaves.
        clockText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, widgetHeight/3, 2f));
        clockText.setText(context.getResources().getString(R.string.digitalClock));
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

                // This relies on the icon sitting in the header and the header sitting directly in
                // the container. The dialog then works on the whole card.
                LinearLayout mainLayout = (LinearLayout)settings.getParent().getParent();

                WidgetMenuDialog startDialog = new WidgetMenuDialog(context, MainActivity.screenWidth, "Digital Clock", mainLayout);
                Window window = startDialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.BOTTOM;
                // The dim flag is cleared on the window's existing attributes, which are written
                // back before the dialog is shown.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(wlp);

                startDialog.show();

            }
        });

        LinearLayout body = new LinearLayout(context);
        // The body is exactly widgetHeight tall with a 10 px top gap. The time and date lines are
        // centred vertically within it.
        LinearLayout.LayoutParams bodyLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, widgetHeight);
        bodyLayout.setMargins(0,10,0,0);
        body.setLayoutParams(bodyLayout);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER);

        container.addView(body);

        final TextView clock = new TextView(context);
        final LinearLayout.LayoutParams clockLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        clock.setLayoutParams(clockLayout);
        // The time is read once here. Both the fallback time and the date line come from this same
        // instant.
        Calendar c = Calendar.getInstance();

        // TextClock is only available from API 17. On older devices the clock below is a snapshot
        // and does not move forward.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            TextClock digitalClock = new TextClock(context);
            digitalClock.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // textColor is parsed again for the time text, so a value Color.parseColor rejects
            // throws here even though it passed the prefix check.
            digitalClock.setTextColor(Color.parseColor(textColor));
            digitalClock.setTextSize(24);
            body.addView(digitalClock);
        }
        else{
            // "hh" is a 12-hour field with no AM/PM marker, so 13:05 shows as 01:05. The pattern
            // uses the device's default locale.
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm");
            String time = timeFormat.format(c.getTime());
            clock.setText(time);
            clock.setGravity(Gravity.CENTER);
            clock.setTextColor(Color.parseColor(textColor));
            clock.setTextSize(24);
            body.addView(clock);
        }

        // The date line is the full month name, a two-digit day, a comma, then the full weekday
        // name, all in the default locale. It is not refreshed after the build.
        SimpleDateFormat format = new SimpleDateFormat("MMMM dd");
        String date = format.format(c.getTime());
        SimpleDateFormat format2 = new SimpleDateFormat("EEEE");
        String day = format2.format(c.getTime());
        final TextView dateText = new TextView(context);
        // The date row is widgetHeight/3 high, so a 300 px body spends 100 px on it and leaves the
        // rest for the time.
        dateText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, widgetHeight/3));
        dateText.setText(date + ", " + day);
        dateText.setTextColor(Color.parseColor(textColor));
        dateText.setTextSize(16);
        body.addView(dateText);


        return container;
    }
}
