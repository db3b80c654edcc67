/*
 * Builds the launcher home screen in code. A full-screen root holds a clock panel in the bottom
 * quarter and, above it, six app tiles placed at computed pixel positions, each tied to one entry
 * of MainActivity.themeItems. createLayout builds the views, keeps the clock text views in static
 * fields and starts a background loop that posts clock and date refreshes through the static
 * handler. createTile picks an installed package, draws the icon inside a coloured ring with a
 * label beside it, and wires a tap to launch the app named in the tile's package tag and a long
 * press to open the app menu dialog. All state is static, so a later build replaces the views that
 * the clock loop updates.
 */
package com.alvaria.arc.launcher.home;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.alvaria.arc.launcher.LauncherUtils;
import com.alvaria.arc.launcher.HomeFragment;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.dialog.AppMenuDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HomeLayoutBuilder {

    /**
     * Set in createLayout and read by every tile's tap listener, so taps can launch apps only
     * after createLayout has run.
     */
    static PackageManager packageManager;
    static RelativeLayout rootLayout;

    /**
     * These three sizes are computed once, when the class first loads, from whatever
     * MainActivity.screenWidth holds then, and they do not change afterwards. For a width of 1080
     * they are 180, 180 and 54 px.
     */
    public static int iconSize = MainActivity.screenWidth / 6;
    public static int rowHeight = MainActivity.screenWidth / 6;
    public static int iconPadding = MainActivity.screenWidth / 20;

    /**
     * Holds the most recent dialog only; each long press replaces it.
     */
    public static AppMenuDialog appInfoDialog = null;
    static Window window;
    static TextView timeView;
    static TextView amPmView;
    static TextView dateView;
    /**
     * Together with thread, this gates the clock loop, which keeps running only while running is
     * true and thread still refers to that loop's own thread. The field is volatile so a loop sees
     * a newer thread assignment made from another thread.
     */
    static boolean running = true;
    static volatile Thread thread;
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class. The
     * posted clock updates touch views, so they run correctly only when that thread is the UI
     * thread.
     */
    static Handler handler = new Handler();

    public static RelativeLayout createLayout() {
        // Example with screenHeight 1920: bottomHeight is 480 and tilesHeight is 1440, and the
        // clock panel below is 480 - 96 = 384 px tall.
        int bottomHeight = MainActivity.screenHeight / 4;
        int tilesHeight = MainActivity.screenHeight - bottomHeight;
        packageManager = MainActivity.appContext.getPackageManager();
        // Create root Layout
        rootLayout = new RelativeLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams rootLayoutParam = new RelativeLayout.LayoutParams(MATCH_PARENT,
                MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutParam);
        // Create Clock Panel
        LinearLayout clockPanel = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams clockPanelParam = new RelativeLayout.LayoutParams(MATCH_PARENT,
                (bottomHeight - (bottomHeight / 5)));
        clockPanelParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, rootLayout.getId());
        clockPanelParam.setMargins(0, 0, 0, 0);
        clockPanel.setLayoutParams(clockPanelParam);
        clockPanel.setOrientation(LinearLayout.VERTICAL);
        clockPanel.setGravity(Gravity.TOP | Gravity.END);
        rootLayout.addView(clockPanel);
        // TIME & DAY Rows
        LinearLayout rowOne = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams rowOneParam = new RelativeLayout.LayoutParams(MATCH_PARENT,
                WRAP_CONTENT);
        rowOneParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, clockPanel.getId());
        rowOne.setLayoutParams(rowOneParam);
        rowOne.setOrientation(LinearLayout.HORIZONTAL);
        rowOne.setGravity(Gravity.RIGHT);
        clockPanel.addView(rowOne);
        // This starts before timeView and amPmView exist. If createLayout runs on the UI thread,
        // the first posted update cannot run until this method returns, and by then both views are
        // set. Every call starts a new thread, and the one before it stops after its current sleep.
        startClockUpdates();
        // Create a clock
        timeView = new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams hourLayoutParam = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        timeView.setLayoutParams(hourLayoutParam);
        timeView.setTextSize(40);
        timeView.setTextColor(Color.WHITE);
        // The gravity is set on the same params object after setLayoutParams, so it still takes
        // effect at the next layout.
        hourLayoutParam.gravity = Gravity.BOTTOM;
        timeView.setIncludeFontPadding(false);
        timeView.setPadding(0, 0, (rowHeight / 8), 0);
        // setTextAppearance is applied after the size and colour, so any size or colour in the
        // style replaces the values set just above.
        timeView.setTextAppearance(MainActivity.appContext, R.style.fontForTimer);
        rowOne.addView(timeView);
        // Create AM/PM Textbox
        amPmView = new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams amPmLayoutParam = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        amPmView.setLayoutParams(amPmLayoutParam);
        amPmLayoutParam.gravity = Gravity.BOTTOM;
        amPmView.setTextSize(30);
        amPmView.setTextColor(Color.WHITE);
        amPmView.setPadding(0, 0, (rowHeight / 4), 0);
        amPmView.setTextAppearance(MainActivity.appContext, R.style.fontForTimer);
        rowOne.addView(amPmView);
        // Creating the date field
        LinearLayout rowTwo = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams rowTwoParam = new RelativeLayout.LayoutParams(MATCH_PARENT,
                WRAP_CONTENT);
        rowTwoParam.addRule(RelativeLayout.BELOW, rowOne.getId());
        rowTwo.setLayoutParams(rowTwoParam);
        rowTwo.setGravity(Gravity.RIGHT | Gravity.TOP);
        clockPanel.addView(rowTwo);
        dateView = new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams dateViewParam = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        dateViewParam.setMargins(0, 0, 0, rowHeight / 5);
        dateViewParam.gravity = Gravity.TOP;
        dateView.setLayoutParams(dateViewParam);
        // The clock thread refreshes the date with the time and AM/PM, so it turns over at
        // midnight.
        String dateString = formatDate();
        dateView.setText(dateString);
        dateView.setPadding(0, 0, (rowHeight / 4), 0);
        dateView.setTextSize(20);
        dateView.setTextColor(Color.WHITE);
        rowTwo.addView(dateView);
        // Tiles should be placed in this layout ... having these above the clock panel
        RelativeLayout tilesLayout = new RelativeLayout(MainActivity.appContext);
        // The tiles area takes the top three quarters of the screen, the part the clock panel does
        // not cover.
        RelativeLayout.LayoutParams tilesLayoutParam = new RelativeLayout.LayoutParams(MATCH_PARENT,
                tilesHeight);
        tilesLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tilesLayout.setLayoutParams(tilesLayoutParam);
        rootLayout.addView(tilesLayout);

        // Tile 1
        RelativeLayout tile1 = createTile(tilesLayout,
                (((MainActivity.screenWidth / 2) - ((iconSize * 2) - (iconSize / 2))) - (iconSize / 5)),
                (rowHeight - (rowHeight / 4)), iconSize,
                rowHeight, iconPadding, MainActivity.themeItems.get(0).getSno(), MainActivity.themeItems.get(0).getTileColor(), MainActivity.themeItems.get(0).getAppName(), MainActivity.themeItems.get(0).getPackageName());
        // The built tile view is stored back on its theme item. themeItems needs at least six
        // entries, and indices 0 to 5 map to tiles 1 to 6 in order.
        MainActivity.themeItems.get(0).setLayout(tile1);
        // Tile 2
        RelativeLayout tile2 = createTile(tilesLayout,
                (((MainActivity.screenWidth / 2) - ((iconSize * 2) - (iconSize / 2))) - (iconSize / 5)),
                (((rowHeight * 2) + (rowHeight / 8)) - (rowHeight / 4)),
                iconSize, rowHeight, iconPadding,
                MainActivity.themeItems.get(1).getSno(), MainActivity.themeItems.get(1).getTileColor(), MainActivity.themeItems.get(1).getAppName(), MainActivity.themeItems.get(1).getPackageName());
        MainActivity.themeItems.get(1).setLayout(tile2);
        // Tile 3
        RelativeLayout tile3 = createTile(tilesLayout,
                (((MainActivity.screenWidth / 2) - ((iconSize * 2) - (iconSize / 2))) - (iconSize / 5)),
                (((rowHeight * 3) + ((rowHeight * 2) / 8)) - (rowHeight / 4)),
                iconSize, rowHeight, iconPadding,
                MainActivity.themeItems.get(2).getSno(), MainActivity.themeItems.get(2).getTileColor(), MainActivity.themeItems.get(2).getAppName(), MainActivity.themeItems.get(2).getPackageName());
        MainActivity.themeItems.get(2).setLayout(tile3);
        // Tile 4
        RelativeLayout tile4 = createTile(tilesLayout,
                (((MainActivity.screenWidth / 2) - ((iconSize * 2) - (iconSize / 2))) - (iconSize / 5)),
                (((rowHeight * 4) + ((rowHeight * 3) / 8)) - (rowHeight / 4)),
                iconSize, rowHeight, iconPadding,
                MainActivity.themeItems.get(3).getSno(), MainActivity.themeItems.get(3).getTileColor(), MainActivity.themeItems.get(3).getAppName(), MainActivity.themeItems.get(3).getPackageName());
        MainActivity.themeItems.get(3).setLayout(tile4);
        // Tile 5
        RelativeLayout tile5 = createTile(tilesLayout,
                (((MainActivity.screenWidth / 2) - ((iconSize * 2) - (iconSize / 2))) - (iconSize / 5)),
                (((rowHeight * 5) + ((rowHeight * 4) / 8)) - (rowHeight / 4)),
                iconSize, rowHeight, iconPadding,
                MainActivity.themeItems.get(4).getSno(), MainActivity.themeItems.get(4).getTileColor(), MainActivity.themeItems.get(4).getAppName(), MainActivity.themeItems.get(4).getPackageName());
        MainActivity.themeItems.get(4).setLayout(tile5);
        // Tile 6
        RelativeLayout tile6 = createTile(tilesLayout,
                (((MainActivity.screenWidth / 2) - ((iconSize * 2) - (iconSize / 2))) - (iconSize / 5)),
                (((rowHeight * 6) + ((rowHeight * 5) / 8)) - (rowHeight / 4)),
                iconSize, rowHeight, iconPadding,
                MainActivity.themeItems.get(5).getSno(), MainActivity.themeItems.get(5).getTileColor(), MainActivity.themeItems.get(5).getAppName(), MainActivity.themeItems.get(5).getPackageName());
        MainActivity.themeItems.get(5).setLayout(tile6);
        return rootLayout;
    }

    /**
     * The label's height and left margin use the static iconSize and rowHeight rather than the
     * arguments, so passing other sizes changes the ring and the tile height but not where the
     * label sits.
     */
    public static RelativeLayout createTile(RelativeLayout tilesLayout, float tileX, float tileY,
                                            int iconSize, int rowHeight, int iconPadding, String slotIndex, String tileColor, String label,
                                            String packageName) {
        // Create Tile
        RelativeLayout tile = new RelativeLayout(MainActivity.appContext);
        // The tile is full width and rowHeight tall. It has no layout rules, so its place comes
        // only from setX and setY below.
        RelativeLayout.LayoutParams tileParam = new RelativeLayout.LayoutParams(MATCH_PARENT, rowHeight);
        tile.setLayoutParams(tileParam);
        // Create Icon Tile
        RelativeLayout iconTile = new RelativeLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams iconTileParam = new RelativeLayout.LayoutParams(iconSize, rowHeight);
        iconTile.setLayoutParams(iconTileParam);
        tile.addView(iconTile);
        // CreateIcon
        ImageView imageView = new ImageView(MainActivity.appContext);
        // The image view reuses the same LayoutParams object as iconTile, so a change to one
        // changes both.
        imageView.setLayoutParams(iconTileParam);
        // Use the first installed package among the "|"-separated alternatives
        String[] packages = packageName.split("\\|");
        if (packages.length > 0) {
            for (int i = 0; i < packages.length; i++) {
                if (LauncherUtils.isInstalled(MainActivity.appContext, packages[i])) {
                    packageName = packages[i];
                    break;
                }
            }
        }
        LauncherUtils.setIcon(MainActivity.appContext, imageView, packageName);
        imageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);

        // A transparent oval with a coloured stroke draws a ring behind the icon.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.TRANSPARENT);
        // parseColor throws IllegalArgumentException on a malformed tileColor. The stroke is a
        // fixed 10 px and does not scale with the screen.
        shape.setStroke(10, Color.parseColor(tileColor));
        shape.setSize(iconSize, rowHeight);

        iconTile.setBackground(shape);

        // Every tile starts at the top-left of tilesLayout, and these offsets move it to its
        // computed spot.
        tile.setX(tileX);
        tile.setY(tileY);
        iconTile.addView(imageView);
        // Create Tile Text field
        TextView textView = new TextView(MainActivity.appContext);
        RelativeLayout.LayoutParams textLayoutParam = new RelativeLayout.LayoutParams(WRAP_CONTENT,
                HomeLayoutBuilder.rowHeight);
        textLayoutParam.addRule(RelativeLayout.ALIGN_RIGHT, iconTile.getId());
        // The left margin of iconSize + iconSize/4 (180 + 45 = 225 px) starts the label just right
        // of the ring.
        textLayoutParam.setMargins((HomeLayoutBuilder.iconSize + (HomeLayoutBuilder.iconSize / 4)), 0, 0, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(textLayoutParam);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(18);
        textView.setText(label);

        tile.addView(textView);

        tile.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The dialog gets the slot and the tile's tags as they are at press time,
                        // so it reflects the most recent setTileTags call.
                        appInfoDialog = new AppMenuDialog(MainActivity.appContext,
                                MainActivity.screenWidth, MainActivity.screenHeight, slotIndex,
                                (String) v.getTag(R.string.tag_app_name), (String) v.getTag(R.string.tag_package_name), (String) v.getTag(R.string.tag_tile_color));
                        MainActivity.selectedSlot = slotIndex;
                        window = appInfoDialog.getWindow();
                        // A freshly built WindowManager.LayoutParams replaces the window's
                        // attributes as a whole: bottom gravity, no dimming and the custom
                        // animation, with every other attribute at its default.
                        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                        wlp.gravity = Gravity.BOTTOM;
                        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                        // The title feature has to be requested before the dialog's content is set
                        // up, which is why it comes before show().
                        appInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        wlp.windowAnimations = R.style.DialogAnimation;
                        window.setAttributes(wlp);
                        appInfoDialog.show();
                        // Returning true consumes the long press, so the tap listener does not
                        // also fire.
                        return true;
                    }
                });

        tile.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.selectedSlot = slotIndex;
                        // The package is read from the tag at tap time rather than from the
                        // parameter, so retagging a tile changes which app it launches without
                        // rebuilding it.
                        String packageName = (String) v.getTag(R.string.tag_package_name);
                        LauncherUtils.launchApp(MainActivity.appContext,
                                packageManager, packageName);
                    }
                });

        // The tags are set after the listeners are attached. This order works because the
        // listeners read the tags only when an event arrives.
        LauncherUtils.setTileTags(tile, label, packageName);
        // Add to the view
        tilesLayout.addView(tile);
        return tile;
    }

    /**
     * Starts a loop thread that refreshes the clock views about every ten seconds by posting work
     * to handler.
     */
    public static void startClockUpdates() {

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running && thread == Thread.currentThread()) {
                    try {
                        // postAtFrontOfQueue places the update ahead of any messages already
                        // waiting on the handler's queue.
                        handler.postAtFrontOfQueue(new Runnable() {
                            public void run() {

                                String st = HomeFragment.getTimeText();
                                // Expects at least two space-separated parts; a text such as
                                // "10:45 pm" shows "10:45" and "PM". This runs on the handler's
                                // thread, outside the try below.
                                String[] timeArrays = st.split(" ");
                                timeView.setText(timeArrays[0]);
                                amPmView.setText(timeArrays[1].toUpperCase());
                                dateView.setText(formatDate());
                            }
                        });
                        // Because of the 10 second sleep, the display can lag the real time by up
                        // to ten seconds. Any exception in this try, including an interrupted
                        // sleep, is dropped and the loop checks its condition again.
                        Thread.sleep(10000);
                    } catch (Exception e) {
                    }
                }
            }
        });

        thread.start();
    }

    /**
     * Builds a new formatter on each call in the default locale, giving a short weekday, a
     * two-digit day and the full month name, with no year.
     */
    public static String formatDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("EE, dd MMMM");
        String formattedDate = df.format(c.getTime());
        return formattedDate;
    }
}
