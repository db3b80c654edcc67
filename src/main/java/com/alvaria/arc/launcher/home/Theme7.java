/*
 * Builds a home screen with a large white disc in the centre showing a 24-hour clock and eight
 * round app tiles placed in a ring around it. createTiles positions each tile from the screen size
 * through createTile, which picks the first installed package among pipe-separated alternatives,
 * draws the tile and wires tap-to-launch and long-press-to-menu. The disc is itself a tile of slot
 * "8", which gets a white fill and no handlers. createClock places the time text inside that disc
 * and starts the background loop that refreshes it every ten seconds through a shared Handler.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.arc.launcher.LauncherUtils;
import com.alvaria.arc.launcher.MainActivity;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.dialog.AppMenuDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Theme7 {

    public static int tileWidth;
    public static int tileHeight;
    public static int tilePadding;
    public static AppMenuDialog dialog = null;
    static Window dialogWindow;
    static RelativeLayout container;
    static PackageManager packageManager;
    static TextView timeView;
    /**
     * Loop flag for this class's own clock thread, separate from those of the other home themes.
     */
    static boolean running = true;
    /**
     * Volatile so the running loop sees a newer thread stored here by a later call and stops.
     */
    static volatile Thread clockThread;
    /**
     * Bound to the looper of the thread that first loads this class; the clock refreshes run
     * there.
     */
    static Handler handler = new Handler();

    static {
        // Tiles are a fifth of the screen width and square; with a 1080-pixel width that is 216,
        // with a padding of 54.
        tileWidth = MainActivity.screenWidth / 5;
        tileHeight = MainActivity.screenWidth / 5;
        tilePadding = MainActivity.screenWidth / 20;
    }

    /**
     * Requires at least eight entries in MainActivity.themeItems, since items 0 to 7 are read
     * without a size check. Each call builds a new container and starts another clock thread,
     * which replaces the previous one.
     */
    public static RelativeLayout createTiles() {
        packageManager = MainActivity.appContext.getPackageManager();
        container = new RelativeLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerLayoutParams);

        // Top of the ring, centred horizontally; on 1080x1920 it sits at (432, 420), just above
        // the disc, which starts at y = 690.
        RelativeLayout tile0Inner = createTile(container, MainActivity.screenWidth / 2 - tileWidth / 2, MainActivity.screenHeight / 2 - MainActivity.screenWidth / 2,
                tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(0).getSno(), MainActivity.themeItems.get(0).getTileColor(),
                MainActivity.themeItems.get(0).getAppName(), MainActivity.themeItems.get(0).getPackageName());
        MainActivity.themeItems.get(0).setLayout(tile0Inner);

        // The upper pair sits a third of the screen width above centre; on 1080x1920 it is at
        // (108, 600) on the left and (756, 600) on the right.
        RelativeLayout tile1Inner = createTile(container, MainActivity.screenWidth / 2 - tileWidth * 2, MainActivity.screenHeight / 2 - MainActivity.screenWidth / 3,
                tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(1).getSno(), MainActivity.themeItems.get(1).getTileColor(),
                MainActivity.themeItems.get(1).getAppName(), MainActivity.themeItems.get(1).getPackageName());
        MainActivity.themeItems.get(1).setLayout(tile1Inner);

        RelativeLayout tile2Inner = createTile(container, MainActivity.screenWidth / 2 + tileWidth, MainActivity.screenHeight / 2 - MainActivity.screenWidth / 3,
                tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(2).getSno(), MainActivity.themeItems.get(2).getTileColor(),
                MainActivity.themeItems.get(2).getAppName(), MainActivity.themeItems.get(2).getPackageName());
        MainActivity.themeItems.get(2).setLayout(tile2Inner);

        // The side pair is vertically centred on the screen; on 1080x1920 it is at (0, 852) on the
        // left and (864, 852) on the right, leaving 54 pixels between each tile and the disc.
        RelativeLayout tile3Inner = createTile(container, MainActivity.screenWidth / 2 - tileWidth * 2 - tileWidth / 2, MainActivity.screenHeight / 2 - tileWidth / 2,
                tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(3).getSno(), MainActivity.themeItems.get(3).getTileColor(),
                MainActivity.themeItems.get(3).getAppName(), MainActivity.themeItems.get(3).getPackageName());
        MainActivity.themeItems.get(3).setLayout(tile3Inner);

        RelativeLayout tile4Inner = createTile(container, MainActivity.screenWidth / 2 + tileWidth + tileWidth/2, MainActivity.screenHeight / 2 - tileWidth / 2,
                tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(4).getSno(), MainActivity.themeItems.get(4).getTileColor(),
                MainActivity.themeItems.get(4).getAppName(), MainActivity.themeItems.get(4).getPackageName());
        MainActivity.themeItems.get(4).setLayout(tile2Inner);
        MainActivity.themeItems.get(4).setLayout(tile4Inner);

        // The lower pair mirrors the upper one, a half tile plus a sixth of a tile below centre:
        // (108, 1104) and (756, 1104) on 1080x1920.
        RelativeLayout tile5Inner = createTile(container, MainActivity.screenWidth / 2 - tileWidth * 2, MainActivity.screenHeight / 2 + tileWidth / 2+tileWidth/6,
                tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(5).getSno(), MainActivity.themeItems.get(5).getTileColor(),
                MainActivity.themeItems.get(5).getAppName(), MainActivity.themeItems.get(5).getPackageName());
        MainActivity.themeItems.get(5).setLayout(tile5Inner);

        RelativeLayout tile6Inner = createTile(container, MainActivity.screenWidth / 2 + tileWidth, MainActivity.screenHeight / 2 + tileWidth / 2+tileWidth/6,
                tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(6).getSno(), MainActivity.themeItems.get(6).getTileColor(),
                MainActivity.themeItems.get(6).getAppName(), MainActivity.themeItems.get(6).getPackageName());
        MainActivity.themeItems.get(6).setLayout(tile6Inner);

        // Bottom of the ring, pushed right by a twentieth of a tile; on 1080x1920 it sits at (442,
        // 1273), just below the disc, which ends at y = 1230.
        RelativeLayout tile7Inner = createTile(container, MainActivity.screenWidth / 2 - (tileWidth/2 - tileWidth/20), MainActivity.screenHeight / 2 + MainActivity.screenWidth / 4 +tileWidth/5,
                tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(7).getSno(), MainActivity.themeItems.get(7).getTileColor(),
                MainActivity.themeItems.get(7).getAppName(), MainActivity.themeItems.get(7).getPackageName());
        MainActivity.themeItems.get(7).setLayout(tile7Inner);

        // Clock disc: the slot "8" tile, so it is white and takes no taps. It is half the screen
        // width and centred: with 1080x1920 it is 540 square at (270, 690). It is added last, so
        // it draws above the tiles.
        RelativeLayout parentContainer = createTile(container, MainActivity.screenWidth / 4, MainActivity.screenHeight / 2 - MainActivity.screenWidth / 4, MainActivity.screenWidth / 2,
                MainActivity.screenWidth/2, tilePadding,"8", MainActivity.themeItems.get(5).getTileColor(), "Clock",
                "com.android.deskclock|com.sec.android.app.worldclock");

        // The clock content is sized to the same half screen width as the disc it sits in.
        createClock(parentContainer, MainActivity.screenWidth/2);
        return container;
    }

    /**
     * Adds one square tile at (x, y) inside container and returns it; for slot "8" it draws a
     * white disc with no handlers, which serves as the clock face.
     */
    public static RelativeLayout createTile(RelativeLayout container, float x, float y, int tileWidth, int tileHeight, int tilePadding,
                                            String slotIndex, String tileColor, String appName, String packageName) {
        RelativeLayout tileContainer = new RelativeLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams tileContainerLayoutParams = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
        tileContainer.setLayoutParams(tileContainerLayoutParams);

        ImageView iconView = new ImageView(MainActivity.appContext);
        iconView.setLayoutParams(tileContainerLayoutParams);
        // packageName may list several alternatives separated by "|"; the first installed one is
        // used, and if none is installed the full string is kept.
        String[] packageArr = packageName.split("\\|");

        // use the first installed package among the alternatives
        if (packageArr.length > 0) {
            for (int i = 0; i < packageArr.length; i++) {
                if (LauncherUtils.isInstalled(MainActivity.appContext, packageArr[i])) {
                    packageName = packageArr[i];
                    break;
                }
            }
        }
        LauncherUtils.setIcon(MainActivity.appContext, iconView, packageName);
        iconView.setPadding(tilePadding, tilePadding, tilePadding, tilePadding);

        // Slot "8" gets a white oval; every other slot gets a transparent oval, so only the icon
        // shows.
        if (slotIndex.equals("8")) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(Color.WHITE);
            gradientDrawable.setStroke(1, Color.WHITE);
            gradientDrawable.setSize(tileWidth, tileHeight);
            tileContainer.setBackground(gradientDrawable);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(Color.TRANSPARENT);
            gradientDrawable.setStroke(1, Color.TRANSPARENT);
            gradientDrawable.setSize(tileWidth, tileHeight);
            tileContainer.setBackground(gradientDrawable);
        }

        tileContainer.setX(x);
        tileContainer.setY(y);
        // The icon is added first, so anything added to the tile later, such as the clock text,
        // draws above it.
        tileContainer.addView(iconView);
        // Slot "8" tiles get no long-click or click handler.
        if(!slotIndex.equals("8")) {
            tileContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The app name and package come from the view's tags, which setTileTags stores
                    // further down before any touch can reach this listener.
                    dialog = new AppMenuDialog(MainActivity.appContext, MainActivity.screenWidth, MainActivity.screenHeight,
                            slotIndex, (String) v.getTag(R.string.tag_app_name),
                            (String) v.getTag(R.string.tag_package_name), (String) v.getTag(R.string.tag_tile_color));
                    MainActivity.selectedSlot = slotIndex;
                    dialogWindow = dialog.getWindow();
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.gravity = Gravity.BOTTOM;
                    // A fresh LayoutParams replaces the dialog window's attributes: bottom
                    // gravity, no dimming behind and the DialogAnimation style.
                    layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    layoutParams.windowAnimations = R.style.DialogAnimation;
                    dialogWindow.setAttributes(layoutParams);
                    dialog.show();
                    // Returning true consumes the long press, so the tap listener does not also
                    // fire.
                    return true;
                }
            });
        }
        if(!slotIndex.equals("8")) {
            tileContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.selectedSlot = slotIndex;
                    LauncherUtils.launchApp(MainActivity.appContext, packageManager, (String) v.getTag(R.string.tag_package_name));
                }
            });
        }
        // Stores the resolved package, not the pipe-separated list, so the click handlers act on
        // the installed alternative.
        LauncherUtils.setTileTags(tileContainer, appName, packageName);
        container.addView(tileContainer);
        return tileContainer;
    }

    /**
     * Adds a w-by-w vertical layout holding the time text inside parentContainer, centred, and
     * returns that layout; it assigns the shared timeView the refresh loop writes to.
     */
    public static LinearLayout createClock(RelativeLayout parentContainer, int w) {
        LinearLayout clockContainer = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams clockContainerLayoutParams = new RelativeLayout.LayoutParams(w,w);
        clockContainerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, parentContainer.getId());
        clockContainer.setLayoutParams(clockContainerLayoutParams);
        clockContainer.setOrientation(LinearLayout.VERTICAL);
        clockContainer.setGravity(Gravity.CENTER);

        parentContainer.addView(clockContainer);

        // The first refresh is posted before timeView is assigned below; when this runs on the
        // handler's own thread, that refresh waits until the current work returns, so timeView
        // exists by then.
        startClockUpdates();

        timeView = new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeView.setLayoutParams(layoutParams);
        timeView.setTextSize(50);
        timeView.setTextColor(Color.BLACK);
        layoutParams.gravity = Gravity.CENTER;
        timeView.setPadding(0,0,0,0);
        timeView.setIncludeFontPadding(false);
        timeView.setLineSpacing(0,0);
        // Any text attributes the style defines replace the 50sp size and black colour set above.
        timeView.setTextAppearance(MainActivity.appContext, R.style.fontForTimer);
        clockContainer.addView(timeView);


        return clockContainer;
    }

    /**
     * Starts a new background thread on every call; the one before it stops after its current
     * sleep. Every 10 s it posts a time refresh to the front of the handler's queue.
     */
    public static void startClockUpdates() {
        clockThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Ends once running is false or a later call has stored a newer thread in
                // clockThread.
                while (running && clockThread == Thread.currentThread()) {
                    try {
                        handler.postAtFrontOfQueue(new Runnable() {
                            public void run() {
                                // currentTime contains no space, so the split yields a single
                                // element and timeView gets the whole string.
                                String[] clockTime = currentTime().split(" ");
                                timeView.setText(clockTime[0]);

                            }
                        });
                        // An interrupt here is swallowed and the loop continues; only the loop
                        // conditions stop it.
                        Thread.sleep(10000);
                    } catch (Exception e) {
                    }
                }
            }
        });
        clockThread.start();
    }

    /**
     * Formats the current time in 24-hour form with a new formatter on each call, for example
     * 09:30 or 21:45.
     */
    public static String currentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        return sdf.format(new Date());
    }

}
