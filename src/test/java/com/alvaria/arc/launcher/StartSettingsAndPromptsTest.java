/*
 * Checks what the launcher does with stored preferences as it starts and resumes. It applies a
 * saved background colour and language, and resets the ad and rating counters on a first start or
 * a version change. It also counts resumes toward the rate prompt and the interstitial and records
 * the prompt's two answers. Each test seeds the default shared preferences before building
 * MainActivity and reads them back afterwards, with accepted() giving the baseline. The JVM locale
 * is saved and restored around each test, because a stored language changes it.
 */
package com.alvaria.arc.launcher;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Locale;

import static com.alvaria.arc.launcher.HomeThemesTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4, 5 and 6 of issue 3: start-time settings, the rate prompt and the interstitial counter. */
@RunWith(RobolectricTestRunner.class)
public class StartSettingsAndPromptsTest {
    /**
     * Captured when the test instance is created, before any launcher can change the default.
     */
    private final Locale locale = Locale.getDefault();
    /**
     * Tests write seed values here before building the launcher and read the counters back
     * afterwards.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void loadAppListInStep() {
        // The drawer's AppLoadTask is not under test here: run it in step rather than on a real thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void startAppliesColourAndLanguageAndAnUpgradeResetsTheCounters() {
        // putInt 0 comes after accepted() has put 1 in the same editor, and the last put for a key
        // wins, so this start sees a version change.
        accepted().putInt("APP_STORE_VERSION_CODE", 0).putString("BG_COLOR", "#FF336699").putString("LANGUAGE_CODE", "fr")
                .putInt("ADS_COUNT_VALUE_KEY", 4).putBoolean("IS_RATING_DONE", true)
                .putInt("APP_RATER_RUNNING_INDEX", 7).putInt("APP_RATER_TARGET_INDEX", 3).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(0xFF336699, ((ColorDrawable) MainActivity.mainPager.getBackground()).getColor());
        assertEquals(0xFF336699, activity.getWindow().getStatusBarColor());
        assertEquals("fr", activity.getResources().getConfiguration().locale.getLanguage());
        // Reset to 1 by the upgrade, then counted once by the first resume.
        assertEquals(2, prefs.getInt("ADS_COUNT_VALUE_KEY", 0));
        // Follows the same path: 7 is reset to 1 by the upgrade and the first resume makes it 2.
        assertEquals(2, prefs.getInt("APP_RATER_RUNNING_INDEX", 0));
        // The target becomes 9 whatever was stored, so the stored 3 is replaced.
        assertEquals(9, prefs.getInt("APP_RATER_TARGET_INDEX", 0));
        assertFalse(prefs.getBoolean("IS_RATING_DONE", true));
        // The current version is stored, so a later start with the same version leaves the
        // counters alone.
        assertEquals(1, prefs.getInt("APP_STORE_VERSION_CODE", 0));
    }

    @Test
    public void ratePromptFollowsTheTargetResumeAndRecordsRemindLaterAndRateNow() {
        // Running index 8 and target 9: setup's resume counts to 9 without a dialog, and the
        // prompt shows on the next resume, once the target is reached.
        accepted().putInt("APP_RATER_RUNNING_INDEX", 8).putInt("APP_RATER_TARGET_INDEX", 9).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(9, prefs.getInt("APP_RATER_RUNNING_INDEX", 0));
        assertNull(ShadowDialog.getLatestDialog());

        controller.pause().resume();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Remind me later closes the prompt and sets the running index to 0, so counting starts
        // over with the next resume.
        clickParentOf(prompt, "Remind me later");
        assertFalse(prompt.isShowing());
        assertEquals(0, prefs.getInt("APP_RATER_RUNNING_INDEX", -1));
        controller.pause().resume();
        assertEquals(1, prefs.getInt("APP_RATER_RUNNING_INDEX", -1));

        // Setting the index back to the target makes the next resume show the prompt again.
        prefs.edit().putInt("APP_RATER_RUNNING_INDEX", 9).commit();
        controller.pause().resume();
        prompt = ShadowDialog.getLatestDialog();
        clickParentOf(prompt, "Rate now");
        assertEquals("market://details?id=com.alvaria.arc.launcher",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
        // Rate now starts the store listing view and records that rating is done.
        assertTrue(prefs.getBoolean("IS_RATING_DONE", false));
        prefs.edit().putInt("APP_RATER_RUNNING_INDEX", 9).commit();
        controller.pause().resume();
        // With rating done, even an index at the target raises no new dialog: the latest dialog is
        // still the one already answered.
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void interstitialCounterCountsToFiveAndStaysThereWhileNoAdIsShown() {
        // Starting at 3, setup's resume counts to 4 and the next resume to 5.
        accepted().putInt("ADS_COUNT_VALUE_KEY", 3).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(4, prefs.getInt("ADS_COUNT_VALUE_KEY", 0));
        controller.pause().resume();
        assertEquals(5, prefs.getInt("ADS_COUNT_VALUE_KEY", 0));
        // From 5 on, each resume asks the ad stand-in; it shows none, so the counter is not reset to 1.
        controller.pause().resume();
        controller.pause().resume();
        assertEquals(5, prefs.getInt("ADS_COUNT_VALUE_KEY", 0));
    }

    @Test
    public void onlyFirstStartAndUpgradesResetTheCounters() {
        // First start: the terms overlay is up, so nothing counts resumes yet.
        prefs.edit().putInt("ADS_COUNT_VALUE_KEY", 4).putBoolean("IS_RATING_DONE", true).commit();
        // No accepted() here, so this is a first start: the counters are reset to 1, rating is
        // cleared and version 1 is stored.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, prefs.getInt("ADS_COUNT_VALUE_KEY", 0));
        assertEquals(1, prefs.getInt("APP_RATER_RUNNING_INDEX", 0));
        assertFalse(prefs.getBoolean("IS_RATING_DONE", true));
        assertEquals(1, prefs.getInt("APP_STORE_VERSION_CODE", 0));

        // Same version: no reset. (BG_COLOR=WALLPAPER is not covered: Robolectric 4.18.1's
        // ShadowWallpaperManager needs android.app.wallpaper.WallpaperDescription, absent from SDK 35.)
        accepted().putInt("ADS_COUNT_VALUE_KEY", 3).putBoolean("IS_RATING_DONE", true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The stored version matches, so there is no reset; 3 becomes 4 by the one resume, and
        // rating stays done.
        assertEquals(4, prefs.getInt("ADS_COUNT_VALUE_KEY", 0));
        assertTrue(prefs.getBoolean("IS_RATING_DONE", false));
    }

    /** Terms accepted and the current version already stored, so no reset happens. */
    private SharedPreferences.Editor accepted() {
        // Returns the editor open, so callers can add or override keys; nothing is stored until
        // they commit.
        return prefs.edit().putBoolean("IS_TERM_CONDITION_DIALOG_OPEN", false)
                .putBoolean("IS_FIRST_TIME_INITIALIZATION", false).putInt("APP_STORE_VERSION_CODE", 1);
    }

    /** The rate dialog's buttons are the layouts around their labels. */
    private static void clickParentOf(Dialog dialog, String text) {
        ((View) findText(dialog.getWindow().getDecorView(), text, false).getParent()).performClick();
    }
}
