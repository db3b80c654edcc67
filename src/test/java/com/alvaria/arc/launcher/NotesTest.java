/*
 * Drives the notes feature the way a user does. It opens the card on the launcher's second page,
 * adds a note in the editor, edits it by tapping its row and deletes it after a confirmation
 * dialog. After each step it checks the on-screen list, the count text on the card and the rows
 * stored in LauncherDatabase. Every editor is built from the intent the previous screen actually
 * started, so extras such as sequenceno come from the program, not the test. The list screen is
 * paused and resumed after saves, and the checks that follow expect the new rows by then.
 */
package com.alvaria.arc.launcher;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvaria.arc.launcher.widgets.AddNotes;
import com.alvaria.arc.launcher.widgets.ContactItem;
import com.alvaria.arc.launcher.widgets.NotesWidget;
import com.alvaria.arc.launcher.widgets.ShowNotes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notes card on page 1, widgets/ShowNotes and widgets/AddNotes.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Test
    public void notesCardOpensTheListWhereNotesAreAddedEditedAndDeletedAfterAsking() {
        ActivityController<ShowNotes> list = openNotesList();
        ShowNotes show = list.get();
        TextView count = NotesWidget.savedNotesText;
        // The empty-state text is two resource strings joined by a newline; the same value is
        // compared again once the last note is deleted.
        String none = show.getString(R.string.noSavedNote) + "\n" + show.getString(R.string.tapToAdd);
        assertEquals(none, count.getText().toString());
        assertTrue(ShowNotes.emptyText.isShown());

        // The tap only records a started intent; next() takes it and save() builds the editor from
        // it.
        show.findViewById(R.id.addNotesIV).performClick();
        save(next(show, AddNotes.class), "Shopping", "milk");
        list.pause().resume();
        ListView notes = ShowNotes.notesList;
        assertEquals(1, notes.getAdapter().getCount());
        // A null convertView makes the adapter inflate a new row, so the listeners clicked below
        // are the ones it attaches to each row.
        View row = notes.getAdapter().getView(0, null, notes);
        assertEquals("Shopping", ((TextView) row.findViewById(R.id.textView10)).getText().toString());
        // With one note the card reads the count, then savedNotes, a newline and tapToView.
        assertEquals("1 " + show.getString(R.string.savedNotes) + "\n" + show.getString(R.string.tapToView),
                count.getText().toString());

        // Tapping the row body reopens AddNotes for that note; if the intent carries sequenceno,
        // save() first checks that the editor shows the stored title.
        row.findViewById(R.id.shownotesitemlayout).performClick();
        save(next(show, AddNotes.class), "Shopping", "milk, eggs");
        list.pause().resume();
        List<ContactItem> stored = storedNotes();
        // Still one stored row after the second save, so saving from a row's intent updates that
        // note instead of adding another.
        assertEquals(1, stored.size());
        assertEquals("milk, eggs", stored.get(0).getMessage());

        notes.getAdapter().getView(0, null, notes).findViewById(R.id.deleteBaseLL).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // While the confirmation is open nothing is removed: the delete control alone only asks.
        assertEquals(1, storedNotes().size());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive button posted before the database and
        // views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(storedNotes().isEmpty());
        assertTrue(ShowNotes.emptyText.isShown());
        // With no notes left the list is hidden and the empty text takes its place.
        assertEquals(View.GONE, notes.getVisibility());
        assertEquals(none, count.getText().toString());
    }

    @Test
    public void deletingANoteLeavesTheNoteThatSharesItsTitle() {
        ActivityController<ShowNotes> list = openNotesList();
        for (String message : new String[]{"buy stamps", "water the plants"}) {
            list.get().findViewById(R.id.addNotesIV).performClick();
            save(next(list.get(), AddNotes.class), "Todo", message);
        }
        list.pause().resume();

        ListView notes = ShowNotes.notesList;
        // The adapter's order is not assumed: if item 0 holds "buy stamps" its index is 0,
        // otherwise 1.
        int stamps = ((ContactItem) notes.getAdapter().getItem(0)).getMessage().equals("buy stamps") ? 0 : 1;
        notes.getAdapter().getView(stamps, null, notes).findViewById(R.id.deleteBaseLL).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<ContactItem> stored = storedNotes();
        assertEquals(1, stored.size());
        assertEquals("water the plants", stored.get(0).getMessage());
    }

    /** Accepts the terms, starts the launcher, shows page 1 and taps its notes card. */
    private static ActivityController<ShowNotes> openNotesList() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("IS_TERM_CONDITION_DIALOG_OPEN", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 1 of the pager holds the notes card; idling the looper lets the page be built
        // before NotesWidget.savedNotesText is read.
        MainActivity.mainPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((View) NotesWidget.savedNotesText.getParent()).performClick();
        // ShowNotes is built from the intent the launcher started, after next() has checked that
        // the intent targets ShowNotes.
        return Robolectric.buildActivity(ShowNotes.class, next(activity, ShowNotes.class)).setup();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls see successive
     * starts; the assertion fails if the screen started anything other than the expected class.
     */
    private static Intent next(android.app.Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens AddNotes with the intent the program sent, types into it and taps Save. */
    private static void save(Intent intent, String title, String message) {
        AddNotes editor = Robolectric.buildActivity(AddNotes.class, intent).setup().get();
        EditText titleEdit = editor.findViewById(R.id.textView4);
        EditText messageEdit = editor.findViewById(R.id.editText);
        // Only an edit intent carries sequenceno, and then the editor must open with the stored
        // title already filled in; this is the only check that the right note was loaded.
        if (intent.hasExtra("sequenceno")) {
            assertEquals(title, titleEdit.getText().toString());
        }
        titleEdit.setText(title);
        messageEdit.setText(message);
        editor.findViewById(R.id.button).performClick();
        // Saving must finish the editor; the caller checks what was stored.
        assertTrue(editor.isFinishing());
    }

    /**
     * Opens its own LauncherDatabase on the application context, reads every saved note and closes
     * it, so each call reflects the current stored rows.
     */
    private static List<ContactItem> storedNotes() {
        LauncherDatabase db = new LauncherDatabase(RuntimeEnvironment.getApplication());
        db.open();
        List<ContactItem> notes = db.getSavedNotes();
        db.close();
        return notes;
    }
}
