/*
 * Builds another home screen in code. A clock and date block fills the top third of the screen,
 * and six app tiles sit below it in three staggered columns of two, each column lower than the one
 * to its left. createLayout builds the tiles with createTile from themeItems 0 to 5 and hands each
 * item its tile back. startClockUpdates runs a thread that posts a refresh of the time, AM/PM and
 * date text from HomeFragment every ten seconds. The views, the open dialog and the clock thread
 * are all kept in static fields shared by every call.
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

import com.alvaria.arc.launcher.HomeFragment;
import com.alvaria.arc.launcher.LauncherUtils;
import com.alvaria.arc.launcher.MainActivity;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.dialog.AppMenuDialog;

public class Theme4 {
    static RelativeLayout rootLayout;
    static PackageManager packageManager;
    static Window dialogWindow;
    static TextView timeView;
    static TextView meridiemView,dateView;
    /**
     * Tile sides are a ninth of the screen height, fixed when the class is first loaded. A
     * 1920-pixel height gives 213-pixel square tiles.
     */
    public static int tileWidth=MainActivity.screenHeight / 9;
    public static int tileHeight=MainActivity.screenHeight / 9;
    /**
     * Icon padding is a eighteenth of the screen width, so 1080 gives 60 pixels per side.
     */
    public static int tilePadding=MainActivity.screenWidth / 18;
    public static AppMenuDialog appDialog = null;
    static boolean running = true;
    /**
     * volatile so that an older clock loop sees the thread started by a later call and leaves its
     * loop.
     */
    static volatile Thread myThread;

    /**
     * Bound to the looper of the thread that first loads this class; the posted refreshes change
     * views, so that has to be the main thread.
     */
    static Handler handler = new Handler();

    public static RelativeLayout createLayout()
    {
        // With a 1920-pixel height the clock block gets 640, and the tile frame gets the remaining
        // 1280.
        int clockLayoutHeight=MainActivity.screenHeight / 3;
        int appFramHeight=MainActivity.screenHeight  - clockLayoutHeight;

        packageManager = MainActivity.appContext.getPackageManager();
        rootLayout = new RelativeLayout(MainActivity.appContext);

        RelativeLayout.LayoutParams rootLParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLParam);

        LinearLayout layoutClock = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams LParamClock = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,clockLayoutHeight);
        LParamClock.addRule(RelativeLayout.ALIGN_PARENT_TOP, rootLayout.getId());
        layoutClock.setLayoutParams(LParamClock);
        layoutClock.setOrientation(LinearLayout.VERTICAL);
        layoutClock.setGravity(Gravity.CENTER);
        rootLayout.addView(layoutClock);

        LinearLayout layoutTimeDate = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams LLayoutTimeDate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LLayoutTimeDate.addRule(RelativeLayout.ALIGN_BOTTOM, layoutClock.getId());
        layoutTimeDate.setLayoutParams(LLayoutTimeDate);
        layoutTimeDate.setOrientation(LinearLayout.HORIZONTAL);
        layoutTimeDate.setGravity(Gravity.CENTER);
        layoutClock.addView(layoutTimeDate);
        // The first refresh is posted at once, but it runs on the handler only later, by which
        // time timeView and dateView below exist as well. Each call starts a new thread, and the
        // earlier loop exits after its current sleep.
        startClockUpdates();

        timeView=new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams LParamTimeView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        timeView.setLayoutParams(LParamTimeView);
        timeView.setTextSize(80);
        timeView.setTextColor(Color.parseColor("#ffffff"));
        LParamTimeView.gravity=Gravity.BOTTOM;
        timeView.setIncludeFontPadding(false);
        timeView.setTextAppearance(MainActivity.appContext, R.style.fontForTimer);
        layoutTimeDate.addView(timeView);
        //-------------- the timer end -------------

        meridiemView=new TextView(MainActivity.appContext);
        // meridiemView shows AM/PM next to the time. The clock thread writes to it, so it has to
        // exist before the first posted update runs.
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

        dateView=new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams LParamDateView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LParamDateView.gravity=Gravity.TOP;
        dateView.setLayoutParams(LParamDateView);
        // The clock thread refreshes the date text with the time.
        String dateText=HomeFragment.getDateText();
        dateView.setText(dateText);
        dateView.setTextSize(20);
        dateView.setTextColor(Color.parseColor("#ffffff"));
        layoutDate.addView(dateView);

        //******* Start: App Frame

        RelativeLayout appGrid = new RelativeLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams LParamAppFram = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,appFramHeight);
        appGrid.setLayoutParams(LParamAppFram);
        appGrid.setX(0);
        // Places the tile frame directly under the clock block; the tile coordinates below are
        // relative to it.
        appGrid.setY(clockLayoutHeight);
        rootLayout.addView(appGrid);

        //first row
        RelativeLayout tileFirstRowFirst = createTile(appGrid, MainActivity.screenWidth / 2 - tileWidth * 2, (appFramHeight/2) - (tileHeight * 2 + tileHeight / 4), tileWidth, tileHeight,
                tilePadding, MainActivity.themeItems.get(0).getSno(), MainActivity.themeItems.get(0).getTileColor(), MainActivity.themeItems.get(0).getAppName(), MainActivity.themeItems.get(0).getPackageName());
        // The tile just built is the top of the left column. With 213-pixel tiles and a 1280 frame
        // it sits at x 540 − 426 = 114, y 640 − (426 + 53) = 161.
        MainActivity.themeItems.get(0).setLayout(tileFirstRowFirst);

        // No brackets surround the last two terms, so y = 640 − 426 + 53 = 267, about half a tile
        // lower than the left column. x is 540 − 106 = 434, which centres the tile.
        RelativeLayout tileFirstRowSecond = createTile(appGrid, MainActivity.screenWidth / 2 - tileWidth / 2, (appFramHeight/2) - tileHeight * 2 + tileHeight / 4, tileWidth, tileHeight,
                tilePadding, MainActivity.themeItems.get(1).getSno(), MainActivity.themeItems.get(1).getTileColor(), MainActivity.themeItems.get(1).getAppName(), MainActivity.themeItems.get(1).getPackageName());
        MainActivity.themeItems.get(1).setLayout(tileFirstRowSecond);

        // Right column top: x 540 + 213 = 753, y 161 + 213 = 374, a full tile below the left
        // column's top.
        RelativeLayout tileFirstRowThird = createTile(appGrid, MainActivity.screenWidth / 2 + tileWidth, (appFramHeight/2) - ((tileHeight * 2 + tileHeight / 4)) + tileHeight, tileWidth, tileHeight,
                tilePadding, MainActivity.themeItems.get(2).getSno(), MainActivity.themeItems.get(2).getTileColor(), MainActivity.themeItems.get(2).getAppName(), MainActivity.themeItems.get(2).getPackageName());
        MainActivity.themeItems.get(2).setLayout(tileFirstRowThird);

        //second row
        RelativeLayout tileSecondRowFirst = createTile(appGrid, MainActivity.screenWidth / 2 - tileWidth * 2, (appFramHeight/2) - ((tileHeight * 2 + tileHeight / 4 -tileHeight-(tileHeight/2))), tileWidth, tileHeight,
                tilePadding, MainActivity.themeItems.get(3).getSno(), MainActivity.themeItems.get(3).getTileColor(), MainActivity.themeItems.get(3).getAppName(), MainActivity.themeItems.get(3).getPackageName());
        // The tile just built is the lower tile of the left column: y = 640 − (426 + 53 − 213 −
        // 106) = 480. That leaves a gap of 480 − 374 = 106, half a tile, under the top tile at
        // 161.
        MainActivity.themeItems.get(3).setLayout(tileSecondRowFirst);

        // Middle column, lower tile: y = 161 + 426 = 587, again about half a tile below the upper
        // one, which ends at 480.
        RelativeLayout tileSecondRowSecond = createTile(appGrid, MainActivity.screenWidth / 2 - tileWidth / 2, (appFramHeight/2) - ((tileHeight * 2 + tileHeight / 4)) + tileHeight + tileHeight, tileWidth, tileHeight,
                tilePadding, MainActivity.themeItems.get(4).getSno(), MainActivity.themeItems.get(4).getTileColor(), MainActivity.themeItems.get(4).getAppName(), MainActivity.themeItems.get(4).getPackageName());

        MainActivity.themeItems.get(4).setLayout(tileSecondRowSecond);


        // Right column, lower tile: y = 161 + 426 + 106 = 693, half a tile below the upper one,
        // which ends at 587.
        RelativeLayout tileLastRow = createTile(appGrid, MainActivity.screenWidth / 2 + tileWidth, (appFramHeight/2) - ((tileHeight * 2 + tileHeight / 4)) + tileHeight * 2 + (tileHeight/2), tileWidth, tileHeight,
                tilePadding, MainActivity.themeItems.get(5).getSno(), MainActivity.themeItems.get(5).getTileColor(), MainActivity.themeItems.get(5).getAppName(), MainActivity.themeItems.get(5).getPackageName());

        MainActivity.themeItems.get(5).setLayout(tileLastRow);

        return rootLayout;
    }

    /**
     * Builds one tile at (x, y) inside layout, as in the other theme, but with a 1-pixel white
     * outline. The resolved package and appName are stored as tags, and both handlers read the
     * package back from the tag.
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
        // the full original string is kept for the icon and the tag.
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
        imgTile.setPadding(padding,padding,padding,padding);

        GradientDrawable drawableTile = new GradientDrawable();
        drawableTile.setShape(GradientDrawable.RECTANGLE);
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        drawableTile.setColor(Color.parseColor(tileColor));
        // Draws a 1-pixel white border around every tile.
        drawableTile.setStroke(1,Color.WHITE);
        drawableTile.setSize(width, height);
        tile.setBackground(drawableTile); // set tile background
        tile.setX(x); // set the position
        tile.setY(y);
        tile.addView(imgTile);
        tile.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // The dialog gets the slot index plus the name, package and colour read back from
                // the tile's tags. No exception is caught around show() here.
                appDialog = new AppMenuDialog(MainActivity.appContext, MainActivity.screenWidth, MainActivity.screenHeight, slotIndex, (String) v.getTag(R.string.tag_app_name), (String) v.getTag(R.string.tag_package_name), (String) v.getTag(R.string.tag_tile_color));
                MainActivity.selectedSlot=slotIndex;
                dialogWindow = appDialog.getWindow();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.gravity = Gravity.BOTTOM;
                lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                appDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                lp.windowAnimations = R.style.DialogAnimation;
                dialogWindow.setAttributes(lp);
                appDialog.show();
                // Returning true consumes the long press, so no tap launch follows it.
                return true;
            }
        });

        tile.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Records the slot as the shared selection, then launches the package stored in
                // the tag.
                MainActivity.selectedSlot=slotIndex;
                LauncherUtils.launchApp(MainActivity.appContext, packageManager, (String) v.getTag(R.string.tag_package_name));
            }
        });
        LauncherUtils.setTileTags(tile, appName, packageName);
        layout.addView(tile);
        return tile;
    }

    /**
     * Starts a new thread that posts a refresh to the front of the handler's queue and then sleeps
     * ten seconds, until running is false or a later call replaces myThread.
     */
    public static void startClockUpdates()
    {
        myThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                while(running && myThread == Thread.currentThread())
                {
                    try
                    {
                        handler.postAtFrontOfQueue(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The text must hold at least two space-separated parts: the first
                                // goes to timeView, and the second, in upper case, goes to
                                // meridiemView.
                                String timeDate=HomeFragment.getTimeText();
                                String[] timeArray=timeDate.split(" ");
                                timeView.setText(timeArray[0]);
                                meridiemView.setText(timeArray[1].toUpperCase());
                                dateView.setText(HomeFragment.getDateText());
                            }
                        });
                        // Any exception, including an interrupt, is swallowed, so only running or
                        // a newer myThread ends the loop. The shown minute can lag the real one by
                        // up to ten seconds.
                        Thread.sleep(10000); // refresh the timer every 10 seconds
                    }
                    catch (Exception e) {
                    }
                }
            }
        });
        myThread.start();
    }


}
