/*
 * Builds, in code, a grey menu dialog for one placed widget, with a row that removes it. Tapping
 * that row detaches the given widget view from the shared WidgetsFragment.widgetContainer and
 * reads the widget id stored as a tag on that view. It then deletes the matching record through
 * LauncherDatabase and closes the dialog. The caller passes the view in, so its
 * R.string.TAG_WIDGET_ID tag must already be set.
 */
package com.alvaria.arc.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.arc.launcher.LauncherDatabase;
import com.alvaria.arc.launcher.MainActivity;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.WidgetsFragment;

public class WidgetMenuDialog extends Dialog {

    int width;
    public Context context;
    LinearLayout widgetView;
    String title;

    public WidgetMenuDialog(Context context, int width, String title, LinearLayout widgetView) {
        super(context);
        this.context = context;
        this.width = width;
        this.title = title;
        this.widgetView = widgetView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Row height scales from width: with width 1080, each row is 1080 / 7 = 154 px tall.
        int widgetMenuHeight = width / 7;
        // Requested before setContentView at the end of onCreate, since a window feature cannot be
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        // The transparent window background leaves the layout's own square-cornered #D7D7D7
        // drawable as the only visible panel.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(0);
        gradientDrawable.setColor(Color.parseColor("#D7D7D7"));

        layout.setBackgroundDrawable(gradientDrawable);

        LinearLayout commandSection = new LinearLayout(context);
        commandSection.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));

        commandSection.setOrientation(LinearLayout.VERTICAL);
        layout.addView(commandSection);

        TextView lineSep = new TextView(context);
        lineSep.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2));
        lineSep.setBackgroundColor(Color.GRAY);
        commandSection.addView(lineSep);

        TextView widgetHead = new TextView(context);
        widgetHead.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, widgetMenuHeight));
        widgetHead.setText(context.getResources().getString(R.string.removeWidget));
        widgetHead.setTextSize(15);
        widgetHead.setTypeface(null, Typeface.NORMAL);
        widgetHead.setTextColor(Color.BLACK);
        widgetHead.setPadding(MainActivity.iconSpacing, 0, 0, 0);
        widgetHead.setGravity(Gravity.CENTER);
        commandSection.addView(widgetHead);
        widgetHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view leaves the screen before the record is deleted. If the database step
                // fails, the widget is gone from view but still stored.
                WidgetsFragment.widgetContainer.removeView(widgetView);
                // The tag is unboxed to int, so it must hold an Integer. A missing tag gives a
                // NullPointerException, and a tag of another type gives a ClassCastException.
                int widgetID = (int) widgetView.getTag(R.string.TAG_WIDGET_ID);
                // A fresh database helper is opened and closed around the single delete, so no
                // connection is held between taps.
                LauncherDatabase database = new LauncherDatabase(context);
                database.open();
                database.removeWidget(widgetID);
                database.close();
                dismiss();
            }
        });

        lineSep = new TextView(context);
        lineSep.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2));
        lineSep.setBackgroundColor(Color.GRAY);
        TextView textOpen = new TextView(context);
        textOpen.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, widgetMenuHeight));
        textOpen.setText(context.getResources().getString(R.string.refresh));
        textOpen.setTextSize(16);
        textOpen.setTypeface(null, Typeface.BOLD);
        textOpen.setTextColor(Color.BLUE);
        textOpen.setPadding(MainActivity.iconSpacing, 0, 0, 0);
        textOpen.setGravity(Gravity.CENTER);
        textOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setContentView(layout);
    }
}
