/*
 * Builds a settings menu dialog entirely in code, with no layout resource: a bold header row, then
 * a vertical list of three centered text rows separated by one-pixel divider lines. Every size
 * comes from MainActivity.screenWidth, so that static value must already be set when onCreate
 * runs. Each row's click handler opens its destination and then dismisses this dialog. The
 * destination is either an activity started through the stored context or a ThemePickerDialog.
 */
package com.alvaria.arc.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvaria.arc.launcher.AllSettingsList;
import com.alvaria.arc.launcher.ChangeBackgroundColor;
import com.alvaria.arc.launcher.MainActivity;
import com.alvaria.arc.launcher.R;

/**
 * Settings menu dialog with entries for all settings, the background color
 * and the theme picker.
 */
public class SettingsDialog extends Dialog {
    /**
     * Kept so the click listeners, which run long after onCreate returns, can still build intents,
     * start activities and create the theme dialog with the context this dialog was made with.
     */
    Context context;
    public SettingsDialog(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Padding for each row and for the header is a thirtieth of the screen width in pixels. On
        // a 1080-pixel-wide screen both values come to 36. Because this is integer division, a
        // width under 30 gives zero padding.
        int padding = MainActivity.screenWidth/30;
        int layoutPadding = MainActivity.screenWidth/30;
        // Bare floats passed to setTextSize are read as scaled pixels: 18 for the header title and
        // 15 for the menu rows.
        float settingSize = 18;
        float innerViewSize = 15;

        LinearLayout homeLayout = new LinearLayout(context);
        // The root column fills the dialog's width and grows to fit the header plus the menu. It
        // becomes the content view only at the very end of onCreate.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        homeLayout.setLayoutParams(params);
        homeLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout topLayout = new LinearLayout(context);
        // The header has a fixed height of a fifth of the screen width, for example 216 pixels on
        // a 1080-wide screen, whatever the title's own height.
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.screenWidth / 5);
        topLayout.setLayoutParams(headerLayoutParams);
        topLayout.setPadding(layoutPadding, layoutPadding, layoutPadding, layoutPadding);
        homeLayout.addView(topLayout);

        TextView title = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(10, 0, 0, 0);
        title.setLayoutParams(titleParams);
        title.setText(context.getResources().getString(R.string.action_settings));
        title.setTextSize(settingSize);
        title.setTypeface(null, Typeface.BOLD);
        title.setTextColor(Color.BLACK);
        topLayout.addView(title);

        LinearLayout mainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The menu column is centered both by its place in the parent and by its own gravity, so
        // rows narrower than the column sit in the middle.
        mainLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayout.setGravity(Gravity.CENTER);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        TextView line = new TextView(context);
        // This divider is a TextView exactly screenWidth pixels wide and one pixel high, drawn
        // only by its background. This one is black and separates header from menu; the dividers
        // between rows are gray.
        line.setLayoutParams(new  LinearLayout.LayoutParams(MainActivity.screenWidth, 1));
        line.setBackgroundColor(Color.BLACK);
        mainLayout.addView(line);

        homeLayout.addView(mainLayout);

        TextView settings = new TextView(context);
        settings.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        settings.setText(context.getResources().getString(R.string.allSetting));
        settings.setTextColor(Color.BLACK);
        settings.setPadding(padding, padding, padding, padding);
        settings.setGravity(Gravity.CENTER);
        settings.setTextSize(innerViewSize);
        mainLayout.addView(settings);

        // Starts AllSettingsList and then dismisses the dialog, so the menu is not still showing
        // when the user returns.
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AllSettingsList.class);
                context.startActivity(intent);
                dismiss();
            }
        });

        TextView line1 = new TextView(context);
        line1.setLayoutParams(new  LinearLayout.LayoutParams(MainActivity.screenWidth, 1));
        line1.setBackgroundColor(Color.GRAY);
        mainLayout.addView(line1);

        TextView changeBg = new TextView(context);
        changeBg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        changeBg.setText(context.getResources().getString(R.string.changeBg));
        changeBg.setTextColor(Color.BLACK);
        changeBg.setPadding(padding, padding, padding, padding);
        changeBg.setGravity(Gravity.CENTER);
        changeBg.setTextSize(innerViewSize);
        mainLayout.addView(changeBg);

        // Same pattern as the first row, opening ChangeBackgroundColor instead.
        changeBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChangeBackgroundColor.class);
                context.startActivity(intent);
                dismiss();
            }
        });
        TextView line2 = new TextView(context);
        line2.setLayoutParams(new  LinearLayout.LayoutParams(MainActivity.screenWidth, 1));
        line2.setBackgroundColor(Color.GRAY);
        mainLayout.addView(line2);

        TextView changeTheme = new TextView(context);
        changeTheme.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        changeTheme.setText(context.getResources().getString(R.string.changeTheme));
        changeTheme.setTextColor(Color.BLACK);
        changeTheme.setPadding(padding, padding, padding, padding);
        changeTheme.setGravity(Gravity.CENTER);
        changeTheme.setTextSize(innerViewSize);
        mainLayout.addView(changeTheme);

        // Shows a ThemePickerDialog with its window centered, no dimming behind it, no title bar
        // and the DialogAnimation style. It then dismisses this menu, so the picker replaces it
        // rather than stacking on top.
        changeTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThemePickerDialog dialog = new ThemePickerDialog(context);
                Window window = dialog.getWindow();
                // A fresh LayoutParams object is filled in and applied through setAttributes, so
                // the gravity, flag and animation values set here are what the picker's window
                // receives.
                WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                wlp.gravity = Gravity.CENTER;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                // A window feature has to be requested before the dialog's content is created,
                // which is why this comes before dialog.show().
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                wlp.windowAnimations = R.style.DialogAnimation;

                window.setAttributes(wlp);
                dialog.show();
                dismiss();
            }
        });

        // Installs the finished view tree. Any new menu row must be added to mainLayout before
        // this call.
        setContentView(homeLayout);
    }
}
