/*
 * Shows a grid of 65 round color swatches and applies the chosen color to the home-screen tile
 * whose index AppMenuDialog.slotIndex holds. onCreate builds a header, a scroll view and the
 * colorGrid column, then addColorRows adds 13 rows and addColorSwatches fills each one with five
 * swatches, walking colors through the shared colorIndex counter. Each swatch stores its hex
 * string as a keyed tag. On click, the listener picks a drawable shape and size from the THEME
 * preference, sets it on the tile's layout, records the color on the matching
 * MainActivity.themeItems entry, passes it to MainActivity.themeManager between open and close,
 * and closes the picker.
 */
package com.alvaria.arc.launcher;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvaria.arc.launcher.dialog.AppMenuDialog;
import com.alvaria.arc.launcher.home.CircleTheme;
import com.alvaria.arc.launcher.home.RectangleTheme;
import com.alvaria.arc.launcher.home.Theme10;
import com.alvaria.arc.launcher.home.Theme4;
import com.alvaria.arc.launcher.home.HomeScreen2;
import com.alvaria.arc.launcher.home.RingTileSize;
import com.alvaria.arc.launcher.home.HomeLayoutBuilder;

/**
 * ChangeTileColorActivity class to handle change tile color activity
 * - Changes tile color based on the users choice.
 */
public class ChangeTileColorActivity extends Activity {
    private LinearLayout rootLayout;
    private LinearLayout colorGrid;
    /**
     * Read from MainActivity when the activity object is created; swatches are screenSize/7 square
     * and rows screenSize/6 tall, for example 154 and 180 px at width 1080.
     */
    private int screenSize = MainActivity.screenWidth;
    /**
     * Exactly 65 entries match the 13 rows of 5 swatches; colors are taken in order, so a grid
     * larger than the list throws ArrayIndexOutOfBoundsException, and every entry must parse with
     * Color.parseColor.
     */
    String[] colors = {"#FF33FFD4","#FFCCCCCC","#FF404040","#FFE51400","#FFF472D0","#FFD80073","#FF60A917","#FF008A00","#FF00ABA9",
            "#FFA4C400","#FFAA00FF","#FF1BA1E2","#FF6A00FF","#FFA20025","#FF647687","#FFE3C800","#FFFA6800",
            "#FFBCA9F5","#FF76608A","#FF87794E","#FF6D8764","#FF825A2C","#FFF0A30A","#FF808080","#FF000000","#FFBDBDBD",
            "#FF04422E","#FF000080","#FF420420","#FF825A2C","#FF420420","#FF1B2631","#FF784212","#FF1B2631","#FF0B5345",
            "#FFA93226","#FFA04000","#FFD35400","#FFAF601A","#FFD68910","#FFD4AC0D","#FFF39C12","#FF2ECC71","#FF45B39D",
            "#FF48C9B0","#FF3498DB","#FF2471A3","#FF2980B9","#FF7D3C98","#FF884EA0","#FF633974","#FFAF7AC5","#FFD2B4DE",
            "#FFDC7633","#FFF70460","#FF06C128","#FFE74C3C","#FFFF00FF","#FFF1948A","#FFC0392B","#FFF74E04","#FF7B241C",
            "#FFE6B0AA","#FFF8C471","#FF794044"};
    /**
     * Grows by one per swatch and is never reset, so addColorRows can run only once per activity
     * instance.
     */
    private int colorIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootLayout = new LinearLayout(ChangeTileColorActivity.this);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);

        // The header color comes from the saved HEADER_COLOR preference or the default; an
        // unparseable stored value throws IllegalArgumentException from Color.parseColor.
        String colorChangeHeader= MainActivity.prefs.getString("HEADER_COLOR", "#FFE74C3C");
        LinearLayout changeTileHeaderLayout = new LinearLayout(ChangeTileColorActivity.this);
        // The header is screenSize/7 tall, which is 154 px at width 1080.
        LinearLayout.LayoutParams changeTileHeaderLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,screenSize/7);
        changeTileHeaderLayout.setLayoutParams(changeTileHeaderLayoutParams);
        changeTileHeaderLayout.setBackgroundColor(Color.parseColor(colorChangeHeader));
        changeTileHeaderLayout.setGravity(Gravity.CENTER);
        rootLayout.addView(changeTileHeaderLayout);

        TextView chooseColorText = new TextView(ChangeTileColorActivity.this);
        LinearLayout.LayoutParams chooseColorTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        chooseColorText.setLayoutParams(chooseColorTextParams);
        chooseColorText.setText(getResources().getString(R.string.chooseColor));
        chooseColorText.setTextColor(Color.WHITE);
        chooseColorText.setGravity(Gravity.CENTER_HORIZONTAL);
        chooseColorText.setTextSize(18f);
        changeTileHeaderLayout.addView(chooseColorText);

        ScrollView tileColorScrollView = new ScrollView(ChangeTileColorActivity.this);
        LinearLayout.LayoutParams tileColorScrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        tileColorScrollView.setLayoutParams(tileColorScrollViewParams);
        rootLayout.addView(tileColorScrollView);

        colorGrid = new LinearLayout(ChangeTileColorActivity.this);
        LinearLayout.LayoutParams gridLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The 20 px margins above and below keep the first row off the header and the last row off
        // the bottom edge.
        gridLayoutParams.setMargins(0, 20,0,20);
        colorGrid.setLayoutParams(gridLayoutParams);
        colorGrid.setOrientation(LinearLayout.VERTICAL);
        colorGrid.setBackgroundColor(Color.WHITE);
        tileColorScrollView.addView(colorGrid);

        addColorRows();

        setContentView(rootLayout);
    }

    /**
     * Adds 13 horizontal rows with 20 px side margins to colorGrid, attaching each row before
     * addColorSwatches fills it; 13 times five must not exceed colors.length.
     */
    private void addColorRows(){
        int i;
        for(i = 0;i<13;i++) {
            LinearLayout colorListRow = new LinearLayout(ChangeTileColorActivity.this);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenSize/6);
            colorListRow.setLayoutParams(rowParams);
            colorListRow.setOrientation(LinearLayout.HORIZONTAL);
            rowParams.gravity = Gravity.CENTER;
            colorListRow.setGravity(Gravity.CENTER);

            rowParams.setMargins(20, 0, 20, 0);

            colorGrid.addView(colorListRow);
            addColorSwatches(colorListRow);
        }
    }

    /**
     * Adds five oval swatches to row, each screenSize/7 square with a 1 px black outline and 10 px
     * side margins; colorIndex advances once per swatch, so row r holds colors 5r through 5r+4.
     */
    private void addColorSwatches(LinearLayout row){
        for(int i = 0;i<5;i++){
            LinearLayout colorListBox = new LinearLayout(ChangeTileColorActivity.this);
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
            // The hex string is carried on the view as a tag, which the listener reads back from
            // the clicked view.
            setTileColorTag(colorListBox,colors[colorIndex] );
            colorIndex++;
            row.addView(colorListBox);
            colorListBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recolors the tile whose index is held in AppMenuDialog.slotIndex, saves the
                    // color on its theme item, and passes the change to themeManager.
                    GradientDrawable drawable;
                    // pos is the parsed slot index and layout is the view that gets the new
                    // drawable; layout stays null when the THEME value matches no branch, so no
                    // view is redrawn.
                    int pos;
                    RelativeLayout layout = null;
                    drawable = new GradientDrawable();
                    // Each test passes its own constant as the default, so when THEME is not
                    // stored, this first test already returns CIRCLE_THEME and the circle branch
                    // runs; a stored THEME_7 or an unknown value falls through to the final else.
                    if(MainActivity.prefs.getString("THEME", "CIRCLE_THEME").equals("CIRCLE_THEME")){
                        // slotIndex must be a decimal index into themeItems. Any other text throws
                        // NumberFormatException, and an index out of range throws when
                        // themeItems.get is called.
                        pos = Integer.parseInt(AppMenuDialog.slotIndex);
                        layout = (MainActivity.themeItems.get(pos).getLayout());
                        // Circle tiles get an oval in the chosen color with a 1 px white outline,
                        // sized to CircleTheme's tile dimensions.
                        drawable.setShape(GradientDrawable.OVAL);
                        drawable.setColor(Color.parseColor((String)view.getTag(R.string.tag_tile_color)));
                        drawable.setStroke(1, Color.WHITE);
                        drawable.setSize(CircleTheme.tileWidth, CircleTheme.tileHeight);
                        // Records the color on the theme item; the whole list is later passed to
                        // updateTile along with pos.
                        MainActivity.themeItems.get(pos).setTileColor((String)view.getTag(R.string.tag_tile_color));
                    }
                    else if(MainActivity.prefs.getString("THEME", "RECTANGLE_THEME").equals("RECTANGLE_THEME")){
                        pos = Integer.parseInt(AppMenuDialog.slotIndex);
                        layout = (MainActivity.themeItems.get(pos).getLayout());
                        // Rectangle tiles get a rectangle sized to RectangleTheme's tile
                        // dimensions, with a 50 px transparent stroke instead of a visible
                        // outline.
                        drawable.setShape(GradientDrawable.RECTANGLE);
                        drawable.setColor(Color.parseColor((String)view.getTag(R.string.tag_tile_color)));
                        drawable.setStroke(50, Color.TRANSPARENT);
                        drawable.setSize(RectangleTheme.tileWidth, RectangleTheme.tileHeight);
                        MainActivity.themeItems.get(pos).setTileColor((String)view.getTag(R.string.tag_tile_color));
                    }
                    else if(MainActivity.prefs.getString("THEME", "THEME_3").equals("THEME_3")){
                        pos = Integer.parseInt(AppMenuDialog.slotIndex);
                        layout = (MainActivity.themeItems.get(pos).getLayout());
                        // THEME_3 uses a rectangle shape but takes its size from CircleTheme.
                        drawable.setShape(GradientDrawable.RECTANGLE);
                        drawable.setColor(Color.parseColor((String)view.getTag(R.string.tag_tile_color)));
                        drawable.setStroke(1, Color.WHITE);
                        drawable.setSize(CircleTheme.tileWidth, CircleTheme.tileHeight);
                        MainActivity.themeItems.get(pos).setTileColor((String)view.getTag(R.string.tag_tile_color));
                    }
                    else if(MainActivity.prefs.getString("THEME", "THEME_4").equals("THEME_4")){
                        pos = Integer.parseInt(AppMenuDialog.slotIndex);
                        layout = (MainActivity.themeItems.get(pos).getLayout());
                        drawable.setShape(GradientDrawable.RECTANGLE);
                        drawable.setColor(Color.parseColor((String)view.getTag(R.string.tag_tile_color)));
                        drawable.setStroke(1, Color.WHITE);
                        drawable.setSize(Theme4.tileWidth, Theme4.tileHeight);
                        MainActivity.themeItems.get(pos).setTileColor((String)view.getTag(R.string.tag_tile_color));
                    }
                    else if(MainActivity.prefs.getString("THEME", "THEME_5").equals("THEME_5")){
                        pos = Integer.parseInt(AppMenuDialog.slotIndex);
                        layout = (MainActivity.themeItems.get(pos).getLayout());
                        // THEME_5 draws the same rectangle as THEME_4, using Theme4 sizes.
                        drawable.setShape(GradientDrawable.RECTANGLE);
                        drawable.setColor(Color.parseColor((String)view.getTag(R.string.tag_tile_color)));
                        drawable.setStroke(1, Color.WHITE);
                        drawable.setSize(Theme4.tileWidth, Theme4.tileHeight);
                        MainActivity.themeItems.get(pos).setTileColor((String)view.getTag(R.string.tag_tile_color));
                    }
                    else if(MainActivity.prefs.getString("THEME", "THEME_6").equals("THEME_6")){
                        pos = Integer.parseInt(AppMenuDialog.slotIndex);
                        layout = (MainActivity.themeItems.get(pos).getLayout());
                        // Slots 18, 19 and 20 are drawn as ovals and all other slots as
                        // rectangles, neither with a stroke; the test compares the raw string, so
                        // only these exact texts select the oval.
                        if(AppMenuDialog.slotIndex.equals("18") || AppMenuDialog.slotIndex.equals("19") || AppMenuDialog.slotIndex.equals("20")) {
                            drawable = new GradientDrawable();
                            drawable.setShape(GradientDrawable.OVAL);
                            drawable.setColor(Color.parseColor((String) view.getTag(R.string.tag_tile_color)));
                            drawable.setSize(HomeScreen2.tileSize, HomeScreen2.tileSize);
                        }else{
                            drawable = new GradientDrawable();
                            drawable.setShape(GradientDrawable.RECTANGLE);
                            drawable.setColor(Color.parseColor((String) view.getTag(R.string.tag_tile_color)));
                            drawable.setSize(HomeScreen2.tileSize, HomeScreen2.tileSize);
                        }
                        MainActivity.themeItems.get(pos).setTileColor((String)view.getTag(R.string.tag_tile_color));
                    }
                    else if(MainActivity.prefs.getString("THEME", "THEME_8").equals("THEME_8")){
                        pos = Integer.parseInt(AppMenuDialog.slotIndex);
                        layout = (MainActivity.themeItems.get(pos).getLayout());
                        drawable = new GradientDrawable();
                        drawable.setShape(GradientDrawable.OVAL);
                        // Ring tiles have a transparent fill and a 6 px stroke in the chosen
                        // color, so only the outline shows the color; the width is used for both
                        // sides, which makes the oval a circle.
                        drawable.setColor(Color.TRANSPARENT);
                        drawable.setStroke(6, Color.parseColor((String)view.getTag(R.string.tag_tile_color)));
                        drawable.setSize(RingTileSize.tileWidth, RingTileSize.tileWidth);
                        MainActivity.themeItems.get(pos).setTileColor((String)view.getTag(R.string.tag_tile_color));
                    }
                    else if(MainActivity.prefs.getString("THEME", "THEME_9").equals("THEME_9")){
                        pos = Integer.parseInt(AppMenuDialog.slotIndex);
                        // THEME_9 recolors the tile's first child rather than the tile itself, so
                        // that child must be a RelativeLayout or the cast throws
                        // ClassCastException.
                        layout = (RelativeLayout) (MainActivity.themeItems.get(pos).getLayout()).getChildAt(0);
                        drawable = new GradientDrawable();
                        drawable.setShape(GradientDrawable.OVAL);
                        drawable.setColor(Color.TRANSPARENT);
                        // A 10 px ring in the chosen color, iconSize wide by rowHeight tall.
                        drawable.setStroke(10, Color.parseColor((String)view.getTag(R.string.tag_tile_color)));
                        drawable.setSize(HomeLayoutBuilder.iconSize, HomeLayoutBuilder.rowHeight);
                        MainActivity.themeItems.get(pos).setTileColor((String)view.getTag(R.string.tag_tile_color));
                    }
                    else if(MainActivity.prefs.getString("THEME", "THEME_10").equals("THEME_10")){
                        pos = Integer.parseInt(AppMenuDialog.slotIndex);
                        layout = (MainActivity.themeItems.get(pos).getLayout());
                        drawable.setShape(GradientDrawable.RECTANGLE);
                        drawable.setColor(Color.parseColor((String)view.getTag(R.string.tag_tile_color)));
                        // THEME_10 squares are Theme10.unitSize on each side, with no stroke.
                        drawable.setSize(Theme10.unitSize, Theme10.unitSize);
                        MainActivity.themeItems.get(pos).setTileColor((String)view.getTag(R.string.tag_tile_color));
                    }
                    else{
                        // No branch matched, so nothing is recolored; pos is set to 0 only so it
                        // is assigned, because none of the updateTile calls below run for such a
                        // THEME value.
                        pos = 0;
                    }

                    // The null check covers the final else branch, where no tile layout was
                    // chosen.
                    if(layout != null) {
                        layout.setBackground(drawable);
                    }
                    // Every path that reaches open also reaches close.
                    MainActivity.themeManager.open();
                    // The THEME value picks the key passed to updateTile. THEME_3 and THEME_4 use
                    // CIRCLE_THEME, THEME_5 and THEME_9 use RECTANGLE_THEME, and THEME_10 uses
                    // THEME_6. CIRCLE_THEME, RECTANGLE_THEME, THEME_6 and THEME_8 use their own
                    // names, and THEME_7 or an unknown value makes no call.
                    if(MainActivity.prefs.getString("THEME", "CIRCLE_THEME").equals("CIRCLE_THEME")){
                        MainActivity.themeManager.updateTile(pos,MainActivity.themeItems,"CIRCLE_THEME");
                    }
                    else if(MainActivity.prefs.getString("THEME", "RECTANGLE_THEME").equals("RECTANGLE_THEME")){
                        MainActivity.themeManager.updateTile(pos,MainActivity.themeItems,"RECTANGLE_THEME");
                    }
                    else if(MainActivity.prefs.getString("THEME", "THEME_3").equals("THEME_3")){
                        MainActivity.themeManager.updateTile(pos,MainActivity.themeItems,"CIRCLE_THEME");
                    }
                    else if(MainActivity.prefs.getString("THEME", "THEME_4").equals("THEME_4")){
                        MainActivity.themeManager.updateTile(pos,MainActivity.themeItems,"CIRCLE_THEME");
                    }
                    else if(MainActivity.prefs.getString("THEME", "THEME_5").equals("THEME_5")){
                        MainActivity.themeManager.updateTile(pos,MainActivity.themeItems,"RECTANGLE_THEME");
                    }
                    else if(MainActivity.prefs.getString("THEME", "THEME_6").equals("THEME_6")){
                        MainActivity.themeManager.updateTile(pos,MainActivity.themeItems,"THEME_6");
                    }
                    else if(!MainActivity.prefs.getString("THEME", "THEME_7").equals("THEME_7")){
                        if(MainActivity.prefs.getString("THEME", "THEME_8").equals("THEME_8")){
                            MainActivity.themeManager.updateTile(pos,MainActivity.themeItems,"THEME_8");
                        }
                        else if(MainActivity.prefs.getString("THEME", "THEME_9").equals("THEME_9")){
                            MainActivity.themeManager.updateTile(pos,MainActivity.themeItems,"RECTANGLE_THEME");
                        }
                        else if(MainActivity.prefs.getString("THEME", "THEME_10").equals("THEME_10")){
                            MainActivity.themeManager.updateTile(pos,MainActivity.themeItems,"THEME_6");
                        }
                    }
                    MainActivity.themeManager.close();
                    // finish comes after close, so the picker ends only once the tile update has
                    // been handed to themeManager.
                    finish();
                }
            });
        }
    }

    /**
     * Stores color under the R.string.tag_tile_color resource id, which the click listener reads
     * back; keyed tags need a resource id as their key.
     */
    public static void setTileColorTag(LinearLayout layout, String color) {
        layout.setTag(R.string.tag_tile_color, color);
    }
}
