/*
 * Lists the notes held in the static AppListFragment.notes, or shows an empty-state message and an
 * add link when there are none. onCreate applies the saved typeface and the HEADER_COLOR
 * preference, picks the list or the empty view from the notes already loaded, and lets either add
 * control start AddNotes. onResume reloads the notes from AppListLoader only when
 * LauncherState.notesChanged is set, then clears that flag. It rebuilds the adapter or the empty
 * view and rewrites NotesSummary.statusText with the count or a no-notes message.
 */
package com.alvaria.arc.launcher.notes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvaria.arc.launcher.LauncherState;
import com.alvaria.arc.launcher.LauncherUtils;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.data.AppListLoader;
import com.alvaria.arc.launcher.fragment.AppListFragment;

public class ShowNotes extends Activity {
    /**
     * Public and static, so reachable without an instance; every onCreate reassigns them to the
     * new layout's views.
     */
    public static ListView notesList;
    ImageView addNotesIcon;
    public static LinearLayout headerLayout;
    public static TextView addNotesText, emptyText;
    Context context;
    Activity activity;
    public static Typeface tf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shownotes_layout);
        context = this;
        activity = this;
        int height = LauncherUtils.getScreenHeight(this);
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(this);
        tf = LauncherUtils.getTypeface(activity, sp);
        addNotesText = (TextView) findViewById(R.id.addNotesTv);
        addNotesText.setTypeface(tf);

        emptyText = (TextView) findViewById(R.id.textView8);
        emptyText.setTypeface(tf);
        notesList = (ListView) findViewById(R.id.listView);
        headerLayout = (LinearLayout) findViewById(R.id.headerShowNotes);
        addNotesIcon = (ImageView) findViewById(R.id.addNotesIV);
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (height / 6)));
        headerLayout.setBackgroundColor(Color.parseColor("#303F9F"));
        // HEADER_COLOR is read as a color string and defaults to "#FFE74C3C" when unset;
        // Color.parseColor throws on a string it cannot parse.
        addNotesText.setTextColor(Color.parseColor(sp.getString("HEADER_COLOR",
                "#FFE74C3C")));

        TextView pageHeader = (TextView) findViewById(R.id.textView7);
        pageHeader.setTypeface(tf);
        // Uses the notes already loaded into the shared list; onCreate does not query the database
        // itself.
        if (AppListFragment.notes.size() > 0) {
            notesList.setVisibility(View.VISIBLE);
            addNotesText.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            BaseAdapter adapter = new NotesAdapter(context,
                    AppListFragment.notes);
            notesList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } else {
            addNotesText.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            notesList.setVisibility(View.GONE);
        }
        addNotesText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // AddNotes is started without extras, so its sequenceNo stays -1 and it opens
                // empty.
                Intent intent = new Intent(ShowNotes.this, AddNotes.class);
                startActivity(intent);
            }
        });
        addNotesIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ShowNotes.this, AddNotes.class);
                startActivity(intent);
            }
        });
        LauncherUtils.applyStatusBar(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AddNotes sets this flag after each save. Clearing it here means a later resume without a
        // new save skips the reload.
        if(LauncherState.notesChanged){
            LauncherState.notesChanged = false;
            // clear empties the old list object in place; the static field is then pointed at
            // whatever loadNotes returns.
            AppListFragment.notes.clear();
            AppListLoader ad = new AppListLoader(context);
            ad.open();
            AppListFragment.notes = ad.loadNotes();
            ad.close();
            if (AppListFragment.notes.size() > 0) {
                notesList.setVisibility(View.VISIBLE);
                addNotesText.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                NotesAdapter adapter = new NotesAdapter(context,
                        AppListFragment.notes);
                notesList.setAdapter(adapter);
            } else {
                addNotesText.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                notesList.setVisibility(View.GONE);
            }
            if (AppListFragment.notes.size() > 0) {
                // Example: with 3 notes the text is "3 ", the savedNotes string, a newline, and
                // the tapToView string.
                NotesSummary.statusText.setText(AppListFragment.notes.size()
                        + " " + context.getResources().getString(R.string.savedNotes)
                        + "\n"
                        + context.getResources().getString(R.string.tapToView));
            } else {
                NotesSummary.statusText.setText(context.getResources()
                        .getString(R.string.noSavedNote)
                        + "\n"
                        + context.getResources().getString(R.string.tapToAdd));
            }
        }

    }
}
