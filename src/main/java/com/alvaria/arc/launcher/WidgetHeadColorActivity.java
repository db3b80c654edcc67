/*
 * Full-screen colour picker for the widget header, built in code as a header bar above a scrolling
 * grid of 13 rows by 5 round swatches, each taking the next entry of colors in order. Tapping a
 * swatch stores its colour under HEADER_COLOR in MainActivity's shared preferences, repaints the
 * header of each widget already in WidgetsFragment's container, and closes the activity. All sizes
 * derive from MainActivity.screenWidth, so MainActivity must have been created first.
 */
package com.alvaria.arc.launcher;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class WidgetHeadColorActivity extends Activity
{
    private LinearLayout rootLayout;
    private LinearLayout colorContainer;
    /**
     * Copied when the instance is constructed; if MainActivity's onCreate hasn't run, this is 0
     * and every size below collapses to 0.
     */
    private int screenWidth = MainActivity.screenWidth;

    /**
     * Holds exactly 65 entries, one per swatch in the 13 × 5 grid; some colours repeat.
     */
    String[] colors = {"#FF33FFD4", "#FFCCCCCC", "#FF404040", "#FFE51400", "#FFF472D0", "#FFD80073", "#FF60A917", "#FF008A00","#FF00ABA9",
            "#FFA4C400", "#FFAA00FF", "#FF1BA1E2", "#FF6A00FF", "#FFA20025", "#FF647687", "#FFE3C800" ,"#FFFA6800",
            "#FFBCA9F5", "#FF76608A", "#FF87794E", "#FF6D8764","#FF7B241C", "#FFF0A30A", "#FF808080", "#FF000000", "#FFBDBDBD",
            "#FF04422E", "#FF000080", "#FF420420", "#FF825A2C", "#FF420420", "#FF1B2631", "#FF784212","#FF1B2631", "#FF0B5345",
            "#FFA93226", "#FFA04000", "#FFD35400", "#FFAF601A", "#FFD68910", "#FFD4AC0D", "#FFF39C12", "#FF2ECC71", "#FF45B39D",
            "#FF48C9B0", "#FF3498DB", "#FF2471A3", "#FF2980B9", "#FF7D3C98", "#FF884EA0", "#FF633974", "#FFAF7AC5", "#FFD2B4DE",
            "#FFDC7633", "#FFF70460", "#FF06C128", "#FFE74C3C", "#FFDC7633", "#FFF1948A", "#FFC0392B", "#FFF74E04", "#FF7B241C",
            "#FFE6B0AA", "#FFF8C471", "#FFDC7633"};
    /**
     * Advances once per swatch across all rows, so row r, column c shows colors[r * 5 + c].
     */
    private int colorIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        rootLayout = new LinearLayout(this);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);

        LinearLayout headerColorLayout = new LinearLayout(this);
        // Header height is one seventh of the screen width, e.g. 1080 px gives 154 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 7);
        headerColorLayout.setLayoutParams(params);
        headerColorLayout.setBackgroundColor(Color.parseColor("#303F9F"));
        headerColorLayout.setGravity(Gravity.CENTER);
        rootLayout.addView(headerColorLayout);

        LinearLayout.LayoutParams headerTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView headerText = new TextView(this);
        headerText.setLayoutParams(headerTextParams);
        headerText.setText(MainActivity.appContext.getResources().getString(R.string.changeWidgetColor));
        headerText.setTextColor(Color.WHITE);
        headerText.setGravity(Gravity.CENTER_HORIZONTAL);
        headerText.setTextSize(16);
        headerColorLayout.addView(headerText);

        ScrollView colorPickerLayout = new ScrollView(this);
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        colorPickerLayout.setLayoutParams(scrollViewParams);
        rootLayout.addView(colorPickerLayout);

        colorContainer = new LinearLayout(this);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        containerParams.setMargins(0, 20, 0, 20);
        colorContainer.setLayoutParams(containerParams);
        colorContainer.setOrientation(LinearLayout.VERTICAL);
        colorContainer.setBackgroundColor(Color.WHITE);
        colorPickerLayout.addView(colorContainer);

        addColorRows();
        setContentView(rootLayout);
    }

    private void addColorRows()
    {
        // 13 rows of 5 use up all 65 colours; these counts and the array length must change
        // together, or colors[colorIndex] runs past the end of the array.
        for (int row = 0; row < 13; row++)
        {
            LinearLayout rowLayout = new LinearLayout(this);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 6);
            rowLayout.setLayoutParams(rowParams);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowParams.gravity = Gravity.CENTER;
            rowLayout.setGravity(Gravity.CENTER);
            rowParams.setMargins(20, 0, 20, 0);
            colorContainer.addView(rowLayout);
            addColorSwatches(rowLayout);
        }
    }

    private void addColorSwatches(LinearLayout rowLayout)
    {
        for (int col = 0; col < 5; col++) {
            LinearLayout colorSwatch = new LinearLayout(this);
            // Each swatch is a square one seventh of the screen width; at 1080 px, five of 154 px
            // plus 10 px margins on each side take 870 px of the row.
            LinearLayout.LayoutParams swatchParams = new LinearLayout.LayoutParams(screenWidth / 7, screenWidth / 7);
            colorSwatch.setLayoutParams(swatchParams);
            colorSwatch.setOrientation(LinearLayout.HORIZONTAL);
            swatchParams.gravity = Gravity.CENTER;
            colorSwatch.setGravity(Gravity.CENTER);
            swatchParams.setMargins(10, 0, 10, 0);

            GradientDrawable swatchDrawable = new GradientDrawable();
            swatchDrawable.setShape(GradientDrawable.OVAL);
            swatchDrawable.setColor(Color.parseColor(colors[colorIndex]));
            swatchDrawable.setStroke(1, Color.BLACK);
            swatchDrawable.setSize(screenWidth / 7, screenWidth / 7);
            colorSwatch.setBackground(swatchDrawable);

            // The colour string is kept on the view so the click handler can read back which
            // swatch was tapped.
            setSwatchColorTag(colorSwatch, colors[colorIndex]);
            rowLayout.addView(colorSwatch);
            colorIndex++;

            colorSwatch.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    saveHeaderColor(view);
                    finish();
                }
            });
        }
    }

    /**
     * Keyed by the R.string.tag_bg_color id, the same key saveHeaderColor reads.
     */
    public static void setSwatchColorTag(LinearLayout colorSwatch, String color)
    {
        colorSwatch.setTag(R.string.tag_bg_color, color);

    }

    private void saveHeaderColor(View view)
    {
        SharedPreferences prefs = MainActivity.prefs;
        String header =String.valueOf(view.getTag(R.string.tag_bg_color));
        // The preference is written first; the loop then updates only widgets already present in
        // the container.
        prefs.edit().putString("HEADER_COLOR", String.valueOf(view.getTag(R.string.tag_bg_color))).apply();
        for (int widgetIndex = 0; widgetIndex < WidgetsFragment.widgetContainer.getChildCount(); widgetIndex++)
        {
            String widgetTag = String.valueOf(WidgetsFragment.widgetContainer.getChildAt(widgetIndex).getTag(R.string.TAG_WIDGET_ID));

            // String.valueOf turns a missing TAG_WIDGET_ID into the text "null", so children
            // without a widget id are skipped.
            if (WidgetsFragment.widgetContainer.getChildAt(widgetIndex) != null && !"null".equals(widgetTag))
            {
                GradientDrawable widgetBgDrawable = new GradientDrawable();
                widgetBgDrawable.setColor(Color.parseColor(header));
                // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left,
                // so only the two top corners are rounded, by 20 px.
                widgetBgDrawable.setCornerRadii(new float[]{20.0f, 20.0f, 20.0f, 20.0f, 0.0f, 0.0f, 0.0f, 0.0f});
                widgetBgDrawable.setStroke(1, Color.parseColor("#99FFFFFF"));

                // setBackground exists from Jelly Bean on; older versions get a fixed drawable
                // resource instead of the chosen colour.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                {
                    ((LinearLayout) WidgetsFragment.widgetContainer.getChildAt(widgetIndex)).getChildAt(0).setBackground(widgetBgDrawable);
                }
                else
                {
                    ((LinearLayout) WidgetsFragment.widgetContainer.getChildAt(widgetIndex)).getChildAt(0).setBackgroundResource(R.drawable.round_corner_fill_white_textbox);
                }
            }
        }
    }
}
