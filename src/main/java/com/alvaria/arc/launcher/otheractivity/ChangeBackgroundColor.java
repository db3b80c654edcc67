/*
 * Builds a background picker entirely in code. A header in the saved header color sits above a
 * scroll view holding 13 rows of 5 round swatches, followed by a button to use the system
 * wallpaper. Swatches take their color strings in order from the colors array through the shared
 * colorIndex counter. Each swatch carries its string as a view tag that its click listener reads
 * back. Either choice sets the launcher's static background view, stores BG_COLOR as a hex string
 * or "WALLPAPER", sets the status bar color on API 21 and up, and closes the screen.
 */
package com.alvaria.arc.launcher.otheractivity;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;


import com.alvaria.arc.launcher.Launcher;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.LauncherUtils;
import com.alvaria.arc.launcher.fragment.AppListFragment;

public class ChangeBackgroundColor extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Typeface typeface = LauncherUtils.getTypeface(activity, sharedPreferences);

        // All sizes scale with the reported screen width. For 1080 px, textPadding is 36, margin
        // is 54 and the header is 154 px tall.
        int sWidth = LauncherUtils.getScreenWidth(context);
        int textPadding = sWidth / 30;
        int viewMargin = sWidth / 14;
        int margin = sWidth / 20;

        // Saved to a field because addColorRows and addColorCells size the rows and swatches from
        // it.
        screenWidth = sWidth;

        /* root layout */
        rootLayout = new LinearLayout(this);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);

        // Color.parseColor below throws IllegalArgumentException if the stored value is not a
        // valid color string.
        String colorName = sharedPreferences.getString("HEADER_COLOR", "#FFE74C3C");


        /* header */
        LinearLayout headerLayout = new LinearLayout(this);
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sWidth/7);
        headerLayout.setLayoutParams(headerLayoutParams);
        headerLayout.setBackgroundColor(Color.parseColor(colorName));
        headerLayout.setGravity(Gravity.CENTER);
        rootLayout.addView(headerLayout);

        /* header text view*/
        TextView headerText = new TextView(this);
        LinearLayout.LayoutParams headerTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerText.setLayoutParams(headerTextParams);
        headerText.setText(getResources().getString(R.string.chooseBackgroundColor));
        headerText.setTextColor(Color.WHITE);
        headerText.setTypeface(typeface, Typeface.BOLD);
        headerText.setGravity(Gravity.CENTER_HORIZONTAL);
        headerText.setTextSize(18.0f);
        headerLayout.addView(headerText);


        /* create scroll view */
        ScrollView scrollView = new ScrollView(this);
        LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(scrollViewLayoutParams);
        rootLayout.addView(scrollView);

        /* define linlay */
        colorContainer = new LinearLayout(this);
        LinearLayout.LayoutParams colContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        colContainerParams.setMargins(0, margin,0,0);
        colorContainer.setLayoutParams(colContainerParams);
        colorContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(colorContainer);

        // Called once per instance. It consumes the whole colors array through colorIndex, which
        // is never reset.
        addColorRows();


        /* wallpaper layout */
        LinearLayout wallpaperLayout = new LinearLayout(this);
        LinearLayout.LayoutParams wallpaperLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wallpaperLayoutParams.setMargins(margin, margin, margin, margin);
        wallpaperLayout.setLayoutParams(wallpaperLayoutParams);
        wallpaperLayout.setBackgroundColor(Color.DKGRAY);
        wallpaperLayout.setGravity(Gravity.CENTER);
        colorContainer.addView(wallpaperLayout);


        /* wallpaper text view*/
        TextView colorNameView = new TextView(this);
        LinearLayout.LayoutParams colorNameViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        colorNameView.setLayoutParams(colorNameViewParams);
        colorNameView.setPadding(0,0,0,20);
        colorNameView.setText(getResources().getString(R.string.useSystemWallpaper));
        colorNameView.setPadding(textPadding, textPadding, textPadding, textPadding);
        colorNameView.setTextColor(Color.WHITE);
        colorNameView.setTypeface(null, Typeface.NORMAL);
        colorNameView.setGravity(Gravity.CENTER_HORIZONTAL);
        colorNameView.setTextSize(16.0f);
        wallpaperLayout.addView(colorNameView);



        colorNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On O_MR1 and later the wallpaper is read only if the check returns
                // PERMISSION_GRANTED. Otherwise only the request (code 23) is made, and the
                // background, BG_COLOR and status bar stay unchanged on this tap. The screen stays
                // open, so a tap after granting applies the wallpaper.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    int permissionCheck = ContextCompat.checkSelfPermission(ChangeBackgroundColor.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        // getDrawable returns the current system wallpaper as a Drawable, which
                        // replaces the launcher background. BG_COLOR is then set to the marker
                        // WALLPAPER instead of a hex string, in the default preferences read at
                        // the top of onCreate.
                        WallpaperManager wm = WallpaperManager.getInstance(ChangeBackgroundColor.this);
                        Drawable wallpaperDrawable = wm.getDrawable();
                        Launcher.backgroundView.setBackground(wallpaperDrawable);
                        sharedPreferences.edit().putString("BG_COLOR", "WALLPAPER").apply();
                    } else {
                        ActivityCompat.requestPermissions(ChangeBackgroundColor.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
                        return;
                    }
                } else {
                    // Below O_MR1 the wallpaper is read with no runtime permission check.
                    WallpaperManager wm = WallpaperManager.getInstance(ChangeBackgroundColor.this);
                    Drawable wallpaperDrawable = wm.getDrawable();
                    Launcher.backgroundView.setBackground(wallpaperDrawable);
                    sharedPreferences.edit().putString("BG_COLOR", "WALLPAPER").apply();

                }


                // setStatusBarColor exists only from API 21, hence the guard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Black is used with the wallpaper because no single color has been chosen.
                    Launcher.launcherWindow.setStatusBarColor(Color.BLACK);
                }
                // Reached only after the wallpaper has been applied, since the permission-request
                // path returns earlier.
                finish();
            }
        });



        // The whole view tree is built before it is set as content; no XML layout is used.
        setContentView(rootLayout);

    }

    Context context;
    Activity activity;
    /**
     * Both are built in onCreate. colorContainer receives the color rows and then the wallpaper
     * button.
     */
    private LinearLayout rootLayout, colorContainer;
    private int screenWidth;

    /**
     * Holds 65 entries, exactly 13 rows times 5 cells. Raising the row or cell count without
     * lengthening this array makes addColorCells throw ArrayIndexOutOfBoundsException. Entries may
     * repeat, which gives identical swatches.
     */
    String colors[] = new String[]{
            "#FF33FFD4", "#FFCCCCCC", "#FF404040", "#FFE51400",
            "#FFF472D0", "#FFD80073", "#FF60A917", "#FF008A00",
            "#FF00ABA9", "#FFA4C400", "#FFAA00FF", "#FF1BA1E2",
            "#FF6A00FF", "#FFA20025", "#FF647687", "#FFE3C800",
            "#FFFA6800", "#FFBCA9F5", "#FF76608A", "#FF87794E",
            "#FF6D8764", "#FF7B241C", "#FFF0A30A", "#FF808080",
            "#FF000000", "#FFBDBDBD", "#FF04422E", "#FF000080",
            "#FF420420", "#FF825A2C", "#FF420420", "#FF1B2631",
            "#FF784212", "#FF1B2631", "#FF0B5345", "#FFA93226",
            "#FFA04000", "#FFD35400", "#FFAF601A", "#FFD68910",
            "#FFD4AC0D", "#FFF39C12", "#FF2ECC71", "#FF45B39D", "#FF48C9B0",
            "#FF3498DB", "#FF2471A3", "#FF2980B9", "#FF7D3C98",
            "#FF884EA0", "#FF633974", "#FFAF7AC5", "#FFD2B4DE",
            "#FFDC7633", "#FFF70460", "#FF06C128", "#FFE74C3C",
            "#FFFF00FF", "#FFF1948A", "#FFC0392B", "#FFF74E04",
            "#FF7B241C", "#FFE6B0AA", "#FFF8C471", "#FF794044"
    };
    /**
     * Running position in colors, shared across all rows. Each swatch advances it by one, so it
     * ends at 65.
     */
    private int colorIndex = 0;

    private void addColorRows() {

        for(int i = 0; i<13; i++){

            /* linear layout to add color code*/
            LinearLayout colorRow = new LinearLayout(this);
            // Each row is screenWidth/6 tall (180 px on a 1080 px screen), which leaves room for
            // 154 px swatches. Only the first row gets a 20 px top margin; the rest stack with no
            // gap.
            LinearLayout.LayoutParams appColorRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth/6);
            colorRow.setLayoutParams(appColorRowParams);
            colorRow.setOrientation(LinearLayout.HORIZONTAL);
            appColorRowParams.gravity = Gravity.CENTER;
            colorRow.setGravity(Gravity.CENTER);
            /* keep margin on side and top is respective of view */
            if(i == 0)
                appColorRowParams.setMargins(20, 20,20,0);
            else
                appColorRowParams.setMargins(20, 0,20,0);

            // The row is attached to the container first and then filled by addColorCells, which
            // reads and advances colorIndex.
            colorContainer.addView(colorRow);
            addColorCells(colorRow);
        }
    }


    private void addColorCells(LinearLayout colorCode){

        // Five cells per row, each screenWidth/7 square with 10 px side margins. At 1080 px that
        // is 5 × (154 + 20) = 870 px, within the row's width less its 20 px side margins.
        for(int i = 0; i<5; i++) {
            /* linear layout to add color code*/
            LinearLayout appColorLay = new LinearLayout(this);
            LinearLayout.LayoutParams appColorLayParams = new LinearLayout.LayoutParams(screenWidth / 7, screenWidth / 7);
            appColorLay.setLayoutParams(appColorLayParams);
            appColorLay.setOrientation(LinearLayout.HORIZONTAL);
            appColorLayParams.gravity = Gravity.CENTER;
            appColorLay.setGravity(Gravity.CENTER);
            appColorLayParams.setMargins(10, 0, 10, 0);


            // An oval fill with a 1 px black stroke; setSize makes the drawable the same size as
            // the cell.
            GradientDrawable buttonGradientDrawable = new GradientDrawable();
            buttonGradientDrawable.setShape(GradientDrawable.OVAL);
            buttonGradientDrawable.setColor(Color.parseColor(colors[colorIndex]));
            buttonGradientDrawable.setStroke(1, Color.BLACK);
            buttonGradientDrawable.setSize(screenWidth / 7, screenWidth / 7);
            appColorLay.setBackground(buttonGradientDrawable);


            // The color is kept on the view because, by click time, colorIndex has moved past this
            // cell. The listener therefore reads the tag, not the array.
            setColorTag(appColorLay, colors[colorIndex]);
            colorIndex++;

            colorCode.addView(appColorLay);

            appColorLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Applies the tapped swatch's color to the launcher background and stores that
                    // hex string as BG_COLOR in Launcher.preferences. It then asks AppListFragment
                    // to refresh and tints the status bar on API 21 and up. These static Launcher
                    // fields are dereferenced directly, so they must be set before this screen is
                    // shown.
                    Launcher.backgroundView.setBackgroundColor(Color.parseColor( (String) v.getTag(R.string.tag_bg_color) ));
                    Launcher.preferences.edit().putString("BG_COLOR", (String) v.getTag(R.string.tag_bg_color)).apply();
                    AppListFragment.refreshBackground();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Launcher.launcherWindow.setStatusBarColor(Color.parseColor( (String) v.getTag(R.string.tag_bg_color)));
                    }
                    finish();
                }
            });
        }

    }
    /**
     * Stores the color under a resource-id key. View.setTag(int, Object) requires a key declared
     * as an app resource and throws IllegalArgumentException otherwise.
     */
    public static void setColorTag(LinearLayout button, String color)
    {
        button.setTag(R.string.tag_bg_color, color);
    }
}
