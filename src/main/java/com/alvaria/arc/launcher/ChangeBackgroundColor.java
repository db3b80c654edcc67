/*
 * Shows a picker of 65 round color swatches, five to a row in 13 rows, with a system-wallpaper
 * option below them, and applies the choice to the launcher's main pager. onCreate builds the
 * header, a scroll view and the rowsLayout column, then calls addColorRows, which calls
 * addColorSwatches once per row. Each swatch takes the next entry of colors through the shared
 * colorIndex counter and stores its hex string as a keyed view tag. On click, the swatch's
 * listener reads that tag back, recolors MainActivity.mainPager and the status bar, saves BG_COLOR
 * in MainActivity.prefs, refreshes widget text colors and closes the picker.
 */
package com.alvaria.arc.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class ChangeBackgroundColor extends Activity {
    private LinearLayout rootLayout;
    /**
     * Copied once when the activity object is built, so every size below follows the width
     * MainActivity held at that moment; with a width of 1080 the header is 154 px tall, rows are
     * 180 px and swatches 154 px square.
     */
    private int screenSize = MainActivity.screenWidth;
    private LinearLayout rowsLayout;
    /**
     * Holds exactly 65 entries, one per swatch in the 13 by 5 grid; addColorSwatches reads them in
     * order, so a grid larger than this list throws ArrayIndexOutOfBoundsException, and every
     * entry must be a string Color.parseColor accepts.
     */
    String[] colors = {"#FF33FFD4","#FFCCCCCC","#FF404040","#FFE51400","#FFF472D0","#FFD80073","#FF60A917","#FF008A00","#FF00ABA9",
            "#FFA4C400","#FFAA00FF","#FF1BA1E2","#FF6A00FF","#FFA20025","#FF647687","#FFE3C800","#FFFA6800",
            "#FFBCA9F5","#FF76608A","#FF87794E","#FF6D8764","#FF7B241C","#FFF0A30A","#FF808080","#FF000000","#FFBDBDBD",
            "#FF04422E","#FF000080","#FF420420","#FF825A2C","#FF420420","#FF1B2631","#FF784212","#FF1B2631","#FF0B5345",
            "#FFA93226","#FFA04000","#FFD35400","#FFAF601A","#FFD68910","#FFD4AC0D","#FFF39C12","#FF2ECC71","#FF45B39D",
            "#FF48C9B0","#FF3498DB","#FF2471A3","#FF2980B9","#FF7D3C98","#FF884EA0","#FF633974","#FFAF7AC5","#FFD2B4DE",
            "#FFDC7633","#FFF70460","#FF06C128","#FFE74C3C","#FFFF00FF","#FFF1948A","#FFC0392B","#FFF74E04","#FF7B241C",
            "#FFE6B0AA","#FFF8C471","#FF794044"};
    /**
     * Next entry of colors to hand out; it only grows and is never reset, so addColorRows may run
     * only once per activity instance.
     */
    private int colorIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All spacing scales with screen width; at 1080 px, padding is 36 and margin is 54.
        int padding = MainActivity.screenWidth/30;
        int textSize = MainActivity.screenWidth/14;
        int margin = MainActivity.screenWidth/20;
        rootLayout = new LinearLayout(ChangeBackgroundColor.this);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);

        // Uses the saved header color, or the given default when none is stored; a stored value
        // that Color.parseColor cannot read throws IllegalArgumentException at the next step.
        String colorChangeHeader= MainActivity.prefs.getString("HEADER_COLOR", "#FFE74C3C");
        LinearLayout changeBackgroundHeaderLayout = new LinearLayout(ChangeBackgroundColor.this);
        LinearLayout.LayoutParams changeBackgroundHeaderLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,screenSize/7);
        changeBackgroundHeaderLayout.setLayoutParams(changeBackgroundHeaderLayoutParams);
        changeBackgroundHeaderLayout.setBackgroundColor(Color.parseColor(colorChangeHeader));
        changeBackgroundHeaderLayout.setGravity(Gravity.CENTER);
        rootLayout.addView(changeBackgroundHeaderLayout);

        TextView chooseColorText = new TextView(ChangeBackgroundColor.this);
        LinearLayout.LayoutParams chooseColorTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        chooseColorText.setLayoutParams(chooseColorTextParams);
        chooseColorText.setText(getResources().getString(R.string.chooseBackgroundColor));
        chooseColorText.setTextColor(Color.WHITE);
        chooseColorText.setGravity(Gravity.CENTER_HORIZONTAL);
        chooseColorText.setTextSize(18f);
        changeBackgroundHeaderLayout.addView(chooseColorText);

        ScrollView changeBackgroundScrollView = new ScrollView(ChangeBackgroundColor.this);
        LinearLayout.LayoutParams changeBackgroundScrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        changeBackgroundScrollView.setLayoutParams(changeBackgroundScrollViewParams);
        rootLayout.addView(changeBackgroundScrollView);

        rowsLayout = new LinearLayout(ChangeBackgroundColor.this);
        LinearLayout.LayoutParams rowsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rowsLayoutParams.setMargins(0, margin,0,0);
        rowsLayout.setLayoutParams(rowsLayoutParams);
        rowsLayout.setOrientation(LinearLayout.VERTICAL);
        changeBackgroundScrollView.addView(rowsLayout);

        // Must run before the wallpaper row is added, so that row comes after the 13 swatch rows
        // in rowsLayout.
        addColorRows();

        LinearLayout systemLayout = new LinearLayout(ChangeBackgroundColor.this);
        LinearLayout.LayoutParams systemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        systemParams.setMargins(margin,margin,margin,margin);
        systemLayout.setLayoutParams(systemParams);
        systemLayout.setBackgroundColor(Color.DKGRAY);
        systemLayout.setGravity(Gravity.CENTER);
        rowsLayout.addView(systemLayout);

        TextView wallpaperText = new TextView(ChangeBackgroundColor.this);
        LinearLayout.LayoutParams wallpaperTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        wallpaperText.setLayoutParams(wallpaperTextParams);
        wallpaperText.setText(getResources().getString(R.string.useSystemWallpaper));
        wallpaperText.setPadding(padding,padding,padding,padding);
        wallpaperText.setTextColor(Color.WHITE);
        wallpaperText.setTypeface(null, Typeface.NORMAL);
        wallpaperText.setGravity(Gravity.CENTER_HORIZONTAL);
        wallpaperText.setTextSize(16f);
        systemLayout.addView(wallpaperText);

        wallpaperText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WallpaperManager wm = WallpaperManager.getInstance(ChangeBackgroundColor.this);
                // Takes the current system wallpaper as a drawable and puts it on the pager in
                // place of a flat color.
                Drawable wallpaperDrawable = wm.getDrawable();
                MainActivity.mainPager.setBackground(wallpaperDrawable);
                // WALLPAPER is saved instead of a hex color, so BG_COLOR can hold either a color
                // string or this marker, which Color.parseColor would reject.
                MainActivity.prefs.edit().putString("BG_COLOR", "WALLPAPER").apply();
                // Window.setStatusBarColor exists only from API 21, so older devices leave the
                // status bar as it was.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MainActivity.window.setStatusBarColor(Color.BLACK);
                }
                finish();
            }
        });
        setContentView(rootLayout);
    }



    /**
     * Builds 13 horizontal rows, each screenSize/6 tall (180 px at width 1080), and fills each one
     * with five swatches.
     */
    private void addColorRows(){
        int i;
        for(i = 0;i<13;i++) {
            LinearLayout colorListRow = new LinearLayout(ChangeBackgroundColor.this);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenSize/6);
            colorListRow.setLayoutParams(rowParams);
            colorListRow.setOrientation(LinearLayout.HORIZONTAL);
            rowParams.gravity = Gravity.CENTER;
            colorListRow.setGravity(Gravity.CENTER);

            // Only the first row gets a 20 px top margin; later rows sit directly under the one
            // before.
            if(i==0){
                rowParams.setMargins(20, 20, 20, 0);
            }else{
                rowParams.setMargins(20, 0, 20, 0);
            }

            rowsLayout.addView(colorListRow);
            // Each call advances colorIndex by five, so after row i the next color is at index
            // 5*(i+1).
            addColorSwatches(colorListRow);
        }
    }

    /**
     * Adds five oval swatches to the given row, each screenSize/7 square with 10 px side margins;
     * at width 1080 a row uses 5*(154+20)=870 px.
     */
    private void addColorSwatches(LinearLayout layout){
        int i;
        for(i = 0;i<5;i++){
            LinearLayout colorListBox = new LinearLayout(ChangeBackgroundColor.this);
            LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(screenSize/7, screenSize/7);
            colorListBox.setLayoutParams(boxParams);
            colorListBox.setOrientation(LinearLayout.HORIZONTAL);
            boxParams.gravity = Gravity.CENTER;
            colorListBox.setGravity(Gravity.CENTER);
            boxParams.setMargins(10, 0, 10,0);

            GradientDrawable boxDrawable = new GradientDrawable();
            boxDrawable.setShape(GradientDrawable.OVAL);
            boxDrawable.setColor(Color.parseColor(colors[colorIndex]));
            boxDrawable.setStroke(1, Color.BLACK);
            boxDrawable.setSize(screenSize/7, screenSize/7);
            colorListBox.setBackground(boxDrawable);
            // The hex string is kept on the view so the click listener can read the color back
            // from the clicked view.
            setBackgroundColorTag(colorListBox,colors[colorIndex] );
            colorIndex++;
            layout.addView(colorListBox);
            colorListBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Reads the hex string back from the tag, recolors the pager, saves it under
                    // BG_COLOR and then refreshes widget text colors.
                    MainActivity.mainPager.setBackgroundColor(Color.parseColor((String)view.getTag(R.string.tag_bg_color)));
                    MainActivity.prefs.edit().putString("BG_COLOR", (String)view.getTag(R.string.tag_bg_color)).apply();
                    WidgetsFragment.updateTextColors();
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // On API 21 and up the status bar takes the same color as the background.
                        MainActivity.window.setStatusBarColor(Color.parseColor((String)view.getTag(R.string.tag_bg_color)));
                    }
                    finish();
                }
            });
        }
    }

    /**
     * Stores color under the R.string.tag_bg_color key; keyed tags need a resource id as key,
     * which a generated R.string id is, while an arbitrary int would be rejected with
     * IllegalArgumentException.
     */
    public static void setBackgroundColorTag(LinearLayout layout, String color) {
        layout.setTag(R.string.tag_bg_color, color);
    }
}
