/*
 * Robolectric tests that start MainActivity with a chosen theme and check the home page it builds:
 * which tile slots get a view, the date and AM/PM clock text, what a tile tap launches or offers,
 * and how a picked theme is stored and rebuilt. Each test goes through start, which seeds the
 * theme and accepted terms before building the activity. Tiles are then reached through
 * MainActivity.themeItems and views through HomeFragment.rootLayout. rows reads from
 * LauncherDatabase the tile rows a theme should show, and findText and isInside search the view
 * tree; DrawerAndKeysTest reuses findText.
 */
package com.alvaria.arc.launcher;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvaria.arc.launcher.dialog.AppNotFoundDialog;
import com.alvaria.arc.launcher.dialog.SettingsDialog;
import com.alvaria.arc.launcher.dialog.ThemePickerDialog;
import com.alvaria.arc.launcher.home.CircleTheme;
import com.alvaria.arc.launcher.home.HomeLayoutBuilder;
import com.alvaria.arc.launcher.home.HomeScreen;
import com.alvaria.arc.launcher.home.RectangleTheme;
import com.alvaria.arc.launcher.home.RingTileSize;
import com.alvaria.arc.launcher.home.Theme10;
import com.alvaria.arc.launcher.home.Theme4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The home page: every theme, a tile tap and the theme picker. The bottom bar's arrow is tested in
 * DrawerAndKeysTest, its gear's other settings rows in SettingsScreensTest.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeThemesTest {

    @Test
    public void everyThemeBuildsItsTilesFromTheDatabaseAndShowsTheDate() {
        // theme, the tile table MainActivity loads for it, first and last slot (+ extra slots)
        Object[][] themes = {
                {"THEME_6", "THEME_6", 0, 26}, {"THEME_10", "THEME_6", 1, 14, 27, 28},
                {"THEME_9", "RECTANGLE_THEME", 0, 5}, {"THEME_8", "THEME_8", 0, 11},
                {"CIRCLE_THEME", "CIRCLE_THEME", 0, 5}, {"THEME_3", "CIRCLE_THEME", 0, 5},
                {"RECTANGLE_THEME", "RECTANGLE_THEME", 0, 7}, {"THEME_4", "CIRCLE_THEME", 0, 5},
                {"THEME_5", "RECTANGLE_THEME", 0, 7}, {"THEME_7", "RECTANGLE_THEME", 0, 7}};
        // Today's date in the same dd MMM form, matched as part of a longer text below.
        String today = new SimpleDateFormat("dd MMM").format(new Date());
        for (Object[] theme : themes) {
            start((String) theme[0]);
            // Rows come from the table MainActivity loads for the theme, which is not always the
            // theme's own name: THEME_10 reads THEME_6's rows.
            List<AppTile> rows = rows((String) theme[1]);
            for (int slot = 0; slot < rows.size(); slot++) {
                View tile = MainActivity.themeItems.get(slot).getLayout();
                // A slot must have a view exactly when it falls in the range or is one of the
                // extra slots. For THEME_10 that is 1 to 14 plus 27 and 28, so slots 0 and 15 to
                // 26 stay without one.
                boolean wanted = slot >= (int) theme[2] && slot <= (int) theme[3]
                        || theme.length > 4 && (slot == (int) theme[4] || slot == (int) theme[5]);
                assertEquals(theme[0] + " slot " + slot, wanted, tile != null);
                if (wanted) {
                    // Tiles must be attached under the home root and tagged with their row's app
                    // name, the tag tile handlers read back.
                    assertTrue(isInside(tile, HomeFragment.rootLayout));
                    assertEquals(rows.get(slot).getAppName(), tile.getTag(R.string.tag_app_name));
                }
            }
            if (!theme[0].equals("THEME_7")) {  // Theme7 shows the time only, on its clock disc
                assertNotNull(theme[0] + " date", findText(HomeFragment.rootLayout, today, true));
            }
        }
    }

    @Test
    public void clockUpdateShowsAmPmBesideTheTimeAndRefreshesTheDate() throws InterruptedException {
        // theme and its clock update; THEME_10 has a 24-hour clock without AM/PM
        Object[][] themes = {{"CIRCLE_THEME", (Runnable) CircleTheme::startClockUpdates},
                {"RECTANGLE_THEME", (Runnable) RectangleTheme::startClockUpdates}, {"THEME_4", (Runnable) Theme4::startClockUpdates},
                {"THEME_5", (Runnable) HomeScreen::startClockUpdates}, {"THEME_8", (Runnable) RingTileSize::startClockUpdates},
                {"THEME_9", (Runnable) HomeLayoutBuilder::startClockUpdates}, {"THEME_10", (Runnable) Theme10::startClockUpdates}};
        String today = new SimpleDateFormat("dd MMM").format(new Date());
        for (Object[] theme : themes) {
            start((String) theme[0]);
            TextView date = findText(HomeFragment.rootLayout, today, true);
            date.setText("");  // as if the day had turned since the build
            ((Runnable) theme[1]).run();
            // Polls up to 100 times at 10 ms, about a second of real time, running main-looper
            // work between sleeps until the date is filled in again.
            for (int i = 0; i < 100 && date.getText().length() == 0; i++) {
                Thread.sleep(10);
                idleMainLooper();
            }
            assertTrue(theme[0] + " date", date.getText().toString().contains(today));
            // The AM/PM marker in the default locale, upper-cased. Every theme except THEME_10
            // must show it as the whole text of its own view.
            String amPm = new SimpleDateFormat("a").format(new Date()).toUpperCase();
            assertEquals(theme[0] + " AM/PM", !theme[0].equals("THEME_10"), findText(HomeFragment.rootLayout, amPm, false) != null);
        }
    }

    @Test
    public void tappedTileStartsItsAppAndCountsTheLaunchAMissingAppOffersBindAndStore() {
        // The package installed here is the one THEME_6's slot 3 names.
        install("com.android.chrome", "Chrome");
        MainActivity home = start("THEME_6");

        // A tile tap starts the app and records it as the latest recent app, under its installed
        // label.
        MainActivity.themeItems.get(3).getLayout().performClick();
        assertEquals("com.android.chrome", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
        LauncherDatabase db = new LauncherDatabase(home).open();
        List<AppTile> recent = db.getRecentApps();
        db.close();
        assertEquals("Chrome", recent.get(0).getAppName());
        assertEquals("com.android.chrome", recent.get(0).getPackageName());

        MainActivity.themeItems.get(1).getLayout().performClick();  // Gmail, not installed
        Dialog notFound = ShadowDialog.getLatestDialog();
        assertTrue(notFound instanceof AppNotFoundDialog);
        // The bind button starts BindAppActivity and dismisses the dialog.
        findText(notFound.getWindow().getDecorView(), home.getString(R.string.bindApp), false).performClick();
        assertEquals(BindAppActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(notFound.isShowing());

        // A second tap opens a fresh dialog, whose install button opens the store listing for the
        // tile's package.
        MainActivity.themeItems.get(1).getLayout().performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        findText(again.getWindow().getDecorView(), home.getString(R.string.installApp), false).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.google.android.gm", store.getDataString());
    }

    @Test
    public void installOnATileOfSeveralPackagesOpensTheFirstCandidatesListing() {
        MainActivity home = start("THEME_6");
        View camera = MainActivity.themeItems.get(17).getLayout();  // none of its three packages is installed
        assertEquals("Camera", camera.getTag(R.string.tag_app_name));
        camera.performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.installApp), false).performClick();
        // With several candidates, the listing opened is for the first package in the tile's list.
        assertEquals("market://details?id=com.sec.android.app.camera", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void pickedThemeIsSavedRecolouredReloadedAndBuilt() {
        MainActivity home = start("THEME_6");
        View oldTile = MainActivity.themeItems.get(0).getLayout();
        // Opens the gear's settings dialog and taps its Change theme row, which shows the picker
        // dialog.
        settingsRow(home, R.string.changeTheme);
        Dialog picker = ShadowDialog.getLatestDialog();  // the gear's "Change theme" row
        assertTrue(picker instanceof ThemePickerDialog);

        // Picking the theme7 entry stores RECTANGLE_THEME, so the shown label and the stored key
        // differ.
        findText(picker.getWindow().getDecorView(), home.getString(R.string.theme7), false).performClick();

        assertEquals("RECTANGLE_THEME", MainActivity.prefs.getString("THEME", null));
        // The picked theme also sets a background colour, which is applied to the pager and the
        // status bar.
        assertEquals("#FF784212", MainActivity.prefs.getString("BG_COLOR", null));
        assertEquals(Color.parseColor("#FF784212"), ((ColorDrawable) MainActivity.mainPager.getBackground()).getColor());
        assertEquals(Color.parseColor("#FF784212"), home.getWindow().getStatusBarColor());
        List<AppTile> rows = rows("RECTANGLE_THEME");
        // themeItems is replaced, not extended: its size matches the rectangle table's rows.
        assertEquals(rows.size(), MainActivity.themeItems.size());
        for (int slot = 0; slot < rows.size(); slot++) {
            View tile = MainActivity.themeItems.get(slot).getLayout();
            assertTrue(isInside(tile, HomeFragment.rootLayout));
            assertEquals(rows.get(slot).getAppName(), tile.getTag(R.string.tag_app_name));
        }
        // The old THEME_6 tile is detached from the home root.
        assertFalse(isInside(oldTile, HomeFragment.rootLayout));
        ViewGroup bar = (ViewGroup) HomeFragment.rootLayout.getChildAt(HomeFragment.rootLayout.getChildCount() - 1);
        // The rebuilt bottom bar holds just the arrow and the gear.
        assertEquals(2, bar.getChildCount());
        assertFalse(picker.isShowing());
    }

    /** Stores the theme, accepts the terms and starts the launcher as the README does. */
    static MainActivity start(String theme) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("THEME", theme).putBoolean("IS_TERM_CONDITION_DIALOG_OPEN", false).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Installs a launchable app with the given label and a recognisable icon. */
    static ColorDrawable install(String packageName, CharSequence label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        pm.installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = app;
        // This resolve entry answers the MAIN/LAUNCHER query for the package, which is how
        // getLaunchIntentForPackage finds a launch activity.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
        // The icon's colour is the label's hash code, and the drawable is returned so a test can
        // compare it with what a view shows.
        ColorDrawable icon = new ColorDrawable(label.hashCode());
        pm.setApplicationIcon(packageName, icon);
        return icon;
    }

    static List<AppTile> rows(String table) {
        LauncherDatabase db = new LauncherDatabase(RuntimeEnvironment.getApplication()).open();
        List<AppTile> rows = db.loadTiles(table);
        db.close();
        return rows;
    }

    /** Taps the home gear, then a settings row; returns the screen that row started, if any. */
    private static Intent settingsRow(MainActivity home, int rowText) {
        // Child 1 of the bottom bar is the gear.
        ViewGroup bar = (ViewGroup) HomeFragment.rootLayout.getChildAt(HomeFragment.rootLayout.getChildCount() - 1);
        bar.getChildAt(1).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof SettingsDialog);
        findText(settings.getWindow().getDecorView(), home.getString(rowText), false).performClick();
        // Null when the row only shows a dialog and starts no activity.
        return shadowOf(home).getNextStartedActivity();
    }

    static TextView findText(View view, String text, boolean part) {
        // Depth-first: the view itself is tested before its children and the first match wins.
        // part chooses a contains match over an exact one.
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (part ? shown.contains(text) : shown.equals(text)) {
                return (TextView) view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text, part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean isInside(View view, View wanted) {
        // Starts from the parent, so a view is never inside itself; the walk stops at the first
        // parent that is not a View, such as the window's root.
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == wanted) {
                return true;
            }
        }
        return false;
    }
}
