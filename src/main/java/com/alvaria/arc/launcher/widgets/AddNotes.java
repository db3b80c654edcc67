/*
 * Edits one note and writes it to LauncherDatabase. The screen opens blank for a new note, or
 * pre-filled from the intent's name and message extras when a sequenceno extra is given. The save
 * button, the back icon, the back text and the system back key all save. A save sets
 * AppState.isNoteSaved, which ShowNotes checks on resume to reload its list.
 */
package com.alvaria.arc.launcher.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.arc.launcher.AppState;
import com.alvaria.arc.launcher.LauncherDatabase;
import com.alvaria.arc.launcher.MainActivity;
import com.alvaria.arc.launcher.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddNotes extends Activity {

	LinearLayout noteNameLayout,buttonBackLayout;
	EditText titleEdit,messageEdit;
	Button saveButton;
	ImageView backIcon;
	TextView backText;
	Context context;
	/**
	 * -1 marks a new note. The value is passed unchanged to db.saveNote.
	 */
	int sequenceNo = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_notes);
		
		context=this;
		
		titleEdit=(EditText) findViewById(R.id.textView4);
		messageEdit=(EditText) findViewById(R.id.editText);
		saveButton=(Button) findViewById(R.id.button);
		noteNameLayout=(LinearLayout) findViewById(R.id.noteNameLay);
		backIcon=(ImageView) findViewById(R.id.backToSaveNoteIv);
		backText=(TextView) findViewById(R.id.backToSaveNoteTv);

		// Both bars are screenWidth/6 tall, for example 180 px on a 1080 px wide screen.
		noteNameLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, MainActivity.screenWidth/6));
		
		buttonBackLayout=(LinearLayout) findViewById(R.id.buttonBackLayout);
		buttonBackLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, MainActivity.screenWidth/6));
		noteNameLayout.setBackgroundColor(Color.parseColor("#FF303F9F"));
		buttonBackLayout.setBackgroundColor(Color.parseColor("#FF303F9F"));
		
		Intent i=getIntent();
		String noteTitle=i.getStringExtra("name");
		String noteMessage=i.getStringExtra("message");
		sequenceNo=i.getIntExtra("sequenceno", -1);
		
		// The extras are shown only when a sequence number was given, so a new note opens empty.
		if(sequenceNo!=-1){
			titleEdit.setText(noteTitle);
			messageEdit.setText(noteMessage);
		}
		
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				saveNote();
				finish();
			}
		});
		
		backIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveNote();
				finish();
			}
		});

		backText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveNote();
				finish();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity, but saveNote still runs in this same call and
		// can still read the text fields.
		super.onBackPressed();
		saveNote();
	}

	private void saveNote() {
		String noteTitle=titleEdit.getText().toString();
		String noteMessage=messageEdit.getText().toString();
		// When both fields are empty nothing is saved and no toast appears.
		if(!noteTitle.equals("") || !noteMessage.equals("")){
			
			if(noteTitle.equals("") && !noteMessage.equals("")){
				// Without a title, the message (or its start) serves as the title
				if(noteMessage.length()>30){
					noteTitle=noteMessage.substring(0, 10);
				}else{
					noteTitle=noteMessage;
				}
				Calendar c = Calendar.getInstance();
				// The note is stamped with today's date as a day/month/year string.
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				String formattedDate = df.format(c.getTime());
				
				LauncherDatabase db=new LauncherDatabase(context);
				db.open();
				db.saveNote(sequenceNo, noteTitle, noteMessage, formattedDate);
				db.close();
				// This flag tells ShowNotes.onResume to reload the notes list.
				AppState.isNoteSaved = true;
				Toast.makeText(context, getResources().getString(R.string.noteSaveSuccessful),Toast.LENGTH_LONG).show();
			}else{
				Calendar c = Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				String formattedDate = df.format(c.getTime());
				
				LauncherDatabase db=new LauncherDatabase(context);
				db.open();
				db.saveNote(sequenceNo, noteTitle, noteMessage, formattedDate);
				db.close();
				AppState.isNoteSaved = true;
				Toast.makeText(context, getResources().getString(R.string.noteSaveSuccessful),Toast.LENGTH_LONG).show();
			}
		}
	}
}
