/*
 * Runs the launcher's main screen: a two-page pager (home and widgets) with a side drawer that
 * lists launchable apps. onCreate reads screen size and preferences, resets counters on first run
 * or upgrade, and loads the tiles for the saved theme from LauncherDatabase. It then starts
 * AppLoadTask, whose completion sorts the app list, blurs the drawer background and builds the
 * alphabetic side index. Many fields are public static, so other screens read shared state such as
 * prefs, screen size and the pager through this class. The IS_TERM_CONDITION_DIALOG_OPEN
 * preference gates back handling, interstitial ads and the contacts permission request.
 */
package com.alvaria.arc.launcher;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.alvaria.arc.launcher.dialog.TermsLayout;
import com.alvaria.arc.launcher.receiver.SystemDialogListener;
import com.alvaria.arc.launcher.receiver.SystemDialogWatcher;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    private PackageManager packageManager = null;
    private List<ApplicationInfo> installedApps = null;
    private AppListAdapter appAdapter = null;
    private ListView appList;
    private LinearLayout sideIndexLayout;
    private EditText searchBox;
    public static Window window;

    private ImageView clearButton;
    public static String selectedSlot = "";

    public static DrawerLayout drawerLayout;
    public static LinearLayout mainLayout;

    public static Activity activity;

    public static ArrayList<AppTile> themeItems = null;
    public static String themeName = null;
    public static SharedPreferences prefs;

    public static ViewPager mainPager;
    SystemDialogWatcher homeWatcher;

    public static LauncherDatabase themeManager;

    public static Context appContext;
    /**
     * Filled in onCreate from the display metrics; other screens size themselves from these, so
     * they hold 0 until this activity has been created.
     */
    public static int screenWidth, screenHeight, cellSize, iconSpacing;

    private GestureDetector gestureDetector;
    private static float touchX;
    private static float touchY;
    private int sideIndexHeight;
    private int sideIndexCount;
    /**
     * Each entry comes from AppListAdapter.getSections and holds a label at [0] and the first and
     * last list positions of its section at [1] and [2], as scrollToTouchedIndex reads them.
     */
    private ArrayList<Object[]> sideIndexEntries = new ArrayList<Object[]>();

    /**
     * Either a "#"-prefixed colour string for Color.parseColor or the word WALLPAPER; any other
     * value leaves the pager background as the layout set it.
     */
    public static String bgColor;
    public static Bitmap wallpaperBitmap;


    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        appContext = this;
        activity = this;
        window = getWindow();

        // Twelve cells across the screen width, e.g. 1080 px gives 90 px cells; integer division
        // drops any remainder.
        cellSize = screenWidth / 12;

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        initAds();

        // Runs on first launch and whenever the installed version code exceeds the stored one
        // (default 1), so an upgrade also resets the ad counter and the rating prompt counters.
        if (prefs.getBoolean("IS_FIRST_TIME_INITIALIZATION", true) ||
                LauncherUtils.getVersionCode(this) > prefs.getInt("APP_STORE_VERSION_CODE", 1)) {
            prefs.edit().putBoolean("IS_FIRST_TIME_INITIALIZATION", false).apply();
            // Starting at 1 means onResume counts up to 5 before the first interstitial attempt.
            prefs.edit().putInt("ADS_COUNT_VALUE_KEY", 1).apply();
            prefs.edit().putBoolean("IS_RATING_DONE", false).apply();
            prefs.edit().putInt("APP_RATER_RUNNING_INDEX", 1).apply();
            prefs.edit().putInt("APP_RATER_TARGET_INDEX", 9).apply();
            prefs.edit().putInt("APP_STORE_VERSION_CODE", LauncherUtils.getVersionCode(this)).apply();

        }


        // Starts empty, so a theme name that matches no case below leaves an empty tile list
        // rather than null.
        themeItems = new ArrayList<AppTile>();
        iconSpacing = screenWidth / 30;

        themeName = prefs.getString("THEME", "THEME_6");
        themeManager = new LauncherDatabase(this);
        // The database stays open only around the tile load and is closed right after the switch.
        themeManager.open();

        // THEME_3 and THEME_4 share the CIRCLE_THEME tiles, THEME_5, THEME_7 and THEME_9 share
        // RECTANGLE_THEME, and THEME_10 reuses THEME_6's tiles.
        switch (themeName) {
            case "THEME_3":
                themeItems = themeManager.loadTiles("CIRCLE_THEME");
                break;
            case "THEME_4":
                themeItems = themeManager.loadTiles("CIRCLE_THEME");
                break;
            case "THEME_5":
                themeItems = themeManager.loadTiles("RECTANGLE_THEME");
                break;
            case "THEME_6":
            case "THEME_10":
                themeItems = themeManager.loadTiles("THEME_6");
                break;
            case "THEME_7":
                themeItems = themeManager.loadTiles("RECTANGLE_THEME");
                break;
            case "THEME_8":
                themeItems = themeManager.loadTiles("THEME_8");
                break;
            case "THEME_9":
                themeItems = themeManager.loadTiles("RECTANGLE_THEME");
                break;
            case "CIRCLE_THEME":
                themeItems = themeManager.loadTiles("CIRCLE_THEME");
                break;
            case "RECTANGLE_THEME":
                themeItems = themeManager.loadTiles("RECTANGLE_THEME");
                break;
        }
        themeManager.close();

        mainPager = (ViewPager) findViewById(R.id.viewPager);
        mainPager.setAdapter(new LauncherPagerAdapter(getSupportFragmentManager()));

        applyLanguage();

        packageManager = getPackageManager();


        clearButton = (ImageView) this.findViewById(R.id.imageView1);
        clearButton.setVisibility(View.GONE);

        appList = (ListView) findViewById(R.id.navList);
        searchBox = (EditText) findViewById(R.id.search);
        sideIndexLayout = (LinearLayout) findViewById(R.id.sideIndex);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mainLayout = (LinearLayout) findViewById(R.id.drawerMainLayout);

        // Hides the soft keyboard whenever the drawer closes, so typing in the search box doesn't
        // leave the keyboard over the home page.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.drawable.ic_menu_camera, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                hideKeyboard(activity);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

        };
        drawerLayout.setDrawerListener(toggle);
        // The list, its sort, the blurred drawer background and the side index all appear only
        // once this task finishes.
        new AppLoadTask().execute();

        gestureDetector = new GestureDetector(this, new GestureListener());
        appList.setTextFilterEnabled(true);

        bgColor = prefs.getString("BG_COLOR", "#FF000000");

        if (bgColor.startsWith("#")) {
            mainPager.setBackgroundColor(Color.parseColor(bgColor));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.parseColor(bgColor));
            }
        } else if (bgColor.equals("WALLPAPER")) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            mainPager.setBackground(wallpaperDrawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.BLACK);
            }
        }

        searchBox.addTextChangedListener(new TextWatcher() {

            String text;

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lowercased with the default locale on every keystroke; appAdapter is null until
                // AppLoadTask finishes, so typing before then only toggles the views below.
                text = searchBox.getText().toString().toLowerCase(Locale.getDefault());
                if (null != appAdapter)
                    appAdapter.filter(text);

                // An empty query re-sorts by label with the locale's Collator, the same order
                // AppLoadTask first set, and brings back the side index, whose positions were
                // computed from the full list.
                if (text.isEmpty()) {
                    clearButton.setVisibility(View.GONE);
                    sideIndexLayout.setVisibility(View.VISIBLE);
                    if (null != appAdapter) {
                        final Collator collator = Collator.getInstance();
                        appAdapter.sort(new Comparator() {
                            @Override
                            public int compare(Object lhs, Object rhs) {
                                return compareApps((ApplicationInfo) lhs, (ApplicationInfo) rhs);
                            }

                            public int compareApps(ApplicationInfo lhs, ApplicationInfo rhs) {
                                return collator.compare(lhs.loadLabel(packageManager).toString(), rhs.loadLabel(packageManager).toString());
                            }
                        });
                    }

                } else {
                    // While a query is active the side index is hidden and the clear button is
                    // shown.
                    clearButton.setVisibility(View.VISIBLE);
                    sideIndexLayout.setVisibility(View.GONE);
                }
            }

        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with an empty query, which re-sorts the
                // list and hides the clear button.
                searchBox.getText().clear();
                sideIndexLayout.setVisibility(View.VISIBLE);
            }
        });
        // The contacts permission is requested here only once the terms flag has been cleared;
        // while it is still true, its default, onCreate skips the request.
        if (!prefs.getBoolean("IS_TERM_CONDITION_DIALOG_OPEN", true)) {
            requestContactsPermission(activity);
        }


        // initDialogLayout must run first, because showTermsDialog reads the AppState.homeLayout
        // that it sets.
        initDialogLayout();
        showTermsDialog();
    }

    private void showTermsDialog() {
        if (prefs.getBoolean("IS_TERM_CONDITION_DIALOG_OPEN", true)) {
            // The overlay's first child serves as the container; its contents are replaced by the
            // terms view, and the drawer is locked closed so it can't be swiped open over the
            // dialog.
            RelativeLayout dialogLayout = (RelativeLayout) AppState.homeLayout.getChildAt(0);
            dialogLayout.removeAllViews();
            dialogLayout.addView(TermsLayout.createTermsLayout(appContext, MainActivity.prefs, screenWidth));
            AppState.homeLayout.setVisibility(View.VISIBLE);
            prefs.edit().putBoolean("IS_TERM_CONDITION_DIALOG_OPEN", true).apply();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        }
    }

    /**
     * Init dialog layout
     */
    private void initDialogLayout() {

        AppState.homeLayout = (RelativeLayout) findViewById(R.id.launcherActivityDialogLayout);
        // An empty click listener makes the overlay clickable, so taps on it are consumed instead
        // of reaching the views underneath.
        AppState.homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        AppState.homeLayout.setVisibility(View.GONE);

    }


    private void initAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Reloads after each close, so a fresh ad is requested for the next showing.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                loadAd();
            }
        });
    }

    private void loadAd() {
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    private static void loadBlurredBackground() {
        try {
            // Captures the home theme layout as a bitmap, copies it and blurs the copy through
            // LauncherUtils.blur with arguments 0.20f and 25 to form the drawer background; any
            // exception falls back to plain black.
            wallpaperBitmap = HomeFragment.captureRootBitmap(HomeFragment.themeLayout);
            final Bitmap convertedWallpaperBitmap = Bitmap.createBitmap(wallpaperBitmap, 0, 0, wallpaperBitmap.getWidth(), wallpaperBitmap.getHeight());
            BitmapDrawable wallpaperDrawable = new BitmapDrawable(appContext.getResources(), LauncherUtils.blur(convertedWallpaperBitmap, 0.20f, 25));
            mainLayout.setBackground(wallpaperDrawable);
        } catch (Exception e) {
            mainLayout.setBackgroundColor(Color.BLACK);
        }
    }

    @Override
    public void onBackPressed() {

        // Never calls super, so back never leaves the launcher; while the terms flag is set it
        // does nothing, otherwise it closes the drawer and moves the pager from the widgets page
        // (1) back to home (0).
        if (!prefs.getBoolean("IS_TERM_CONDITION_DIALOG_OPEN", true)) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            }
            if (null != mainPager && mainPager.getCurrentItem() == 1) {
                mainPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps only packages that have a launch intent, so packages with no launcher entry drop out;
     * an exception on one package is logged and that package is skipped.
     */
    private List<ApplicationInfo> filterLaunchable(List<ApplicationInfo> allApps) {
        List<ApplicationInfo> managed = new ArrayList<ApplicationInfo>();

        for (ApplicationInfo app : allApps) {
            try {
                if (null != packageManager.getLaunchIntentForPackage(app.packageName))
                    managed.add(app);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return managed;
    }


    public void requestContactsPermission(Activity context) {
        // Runs only on Android M and above, where runtime permissions exist, and asks only when
        // neither read nor write contacts is granted, so with one of them granted no request is
        // made; request code 1 is matched in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request permission from the user
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CONTACTS},
                        1);
            }
        }
    }

    @Override
    protected void onResume() {
        // Reloads the app list once after AppActionDialog starts an uninstall, then clears the
        // flag.
        if (AppState.isUninstallRequested) {
            new AppLoadTask().execute();
            AppState.isUninstallRequested=false;
        }
        super.onResume();
        if (!prefs.getBoolean("IS_TERM_CONDITION_DIALOG_OPEN", true)) {

            // Each resume below 5 adds one (1→2→3→4→5), and the resume that finds 5 starts an ad
            // load and tries to show an ad; a missing key defaults to 5, so that resume tries at
            // once.
            int adsInt = prefs.getInt("ADS_COUNT_VALUE_KEY", 5);
            if (adsInt >= 5) {
                if (interstitialAd == null) {
                    initAds();
                }
                loadAd();
                showInterstitialAd();
            } else {
                adsInt++;
                prefs.edit().putInt("ADS_COUNT_VALUE_KEY", adsInt).apply();
            }

            LauncherUtils.onAppResumed(appContext);
        }

    }

    /**
     * Shows the ad only if one has finished loading, and only then resets the counter to 1; a
     * resume with no loaded ad leaves it at 5, so the next resume tries again.
     */
    public void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            prefs.edit().putInt("ADS_COUNT_VALUE_KEY", 1).apply();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 1 is the contacts request: success needs both read and write granted, after which
        // the people-tile flag is set once (only on Honeycomb and above) and the favourites update
        // flag is raised.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (prefs.getBoolean(AppState.peopleTilePermissionKey, false)) {
                        //do nothing
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            prefs.edit().putBoolean(AppState.peopleTilePermissionKey, true).apply();
                        }
                        prefs.edit().putBoolean(AppState.updateFavouriteKey, true).apply();


                    }
                }
            }
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//do nothing
                }
            }
        }
    }


    /**
     * doInBackground fills installedApps off the main thread, and everything that reads it runs
     * from onPostExecute on the main thread, so views are touched only after the load.
     */
    class AppLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            installedApps = filterLaunchable(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            appAdapter = new AppListAdapter(MainActivity.this, R.layout.row_layout,
                    installedApps);
            final Collator collator = Collator.getInstance();
            // Sorting loadLabel results through a Collator gives locale-aware alphabetical order
            // by displayed name rather than by package name.
            appAdapter.sort(new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareApps((ApplicationInfo) lhs, (ApplicationInfo) rhs);
                }

                public int compareApps(ApplicationInfo lhs, ApplicationInfo rhs) {
                    return collator.compare(lhs.loadLabel(packageManager).toString(), rhs.loadLabel(packageManager).toString());
                }
            });
            appList.setAdapter(appAdapter);
            // buildSideIndex reads appAdapter, so it has to come after the adapter is created.
            loadBlurredBackground();
            buildSideIndex();
            super.onPostExecute(result);
        }

    }

    /**
     * Hides the keyboard only when some view holds focus, because the window token comes from that
     * view.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus != null)
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * Starting from the section count, halves the number of labels until at most one fits per 20
     * px of index height, then steps through the sections by count/divisions. Example: a height of
     * 400 gives 20 slots, 26 sections halve to 13, delta 26/13 = 2, so sections 1, 3, …, 25 get
     * labels (13 labels); with 27 sections the integer division still gives 2 and 14 labels are
     * drawn.
     */
    private void buildSideIndex() {
        // Also stored for scrollToTouchedIndex; if the layout hasn't been measured yet this is 0,
        // increment is 0, divisions halve down to 0 and the method returns with no labels.
        sideIndexHeight = sideIndexLayout.getHeight();
        sideIndexLayout.removeAllViews();
        sideIndexEntries = appAdapter.getSections(installedApps);
        sideIndexCount = sideIndexEntries.size();
        double delta;
        int increment = (int) Math.floor(sideIndexLayout.getHeight() / 20);
        int divisions;

        // halve the number of labels until they fit the available height
        for (divisions = sideIndexCount; divisions > increment; divisions /= 2) {

        }
        if (divisions == 0) {
            delta = 0;
        } else {
            delta = sideIndexCount / divisions;
        }
        // Not even one label fits; a zero step would never end the loop below
        if (delta == 0) {
            return;
        }
        TextView tmpTV;

        for (double pos = 1; pos <= sideIndexCount; pos = pos + delta) {
            String index = sideIndexEntries.get((int) pos - 1)[0].toString();
            tmpTV = new TextView(MainActivity.appContext);
            // Giving every label weight 1 spreads them evenly over the index height.
            LinearLayout.LayoutParams textViewparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            tmpTV.setLayoutParams(textViewparam);
            tmpTV.setText(index);
            tmpTV.setGravity(Gravity.CENTER);
            tmpTV.setTextSize(15);
            tmpTV.setTextColor(Color.WHITE);

            sideIndexLayout.addView(tmpTV);
        }
    }

    private class LauncherPagerAdapter extends FragmentStatePagerAdapter {
        public LauncherPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Page 0 is HomeFragment and page 1 is WidgetsFragment; getCount fixes the pager at these
         * two.
         */
        @Override
        public Fragment getItem(int i) {

            Fragment fragment = null;

            switch (i) {
                case 0:
                    fragment = HomeFragment.newInstance(i);
                    break;
                case 1:
                    fragment = WidgetsFragment.newInstance(i);
                    break;
                default:
                    fragment = HomeFragment.newInstance(i);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * POSITION_NONE makes the pager recreate every page on notifyDataSetChanged instead of
         * keeping the existing fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Touches that no child view consumes reach the gesture detector, which moves the list
        // through GestureListener.
        return gestureDetector.onTouchEvent(me);
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scroll distances are the old position minus the new one, so subtracting them follows
            // the finger; the list jumps only while both coordinates stay non-negative.
            touchX -= distanceX;
            touchY -= distanceY;
            if (touchX >= 0 && touchY >= 0)
                scrollToTouchedIndex();
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Installed again on every focus change; it records the touch point in the side index's
        // own coordinates and returns true so the index keeps receiving the whole gesture.
        sideIndexLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                touchX = event.getX();
                touchY = event.getY();
                scrollToTouchedIndex();
                return true;
            }
        });
    }

    /**
     * Maps a y offset on the side index to a list row: each section gets height/count pixels, and
     * the offset inside that band is spread across the section's rows. Example: a height of 520
     * with 26 sections gives delta 20; touchY 130 falls in section 6, which starts at 120; with
     * rows 40 to 45 each row gets 20/5 = 4 px, so (130 − 120)/4 + 40 = 42.5, truncated to row 42.
     */
    public void scrollToTouchedIndex() {
        double delta = (double) sideIndexHeight / sideIndexCount;
        int sectionNo = (int) (touchY / delta);
        int sectionPos = (int) (sectionNo * delta);
        // This bounds check ignores touches above or below the sections, including the case where
        // there are no sections at all.
        if (sectionNo >= 0 && sectionNo < sideIndexEntries.size()) {
            Object section[] = sideIndexEntries.get(sectionNo);
            int startPos = Integer.parseInt(section[1].toString());
            int endPos = Integer.parseInt(section[2].toString());
            // Math.max keeps the divisor non-zero when a section's start and end positions are
            // equal.
            int pos = (int) ((touchY - sectionPos) / (delta / Math.max(1, (endPos - startPos))) + startPos);

            appList.setSelection(pos);
        }
    }

    /**
     * Does nothing until a language has been saved; "zh-rTW" and "zh-rCN" are mapped to Locale
     * constants because new Locale would treat the whole string as a language code. Both the JVM
     * default locale and the base context's resource configuration are replaced.
     */
    public void applyLanguage() {
        // get locale as selected by the user
        if (!prefs.getString(AppState.languageKey, "NOT_FOUND").equals("NOT_FOUND")) {
            String locale = prefs.getString(AppState.languageKey, "NOT_FOUND");

            Locale myLocale = new Locale(locale);
            if (locale.equals("zh-rTW")) {
                myLocale = Locale.TRADITIONAL_CHINESE;
            } else if (locale.equals("zh-rCN")) {
                myLocale = Locale.SIMPLIFIED_CHINESE;
            }
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Passing 0, 0 turns off the transition animation.
        overridePendingTransition(0, 0);
        // A new watcher is created and registered on each start and unregistered in onStop, so the
        // home-key callback is live only between those calls; pressing home returns the pager to
        // page 0.
        homeWatcher = new SystemDialogWatcher(this);
        homeWatcher.setListener(new SystemDialogListener() {
            @Override
            public void onHomeKey() {
                if (null != mainPager && mainPager.getCurrentItem() != 0)
                    mainPager.setCurrentItem(0);
            }

            @Override
            public void onRecentApps() {

            }

        });

        homeWatcher.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (homeWatcher != null) {
            homeWatcher.unregister();

        }
    }
}
