/*
 * Builds the circular home screen as one RelativeLayout: a clock and date in the top third of the
 * screen, and six app tiles spread over the two thirds below. buildLayout creates the views, keeps
 * the clock TextViews in static fields, and calls createTile for each of the first six
 * MainActivity.themeItems entries, giving each tile view back to its item. Each tile picks its
 * package, draws an oval or rectangle background according to the THEME preference, launches the
 * app on tap, and opens an AppMenuDialog at the bottom of the screen on long press. A background
 * thread posts a clock refresh to uiHandler every ten seconds, and all state here is static and
 * shared across calls.
 */
package com.alvaria.arc.launcher.home;

import android.app.ActionBar;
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

public class CircleTheme
{
    /**
     * Window of the most recently opened AppMenuDialog; each long press on any tile overwrites it.
     */
    static Window dialogWindow;
    /**
     * Set by buildLayout before any tile is created, so every tap listener finds it assigned.
     */
    static PackageManager packageManager;
    static RelativeLayout rootLayout;
    /**
     * timeView, meridiemView and dateView are reassigned by each buildLayout, and the clock task
     * writes to whichever views the fields hold when it runs.
     */
    static TextView timeView;
    static TextView meridiemView;
    static TextView dateView;

    /**
     * Computed once, when the class is first loaded, so MainActivity.screenHeight and screenWidth
     * must already be set by then; if they are still 0, the tiles get size 0. Later changes to the
     * screen size are not picked up. Tiles are square, a ninth of the height on each side: a
     * height of 1920 gives 213 px, and a width of 1080 gives a tilePadding of 67 px.
     */
    public static int tileWidth = MainActivity.screenHeight / 9;
    public static int tileHeight = MainActivity.screenHeight / 9;
    public static int tilePadding = MainActivity.screenWidth / 16;
    public static AppMenuDialog appDialog=null;
    /**
     * The clock loop runs only while this is true and its thread is still the one stored in
     * clockThread.
     */
    static boolean clockRunning=true;
    /**
     * volatile, so a running loop sees a newer thread stored here and leaves on its next check.
     */
    static volatile Thread clockThread;
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, and
     * it throws if that thread has none. That thread must be the UI thread for the posted
     * refreshes to update views.
     */
    static Handler uiHandler = new Handler();

    public static RelativeLayout buildLayout()
    {
        // At a height of 1920 the clock area is 640 px and the tile area below it is 1280 px.
        int centerLineHeight = MainActivity.screenHeight/3;
        int centerLowerHeight = MainActivity.screenHeight - centerLineHeight;
        packageManager = MainActivity.appContext.getPackageManager();

        rootLayout = new RelativeLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(contentParams);

        LinearLayout centerLinearLayout = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams centerLinearLayoutParams = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, centerLineHeight);
        // rootLayout has no id, so getId() returns View.NO_ID (-1). That is the same value as
        // RelativeLayout.TRUE, so this acts as a plain align-to-parent-top rule.
        centerLinearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,rootLayout.getId());
        centerLinearLayout.setLayoutParams(centerLinearLayoutParams);
        centerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        centerLinearLayout.setGravity(Gravity.CENTER);
        rootLayout.addView(centerLinearLayout);

        LinearLayout digitalClockContainer = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams digitalClockContainerParams = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        digitalClockContainerParams.addRule(RelativeLayout.ALIGN_BOTTOM,centerLinearLayout.getId());
        digitalClockContainer.setLayoutParams(digitalClockContainerParams);
        digitalClockContainer.setOrientation(LinearLayout.HORIZONTAL);
        digitalClockContainer.setGravity(Gravity.CENTER);
        centerLinearLayout.addView(digitalClockContainer);
        // The thread only posts to uiHandler. The update reads timeView and meridiemView when that
        // handler's thread next works its queue, so both must be assigned by then. Each call
        // starts a new thread, and the one before it stops after its current sleep.
        startClockUpdates();

        timeView = new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams timeViewParams = new  LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT);
        timeView.setLayoutParams(timeViewParams);
        // Sizes are in sp. fontForTimer is applied afterwards, so any size or colour that style
        // defines replaces the 80 sp and white set here.
        timeView.setTextSize(80);
        timeView.setTextColor(Color.WHITE);

        // timeViewParams is the object the view already holds, so setting gravity after
        // setLayoutParams still takes effect. BOTTOM lines the digits up with the meridiem text,
        // which uses the same gravity.
        timeViewParams.gravity=Gravity.BOTTOM;
        timeView.setPadding(0,0,0,0);
        // Drops the font's extra top and bottom padding, so the large digits add no blank band
        // above or below.
        timeView.setIncludeFontPadding(false);
        timeView.setLineSpacing(0f,0f);

        timeView.setTextAppearance(MainActivity.appContext,R.style.fontForTimer);

        digitalClockContainer.addView(timeView);

        meridiemView = new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams meridiemViewParams = new  LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT);
        meridiemView.setLayoutParams(meridiemViewParams);

        meridiemViewParams.gravity=Gravity.BOTTOM;

        meridiemView.setTextSize(40);
        meridiemView.setTextColor(Color.WHITE);

        // Leaves a 10 px gap between the digits and the meridiem text.
        meridiemViewParams.setMargins(10,0,0,0);

        meridiemView.setTextAppearance(MainActivity.appContext,R.style.fontForTimer);
        digitalClockContainer.addView(meridiemView);

        LinearLayout dateViewContainer = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams dateViewContainerParams = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dateViewContainerParams.addRule(RelativeLayout.BELOW,digitalClockContainer.getId());
        dateViewContainer.setLayoutParams(dateViewContainerParams);
        dateViewContainer.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The vertical centre column places this row below the clock row because it is added after
        // it.
        centerLinearLayout.addView(dateViewContainer);

        dateView = new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams dateViewParams = new  LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT);
        dateViewParams.gravity=Gravity.TOP;
        dateView.setLayoutParams(dateViewParams);

        // The clock thread refreshes the date with the time, so it turns over at midnight.
        String dateString = HomeFragment.getDateText();
        dateView.setText(dateString);
        dateView.setTextSize(20);
        dateView.setTextColor(Color.WHITE);

        dateViewContainer.addView(dateView);

        RelativeLayout linesRowLayout = new RelativeLayout(MainActivity.appContext);
        // Fills the screen below the clock area. It has no layout rules, so it starts at the
        // root's top, and setY moves it down by the clock height (640 px at a height of 1920).
        linesRowLayout.setLayoutParams(new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, centerLowerHeight));
        linesRowLayout.setX(0);
        linesRowLayout.setY(centerLineHeight);
        rootLayout.addView(linesRowLayout);

        // MainActivity.themeItems needs at least six entries. At 1080x1920 (tile 213, lower area 1280)
        // the tile origins are: 1 (434,161), 2 (167,321), 3 (700,321), 4 (167,625), 5 (700,625), 6
        // (444,772). Their centres sit around x = 540.
        RelativeLayout tileView1 = createTile(linesRowLayout, (MainActivity.screenWidth / 2 - (tileWidth/2)), (centerLowerHeight/2 - (tileHeight*2+tileHeight/4)),  tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(0).getSno(),MainActivity.themeItems.get(0).getTileColor(), MainActivity.themeItems.get(0).getAppName(), MainActivity.themeItems.get(0).getPackageName());
        // setLayout hands the tile view back to its item, and the item's getSno() value becomes
        // the slot index captured by that tile's listeners.
        MainActivity.themeItems.get(0).setLayout(tileView1);
        RelativeLayout tileView2 = createTile(linesRowLayout, MainActivity.screenWidth / 2 - (tileWidth + tileWidth - (tileWidth/4)), (centerLowerHeight/2 - (tileHeight + tileHeight/2)), tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(1).getSno(),MainActivity.themeItems.get(1).getTileColor(), MainActivity.themeItems.get(1).getAppName(), MainActivity.themeItems.get(1).getPackageName());
        MainActivity.themeItems.get(1).setLayout(tileView2);
        RelativeLayout tileView3 = createTile(linesRowLayout, MainActivity.screenWidth / 2 + (tileWidth - (tileWidth/4)) , (centerLowerHeight/2 - (tileHeight + tileHeight/2)),  tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(2).getSno(),MainActivity.themeItems.get(2).getTileColor(), MainActivity.themeItems.get(2).getAppName(), MainActivity.themeItems.get(2).getPackageName());
        MainActivity.themeItems.get(2).setLayout(tileView3);
        RelativeLayout tileView4 = createTile(linesRowLayout, MainActivity.screenWidth / 2 - (tileWidth + tileWidth-(tileWidth/4)),  (centerLowerHeight/2 - tileHeight/14), tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(3).getSno(),MainActivity.themeItems.get(3).getTileColor(), MainActivity.themeItems.get(3).getAppName(),MainActivity.themeItems.get(3).getPackageName());
        MainActivity.themeItems.get(3).setLayout(tileView4);
        RelativeLayout tileView5 = createTile(linesRowLayout, MainActivity.screenWidth / 2 + (tileWidth -(tileWidth/4)) , (centerLowerHeight/2 - tileHeight/14),  tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(4).getSno(),MainActivity.themeItems.get(4).getTileColor(),MainActivity.themeItems.get(4).getAppName(), MainActivity.themeItems.get(4).getPackageName());
        MainActivity.themeItems.get(4).setLayout(tileView5);
        RelativeLayout tileView6 = createTile(linesRowLayout, (MainActivity.screenWidth / 2) - ((tileWidth/2) - (tileWidth/20)), (centerLowerHeight/2 + tileHeight - ((tileHeight/3)) - (tileHeight/20)),  tileWidth, tileHeight, tilePadding, MainActivity.themeItems.get(5).getSno(),MainActivity.themeItems.get(5).getTileColor(), MainActivity.themeItems.get(5).getAppName(), MainActivity.themeItems.get(5).getPackageName());
        MainActivity.themeItems.get(5).setLayout(tileView6);

        return rootLayout;
    }

    /**
     * Builds one tile at (x, y) inside rootView, adds it there and returns it. The tile and its
     * icon share one LayoutParams, so both are layoutWidth by layoutHeight. padding insets the
     * icon on every side: at 213 px with padding 67, the icon area is 213 - 2*67 = 79 px square.
     * slotIndex is captured by both listeners, and appName and the chosen package go into the
     * tile's tags.
     */
    public static RelativeLayout createTile(RelativeLayout rootView,float x,float y, int layoutWidth, int layoutHeight, int padding,final String slotIndex,String tileColor,String appName,String packageName)
    {
        RelativeLayout actualLayout = new RelativeLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams crlp = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        actualLayout.setLayoutParams(crlp);

        ImageView imgView=new ImageView(MainActivity.appContext);
        imgView.setLayoutParams(crlp);

        // Pick the first installed package among the "|"-separated alternatives
        String[] packages=packageName.split("\\|");

        // split drops trailing empty strings, so an input made only of "|" gives length 0, and an
        // empty string gives one empty entry. A null packageName throws at split. If no
        // alternative is installed, packageName keeps the whole joined string, and that string
        // reaches setIcon and the tags.
        if(packages.length>0)
        {
            for (int i = 0; i < packages.length; i++) {

                if(LauncherUtils.isInstalled(MainActivity.appContext,packages[i])){
                    packageName=packages[i];
                    break;
                }
            }
        }
        LauncherUtils.setIcon(MainActivity.appContext,imgView,packageName);

        imgView.setPadding(padding, padding, padding, padding);

        // An unset THEME counts as CIRCLE_THEME. Only CIRCLE_THEME and THEME_3 get a background,
        // and any other value leaves the tile without one. Color.parseColor throws
        // IllegalArgumentException for a colour string it cannot parse.
        if(MainActivity.prefs.getString("THEME","CIRCLE_THEME").equals("CIRCLE_THEME"))
        {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.parseColor(tileColor));
            shape.setStroke(1, Color.WHITE);
            shape.setSize(layoutWidth, layoutHeight);
            actualLayout.setBackground(shape);
        }
        else if (MainActivity.prefs.getString("THEME","CIRCLE_THEME").equals("THEME_3")){
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setColor(Color.parseColor(tileColor));
            shape.setStroke(1, Color.WHITE);
            shape.setSize(layoutWidth, layoutHeight);
            actualLayout.setBackground(shape);
        }

        // The tile has no layout rules, so it sits at the parent's top-left, and setX and setY
        // move it to (x, y) by translation.
        actualLayout.setX(x);
        actualLayout.setY(y);

        actualLayout.addView(imgView);

        // Both listeners read the app name and package from the view's tags when the event fires,
        // not from this method's arguments, so retagging the tile changes what they act on.
        actualLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                appDialog = new AppMenuDialog(MainActivity.appContext, MainActivity.screenWidth, MainActivity.screenHeight,slotIndex, (String)v.getTag(R.string.tag_app_name), (String)v.getTag(R.string.tag_package_name),(String)v.getTag(R.string.tag_tile_color));
                MainActivity.selectedSlot=slotIndex;
                dialogWindow = appDialog.getWindow();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.gravity = Gravity.BOTTOM;
                // Clearing FLAG_DIM_BEHIND on the new params keeps the home screen undimmed behind
                // the bottom-anchored menu.
                lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

                lp.windowAnimations = R.style.DialogAnimation;

                // Requested before show(), so the dialog is shown without a title bar.
                appDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialogWindow.setAttributes(lp);
                appDialog.show();
                // Returning true consumes the long press, so the tap listener does not also launch
                // the app.
                return true;
            }
        });
        actualLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Records the tapped slot before launching the app, as the long press does.
                MainActivity.selectedSlot=slotIndex;
                LauncherUtils.launchApp(MainActivity.appContext,packageManager, (String)v.getTag(R.string.tag_package_name));
            }
        });
        // The listeners above depend on these tags, so they are set before the tile is added and
        // can be touched.
        LauncherUtils.setTileTags(actualLayout, appName, packageName);
        rootView.addView(actualLayout);

        return actualLayout;
    }

    /**
     * Every exception is caught and the loop goes on, including an InterruptedException from
     * sleep, so interrupt() only cuts a sleep short. The thread ends when clockRunning is false or
     * when another call replaces clockThread.
     */
    public static void startClockUpdates(){
        // Refreshes the clock text on the UI thread every ten seconds
        clockThread= new Thread(new Runnable() {
            @Override
            public  void run() {
                while (clockRunning && clockThread == Thread.currentThread()){

                    try{
                        // postAtFrontOfQueue puts the refresh ahead of messages already waiting on
                        // the UI thread.
                        uiHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public  void run() {
                                // getTimeText must contain a space: "9:05 am" shows "9:05" and
                                // "AM". With no space, index 1 throws on the UI thread, and any
                                // text after a second space is dropped.
                                String[] timeStrings=HomeFragment.getTimeText().split(" ");
                                timeView.setText(timeStrings[0]);
                                meridiemView.setText(timeStrings[1].toUpperCase());
                                dateView.setText(HomeFragment.getDateText());
                            }
                        });
                        // Because of this sleep, a change of minute can show up to ten seconds
                        // late.
                        Thread.sleep(10000);

                    }catch (Exception e){
                    }

                }

            }

        });
        clockThread.start();
    }
}
