/*
 * Exercises the launcher's settings screens through the taps a user makes. The home gear opens a
 * dialog, a dialog row starts a settings activity, and rows there start further screens or change
 * preferences. Helpers chain these steps by taking each started intent from Robolectric's shadows
 * and building the next activity from it, so every screen gets the extras the program sent. Each
 * test starts from a launcher with the terms accepted and restores the JVM default locale
 * afterwards, because language picks change it. Results are read from preferences and from static
 * fields of MainActivity and WidgetsFragment.
 */
package com.alvaria.arc.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import static com.alvaria.arc.launcher.HomeThemesTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The settings screens, reached as a user reaches them: home gear, SettingsDialog, its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsScreensTest.SystemWallpaper.class)
public class SettingsScreensTest {
    /** Robolectric 4.18.1's own WallpaperManager shadow needs an SDK 36 class, so on SDK 35 it is replaced. */
    @Implements(WallpaperManager.class)
    public static class SystemWallpaper {
        /**
         * One fixed drawable that getDrawable always returns, so the tests can use assertSame to
         * prove that the wallpaper choice puts exactly this object on the pager.
         */
        static final Drawable WALLPAPER = new ColorDrawable(0xFF123456);

        @Implementation
        protected Drawable getDrawable() {
            return WALLPAPER;
        }
    }

    private MainActivity home;
    /**
     * Language picks change Locale.getDefault(), as the tests below assert, so the value from
     * before the test is kept here for restoreLocale.
     */
    private Locale startLocale;

    @Before
    public void startLauncher() {
        // Taken before the launcher is built, because building it can apply a stored language.
        startLocale = Locale.getDefault();
        // Stored as accepted before building, so the launcher starts past the terms overlay.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("IS_TERM_CONDITION_DIALOG_OPEN", false).commit();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(startLocale);
    }

    @Test
    public void allSettingsRowsShareRateFeedbackLanguageFontAndBack() {
        // Each clickRow call opens a fresh All settings screen through the gear, so every row
        // below is tested from the same starting point.
        Intent share = clickRow(R.id.shareapp);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the end of the share text is checked: it must close with the store listing address.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.alvaria.arc.launcher"));

        Intent rate = clickRow(R.id.rateussetting);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.alvaria.arc.launcher", rate.getDataString());

        Intent feedback = clickRow(R.id.sendfeedback);
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        // The feedback mail is addressed to a single support address, the first entry of
        // EXTRA_EMAIL.
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        assertEquals(LanguageLocale.class.getName(), clickRow(R.id.languageSetting).getComponent().getClassName());
        assertEquals(FontStyleSetting.class.getName(), clickRow(R.id.fontSetting).getComponent().getClassName());

        // The back image on All settings finishes that screen instead of starting another.
        Activity list = openFromDialog(R.string.allSetting, AllSettingsList.class).get();
        list.findViewById(R.id.backImgView).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void pickedFontStyleShowsInAllSettingsAndBindApp() {
        Activity fonts = Robolectric.buildActivity(FontStyleSetting.class, clickRow(R.id.fontSetting)).setup().get();
        // The font screen's list has no id here, so it is taken as the first child of the content
        // frame; it offers three entries.
        ListView list = (ListView) ((ViewGroup) fonts.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, list.getCount());
        // Position 1, id 1, is the entry that stores "serif"; the null view is passed because the
        // click is simulated without a row view.
        list.performItemClick(null, 1, 1);

        assertEquals("serif", MainActivity.prefs.getString("FONT_STYLE", null));
        assertTrue(fonts.isFinishing());
        // The stored family is then checked on views of two screens built after the pick, All
        // settings and BindAppActivity.
        Typeface serif = Typeface.create("serif", Typeface.NORMAL);
        Activity settings = openFromDialog(R.string.allSetting, AllSettingsList.class).get();
        assertEquals(serif, ((TextView) settings.findViewById(R.id.shareTV)).getTypeface());
        Activity bind = Robolectric.buildActivity(BindAppActivity.class).setup().get();
        assertEquals(serif, ((TextView) bind.findViewById(R.id.search)).getTypeface());
    }

    @Test
    public void pickedLanguageIsStoredAppliedAndAppliedAgainAtTheNextStart() {
        AllSettingsList list = openFromDialog(R.string.allSetting, AllSettingsList.class).get();
        // Tapping the language row closes All settings; the screen it started is read from the
        // application's record of started intents.
        list.findViewById(R.id.languageSetting).performClick();
        assertTrue(list.isFinishing());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity languages = Robolectric.buildActivity(LanguageLocale.class, started).setup().get();
        // The entries have ids lang1 to lang23, looked up by name, and every one must have a click
        // listener.
        for (int i = 1; i <= 23; i++) {
            int id = languages.getResources().getIdentifier("lang" + i, "id", languages.getPackageName());
            assertTrue(languages.findViewById(id).hasOnClickListeners());
        }
        // lang1 is the entry whose pick stores "fr"; it must set the default locale and the
        // screen's resources and then finish the screen.
        languages.findViewById(R.id.lang1).performClick();
        // Lets work posted to the main looper by the pick run before the checks.
        idleMainLooper();

        assertEquals("fr", MainActivity.prefs.getString("LANGUAGE_CODE", null));
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals("fr", languages.getResources().getConfiguration().locale.getLanguage());
        assertTrue(languages.isFinishing());
        // After the pick the static MainActivity.activity must no longer refer to the launcher
        // built in startLauncher.
        assertNotSame(home, MainActivity.activity);

        // The default is forced back to English first, so the last check passes only if the next
        // start reapplies the stored code.
        Locale.setDefault(Locale.ENGLISH);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("fr", Locale.getDefault().getLanguage());
    }

    @Test
    public void pickedBackgroundColourOrWallpaperIsAppliedStoredAndCloses() {
        Activity colours = openFromDialog(R.string.changeBg, ChangeBackgroundColor.class).get();
        ViewGroup rows = rowsOf(colours);
        // 14 rows: the first 13 hold five swatches each, and the last holds the wallpaper option
        // used below at child 0.
        assertEquals(14, rows.getChildCount());
        for (int i = 0; i < 13; i++) {
            assertEquals(5, ((ViewGroup) rows.getChildAt(i)).getChildCount());
        }
        ((ViewGroup) rows.getChildAt(0)).getChildAt(1).performClick();

        // Row 0, swatch 1 gives 0xFFCCCCCC; it goes onto both the pager and the status bar and is
        // stored as the string "#FFCCCCCC".
        assertEquals(0xFFCCCCCC, ((ColorDrawable) MainActivity.mainPager.getBackground()).getColor());
        assertEquals(0xFFCCCCCC, MainActivity.window.getStatusBarColor());
        assertEquals("#FFCCCCCC", MainActivity.prefs.getString("BG_COLOR", null));
        assertTrue(colours.isFinishing());

        Activity wallpaper = openFromDialog(R.string.changeBg, ChangeBackgroundColor.class).get();
        ((ViewGroup) rowsOf(wallpaper).getChildAt(13)).getChildAt(0).performClick();
        // The wallpaper choice stores the marker WALLPAPER instead of a colour, puts the wallpaper
        // drawable itself on the pager and sets the status bar to black.
        assertSame(SystemWallpaper.WALLPAPER, MainActivity.mainPager.getBackground());
        assertEquals("WALLPAPER", MainActivity.prefs.getString("BG_COLOR", null));
        assertEquals(Color.BLACK, MainActivity.window.getStatusBarColor());
        assertTrue(wallpaper.isFinishing());
    }

    @Test
    public void widgetsPageHeaderTextsFollowTheBackgroundWhenBuiltAndAfterEachPick() {
        // pickTextColor's rule: dark text on a colour starting "#FFF", light text on any other
        pickBackground(0, 4);  // #FFF472D0
        assertHeaderTexts(Color.BLACK);
        pickBackground(9, 1);  // #FF2471A3
        assertHeaderTexts(Color.WHITE);

        // Writing a colour straight to preferences and starting a new launcher checks the same
        // rule at build time: "#FFF8C471" starts with "#FFF", so the texts must be black.
        MainActivity.prefs.edit().putString("BG_COLOR", "#FFF8C471").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertHeaderTexts(Color.BLACK);
    }

    /**
     * Opens the colour screen through the gear and taps one swatch; row and swatch are child
     * indexes in the swatch grid that rowsOf returns.
     */
    private void pickBackground(int row, int swatch) {
        Activity colours = openFromDialog(R.string.changeBg, ChangeBackgroundColor.class).get();
        ((ViewGroup) rowsOf(colours).getChildAt(row)).getChildAt(swatch).performClick();
    }

    /**
     * Checks the four header texts on the widgets page, and that the edit container keeps its
     * round_corner background whatever the text colour.
     */
    private static void assertHeaderTexts(int colour) {
        for (TextView text : new TextView[]{WidgetsFragment.dateText, WidgetsFragment.dayText, WidgetsFragment.addWidgetText, WidgetsFragment.editText}) {
            assertEquals(colour, text.getCurrentTextColor());
        }
        assertEquals(R.drawable.round_corner, shadowOf(WidgetsFragment.editContainer.getBackground()).getCreatedFromResId());
    }

    @Test
    public void chineseAndUpperCaseCodesAreStoredAsWrittenAndMappedToTheirLocales() {
        // lang18 stores the code with its region exactly as written, "zh-rTW", while the default
        // locale becomes Locale.TRADITIONAL_CHINESE; lang15 stores upper-case "UK" yet yields the
        // language "uk".
        languageScreen().findViewById(R.id.lang18).performClick();
        assertEquals("zh-rTW", MainActivity.prefs.getString("LANGUAGE_CODE", null));
        assertEquals(Locale.TRADITIONAL_CHINESE, Locale.getDefault());
        languageScreen().findViewById(R.id.lang15).performClick();
        assertEquals("UK", MainActivity.prefs.getString("LANGUAGE_CODE", null));
        assertEquals("uk", Locale.getDefault().getLanguage());

        // Written directly, so only the next start can map "zh-rCN" to Locale.SIMPLIFIED_CHINESE.
        MainActivity.prefs.edit().putString("LANGUAGE_CODE", "zh-rCN").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault());
        Activity languages = languageScreen();
        // langImView closes the language screen without a pick, so the stored code stays "zh-rCN".
        languages.findViewById(R.id.langImView).performClick();
        assertTrue(languages.isFinishing());
        assertEquals("zh-rCN", MainActivity.prefs.getString("LANGUAGE_CODE", null));
    }

    @Test
    public void storedWallpaperOrColourIsShownAgainAtTheNextStart() {
        // The WALLPAPER marker must bring back the wallpaper drawable and a black status bar at
        // start-up; a colour string must bring back that colour on both.
        MainActivity.prefs.edit().putString("BG_COLOR", "WALLPAPER").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(SystemWallpaper.WALLPAPER, MainActivity.mainPager.getBackground());
        assertEquals(Color.BLACK, MainActivity.window.getStatusBarColor());

        MainActivity.prefs.edit().putString("BG_COLOR", "#FF2ECC71").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0xFF2ECC71, ((ColorDrawable) MainActivity.mainPager.getBackground()).getColor());
        assertEquals(0xFF2ECC71, MainActivity.window.getStatusBarColor());
    }

    /** Opens the language list through All settings. */
    private Activity languageScreen() {
        return Robolectric.buildActivity(LanguageLocale.class, clickRow(R.id.languageSetting)).setup().get();
    }

    /**
     * The colour screen's views have no ids: its root is the first child of the content frame, and
     * the swatch rows sit inside the ScrollView at index 1 of that root.
     */
    private static ViewGroup rowsOf(Activity colours) {
        ViewGroup root = (ViewGroup) ((ViewGroup) colours.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) ((ScrollView) root.getChildAt(1)).getChildAt(0);
    }

    /** Opens All settings from the home gear, taps one of its rows and returns what that started. */
    private Intent clickRow(int rowId) {
        // The started screen is not built here; callers get its intent and build it themselves
        // when they need to.
        openFromDialog(R.string.allSetting, AllSettingsList.class).get().findViewById(rowId).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the home gear, then the dialog row with the given text, and builds the screen it starts. */
    private <T extends Activity> ActivityController<T> openFromDialog(int rowText, Class<T> screen) {
        // The gear is located by its drawable, not by an id; if none is found, findGear returns
        // null and this call throws.
        findGear(HomeFragment.rootLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The row is matched by its visible text in the current locale, taken from the launcher's
        // string resources.
        TextView row = findText(dialog.getWindow().getDecorView(), home.getString(rowText), false);
        row.performClick();
        // The dialog row starts the screen from the launcher, so the intent comes from home's
        // shadow and is checked against the expected class before that screen is built.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * Depth-first search for the first clickable ImageView whose drawable was created from
     * R.drawable.settings; it returns null when no view in the tree matches.
     */
    private static View findGear(View view) {
        if (view instanceof ImageView && view.hasOnClickListeners()
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.settings) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findGear(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
