/*
 * Builds, in code, a menu dialog for one tile: a header with the app icon on a black square and
 * its label, then rows to bind an app, change the tile colour, change its transparency and open
 * the system app-details page. The constructor records the sizes and names, and it writes the slot
 * index into a static field that outlives the instance. Every theme decision reads the "THEME"
 * string from MainActivity.prefs. That value picks which theme's static dialog the bind and colour
 * rows close, and whether the colour and transparency rows appear. The bind and colour rows hand
 * off to BindAppActivity and ChangeTileColorActivity. The transparency row swaps this menu for a
 * ColorPickerDialog, and the info row opens system settings.
 */
package com.alvaria.arc.launcher.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.arc.launcher.BindAppActivity;
import com.alvaria.arc.launcher.ChangeTileColorActivity;
import com.alvaria.arc.launcher.MainActivity;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.home.CircleTheme;
import com.alvaria.arc.launcher.home.HomeLayoutBuilder;
import com.alvaria.arc.launcher.home.HomeScreen;
import com.alvaria.arc.launcher.home.HomeScreen2;
import com.alvaria.arc.launcher.home.RectangleTheme;
import com.alvaria.arc.launcher.home.RingTileSize;
import com.alvaria.arc.launcher.home.Theme10;
import com.alvaria.arc.launcher.home.Theme4;
import com.alvaria.arc.launcher.home.Theme7;
import com.alvaria.arc.launcher.LauncherUtils;

public class AppMenuDialog extends Dialog {

    int width, height;
    Context context;
    String label, packageName, componentName;
    /**
     * Static, so each new dialog overwrites the slot index seen by every other user of this field.
     */
    public static String slotIndex;

    public AppMenuDialog(Context context, int width, int height, String slotIndex, String label, String packageName, String componentName) {
        super(context);
        this.context = context;
        this.width = width;
        this.height = height;
        this.label = label;
        this.packageName = packageName;
        AppMenuDialog.slotIndex = slotIndex;
        this.componentName = componentName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes scale from width. With width 1080, padding is 36, margin is 15 and icon_size is
        // 135, so the header below is 135 * 3 / 2 = 202 px tall (integer division).
        int padding = width / 30;
        int margin = width / 70;

        int icon_size = width / 8;
        LinearLayout layoutApp = new LinearLayout(context);
        layoutApp.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layoutApp.setOrientation(LinearLayout.VERTICAL);

        LinearLayout layoutHead = new LinearLayout(context);
        layoutHead.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, icon_size * 3 / 2));
        layoutHead.setPadding(padding, padding / 2, padding, padding / 2);
        layoutHead.setOrientation(LinearLayout.HORIZONTAL);
        layoutHead.setGravity(Gravity.CENTER);
        layoutApp.addView(layoutHead);

        // The black square is icon_size wide and holds the icon at half that size, centred: with
        // icon_size 135, a 67 px icon sits inside a 135 px square.
        LinearLayout iconBase = new LinearLayout(context);
        iconBase.setLayoutParams(new LayoutParams(icon_size, icon_size));
        iconBase.setBackgroundColor(Color.BLACK);
        iconBase.setGravity(Gravity.CENTER);
        layoutHead.addView(iconBase);

        ImageView iconImg = new ImageView(context);
        LayoutParams lp = new LayoutParams(icon_size / 2, icon_size / 2);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0, 0, 0, 0);
        iconImg.setLayoutParams(lp);
        LauncherUtils.setIcon(context, iconImg, packageName);
        iconBase.addView(iconImg);

        TextView txtLabel = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        txtLabel.setLayoutParams(layoutParams);
        txtLabel.setText(label);
        txtLabel.setPadding(padding, padding, padding, padding);
        // Gravity is set on layoutParams after it was attached, but it is the same object, so the
        // change still applies at layout time.
        layoutParams.gravity = Gravity.CENTER;
        txtLabel.setTextSize(18);
        txtLabel.setTypeface(null, Typeface.BOLD);
        txtLabel.setTextColor(Color.BLACK);
        txtLabel.setGravity(Gravity.CENTER_VERTICAL);
        layoutHead.addView(txtLabel);

        LinearLayout layoutMenu = new LinearLayout(context);
        LayoutParams lpm = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lpm.gravity = Gravity.CENTER_HORIZONTAL;
        layoutMenu.setLayoutParams(lpm);
        layoutMenu.setGravity(Gravity.CENTER);
        layoutMenu.setOrientation(LinearLayout.VERTICAL);

        TextView lineTop = new TextView(context);
        // Dividers use the raw dialog width rather than MATCH_PARENT, so each spans exactly width
        // pixels.
        lineTop.setLayoutParams(new LayoutParams(width, 1));
        lineTop.setBackgroundColor(Color.BLACK);
        layoutMenu.addView(lineTop);

        // layoutMenu is attached before its rows are added. The order of the addView calls below
        // sets the row order from top to bottom.
        layoutApp.addView(layoutMenu);
        TextView txtBindApp = new TextView(context);
        txtBindApp.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        txtBindApp.setText(context.getResources().getString(R.string.bindApp));
        txtBindApp.setTextColor(Color.BLACK);
        txtBindApp.setPadding(padding, padding, padding, padding);
        txtBindApp.setGravity(Gravity.CENTER);
        txtBindApp.setTextSize(15);
        // Closes the dialog held in the active theme's static field instead of calling dismiss()
        // on this instance, then opens BindAppActivity. slotIndex keeps the value the constructor
        // wrote.
        txtBindApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each test passes its own name as the default. A stored theme therefore matches
                // only its own branch, and with no stored theme the first branch (CIRCLE_THEME) is
                // taken. THEME_3 shares CircleTheme.appDialog. This chain does not null-check the
                // dialogs, unlike the colour handler.
                if(MainActivity.prefs.getString("THEME", "CIRCLE_THEME").equals("CIRCLE_THEME")){
                    CircleTheme.appDialog.dismiss();
                }else if(MainActivity.prefs.getString("THEME", "RECTANGLE_THEME").equals("RECTANGLE_THEME")){
                    RectangleTheme.appDialog.dismiss();
                }else if(MainActivity.prefs.getString("THEME", "THEME_3").equals("THEME_3")){
                    CircleTheme.appDialog.dismiss();
                }else if(MainActivity.prefs.getString("THEME", "THEME_4").equals("THEME_4")){
                    Theme4.appDialog.dismiss();
                }else if(MainActivity.prefs.getString("THEME", "THEME_5").equals("THEME_5")){
                    HomeScreen.appDialog.dismiss();
                }else if(MainActivity.prefs.getString("THEME", "THEME_6").equals("THEME_6")){
                    HomeScreen2.appDialog.dismiss();
                }else if(MainActivity.prefs.getString("THEME", "THEME_7").equals("THEME_7")){
                    Theme7.dialog.dismiss();
                }else if(MainActivity.prefs.getString("THEME", "THEME_8").equals("THEME_8")){
                    RingTileSize.dialog.dismiss();
                }else if(MainActivity.prefs.getString("THEME", "THEME_9").equals("THEME_9")){
                    HomeLayoutBuilder.appInfoDialog.dismiss();
                }else if(MainActivity.prefs.getString("THEME", "THEME_10").equals("THEME_10")){
                    Theme10.appDialog.dismiss();
                }


                context.startActivity(new Intent(context, BindAppActivity.class));
            }
        });
        layoutMenu.addView(txtBindApp);
        TextView lineSep = new TextView(context);
        lineSep.setLayoutParams(new LayoutParams(width, 1));
        lineSep.setBackgroundColor(Color.GRAY);
        // Theme7 hides the colour and transparency rows and their separators. With no stored theme
        // the "THEME_6" default (HomeFragment's) keeps them shown.
        if(!MainActivity.prefs.getString("THEME", "THEME_6").equals("THEME_7"))
            layoutMenu.addView(lineSep);
        TextView txtChangeAppColor = new TextView(context);
        txtChangeAppColor.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        txtChangeAppColor.setText(context.getResources().getString(R.string.changeTileColor));
        txtChangeAppColor.setTextColor(Color.BLACK);
        txtChangeAppColor.setGravity(Gravity.CENTER);
        txtChangeAppColor.setPadding(padding, padding, padding, padding);
        txtChangeAppColor.setTextSize(15);
        // Same test as the separator above: the colour row and its divider are added only when the
        // stored theme is not THEME_7. The listener below is attached either way, but no tap can
        // reach it when the row is absent.
        if(!MainActivity.prefs.getString("THEME", "THEME_6").equals("THEME_7"))
            layoutMenu.addView(txtChangeAppColor);
        // Same theme chain as the bind row, but each static dialog is null-checked first. An unset
        // field therefore just skips the dismiss, and ChangeTileColorActivity is still started.
        txtChangeAppColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MainActivity.prefs.getString("THEME", "CIRCLE_THEME").equals("CIRCLE_THEME")){
                    if(CircleTheme.appDialog!=null)
                    CircleTheme.appDialog.dismiss();
                }else if(MainActivity.prefs.getString("THEME", "RECTANGLE_THEME").equals("RECTANGLE_THEME")){
                    if(RectangleTheme.appDialog!=null)
                    RectangleTheme.appDialog.dismiss();
                }else if(MainActivity.prefs.getString("THEME", "THEME_3").equals("THEME_3")){
                    if(CircleTheme.appDialog!=null)
                    CircleTheme.appDialog.dismiss();
                }else if(MainActivity.prefs.getString("THEME", "THEME_4").equals("THEME_4")){
                    if(Theme4.appDialog!=null)
                    Theme4.appDialog.dismiss();
                }else if(MainActivity.prefs.getString("THEME", "THEME_5").equals("THEME_5")){
                    if(HomeScreen.appDialog!=null)
                    HomeScreen.appDialog.dismiss();
                }else if(MainActivity.prefs.getString("THEME", "THEME_6").equals("THEME_6")){
                    if(HomeScreen2.appDialog!=null)
                    HomeScreen2.appDialog.dismiss();
                }else if(MainActivity.prefs.getString("THEME", "THEME_7").equals("THEME_7")){
                    if(Theme7.dialog!=null)
                    Theme7.dialog.dismiss();
                }else if(MainActivity.prefs.getString("THEME", "THEME_8").equals("THEME_8")){
                    if(RingTileSize.dialog!=null)
                    RingTileSize.dialog.dismiss();
                }else if(MainActivity.prefs.getString("THEME", "THEME_9").equals("THEME_9")){
                    if(HomeLayoutBuilder.appInfoDialog!=null)
                    HomeLayoutBuilder.appInfoDialog.dismiss();
                }else if(MainActivity.prefs.getString("THEME", "THEME_10").equals("THEME_10")){
                    if(Theme10.appDialog!=null)
                        Theme10.appDialog.dismiss();
                }
                context.startActivity(new Intent(context, ChangeTileColorActivity.class));
            }
        });
        lineSep = new TextView(context);
        lineSep.setLayoutParams(new LayoutParams(width, 1));
        lineSep.setBackgroundColor(Color.GRAY);
        // The transparency divider and row follow the same THEME_7 rule. Under Theme7 the menu
        // therefore shows only the bind row, one divider and the info row.
        if(!MainActivity.prefs.getString("THEME", "THEME_6").equals("THEME_7"))
            layoutMenu.addView(lineSep);
        TextView txtChangeTileTransparency = new TextView(context);
        txtChangeTileTransparency.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        txtChangeTileTransparency.setText(context.getResources().getString(R.string.changeTileTransparency));
        txtChangeTileTransparency.setTextColor(Color.BLACK);
        txtChangeTileTransparency.setGravity(Gravity.CENTER);
        txtChangeTileTransparency.setTextSize(15);
        txtChangeTileTransparency.setPadding(padding, padding, padding, padding);
        if(!MainActivity.prefs.getString("THEME", "THEME_6").equals("THEME_7"))
            layoutMenu.addView(txtChangeTileTransparency);
        txtChangeTileTransparency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on each tap and shown as its own dialog. Its window is
                // fetched before show() so its attributes can be set first.
                final ColorPickerDialog cd = new ColorPickerDialog(context);

                final Window window = cd.getWindow();

                WindowManager.LayoutParams layout = new WindowManager.LayoutParams();
                layout.gravity = Gravity.CENTER;
                // show the picker without dimming what is behind it
                layout.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

                // Must come before show(), because the picker's content is created when it is
                // first shown and window features cannot be requested after that.
                cd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // setAttributes replaces the window's parameters with this new object. Only the
                // WindowManager.LayoutParams defaults plus the gravity and flags set here then
                // apply.
                window.setAttributes(layout);
                cd.show();

                // This menu closes once the picker is showing. The picker is a separate dialog, so
                // it stays on screen.
                dismiss();
            }
        });

        lineSep = new TextView(context);
        lineSep.setLayoutParams(new LayoutParams(width, 1));
        lineSep.setBackgroundColor(Color.GRAY);
        // This divider and the info row are added under every theme, unlike the colour and
        // transparency rows.
        layoutMenu.addView(lineSep);
        TextView txtAppInfo = new TextView(context);
        txtAppInfo.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        txtAppInfo.setText(context.getResources().getString(R.string.appInfo));
        txtAppInfo.setTextColor(Color.BLACK);
        txtAppInfo.setPadding(padding, padding, padding, padding);
        txtAppInfo.setGravity(Gravity.CENTER);
        txtAppInfo.setTextSize(15);
        layoutMenu.addView(txtAppInfo);
        txtAppInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no activity handles the details action, ActivityNotFoundException is caught
                // and a short toast is shown instead. The menu is dismissed in both cases.
                try {
                    Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    i.setData(Uri.parse("package:" + packageName));
                    context.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, context.getResources().getString(R.string.cantOpenAppInfo), Toast.LENGTH_SHORT).show();
                }

                dismiss();
            }
        });

        // The finished view tree becomes the dialog's content only here, after every row and
        // listener is in place.
        setContentView(layoutApp);
    }
}
