/*
 * Shows saved notes as list rows with a title and a message, and reuses row views by keeping their
 * child views in a holder stored as each row's tag. Tapping a row starts AddNotes with that note's
 * id, name and message. Tapping its delete area asks for confirmation. On yes, it deletes the note
 * from LauncherDatabase and removes it from the shared WidgetsFragment.savedNotes list. It then
 * puts a new adapter on ShowNotes.notesList, updates the NotesWidget summary text and the
 * ShowNotes empty-state views, and lowers AppState.pageIndex.
 */
package com.alvaria.arc.launcher.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.arc.launcher.AppState;
import com.alvaria.arc.launcher.LauncherDatabase;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.WidgetsFragment;

import java.util.ArrayList;

public class NoteListAdapter extends BaseAdapter {
 
    /**
     * Keeps the caller's list by reference; the delete path builds new adapters over
     * WidgetsFragment.savedNotes.
     */
    private ArrayList<ContactItem> notes;
    Context context;

    public NoteListAdapter(Context context, ArrayList<ContactItem> notes) {
         this.notes = notes;
        this.context = context;

    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids of later rows shift by one after a removal.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NoteViewHolder holder;
        // A null convertView means no row to reuse, so a row is inflated and its four child views
        // are looked up once and cached in the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.note_list_items, null);
            holder = new NoteViewHolder();
            holder.itemLayout=(LinearLayout)convertView.findViewById(R.id.shownotesitemlayout);
            holder.title = (TextView) convertView.findViewById(R.id.textView10);
            holder.message = (TextView) convertView.findViewById(R.id.textView11);

holder.deleteLayout=(LinearLayout)convertView.findViewById(R.id.deleteBaseLL);


            convertView.setTag(holder);
        } else {
            holder = (NoteViewHolder) convertView.getTag();
        }

    ContactItem item = notes.get(position);

    // The title is limited to one line and ends in an ellipsis when it is too long; the message is
    // not limited.
    holder.title.setSingleLine(true);
    holder.title.setEllipsize(TextUtils.TruncateAt.END);
    holder.title.setMaxLines(1);


    holder.title.setText(item.getName());

           holder.message.setText(item.getMessage());


// Copied into final locals so the listeners below can capture them; they keep the values the item
// had when this row was bound.
final int sequenceNo=item.getContactId();
    final String name=item.getName();

    final String message=item.getMessage();
    
      holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                             public void onClick(View v){


                                // Sends the note's id, name and message as extras under the keys
                                // sequenceno, name and message.
                                Intent shownotesintent = new Intent(context,AddNotes.class);
                                 shownotesintent.putExtra("sequenceno",sequenceNo);
                                shownotesintent.putExtra("name",name);
                                 shownotesintent.putExtra("message",message);
                                 context.startActivity(shownotesintent);


                             } });

holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                             public void onClick(View v){

 // Only the positive button changes anything; the negative button just closes the dialog.
 new AlertDialog.Builder(context)
    .setTitle(context.getResources().getString(R.string.deleteNote))
    .setMessage(context.getResources().getString(R.string.deleteNoteMsg))
    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            

// Opens a helper for this one delete and closes it afterwards; the row is found by the note's
// contact id, not its position.
LauncherDatabase mDbHelper = new LauncherDatabase(context);
mDbHelper.open();

mDbHelper.deleteNote(sequenceNo);
mDbHelper.close();

Toast.makeText(context,context.getResources().getString(R.string.deleteNoteSuccess), Toast.LENGTH_LONG).show();

notifyDataSetChanged();

// The position captured at bind time is used as the index into WidgetsFragment.savedNotes.
if(WidgetsFragment.savedNotes.size()>0){  
    
// Runs only when the list is not empty; for example, deleting the third row removes index 2.
WidgetsFragment.savedNotes.remove(position);



// A new adapter over WidgetsFragment.savedNotes replaces the list's adapter so the list redraws.
NoteListAdapter s = new NoteListAdapter(context, WidgetsFragment.savedNotes);

ShowNotes.notesList.setAdapter(s);



if(WidgetsFragment.savedNotes.size()>0){

// The text is the count plus the saved-notes string, then the tap-to-view string on a new line,
// for example "2 " followed by those strings.
NotesWidget.savedNotesText.setText(WidgetsFragment.savedNotes.size()+" "+context.getResources().getString(R.string.savedNotes)+"\n"+context.getResources().getString(R.string.tapToView));
}else{
NotesWidget.savedNotesText.setText(context.getResources().getString(R.string.noSavedNote)+"\n"+context.getResources().getString(R.string.tapToAdd));
}
}
// When no notes are left, it shows the empty and add prompts and hides the list.
if(WidgetsFragment.savedNotes.size()==0){
ShowNotes.emptyText.setVisibility(View.VISIBLE);
ShowNotes.addNotesText.setVisibility(View.VISIBLE);
ShowNotes.notesList.setVisibility(View.GONE);
}
// Each confirmed delete lowers the shared page index by one.
AppState.pageIndex-=1;
        }
    })
    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            
        }
    })
    .setIcon(android.R.drawable.ic_dialog_alert)
    .show();
                              
                             } });

        return convertView;
    }

    /**
     * Holds the row's views; one instance is stored as the tag of each inflated row.
     */
    public class NoteViewHolder {
        TextView title;
        TextView message;
        LinearLayout itemLayout;
        LinearLayout deleteLayout;
        }
}
