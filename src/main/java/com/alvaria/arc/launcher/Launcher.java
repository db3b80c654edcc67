/*
 * Runs the home-screen activity: a two-page ViewPager (page 0 a PageFragment, page 1 an
 * AppListFragment) and a side drawer that lists launchable apps, with a search box and a tappable
 * alphabetical side index. onCreate reads SharedPreferences, fills many static fields, loads
 * theme-specific app items, wires up the pager, drawer, search and background colour, and starts
 * AppLoadTask. That task queries installed apps on a background thread, then builds the sorted
 * adapter, the blurred drawer background and the side index on the main thread. Touches on the
 * side index become a list position through the sections table. The IS_TERM_CONDITION_DIALOG_OPEN
 * flag, which defaults to true, blocks back handling, the contacts permission request, ads and
 * activity recreation until it is cleared.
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
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.alvaria.arc.launcher.adapter.AppListAdapter;
import com.alvaria.arc.launcher.data.AppItem;
import com.alvaria.arc.launcher.data.AppListLoader;
import com.alvaria.arc.launcher.dialog.TermsDialogView;
import com.alvaria.arc.launcher.fragment.AppListFragment;
import com.alvaria.arc.launcher.fragment.PageFragment;
import com.alvaria.arc.launcher.gesture.SwipeListener;
import com.alvaria.arc.launcher.gesture.SwipeNavigator;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class Launcher extends androidx.appcompat.app.AppCompatActivity {

    /**
     * These statics are reassigned on every onCreate, so they hold the most recently created
     * activity and its views rather than belonging to one instance.
     */
    public static Context appContext;
    public static ArrayList<AppItem> appItems;
    public static Activity launcherActivity;
    public static AppListLoader appListLoader;
    public static ViewPager viewPager;
    public static Typeface typeface;
    public static Window window;
    public static LinearLayout drawerMainLayout;
    /**
     * Derived in onCreate from the screen width; for a 1080-pixel-wide screen, thumbWidth is
     * 1080/12 = 90 and itemSpacing is 1080/30 = 36.
     */
    public static int screenWidth, thumbWidth, screenHeight, dpWidth, itemSpacing;
    public static String theme;
    /**
     * Y position inside the side index. The touch listener sets it directly, and
     * ScrollGestureListener moves it by scroll distances.
     */
    private static float touchX = 0, touchY = 0;
    public static String selectedSlot = "";
    public static SharedPreferences prefs;

    private ImageView clearButton;
    private PackageManager packageManager = null;
    private List<ApplicationInfo> installedApps = null;
    private AppListAdapter appAdapter = null;
    private ListView navList;
    private EditText searchBox;
    private LinearLayout sideIndex;
    public static Bitmap blurredBitmap;

    public static DrawerLayout drawerLayout;
    /**
     * Height of the side index, captured when the labels are built; scrollToSelectedSection
     * divides it by itemCount to get the height of each section.
     */
    private int sideIndexHeight;
    /**
     * Each entry's element 0 is shown as an index label, and elements 1 and 2 are parsed as
     * integer list positions: where the section starts and where the next one starts.
     */
    private ArrayList<Object[]> sections = null;
    private GestureDetector gestureDetector;
    private int itemCount;
    private InterstitialAd interstitialAd;
    public static String bgColor;
    SwipeNavigator swipeNavigator;

    /**
     * Receives the activity's own touch events through gestureDetector. onDown returns true so the
     * detector keeps tracking the gesture and reports scrolls.
     */
    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        public ScrollGestureListener() {
        }

        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float x, float y) {
            // Scroll distances are reported as previous minus current, so subtracting them moves
            // touchX and touchY with the finger; for example, dragging down by 30 pixels gives y =
            // -30 and raises touchY by 30.
            touchX -= x;
            touchY -= y;
            // Scrolls the list only while both coordinates stay non-negative, so a drag that moves
            // above or left of the origin is ignored.
            if (touchX >= 0 && touchY >= 0) {
                scrollToSelectedSection();
            }
            return super.onScroll(e1, e2, x, y);
        }

    }
    /**
     * Creates the interstitial and picks the test or live unit id from SHOW_TEST_ADDS. It does not
     * load an ad itself; requestAd does that. The close listener requests the next ad so one is
     * ready for the following show.
     */
    private void loadInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        if(prefs.getBoolean("SHOW_TEST_ADDS",false)) {
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.ads_interstitial_id_test));
        }
        else{
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.ads_interstitial_id));
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestAd();
            }
        });
    }

    /**
     * Builds the side-index labels from the current installedApps. It needs a laid-out sideIndex,
     * because a height of 0 leaves no room for labels and the method returns early.
     */
    private void buildSideIndex() {
        sideIndexHeight = sideIndex.getHeight();
        sideIndex.removeAllViews();
        sections = appAdapter.buildSections(installedApps);
        itemCount = sections.size();
        // Allows one label per 20 pixels using integer division; a 400-pixel index fits 20 labels.
        int maxRenderedItems = (int) Math.floor(sideIndex.getHeight() / 20);
        int previousOffset = itemCount;
        // Halves the section count until it fits. With 26 sections and room for 20, it goes 26 to
        // 13. With 0 sections the loop is skipped, previousOffset stays 0, and step becomes 0.
        while (previousOffset > maxRenderedItems) {
            previousOffset /= 2;
        }
        // The division is integer division before the widening to double, so 26/13 gives step 2,
        // and 27/13 also gives 2.
        double step = previousOffset == 0 ? 0 : itemCount / previousOffset;
        // Not even one label fits; a zero step would never end the loop below
        if (step == 0) {
            return;
        }
        // Counts from 1 so that current - 1 is a valid index; with 26 sections and step 2 the
        // labels come from sections 0, 2, 4 … 24, which makes 13 labels.
        for (double current = 1; current <= itemCount; current += step) {


            TextView textview = new TextView(appContext);
            String tag = sections.get((int) current - 1)[0].toString();

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

            textview.setLayoutParams(params);

            textview.setText(tag);
            textview.setTypeface(typeface);
            textview.setGravity(Gravity.CENTER);
            textview.setTextSize(15);
            textview.setTextColor(Color.WHITE);


            sideIndex.addView(textview);
        }
    }

    /**
     * Whether or not an ad is ready, CAN_SHOW_ADS ends up false. A shown ad also resets the
     * counter to 1, so maybeShowAd counts up again before the next show.
     */
    private void showAdOrRequest() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            prefs.edit().putInt("ADS_COUNT_VALUE_KEY",1).apply();
            prefs.edit().putBoolean("CAN_SHOW_ADS",false).apply();
        } else {
            prefs.edit().putBoolean("CAN_SHOW_ADS",false).apply();
            requestAd();
        }
    }

    /**
     * Keeps only packages that have a launch intent. An exception on one package is printed and
     * that package is skipped instead of ending the scan. It runs on AppLoadTask's background
     * thread.
     */
    private List<ApplicationInfo> filterLaunchableApps(List<ApplicationInfo> allApps) {
        List<ApplicationInfo> list = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo appItem : allApps) {
            try {
                if (packageManager.getLaunchIntentForPackage(appItem.packageName) != null) {
                    list.add(appItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
    /**
     * Both flags are written just before SHOW_ADDS is read, so the block below runs on every call
     * and the interstitial uses the live unit id. No ad is requested here.
     */
    private void initAds() {
        prefs.edit().putBoolean("SHOW_ADDS",true).apply();
        prefs.edit().putBoolean("SHOW_TEST_ADDS",false).apply();
        if(prefs.getBoolean("SHOW_ADDS",false)) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus arg0) {
                }
            });
            loadInterstitialAd(appContext);
            if (prefs != null) {
                prefs.edit().putBoolean("CAN_SHOW_ADS", false).apply();
            }
        }

    }
    /**
     * Stores the overlay in LauncherState.dialogLayout. showTermsDialog and onBackPressed read it,
     * so this must run before either of them. Tapping the overlay hides it.
     */
    private void setupDialogDismiss() {

        LauncherState.dialogLayout = (RelativeLayout) findViewById(R.id.launcherActivityDialogLayout);

        LauncherState.dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherState.dialogLayout.setVisibility(View.GONE);

            }
        });

    }
    private void showTermsDialog() {

        // The default of true means the terms dialog appears on a fresh install. This method only
        // writes the flag as true, so closing the dialog depends on the dialog view itself.
        if (prefs.getBoolean("IS_TERM_CONDITION_DIALOG_OPEN",true)) {
            // The dialog content replaces whatever is in the overlay's first child, so repeated
            // calls do not stack views.
            RelativeLayout layout = (RelativeLayout) LauncherState.dialogLayout.getChildAt(0);
            layout.removeAllViews();
            layout.addView(TermsDialogView.create(appContext, prefs, screenWidth));
            LauncherState.dialogLayout.setVisibility(View.VISIBLE);
            prefs.edit().putBoolean("IS_TERM_CONDITION_DIALOG_OPEN",true).apply();
            // Locks the drawer closed while the dialog is up, so it cannot be swiped open over the
            // terms.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }


    }

    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

    }

    /**
     * Asks only on Android 6.0 and above, and only when neither contacts permission is granted. If
     * one of them is already granted, no request is made. Request code 1 is the one handled in
     * onRequestPermissionsResult.
     */
    public void requestContactsPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS},
                        1);
            }
        }
    }

    /**
     * Maps touchY to a list row. Example: sideIndexHeight 520 and itemCount 26 give a
     * selectionHeight of 20. A touchY of 130 gives section 6 starting at pixel 120. If that
     * section spans rows 40 to 50, each row gets 2 pixels, so the 10 pixels into the section
     * select row 40 + 5 = 45.
     */
    public void scrollToSelectedSection() {
        double indexHeight = sideIndexHeight;
        double selectionHeight = indexHeight / (double) itemCount;
        int previousIndex = (int) ((double) touchY / selectionHeight);
        int previousItem = (int) ((double) previousIndex * selectionHeight);


        // The bounds check drops touches below the last section or above the first; sections is
        // null until AppLoadTask has finished.
        if (sections != null && previousIndex >= 0 && previousIndex < sections.size()) {

            Object[] item = sections.get(previousIndex);

            int currentLiSize = Integer.parseInt(item[1].toString());
            int nextLiSize = Integer.parseInt(item[2].toString());
            // At least 1 so that a section whose next start is not greater than its own never
            // divides by zero.
            double space = Math.max(1, nextLiSize - currentLiSize);

            double selectedSub = selectionHeight / space;
            double selected = (touchY - previousItem) / selectedSub;
            double finalSelected = currentLiSize + selected;

            navList.setSelection((int) finalSelected);

        }
    }

    /**
     * Uses the static viewPager's window token, so it works from any callback once onCreate has
     * assigned the pager.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(viewPager.getWindowToken(), 0);
        }
    }

    /**
     * Never calls super, so back never closes the launcher. While the terms flag is true it does
     * nothing at all. Otherwise it closes the drawer first, then the overlay, then returns from
     * page 1 to page 0, handling only one of these per press.
     */
    @Override
    public void onBackPressed() {
        if(!(prefs.getBoolean("IS_TERM_CONDITION_DIALOG_OPEN",true))) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else if (LauncherState.dialogLayout.getVisibility() == View.VISIBLE) {
                LauncherState.dialogLayout.setVisibility(View.GONE);
            } else if (viewPager != null && viewPager.getCurrentItem() == 1) {
                viewPager.setCurrentItem(0);
            }
        }

    }

    /**
     * Started from onCreate, and again from onResume when LauncherState.reloadApps is set. Only
     * doInBackground leaves the main thread; it writes installedApps, which onPostExecute then
     * reads.
     */
    class AppLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            installedApps = filterLaunchableApps(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            appAdapter = new AppListAdapter(Launcher.this, R.layout.row_layout, installedApps);
            // Collator gives a locale-aware order by app label in the current default locale.
            // Labels are loaded again on each comparison.
            final Collator collator = Collator.getInstance();
            appAdapter.sort(new Comparator<ApplicationInfo>() {
                public int compare(ApplicationInfo obj1, ApplicationInfo obj2) {
                    return collator.compare(obj1.loadLabel(packageManager).toString(), obj2.loadLabel(packageManager).toString());
                }
            });
            navList.setAdapter(appAdapter);
            appAdapter.notifyDataSetChanged();
            // The wallpaper blur and the index both run after the adapter is attached, and
            // buildSideIndex sections the same installedApps list the adapter shows.
            applyWallpaperBlur();
            buildSideIndex();
            super.onPostExecute(result);
        }
    }

    /**
     * blurredBitmap keeps the unblurred source, and the drawer gets a blurred copy. A missing
     * bitmap or any other exception falls back to a black drawer background.
     */
    private static void applyWallpaperBlur() {
        try {
            Bitmap eWallpaper = PageFragment.loadBitmap(PageFragment.BITMAP_SOURCE);
            blurredBitmap = eWallpaper;

            Bitmap copy = Bitmap.createBitmap(eWallpaper, 0, 0, eWallpaper.getWidth(), blurredBitmap.getHeight());
            BitmapDrawable background = new BitmapDrawable(appContext.getResources(), LauncherUtils.blur(copy, 0.2f, 25));
            drawerMainLayout.setBackground(background);
        } catch (Exception e) {
            drawerMainLayout.setBackgroundColor(Color.BLACK);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate and used later to gate the Lollipop-only status bar colour
        // calls.
        int currentapiVersion = Build.VERSION.SDK_INT;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        appContext = Launcher.this;
        launcherActivity = Launcher.this;
        // Must be set before initAds and every later preference read in this method.
        prefs = getSharedPreferences("com.alvaria.arc.launcher", Context.MODE_PRIVATE);
        window = getWindow();

        screenWidth = LauncherUtils.getScreenWidth(appContext);
        screenHeight = LauncherUtils.getScreenHeight(appContext);
        thumbWidth = screenWidth / 12;
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        // Converts width less one fifth into dp; for 1080 pixels at density 3, (1080 - 216) / 3 =
        // 288.
        dpWidth = (int) ((displayMetrics.widthPixels - (screenWidth / 5)) / displayMetrics.density);

        initAds();

        // Runs on first launch or when the installed version code is higher than the stored one.
        // Setting the ad counter to -10 means maybeShowAd has to count 22 resumes before it
        // reaches 12.
        if(prefs.getBoolean("IS_FIRST_TIME_INITIALIZATION",true) || LauncherUtils.getVersionCode(Launcher.this)> prefs.getInt("APP_STORE_VERSION_CODE",1)) {
            prefs.edit().putBoolean("IS_FIRST_TIME_INITIALIZATION",false).apply();
            prefs.edit().putInt("ADS_COUNT_VALUE_KEY",-10).apply();
            prefs.edit().putBoolean("IS_RATING_DONE",false).apply();
            prefs.edit().putInt("APP_RATER_RUNNING_INDEX",1).apply();
            prefs.edit().putInt("APP_RATER_TARGET_INDEX",9).apply();
            prefs.edit().putInt("APP_STORE_VERSION_CODE", LauncherUtils.getVersionCode(Launcher.this)).apply();
        }

        appItems = new ArrayList<AppItem>();
        itemSpacing = screenWidth / 30;
        theme = prefs.getString("THEME", "THEME_6");

        typeface = LauncherUtils.loadTypeface(launcherActivity, prefs);

        appListLoader = new AppListLoader(this);
        appListLoader.initialize();
        // Several theme names share one loader key. A theme that matches no case keeps the empty
        // list created above.
        switch (theme) {
            case "RECTANGLE_THEME":
            case "THEME_5":
            case "THEME_7":
            case "THEME_9":
                appItems = appListLoader.loadForTheme("RECTANGLE_THEME");
                break;
            case "THEME_3":
            case "THEME_4":
            case "CIRCLE_THEME":
                appItems = appListLoader.loadForTheme("CIRCLE_THEME");
                break;
            case "THEME_6":
            case "THEME_10":
                appItems = appListLoader.loadForTheme("THEME_6");
                break;
            case "THEME_8":
                appItems = appListLoader.loadForTheme("THEME_8");
                break;
        }
        appListLoader.refresh();

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while swiping.
        viewPager.setOffscreenPageLimit(2);

        // Called after the pager is set up. A language change made later is applied through the
        // IS_LANGUAGE_CHANGED check in onResume, which recreates the activity.
        applyLocale();

        packageManager = getPackageManager();

        clearButton = (ImageView) findViewById(R.id.imageView1);
        clearButton.setVisibility(View.GONE);

        navList = (ListView) findViewById(R.id.navList);
        searchBox = (EditText) findViewById(R.id.search);
        searchBox.setTypeface(typeface);
        sideIndex = (LinearLayout) findViewById(R.id.sideIndex);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerMainLayout = (LinearLayout) findViewById(R.id.drawerMainLayout);


        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.drawable.ic_menu_camera, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View view) {

                super.onDrawerOpened(view);
            }

            @Override
            public void onDrawerClosed(View view) {

                super.onDrawerClosed(view);
                // Hides any keyboard the search box opened once the drawer is closed.
                hideKeyboard(launcherActivity);
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        // navList and packageManager are assigned above, because the task's result path uses both;
        // the side index and drawer layout are also ready before onPostExecute runs.
        new AppLoadTask().execute();
        gestureDetector = new GestureDetector(this, new ScrollGestureListener());

        navList.setTextFilterEnabled(true);

        bgColor = prefs.getString("BG_COLOR", "#FF000000");

        // A value starting with "#" is parsed as a colour for the pager and, on Lollipop and
        // above, the status bar. "WALLPAPER" uses the system wallpaper with a black status bar.
        // Any other value leaves the layout defaults.
        if (bgColor.startsWith("#")) {
            viewPager.setBackgroundColor(Color.parseColor(bgColor));

            if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {

                window.setStatusBarColor(Color.parseColor(bgColor));
            }

        } else if (bgColor.equals("WALLPAPER")) {
            Drawable wallpaperDrawable = WallpaperManager.getInstance(Launcher.this).getDrawable();
            viewPager.setBackground(wallpaperDrawable);

            if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.BLACK);
            }
        }

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lowercases with the default locale, which applyLocale may have changed.
                // appAdapter is null until AppLoadTask finishes, so early typing filters nothing.
                String text = searchBox.getText().toString().toLowerCase(Locale.getDefault());
                if (appAdapter != null) {
                    appAdapter.filterItems(text);
                }
                // Clearing the query restores the full alphabetical order and the side index.
                // While filtering, the index is hidden because its sections describe the
                // unfiltered list.
                if (text.isEmpty()) {
                    clearButton.setVisibility(View.GONE);
                    sideIndex.setVisibility(View.VISIBLE);

                    if (appAdapter != null) {
                        final Collator collator = Collator.getInstance();

                        appAdapter.sort(new Comparator<ApplicationInfo>() {
                            public int compare(ApplicationInfo obj1, ApplicationInfo obj2) {
                                return collator.compare(obj1.loadLabel(packageManager).toString(), obj2.loadLabel(packageManager).toString());
                            }
                        });
                    }
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    sideIndex.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above, which also restores the sort and the
                // index.
                searchBox.getText().clear();

                sideIndex.setVisibility(View.VISIBLE);
            }
        });

        // Not on a fresh install, because the terms flag defaults to true.
        if (!prefs.getBoolean("IS_TERM_CONDITION_DIALOG_OPEN",true)) {
            requestContactsPermission(launcherActivity);
        }

        // Must come before showTermsDialog, which reads LauncherState.dialogLayout.
        setupDialogDismiss();

        showTermsDialog();

        LauncherUtils.setupRating(launcherActivity);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    /**
     * Code 1 matches requestContactsPermission. The grant is recorded only when both permissions
     * are granted and only the first time. CONTACTS_PERMISSION_KEY is written only on Jelly Bean
     * and above, but CONTACTS_GRANTED_KEY is written either way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if(!(prefs.getBoolean(LauncherState.CONTACTS_PERMISSION_KEY,false))) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            prefs.edit().putBoolean(LauncherState.CONTACTS_PERMISSION_KEY, true).apply();
                        }
                        prefs.edit().putBoolean(LauncherState.CONTACTS_GRANTED_KEY, true).apply();
                    }

                }
                return;
            }
            case 2: {
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        // The reload flag is cleared right after the task starts, so each request causes one
        // reload.
        if(LauncherState.reloadApps){
            new AppLoadTask().execute();
            LauncherState.reloadApps = false;
        }
        super.onResume();
        // Ads and recreation wait until the terms flag is cleared. Each recreate flag is reset
        // before recreate() so the new instance does not recreate again.
        if(!(prefs.getBoolean("IS_TERM_CONDITION_DIALOG_OPEN",true))){
            maybeShowAd(appContext);
            if(prefs.getBoolean("IS_LANGUAGE_CHANGED",false)){
                prefs.edit().putBoolean("IS_LANGUAGE_CHANGED",false).apply();
                this.recreate();
            }
            if(LauncherState.recreateActivity){
                LauncherState.recreateActivity = false;
                this.recreate();
            }

        }
    }

    @Override
    protected void onStart(){
        super.onStart();
        overridePendingTransition(0, 0);

        // A new navigator is made on every start and stopped in onStop. A back swipe returns to
        // page 0, and a forward swipe does nothing.
        swipeNavigator = new SwipeNavigator(this);
        swipeNavigator.setListener(new SwipeListener() {
            @Override
            public void onSwipeBack() {
                if(viewPager != null && viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
            }

            @Override
            public void onSwipeForward() {
            }
        });
        swipeNavigator.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (swipeNavigator != null) swipeNavigator.stop();
    }

    /**
     * Below 12, or while CAN_SHOW_ADS is false, it adds 1 to the counter and calls
     * LauncherUtils.showAd; for example, 5 becomes 6. The interstitial branch needs a count of at
     * least 12 and CAN_SHOW_ADS true, which this class never writes.
     */
    private void maybeShowAd(Context context) {
        if (prefs.getBoolean("SHOW_ADDS", false)) {
            int totalCount = prefs.getInt("ADS_COUNT_VALUE_KEY", 0);
            boolean canShowAds = prefs.getBoolean("CAN_SHOW_ADS", false);
            if (totalCount < 12 || !canShowAds) {
                totalCount = totalCount + 1;
                prefs.edit().putInt("ADS_COUNT_VALUE_KEY", totalCount).apply();
                prefs.edit().putBoolean("CAN_SHOW_ADS", false).apply();
                LauncherUtils.showAd(context);
            } else {
                if (interstitialAd == null) {
                    loadInterstitialAd(context);
                    requestAd();
                }
                showAdOrRequest();
            }
        }
    }

    /**
     * Does nothing unless a language has been saved. "zh-rTW" and "zh-rCN" are mapped to the
     * Traditional and Simplified Chinese constants, because new Locale with those strings would
     * not set a region. Other values are used as a language code.
     */
    public void applyLocale() {
        if (!(prefs.getString(LauncherState.LANGUAGE_KEY,"NOT_FOUND").equals("NOT_FOUND"))) {
            String LANG_CHOOSEN = prefs.getString(LauncherState.LANGUAGE_KEY, "NOT_FOUND");
            Locale locale = new Locale(LANG_CHOOSEN);
            if(LANG_CHOOSEN.equals("zh-rTW")){
                locale = Locale.TRADITIONAL_CHINESE;
            }
            else if(LANG_CHOOSEN.equals("zh-rCN")){
                locale = Locale.SIMPLIFIED_CHINESE;
            }
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());

        }
    }
    /**
     * Passes every activity touch event to gestureDetector, which drives ScrollGestureListener,
     * and returns whether the detector used it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        if (gestureDetector.onTouchEvent(me)) {
            return true;
        }
        return false;
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Installed again on every focus change. It sets the touch position from the event and
        // jumps the list, consuming the event so the index does not pass it on.
        sideIndex.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                touchX = event.getX();
                touchY = event.getY();
                scrollToSelectedSection();
                return true;
            }
        });
    }

    /**
     * Page 0 is a PageFragment and page 1 the app list; the default case is never reached with a
     * count of 2. POSITION_NONE makes notifyDataSetChanged rebuild every page rather than reuse
     * the existing fragments.
     */
    private class PageAdapter extends FragmentStatePagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return PageFragment.newInstance(i);

                case 1:
                    return AppListFragment.newInstance(i);
                default:
                    return PageFragment.newInstance(i);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }
}
