/*
 * Lists the widgets a user can place and records the chosen one. Each row calls pickWidget with a
 * fixed display name and a numeric id from 1 to 6. pickWidget stores the pair through
 * AppListLoader. On success it sets static LauncherState fields and closes; on failure it shows a
 * toast and stays open. One further row opens the widget header color screen instead.
 */
package com.alvaria.arc.launcher.otheractivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.LauncherState;
import com.alvaria.arc.launcher.LauncherUtils;
import com.alvaria.arc.launcher.data.AppListLoader;

public class AllWidgetList extends Activity {

    Context context;
    Activity activity;

    LinearLayout widgetLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        activity = this;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Typeface typeface =  LauncherUtils.getTypeface(activity, sharedPreferences);

        // The header height below is derived from this screen width value. For a width of 1080 px,
        // sHeight/8 gives a header 135 px tall.
        int sHeight = LauncherUtils.getScreenWidth(context);

        // The layout must be set before the findViewById calls that follow, or they return null.
        setContentView(R.layout.all_widget_layout);

        /* widget layout */
        widgetLayout = findViewById(R.id.allWidgetLinLay);
        widgetLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sHeight/8));
        // HEADER_COLOR falls back to an opaque hex string. Color.parseColor throws
        // IllegalArgumentException if a stored value is not a valid color string.
        widgetLayout.setBackgroundColor(Color.parseColor(sharedPreferences.getString("HEADER_COLOR", "#FFE74C3C")));

        /* textview */
        ((TextView) findViewById(R.id.textView9)).setTypeface(typeface);
        ((TextView) findViewById(R.id.favouriteContact)).setTypeface(typeface);
        ((TextView) findViewById(R.id.recentlyUsedApp)).setTypeface(typeface);
        ((TextView) findViewById(R.id.digitalClock)).setTypeface(typeface);
        ((TextView) findViewById(R.id.analogClock)).setTypeface(typeface);
        ((TextView) findViewById(R.id.notes)).setTypeface(typeface);
        ((TextView) findViewById(R.id.calender)).setTypeface(typeface);
        ((TextView) findViewById(R.id.changeWidgetColor)).setTypeface(typeface);

        /* widget 1*/
        LinearLayout widget1 = findViewById(R.id.widget1);
        widget1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickWidget("Favourite Contact", 1);
            }
        });

        /* widget 2*/
        LinearLayout widget2 = findViewById(R.id.widget2);
        widget2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickWidget("Recently Used App", 2);
            }
        });

        /* widget 3*/
        LinearLayout widget3 = findViewById(R.id.widget3);
        widget3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickWidget("Digital Clock", 3);
            }
        });

        /* widget 4*/
        LinearLayout widget4 = findViewById(R.id.widget4);
        widget4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickWidget("Analog Clock", 4);
            }
        });

        /* widget 5*/
        LinearLayout widget5 = findViewById(R.id.widget5);
        widget5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickWidget("Notes", 5);
            }
        });

        /* widget 6*/
        LinearLayout widget6 = findViewById(R.id.widget6);
        widget6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickWidget("Calender", 6);
            }
        });

        /* widget header color */
        LinearLayout widget8 = findViewById(R.id.widget8);
        widget8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the header color screen and closes this list, so Back from there does not
                // return here.
                startActivity(new Intent(AllWidgetList.this, WidgetHeadColorActivity.class));
                finish();

            }
        });
        LauncherUtils.setupActivity(activity);
    }

    /**
     * Stores the widget with its id converted to a string (3 becomes "3") between opening and
     * closing the loader. The boolean from addWidget decides which branch runs.
     */
    private void pickWidget(String widgetName, int widgetId){
        AppListLoader appListLoader = new AppListLoader(AllWidgetList.this);
        appListLoader.open();
        boolean widgetFlag = appListLoader.addWidget(widgetName, widgetId+"");
        // The loader is closed before the result is acted on, so it is released on both the
        // success and the failure path.
        appListLoader.close();
        if(widgetFlag){
            // These static fields carry the choice to other code. They are written only on
            // success; on failure widgetId keeps its previous value.
            LauncherState.widgetAdded = true;
            LauncherState.widgetId = widgetId;
            finish();
        }else{
            // The screen stays open after this toast, so another widget can be picked.
            Toast.makeText(context, context.getResources().getString(R.string.canNotAddWidget), Toast.LENGTH_SHORT).show();
        }
    }
}
