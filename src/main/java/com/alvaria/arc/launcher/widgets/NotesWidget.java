/*
 * Builds the notes card: a rounded panel with a coloured title row and settings icon above a
 * tappable body that reports how many saved notes exist and opens the ShowNotes activity. The
 * count text is computed once from the shared savedNotes list while the card is built. The card's
 * view is assigned to the public static savedNotesText, so each new card replaces the one held
 * before.
 */
package com.alvaria.arc.launcher.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.dialog.WidgetMenuDialog;

import static com.alvaria.arc.launcher.MainActivity.appContext;
import static com.alvaria.arc.launcher.MainActivity.prefs;
import static com.alvaria.arc.launcher.MainActivity.screenWidth;
import static com.alvaria.arc.launcher.WidgetsFragment.savedNotes;

public class NotesWidget {
    /**
     * Static, so it always refers to the count text of the most recently built notes card.
     */
    public static TextView savedNotesText;
    public static LinearLayout createNotesWidget(final Context context, int height, String textColor)
    {
        LinearLayout notesLayout=new LinearLayout(context);
        LinearLayout.LayoutParams notesParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        notesParams.setMargins(20,10,20,10);
        notesLayout.setLayoutParams(notesParams);
        notesLayout.setOrientation(LinearLayout.VERTICAL);
        notesLayout.setGravity(Gravity.CENTER);

        GradientDrawable notesDrawable = new GradientDrawable();
        // Same theme rule as the other cards: text colours starting with "#FFF" get a translucent
        // white panel, and all others get a grey one.
        if(textColor.startsWith("#FFF"))
        {
            notesDrawable.setColor(Color.parseColor("#8CFFFFFF"));
            notesDrawable.setCornerRadii(new float[]{20,20,20,20,20,20,20,20});
            notesDrawable.setStroke(1, Color.parseColor("#99FFFFFF"));
        }
        else
        {
            notesDrawable.setColor(Color.parseColor("#bdbdbd"));
            notesDrawable.setCornerRadii(new float[]{20,20,20,20,20,20,20,20});
            notesDrawable.setStroke(1, Color.parseColor("#7e7e7e"));
        }
        // setBackground requires API 16; earlier versions use a prebuilt rounded drawable instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notesLayout.setBackground(notesDrawable);
        } else {
            notesLayout.setBackgroundResource(R.drawable.round_corner_fill_white);
        }
        LinearLayout titleLayout=new LinearLayout(context); //title layout
        // With height 300 the title row is 100 tall, the settings icon is 60 by 60, and the body
        // row is 300 tall.
        LinearLayout.LayoutParams titleLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height/3);
        titleLayout.setLayoutParams(titleLayoutParams);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER);
        titleLayout.setWeightSum(2);
        notesLayout.addView(titleLayout);

        GradientDrawable titleBoxDrawable = new GradientDrawable();
        titleBoxDrawable.setColor(Color.parseColor(prefs.getString("HEADER_COLOR", "#FFE74C3C")));
        // Rounds only the top-left and top-right corners, so the title box follows the card's top
        // edge.
        titleBoxDrawable.setCornerRadii(new float[]{20,20,20,20,0,0,0,0});
        titleBoxDrawable.setStroke(1,Color.parseColor("#99FFFFFF"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            titleLayout.setBackground(titleBoxDrawable);
        } else {
            titleLayout.setBackgroundResource(R.drawable.round_corner_fill_white_textbox);
        }
        TextView notesLabelText=new TextView(context); // title
        LinearLayout.LayoutParams notesLabelTextParams;
        // Weight 2 against the row's weightSum of 2 lets the label fill all width beside the
        // fixed-size settings icon.
        notesLabelTextParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height/3,2.0f);

        notesLabelText.setLayoutParams(notesLabelTextParams);
        notesLabelText.setText(context.getResources().getString(R.string.notes));
        notesLabelText.setPadding(20,5,5,5);
        notesLabelText.setGravity(Gravity.LEFT);
        notesLabelText.setTextColor(Color.parseColor("#FFFFFFFF"));
        notesLabelText.setTextSize(16);
        titleLayout.addView(notesLabelText);
        ImageView notesSettings=new ImageView(context);
        LinearLayout.LayoutParams notesSettingsParams=new LinearLayout.LayoutParams(height/5, height/5);
        notesSettingsParams.setMargins(0,0,20,0);
        notesSettings.setLayoutParams(notesSettingsParams);
        notesSettings.setBackgroundResource(R.drawable.settings);
        titleLayout.addView(notesSettings);
        notesSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon's parent is the title row and that row's parent is the card, so the
                // menu dialog gets the whole notes card.
                LinearLayout notesCard=(LinearLayout)view.getParent().getParent();
                WidgetMenuDialog menuDialog=new WidgetMenuDialog(context, screenWidth,"notes",notesCard);
                Window window = menuDialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.BOTTOM;
                // The dialog shows at the bottom of the screen with background dimming switched
                // off.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(wlp);
                menuDialog.show();
            }
        });

        LinearLayout savedNoteslayout=new LinearLayout(context);
        LinearLayout.LayoutParams savedNotesLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        savedNotesLayoutParams.setMargins(0,10,0,0);
        savedNoteslayout.setLayoutParams(savedNotesLayoutParams);
        savedNoteslayout.setOrientation(LinearLayout.VERTICAL);
        savedNoteslayout.setGravity(Gravity.CENTER);
        notesLayout.addView(savedNoteslayout);

        // The listener is on the whole body row rather than on the text, so a tap anywhere below
        // the title opens the notes list.
        savedNoteslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(appContext, ShowNotes.class);
                context.startActivity(intent);
            }
        });

        savedNotesText = new TextView(context);
        LinearLayout.LayoutParams savedNotesTextParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        savedNotesText.setLayoutParams(savedNotesTextParams);

        // The count is read only here, so the text keeps this value until it is set again; for
        // example, three notes give "3" followed by the savedNotes string and, on a second line,
        // the tapToView string.
        if(savedNotes.size()>0) {
            savedNotesText.setText(savedNotes.size() + " " + context.getResources().getString(R.string.savedNotes) + "\n" + context.getResources().getString(R.string.tapToView));
        }else{
            savedNotesText.setText(context.getResources().getString(R.string.noSavedNote) + "\n" + context.getResources().getString(R.string.tapToAdd));
        }savedNotesText.setGravity(Gravity.CENTER);
        savedNotesText.setTextColor(Color.parseColor(textColor));
        savedNotesText.setTextSize(18);
        savedNoteslayout.addView(savedNotesText);

        return notesLayout;
    }
}
