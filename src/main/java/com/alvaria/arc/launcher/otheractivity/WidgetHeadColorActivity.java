/*
 * Shows a scrolling grid of round colour swatches and, when one is tapped, uses its colour for the
 * header strip of each widget in the launcher's widget container. onCreate builds the whole view
 * tree in code: a title bar, then a ScrollView holding rows filled by addColorRows and
 * addColorSwatches. Those two walk the colors array in order through colorIndex. Each swatch
 * stores its colour string as a view tag; applyHeaderColor reads that tag back, saves it under
 * "HEADER_COLOR" in the default preferences and repaints the tagged widgets, after which the
 * screen closes.
 */
package com.alvaria.arc.launcher.otheractivity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.LauncherUtils;
import com.alvaria.arc.launcher.fragment.AppListFragment;

public class WidgetHeadColorActivity extends Activity {
    Context context;
    Activity activity;
    private int screenSize;
    private LinearLayout rootLayout, rowContainer;
    /**
     * Colour strings in #AARRGGBB form for Color.parseColor, consumed in order as the grid fills.
     * The grid takes 13 rows of 5, exactly the 65 entries here, so adding rows or shortening the
     * array makes colors[colorIndex] throw ArrayIndexOutOfBoundsException.
     */
    String[] colors = {"#FF33FFD4", "#FFCCCCCC", "#FF404040", "#FFE51400", "#FFF472D0", "#FFD80073", "#FF60A917", "#FF008A00", "#FF00ABA9", "#FFA4C400", "#FFAA00FF", "#FF1BA1E2", "#FF6A00FF", "#FFA20025",
            "#FF647687", "#FFE3C800", "#FFFA6800", "#FFBCA9F5", "#FF76608A", "#FF87794E", "#FF6D8764", "#FF7B241C", "#FFF0A30A", "#FF808080", "#FF000000", "#FFBDBDBD", "#FF04422E", "#FF000080",  "#FF420420", "#FF825A2C", "#FF420420",
            "#FF1B2631", "#FF784212", "#FF1B2631", "#FF0B5345", "#FFA93226", "#FFA04000", "#FFD35400", "#FFAF601A", "#FFD68910","#FFD4AC0D", "#FFF39C12", "#FF2ECC71","#FF45B39D", "#FF48C9B0", "#FF3498DB",
            "#FF2471A3","#FF2980B9", "#FF7D3C98", "#FF884EA0", "#FF633974", "#FFAF7AC5", "#FFD2B4DE", "#FFDC7633", "#FFF70460", "#FF06C128", "#FFE74C3C", "#FFDC7633", "#FFF1948A", "#FFC0392B", "#FFF74E04", "#FF7B241C",
            "#FFE6B0AA", "#FFF8C471", "#FFDC7633"};
    /**
     * Index of the next colour to place. Only addColorSwatches advances it and nothing resets it,
     * so it relies on the grid being built once per instance.
     */
    private int colorIndex = 0;
    static SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        // All sizes derive from the screen width. Example: at 1080 px the header is 154 px tall,
        // each row 180 px, and each swatch 154 px square. Five swatches with 20 px of side margins
        // each take 870 px, which fits the row.
        int screenWidth = LauncherUtils.getScreenWidth(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        screenSize = screenWidth;
        Typeface typeface = LauncherUtils.getTypeface(activity, preferences);

        rootLayout = new LinearLayout(this);
        LinearLayout.LayoutParams callParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(callParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(this);
        callParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                screenSize / 7);
        header.setLayoutParams(callParams);
        header.setBackgroundColor(Color.parseColor("#303F9F"));
        header.setGravity(Gravity.CENTER);
        rootLayout.addView(header);

        TextView headerText = new TextView(this);
        callParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        headerText.setLayoutParams(callParams);
        String changeWidgetColor = context.getResources().getString(R.string.changeWidgetColor);
        headerText.setText(changeWidgetColor);
        headerText.setTextColor(Color.WHITE);
        headerText.setTypeface(typeface);
        headerText.setGravity(Gravity.CENTER_HORIZONTAL);
        headerText.setTextSize(16);
        header.addView(headerText);

        ScrollView scrollView = new ScrollView(this);
        callParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(callParams);
        rootLayout.addView(scrollView);

        rowContainer = new LinearLayout(this);
        callParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        callParams.setMargins(0, 20, 0, 20);
        rowContainer.setLayoutParams(callParams);
        rowContainer.setOrientation(LinearLayout.VERTICAL);
        rowContainer.setBackgroundColor(Color.WHITE);
        // A ScrollView accepts a single direct child, so all rows go into this container rather
        // than into the ScrollView itself.
        scrollView.addView(rowContainer);

        addColorRows();


        setContentView(rootLayout);
        LauncherUtils.setupActivity(activity);
    }

    /**
     * Adds 13 rows, each screenSize / 6 tall, to rowContainer and fills each with five swatches;
     * 13 × 5 matches the 65 colours.
     */
    private void addColorRows() {
        for(int i=0;i<13;i++){
            LinearLayout row = new LinearLayout(this);
            LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenSize / 6);
            row.setLayoutParams(params);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // params is the same object already attached to the row, so the gravity and margins
            // set after setLayoutParams still apply when the row is laid out.
            params.gravity = Gravity.CENTER;
            row.setGravity(Gravity.CENTER);
            params.setMargins(20, 0, 20, 0);
            rowContainer.addView(row);
            addColorSwatches(row);
        }

    }

    /**
     * Appends five circular swatches to the given row. Each is an oval GradientDrawable with a 1
     * px black outline, tagged with its colour string and wired to applyHeaderColor.
     */
    private void addColorSwatches(LinearLayout row) {
        for (int i = 0; i < 5; i++) {
            LinearLayout colorLayout = new LinearLayout(this);
            LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(screenSize / 7, screenSize / 7);
            colorLayout.setLayoutParams(params);
            colorLayout.setOrientation(LinearLayout.HORIZONTAL);
            params.gravity = Gravity.CENTER;
            colorLayout.setGravity(Gravity.CENTER);
            params.setMargins(10, 0, 10, 0);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(Color.parseColor(colors[colorIndex]));
            gradientDrawable.setStroke(1, Color.BLACK);
            gradientDrawable.setSize(screenSize / 7, screenSize / 7);
            colorLayout.setBackground(gradientDrawable);
            setColorTag(colorLayout, colors[colorIndex]);
            row.addView(colorLayout);
            // Advanced only after the fill and the tag are set, so both come from the same array
            // entry.
            colorIndex = colorIndex + 1;
            colorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preference write and repaint happen before finish(), so the choice is
                    // already in place when the screen closes.
                    applyHeaderColor(v);
                    finish();
                }
            });
        }
    }

    /**
     * Only children carrying an R.string.TAG_WIDGET_ID tag change: a missing tag concatenates to
     * the text "null", which the check skips. Each such child must be a LinearLayout whose first
     * child gets the new drawable. The corner radii come in pairs (top-left, top-right,
     * bottom-right, bottom-left), so only the top two corners round by 20 px, with a 1 px
     * semi-transparent white outline.
     */
    private void applyHeaderColor(View v) {

        String headColor = String.valueOf(v.getTag(R.string.tag_bg_color));
        preferences.edit().putString("HEADER_COLOR", String.valueOf(v.getTag(R.string.tag_bg_color))).apply();
        for (int i = 0; i < AppListFragment.widgetContainer.getChildCount(); i++) {
            String wId = AppListFragment.widgetContainer.getChildAt(i).getTag(R.string.TAG_WIDGET_ID) + "";
            if (AppListFragment.widgetContainer.getChildAt(i) != null && !"null".equals(wId)) {
                GradientDrawable gradientDrawable1 = new GradientDrawable();
                gradientDrawable1.setColor(Color.parseColor(headColor));
                gradientDrawable1.setCornerRadii(new float[]{20, 20, 20, 20, 0, 0, 0, 0});
                gradientDrawable1.setStroke(1, Color.parseColor("#99FFFFFF"));
                // From API 16, setBackground takes the coloured drawable. Older versions get a
                // fixed drawable resource instead, so the chosen colour is saved but not shown
                // there.
                if (android.os.Build.VERSION.SDK_INT >= 16)
                    ((LinearLayout) AppListFragment.widgetContainer.getChildAt(i)).getChildAt(0).setBackground(gradientDrawable1);
                else
                    ((LinearLayout) AppListFragment.widgetContainer.getChildAt(i)).getChildAt(0).setBackgroundResource(R.drawable.round_corner_fill_white_textbox);
            }
        }

    }

    /**
     * Stores the colour string under the R.string.tag_bg_color key, the same key applyHeaderColor
     * reads. Being public and static, it needs no instance of this activity.
     */
    public static void setColorTag(LinearLayout layout, String color) {
        layout.setTag(R.string.tag_bg_color, color);

    }
}
