/*
 * Lists the widgets a user can add. Tapping one of six rows records that widget in
 * LauncherDatabase under a fixed title and number, while another row opens WidgetHeadColorActivity
 * instead. A successful add sets AppState.hasPendingUpdate and pendingWidgetType and closes the
 * list. A refused add shows an alert and leaves the list open.
 */
package com.alvaria.arc.launcher.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alvaria.arc.launcher.AppState;
import com.alvaria.arc.launcher.LauncherDatabase;
import com.alvaria.arc.launcher.MainActivity;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.WidgetHeadColorActivity;

public class AllWidgetList extends Activity {

    LinearLayout headerLayout;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_widget_layout);
        headerLayout = (LinearLayout) findViewById(R.id.allWidgetLinLay);
        // The header is screenWidth/8 tall. Its colour comes from the HEADER_COLOR preference, and
        // parseColor throws if the stored value is malformed.
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, MainActivity.screenWidth / 8));
        headerLayout.setBackgroundColor(Color.parseColor(MainActivity.prefs.getString("HEADER_COLOR", "#FFE74C3C")));

        context = this;
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.widget1);
        layout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each row passes a fixed title and number pair to selectWidget, here "Favourite
                // Contact" with 1.
                selectWidget("Favourite Contact", 1);
            }
        });

        LinearLayout layout2 = (LinearLayout) findViewById(R.id.widget2);
        layout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectWidget("Recently Used App", 2);
            }
        });

        LinearLayout layout3 = (LinearLayout) findViewById(R.id.widget3);
        layout3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectWidget("Digital Clock", 3);
            }
        });

        LinearLayout layout4 = (LinearLayout) findViewById(R.id.widget4);
        layout4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectWidget("Analog Clock", 4);
            }
        });

        LinearLayout layout5 = (LinearLayout) findViewById(R.id.widget5);
        layout5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectWidget("Notes", 5);
            }
        });

        LinearLayout layout6 = (LinearLayout) findViewById(R.id.widget6);
        layout6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectWidget("Calender", 6);
            }
        });

        LinearLayout layout8 = (LinearLayout) findViewById(R.id.widget8);
        layout8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(AllWidgetList.this, WidgetHeadColorActivity.class);
                // finish() closes this list, so leaving the colour screen does not come back to
                // it.
                startActivity(i);
                finish();
            }
        });

    }

    /**
     * Adds one widget through a short-lived database connection and either records it as pending
     * for the home screen or explains that it cannot be added.
     */
    private void selectWidget(String widgetTitle, int widgetNo) {
        LauncherDatabase db = new LauncherDatabase(AllWidgetList.this);
        db.open();
        // The number is stored as text, for example 3 becomes "3". The database is opened and
        // closed around this single call.
        boolean val = db.addWidget(widgetTitle, widgetNo + "");
        db.close();
        // addWidget returning true means the widget was added. Only then are the pending flags
        // set, and the type records which widget, for example 5 for Notes.
        if (val == true) {
            AppState.hasPendingUpdate = true;
            AppState.pendingWidgetType = widgetNo;
            finish();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.informationWidget))
                    .setMessage(getResources().getString(R.string.canNotAddWidget))

                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        // The handler is empty, so pressing OK just dismisses the dialog and the
                        // list stays open.
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })

                    .setIcon(android.R.drawable.ic_dialog_alert).show();

        }

    }

}
