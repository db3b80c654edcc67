/*
 * Builds a home screen whose top third holds a round clock face showing time, am/pm and date, with
 * a spinner drawn over it, and whose lower two thirds hold twelve round app tiles in a four-row,
 * three-column grid. createTiles assembles the whole view tree, calls createTile once per tile
 * with positions computed from the screen size, and stores each tile back on its theme item. Tiles
 * launch their app on tap and open the app menu dialog on long press. startClockUpdates runs a
 * background loop that posts text refreshes through a shared Handler to the time, am/pm and date
 * views held in static fields, so those views must exist before the first posted refresh runs.
 */
package com.alvaria.arc.launcher.home;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.arc.launcher.HomeFragment;
import com.alvaria.arc.launcher.LauncherUtils;
import com.alvaria.arc.launcher.MainActivity;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.dialog.AppMenuDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RingTileSize {

    /**
     * Tile size and icon padding in pixels, shared by every tile; they are computed once when the
     * class loads and do not follow later changes to the screen size.
     */
    public static int tileWidth;
    public static int tileHeight;
    public static int tilePadding;
    /**
     * Holds the most recently opened app menu; each long press replaces it with a new dialog.
     */
    public static AppMenuDialog dialog = null;
    static Window dialogWindow;
    static RelativeLayout container;
    static PackageManager packageManager;
    static TextView timeView;
    /**
     * Loop flag for the clock thread; the loop keeps running only while this stays true.
     */
    static boolean running = true;
    /**
     * Volatile so a running clock thread sees a newer thread stored here and ends its loop.
     */
    static volatile Thread clockThread;
    /**
     * Created when the class loads, so it posts to the looper of the thread that first touches
     * this class; the clock refreshes run on that thread.
     */
    static Handler handler = new Handler();

    static {
        // Both sides use the screen width, so tiles are square; with a 1080-pixel-wide screen each
        // tile is 180 square and the padding is 54.
        tileWidth = MainActivity.screenWidth / 6;
        tileHeight = MainActivity.screenWidth / 6;
        tilePadding = MainActivity.screenWidth / 20;
    }

    /**
     * Requires at least twelve entries in MainActivity.themeItems, since items 0 to 11 are read
     * without a size check. Each call builds a fresh view tree, replaces the shared container and
     * views, and starts another clock thread.
     */
    public static RelativeLayout createTiles() {
        // The top third is reserved for the clock; with a 1920-pixel-high screen tempHeight is 640
        // and the tile area below gets the remaining 1280.
        int tempHeight = MainActivity.screenHeight / 3;
        int tileContainerHeight = MainActivity.screenHeight - tempHeight;
        packageManager = MainActivity.appContext.getPackageManager();
        container = new RelativeLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerLayoutParams);

        LinearLayout clockContainer = new LinearLayout(MainActivity.appContext);
        // The clock disc is four fifths of the top third and pushed down by one fifth; with
        // tempHeight 640 it is 512 square starting at 128, so its bottom edge lands at 640,
        // exactly where the tile area begins.
        RelativeLayout.LayoutParams clockContainerLayoutParams = new RelativeLayout.LayoutParams((tempHeight - tempHeight/5), (tempHeight - tempHeight/5));
        clockContainerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, container.getId());
        clockContainerLayoutParams.setMargins(0, tempHeight/5, 0, 0);
        clockContainer.setLayoutParams(clockContainerLayoutParams);
        clockContainer.setOrientation(LinearLayout.VERTICAL);
        clockContainer.setGravity(Gravity.CENTER);
        container.addView(clockContainer);
        // A transparent oval with a 10-pixel stroke, so only the ring shows behind the clock text.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setStroke(10, Color.parseColor("#14B0DA"));
        gradientDrawable.setSize((tempHeight - tempHeight/5), (tempHeight - tempHeight/5));
        clockContainer.setBackground(gradientDrawable);

        // The spinner gets the same size and top margin as the clock disc so it sits over it;
        // being added after the disc, it draws on top.
        ProgressBar ringSpinner = new ProgressBar(MainActivity.appContext);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((tempHeight - tempHeight/5), (tempHeight - tempHeight/5));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, container.getId());
        layoutParams.setMargins(0, tempHeight/5, 0, 0);
        ringSpinner.setLayoutParams(layoutParams);
        ringSpinner.setVisibility(View.VISIBLE);
        container.addView(ringSpinner);

        LinearLayout layoutClock = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams layoutClockParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutClockParams.addRule(RelativeLayout.ALIGN_BOTTOM, clockContainer.getId());
        layoutClock.setLayoutParams(layoutClockParams);
        layoutClock.setOrientation(LinearLayout.HORIZONTAL);
        layoutClock.setGravity(Gravity.CENTER);
        clockContainer.addView(layoutClock);

        // The first refresh is posted to the handler before timeView, ampmView and dateView are
        // assigned below; when createTiles runs on the handler's own thread, that refresh cannot
        // run until this method returns, so the views exist by then.
        startClockUpdates();

        timeView = new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeView.setLayoutParams(lparams);
        timeView.setTextSize(40);
        timeView.setTextColor(Color.WHITE);
        lparams.gravity = Gravity.BOTTOM;
        timeView.setPadding(0,0,0,0);
        timeView.setIncludeFontPadding(false);
        timeView.setLineSpacing(0,0);
        // Any text attributes the style defines replace the size and colour set above, since
        // setTextAppearance applies them after those calls.
        timeView.setTextAppearance(MainActivity.appContext, R.style.fontForTimer);
        layoutClock.addView(timeView);

        ampmView = new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams tparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ampmView.setLayoutParams(tparams);
        tparams.gravity = Gravity.BOTTOM;
        ampmView.setTextSize(20);
        ampmView.setTextColor(Color.WHITE);
        // Ten pixels of left margin keep the am/pm text from touching the time.
        tparams.setMargins(10,0,0,0);
        ampmView.setTextAppearance(MainActivity.appContext, R.style.fontForTimer);
        layoutClock.addView(ampmView);


        LinearLayout dateContainer = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams dateContainerRParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dateContainerRParams.addRule(RelativeLayout.BELOW, layoutClock.getId());
        dateContainer.setLayoutParams(dateContainerRParams);
        dateContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        clockContainer.addView(dateContainer);


        dateView = new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams dateLparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dateLparams.gravity = Gravity.TOP;
        dateView.setLayoutParams(dateLparams);

        // Set at build time; the update loop refreshes it with the time and am/pm views.
        String dateVal = currentDate();
        dateView.setText(dateVal);
        dateView.setTextSize(20);
        dateView.setTextColor(Color.WHITE);
        dateContainer.addView(dateView);

        // The tile area starts at y = tempHeight and fills the rest of the screen; every tile y
        // below is relative to its top.
        RelativeLayout tileContainerLayout = new RelativeLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams tileLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                tileContainerHeight);
        tileContainerLayout.setLayoutParams(tileLayoutParams);
        tileContainerLayout.setX(0f);
        tileContainerLayout.setY(tempHeight);
        container.addView(tileContainerLayout);

        // Item 3r of each row r is the centre column, 3r+1 the left and 3r+2 the right. With a
        // tile width of 180 on a 1080-wide screen the x positions are 450 centre, 234 left and 666
        // right, leaving a 36-pixel gap, a fifth of a tile, between columns.
        RelativeLayout tile0Inner = createTile(tileContainerLayout, MainActivity.screenWidth / 2 - tileWidth / 2, tileContainerHeight / 2 - tileHeight * 3 + tileHeight / 4,
                tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(0).getSno(), MainActivity.themeItems.get(0).getTileColor(),
                MainActivity.themeItems.get(0).getAppName(), MainActivity.themeItems.get(0).getPackageName());
        MainActivity.themeItems.get(0).setLayout(tile0Inner);

        // Row 0 sits at tileContainerHeight/2 - 3 tiles + a quarter tile; with a height of 1280
        // and tiles of 180 that is 640 - 540 + 45 = 145. Each later row adds one tile plus a fifth
        // of a tile, giving 361, 577 and 793.
        RelativeLayout tile1Inner = createTile(tileContainerLayout, MainActivity.screenWidth / 2 - (tileWidth * 2 - tileWidth / 2) - tileWidth / 5, tileContainerHeight / 2 - tileHeight * 3 + tileHeight / 4,
                tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(1).getSno(), MainActivity.themeItems.get(1).getTileColor(),
                MainActivity.themeItems.get(1).getAppName(), MainActivity.themeItems.get(1).getPackageName());
        MainActivity.themeItems.get(1).setLayout(tile1Inner);

        RelativeLayout tile2Inner = createTile(tileContainerLayout, MainActivity.screenWidth / 2 + (tileWidth - tileWidth / 2 + tileWidth / 5), tileContainerHeight / 2 - tileHeight * 3 + tileHeight / 4,
                tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(2).getSno(), MainActivity.themeItems.get(2).getTileColor(),
                MainActivity.themeItems.get(2).getAppName(), MainActivity.themeItems.get(2).getPackageName());
        MainActivity.themeItems.get(2).setLayout(tile2Inner);

        RelativeLayout tile3Inner = createTile(tileContainerLayout, MainActivity.screenWidth / 2 - tileWidth / 2, tileContainerHeight / 2 - tileHeight * 2 + tileHeight / 4 + tileWidth / 5,
                tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(3).getSno(), MainActivity.themeItems.get(3).getTileColor(),
                MainActivity.themeItems.get(3).getAppName(), MainActivity.themeItems.get(3).getPackageName());
        MainActivity.themeItems.get(3).setLayout(tile3Inner);

        RelativeLayout tile4Inner = createTile(tileContainerLayout, MainActivity.screenWidth / 2 - (tileWidth * 2 - tileWidth / 2) - tileWidth / 5, tileContainerHeight / 2 - tileHeight * 2 + tileHeight / 4 + tileWidth / 5,
                tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(4).getSno(), MainActivity.themeItems.get(4).getTileColor(),
                MainActivity.themeItems.get(4).getAppName(), MainActivity.themeItems.get(4).getPackageName());
        MainActivity.themeItems.get(4).setLayout(tile4Inner);

        RelativeLayout tile5Inner = createTile(tileContainerLayout, MainActivity.screenWidth / 2 + (tileWidth - tileWidth / 2 + tileWidth / 5), tileContainerHeight / 2 - tileHeight * 2 + tileHeight / 4 + tileWidth / 5,
                tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(5).getSno(), MainActivity.themeItems.get(5).getTileColor(),
                MainActivity.themeItems.get(5).getAppName(), MainActivity.themeItems.get(5).getPackageName());
        MainActivity.themeItems.get(5).setLayout(tile5Inner);

        RelativeLayout tile6Inner = createTile(tileContainerLayout, MainActivity.screenWidth / 2 - tileWidth / 2, tileContainerHeight / 2 - tileHeight + tileHeight / 4 + tileWidth * 2 / 5,
                tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(6).getSno(), MainActivity.themeItems.get(6).getTileColor(),
                MainActivity.themeItems.get(6).getAppName(), MainActivity.themeItems.get(6).getPackageName());
        MainActivity.themeItems.get(6).setLayout(tile6Inner);

        RelativeLayout tile7Inner = createTile(tileContainerLayout, MainActivity.screenWidth / 2 - (tileWidth * 2 - tileWidth / 2) - tileWidth / 5, tileContainerHeight / 2 - tileHeight + tileHeight / 4 + tileWidth * 2 / 5,
                tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(7).getSno(), MainActivity.themeItems.get(7).getTileColor(),
                MainActivity.themeItems.get(7).getAppName(), MainActivity.themeItems.get(7).getPackageName());
        MainActivity.themeItems.get(7).setLayout(tile7Inner);

        RelativeLayout tile8Inner = createTile(tileContainerLayout, MainActivity.screenWidth / 2 + (tileWidth - tileWidth / 2 + tileWidth / 5), tileContainerHeight / 2 - tileHeight + tileHeight / 4 + tileWidth * 2 / 5,
                tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(8).getSno(), MainActivity.themeItems.get(8).getTileColor(),
                MainActivity.themeItems.get(8).getAppName(), MainActivity.themeItems.get(8).getPackageName());
        MainActivity.themeItems.get(8).setLayout(tile8Inner);

        // The last row starts at 793 and ends at 973, well inside the 1280-pixel tile area in the
        // 1080x1920 example.
        RelativeLayout tile9Inner = createTile(tileContainerLayout, MainActivity.screenWidth / 2 - tileWidth / 2, tileContainerHeight / 2 + tileHeight / 4 + tileWidth * 3 / 5,
                tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(9).getSno(), MainActivity.themeItems.get(9).getTileColor(),
                MainActivity.themeItems.get(9).getAppName(), MainActivity.themeItems.get(9).getPackageName());
        MainActivity.themeItems.get(9).setLayout(tile9Inner);

        RelativeLayout tile10Inner = createTile(tileContainerLayout, MainActivity.screenWidth / 2 - (tileWidth * 2 - tileWidth / 2) - tileWidth / 5, tileContainerHeight / 2 + tileHeight / 4 + tileWidth * 3 / 5,
                tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(10).getSno(), MainActivity.themeItems.get(10).getTileColor(),
                MainActivity.themeItems.get(10).getAppName(), MainActivity.themeItems.get(10).getPackageName());
        MainActivity.themeItems.get(10).setLayout(tile10Inner);

        RelativeLayout tile11Inner = createTile(tileContainerLayout, MainActivity.screenWidth / 2 + (tileWidth - tileWidth / 2 + tileWidth / 5), tileContainerHeight / 2 + tileHeight / 4 + tileWidth * 3 / 5,
                tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(11).getSno(), MainActivity.themeItems.get(11).getTileColor(),
                MainActivity.themeItems.get(11).getAppName(), MainActivity.themeItems.get(11).getPackageName());
        MainActivity.themeItems.get(11).setLayout(tile11Inner);

        return container;
    }

    /**
     * Adds one square tile at (x, y) inside container and returns it; the caller stores the result
     * on its theme item. The chosen package is kept in the tile's tags, which both click handlers
     * read back.
     */
    public static RelativeLayout createTile(RelativeLayout container, float x, float y, int tileWidth, int tileHeight, int tilePadding,
                                            String slotIndex, String tileColor, String appName, String packageName) {
        RelativeLayout tileContainer = new RelativeLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams tileContainerLayoutParams = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
        tileContainer.setLayoutParams(tileContainerLayoutParams);

        ImageView iconView = new ImageView(MainActivity.appContext);
        iconView.setLayoutParams(tileContainerLayoutParams);
        // packageName may list several alternatives separated by "|", one for each device variant.
        String[] packageArr = packageName.split("\\|");

        // use the first installed package among the alternatives
        if (packageArr.length > 0) {
            for (int i = 0; i < packageArr.length; i++) {
                // The first installed alternative wins; if none is installed, packageName keeps
                // the whole original string, pipes included.
                if (LauncherUtils.isInstalled(MainActivity.appContext, packageArr[i])) {
                    packageName = packageArr[i];
                    break;
                }
            }
        }
        LauncherUtils.setIcon(MainActivity.appContext, iconView, packageName);
        iconView.setPadding(tilePadding, tilePadding, tilePadding, tilePadding);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.TRANSPARENT);
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse,
        // which aborts building the screen.
        gradientDrawable.setStroke(6, Color.parseColor(tileColor));
        gradientDrawable.setSize(tileWidth, tileHeight);
        tileContainer.setBackground(gradientDrawable);
        tileContainer.setX(x);
        tileContainer.setY(y);
        tileContainer.addView(iconView);
        tileContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The app name and package come from the view's tags, which setTileTags stores
                // below before any touch event can reach this listener.
                dialog = new AppMenuDialog(MainActivity.appContext, MainActivity.screenWidth, MainActivity.screenHeight,
                        slotIndex, (String) v.getTag(R.string.tag_app_name),
                        (String) v.getTag(R.string.tag_package_name), (String) v.getTag(R.string.tag_tile_color));
                MainActivity.selectedSlot = slotIndex;
                dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.gravity = Gravity.BOTTOM;
                // A fresh LayoutParams replaces all of the dialog window's attributes: the window
                // is anchored to the bottom, is not dimmed behind and uses the DialogAnimation
                // style.
                layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                layoutParams.windowAnimations = R.style.DialogAnimation;
                dialogWindow.setAttributes(layoutParams);
                dialog.show();
                // Returning true consumes the long press, so the tap listener does not also fire
                // when the finger lifts.
                return true;
            }
        });
        tileContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tapped slot on MainActivity before launching, so other code can tell
                // which tile started the app.
                MainActivity.selectedSlot = slotIndex;
                LauncherUtils.launchApp(MainActivity.appContext, packageManager, (String) v.getTag(R.string.tag_package_name));
            }
        });

        // Stores the resolved package, not the pipe-separated list, so launching and the menu use
        // the installed alternative.
        LauncherUtils.setTileTags(tileContainer, appName, packageName);
        container.addView(tileContainer);
        return tileContainer;
    }

    /**
     * Starts a new background thread on every call; the one before it stops after its current
     * sleep. Every 10 s it posts a refresh of the time, am/pm and date text to the front of the
     * queue.
     */
    public static void startClockUpdates() {
        clockThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends once running is false or once a later call has stored a newer
                // thread in clockThread.
                while (running && clockThread == Thread.currentThread()) {
                    try {
                        // Posting at the front of the queue runs the refresh ahead of any other
                        // pending work on the handler's thread.
                        handler.postAtFrontOfQueue(new Runnable() {
                            public void run() {
                                // The time text must contain a space with a second part after it;
                                // the first part goes to timeView and the second, upper-cased, to
                                // ampmView.
                                String[] clockTime = HomeFragment.getTimeText().split(" ");
                                timeView.setText(clockTime[0]);
                                ampmView.setText(clockTime[1].toUpperCase());
                                dateView.setText(currentDate());

                            }
                        });
                        // An interrupt during this sleep is caught by the empty handler and the
                        // loop carries on, so only the two loop conditions stop it.
                        Thread.sleep(10000);
                    } catch (Exception e) {
                    }
                }
            }
        });
        clockThread.start();
    }

    static TextView dateView;
    static TextView ampmView;
    /**
     * Builds a new formatter on each call in the default locale: an abbreviated day name, a comma,
     * the two-digit day of the month and an abbreviated month name.
     */
    public static String currentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("EE, dd MMM");
        return sdf.format(calendar.getTime());
    }
}
