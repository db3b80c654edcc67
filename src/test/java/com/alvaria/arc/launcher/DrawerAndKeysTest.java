/*
 * Robolectric tests of MainActivity's app drawer, the first-run terms overlay, Back and Home key
 * handling and the blurred drawer background. An executor override queues each AsyncTask's
 * background work in tasks instead of running it, so each test decides when the app list loads.
 * start builds, resumes and focuses the activity, then drains the queue with runTasks, which also
 * idles the main looper. The static helpers install fake launchable packages, read drawer rows and
 * labels and push the drawer animation along, and other test classes share some of them.
 */
package com.alvaria.arc.launcher;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.alvaria.arc.launcher.HomeThemesTest.findText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2, 3 and 7 of issue 3: the app drawer, the terms overlay, Back/Home and the drawer blur. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAndKeysTest {
    // AppLoadTask's background work, held until the test runs it (after the first layout, as on a phone).
    static final List<Runnable> tasks = new ArrayList<>();

    @Before
    public void holdBackgroundWork() {
        // The list is static, so it is emptied before each test; work queued by a previous test
        // would otherwise run here.
        tasks.clear();
        // From here on, every AsyncTask submission is appended to tasks rather than run.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
    }

    @Test
    public void drawerListsSortedAppsFiltersAndJumpsBySideIndex() {
        acceptTerms();
        // Characters with even codes keep their capital: 'A' (65) gives "app" and 'B' (66) gives
        // "Bpp", so the labels alternate case.
        for (char c = 'A'; c <= 'Z'; c++) {
            install("app." + c, (c % 2 == 0 ? "" + c : "" + Character.toLowerCase(c)) + "pp");
        }
        MainActivity activity = start().get();
        ListView list = activity.findViewById(R.id.navList);
        EditText search = activity.findViewById(R.id.search);
        View clear = activity.findViewById(R.id.imageView1), side = activity.findViewById(R.id.sideIndex);
        // Sorting ignores case, and the launcher's own label lands between kpp and Lpp because 'a'
        // sorts before 'p'.
        String sorted = "app,Bpp,cpp,Dpp,epp,Fpp,gpp,Hpp,ipp,Jpp,kpp,Launcher,Lpp,mpp,Npp,opp,Ppp,qpp,Rpp,spp,Tpp,upp,Vpp,wpp,Xpp,ypp,Zpp";
        assertEquals(sorted, labels(list));
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.imageView)).getDrawable());

        // The filter ignores case, so "nP" matches only Npp. While the search text is non-empty,
        // the clear icon shows and the side index hides.
        search.setText("nP");
        assertEquals("Npp", labels(list));
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals(View.GONE, side.getVisibility());
        clear.performClick();
        assertEquals("", search.getText().toString());
        assertEquals(sorted, labels(list));
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(View.VISIBLE, side.getVisibility());

        // 26 sections share the index height; the middle of the 14th (N) jumps to Npp.
        side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, side.getHeight() / 26f * 13.5f, 0));
        // Runs posted work and the next frames before the first visible row is read.
        idle();
        // Positions run app 0, Bpp 1 … kpp 10, Launcher 11, Lpp 12, mpp 13, so Npp is 14.
        assertEquals(14, list.pointToPosition(5, 5));
    }

    @Test
    public void tappingAnAppLaunchesItAndLongPressOffersUninstallAndAppInfo() {
        acceptTerms();
        install("app.mail", "Mail");
        ActivityController<MainActivity> controller = start();
        ShadowActivity shadow = shadowOf(controller.get());
        ListView list = controller.get().findViewById(R.id.navList);
        // Row 0 is the launcher itself, which the shadow package manager lists as well.
        assertEquals("Launcher,Mail", labels(list));

        // Clicking a row launches its package's main activity.
        row(list, 1).performClick();
        assertEquals(new ComponentName("app.mail", "app.mail.Main"), shadow.getNextStartedActivity().getComponent());

        // A long-press opens a dialog titled with the app's label. Its Uninstall row sends
        // ACTION_DELETE for a package: URI and dismisses the dialog.
        row(list, 1).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "Mail", false));
        findText(dialog.getWindow().getDecorView(), "Uninstall app", false).performClick();
        Intent delete = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:app.mail", delete.getDataString());
        assertFalse(dialog.isShowing());

        // Removing the package does not update the list by itself; pausing and resuming queues a
        // reload, which runTasks then runs.
        shadowOf(controller.get().getPackageManager()).deletePackage("app.mail");
        controller.pause().resume();
        runTasks();
        assertEquals("Launcher", labels(list));

        // App info on the launcher's own row opens its application details screen.
        row(list, 0).performLongClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "App info", false).performClick();
        Intent info = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.alvaria.arc.launcher", info.getDataString());
    }

    @Test
    public void termsOverlayLinksContinueAndBackDoNothingMeanwhile() {
        // acceptTerms is not called here, so the overlay is up: the drawer is locked closed and
        // Back leaves page 1 as it is.
        MainActivity activity = start().get();
        View overlay = activity.findViewById(R.id.launcherActivityDialogLayout);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, MainActivity.drawerLayout.getDrawerLockMode(Gravity.START));
        MainActivity.mainPager.setCurrentItem(1);
        activity.onBackPressed();
        assertEquals(1, MainActivity.mainPager.getCurrentItem());

        // The leading space is part of the link's text, and with part false findText needs the
        // whole text to match.
        findText(overlay, " Terms and Conditions", false).performClick();
        assertEquals("https://launcher.example/eula/", shadow.getNextStartedActivity().getDataString());
        findText(overlay, "Privacy Policy", false).performClick();
        assertEquals("https://launcher.example/privacy-policy/", shadow.getNextStartedActivity().getDataString());

        // Continue hides the overlay, stores the terms as accepted, unlocks the drawer and asks
        // for the contacts permissions.
        findText(overlay, "Continue", false).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(MainActivity.prefs.getBoolean("IS_TERM_CONDITION_DIALOG_OPEN", true));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, MainActivity.drawerLayout.getDrawerLockMode(Gravity.START));
        assertArrayEquals(new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"},
                shadow.getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void backClosesTheDrawerAndLeavesPageOneHomeKeyReturnsToPageZero() {
        acceptTerms();
        MainActivity activity = start().get();
        DrawerLayout drawer = MainActivity.drawerLayout;
        // The first bottom-bar child opens the drawer, and settle drives the slide to its end.
        drawerButton().performClick();
        settle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertNull(activity.getCurrentFocus());
        activity.onBackPressed(); // closing with nothing focused runs hideKeyboard
        settle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // With the drawer closed, Back on page 1 goes to page 0.
        MainActivity.mainPager.setCurrentItem(1);
        activity.onBackPressed();
        assertEquals(0, MainActivity.mainPager.getCurrentItem());

        MainActivity.mainPager.setCurrentItem(1);
        // Sends the broadcast that a Home press produces and expects the launcher to go to page 0
        // again.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertEquals(0, MainActivity.mainPager.getCurrentItem());
    }

    @Test
    public void drawerBackgroundIsABlurredCaptureOfTheHomeScreen() {
        acceptTerms();
        // Built without start, so the queued capture has not run yet and the background is still a
        // plain colour.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View drawer = controller.get().findViewById(R.id.drawerMainLayout);
        assertTrue(drawer.getBackground() instanceof ColorDrawable);
        // Once the queued work runs, the background becomes a bitmap.
        runTasks();
        assertTrue(drawer.getBackground() instanceof BitmapDrawable);

        // A black|white edge: blur spreads it into greys on both sides.
        Bitmap edge = Bitmap.createBitmap(20, 4, Bitmap.Config.ARGB_8888);
        edge.eraseColor(Color.BLACK);
        for (int x = 10; x < 20; x++) for (int y = 0; y < 4; y++) edge.setPixel(x, y, Color.WHITE);
        // Scale 1 keeps the 20 x 4 size, and radius 2 averages five pixels per pass.
        Bitmap blurred = LauncherUtils.blur(edge, 1f, 2);
        // At x = 0 the clamped window holds only black and at x = 19 only white, so the ends keep
        // their colours, while x = 9 and x = 10 get reds of 102 and 153.
        assertEquals(Color.BLACK, blurred.getPixel(0, 1));
        assertEquals(Color.WHITE, blurred.getPixel(19, 1));
        int left = Color.red(blurred.getPixel(9, 1)), right = Color.red(blurred.getPixel(10, 1));
        assertTrue(left > 0 && left < right && right < 255);
    }

    @Test
    public void mendedFaultsOnTheDrawerPaths() {
        acceptTerms();
        // A styled label (not a String) is sorted and sectioned like any other.
        SpannableString mail = new SpannableString("Mail");
        mail.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        install("app.mail", mail);
        // A touch on the side index before the list has loaded jumps nowhere.
        MainActivity early = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        early.findViewById(R.id.sideIndex).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Drops the early activity's queued load so that it never runs.
        tasks.clear();
        // The list loads before the first layout: a side index of height 0 shows no letters. Without the
        // zero-step guard buildSideIndex never returns, so a regression hangs here (JUnit timeouts cannot stop it).
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Calls create alone, without start or resume, so no layout pass has measured the side
        // index.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        idle();
        assertNotNull(((ListView) activity.findViewById(R.id.navList)).getAdapter());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.sideIndex)).getChildCount());
        // The Runnable::run override stays for the rest of this test, so this start loads the list
        // during setup and runTasks finds nothing queued.
        activity = start().get();
        ListView list = activity.findViewById(R.id.navList);

        // The app is gone but its row is still listed: the dialog falls back to the row's label.
        shadowOf(activity.getPackageManager()).deletePackage("app.mail");
        // Nothing reloaded the list after the removal, so row 1 still holds Mail.
        row(list, 1).performLongClick();
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Mail", false));
    }

    static void acceptTerms() {
        // commit rather than apply, so the value is on disk before MainActivity is built and reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("IS_TERM_CONDITION_DIALOG_OPEN", false).commit();
    }

    /** Installs a package with a launcher activity, so getLaunchIntentForPackage finds it. */
    static void install(String packageName, CharSequence label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // loadLabel returns nonLocalizedLabel, so the drawer sorts and shows exactly this label.
        info.applicationInfo.nonLocalizedLabel = label;
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // A MAIN/LAUNCHER filter on the activity is what makes the package show up as launchable.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        pm.addActivityIfNotPresent(main);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Starts MainActivity and lets the app list load. */
    static ActivityController<MainActivity> start() {
        // setup creates, starts, resumes and shows the activity; window focus follows, and then
        // the queued list load runs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        runTasks();
        return controller;
    }

    static void runTasks() {
        // Checks for emptiness on each pass, so work queued by a running task is drained too,
        // oldest first.
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
        }
        idle();
    }

    /** Runs posted work and the next frames (layout, drawer slide). */
    static void idle() {
        // Advances the paused main looper's clock by one second, running everything due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The drawer slides in computeScroll, which runs when the window draws; Robolectric does not draw it. */
    static void settle() {
        idle();
        // Called by hand between idles so the drawer's slide advances to its end.
        MainActivity.drawerLayout.computeScroll();
        idle();
    }

    static String labels(ListView list) {
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // Adapter items are ApplicationInfo, so labels come from loadLabel and are joined with
            // commas and no spaces.
            labels.append(i == 0 ? "" : ",").append(((ApplicationInfo) list.getItemAtPosition(i)).loadLabel(list.getContext().getPackageManager()));
        }
        return labels.toString();
    }

    static View row(ListView list, int position) {
        // getChildAt counts only attached children, so the adapter position is offset by the first
        // visible one.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static View drawerButton() {
        // The bottom bar is the last child of the home root, and its first child is the drawer
        // arrow.
        ViewGroup bottomBar = (ViewGroup) HomeFragment.rootLayout.getChildAt(HomeFragment.rootLayout.getChildCount() - 1);
        return bottomBar.getChildAt(0);
    }
}
