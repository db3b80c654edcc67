/*
 * Drives the long-press menu of home tiles in Robolectric using the HomeThemesTest helpers to
 * start a theme, install apps, find text and read saved rows. Each test long-presses a tile held
 * in the static MainActivity.themeItems and takes the newest dialog from ShadowDialog. It then
 * taps a menu row and either builds the activity that the row started from its intent, or works
 * the transparency dialog the row opened. Because themeItems, MainActivity.activity and the newest
 * dialog are shared static state, each helper acts on whatever was started or shown last. Results
 * are checked three ways: on the tile's views, on the in-memory AppTile, and on the rows stored
 * for the theme.
 */
package com.alvaria.arc.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaria.arc.launcher.dialog.AppMenuDialog;
import com.alvaria.arc.launcher.dialog.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.alvaria.arc.launcher.HomeThemesTest.findText;
import static com.alvaria.arc.launcher.HomeThemesTest.install;
import static com.alvaria.arc.launcher.HomeThemesTest.rows;
import static com.alvaria.arc.launcher.HomeThemesTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The long-press menu of a home tile and the four things it does. */
@RunWith(RobolectricTestRunner.class)
public class TileMenuTest {

    @Test
    public void longPressOpensTheMenuWithItsFourRowsAndTheme7KeepsBindAndInfo() {
        MainActivity home = start("THEME_6");
        Dialog menu = longPress(3);
        // longPress returns whatever dialog was shown most recently, so these checks prove that
        // the long-press itself opened an AppMenuDialog.
        assertTrue(menu instanceof AppMenuDialog);
        assertTrue(menu.isShowing());
        for (int row : new int[]{R.string.bindApp, R.string.changeTileColor, R.string.changeTileTransparency, R.string.appInfo}) {
            assertNotNull(findText(menu.getWindow().getDecorView(), home.getString(row), false));
        }

        // themeItems is static and is replaced by this start, so longPress(3) now reaches the
        // THEME_7 tile rather than the THEME_6 one.
        home = start("THEME_7");  // its tiles have no colour to change
        menu = longPress(3);
        assertNotNull(findText(menu.getWindow().getDecorView(), home.getString(R.string.bindApp), false));
        assertNull(findText(menu.getWindow().getDecorView(), home.getString(R.string.changeTileColor), false));
        assertNull(findText(menu.getWindow().getDecorView(), home.getString(R.string.changeTileTransparency), false));
        assertNotNull(findText(menu.getWindow().getDecorView(), home.getString(R.string.appInfo), false));
    }

    @Test
    public void bindAppListsLaunchableAppsFiltersAndRebindsTheSlot() {
        install("com.android.chrome", "Chrome");
        // A package with no launcher activity must stay out of the bind list; the assertion
        // further down checks this.
        PackageInfo sync = new PackageInfo();  // installed, but without a launcher activity
        sync.packageName = "com.example.sync";
        sync.applicationInfo = new ApplicationInfo();
        sync.applicationInfo.packageName = "com.example.sync";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(sync);
        MainActivity home = start("RECTANGLE_THEME");
        // Installed after the home screen is up, so Firefox can only reach the list through the
        // bind activity's own load. The label is a styled Spanned, yet the row and the tile must
        // show plain "Firefox".
        Object firefoxIcon = install("org.mozilla.firefox", Html.fromHtml("<b>Firefox</b>"));  // a styled label
        Intent bindIntent = menuRow(home, 2, R.string.bindApp);  // the Gmail tile
        assertEquals(BindAppActivity.class.getName(), bindIntent.getComponent().getClassName());

        // Loading tasks are queued instead of run, so the search text can be set while the app
        // list is still unfilled.
        List<Runnable> load = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(load::add);
        Activity bind = Robolectric.buildActivity(BindAppActivity.class, bindIntent).setup().get();
        EditText search = bind.findViewById(R.id.search);
        search.setText("fox");  // typed while the apps are still loading
        // The queued loads run on this thread, then idling the main looper delivers the results
        // that AsyncTask posts back to it.
        load.forEach(Runnable::run);
        idleMainLooper();
        ListView list = bind.findViewById(R.id.bindList);
        // Only Firefox matches "fox", which shows that a filter typed before loading finished is
        // still applied to the loaded list.
        assertEquals(1, list.getCount());
        search.setText("");
        // containsAll rather than equals, because the list may hold other packages that the
        // environment already has installed.
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            listed.add(((ApplicationInfo) list.getItemAtPosition(i)).packageName);
        }
        assertTrue(listed.containsAll(Arrays.asList("com.android.chrome", "org.mozilla.firefox")));
        assertFalse(listed.contains("com.example.sync"));
        search.setText("fox");
        assertEquals(1, list.getCount());
        // Passing a null convertView makes the adapter build a fresh row view, which can then be
        // clicked.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Firefox", ((TextView) row.findViewById(R.id.tv_AppName)).getText().toString());
        row.findViewById(R.id.linearBase).performClick();

        AppTile slot = MainActivity.themeItems.get(2);
        assertEquals("Firefox", slot.getAppName());
        assertEquals("org.mozilla.firefox", slot.getPackageName());
        LinearLayout inner = (LinearLayout) slot.getLayout().getChildAt(0);
        // assertSame requires the tile to show the very drawable that install returned, not a copy
        // or a reload.
        assertSame(firefoxIcon, ((ImageView) inner.getChildAt(0)).getDrawable());
        assertEquals("Firefox", ((TextView) inner.getChildAt(1)).getText().toString());
        assertEquals("Firefox", slot.getLayout().getTag(R.string.tag_app_name));
        assertEquals("org.mozilla.firefox", slot.getLayout().getTag(R.string.tag_package_name));
        // rows reads what was stored, so the rebind must be saved as well as shown.
        AppTile saved = rows("RECTANGLE_THEME").get(2);
        assertEquals("Firefox", saved.getAppName());
        assertEquals("org.mozilla.firefox", saved.getPackageName());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void changeTileColourRepaintsAndSavesThatTile() {
        MainActivity home = start("THEME_4");
        // THEME_4 keeps its tiles in the CIRCLE_THEME rows, so the saved colour is read from there
        // below; the table in the slot-index test pairs them the same way.
        Intent colourIntent = menuRow(home, 1, R.string.changeTileColor);
        Activity colours = Robolectric.buildActivity(ChangeTileColorActivity.class, colourIntent).setup().get();

        // The swatch is found by its tile-colour tag, not by its position, and clicking it is what
        // applies the colour.
        findTagged(colours.getWindow().getDecorView(), "#FF1BA1E2").performClick();

        assertEquals(Color.parseColor("#FF1BA1E2"), colorOf(MainActivity.themeItems.get(1).getLayout()));
        assertEquals("#FF1BA1E2", MainActivity.themeItems.get(1).getTileColor());
        assertEquals("#FF1BA1E2", rows("CIRCLE_THEME").get(1).getTileColor());
        assertTrue(colours.isFinishing());
    }

    @Test
    public void transparencySliderPreviewsOkSavesCancelLeaves() {
        start("THEME_6");
        // The slider works on this same layout object, so colorOf(tile) shows the live colour
        // after each step.
        RelativeLayout tile = MainActivity.themeItems.get(3).getLayout();  // Chrome, #FFAF601A

        SeekBar slider = openTransparency(3);
        // Progress runs 0..100 over alpha 0..255, so a full 0xFF alpha reads as 100. The
        // assertions need progress 50 to give alpha 0x80 (128, half of 255 rounded up), and 0x80
        // to read back as 50.
        assertEquals(100, slider.getProgress());  // alpha FF is the slider's end
        slider.setProgress(50);
        // The slider's first sibling previews the new colour while the dialog is still open.
        assertEquals(Color.parseColor("#80AF601A"), colorOf(((ViewGroup) slider.getParent()).getChildAt(0)));
        // Cancel must leave both the tile and the stored row at the original opaque colour.
        click(R.string.cancel);
        assertEquals(Color.parseColor("#FFAF601A"), colorOf(tile));
        assertEquals("#FFAF601A", rows("THEME_6").get(3).getTileColor());

        // Each call reopens the menu and a fresh transparency dialog, which click then finds as
        // the newest dialog.
        openTransparency(3).setProgress(50);
        click(R.string.ok);
        assertEquals(Color.parseColor("#80AF601A"), colorOf(tile));
        assertEquals("#80AF601A", MainActivity.themeItems.get(3).getTileColor());
        assertEquals("#80AF601A", rows("THEME_6").get(3).getTileColor());
        assertEquals(50, openTransparency(3).getProgress());  // alpha 80 reads back as half way
    }

    @Test
    public void appInfoOpensTheSystemDetailsOfTheTilesPackage() {
        MainActivity home = start("THEME_6");
        Intent info = menuRow(home, 3, R.string.appInfo);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        // The data is a package: URI naming the tile's package, as the details screen expects.
        assertEquals("package:com.android.chrome", info.getDataString());
    }

    /** HomeScreen2, Theme4 and Theme10 used to pass the app name where createTile takes the slot. */
    @Test
    public void ladderCircleAndStairThemesHandTheSlotIndexToTheMenu() {
        // Each entry holds the theme to start, the theme whose stored rows hold its tiles, and the
        // slot to press.
        Object[][] themes = {{"THEME_6", "THEME_6", 5}, {"THEME_4", "CIRCLE_THEME", 1}, {"THEME_10", "THEME_6", 27}};
        for (Object[] theme : themes) {
            start((String) theme[0]);
            int slot = (int) theme[2];
            AppTile row = rows((String) theme[1]).get(slot);
            RelativeLayout tile = MainActivity.themeItems.get(slot).getLayout();
            assertEquals(row.getAppName(), tile.getTag(R.string.tag_app_name));
            assertEquals(row.getPackageName(), tile.getTag(R.string.tag_package_name));

            longPress(slot);
            // Both static slot fields must hold the slot number as a string, never the app name.
            assertEquals(String.valueOf(slot), AppMenuDialog.slotIndex);
            assertEquals(String.valueOf(slot), MainActivity.selectedSlot);
            // An opaque tile reads as 100, so this also shows that the transparency dialog read
            // the colour of the pressed slot.
            assertEquals(100, openTransparency(slot).getProgress());
        }
    }

    private static Dialog longPress(int slot) {
        // performLongClick is true only when a listener handled the press; asserting it stops a
        // missing listener from handing back an older dialog.
        assertTrue(MainActivity.themeItems.get(slot).getLayout().performLongClick());
        return ShadowDialog.getLatestDialog();
    }

    /** Long-presses the tile, taps a menu row and returns what that row started. */
    private static Intent menuRow(MainActivity home, int slot, int rowText) {
        Dialog menu = longPress(slot);
        findText(menu.getWindow().getDecorView(), home.getString(rowText), false).performClick();
        // The row must close the menu when tapped; a menu left showing would still be returned as
        // the latest dialog.
        assertFalse(menu.isShowing());
        // getNextStartedActivity pops the oldest intent not yet read. For the transparency row,
        // which opens a dialog, any result is ignored.
        return shadowOf(home).getNextStartedActivity();
    }

    private static SeekBar openTransparency(int slot) {
        // No activity is passed in, so the static MainActivity.activity from the last start is
        // used.
        menuRow((MainActivity) MainActivity.activity, slot, R.string.changeTileTransparency);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ColorPickerDialog);
        assertTrue(picker.isShowing());
        // find returns the first SeekBar in depth-first order, which assumes the dialog has only
        // one slider.
        return (SeekBar) find(picker.getWindow().getDecorView(), SeekBar.class);
    }

    private static void click(int text) {
        Dialog picker = ShadowDialog.getLatestDialog();
        // The button text is resolved through the dialog's own context, and the dialog must close
        // once the button is tapped.
        findText(picker.getWindow().getDecorView(), picker.getContext().getString(text), false).performClick();
        assertFalse(picker.isShowing());
    }

    private static int colorOf(View view) {
        // Throws ClassCastException unless the background is a GradientDrawable, which is how
        // tiles and previews are checked here.
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    /**
     * Depth-first, parent before children. It returns the first view of the given type, or null
     * when there is none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        // The instanceof test in the loop condition makes leaf views skip the loop and return
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findTagged(View view, String colour) {
        // Calling equals on the wanted string handles views that have no tag, since equals(null)
        // is false.
        if (colour.equals(view.getTag(R.string.tag_tile_color))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findTagged(((ViewGroup) view).getChildAt(i), colour);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
