/*
 * Shows a one-column list of the three generic font families, each row drawn in its own face, and
 * saves the tapped family to the default preferences before closing. One array feeds the adapter,
 * the per-row typeface and the click handler, so a list position always indexes the matching
 * family name.
 */
package com.alvaria.arc.launcher;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists the plain Typeface families, each shown in its own face. Tapping one stores its name
 * under FONT_STYLE, which LauncherUtils.getTypeface reads back, and closes the screen.
 */
public class FontStyleSetting extends Activity {
    /**
     * Order here is the on-screen order; getView and onItemClick both index it by list position.
     */
    String[] fontStyles = {"sans-serif", "serif", "monospace"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences sharedPreferences = LauncherUtils.getSharedPrefs(this);

        ListView fontList = new ListView(this);
        fontList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fontStyles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter inflates a row or reuses convertView, so the typeface is set on
                // every call; a recycled row would otherwise keep the face of the row it last
                // showed.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTypeface(Typeface.create(fontStyles[position], Typeface.NORMAL));
                return textView;
            }
        });
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // apply writes to disk in the background but updates the in-memory value at once,
                // so a screen reading FONT_STYLE after this one closes sees the new family.
                sharedPreferences.edit().putString("FONT_STYLE", fontStyles[position]).apply();
                finish();
            }
        });
        setContentView(fontList);
        LauncherUtils.applyStatusBar(this);
    }
}
