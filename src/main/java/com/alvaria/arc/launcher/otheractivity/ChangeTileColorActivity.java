/*
 * Builds a colour picker in code and applies the chosen colour to one launcher tile. onCreate lays
 * out a header and a scrollable grid of 13 rows of 5 round swatches, taking colours from
 * tileColors in order and tagging each swatch with its hex string. A tap reads the stored THEME
 * preference to choose the drawable's shape, stroke and size and which view gets it. It then
 * records the colour on the Launcher.appItems entry picked by Launcher.selectedSlot, calls
 * Launcher.appListLoader.updateTile between beginUpdate and endUpdate, and finishes. State shared
 * with the rest of the launcher is the static Launcher fields and the static preferences field.
 */
package com.alvaria.arc.launcher.otheractivity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvaria.arc.launcher.Launcher;
import com.alvaria.arc.launcher.LauncherUtils;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.theme.CircleDimens;
import com.alvaria.arc.launcher.theme.RectangleDimens;
import com.alvaria.arc.launcher.theme.SixthThemeDimens;
import com.alvaria.arc.launcher.theme.TenthThemeDimens;
import com.alvaria.arc.launcher.theme.NinthThemeDimens;
import com.alvaria.arc.launcher.theme.EighthThemeDimens;
import com.alvaria.arc.launcher.theme.FourthThemeDimens;

/**
 * Dialog-style screen that lists a fixed palette of circular swatches. Tapping one recolours the
 * launcher tile whose index is in Launcher.selectedSlot, hands the change to
 * Launcher.appListLoader, then closes.
 */
public class ChangeTileColorActivity extends Activity {
    /**
     * Device width in pixels, set in onCreate before addColorRows runs; every row, swatch and
     * header size below is a fraction of it, so it must be assigned first.
     */
    private int screenWidth;
    private LinearLayout rootLayout;
    private LinearLayout tileContainer;
    Context context;
    Activity activity;
    /**
     * Static and reassigned by every onCreate; the click listeners read it when a swatch is
     * tapped, not when the swatch is built.
     */
    static SharedPreferences preferences;
    /**
     * Holds 65 entries, exactly the 13 rows times 5 swatches built by addColorRows and
     * addColorTiles. Changing the count means changing those loop bounds too, or colorIndex runs
     * past the end. Some values appear more than once, and each copy still gets its own swatch.
     */
    String[] tileColors = new String[] {
            "#FF33FFD4",
            "#FFCCCCCC",
            "#FF404040",
            "#FFE51400",
            "#FFF472D0",
            "#FFD80073",
            "#FF60A917",
            "#FF008A00",
            "#FF00ABA9",
            "#FFA4C400",
            "#FFAA00FF",
            "#FF1BA1E2",
            "#FF6A00FF",
            "#FFA20025",
            "#FF647687",
            "#FFE3C800",
            "#FFFA6800",
            "#FFBCA9F5",
            "#FF76608A",
            "#FF87794E",
            "#FF6D8764",
            "#FF825A2C",
            "#FFF0A30A",
            "#FF808080",
            "#FF000000",
            "#FFBDBDBD",
            "#FF04422E",
            "#FF000080",
            "#FF420420",
            "#FF825A2C",
            "#FF420420",
            "#FF1B2631",
            "#FF784212",
            "#FF1B2631",
            "#FF0B5345",
            "#FFA93226",
            "#FFA04000",
            "#FFD35400",
            "#FFAF601A",
            "#FFD68910",
            "#FFD4AC0D",
            "#FFF39C12",
            "#FF2ECC71",
            "#FF45B39D",
            "#FF48C9B0",
            "#FF3498DB",
            "#FF2471A3",
            "#FF2980B9",
            "#FF7D3C98",
            "#FF884EA0",
            "#FF633974",
            "#FFAF7AC5",
            "#FFD2B4DE",
            "#FFDC7633",
            "#FFF70460",
            "#FF06C128",
            "#FFE74C3C",
            "#FFFF00FF",
            "#FFF1948A",
            "#FFC0392B",
            "#FFF74E04",
            "#FF7B241C",
            "#FFE6B0AA",
            "#FFF8C471",
            "#FF794044",
    };
    /**
     * Cursor into tileColors shared by all rows. It is never reset, so the grid can be built only
     * once per instance; a second pass would start at 65 and throw ArrayIndexOutOfBoundsException.
     */
    private int colorIndex = 0;

    /**
     * Adds 13 horizontal rows to tileContainer and fills each with five swatches, so swatches
     * appear in tileColors order, left to right and top to bottom.
     */
    private void addColorRows() {
        for (int i = 0; i < 13; i++) {
            LinearLayout rowLayout = new LinearLayout(this);
            // Rows are screenWidth/6 high while swatches are screenWidth/7 square, leaving a gap
            // between rows. With screenWidth 1080, rows are 180 px and swatches 154 px (integer
            // division of 1080/7).
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 6);
            rowLayout.setLayoutParams(rowParams);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowParams.gravity = Gravity.CENTER;
            rowLayout.setGravity(Gravity.CENTER);
            rowParams.setMargins(20, 0, 20, 20);
            tileContainer.addView(rowLayout);
            // Each call consumes five colours through colorIndex, so row i shows entries 5*i to
            // 5*i+4.
            addColorTiles(rowLayout);
        }
    }

    private void addColorTiles(LinearLayout rowLayout) {
        for (int i = 0; i < 5; i++) {
            LinearLayout tileLayout = new LinearLayout(this);
            // With screenWidth 1080, five 154 px swatches plus 10 px on each side take 5 * 174 =
            // 870 px, which fits inside the row's 1080 minus 40 px of margins.
            LinearLayout.LayoutParams tileParams = new LinearLayout.LayoutParams(screenWidth / 7, screenWidth / 7);
            tileLayout.setLayoutParams(tileParams);
            tileLayout.setOrientation(LinearLayout.HORIZONTAL);
            tileParams.gravity = Gravity.CENTER;
            tileLayout.setGravity(Gravity.CENTER);
            tileParams.setMargins(10, 0, 10, 0);
            GradientDrawable back_color = new GradientDrawable();
            back_color.setShape(GradientDrawable.OVAL);
            // Color.parseColor throws IllegalArgumentException on a malformed entry, so every
            // tileColors value must be a valid #AARRGGBB string.
            back_color.setColor(Color.parseColor(tileColors[colorIndex]));
            back_color.setStroke(1, Color.BLACK);
            back_color.setSize(screenWidth/7,screenWidth/7);
            tileLayout.setBackground(back_color);
            // The hex string stored here is what the click handler reads back and parses again, so
            // the tag and the drawn colour always come from the same entry.
            setTileColorTag(tileLayout, tileColors[colorIndex]);
            colorIndex++;
            rowLayout.addView(tileLayout);
            tileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These defaults stay in force when no theme branch matches: appIcon null,
                    // back_color null and position 0. This back_color is separate from the swatch
                    // drawable in the enclosing method.
                    RelativeLayout appIcon = null;
                    GradientDrawable back_color = null;
                    int position = 0;
                    // If THEME is unset, getString returns "CIRCLE_THEME" and this first branch
                    // wins. Once THEME is set, each test simply compares the stored value with
                    // that branch's name, because the default passed in is never used. THEME_7 or
                    // any unlisted value matches no branch, so nothing is drawn or recorded.
                    if(preferences.getString("THEME","CIRCLE_THEME").equals("CIRCLE_THEME")) {
                        // Launcher.selectedSlot must hold a decimal index into Launcher.appItems.
                        // Non-numeric text throws NumberFormatException, and an out-of-range value
                        // throws IndexOutOfBoundsException.
                        position = Integer.parseInt(Launcher.selectedSlot);
                        appIcon = Launcher.appItems.get(position).getTileLayout();
                        back_color = new GradientDrawable();
                        back_color.setShape(GradientDrawable.OVAL);
                        back_color.setColor(Color.parseColor((String)v.getTag(R.string.tag_tile_color)));
                        back_color.setStroke(1, Color.WHITE);
                        back_color.setSize(CircleDimens.tileWidth, CircleDimens.tileHeight);
                        // The colour is written to the app item before updateTile below is called
                        // with the same appItems list.
                        Launcher.appItems.get(position).setTileColor((String)v.getTag(R.string.tag_tile_color));
                    }else if(preferences.getString("THEME","RECTANGLE_THEME").equals("RECTANGLE_THEME")) {
                        position = Integer.parseInt(Launcher.selectedSlot);
                        appIcon = Launcher.appItems.get(position).getTileLayout();
                        back_color = new GradientDrawable();
                        back_color.setShape(GradientDrawable.RECTANGLE);
                        back_color.setColor(Color.parseColor((String)v.getTag(R.string.tag_tile_color)));
                        // A 50 px transparent stroke adds no visible border, only transparent edge
                        // around the rectangle.
                        back_color.setStroke(50,Color.TRANSPARENT);
                        back_color.setSize(RectangleDimens.tileWidth, RectangleDimens.tileHeight);
                        Launcher.appItems.get(position).setTileColor((String)v.getTag(R.string.tag_tile_color));
                    } else if(preferences.getString("THEME","THEME_3").equals("THEME_3")) {
                        position = Integer.parseInt(Launcher.selectedSlot);
                        appIcon = Launcher.appItems.get(position).getTileLayout();
                        back_color = new GradientDrawable();
                        back_color.setShape(GradientDrawable.RECTANGLE);
                        back_color.setColor(Color.parseColor((String)v.getTag(R.string.tag_tile_color)));
                        back_color.setStroke(1,Color.WHITE);
                        // THEME_3 draws a rectangle but takes its size from CircleDimens.
                        back_color.setSize(CircleDimens.tileWidth, CircleDimens.tileHeight);
                        Launcher.appItems.get(position).setTileColor((String)v.getTag(R.string.tag_tile_color));
                    } else if(preferences.getString("THEME","THEME_4").equals("THEME_4")) {
                        position = Integer.parseInt(Launcher.selectedSlot);
                        appIcon = Launcher.appItems.get(position).getTileLayout();
                        back_color = new GradientDrawable();
                        back_color.setShape(GradientDrawable.RECTANGLE);
                        back_color.setColor(Color.parseColor((String)v.getTag(R.string.tag_tile_color)));
                        back_color.setStroke(1,Color.WHITE);
                        back_color.setSize(FourthThemeDimens.tileWidth, FourthThemeDimens.tileHeight);
                        Launcher.appItems.get(position).setTileColor((String)v.getTag(R.string.tag_tile_color));
                    } else if(preferences.getString("THEME","THEME_5").equals("THEME_5")) {
                        position = Integer.parseInt(Launcher.selectedSlot);
                        appIcon = Launcher.appItems.get(position).getTileLayout();
                        back_color = new GradientDrawable();
                        back_color.setShape(GradientDrawable.RECTANGLE);
                        back_color.setColor(Color.parseColor((String)v.getTag(R.string.tag_tile_color)));
                        back_color.setStroke(1,Color.WHITE);
                        // THEME_5 uses the same drawable settings and FourthThemeDimens size as
                        // THEME_4.
                        back_color.setSize(FourthThemeDimens.tileWidth, FourthThemeDimens.tileHeight);
                        Launcher.appItems.get(position).setTileColor((String)v.getTag(R.string.tag_tile_color));
                    } else if(preferences.getString("THEME","THEME_6").equals("THEME_6")) {
                        position = Integer.parseInt(Launcher.selectedSlot);
                        appIcon = Launcher.appItems.get(position).getTileLayout();
                        // Slots are matched as text, so only "18", "19" or "20" get an oval; "018"
                        // parses to 18 above but still falls to the rectangle case. Neither shape
                        // has a stroke in this theme.
                        if(Launcher.selectedSlot.equals("18") || Launcher.selectedSlot.equals("19") || Launcher.selectedSlot.equals("20")){
                            back_color = new GradientDrawable();
                            back_color.setShape(GradientDrawable.OVAL);
                            back_color.setColor(Color.parseColor((String)v.getTag(R.string.tag_tile_color)));
                            back_color.setSize(SixthThemeDimens.tileSize, SixthThemeDimens.tileSize);
                        }else{
                            back_color = new GradientDrawable();
                            back_color.setShape(GradientDrawable.RECTANGLE);
                            back_color.setColor(Color.parseColor((String)v.getTag(R.string.tag_tile_color)));
                            back_color.setSize(SixthThemeDimens.tileSize, SixthThemeDimens.tileSize);
                        }
                        Launcher.appItems.get(position).setTileColor((String)v.getTag(R.string.tag_tile_color));
                    } else if(preferences.getString("THEME","THEME_8").equals("THEME_8")) {
                        position = Integer.parseInt(Launcher.selectedSlot);
                        appIcon = Launcher.appItems.get(position).getTileLayout();
                        back_color = new GradientDrawable();
                        back_color.setShape(GradientDrawable.OVAL);
                        // THEME_8 leaves the fill transparent and shows the chosen colour only as
                        // a 6 px ring. THEME_9 below does the same with a 10 px ring.
                        back_color.setColor(Color.TRANSPARENT);
                        back_color.setStroke(6, Color.parseColor((String)v.getTag(R.string.tag_tile_color)));
                        back_color.setSize(EighthThemeDimens.tileSize, EighthThemeDimens.tileSize);
                        Launcher.appItems.get(position).setTileColor((String)v.getTag(R.string.tag_tile_color));
                    }  else if(preferences.getString("THEME","THEME_9").equals("THEME_9")) {
                        position = Integer.parseInt(Launcher.selectedSlot);
                        // In THEME_9 the background goes on the tile layout's first child rather
                        // than the tile layout itself; that child must be a RelativeLayout or the
                        // cast throws ClassCastException.
                        appIcon = (RelativeLayout) Launcher.appItems.get(position).getTileLayout().getChildAt(0);
                        back_color = new GradientDrawable();
                        back_color.setShape(GradientDrawable.OVAL);
                        back_color.setColor(Color.TRANSPARENT);
                        back_color.setStroke(10, Color.parseColor((String)v.getTag(R.string.tag_tile_color)));
                        back_color.setSize(NinthThemeDimens.tileWidth, NinthThemeDimens.tileHeight);
                        Launcher.appItems.get(position).setTileColor((String)v.getTag(R.string.tag_tile_color));
                    } else if(preferences.getString("THEME","THEME_10").equals("THEME_10")) {
                        position = Integer.parseInt(Launcher.selectedSlot);
                        appIcon = Launcher.appItems.get(position).getTileLayout();
                        back_color = new GradientDrawable();
                        back_color.setShape(GradientDrawable.RECTANGLE);
                        back_color.setColor(Color.parseColor((String)v.getTag(R.string.tag_tile_color)));
                        back_color.setSize(TenthThemeDimens.tileSize, TenthThemeDimens.tileSize);
                        Launcher.appItems.get(position).setTileColor((String)v.getTag(R.string.tag_tile_color));
                    }
                    // Skips drawing when no theme branch matched, for example THEME_7, instead of
                    // clearing the tile's background with a null drawable.
                    if(appIcon != null)
                        appIcon.setBackground(back_color);
                    // updateTile runs between beginUpdate and endUpdate. Both are still called
                    // when no updateTile call is made, as for THEME_7.
                    Launcher.appListLoader.beginUpdate();
                    // Second pass over the same THEME value picks the key passed to updateTile:
                    // THEME_3 and THEME_4 send CIRCLE_THEME, THEME_5 and THEME_9 send
                    // RECTANGLE_THEME, and THEME_10 sends THEME_6. An unset THEME again counts as
                    // CIRCLE_THEME.
                    if(preferences.getString("THEME","CIRCLE_THEME").equals("CIRCLE_THEME"))
                        Launcher.appListLoader.updateTile(position, Launcher.appItems, "CIRCLE_THEME");
                    else if(preferences.getString("THEME","RECTANGLE_THEME").equals("RECTANGLE_THEME"))
                        Launcher.appListLoader.updateTile(position, Launcher.appItems, "RECTANGLE_THEME");
                    else if(preferences.getString("THEME","THEME_3").equals("THEME_3"))
                        Launcher.appListLoader.updateTile(position, Launcher.appItems, "CIRCLE_THEME");
                    else if(preferences.getString("THEME","THEME_4").equals("THEME_4"))
                        Launcher.appListLoader.updateTile(position, Launcher.appItems, "CIRCLE_THEME");
                    else if(preferences.getString("THEME","THEME_5").equals("THEME_5"))
                        Launcher.appListLoader.updateTile(position, Launcher.appItems, "RECTANGLE_THEME");
                    else if(preferences.getString("THEME","THEME_6").equals("THEME_6"))
                        Launcher.appListLoader.updateTile(position, Launcher.appItems, "THEME_6");
                    else if(preferences.getString("THEME","THEME_7").equals("THEME_7")) {
                        // THEME_7 stores no tile update
                    }
                    else if(preferences.getString("THEME","THEME_8").equals("THEME_8"))
                        Launcher.appListLoader.updateTile(position, Launcher.appItems, "THEME_8");
                    else if(preferences.getString("THEME","THEME_9").equals("THEME_9"))
                        Launcher.appListLoader.updateTile(position, Launcher.appItems, "RECTANGLE_THEME");
                    else if(preferences.getString("THEME","THEME_10").equals("THEME_10"))
                        Launcher.appListLoader.updateTile(position, Launcher.appItems, "THEME_6");
                   Launcher.appListLoader.endUpdate();
                    // Closes the picker after a single choice, so each visit changes one tile at
                    // most.
                    finish();

                }
            });
        }
    }

    /**
     * Static helper that stores the hex colour under the R.string.tag_tile_color key; onClick
     * reads it back with the same key and casts it to String.
     */
    public static void setTileColorTag(LinearLayout tileLayout, String color) {
        tileLayout.setTag(R.string.tag_tile_color, color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        // Must be assigned before LauncherUtils.getTypeface and the HEADER_COLOR lookup below, and
        // before any swatch can be tapped.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Typeface font_type = LauncherUtils.getTypeface(activity, preferences);
        int width = LauncherUtils.getScreenWidth(context);
        int height = LauncherUtils.getScreenHeight(context);
        screenWidth = width;
        rootLayout = new LinearLayout(context);
        // The root is capped at height/3, so with a 1920 px screen it is 640 px high and the 13
        // rows scroll inside it.
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height/3);
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);
        // Falls back to #FFE74C3C when HEADER_COLOR is unset; a stored value that is not a valid
        // colour string makes Color.parseColor throw here.
        String headerColor = preferences.getString("HEADER_COLOR","#FFE74C3C");
        LinearLayout headerLayout = new LinearLayout(this);
        // Header height uses screenWidth/7, the same size as one swatch.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth/7);
        headerLayout.setLayoutParams(headerParams);
        headerLayout.setBackgroundColor(Color.parseColor(headerColor));
        headerLayout.setGravity(Gravity.CENTER);
        rootLayout.addView(headerLayout);
        TextView headerText = new TextView(this);
        LinearLayout.LayoutParams headerTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerText.setLayoutParams(headerTextParams);
        headerText.setText(getResources().getString(R.string.chooseColor));
        headerText.setTextColor(Color.WHITE);
        headerText.setTypeface(font_type);
        headerText.setGravity(Gravity.CENTER_HORIZONTAL);
        headerText.setTextSize(18);
        headerLayout.addView(headerText);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(scrollParams);
        rootLayout.addView(scrollView);
        tileContainer = new LinearLayout(this);
        LinearLayout.LayoutParams tileContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tileContainerParams.setMargins(0, 20, 0, 20);
        tileContainer.setLayoutParams(tileContainerParams);
        tileContainer.setOrientation(LinearLayout.VERTICAL);
        tileContainer.setBackgroundColor(Color.WHITE);
        scrollView.addView(tileContainer);
        // The grid is filled only after screenWidth and tileContainer are set, because
        // addColorRows and addColorTiles use both.
        addColorRows();
        setContentView(rootLayout);
    }
}
