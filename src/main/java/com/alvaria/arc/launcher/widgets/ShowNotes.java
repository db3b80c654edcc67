/*
 * Shows the saved notes, or an empty message with an add link when there are none. Both add
 * controls open AddNotes. On resume it reloads the notes from LauncherDatabase only while
 * AppState.isNoteSaved is set, clears that flag, and rewrites the home-screen NotesWidget summary.
 */
package com.alvaria.arc.launcher.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvaria.arc.launcher.AppState;
import com.alvaria.arc.launcher.LauncherDatabase;
import com.alvaria.arc.launcher.MainActivity;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.WidgetsFragment;

/**
 * Lists the notes held in the shared WidgetsFragment.savedNotes. The views are static so other
 * screens can reach them.
 */
public class ShowNotes extends Activity {

	Context context;
	ImageView addNotesIcon;
	public static TextView addNotesText,emptyText;
	public static ListView notesList;
	public static LinearLayout headerLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shownotes_layout);
		
		context =this;
		
		// These static fields are reassigned on every onCreate, so they always refer to the views
		// of the most recently created instance.
		addNotesText=(TextView) findViewById(R.id.addNotesTv);
		emptyText=(TextView) findViewById(R.id.textView8);
		notesList=(ListView) findViewById(R.id.listView);
		headerLayout = (LinearLayout) findViewById(R.id.headerShowNotes);
		addNotesIcon=(ImageView) findViewById(R.id.addNotesIV);
		
		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, MainActivity.screenWidth / 6));
		
		headerLayout.setBackgroundColor(Color.parseColor("#303F9F"));

		// The add link takes the user's header colour, with the same default used by the widget
		// list.
		addNotesText.setTextColor(Color.parseColor(MainActivity.prefs.getString("HEADER_COLOR", "#FFE74C3C")));
		
		// Exactly one of the two states is visible: the list when notes exist, or the empty text
		// with the add link.
		if(WidgetsFragment.savedNotes.size()>0){
			notesList.setVisibility(View.VISIBLE);
			addNotesText.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			NoteListAdapter adapter=new NoteListAdapter(context, WidgetsFragment.savedNotes);
			notesList.setAdapter(adapter);
		}else{
			addNotesText.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
			notesList.setVisibility(View.GONE);
		}
		
		addNotesText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ShowNotes.this,AddNotes.class));
			}
		});
		
		addNotesIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ShowNotes.this,AddNotes.class));
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reload the notes only after one was saved
		if(AppState.isNoteSaved){
			// The flag is cleared first, so later resumes skip the reload until another note is
			// saved.
			AppState.isNoteSaved = false;
			// clear() empties the old list in place, including the list held by the adapter
			// already attached, before the reference is replaced with the database result.
			WidgetsFragment.savedNotes.clear();
			LauncherDatabase db = new LauncherDatabase(context);
			db.open();
			WidgetsFragment.savedNotes = db.getSavedNotes();
			db.close();

			if(WidgetsFragment.savedNotes.size()>0){
				notesList.setVisibility(View.VISIBLE);
				addNotesText.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
				NoteListAdapter adapter=new NoteListAdapter(context, WidgetsFragment.savedNotes);
				notesList.setAdapter(adapter);
			}else{
				addNotesText.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.VISIBLE);
				notesList.setVisibility(View.GONE);
			}
			
			// Also updates the home-screen notes widget. NotesWidget.savedNotesText must already
			// exist here.
			if (WidgetsFragment.savedNotes.size() > 0) {
				// With 3 notes this reads "3 " plus the savedNotes string, then a line break and
				// the tapToView text.
				NotesWidget.savedNotesText.setText(WidgetsFragment.savedNotes.size() + " " + context.getResources().getString(R.string.savedNotes) + "\n"
						+ context.getResources().getString(R.string.tapToView));
			} else {
				NotesWidget.savedNotesText.setText(context.getResources().getString(R.string.noSavedNote) + "\n"
						+ context.getResources().getString(R.string.tapToAdd));
			}
		}
		
	}
}
