/*
 * Edits one note and writes it through AppListLoader when the user leaves by the save button, the
 * back icon, the back text or the back key. onCreate styles the views, sizes both header bars to a
 * sixth of the screen height and prefills the name and message from the intent extras when
 * "sequenceno" is not -1. saveNote writes nothing if both fields are empty. Otherwise it inserts a
 * row under sequenceNo dated dd/MM/yyyy, sets LauncherState.notesChanged so ShowNotes reloads on
 * its next resume, and shows a toast.
 */
package com.alvaria.arc.launcher.notes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.arc.launcher.LauncherState;
import com.alvaria.arc.launcher.LauncherUtils;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.data.AppListLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddNotes extends Activity {

    EditText noteName, noteMessage;
    Button savebtn;
    Context context;
    Activity activity;
    /**
     * -1 marks a new note; onCreate replaces it with the intent's "sequenceno" extra, and the
     * value is passed unchanged to insert.
     */
    int sequenceNo = -1;
    LinearLayout noteNameLay, backToSaveNot;
    ImageView backToSaveNoteIV;
    TextView backToSaveNoteTV;

    private void saveNote() {
        String name = noteName.getText().toString();
        String message = noteMessage.getText().toString();
        // When both fields are empty nothing is written and no toast appears, but every caller
        // still finishes the activity.
        if (!name.equals("") || !message.equals("")) {
            if (name.equals("") && !message.equals("")) {
                // Without a name, the note is titled from its message
                if (message.length() > 30) {
                    name = message.substring(0, 10);
                } else {
                    name = message;
                }
                // Records the current day as day/month/year, e.g. 07/03/2024 style, from the
                // default calendar.
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                String formattedDate = df.format(c.getTime());
                AppListLoader ad = new AppListLoader(context);
                // The loader is opened just before the single insert and closed right after it.
                ad.open();
                ad.insert(sequenceNo, name, message, formattedDate);
                ad.close();
                // Static flag read by ShowNotes.onResume to decide whether to reload the notes
                // from the database.
                LauncherState.notesChanged = true;
                Toast.makeText(
                        context,
                        getResources().getString(R.string.noteSaveSuccessful),
                        Toast.LENGTH_LONG).show();

            } else {
                // Reached when the name is non-empty; both fields are stored as typed, even if the
                // message is empty.
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                String formattedDate = df.format(c.getTime());
                AppListLoader ad = new AppListLoader(context);
                ad.open();
                ad.insert(sequenceNo, name, message, formattedDate);
                ad.close();
                LauncherState.notesChanged = true;
                Toast.makeText(
                        context,
                        getResources().getString(R.string.noteSaveSuccessful),
                        Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then saveNote, so leaving by the back key also keeps
        // the text.
        super.onBackPressed();
        saveNote();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_notes);
        context = this;
        activity = this;
        SharedPreferences sp = LauncherUtils.getPreferences(this);
        Typeface tf = LauncherUtils.getTypeface(activity, sp);

        int height = LauncherUtils.getScreenHeight(context);

        noteName = (EditText) findViewById(R.id.textView4);
        noteName.setTypeface(tf);
        noteMessage = (EditText) findViewById(R.id.editText);
        noteMessage.setTypeface(tf);
        savebtn = (Button) findViewById(R.id.button);
        savebtn.setTypeface(tf);

        noteNameLay = (LinearLayout) findViewById(R.id.noteNameLay);
        backToSaveNoteIV = (ImageView) findViewById(R.id.backToSaveNoteIv);
        backToSaveNoteTV = (TextView) findViewById(R.id.backToSaveNoteTv);
        backToSaveNoteTV.setTypeface(tf);
        // Both bars get a fixed height of one sixth of the screen; a 2400 px screen gives 400 px,
        // and integer division drops any remainder.
        noteNameLay.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (height / 6)));
        backToSaveNot = (LinearLayout) findViewById(R.id.buttonBackLayout);
        backToSaveNot.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (height / 6)));
        noteNameLay.setBackgroundColor(Color.parseColor("#FF303F9F"));
        backToSaveNot.setBackgroundColor(Color.parseColor("#FF303F9F"));

        Intent i = getIntent();
        String name = i.getStringExtra("name");
        String message = i.getStringExtra("message");
        sequenceNo = i.getIntExtra("sequenceno", -1);
        // Only an existing note, identified by its sequence number, prefills the fields; a new
        // note starts empty.
        if (sequenceNo != -1) {
            noteName.setText(name);
            noteMessage.setText(message);
        }
        // Each of the three exit controls saves first and then finishes the activity.
        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote();
                finish();
            }
        });
        backToSaveNoteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote();
                finish();
            }

        });
        backToSaveNoteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote();
                finish();
            }

        });
        LauncherUtils.applyStatusBar(activity);
    }
}
