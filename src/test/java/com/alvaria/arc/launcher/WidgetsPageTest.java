/*
 * Runs the launcher's second pager page, which holds widget cards, through Robolectric against the
 * real LauncherDatabase and MainActivity's static preferences. Each test starts MainActivity
 * through the shared controller, moves the pager to index 1 and idles the main looper so the
 * fragment builds its cards into the static WidgetsFragment.widgetContainer. The cards are then
 * found by their TAG_WIDGET_ID tag and their child views are checked by position. Stored rows are
 * read back through LauncherDatabase to confirm that edits reach storage. The tests share static
 * state across the JVM, including prefs, pending-update flags and containers, so the setup resets
 * what would leak and some tests restart the activity to reread stored values.
 */
package com.alvaria.arc.launcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AnalogClock;
import android.widget.CalendarView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.alvaria.arc.launcher.dialog.WidgetMenuDialog;
import com.alvaria.arc.launcher.widgets.AllWidgetList;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.alvaria.arc.launcher.HomeThemesTest.findText;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.WRITE_CONTACTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Page 1 of the launcher (WidgetsFragment): the cards stored in TAB_WIDGET, the Edit picker, the
 * gear menu, the header colour, favourite contacts, recent apps and the clock and calendar cards.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsPageTest {

    /**
     * Set by startLauncher, so tests can pause, resume or destroy the same activity they started.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void acceptTerms() {
        // commit writes synchronously, so the value is already stored before any activity is
        // built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("IS_TERM_CONDITION_DIALOG_OPEN", false).commit();
        // A picker left open by another test in this JVM would add its widget on our first resume.
        AppState.hasPendingUpdate = false;
    }

    @Test
    public void pageShowsDateHeaderTheStoredCardsAndTheBanner() {
        startOnWidgetsPage();

        Date now = new Date();
        // Child 0 of the container is the date header: day name first, then the day and month.
        ViewGroup header = (ViewGroup) WidgetsFragment.widgetContainer.getChildAt(0);
        assertEquals(new SimpleDateFormat("EEEE").format(now), text(header.getChildAt(0)));
        assertEquals(new SimpleDateFormat("dd MMMM").format(now), text(header.getChildAt(1)));
        // Seeded rows 1-6 give one card each, in id order; row 7 ("News") has no card.
        assertEquals(types(1, 2, 3, 4, 5, 6), cardTypes());
        // Three parents up from the container is the page, whose first child holds the banner
        // AdView.
        ViewGroup page = (ViewGroup) WidgetsFragment.widgetContainer.getParent().getParent().getParent();
        assertTrue(((ViewGroup) page.getChildAt(0)).getChildAt(0) instanceof AdView);
        // The fresh-install background is black (MainActivity's default), so card text is white.
        assertEquals(Color.WHITE, textColor(card(5)));

        // The activity is torn down so the next start reads BG_COLOR again. prefs is static and
        // still usable after destroy.
        controller.pause().stop().destroy();
        MainActivity.prefs.edit().putString("BG_COLOR", "#FFFFFFFF").commit();
        startOnWidgetsPage();
        // A white background flips card text to black.
        assertEquals(Color.BLACK, textColor(card(5)));
    }

    @Test
    public void editPicksAWidgetThatAppearsOnResumeAndRefusesOneAlreadyThere() {
        // Row 5 is removed before the start, so the page builds without that card.
        LauncherDatabase db = new LauncherDatabase(RuntimeEnvironment.getApplication());
        db.open();
        db.removeWidget(5);
        db.close();
        MainActivity activity = startOnWidgetsPage();
        assertNull(card(5));

        WidgetsFragment.editText.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllWidgetList.class.getName(), edit.getComponent().getClassName());
        AllWidgetList picker = Robolectric.buildActivity(AllWidgetList.class, edit).setup().get();
        // Card 3 is already on the page, so picking it shows the canNotAddWidget dialog and the
        // picker stays open.
        picker.findViewById(R.id.widget3).performClick();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(refused.isShowing());
        assertEquals(activity.getString(R.string.canNotAddWidget), shadowOf(refused).getMessage().toString());
        assertFalse(picker.isFinishing());

        // A type not on the page is accepted and closes the picker.
        picker.findViewById(R.id.widget5).performClick();
        assertTrue(picker.isFinishing());
        // The card appears only after a pause and resume, and idling runs any work posted from the
        // resume.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The new card is appended after the existing ones, while the stored list gives 5 before 6
        // and still holds row 7, which has no card.
        assertEquals(types(1, 2, 3, 4, 6, 5), cardTypes());
        assertEquals(types(1, 2, 3, 4, 5, 6, 7), storedTypes());
    }

    @Test
    public void gearRemoveWidgetTakesOffTheCardAndItsRow() {
        startOnWidgetsPage();

        removeByGear(card(3));

        assertNull(card(3));
        // Only row 3 goes; row 7 stays because removal is per card.
        assertEquals(types(1, 2, 4, 5, 6, 7), storedTypes());
    }

    @Test
    public void pageStillBuildsOnceEveryWidgetRowIsGone() {
        startOnWidgetsPage();
        // card(type) must find each card, or removeByGear would fail on null.
        for (int type = 1; type <= 6; type++) {
            removeByGear(card(type));
        }
        // "News" (7) has no card to remove it from; take its row off too, leaving TAB_WIDGET empty.
        LauncherDatabase db = new LauncherDatabase(RuntimeEnvironment.getApplication());
        db.open();
        db.removeWidget(7);
        // getWidgets gives null, not an empty list, once the table is empty.
        assertNull(db.getWidgets());
        db.close();
        // The activity is torn down so the next start has to build the page from an empty table.
        controller.pause().stop().destroy();

        startOnWidgetsPage();

        // Only the date header is left, and the Edit control is still shown so widgets can be
        // added again.
        assertEquals(1, WidgetsFragment.widgetContainer.getChildCount());
        assertTrue(WidgetsFragment.editText.isShown());
    }

    @Test
    public void headerColourSwatchSavesTheColourAndRepaintsEveryCardHeader() {
        MainActivity activity = startOnWidgetsPage();
        WidgetsFragment.editText.performClick();
        AllWidgetList picker = Robolectric.buildActivity(AllWidgetList.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        // widget8 adds no card; instead it starts the header colour screen and closes the picker.
        picker.findViewById(R.id.widget8).performClick();
        Intent colour = shadowOf(picker).getNextStartedActivity();
        assertEquals(WidgetHeadColorActivity.class.getName(), colour.getComponent().getClassName());
        assertTrue(picker.isFinishing());
        WidgetHeadColorActivity colours = Robolectric.buildActivity(WidgetHeadColorActivity.class, colour).setup().get();
        // root > (header, scroll > rows > swatches); the first swatch is "#FF33FFD4".
        ViewGroup root = (ViewGroup) ((ViewGroup) colours.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup rows = (ViewGroup) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        ((ViewGroup) rows.getChildAt(0)).getChildAt(0).performClick();

        // The chosen colour is stored under HEADER_COLOR in the shared preferences.
        assertEquals("#FF33FFD4", MainActivity.prefs.getString("HEADER_COLOR", null));
        // There is no resume between the swatch tap and these checks, so the headers already on
        // the page are repainted at once.
        for (int type = 1; type <= 6; type++) {
            // A card's child 0 is its title bar, whose background is a GradientDrawable.
            GradientDrawable head = (GradientDrawable) card(type).getChildAt(0).getBackground();
            assertEquals(Color.parseColor("#FF33FFD4"), head.getColor().getDefaultColor());
        }
        assertTrue(colours.isFinishing());
    }

    @Test
    public void clockAndCalendarCardsShowTheCurrentTimeAndDate() {
        startOnWidgetsPage();
        // Framework views read Robolectric's clock; the card's own date line reads java.util's.
        long deviceNow = ShadowSystem.currentTimeMillis();
        Date today = new Date();

        ViewGroup digitalBody = (ViewGroup) card(3).getChildAt(1);
        TextClock clock = (TextClock) digitalBody.getChildAt(0);
        // Robolectric never makes the window visible, which is what starts a TextClock ticking.
        clock.onVisibilityAggregated(true);
        // Expects whichever pattern the clock is actually using under its 24-hour setting, so the
        // check holds in either mode.
        CharSequence format = clock.is24HourModeEnabled() ? clock.getFormat24Hour() : clock.getFormat12Hour();
        assertEquals(DateFormat.format(format, deviceNow).toString(), clock.getText().toString());
        // The date line is the month and day, a comma, then the day name, all taken from the JVM
        // clock.
        assertEquals(new SimpleDateFormat("MMMM dd").format(today) + ", " + new SimpleDateFormat("EEEE").format(today),
                text(digitalBody.getChildAt(1)));
        assertTrue(((ViewGroup) card(4).getChildAt(1)).getChildAt(0) instanceof AnalogClock);
        CalendarView calendar = (CalendarView) ((ViewGroup) card(6).getChildAt(1)).getChildAt(0);
        // Only the day is compared, since the calendar's time of day need not match.
        assertEquals(DateFormat.format("yyyyMMdd", deviceNow).toString(), DateFormat.format("yyyyMMdd", calendar.getDate()).toString());
    }

    @Test
    public void favouriteContactsLoadOnceContactsAreGrantedAndATapCalls() {
        // Registers the fake provider under the contacts authority, so the launcher's contact
        // queries reach StarredContacts.
        Robolectric.setupContentProvider(StarredContacts.class, ContactsContract.AUTHORITY);
        // The photo URI of Ann's row opens to a small PNG image.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(Uri.parse(StarredContacts.PHOTO), new ByteArrayInputStream(png()));
        // AsyncTasks now run at once on the calling thread, so contacts finish loading inside the
        // calls that start them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Robolectric's PackageManager.checkPermission grants every manifest permission to the
        // app's own package, so until the user grants, the program's uid maps to no package.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setNameForUid(Binder.getCallingUid(), "no.such.package");
        MainActivity activity = startLauncher();
        // Starting without the permission asks for READ_CONTACTS first, and the grid has no
        // adapter until it is granted.
        assertEquals(READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(favouriteGrid().getAdapter());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CONTACTS, WRITE_CONTACTS);
        shadowOf(pm).setNameForUid(Binder.getCallingUid(), activity.getPackageName());
        // Robolectric does not answer permission requests, so the result is delivered by hand with
        // request code 1.
        activity.onRequestPermissionsResult(1, new String[]{READ_CONTACTS, WRITE_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Idles again after moving to the page, so the loading that the grant set off can reach
        // the grid.
        showWidgetsPage();

        // Four distinct names: Bea's second number is skipped and Eve is the fifth.
        GridView grid = favouriteGrid();
        assertEquals(4, grid.getAdapter().getCount());
        String[] names = {"Ann", "Bea", "Cid", "Dan"};
        for (int i = 0; i < 4; i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], text(item.findViewById(R.id.nameFavUser)));
            ImageView photo = item.findViewById(R.id.picUserFav);
            // Only Ann has a photo URI; the other contacts fall back to the contacts drawable.
            if (i == 0) {
                assertTrue(photo.getDrawable() instanceof CircleBitmapDrawable);
            } else {
                assertEquals(R.drawable.contacts, shadowOf(photo.getDrawable()).getCreatedFromResId());
            }
        }

        View ann = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(ann, 0, 0);
        // A tap without CALL_PHONE asks for it with request code 2 and must not dial.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Drains every started intent to make sure none of them was a call.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, started.getAction());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL_PHONE);
        grid.performItemClick(ann, 0, 0);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Ann's only number is dialled through a tel: URI.
        assertEquals("tel:555-0101", call.getDataString());
    }

    @Test
    public void recentAppsShowTheFourMostLaunchedATapLaunchesAndClearEmptiesThem() {
        MainActivity activity = startLauncher();
        // Launch counts per app index. The four most launched are app4 (5), app1 (4), app2 (3) and
        // app3 (2), so app0 with a single launch is dropped.
        int[] launches = {1, 4, 3, 2, 5};
        for (int i = 0; i < launches.length; i++) {
            String pkg = "com.example.app" + i;
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            // Each app gets a launcher activity so launchApp can resolve and start it.
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
            for (int n = 0; n < launches[i]; n++) {
                LauncherUtils.launchApp(activity, activity.getPackageManager(), pkg);
            }
        }
        // Empties the queue of started intents, so the check after the tap below sees only the
        // intent that tap started.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // launches made above
        }
        showWidgetsPage();

        // The recent apps card's body row holds one child per app, each tagged with its package
        // name.
        ViewGroup row = (ViewGroup) card(2).getChildAt(1);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            shown.add((String) row.getChildAt(i).getTag(R.string.PACKAGE_NAME));
        }
        assertEquals(Arrays.asList("com.example.app4", "com.example.app1", "com.example.app2", "com.example.app3"), shown);
        row.getChildAt(0).performClick();
        assertEquals("com.example.app4", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        findText(card(2), activity.getString(R.string.clear), false).performClick();
        // Clear leaves a single placeholder child showing noRecentApp and also empties the stored
        // list.
        assertEquals(1, row.getChildCount());
        assertEquals(activity.getString(R.string.noRecentApp), text(row.getChildAt(0)));
        LauncherDatabase db = new LauncherDatabase(activity);
        db.open();
        assertTrue(db.getRecentApps().isEmpty());
        db.close();
    }

    private MainActivity startLauncher() {
        // setup runs create, start, resume and makes the activity visible, as a real launch would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private MainActivity startOnWidgetsPage() {
        startLauncher();
        showWidgetsPage();
        return controller.get();
    }

    private static void showWidgetsPage() {
        // Page index 1 holds the widgets. Idling runs the posted work that builds the fragment and
        // its cards.
        MainActivity.mainPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GridView favouriteGrid() {
        // The favourites grid is the third child of card 1, below its title bar and body.
        return (GridView) card(1).getChildAt(2);
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8x8 ARGB bitmap is encoded as PNG; PNG is lossless, so the quality value of 100 is
        // ignored.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Starred phone rows as the contacts provider gives them, one row per number. */
    public static class StarredContacts extends ContentProvider {
        /**
         * Ann's photo URI, which the test also registers as a readable stream.
         */
        static final String PHOTO = "content://com.android.contacts/contacts/1/photo";

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_THUMBNAIL_URI});
            // Only the starred-phone query (Phone.CONTENT_URI, selection "starred=?", args[0] "1")
            // gets rows; anything else gets an empty cursor with the same columns. args[0] is read
            // only after the first two checks pass.
            if (Phone.CONTENT_URI.equals(uri) && "starred=?".equals(selection) && "1".equals(args[0])) {
                rows.addRow(new Object[]{1L, "Ann", "555-0101", PHOTO});
                // Bea has two numbers under contact id 2, which is where the duplicate-name skip
                // is tested.
                rows.addRow(new Object[]{2L, "Bea", "555-0102", null});
                rows.addRow(new Object[]{2L, "Bea", "555-0112", null});
                rows.addRow(new Object[]{3L, "Cid", "555-0103", null});
                rows.addRow(new Object[]{4L, "Dan", "555-0104", null});
                rows.addRow(new Object[]{5L, "Eve", "555-0105", null});
            }
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The gear is the last child of the card's title bar; its menu's removeWidget row must remove
     * the card and close the menu.
     */
    private static void removeByGear(LinearLayout card) {
        ViewGroup titleBar = (ViewGroup) card.getChildAt(0);
        titleBar.getChildAt(titleBar.getChildCount() - 1).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof WidgetMenuDialog);
        View remove = findText(menu.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.removeWidget), false);
        assertNotNull(remove);
        remove.performClick();
        assertFalse(menu.isShowing());
    }

    /**
     * Matches on the Integer TAG_WIDGET_ID tag, and returns null when no card has that type.
     * Untagged views such as the header never match.
     */
    private static LinearLayout card(int type) {
        for (int i = 0; i < WidgetsFragment.widgetContainer.getChildCount(); i++) {
            View child = WidgetsFragment.widgetContainer.getChildAt(i);
            if (Integer.valueOf(type).equals(child.getTag(R.string.TAG_WIDGET_ID))) {
                return (LinearLayout) child;
            }
        }
        return null;
    }

    private static List<Integer> cardTypes() {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < WidgetsFragment.widgetContainer.getChildCount(); i++) {
            // The date header has no widget tag and is skipped.
            Object tag = WidgetsFragment.widgetContainer.getChildAt(i).getTag(R.string.TAG_WIDGET_ID);
            if (tag != null) {
                types.add((Integer) tag);
            }
        }
        return types;
    }

    /**
     * Call only while at least one row exists: getWidgets gives null on an empty table, and
     * looping over null throws.
     */
    private static List<Integer> storedTypes() {
        LauncherDatabase db = new LauncherDatabase(RuntimeEnvironment.getApplication());
        db.open();
        List<Integer> types = new ArrayList<>();
        for (WidgetItem item : db.getWidgets()) {
            types.add(item.getType());
        }
        db.close();
        return types;
    }

    private static List<Integer> types(Integer... types) {
        // A fixed list compares element by element, so it can be checked against the ArrayList
        // results.
        return Arrays.asList(types);
    }

    /** The notes card's count text, built with the page's text colour. */
    private static int textColor(LinearLayout notesCard) {
        // A card's child 1 is its body, whose first child is the count text.
        return ((TextView) ((ViewGroup) notesCard.getChildAt(1)).getChildAt(0)).getCurrentTextColor();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
