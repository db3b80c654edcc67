/*
 * Builds a launcher home screen as a tree of views: a clock and date block on top and, below it, a
 * tile section with 24 square tiles and 3 round ones, each placed by absolute coordinates derived
 * from the screen width. Each tile picks its app from a '|'-separated list of package candidates,
 * stores the app's data as view tags, launches the app on a click and opens an AppMenuDialog at
 * the bottom of the screen on a long press. All state is static and shared with MainActivity
 * fields such as themeItems and selectedSlot. buildHomeLayout must run first, since it sets
 * packageManager and the views, and it starts the background clock thread that posts time and date
 * text to uiHandler every 10 seconds.
 */
package com.alvaria.arc.launcher.home;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.arc.launcher.MainActivity;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.LauncherUtils;
import com.alvaria.arc.launcher.dialog.AppMenuDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HomeScreen2 {

    /**
     * Computed once, when the class is first initialized, so MainActivity.screenWidth must already
     * hold the real width by then; a later change to the width is not seen here. With a width of
     * 1080 this gives 36 px, applied on all four sides of each tile icon.
     */
    private static int tilePadding = MainActivity.screenWidth / 30;
    /**
     * Replaced on every long press of any tile, so it holds only the dialog from the most recent
     * press.
     */
    public static AppMenuDialog appDialog = null;
    /**
     * The window of appDialog, reassigned together with it in the long-click listeners.
     */
    static Window dialogWindow;
    /**
     * Assigned in buildHomeLayout and read by the click listeners of the tiles that the same call
     * creates, so it is set before any tile can be clicked.
     */
    static PackageManager packageManager;
    /**
     * These view fields are reassigned on every buildHomeLayout call, and the clock thread reads
     * timeView and dateView from here, not from a captured copy.
     */
    static RelativeLayout homeLayout;
    static TextView subtitleView;
    static TextView timeView;
    static TextView dateView;

    /**
     * Read at the top of each pass of the clock loop, so setting it to false stops the updater
     * after its current sleep, up to 10 seconds later.
     */
    static boolean clockRunning = true;
    /**
     * Volatile so that a running updater thread sees a newer thread stored here by a later
     * startClockUpdates call and exits its loop.
     */
    static volatile Thread clockThread;
    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class,
     * and every posted clock update runs there; because those updates change views, that thread
     * has to be the UI thread.
     */
    static Handler uiHandler = new Handler();

    /**
     * Seven columns of this width fill the screen from the right edge; for a width of 1080 it is
     * 154 px, and 7 times 154 is 1078, so a 2 px strip is left uncovered at the left edge.
     */
    public static int tileSize = MainActivity.screenWidth / 7;

    /**
     * Builds the home screen: a clock and date block on top and a grid of tiles below. The grid is
     * placed with absolute x/y offsets, not layout rules. MainActivity.themeItems must hold at
     * least 27 entries (indices 0 to 26), or get() throws. Each entry is bound to exactly one tile
     * view through setLayout.
     */
    public static RelativeLayout buildHomeLayout() {

        // The clock block takes a quarter of the screen minus one cellSize; for example a height
        // of 1920 with a cellSize of 120 gives 360 px for the clock and 1560 px for the tile
        // section.
        int clockSectionHeight = MainActivity.screenHeight / 4 - MainActivity.cellSize;
        int tileSectionHeight = MainActivity.screenHeight - clockSectionHeight;

        packageManager = MainActivity.appContext.getPackageManager();

        homeLayout = new RelativeLayout(MainActivity.appContext);
        // The root is one cellSize shorter than the screen, while the clock block and tile section
        // heights together add up to the full screen height, so the tile section reaches cellSize
        // past the root's bottom.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MainActivity.screenHeight - MainActivity.cellSize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        homeLayout.setLayoutParams(layoutParams);

        LinearLayout clockLayout = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams clockLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, clockSectionHeight);
        // No id is set on homeLayout, so getId() returns View.NO_ID (-1), the same value as
        // RelativeLayout.TRUE; the rule therefore acts as a plain ALIGN_PARENT_TOP.
        clockLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, homeLayout.getId());
        clockLayout.setLayoutParams(clockLayoutParams);
        clockLayout.setOrientation(LinearLayout.VERTICAL);
        clockLayout.setGravity(Gravity.CENTER_VERTICAL);

        homeLayout.addView(clockLayout);

        LinearLayout subClockLayout = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams subClockLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // clockLayout is a vertical LinearLayout, which stacks its children in the order they are
        // added; subClockLayout is added first, so it sits above dateLayout.
        subClockLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, clockLayout.getId());
        subClockLayout.setLayoutParams(subClockLayoutParams);
        subClockLayout.setOrientation(LinearLayout.HORIZONTAL);
        subClockLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        clockLayout.addView(subClockLayout);

        timeView = new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams timeViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        timeView.setLayoutParams(timeViewParams);
        // setTextAppearance below runs after this size and color are set, so any size or color
        // defined in R.style.fontForTimer overrides the 80 sp and white given here.
        timeView.setTextSize(80);
        timeView.setTextColor(Color.WHITE);
        // Setting gravity after setLayoutParams still applies, because the view holds this same
        // params object; BOTTOM lines the time up with the bottom of the subtitle beside it.
        timeViewParams.gravity = Gravity.BOTTOM;
        timeView.setPadding(0,0,0,0);
        timeView.setIncludeFontPadding(false);
        timeView.setLineSpacing(0, 0);
        timeView.setTextAppearance(MainActivity.appContext, R.style.fontForTimer);

        subClockLayout.addView(timeView);

        subtitleView = new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams subtitleViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subtitleView.setLayoutParams(subtitleViewParams);
        subtitleViewParams.gravity = Gravity.BOTTOM;
        subtitleView.setTextSize(30);
        subtitleView.setTextColor(Color.WHITE);
        // The 10 px left margin is in pixels, not dp, and separates the subtitle from the time to
        // its left.
        subtitleViewParams.setMargins(10,0,0,0);
        subtitleView.setTextAppearance(MainActivity.appContext, R.style.fontForTimer);

        subClockLayout.addView(subtitleView);

        // Each call starts a new updater thread, and the one before it stops after its current
        // sleep. The thread writes to the static timeView and dateView, so only the views from the
        // latest build get updated.
        startClockUpdates();

        LinearLayout dateLayout = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams dateLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dateLayoutParams.setMargins(0,0,0,20);
        // This rule has no effect inside the LinearLayout parent; dateLayout sits below
        // subClockLayout only because it is added to clockLayout second.
        dateLayoutParams.addRule(RelativeLayout.BELOW, subClockLayout.getId());
        dateLayout.setLayoutParams(dateLayoutParams);
        dateLayout.setGravity(Gravity.LEFT);
        clockLayout.addView(dateLayout);

        dateView = new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams dateViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dateViewParams.gravity = Gravity.TOP | Gravity.LEFT;
        dateView.setLayoutParams(dateViewParams);
        // The date is formatted here and again by the clock thread, so it turns over at midnight.
        String cdate = currentDate();
        // Padding and margins here are raw pixels: 20 px indents the date, and the 20 px bottom
        // margin on dateLayout spaces it from the edge of the clock block.
        dateView.setPadding(20,0,0,0);
        dateView.setText(cdate);
        dateView.setTextSize(18);
        dateView.setTextColor(Color.WHITE);
        dateLayout.addView(dateView);

        RelativeLayout tileSection = new RelativeLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams tileSectionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, tileSectionHeight);
        tileSection.setLayoutParams(tileSectionParams);
        tileSection.setX(0);
        // The tile section starts right below the clock block, so every tile's y below is measured
        // from the top of this section, not from the top of the screen.
        tileSection.setY(clockSectionHeight);
        homeLayout.addView(tileSection);

        // Square tiles use x = screenWidth - tileSize * k, with k counting columns from the right,
        // and y = tileSize * row; with 1080 and 154, item 21 goes to x 310, row 0. Row 0 holds
        // items 21 to 23 in columns 5, 6 and 7.
        RelativeLayout tile5 = createTile(tileSection, MainActivity.screenWidth - tileSize * 5, 0.0f, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(21).getSno(), MainActivity.themeItems.get(21).getTileColor(), MainActivity.themeItems.get(21).getAppName(), MainActivity.themeItems.get(21).getPackageName());
        RelativeLayout tile6 = createTile(tileSection, MainActivity.screenWidth - tileSize * 6, 0.0f, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(22).getSno(), MainActivity.themeItems.get(22).getTileColor(), MainActivity.themeItems.get(22).getAppName(), MainActivity.themeItems.get(22).getPackageName());
        RelativeLayout tile7 = createTile(tileSection, MainActivity.screenWidth - tileSize * 7, 0.0f, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(23).getSno(), MainActivity.themeItems.get(23).getTileColor(), MainActivity.themeItems.get(23).getAppName(), MainActivity.themeItems.get(23).getPackageName());
        // Row 1 holds items 24 and 25 in columns 6 and 7 from the right, plus item 0 in the
        // rightmost column.
        RelativeLayout tile2 = createTile(tileSection, MainActivity.screenWidth - tileSize * 6, tileSize, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(24).getSno(), MainActivity.themeItems.get(24).getTileColor(), MainActivity.themeItems.get(24).getAppName(), MainActivity.themeItems.get(24).getPackageName());
        RelativeLayout tile = createTile(tileSection, MainActivity.screenWidth - tileSize * 7, tileSize, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(25).getSno(), MainActivity.themeItems.get(25).getTileColor(), MainActivity.themeItems.get(25).getAppName(), MainActivity.themeItems.get(25).getPackageName());
        RelativeLayout tile3 = createTile(tileSection, MainActivity.screenWidth - tileSize * 7, tileSize * 2, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(26).getSno(), MainActivity.themeItems.get(26).getTileColor(), MainActivity.themeItems.get(26).getAppName(), MainActivity.themeItems.get(26).getPackageName());
        // From here items 0 to 17 form a band that moves one column left per row: row 3 uses
        // columns 1 to 3, row 4 columns 2 to 4, and so on down to row 7, which uses columns 5 to
        // 7.
        RelativeLayout tile4 = createTile(tileSection, MainActivity.screenWidth - tileSize, tileSize, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(0).getSno(), MainActivity.themeItems.get(0).getTileColor(), MainActivity.themeItems.get(0).getAppName(), MainActivity.themeItems.get(0).getPackageName());
        // Binding the view to its theme item right after creation is equivalent to the batch
        // binding further down; the order of setLayout calls does not affect layout.
        MainActivity.themeItems.get(0).setLayout(tile4);
        RelativeLayout tile8 = createTile(tileSection, MainActivity.screenWidth - tileSize, tileSize * 2, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(1).getSno(), MainActivity.themeItems.get(1).getTileColor(), MainActivity.themeItems.get(1).getAppName(), MainActivity.themeItems.get(1).getPackageName());
        MainActivity.themeItems.get(1).setLayout(tile8);
        RelativeLayout tile13 = createTile(tileSection, MainActivity.screenWidth - tileSize * 2, tileSize * 2, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(2).getSno(), MainActivity.themeItems.get(2).getTileColor(), MainActivity.themeItems.get(2).getAppName(), MainActivity.themeItems.get(2).getPackageName());
        MainActivity.themeItems.get(2).setLayout(tile13);
        RelativeLayout tile7Bottom = createTile(tileSection, MainActivity.screenWidth - tileSize, tileSize * 3, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(3).getSno(), MainActivity.themeItems.get(3).getTileColor(), MainActivity.themeItems.get(3).getAppName(), MainActivity.themeItems.get(3).getPackageName());
        MainActivity.themeItems.get(3).setLayout(tile7Bottom);
        RelativeLayout tile8Bottom = createTile(tileSection, MainActivity.screenWidth - tileSize * 2, tileSize * 3, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(4).getSno(), MainActivity.themeItems.get(4).getTileColor(), MainActivity.themeItems.get(4).getAppName(), MainActivity.themeItems.get(4).getPackageName());
        MainActivity.themeItems.get(4).setLayout(tile8Bottom);
        RelativeLayout tile9Bottom = createTile(tileSection, MainActivity.screenWidth - tileSize * 3, tileSize * 3, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(5).getSno(), MainActivity.themeItems.get(5).getTileColor(), MainActivity.themeItems.get(5).getAppName(), MainActivity.themeItems.get(5).getPackageName());
        MainActivity.themeItems.get(5).setLayout(tile9Bottom);
        RelativeLayout rightBigTile = createTile(tileSection, MainActivity.screenWidth - tileSize * 2, tileSize * 4, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(6).getSno(), MainActivity.themeItems.get(6).getTileColor(), MainActivity.themeItems.get(6).getAppName(), MainActivity.themeItems.get(6).getPackageName());
        MainActivity.themeItems.get(6).setLayout(rightBigTile);
        RelativeLayout centerBigTile = createTile(tileSection, MainActivity.screenWidth - tileSize * 3, tileSize * 4, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(7)
                .getSno(), MainActivity.themeItems.get(7).getTileColor(), MainActivity.themeItems.get(7).getAppName(), MainActivity.themeItems.get(7).getPackageName());
        RelativeLayout leftBigTile = createTile(tileSection, MainActivity.screenWidth - tileSize * 4, tileSize * 4, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(8).getSno(), MainActivity.themeItems.get(8).getTileColor(), MainActivity.themeItems.get(8).getAppName(), MainActivity.themeItems.get(8).getPackageName());
        RelativeLayout rightBigTile2 = createTile(tileSection, MainActivity.screenWidth - tileSize * 3, tileSize * 5, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(9).getSno(), MainActivity.themeItems.get(9).getTileColor(), MainActivity.themeItems.get(9).getAppName(), MainActivity.themeItems.get(9).getPackageName());
        RelativeLayout centerBigTile2 = createTile(tileSection, MainActivity.screenWidth - tileSize * 4, tileSize * 5, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(10).getSno(), MainActivity.themeItems.get(10).getTileColor(), MainActivity.themeItems.get(10).getAppName(), MainActivity.themeItems.get(10).getPackageName());
        RelativeLayout leftBigTile2 = createTile(tileSection, MainActivity.screenWidth - tileSize * 5, tileSize * 5, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(11).getSno(), MainActivity.themeItems.get(11).getTileColor(), MainActivity.themeItems.get(11).getAppName(), MainActivity.themeItems.get(11).getPackageName());
        RelativeLayout rightBigTile3 = createTile(tileSection, MainActivity.screenWidth - tileSize * 4, tileSize * 6, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(12).getSno(), MainActivity.themeItems.get(12).getTileColor(), MainActivity.themeItems.get(12).getAppName(), MainActivity.themeItems.get(12).getPackageName());
        RelativeLayout centerBigTile3 = createTile(tileSection, MainActivity.screenWidth - tileSize * 5, tileSize * 6, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(13).getSno(), MainActivity.themeItems.get(13).getTileColor(), MainActivity.themeItems.get(13).getAppName(), MainActivity.themeItems.get(13).getPackageName());
        RelativeLayout leftBigTile3 = createTile(tileSection, MainActivity.screenWidth - tileSize * 6, tileSize * 6, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(14).getSno(), MainActivity.themeItems.get(14).getTileColor(), MainActivity.themeItems.get(14).getAppName(), MainActivity.themeItems.get(14).getPackageName());
        RelativeLayout rightBigTile4 = createTile(tileSection, MainActivity.screenWidth - tileSize * 5, tileSize * 7, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(15).getSno(), MainActivity.themeItems.get(15).getTileColor(), MainActivity.themeItems.get(15).getAppName(), MainActivity.themeItems.get(15).getPackageName());
        RelativeLayout centerBigTile4 = createTile(tileSection, MainActivity.screenWidth - tileSize * 6, tileSize * 7, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(16).getSno(), MainActivity.themeItems.get(16).getTileColor(), MainActivity.themeItems.get(16).getAppName(), MainActivity.themeItems.get(16).getPackageName());
        // The last row spans y from 7 to 8 times tileSize, which is 1232 px for a tileSize of 154;
        // any part below tileSectionHeight lies outside the section and is clipped by default.
        RelativeLayout leftBigTile4 = createTile(tileSection, MainActivity.screenWidth - tileSize * 7, tileSize * 7, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(17).getSno(), MainActivity.themeItems.get(17).getTileColor(), MainActivity.themeItems.get(17).getAppName(), MainActivity.themeItems.get(17).getPackageName());
        // Round tiles sit on half-cell offsets, and the multiply runs before the integer divide:
        // 154 * 13 / 2 is 1001, so item 18 lands at x 772, y 1001, in the second column from the
        // right.
        RelativeLayout rightBigTile5Round = createRoundTile(tileSection, MainActivity.screenWidth - tileSize * 2, tileSize * 13 / 2, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(18).getSno(), MainActivity.themeItems.get(18).getTileColor(), MainActivity.themeItems.get(18).getAppName(), MainActivity.themeItems.get(18).getPackageName());
        // Item 19 goes to x 1080 - 693 = 387 and y 308, halfway between columns 4 and 5 on row 2,
        // and item 20 to x 233, y 539.
        RelativeLayout leftBigTile5Round = createRoundTile(tileSection, MainActivity.screenWidth - tileSize * 9 / 2, tileSize * 2, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(19).getSno(), MainActivity.themeItems.get(19).getTileColor(), MainActivity.themeItems.get(19).getAppName(), MainActivity.themeItems.get(19).getPackageName());
        // The round tiles are added to tileSection after all square tiles, so they are drawn on
        // top wherever they overlap a square tile.
        RelativeLayout centerRoundTile6 = createRoundTile(tileSection, MainActivity.screenWidth - tileSize * 11 / 2, tileSize * 7 / 2, tileSize, tileSize, tilePadding, MainActivity.themeItems.get(20).getSno(), MainActivity.themeItems.get(20).getTileColor(), MainActivity.themeItems.get(20).getAppName(), MainActivity.themeItems.get(20).getPackageName());
        // The binding is done after all tiles exist; each of the 27 views is bound to the theme
        // item whose data built it.
        MainActivity.themeItems.get(7).setLayout(centerBigTile);
        MainActivity.themeItems.get(8).setLayout(leftBigTile);
        MainActivity.themeItems.get(9).setLayout(rightBigTile2);
        MainActivity.themeItems.get(10).setLayout(centerBigTile2);
        MainActivity.themeItems.get(11).setLayout(leftBigTile2);
        MainActivity.themeItems.get(12).setLayout(rightBigTile3);
        MainActivity.themeItems.get(13).setLayout(centerBigTile3);
        MainActivity.themeItems.get(14).setLayout(leftBigTile3);
        MainActivity.themeItems.get(15).setLayout(rightBigTile4);
        MainActivity.themeItems.get(16).setLayout(centerBigTile4);
        MainActivity.themeItems.get(17).setLayout(leftBigTile4);
        MainActivity.themeItems.get(18).setLayout(rightBigTile5Round);
        MainActivity.themeItems.get(19).setLayout(leftBigTile5Round);
        MainActivity.themeItems.get(20).setLayout(centerRoundTile6);

        MainActivity.themeItems.get(21).setLayout(tile5);
        MainActivity.themeItems.get(22).setLayout(tile6);
        MainActivity.themeItems.get(23).setLayout(tile7);
        MainActivity.themeItems.get(24).setLayout(tile2);
        MainActivity.themeItems.get(25).setLayout(tile);
        MainActivity.themeItems.get(26).setLayout(tile3);

        return homeLayout;
    }

    /**
     * Builds one square tile: a RelativeLayout with a filled rectangle background and a padded
     * icon, placed at tileX and tileY in mainHome, with click and long-click listeners and tags
     * holding the app name and the resolved package, then adds it to mainHome and returns it.
     */
    public static RelativeLayout createTile(RelativeLayout mainHome, float tileX, float tileY, int tileWidth, int tileHeight, int padding, final String slotIndex, String tileColor, String appName, String packageName) {
        RelativeLayout tile = new RelativeLayout(MainActivity.appContext);
        // The same params object is given to both the tile and its icon, so the icon fills the
        // whole tile, and a change to one view's params changes both.
        RelativeLayout.LayoutParams tileParam = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
        tile.setLayoutParams(tileParam);

        ImageView tileImage = new ImageView(MainActivity.appContext);
        tileImage.setLayoutParams(tileParam);
        // Use the first available candidate of the '|'-separated list
        String[] iconArray = packageName.split("\\|");
        // If no candidate is available, packageName keeps the full original string, separators
        // included. That string is also what setTileTags receives.
        if(iconArray.length > 0) {
            // For example "com.a|com.b" with only com.b installed makes packageName "com.b";
            // candidates are tried left to right and the first installed one wins. A string made
            // only of separators splits into an empty array, which the length check skips.
            for(int i = 0; i < iconArray.length; ++i) {
                if(LauncherUtils.isInstalled(MainActivity.appContext, iconArray[i])) {
                    packageName = iconArray[i];
                    break;
                }
            }
        }
        // The icon, the tags and therefore every later click use this resolved name, not the
        // original candidate list.
        LauncherUtils.setIcon(MainActivity.appContext, tileImage, packageName);
        tileImage.setPadding(padding,padding,padding,padding);

        GradientDrawable sd = new GradientDrawable();
        sd.setShape(GradientDrawable.RECTANGLE);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // tileColor must be a color string such as #RRGGBB or #AARRGGBB.
        sd.setColor(Color.parseColor(tileColor));
        sd.setSize(tileWidth, tileHeight);

        tile.setBackground(sd);

        // The tile has no layout rules, so its layout position is the parent's top-left corner and
        // setX and setY move it to the absolute coordinates.
        tile.setX(tileX);
        tile.setY(tileY);

        tile.addView(tileImage);

        tile.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View view) {
                // The app name, package and color are read from the view tags at press time, so
                // the dialog gets whatever the tags hold then, not the values this tile was built
                // with.
                appDialog = new AppMenuDialog(MainActivity.appContext, MainActivity.screenWidth, MainActivity.screenHeight, slotIndex, (String) view.getTag(R.string.tag_app_name), (String) view.getTag(R.string.tag_package_name), (String) view.getTag(R.string.tag_tile_color));
                // The slot is stored in the shared MainActivity field before the dialog is shown,
                // so the newest press or click always overwrites the previous slot.
                MainActivity.selectedSlot = slotIndex;
                dialogWindow = appDialog.getWindow();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.gravity = Gravity.BOTTOM;
                // lp starts from default values, and clearing FLAG_DIM_BEHIND makes sure it does
                // not request dimming of the home screen behind the dialog.
                lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                lp.windowAnimations = R.style.DialogAnimation;
                // The no-title feature is requested before show(), and setAttributes then gives
                // the window bottom gravity and the R.style.DialogAnimation animations.
                appDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogWindow.setAttributes(lp);
                appDialog.show();

                return true;
            }
        });

        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.selectedSlot = slotIndex;
                // The package comes from the view tag, not from packageName. Tags are only read at
                // click time, so it does not matter that setTileTags runs after the listeners are
                // attached.
                LauncherUtils.launchApp(MainActivity.appContext,packageManager,(String) v.getTag(R.string.tag_package_name));
            }
        });

        // Tags are set after the package is resolved above, so a launch uses the installed
        // candidate; if none was installed, the tag holds the full '|'-separated string.
        LauncherUtils.setTileTags(tile, appName, packageName);

        // Add tile to the layout
        mainHome.addView(tile);
        return tile;

    }

    // Create a new tile with an oval background
    public static RelativeLayout createRoundTile(RelativeLayout mainHome, float tileX, float tileY, int tileWidth, int tileHeight, int padding, final String slotIndex, String tileColor, String appName, String packageName){
        // Builds a round tile the same way as createTile; the only difference is the oval
        // background.
        RelativeLayout tile = new RelativeLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams tileParam = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
        tile.setLayoutParams(tileParam);

        ImageView tileImage = new ImageView(MainActivity.appContext);
        tileImage.setLayoutParams(tileParam);
        // Use the first available candidate of the '|'-separated list
        String[] iconArray = packageName.split("\\|");
        // Same candidate resolution as in createTile: the first installed package in the
        // '|'-separated list replaces packageName, and if none is installed the full string is
        // kept.
        if(iconArray.length > 0) {
            for(int i = 0; i < iconArray.length; ++i) {
                if(LauncherUtils.isInstalled(MainActivity.appContext, iconArray[i])) {
                    packageName = iconArray[i];
                    break;
                }
            }
        }
        LauncherUtils.setIcon(MainActivity.appContext, tileImage, packageName);
        tileImage.setPadding(padding,padding,padding,padding);

        GradientDrawable sd = new GradientDrawable();
        // An oval drawn in a square of tileSize by tileSize is a circle, which is how
        // buildHomeLayout calls this method.
        sd.setShape(GradientDrawable.OVAL);
        sd.setColor(Color.parseColor(tileColor));
        sd.setSize(tileWidth, tileHeight);

        tile.setBackground(sd);

        tile.setX(tileX);
        tile.setY(tileY);

        tile.addView(tileImage);

        tile.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View view) {
                // As in createTile, the dialog data comes from the view tags read at press time.
                appDialog = new AppMenuDialog(MainActivity.appContext, MainActivity.screenWidth, MainActivity.screenHeight, slotIndex, (String) view.getTag(R.string.tag_app_name), (String) view.getTag(R.string.tag_package_name), (String) view.getTag(R.string.tag_tile_color));
                MainActivity.selectedSlot = slotIndex;
                dialogWindow = appDialog.getWindow();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.gravity = Gravity.BOTTOM;
                lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                // Calling requestWindowFeature after lp.flags is changed makes no difference,
                // because lp is only applied by setAttributes below, before show().
                appDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                lp.windowAnimations = R.style.DialogAnimation;
                dialogWindow.setAttributes(lp);
                appDialog.show();

                return true;
            }
        });

        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the slot, then launches the package stored in the tag, the same way as a
                // square tile.
                MainActivity.selectedSlot = slotIndex;
                LauncherUtils.launchApp(MainActivity.appContext,packageManager,(String) v.getTag(R.string.tag_package_name));
            }
        });

        // The tags take the resolved package name, so clicks launch the installed candidate.
        LauncherUtils.setTileTags(tile, appName, packageName);

        // Add tile to the layout
        mainHome.addView(tile);
        return tile;
    }



    /**
     * Runs a background loop that refreshes timeView and dateView every 10 seconds, so the shown
     * minute can lag by up to 10 seconds. The loop stops when clockRunning is false or a later
     * call has started a new thread.
     */
    public static void startClockUpdates(){
        // The new thread is stored in the static field before it starts, so the loop check in
        // run() sees itself as the current thread; a previous thread then fails that check on its
        // next pass.
        clockThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Both conditions are checked only once per pass, so an older thread can still
                // post one more update after it has been replaced.
                while(clockRunning && clockThread == Thread.currentThread()){
                    try {
                        // postAtFrontOfQueue puts the update ahead of all pending messages on the
                        // handler's queue, so it does not wait behind other queued UI work.
                        uiHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                String text = currentTime();
                                // The "HH:mm" format contains no space, so textArr[0] is always
                                // the whole time string, such as "09:05".
                                String[] textArr = text.split(" ");
                                timeView.setText(textArr[0]);
                                dateView.setText(currentDate());
                            }
                        });
                        // An interrupt wakes the thread early but is caught below, so the loop
                        // goes on instead of ending; only clockRunning or a newer thread stops it.
                        Thread.sleep(10000);
                    }catch(Exception e){
                        // ignored, keep updating
                    }
                }
            }
        });
        clockThread.start();
    }

    public static String currentTime(){
        // A new formatter per call means no SimpleDateFormat instance is shared between the clock
        // thread's posts and other callers; the pattern gives a zero-padded 24-hour time in the
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date());
    }

    public static String currentDate() {

        // Get current date
        Calendar c = Calendar.getInstance();

        // The pattern gives the abbreviated weekday, a two-digit day of the month and the full
        // month name, with no year, in the device's default locale and time zone.
        SimpleDateFormat simpl = new SimpleDateFormat("EE, dd MMMM");

        return simpl.format(c.getTime());


    }
}
