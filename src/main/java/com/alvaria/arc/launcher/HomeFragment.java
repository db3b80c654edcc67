/*
 * Builds the launcher's home page: it inflates a container sized to the screen, adds a fresh
 * full-screen layout, fills it with the single theme layout named by the THEME preference and then
 * adds a bottom bar over it. The bar holds one button that opens the navigation drawer and one
 * that shows the settings dialog at the bottom of the screen; both then call
 * LauncherUtils.resetState. The static rootLayout, themeLayout and dialogWindow are replaced
 * whenever the view is rebuilt, and addBottomBar must follow the creation of rootLayout. Small
 * helpers capture the window as a bitmap and format the current date and time.
 */
package com.alvaria.arc.launcher;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alvaria.arc.launcher.dialog.SettingsDialog;
import com.alvaria.arc.launcher.home.CircleTheme;
import com.alvaria.arc.launcher.home.HomeLayoutBuilder;
import com.alvaria.arc.launcher.home.HomeScreen;
import com.alvaria.arc.launcher.home.HomeScreen2;
import com.alvaria.arc.launcher.home.RectangleTheme;
import com.alvaria.arc.launcher.home.RingTileSize;
import com.alvaria.arc.launcher.home.Theme10;
import com.alvaria.arc.launcher.home.Theme4;
import com.alvaria.arc.launcher.home.Theme7;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HomeFragment extends Fragment {
    
    /**
     * Replaced on every onCreateView; addBottomBar adds to whichever instance was created last.
     */
    public static RelativeLayout rootLayout;
    public static RelativeLayout themeLayout;
    /**
     * Window of the settings dialog most recently opened from the bottom bar.
     */
    static Window dialogWindow;
    
    /**
     * Stores val in the arguments bundle under the key "val".
     */
    static HomeFragment newInstance(int val) {
    
        HomeFragment fragmentFirst = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("val", val);
        fragmentFirst.setArguments(args);
        
        return fragmentFirst;
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        
        //load themes
        themeLayout = (RelativeLayout) view.findViewById(R.id.mainRlFrag1);
        // Exact pixel size taken from MainActivity's screen dimensions rather than MATCH_PARENT.
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(MainActivity.screenWidth, MainActivity.screenHeight);
        themeLayout.setLayoutParams(rllp);
        
        // A new container on each call, placed at the top-left of themeLayout; the theme and then
        // the bottom bar are added inside it.
        rootLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams rllp1 = new RelativeLayout.LayoutParams(MainActivity.screenWidth, MainActivity.screenHeight);
        rootLayout.setLayoutParams(rllp1);
        rootLayout.setX(0);
        rootLayout.setY(0);
        
        themeLayout.addView(rootLayout);
        
        
        // Any value not listed below adds no theme layout, only the bottom bar. "THEME_3" builds
        // the same circle layout as "CIRCLE_THEME".
        String theme = MainActivity.prefs.getString("THEME", "THEME_6");
        if (theme.equals("CIRCLE_THEME")) {
            rootLayout.addView(CircleTheme.buildLayout());
        } else if (theme.equals("RECTANGLE_THEME")) {
            rootLayout.addView(RectangleTheme.buildLayout());
        } else if (theme.equals("THEME_3")) {
            rootLayout.addView(CircleTheme.buildLayout());
        } else if (theme.equals("THEME_4")) {
            rootLayout.addView(Theme4.createLayout());
        } else if (theme.equals("THEME_5")) {
            rootLayout.addView(HomeScreen.buildHomeScreen());
        } else if (theme.equals("THEME_6")) {
            rootLayout.addView(HomeScreen2.buildHomeLayout());
            // Writing the value back also stores THEME_6 when the preference was missing and the
            // default was used.
            MainActivity.prefs.edit().putString("THEME", "THEME_6").apply();
        } else if (theme.equals("THEME_7")) {
            rootLayout.addView(Theme7.createTiles());
        } else if (theme.equals("THEME_8")) {
            rootLayout.addView(RingTileSize.createTiles());
        } else if (theme.equals("THEME_9")) {
            rootLayout.addView(HomeLayoutBuilder.createLayout());
        } else if (theme.equals("THEME_10")) {
            rootLayout.addView(Theme10.createLayout());
        }
        
        
        // Added last, so within rootLayout the bar is drawn above the theme layout.
        addBottomBar();
        
        return view;
        
    }
    
    /**
     * Reassigns the parameter to the top view of its hierarchy, enables that view's drawing cache,
     * builds it and returns the cached bitmap; the cache is left enabled afterwards.
     */
    public static Bitmap captureRootBitmap(View rootView) {
    
        rootView = rootView.getRootView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        return rootView.getDrawingCache();
    }
    
    /**
     * Needs rootLayout from onCreateView; each call adds one more bar to it.
     */
    public static void addBottomBar() {
        RelativeLayout relativeLayout = new RelativeLayout(MainActivity.appContext);
        // A full-width row one cell tall, pinned to the bottom with a quarter-cell gap: cellSize
        // 200 gives a 200px row sitting 50px above the bottom edge.
        RelativeLayout.LayoutParams relLaySet = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.cellSize);
        relLaySet.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relLaySet.setMargins(0, 0, 0, MainActivity.cellSize / 4);
        relativeLayout.setLayoutParams(relLaySet);
        rootLayout.addView(relativeLayout);
        
        ImageView drawerButton = new ImageView(MainActivity.appContext);
        drawerButton.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.cellSize, MainActivity.cellSize));
        drawerButton.setImageResource(R.drawable.arrow);
        // Inset a quarter cell from the left; the settings button mirrors this inset on the right.
        drawerButton.setX(MainActivity.cellSize / 4);
        drawerButton.setY(0);
        relativeLayout.addView(drawerButton);
        
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer from the start edge, then resets launcher state through
                // LauncherUtils.
                MainActivity.drawerLayout.openDrawer(GravityCompat.START);
                LauncherUtils.resetState(MainActivity.appContext);
            }
        });
        
        ImageView settingsButton = new ImageView(MainActivity.appContext);
        settingsButton.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.cellSize, MainActivity.cellSize));
        settingsButton.setImageResource(R.drawable.settings);
        // Right edge inset by a quarter cell: screenWidth 1080 and cellSize 200 give x = 1080 -
        // 200 - 50 = 830.
        settingsButton.setX(MainActivity.screenWidth - MainActivity.cellSize - MainActivity.cellSize / 4);
        settingsButton.setY(0);
        relativeLayout.addView(settingsButton);
        
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If showing fails with BadTokenException, no dialog appears and nothing is
                // reported, but resetState below still runs.
                try {
                    SettingsDialog settingsDialog = new SettingsDialog(MainActivity.appContext);
                    
                    dialogWindow = settingsDialog.getWindow();
                    // A fresh LayoutParams replaces the dialog window's attributes, placing the
                    // dialog at the bottom of the screen.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

                    lp.gravity = Gravity.BOTTOM;
                    // don't dim behind the dialog
                    lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogWindow.setAttributes(lp);
                    settingsDialog.show();
                } catch (WindowManager.BadTokenException e) {
                }
                LauncherUtils.resetState(MainActivity.appContext);
            }
        });
        
    }
    
    /**
     * Formats the current moment in the default locale as the full weekday name, a comma, a
     * two-digit day and the full month name.
     */
    public static String getDateText() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleformat = new SimpleDateFormat("EEEE, dd MMMM");
        return simpleformat.format(cal.getTime());
    }
    
    
    /**
     * 12-hour time with two-digit hour and minute and the AM/PM marker, such as 07:05 PM, in the
     * default locale.
     */
    public static String getTimeText() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleformat = new SimpleDateFormat("hh:mm a");
        return simpleformat.format(cal.getTime());
    }
    
    
}
