/*
 * Builds the launcher home screen in code: a clock and date area across the top third of the
 * screen, and eight app tiles below it, one for each of the first eight theme items.
 * buildHomeScreen stores the PackageManager and the text views in static fields and starts a
 * background clock thread. That thread posts refreshes through the shared Handler, and those
 * refreshes write to the same text views. createTile binds each tile to one resolved package, so a
 * tap launches the app and a long press opens an app menu dialog for that slot.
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
import com.alvaria.arc.launcher.HomeFragment;
import com.alvaria.arc.launcher.dialog.AppMenuDialog;

/**
 * Home screen UI builder
 */

public class HomeScreen
{

    /**
     * These sizes are computed once, when the class is first initialized, so
     * MainActivity.screenHeight and screenWidth must already be set by then. Both width and height
     * come from the screen height, so tiles are square, for example 1920 / 9 = 213 px.
     */
    static int tileWidth = MainActivity.screenHeight/9;
    static int tileHeight = MainActivity.screenHeight/9;
    /**
     * This is the inset on every side of each tile's icon. On a 1080 px wide screen it is 67 px,
     * which leaves 213 - 2 * 67 = 79 px for the icon itself.
     */
    static int tilePadding = MainActivity.screenWidth/16;

    static RelativeLayout rootLayout;
    /**
     * Holds the dialog from the latest long press, and each long press replaces it with a new one.
     */
    public static AppMenuDialog appDialog = null;
    static Window window;
    static PackageManager packageManager;

    /**
     * buildHomeScreen assigns these once, and the clock updates posted to handler then rewrite
     * their text.
     */
    static TextView timeView, meridiemView, dateView;
    /**
     * The clock loop keeps running only while this is true and its own thread is still the one
     * stored in timeUpdater.
     */
    static boolean runUpdater = true;
    static volatile Thread timeUpdater;
    static Handler handler = new Handler();


    public static  RelativeLayout buildHomeScreen() {

        // The top third holds the clock and the rest holds the tiles. For a 1920 px screen height,
        // clockAreaHeight = 640 and tileAreaHeight = 1280.
        int clockAreaHeight = MainActivity.screenHeight/3;
        int tileAreaHeight = MainActivity.screenHeight - clockAreaHeight;

        // The tap handler in createTile passes this field to launchApp, so it must be set before
        // any tile is tapped.
        packageManager = MainActivity.appContext.getPackageManager();



        rootLayout = new RelativeLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams relParam1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(relParam1);

        LinearLayout timeDateLayout = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams t1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, clockAreaHeight);
        t1.addRule(RelativeLayout.ALIGN_PARENT_TOP, rootLayout.getId());
        timeDateLayout.setLayoutParams(t1);
        timeDateLayout.setOrientation(LinearLayout.VERTICAL);
        timeDateLayout.setGravity(Gravity.CENTER);

        rootLayout.addView(timeDateLayout);

        LinearLayout timeLayout = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams t2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        t2.addRule(RelativeLayout.ALIGN_BOTTOM, timeDateLayout.getId());

        timeLayout.setLayoutParams(t2);
        timeLayout.setOrientation(LinearLayout.HORIZONTAL);
        timeLayout.setGravity(Gravity.CENTER);
        timeDateLayout.addView(timeLayout);


        // The clock thread starts here, before timeView and meridiemView are assigned below. Its
        // posted updates read both fields, so they must exist by the time the handler runs the
        // first update.
        startClockUpdates();

        LinearLayout.LayoutParams timer = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        timeView = new TextView(MainActivity.appContext);
        timeView.setLayoutParams(timer);
        timeView.setTextSize(80);


        timeView.setTextColor(Color.WHITE);

        timer.gravity = Gravity.BOTTOM;

        timeView.setPadding(0,0,0,0);

        timeView.setIncludeFontPadding(false);
        timeView.setLineSpacing(0, 0);

            timeView.setTextAppearance(MainActivity.appContext, R.style.fontForTimer);

        timeLayout.addView(timeView);

        LinearLayout.LayoutParams timer1 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        meridiemView = new TextView(MainActivity.appContext);
        meridiemView.setLayoutParams(timer1);
        timer1.gravity = Gravity.BOTTOM;
        meridiemView.setTextSize(30);


        meridiemView.setTextColor(Color.WHITE);

        // The margin is set after the params were handed to meridiemView, and it still applies at
        // layout because the view keeps the same params object.
        timer1.setMargins(10,0,0,0);

        meridiemView.setTextAppearance(MainActivity.appContext, R.style.fontForTimer);
        timeLayout.addView(meridiemView);

        LinearLayout dateLayout = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams t3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        t3.addRule(RelativeLayout.BELOW, timeLayout.getId());

        dateLayout.setLayoutParams(t3);

        dateLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        timeDateLayout.addView(dateLayout);

        LinearLayout.LayoutParams timer2 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        dateView = new TextView(MainActivity.appContext);
        timer2.gravity = Gravity.TOP;
        dateView.setLayoutParams(timer2);


        // The date is shown at once here, and the clock updates replace it on every refresh.
        String d = HomeFragment.getDateText();
        dateView.setText(d);
        dateView.setTextSize(20);

        dateView.setTextColor(Color.WHITE);

        dateLayout.addView(dateView);



        RelativeLayout tileArea = new RelativeLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams t = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tileAreaHeight);

        tileArea.setLayoutParams(t);

        tileArea.setX(0);
        // tileArea is shifted down by clockAreaHeight, so it starts directly below the clock area.
        tileArea.setY(clockAreaHeight);

        rootLayout.addView(tileArea);


        // Tiles are placed by absolute x/y inside tileArea, with a gap of about a sixth of a tile.
        // Items 0-3 form a 2x2 block on the left covering rows 1-2, and items 4-7 form one on the
        // right covering rows 2-3. For a 1080 x 1920 screen (tile 213): columns x = 43, 292, 575,
        // 824 and rows y = 161, 409, 658. themeItems must hold at least eight entries.
        RelativeLayout tile = createTile(tileArea, MainActivity.screenWidth/2-tileWidth*2-tileWidth/3, tileAreaHeight/2-(tileHeight*2+tileHeight/4), tileWidth, tileHeight,tilePadding, MainActivity.themeItems.get(0).getSno(), MainActivity.themeItems.get(0).getTileColor(), MainActivity.themeItems.get(0).getAppName(), MainActivity.themeItems.get(0).getPackageName());
        // Each tile view is stored back on its theme item, which links slot positions 0 to 7 to
        // their views.
        MainActivity.themeItems.get(0).setLayout(tile);

        // The two inner columns sit tileWidth/6 on either side of the center, so the middle gap is
        // twice the others: 575 - (292 + 213) = 70 px against 36 px.
        tile = createTile(tileArea, MainActivity.screenWidth/2-tileWidth-tileWidth/6, tileAreaHeight/2-(tileHeight*2+tileHeight/4), tileWidth, tileHeight,tilePadding, MainActivity.themeItems.get(1).getSno(), MainActivity.themeItems.get(1).getTileColor(), MainActivity.themeItems.get(1).getAppName(), MainActivity.themeItems.get(1).getPackageName());
        MainActivity.themeItems.get(1).setLayout(tile);
        // The row 2 offset works out to row 1 + tileHeight + tileHeight/6, for example 161 + 213 +
        // 35 = 409.
        tile = createTile(tileArea, MainActivity.screenWidth/2-tileWidth*2-tileWidth/3, tileAreaHeight/2-(tileHeight*2+tileHeight/4-tileHeight-tileHeight/6), tileWidth, tileHeight,tilePadding, MainActivity.themeItems.get(2).getSno(), MainActivity.themeItems.get(2).getTileColor(), MainActivity.themeItems.get(2).getAppName(), MainActivity.themeItems.get(2).getPackageName());
        MainActivity.themeItems.get(2).setLayout(tile);
        tile = createTile(tileArea, MainActivity.screenWidth/2-tileWidth-tileWidth/6, tileAreaHeight/2-(tileHeight*2+tileHeight/4-tileHeight-tileHeight/6), tileWidth, tileHeight,tilePadding, MainActivity.themeItems.get(3).getSno(), MainActivity.themeItems.get(3).getTileColor(), MainActivity.themeItems.get(3).getAppName(), MainActivity.themeItems.get(3).getPackageName());
        MainActivity.themeItems.get(3).setLayout(tile);

        tile = createTile(tileArea, MainActivity.screenWidth/2+tileWidth/6, tileAreaHeight/2-(tileHeight*2+tileHeight/4-tileHeight-tileHeight/6), tileWidth, tileHeight,tilePadding, MainActivity.themeItems.get(4).getSno(), MainActivity.themeItems.get(4).getTileColor(), MainActivity.themeItems.get(4).getAppName(), MainActivity.themeItems.get(4).getPackageName());
        MainActivity.themeItems.get(4).setLayout(tile);
        tile = createTile(tileArea, MainActivity.screenWidth/2+tileWidth+tileWidth/3, tileAreaHeight/2-(tileHeight*2+tileHeight/4-tileHeight-tileHeight/6), tileWidth, tileHeight,tilePadding, MainActivity.themeItems.get(5).getSno(), MainActivity.themeItems.get(5).getTileColor(), MainActivity.themeItems.get(5).getAppName(), MainActivity.themeItems.get(5).getPackageName());
        MainActivity.themeItems.get(5).setLayout(tile);
        // The row 3 offset is row 1 + 2 * tileHeight + tileHeight/3, for example 161 + 426 + 71 =
        // 658, so the right block sits one row lower than the left.
        tile = createTile(tileArea, MainActivity.screenWidth/2+tileWidth/6, tileAreaHeight/2-(tileHeight*2+tileHeight/4)+tileHeight*2+tileHeight/3, tileWidth, tileHeight,tilePadding, MainActivity.themeItems.get(6).getSno(), MainActivity.themeItems.get(6).getTileColor(), MainActivity.themeItems.get(6).getAppName(), MainActivity.themeItems.get(6).getPackageName());
        MainActivity.themeItems.get(6).setLayout(tile);
        tile = createTile(tileArea, MainActivity.screenWidth/2+tileWidth+tileWidth/3, tileAreaHeight/2-(tileHeight*2+tileHeight/4)+tileHeight*2+tileHeight/3, tileWidth, tileHeight,tilePadding, MainActivity.themeItems.get(7).getSno(), MainActivity.themeItems.get(7).getTileColor(), MainActivity.themeItems.get(7).getAppName(), MainActivity.themeItems.get(7).getPackageName());
        MainActivity.themeItems.get(7).setLayout(tile);
        return rootLayout;
    }

    /**
     * Builds one tile of the given size at (x, y) in tileArea, adds it there and returns it.
     * tileColor must be a string Color.parseColor accepts, or it throws IllegalArgumentException.
     */
    public static RelativeLayout createTile(RelativeLayout tileArea, float x, float y, int width, int height,int padding, String slotIndex, String tileColor, String appName, String packageName) {

        RelativeLayout tile = new RelativeLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(width, height);
        tile.setLayoutParams(relParam);

        ImageView iconView = new ImageView(MainActivity.appContext);
        // The icon shares the tile's size params, so it covers the whole tile, and the padding set
        // below insets the image.
        iconView.setLayoutParams(relParam);
        // Pick the first available icon from the '|'-separated candidates
        String iconSet[] = packageName.split("\\|");
        // A string made only of bars splits into an empty array, and this check skips the loop in
        // that case.
        if(iconSet.length > 0){
            for (int i = 0; i < iconSet.length; i++) {
                if (LauncherUtils.isInstalled(MainActivity.appContext, iconSet[i])) {
                    // Reassigning the parameter means packageName is not effectively final, so the
                    // anonymous listeners below cannot capture it and read the package from the
                    // tile's tags instead.
                    packageName = iconSet[i];
                    break;
                }
            }
        }
        // If no candidate is available, packageName still holds the full original string.
        LauncherUtils.setIcon(MainActivity.appContext, iconView, packageName);

        iconView.setPadding(padding,padding,padding,padding);

        GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            // The tile is filled with the theme color and given a 1 px white border, and setSize
            // gives the drawable an intrinsic size equal to the tile.
            gd.setColor(Color.parseColor(tileColor));
            gd.setStroke(1, Color.WHITE);
            gd.setSize(width, height);

            tile.setBackground(gd);

        // The coordinates are relative to tileArea, because the tile is added there and not to the
        // root layout.
        tile.setX(x);
        tile.setY(y);

        tile.addView(iconView);

        tile.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {


                // The app name, package and color are read from the tags when the press happens,
                // and slotIndex is captured from the createTile call.
                appDialog = new AppMenuDialog(MainActivity.appContext, MainActivity.screenWidth, MainActivity.screenHeight, slotIndex, (String) v.getTag(R.string.tag_app_name), (String) v.getTag(R.string.tag_package_name), (String) v.getTag(R.string.tag_tile_color));
                MainActivity.selectedSlot = slotIndex;
                window = appDialog.getWindow();
                WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();


                wlp.gravity = Gravity.BOTTOM;
                // Clearing FLAG_DIM_BEHIND keeps the home screen undimmed behind the menu, and
                // gravity BOTTOM anchors the menu to the lower edge.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                // This must run before show(), so that no title bar is created for the dialog.
                appDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                wlp.windowAnimations = R.style.DialogAnimation;

                window.setAttributes(wlp);

                appDialog.show();



                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });

        tile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.selectedSlot = slotIndex;
                            // The package comes from the tag at click time, so it is the single
                            // resolved package and not the candidate list.
                            LauncherUtils.launchApp(MainActivity.appContext, packageManager,(String) v.getTag(R.string.tag_package_name));


            }
        });

            // The resolved single package is bound here, not the '|'-separated list.
            LauncherUtils.setTileTags(tile, appName, packageName);


        tileArea.addView(tile);
        return tile;
    }

    /**
     * Every call starts a new background thread, and the one before it stops after its current
     * sleep. The Handler uses the Looper of the thread that loaded this class, and the updates
     * run there.
     */
    public static void startClockUpdates() {
        // timeUpdater is assigned before start, so the new thread matches it in the loop check,
        // while an older thread fails that check and exits after its sleep.
        timeUpdater = new Thread(new Runnable() {

            @Override
            public void run() {
                // Refresh the clock on the UI thread every ten seconds
                while (runUpdater && timeUpdater == Thread.currentThread()) {
                    try {
                        // postAtFrontOfQueue puts the refresh ahead of messages already waiting on
                        // the handler's queue. The first refresh is posted as soon as the thread
                        // starts.
                        handler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                String s = HomeFragment.getTimeText();
                                // getTimeText must return the time and the meridiem separated by a
                                // space, for example "10:45 am" gives "10:45" and "AM". The split
                                // runs in the handler's thread, outside this try block.
                                String[] time = s.split(" ");
                                timeView.setText(time[0]);
                                meridiemView.setText(time[1].toUpperCase());
                                dateView.setText(HomeFragment.getDateText());

                            }

                        });
                        // The thread sleeps 10 * 1000 ms, which is ten seconds, between posts.
                        Thread.sleep(10 * 1000);
                    } catch (Exception e) {

                    }
                }
            }
        });
        timeUpdater.start();
    }

}
