/*
 * Builds the rectangular home screen as one RelativeLayout: a clock and date in the top third,
 * then two rows of four square tiles in the area below. buildLayout creates the rows as static
 * fields, and createTopRowTile and createBottomRowTile append one tile to them for each of the
 * first eight MainActivity.themeItems entries, giving each tile view back to its item. Each tile
 * shows an icon above a one-line label on a coloured rectangle, launches its app on tap, and opens
 * an AppMenuDialog at the bottom of the screen on long press. A background thread with its own
 * flag, thread field and handler posts a clock refresh every ten seconds, separate from the
 * circular layout's clock.
 */
package com.alvaria.arc.launcher.home;

import android.app.ActionBar;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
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

public class RectangleTheme
{
    /**
     * Window of the most recently opened AppMenuDialog; each long press on any tile replaces it.
     */
    static Window dialogWindow;
    /**
     * Set by buildLayout before any tile is created, and read by every tap listener.
     */
    static PackageManager packageManager;
    /**
     * contentLayout, upperLine and lowerLine are rebuilt on each buildLayout, and the tile helpers
     * append to whatever upperLine and lowerLine hold at the time of the call.
     */
    static LinearLayout contentLayout;
    static LinearLayout upperLine;
    static LinearLayout lowerLine;
    /**
     * Only createBottomRowTile assigns this field, so after buildLayout it holds the label of the
     * last bottom-row tile. createTopRowTile uses a local variable of the same name.
     */
    static TextView labelView;
    static TextView timeView;
    static TextView meridiemView;
    static TextView dateView;
    /**
     * Read once, from the screen width, when the class is first loaded; if screenWidth is still 0
     * then, all of these stay 0. At a width of 1080 a tile is 270 px square, the icon is inset 90
     * px from the left and 54 px from the top, and the label padding is 27 px.
     */
    public static int tileWidth = MainActivity.screenWidth / 4;
    public static int tileHeight = MainActivity.screenWidth / 4;
    private static int iconLeftPadding = MainActivity.screenWidth / 12;
    private static int iconTopPadding = MainActivity.screenWidth / 20;
    private static int labelPadding = MainActivity.screenWidth / 40;
    public static AppMenuDialog appDialog=null;
    /**
     * The clock loop runs only while this is true and its thread is still the one stored in
     * clockThread.
     */
    static boolean running=true;
    static volatile Thread clockThread;
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, and
     * it throws if that thread has none. That thread must be the UI thread for the refreshes to
     * update views.
     */
    static Handler handler = new Handler();

    public static RelativeLayout buildLayout()
    {
        // At a height of 1920 the clock area is 640 px and the tile area is 1280 px.
        int clockAreaHeight = MainActivity.screenHeight/3;
        int tileAreaHeight = (MainActivity.screenHeight - clockAreaHeight);

        packageManager = MainActivity.appContext.getPackageManager();

        RelativeLayout rootLayout = new RelativeLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(contentParams);

        LinearLayout clockArea = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams clockAreaParams = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, clockAreaHeight);
        // rootLayout has no id, so getId() is View.NO_ID (-1). That equals RelativeLayout.TRUE, so
        // this is a plain align-to-parent-top rule.
        clockAreaParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,rootLayout.getId());
        clockArea.setLayoutParams(clockAreaParams);
        clockArea.setOrientation(LinearLayout.VERTICAL);
        clockArea.setGravity(Gravity.CENTER);
        rootLayout.addView(clockArea);

        LinearLayout digitalClockContainer = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams digitalClockContainerParams = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        digitalClockContainerParams.addRule(RelativeLayout.ALIGN_BOTTOM,clockArea.getId());
        digitalClockContainer.setLayoutParams(digitalClockContainerParams);
        digitalClockContainer.setOrientation(LinearLayout.HORIZONTAL);
        digitalClockContainer.setGravity(Gravity.CENTER);
        clockArea.addView(digitalClockContainer);
        // Called before timeView, meridiemView and dateView are assigned below. The refresh runs
        // only when the UI thread reaches its queue, and it reads whichever views the fields hold
        // at that point.
        startClockUpdates();

        timeView = new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams timeViewParams = new  LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT);
        timeView.setLayoutParams(timeViewParams);
        timeView.setTextSize(80);
        timeView.setTextColor(Color.WHITE);
        timeViewParams.gravity=Gravity.BOTTOM;
        timeView.setPadding(0,0,0,0);
        timeView.setIncludeFontPadding(false);
        timeView.setLineSpacing(0f,0f);
        // Applied after the size and colour, so any size or colour that fontForTimer defines wins
        // over the 80 sp and white.
        timeView.setTextAppearance(MainActivity.appContext,R.style.fontForTimer);

        digitalClockContainer.addView(timeView);

        meridiemView = new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams meridiemViewParams = new  LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT);
        meridiemView.setLayoutParams(meridiemViewParams);
        meridiemViewParams.gravity=Gravity.BOTTOM;
        meridiemView.setTextSize(30);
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
        clockArea.addView(dateViewContainer);

        dateView = new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams dateViewParams = new  LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT);
        dateViewParams.gravity=Gravity.TOP;
        dateView.setLayoutParams(dateViewParams);

        String dateString = HomeFragment.getDateText();
        dateView.setText(dateString);
        dateView.setTextSize(20);
        dateView.setTextColor(Color.WHITE);

        dateViewContainer.addView(dateView);

        contentLayout = new LinearLayout(MainActivity.appContext);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, tileAreaHeight);
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setX(0f);
        // No rules are set, so setY offsets the tile area from the root's top by the clock height
        // (640 px at a height of 1920).
        contentLayout.setY(clockAreaHeight);
        rootLayout.addView(contentLayout);

        upperLine = new LinearLayout(MainActivity.appContext);
        // The row height equals the tile side, screenWidth / 4.
        LinearLayout.LayoutParams upperLineParams = new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, MainActivity.screenWidth / 4);
        upperLine.setLayoutParams(upperLineParams);
        upperLine.setOrientation(LinearLayout.HORIZONTAL);
        upperLine.setX(0f);
        // At 1080x1920: tileAreaHeight is 1280 and the row height is 270, so y = 370. The row then
        // ends at 640, halfway down the tile area.
        upperLine.setY(tileAreaHeight / 2 - (MainActivity.screenWidth / 4));
        contentLayout.addView(upperLine);

        // Tiles 0 to 3 go in the top row and 4 to 7 in the bottom row, so MainActivity.themeItems needs
        // at least eight entries. The row helpers append to upperLine and lowerLine, so each row
        // must be created before its tiles.
        RelativeLayout tileView1 = createTopRowTile(iconLeftPadding, MainActivity.themeItems.get(0).getSno(),MainActivity.themeItems.get(0).getTileColor(), MainActivity.themeItems.get(0).getAppName(),MainActivity.themeItems.get(0).getPackageName());
        // Tiles are appended left to right, so item 0 is the leftmost tile of the top row. Four
        // tiles of 270 px fill a 1080 px row exactly.
        MainActivity.themeItems.get(0).setLayout(tileView1);
        RelativeLayout tileView2 = createTopRowTile(iconLeftPadding, MainActivity.themeItems.get(1).getSno(),MainActivity.themeItems.get(1).getTileColor(), MainActivity.themeItems.get(1).getAppName(),MainActivity.themeItems.get(1).getPackageName());
        MainActivity.themeItems.get(1).setLayout(tileView2);
        RelativeLayout tileView3 = createTopRowTile(iconLeftPadding, MainActivity.themeItems.get(2).getSno(),MainActivity.themeItems.get(2).getTileColor(), MainActivity.themeItems.get(2).getAppName(),MainActivity.themeItems.get(2).getPackageName());
        MainActivity.themeItems.get(2).setLayout(tileView3);
        RelativeLayout tileView4 = createTopRowTile(iconLeftPadding, MainActivity.themeItems.get(3).getSno(),MainActivity.themeItems.get(3).getTileColor(), MainActivity.themeItems.get(3).getAppName(),MainActivity.themeItems.get(3).getPackageName());
        MainActivity.themeItems.get(3).setLayout(tileView4);

        lowerLine = new LinearLayout(MainActivity.appContext);
        LinearLayout.LayoutParams lowerLineParams = new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, MainActivity.screenWidth / 4);
        lowerLine.setLayoutParams(lowerLineParams);
        lowerLine.setOrientation(LinearLayout.HORIZONTAL);
        lowerLine.setX(0f);
        // setY runs before layout, while the row's top is still 0, so it becomes a 370 px
        // translation, as it does for upperLine. In the vertical contentLayout, lowerLine is laid
        // out 270 px below upperLine, so it lands at 640 and ends at 910, directly under the top
        // row.
        lowerLine.setY(tileAreaHeight/2 - (MainActivity.screenWidth / 4));
        contentLayout.addView(lowerLine);

        RelativeLayout tileView5 = createBottomRowTile(iconLeftPadding, MainActivity.themeItems.get(4).getSno(),MainActivity.themeItems.get(4).getTileColor(), MainActivity.themeItems.get(4).getAppName(),MainActivity.themeItems.get(4).getPackageName());
        // Items 4 to 7 fill the bottom row from left to right.
        MainActivity.themeItems.get(4).setLayout(tileView5);
        RelativeLayout tileView6 = createBottomRowTile(iconLeftPadding, MainActivity.themeItems.get(5).getSno(),MainActivity.themeItems.get(5).getTileColor(), MainActivity.themeItems.get(5).getAppName(),MainActivity.themeItems.get(5).getPackageName());
        MainActivity.themeItems.get(5).setLayout(tileView6);
        RelativeLayout tileView7 = createBottomRowTile(iconLeftPadding, MainActivity.themeItems.get(6).getSno(),MainActivity.themeItems.get(6).getTileColor(), MainActivity.themeItems.get(6).getAppName(),MainActivity.themeItems.get(6).getPackageName());
        MainActivity.themeItems.get(6).setLayout(tileView7);
        RelativeLayout tileView8 = createBottomRowTile(iconLeftPadding, MainActivity.themeItems.get(7).getSno(),MainActivity.themeItems.get(7).getTileColor(), MainActivity.themeItems.get(7).getAppName(),MainActivity.themeItems.get(7).getPackageName());
        MainActivity.themeItems.get(7).setLayout(tileView8);

        return rootLayout;
    }

    /**
     * Builds one square tile with an icon above a one-line label, wires up its listeners, appends
     * it to upperLine and returns it. leftPadding insets the icon from the left, and the top inset
     * is always iconTopPadding. slotIndex is captured by both listeners.
     */
    public static RelativeLayout createTopRowTile(int leftPadding,final String slotIndex, String tileColor,String appName,String packageName)
    {
        RelativeLayout actualLayout = new RelativeLayout(MainActivity.appContext);
        actualLayout.setLayoutParams(new RelativeLayout.LayoutParams(MainActivity.screenWidth / 4, MainActivity.screenWidth / 4));

        LinearLayout tileInnerLayout = new LinearLayout(MainActivity.appContext);
        RelativeLayout.LayoutParams tileInnerLayoutParams = new RelativeLayout.LayoutParams(MainActivity.screenWidth / 4, MainActivity.screenWidth / 4);
        tileInnerLayout.setOrientation(LinearLayout.VERTICAL);
        tileInnerLayout.setLayoutParams(tileInnerLayoutParams);
        actualLayout.addView(tileInnerLayout);

        ImageView imgView=new ImageView(MainActivity.appContext);
        // The icon box is a sixth of the width: 180 px at 1080. With buildLayout's 90 px left
        // padding and the 54 px top padding, the drawable gets an area 90 px wide and 126 px high.
        RelativeLayout.LayoutParams imgViewParams=new RelativeLayout.LayoutParams(MainActivity.screenWidth / 6, MainActivity.screenWidth / 6);
        imgView.setLayoutParams(imgViewParams);

        // Pick the first installed package among the "|"-separated alternatives
        String[] packages=packageName.split("\\|");

        // split drops trailing empty strings, so an input made only of "|" gives length 0 and the
        // original string is kept. A null packageName throws at split.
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
        imgView.setPadding(leftPadding, iconTopPadding, 0, 0);
        GradientDrawable shape = new GradientDrawable();

        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.parseColor(tileColor));
        // The 50 px stroke is fully transparent, so it shows no visible border along the tile
        // edge.
        shape.setStroke(50, Color.TRANSPARENT);
        // setSize only gives the drawable an intrinsic size; as a background it is stretched to
        // the tile's bounds.
        shape.setSize(tileWidth, tileHeight);
        actualLayout.setBackground(shape);
        tileInnerLayout.addView(imgView);

        // A local variable that hides the static labelView field, which therefore stays unchanged
        // here.
        TextView labelView=new TextView(MainActivity.appContext);
        // At a width of 1080 the label box is 220 by 220 px, 50 px smaller than the tile in each
        // direction, and centred horizontally.
        LinearLayout.LayoutParams labelViewParams=new LinearLayout.LayoutParams(tileWidth-50, tileHeight-50);
        labelViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        labelView.setLayoutParams(labelViewParams);

        labelView.setGravity(Gravity.CENTER_HORIZONTAL);
        labelView.setPadding(labelPadding, 0, labelPadding, labelPadding);
        // One line with an END ellipsis, so a long name is cut short and ends in an ellipsis.
        labelView.setSingleLine(true);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        labelView.setMaxLines(1);
        // The colour and size below are applied after setLabel, so they override any that setLabel
        // sets.
        LauncherUtils.setLabel(MainActivity.appContext,labelView,appName);
        labelView.setTextColor(Color.WHITE);
        labelView.setTextSize(12);

        tileInnerLayout.addView(labelView);

        // The listener reads the app name, package and colour from the view's tags when the long
        // press happens, not from this method's arguments.
        actualLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                appDialog = new AppMenuDialog(MainActivity.appContext, MainActivity.screenWidth, MainActivity.screenHeight,slotIndex, (String)v.getTag(R.string.tag_app_name), (String)v.getTag(R.string.tag_package_name),(String)v.getTag(R.string.tag_tile_color));
                MainActivity.selectedSlot=slotIndex;
                dialogWindow = appDialog.getWindow();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.gravity = Gravity.BOTTOM;
                // Clearing FLAG_DIM_BEHIND on the new params leaves the home screen undimmed
                // behind the bottom-anchored dialog.
                lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                // Requested before show(), so the dialog has no title bar.
                appDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                lp.windowAnimations = R.style.DialogAnimation;
                dialogWindow.setAttributes(lp);
                appDialog.show();

                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
        actualLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.selectedSlot=slotIndex;
                // The package comes from the tile's tag, set below by setTileTags, so retagging
                // the tile changes which app opens.
                LauncherUtils.launchApp(MainActivity.appContext, packageManager, (String)v.getTag(R.string.tag_package_name));
            }
        });

        // Tags the resolved package, or the whole input string when none of its alternatives is
        // installed.
        LauncherUtils.setTileTags(actualLayout, appName, packageName);

        // Appending makes this tile the rightmost so far in the top row.
        upperLine.addView(actualLayout);
        return actualLayout;
    }

    /**
     * Works like createTopRowTile, except that it appends to lowerLine, which must already exist,
     * and stores its label in the static labelView field.
     */
    public static RelativeLayout createBottomRowTile(int leftPadding,final String slotIndex, String tileColor,String appName,String packageName)
    {
        RelativeLayout actualLayout = new RelativeLayout(MainActivity.appContext);
        actualLayout.setLayoutParams(new RelativeLayout.LayoutParams(MainActivity.screenWidth / 4, MainActivity.screenWidth / 4));

        LinearLayout tileInnerLayout=new LinearLayout(MainActivity.appContext);
        tileInnerLayout.setLayoutParams(new RelativeLayout.LayoutParams(MainActivity.screenWidth / 4, MainActivity.screenWidth / 4));
        tileInnerLayout.setOrientation(LinearLayout.VERTICAL);

        actualLayout.addView(tileInnerLayout);

        ImageView imgView=new ImageView(MainActivity.appContext);
        imgView.setLayoutParams(new RelativeLayout.LayoutParams(MainActivity.screenWidth / 6, MainActivity.screenWidth / 6));

        // Pick the first installed package among the "|"-separated alternatives
        String[] packages=packageName.split("\\|");

        // If no alternative is installed, packageName keeps the whole joined string for the icon
        // and the tags.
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

        imgView.setPadding(leftPadding, iconTopPadding, 0, 0);
        tileInnerLayout.addView(imgView);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.parseColor(tileColor));
        shape.setStroke(50, Color.TRANSPARENT);
        // The background is stretched to the tile's bounds, so setSize only sets an intrinsic
        // size.
        shape.setSize(tileWidth, tileHeight);
        actualLayout.setBackground(shape);

        // Assigns the static field, so each bottom-row tile replaces the label stored by the one
        // before it.
        labelView=new TextView(MainActivity.appContext);
        LinearLayout.LayoutParams labelViewParams=new LinearLayout.LayoutParams(tileWidth-50, tileHeight-50);
        labelViewParams.gravity =Gravity.CENTER_HORIZONTAL;
        labelView.setLayoutParams(labelViewParams);
        labelView.setGravity(Gravity.CENTER_HORIZONTAL);
        labelView.setPadding(labelPadding, 0, labelPadding, labelPadding);
        labelView.setSingleLine(true);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        labelView.setMaxLines(1);
        LauncherUtils.setLabel(MainActivity.appContext,labelView,appName);
        labelView.setTextColor(Color.WHITE);
        labelView.setTextSize(12);

        tileInnerLayout.addView(labelView);

        actualLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Builds the menu for this slot from the tile's tags as they are at the moment of
                // the long press.
                appDialog = new AppMenuDialog(MainActivity.appContext, MainActivity.screenWidth, MainActivity.screenHeight,slotIndex, (String)v.getTag(R.string.tag_app_name), (String)v.getTag(R.string.tag_package_name),(String)v.getTag(R.string.tag_tile_color));
                MainActivity.selectedSlot=slotIndex;
                dialogWindow = appDialog.getWindow();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.gravity = Gravity.BOTTOM;
                // Clearing FLAG_DIM_BEHIND keeps the screen undimmed behind the bottom-anchored
                // dialog.
                lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                appDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                lp.windowAnimations = R.style.DialogAnimation;
                dialogWindow.setAttributes(lp);
                appDialog.show();

                // Returning true stops the tap listener from also firing after the long press.
                return true;
            }
        });
        actualLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.selectedSlot=slotIndex;
                // Reads the package from the tag at tap time, not from the argument given to this
                // method.
                LauncherUtils.launchApp(MainActivity.appContext, packageManager, (String)v.getTag(R.string.tag_package_name));
            }
        });

        LauncherUtils.setTileTags(actualLayout, appName, packageName);

        // Appends to lowerLine, which buildLayout creates only after the top row's tiles.
        lowerLine.addView(actualLayout);
        return actualLayout;
    }

    /**
     * The first refresh is posted at once and then again after each 10 s sleep. Each call starts a
     * new thread, which stops the one before it after its current sleep, and exceptions,
     * including an interrupted sleep, do not end the loop.
     */
    public static void startClockUpdates(){
        // Refreshes the clock text on the UI thread every ten seconds
        clockThread= new Thread(new Runnable() {
            @Override
            public  void run() {
                // clockThread is volatile, so a loop sees a replacement thread on its next check
                // and exits.
                while (running && clockThread == Thread.currentThread()){

                    try{
                        // postAtFrontOfQueue puts the refresh ahead of messages already waiting on
                        // the UI thread.
                        handler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public  void run() {
                                // getTimeText must contain a space: "9:05 am" shows "9:05" and
                                // "AM". With no space, index 1 throws on the UI thread, and any
                                // text after a second space is dropped.
                                String[] timeStrings=HomeFragment.getTimeText().split(" ");
                                timeView.setText(timeStrings[0]);
                                meridiemView.setText(timeStrings[1].toUpperCase());
                                // The date is refreshed on every pass too, so it changes within
                                // ten seconds after midnight.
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
