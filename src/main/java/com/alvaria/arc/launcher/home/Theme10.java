/*
 * Builds one home screen in code. A clock block fills the top quarter of the screen, and beneath
 * it sixteen app tiles form a diamond of rows holding one, two, three, four, three, two and one
 * tiles. createLayout draws each tile with createTile from an entry of MainActivity.themeItems and
 * hands the tile back to that entry. startClockUpdates runs a background thread that posts a time
 * and date refresh to the shared handler every ten seconds. All state sits in static fields, so
 * the views, the open dialog and the clock thread belong to whichever layout was built last. A tap
 * on a tile launches its app, and a long press opens an AppMenuDialog for its slot.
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

import com.alvaria.arc.launcher.LauncherUtils;
import com.alvaria.arc.launcher.MainActivity;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.dialog.AppMenuDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Theme10 {
    static RelativeLayout rootLayout;
    static PackageManager packageManager;
    static Window dialogWindow;
    static TextView timeView,meridiemView,todayHeader;
    /**
     * Inner padding of each tile icon, fixed when the class is first loaded. With a 1080-pixel
     * screen width it is 1080 / 30 = 36 pixels on each side.
     */
    private static int tilePadding = MainActivity.screenWidth / 30;
    public static AppMenuDialog appDialog = null;
    /**
     * Part of the clock loop's condition: the loop keeps going only while this is true and it is
     * still the current myThread.
     */
    static boolean running = true;
    /**
     * volatile so that an older clock loop sees the newer thread assigned by a later
     * startClockUpdates call and leaves its loop.
     */
    static volatile Thread myThread;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that first loads
     * this class. The posted updates change views, which has to happen on the main thread.
     */
    static Handler handler = new Handler();

    /**
     * Grid cell size, a seventh of the screen width, fixed when the class is first loaded, so
     * MainActivity.screenWidth must be set by then. A width of 1080 gives 154.
     */
    public static int unitSize=MainActivity.screenWidth / 7;

    public static RelativeLayout createLayout()
    {
        // The tile frame gets the height left below the clock minus one unit. With a 1920 × 1080
        // screen the clock is 1920 / 4 = 480, and the frame is 1920 − 480 − 154 = 1286.
        int clockLayoutHeight=MainActivity.screenHeight / 4;
        int appFramHeight=MainActivity.screenHeight  - clockLayoutHeight - unitSize;

        packageManager = MainActivity.appContext.getPackageManager();
        rootLayout = new RelativeLayout(MainActivity.appContext);

        RelativeLayout.LayoutParams rootLParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLParam);

        LinearLayout layoutClock = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams LParamClock = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,clockLayoutHeight);
        LParamClock.addRule(RelativeLayout.ALIGN_PARENT_TOP, rootLayout.getId());
        LParamClock.setMargins(0, unitSize / 4, 0, 0);
        layoutClock.setLayoutParams(LParamClock);
        layoutClock.setOrientation(LinearLayout.VERTICAL);
        layoutClock.setGravity(Gravity.CENTER);
        rootLayout.addView(layoutClock);

        LinearLayout layoutTimeDate = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams LLayoutTimeDate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LLayoutTimeDate.addRule(RelativeLayout.CENTER_IN_PARENT, layoutClock.getId());
        layoutTimeDate.setLayoutParams(LLayoutTimeDate);
        layoutTimeDate.setOrientation(LinearLayout.HORIZONTAL);
        layoutTimeDate.setGravity(Gravity.CENTER);
        layoutClock.addView(layoutTimeDate);
        // The posted update reads timeView and todayHeader only when the handler runs it, so both
        // must be assigned before then. They are created just below. Each call to this method
        // starts a new update thread, and the one before it stops after its current sleep.
        startClockUpdates();

        timeView=new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams LParamTimeView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        timeView.setLayoutParams(LParamTimeView);
        timeView.setTextSize(90);
        timeView.setTextColor(Color.parseColor("#ffffff"));
        LParamTimeView.gravity=Gravity.BOTTOM;
        timeView.setPadding(0, 0, 0, 0);
        timeView.setIncludeFontPadding(false);
        timeView.setLineSpacing(0, 0);
        timeView.setTextAppearance(MainActivity.appContext, R.style.fontForTimer);
        layoutTimeDate.addView(timeView);
        //-------------- the timer end -------------

        meridiemView=new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams LParamMeridiemView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        meridiemView.setLayoutParams(LParamMeridiemView);
        LParamMeridiemView.gravity=Gravity.BOTTOM;
        meridiemView.setTextSize(30);
        meridiemView.setTextColor(Color.parseColor("#ffffff"));
        LParamMeridiemView.setMargins(10,0,0,0);
        meridiemView.setTextAppearance(MainActivity.appContext, R.style.fontForTimer);
        layoutTimeDate.addView(meridiemView);

        LinearLayout layoutDate=new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams LParamTodayHeading = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LParamTodayHeading.addRule(RelativeLayout.BELOW, layoutTimeDate.getId());
        layoutDate.setLayoutParams(LParamTodayHeading);
        layoutDate.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.TOP);
        layoutClock.addView(layoutDate);

        todayHeader=new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams LParamTodayHead = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LParamTodayHead.gravity=Gravity.TOP;
        todayHeader.setLayoutParams(LParamTodayHead);
        // The clock thread refreshes the header with the time, so it turns over at midnight.
        todayHeader.setText(formatDate());
        todayHeader.setTextSize(18);
        todayHeader.setTextColor(Color.parseColor("#ffffff"));
        layoutDate.addView(todayHeader);

        //******* Start: App Frame

        RelativeLayout appGrid = new RelativeLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams LParamAppFram = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,appFramHeight);
        appGrid.setLayoutParams(LParamAppFram);
        appGrid.setX(0);
        // Places the frame directly under the clock block; every tile coordinate below is relative
        // to this frame.
        appGrid.setY(clockLayoutHeight);
        rootLayout.addView(appGrid);

        // Rows count up from the frame's bottom edge: row k has its top at appFramHeight −
        // k·unitSize − unitSize/2. Inside a row, x offsets from the centre step by two units, and
        // each row shifts one unit from the next, giving a checkerboard diamond. With unitSize 154
        // and a 1286 frame, this bottom tile sits at x 540 − 77 = 463, y 1286 − 154 − 77 = 1055.
        RelativeLayout tile4 = createTile(appGrid, MainActivity.screenWidth / 2 - unitSize / 2, appFramHeight - unitSize- unitSize/2, unitSize, unitSize, tilePadding,
                MainActivity.themeItems.get(27).getSno(), MainActivity.themeItems.get(27).getTileColor(), MainActivity.themeItems.get(27).getAppName(), MainActivity.themeItems.get(27).getPackageName());

        // Second row: x 540 − 231 = 309 here and 540 + 77 = 617 for the next tile, both at y 1286
        // − 308 − 77 = 901. This leaves one empty cell between them, straight above the bottom
        // tile.
        RelativeLayout tile5 = createTile(appGrid, MainActivity.screenWidth / 2 - unitSize *3/2, appFramHeight - 2 * unitSize - unitSize/2, unitSize, unitSize, tilePadding,
                MainActivity.themeItems.get(1).getSno(), MainActivity.themeItems.get(1).getTileColor(), MainActivity.themeItems.get(1).getAppName(), MainActivity.themeItems.get(1).getPackageName());

        RelativeLayout tile6 = createTile(appGrid, MainActivity.screenWidth / 2 + unitSize /2, appFramHeight - 2 * unitSize - unitSize/2, unitSize, unitSize, tilePadding,
                MainActivity.themeItems.get(2).getSno(), MainActivity.themeItems.get(2).getTileColor(), MainActivity.themeItems.get(2).getAppName(), MainActivity.themeItems.get(2).getPackageName());

        // Third row, at y 1286 − 462 − 77 = 747: x is 463 here, then 771 and 155 for the next two
        // tiles.
        RelativeLayout tile7 = createTile(appGrid, MainActivity.screenWidth / 2 - unitSize * 3 / 2 + unitSize, appFramHeight - 3 * unitSize - unitSize / 2, unitSize, unitSize, tilePadding,
                MainActivity.themeItems.get(3).getSno(), MainActivity.themeItems.get(3).getTileColor(), MainActivity.themeItems.get(3).getAppName(), MainActivity.themeItems.get(3).getPackageName());

        RelativeLayout tile8 = createTile(appGrid, MainActivity.screenWidth / 2 + unitSize / 2 + unitSize, appFramHeight - 3 * unitSize - unitSize / 2, unitSize, unitSize,
                tilePadding, MainActivity.themeItems.get(4).getSno(), MainActivity.themeItems.get(4).getTileColor(), MainActivity.themeItems.get(4).getAppName(), MainActivity.themeItems.get(4).getPackageName());

        RelativeLayout tile9 = createTile(appGrid, MainActivity.screenWidth / 2 - unitSize * 3 / 2 - unitSize, appFramHeight - 3 * unitSize - unitSize / 2, unitSize, unitSize, tilePadding,
                MainActivity.themeItems.get(5).getSno(), MainActivity.themeItems.get(5).getTileColor(), MainActivity.themeItems.get(5).getAppName(), MainActivity.themeItems.get(5).getPackageName());

        RelativeLayout tile10 = createTile(appGrid, MainActivity.screenWidth / 2 - unitSize * 3 / 2, appFramHeight - 4 * unitSize - unitSize / 2, unitSize, unitSize,
                tilePadding, MainActivity.themeItems.get(6).getSno(), MainActivity.themeItems.get(6).getTileColor(), MainActivity.themeItems.get(6).getAppName(), MainActivity.themeItems.get(6).getPackageName());

        RelativeLayout tile11 = createTile(appGrid, MainActivity.screenWidth / 2 + unitSize / 2, appFramHeight - 4 * unitSize - unitSize / 2, unitSize, unitSize,
                tilePadding, MainActivity.themeItems.get(7).getSno(), MainActivity.themeItems.get(7).getTileColor(), MainActivity.themeItems.get(7).getAppName(), MainActivity.themeItems.get(7).getPackageName());

        // Widest row, at y 593: x is 540 + 385 = 925 here and 540 − 539 = 1 for the next tile.
        // With a 154-pixel unit, the four tiles reach from 1 to 1079 across a 1080-pixel screen.
        RelativeLayout tile12 = createTile(appGrid, MainActivity.screenWidth / 2 + unitSize * 5 / 2, appFramHeight - 4 * unitSize - unitSize / 2, unitSize, unitSize,
                tilePadding, MainActivity.themeItems.get(8).getSno(), MainActivity.themeItems.get(8).getTileColor(), MainActivity.themeItems.get(8).getAppName(), MainActivity.themeItems.get(8).getPackageName());

        RelativeLayout tile13 = createTile(appGrid, MainActivity.screenWidth / 2 - unitSize * 7 / 2, appFramHeight - 4 * unitSize - unitSize / 2, unitSize, unitSize,
                tilePadding, MainActivity.themeItems.get(9).getSno(), MainActivity.themeItems.get(9).getTileColor(), MainActivity.themeItems.get(9).getAppName(), MainActivity.themeItems.get(9).getPackageName());

        RelativeLayout tile14 = createTile(appGrid, MainActivity.screenWidth / 2 - unitSize * 3 / 2 + unitSize, appFramHeight - 5 * unitSize - unitSize / 2, unitSize, unitSize, tilePadding,
                MainActivity.themeItems.get(10).getSno(), MainActivity.themeItems.get(10).getTileColor(), MainActivity.themeItems.get(10).getAppName(), MainActivity.themeItems.get(10).getPackageName());

        RelativeLayout tile15 = createTile(appGrid, MainActivity.screenWidth / 2 + unitSize / 2 + unitSize, appFramHeight - 5 * unitSize - unitSize / 2, unitSize, unitSize,
                tilePadding, MainActivity.themeItems.get(11).getSno(), MainActivity.themeItems.get(11).getTileColor(), MainActivity.themeItems.get(11).getAppName(), MainActivity.themeItems.get(11).getPackageName());

        RelativeLayout tile16 = createTile(appGrid, MainActivity.screenWidth / 2 - unitSize * 3 / 2 - unitSize, appFramHeight - 5 * unitSize - unitSize / 2, unitSize, unitSize,
                tilePadding, MainActivity.themeItems.get(12).getSno(), MainActivity.themeItems.get(12).getTileColor(), MainActivity.themeItems.get(12).getAppName(), MainActivity.themeItems.get(12).getPackageName());

        RelativeLayout tile17 = createTile(appGrid, MainActivity.screenWidth / 2 - unitSize * 3 / 2, appFramHeight - 6 * unitSize - unitSize / 2, unitSize, unitSize,
                tilePadding, MainActivity.themeItems.get(13).getSno(), MainActivity.themeItems.get(13).getTileColor(), MainActivity.themeItems.get(13).getAppName(), MainActivity.themeItems.get(13).getPackageName());

        RelativeLayout tile18 = createTile(appGrid, MainActivity.screenWidth / 2 + unitSize / 2, appFramHeight - 6 * unitSize - unitSize / 2, unitSize, unitSize,
                tilePadding, MainActivity.themeItems.get(14).getSno(), MainActivity.themeItems.get(14).getTileColor(), MainActivity.themeItems.get(14).getAppName(), MainActivity.themeItems.get(14).getPackageName());

        // Top of the diamond: x 463, y 1286 − 1078 − 77 = 131, drawn from item 28.
        RelativeLayout tile19 = createTile(appGrid, MainActivity.screenWidth / 2 - unitSize/2, appFramHeight - unitSize * 7 - unitSize / 2, unitSize, unitSize,
                tilePadding, MainActivity.themeItems.get(28).getSno(), MainActivity.themeItems.get(28).getTileColor(), MainActivity.themeItems.get(28).getAppName(), MainActivity.themeItems.get(28).getPackageName());
        // Give each theme item the tile built from it. The index on each line must match the one
        // that tile was created from: 27 for the bottom tile, 28 for the top and 1 to 14 between.
        // Item 0 is not drawn by this layout.
        MainActivity.themeItems.get(27).setLayout(tile4);
        MainActivity.themeItems.get(1).setLayout(tile5);
        MainActivity.themeItems.get(2).setLayout(tile6);
        MainActivity.themeItems.get(3).setLayout(tile7);
        MainActivity.themeItems.get(4).setLayout(tile8);
        MainActivity.themeItems.get(5).setLayout(tile9);
        MainActivity.themeItems.get(6).setLayout(tile10);
        MainActivity.themeItems.get(7).setLayout(tile11);
        MainActivity.themeItems.get(8).setLayout(tile12);
        MainActivity.themeItems.get(9).setLayout(tile13);
        MainActivity.themeItems.get(10).setLayout(tile14);
        MainActivity.themeItems.get(11).setLayout(tile15);
        MainActivity.themeItems.get(12).setLayout(tile16);
        MainActivity.themeItems.get(13).setLayout(tile17);
        MainActivity.themeItems.get(14).setLayout(tile18);
        MainActivity.themeItems.get(28).setLayout(tile19);
        return rootLayout;
    }

    /**
     * Builds one tile of the given size at (x, y) inside layout. It has a coloured background, the
     * icon of the first installed package listed in packageName, and tap and long-press handlers.
     * The resolved package and appName are stored as view tags. Both handlers read the package
     * back from those tags at event time rather than from these parameters.
     */
    public static RelativeLayout createTile(RelativeLayout layout, float x, float y, int width, int height, int padding, String slotIndex, String tileColor, String appName, String packageName)
    {
        RelativeLayout tile = new RelativeLayout(MainActivity.appContext); // Tile layout
        RelativeLayout.LayoutParams tileLParam = new RelativeLayout.LayoutParams(width,height);
        tile.setLayoutParams(tileLParam);

        ImageView imgTile=new ImageView(MainActivity.appContext);
        imgTile.setLayoutParams(tileLParam);
        // use the first usable entry of the '|' separated list
        String[] packageArray = packageName.split("\\|");
        // Example: "a.b|c.d" with only c.d installed resolves to "c.d". If no entry is installed,
        // packageName keeps the whole original string, pipes included, and that string gets the
        // icon and the tag.
        if(packageArray.length>0)
        {
            for(int i=0; i<packageArray.length; i++)
            {
                if(LauncherUtils.isInstalled(MainActivity.appContext, packageArray[i]))
                {
                    packageName = packageArray[i];
                    break;
                }
            }
        }
        LauncherUtils.setIcon(MainActivity.appContext, imgTile, packageName);
        // Keeps the icon inset from the tile's edges by the same amount on all four sides.
        imgTile.setPadding(padding,padding,padding,padding);

        GradientDrawable drawableTile = new GradientDrawable();
        drawableTile.setShape(GradientDrawable.RECTANGLE);
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse, so
        // tileColor must be a valid colour string.
        drawableTile.setColor(Color.parseColor(tileColor));
        drawableTile.setSize(width, height);
        tile.setBackground(drawableTile); // set tile background
        // The tile has no layout rules, so it starts at the frame's top-left corner; setX and setY
        // then move it to (x, y).
        tile.setX(x); // set the position
        tile.setY(y);
        tile.addView(imgTile);
        tile.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // show() throws WindowManager.BadTokenException when the dialog window cannot be
                // attached. That exception is swallowed below, so the long press then simply shows
                // nothing.
                try
                {
                    // The dialog gets this tile's slot index plus the name, package and colour
                    // read back from the tile's tags.
                    appDialog = new AppMenuDialog(MainActivity.appContext, MainActivity.screenWidth, MainActivity.screenHeight, slotIndex, (String) v.getTag(R.string.tag_app_name), (String) v.getTag(R.string.tag_package_name), (String) v.getTag(R.string.tag_tile_color));
                    // Records this slot as the shared selection, as a tap does too.
                    MainActivity.selectedSlot=slotIndex;
                    dialogWindow = appDialog.getWindow();
                    // Fresh window parameters: the dialog is anchored to the bottom, its dim flag
                    // is cleared and it uses the DialogAnimation style.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.gravity = Gravity.BOTTOM;
                    lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    appDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    lp.windowAnimations = R.style.DialogAnimation;
                    dialogWindow.setAttributes(lp);
                    appDialog.show();
                }
                catch (WindowManager.BadTokenException e)
                {
                }
                // Returning true consumes the long press, so the tap handler does not also launch
                // the app.
                return true;
            }
        });

        tile.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MainActivity.selectedSlot=slotIndex;
                // Launches the package stored in the tag, which is the one resolved from the '|'
                // list.
                LauncherUtils.launchApp(MainActivity.appContext, packageManager, (String) v.getTag(R.string.tag_package_name));
            }
        });
        // The listeners read these tags only when an event arrives, so setting them after the
        // listeners is enough.
        LauncherUtils.setTileTags(tile, appName, packageName);
        layout.addView(tile);
        return tile;
    }

    /**
     * Starts a new thread that posts one clock refresh, then sleeps ten seconds, and repeats. The
     * posted block runs on the handler's looper and never on this thread. This thread only
     * schedules the work.
     */
    public static void startClockUpdates()
    {
        myThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The identity check ends an older loop once a later call has replaced myThread.
                while(running && myThread == Thread.currentThread())
                {
                    try
                    {
                        // postAtFrontOfQueue puts the refresh ahead of messages already waiting in
                        // the handler's queue.
                        handler.postAtFrontOfQueue(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // "HH:mm" contains no space, so split returns the whole time as
                                // element 0. meridiemView is not written here.
                                String[] timeArray=formatTime().split(" ");
                                timeView.setText(timeArray[0]);
                                todayHeader.setText(formatDate());
                            }
                        });
                        // The shown minute can lag the real one by up to ten seconds. Catching
                        // Exception also swallows interrupts, so only running or a newer thread
                        // ends the loop.
                        Thread.sleep(10000); // refresh the timer every 10 seconds
                    }
                    catch (Exception e) {
                    }
                }
            }
        });
        myThread.start();
    }

    /**
     * Hours in 24-hour form and minutes, in the default time zone, from a new formatter on each
     * call. For example, 9:05 in the evening gives "21:05".
     */
    public static String formatTime()
    {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        return df.format(new Date());
    }

    /**
     * Full weekday name, two-digit day of the month and full month name, in the default locale and
     * time zone.
     */
    public static String formatDate(){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd MMMM");
        return sdf.format(cal.getTime());
    }
}
