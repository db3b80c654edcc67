/*
 * Starts the launcher activity and checks what the first screen shows. A fresh install stores the
 * default theme, puts its tiles on the home page and raises the terms overlay, while a stored
 * acceptance keeps that overlay hidden. Both tests read MainActivity's static fields, so they
 * depend on setup() having filled them.
 */
package com.alvaria.arc.launcher;

import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.alvaria.arc.launcher.HomeThemesTest.isInside;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void freshInstallShowsDefaultThemeUnderTheTermsOverlay() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A fresh install has no THEME preference, so this value can only have been written by
        // start-up as the default.
        assertEquals("THEME_6", MainActivity.prefs.getString("THEME", null));
        // The database seeds 29 THEME_6 rows; HomeScreen2 puts the first 27 on the home page.
        assertEquals(29, MainActivity.themeItems.size());
        for (int i = 0; i < 27; i++) {
            View tile = MainActivity.themeItems.get(i).getLayout();
            // Each of the first 27 tiles must sit somewhere inside the home fragment's root
            // layout; the two remaining seeded rows are not checked here.
            assertTrue(isInside(tile, HomeFragment.rootLayout));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.launcherActivityDialogLayout).getVisibility());
    }

    @Test
    public void acceptedTermsLeaveTheOverlayHidden() {
        // commit() writes synchronously, so the accepted terms are stored before setup() reads
        // them; apply() could leave the write pending when the activity starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("IS_TERM_CONDITION_DIALOG_OPEN", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.launcherActivityDialogLayout).getVisibility());
    }
}
