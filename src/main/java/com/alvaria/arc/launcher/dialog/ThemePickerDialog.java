/*
 * Shows a list of ten theme choices and, on a tap, switches the launcher's home screen in place.
 * Each radio button's click handler writes its own value under the THEME preference. It then calls
 * applyThemeLayout with a background colour, a case number from 1 to 10 and a key for loading
 * tiles, and finally dismisses the dialog. applyThemeLayout first calls applyBackgroundColor,
 * which repaints the pager and status bar, stores BG_COLOR and swaps MainActivity.themeItems for
 * freshly loaded tiles. It then replaces every view in HomeFragment.rootLayout with the chosen
 * builder's layout and calls addBottomBar. All of this works on static state held by MainActivity,
 * HomeFragment and WidgetsFragment, so those must be initialised before the dialog is constructed
 * or tapped.
 */
package com.alvaria.arc.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvaria.arc.launcher.HomeFragment;
import com.alvaria.arc.launcher.MainActivity;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.WidgetsFragment;
import com.alvaria.arc.launcher.home.CircleTheme;
import com.alvaria.arc.launcher.home.HomeLayoutBuilder;
import com.alvaria.arc.launcher.home.HomeScreen;
import com.alvaria.arc.launcher.home.HomeScreen2;
import com.alvaria.arc.launcher.home.RectangleTheme;
import com.alvaria.arc.launcher.home.RingTileSize;
import com.alvaria.arc.launcher.home.Theme10;
import com.alvaria.arc.launcher.home.Theme4;
import com.alvaria.arc.launcher.home.Theme7;

public class ThemePickerDialog extends Dialog {
    Context context;
    /**
     * Computed once, when the dialog object is constructed, from MainActivity.screenWidth at that
     * moment. Example: a screen 1080 pixels wide gives 36 pixels of padding on every side of each
     * choice.
     */
    int itemPadding = MainActivity.screenWidth/30;
    private LinearLayout contentLayout;
    /**
     * Copy of MainActivity.screenWidth taken in the constructor. Only the header height reads it;
     * the other widths read the static field directly.
     */
    private int screenWidth;

    /**
     * Only stores the context and screen width. All views are built later in onCreate, which runs
     * when the dialog is first shown.
     */
    public ThemePickerDialog(final Context context) {
        super(context);
        this.context = context;
        this.screenWidth = MainActivity.screenWidth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        contentLayout = new LinearLayout(context);
        // Content is fixed to the screen width in pixels with MATCH_PARENT height. The list and
        // every divider below use the same screen width.
        LinearLayout.LayoutParams contentLayoutParam = new LinearLayout.LayoutParams(MainActivity.screenWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentLayoutParam);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);

        String requiredColor = MainActivity.prefs.getString("HEADER_COLOR", "#FFE74C3C");

        LinearLayout l = new LinearLayout(context);
        // The header is a seventh of the screen width tall. On a 1080-pixel screen that is 154
        // pixels, since 1080 / 7 truncates to 154.
        l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 7));
        l.setBackgroundColor(Color.parseColor(requiredColor));
        contentLayout.addView(l);

        TextView title = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        title.setLayoutParams(params);
        title.setGravity(Gravity.CENTER);
        title.setText(context.getResources().getString(R.string.chooseTheme));
        title.setTextColor(Color.WHITE);
        title.setTypeface(null, Typeface.NORMAL);
        // This later call replaces the CENTER gravity set a few lines above; only the last
        // setGravity call takes effect.
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextSize(18);
        l.addView(title);

        // The choices go into a plain vertical LinearLayout rather than a RadioGroup, so checking
        // one button does not uncheck the others. Which button shows as checked is decided once,
        // by the check step near the end of onCreate, and the dialog closes after any tap.
        LinearLayout themeList = new LinearLayout(context);
        themeList.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        themeList.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(themeList);

        final RadioButton r1 = new RadioButton(context);
        RadioGroup.LayoutParams lp1 = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        r1.setLayoutParams(lp1);
        // Changing the margins after setLayoutParams still takes effect, because the button holds
        // this same params object and has not been laid out yet. Every choice below repeats this
        // pattern.
        lp1.setMargins(20, 0, 0, 0);
        // setButtonTintList exists only from API 21 (Lollipop), so older devices keep the default
        // button colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            r1.setButtonTintList(ColorStateList.valueOf(Color.BLUE));
        }
        r1.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        r1.setText(context.getResources().getString(R.string.theme1));
        r1.setTextColor(Color.BLACK);
        themeList.addView(r1);

        r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // THEME is written before the layout switch. apply() updates the in-memory
                // preferences at once, so any later read of THEME already sees THEME_6. For this
                // choice the saved key and the tile key match.
                MainActivity.prefs.edit().putString("THEME", "THEME_6").apply();
                applyThemeLayout("#FF000000",1,"THEME_6");
                // dismiss runs only after the layout switch returns, so an exception while
                // rebuilding leaves the dialog open.
                dismiss();
            }
        });

        TextView line1 = new TextView(context);
        // One-pixel-high grey bar that serves as a divider. Each following choice is preceded by
        // an identical one.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(MainActivity.screenWidth, 1);
        line1.setLayoutParams(lineParams);
        line1.setBackgroundColor(Color.GRAY);
        themeList.addView(line1);

        final RadioButton r6 = new RadioButton(context);
        RadioGroup.LayoutParams lp6 = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        r6.setLayoutParams(lp6);
        lp6.setMargins(20, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            r6.setButtonTintList(ColorStateList.valueOf(Color.BLUE));
        }
        r6.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        r6.setText(context.getResources().getString(R.string.theme2));
        r6.setTextColor(Color.BLACK);
        themeList.addView(r6);


        r6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The saved THEME (THEME_7) differs from the tile key passed on (RECTANGLE_THEME).
                // So this choice draws its tiles from the RECTANGLE_THEME set, while the check
                // step maps THEME_7 back to this button.
                MainActivity.prefs.edit().putString("THEME", "THEME_7").apply();
                applyThemeLayout("#FF420420",2,"RECTANGLE_THEME");
                dismiss();
            }
        });


        TextView line2 = new TextView(context);
        LinearLayout.LayoutParams lineParams2 = new LinearLayout.LayoutParams(MainActivity.screenWidth, 1);
        line2.setLayoutParams(lineParams2);
        line2.setBackgroundColor(Color.GRAY);
        themeList.addView(line2);


        final RadioButton r2 = new RadioButton(context);
        RadioGroup.LayoutParams lp2 = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        r2.setLayoutParams(lp2);
        lp2.setMargins(20, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            r2.setButtonTintList(ColorStateList.valueOf(Color.BLUE));
        }


        r2.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        r2.setText(context.getResources().getString(R.string.theme3));
        r2.setTextColor(Color.BLACK);
        themeList.addView(r2);

        r2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves THEME_10 but loads tiles with the THEME_6 key, the same key the first
                // choice uses. Case 3 then builds the layout with Theme10.
                MainActivity.prefs.edit().putString("THEME", "THEME_10").apply();
                applyThemeLayout("#FF000000",3,"THEME_6");
                dismiss();
            }
        });

        TextView line3 = new TextView(context);
        LinearLayout.LayoutParams lineParams3 = new LinearLayout.LayoutParams(MainActivity.screenWidth, 1);
        line3.setLayoutParams(lineParams3);
        line3.setBackgroundColor(Color.GRAY);
        themeList.addView(line3);

        final RadioButton r3 = new RadioButton(context);
        RadioGroup.LayoutParams lp3 = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        r3.setLayoutParams(lp3);
        lp3.setMargins(20, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            r3.setButtonTintList(ColorStateList.valueOf(Color.BLUE));
        }


        r3.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        r3.setText(context.getResources().getString(R.string.theme4));
        r3.setTextColor(Color.BLACK);
        themeList.addView(r3);

        r3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves THEME_9, loads RECTANGLE_THEME tiles and builds the layout through
                // HomeLayoutBuilder (case 4).
                MainActivity.prefs.edit().putString("THEME", "THEME_9").apply();
                applyThemeLayout("#FF1B2631",4,"RECTANGLE_THEME");
                dismiss();
            }
        });

        TextView line4 = new TextView(context);
        LinearLayout.LayoutParams lineParams4 = new LinearLayout.LayoutParams(MainActivity.screenWidth, 1);
        line4.setLayoutParams(lineParams4);
        line4.setBackgroundColor(Color.GRAY);
        themeList.addView(line4);

        final RadioButton r4 = new RadioButton(context);
        RadioGroup.LayoutParams lp4 = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        r4.setLayoutParams(lp4);
        lp4.setMargins(20, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            r4.setButtonTintList(ColorStateList.valueOf(Color.BLUE));
        }

        r4.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        r4.setText(context.getResources().getString(R.string.theme5));
        r4.setTextColor(Color.BLACK);
        themeList.addView(r4);

        r4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The saved key and the tile key are both THEME_8. Case 5 builds the layout with
                // RingTileSize.
                MainActivity.prefs.edit().putString("THEME", "THEME_8").apply();
                applyThemeLayout("#FF000000",5,"THEME_8");
                dismiss();
            }
        });

        TextView line5 = new TextView(context);
        LinearLayout.LayoutParams lineParams5 = new LinearLayout.LayoutParams(MainActivity.screenWidth, 1);
        line5.setLayoutParams(lineParams5);
        line5.setBackgroundColor(Color.GRAY);
        themeList.addView(line5);


        // The only AppCompat radio button in the list. It is styled and placed exactly like the
        // plain RadioButton choices.
        final AppCompatRadioButton r5 = new AppCompatRadioButton(context);
        RadioGroup.LayoutParams lp5 = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        r5.setLayoutParams(lp5);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            r5.setButtonTintList(ColorStateList.valueOf(Color.BLUE));
        }
        lp5.setMargins(20, 0, 0, 0);
        r5.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        r5.setText(context.getResources().getString(R.string.theme6));
        r5.setTextColor(Color.BLACK);
        themeList.addView(r5);
        r5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // CIRCLE_THEME serves as both the saved key and the tile key. Case 6 builds
                // CircleTheme, the same builder case 8 uses.
                MainActivity.prefs.edit().putString("THEME", "CIRCLE_THEME").apply();
                applyThemeLayout("#FF1BA1E2",6,"CIRCLE_THEME");
                dismiss();
            }
        });

        TextView line6 = new TextView(context);
        LinearLayout.LayoutParams lineParams6 = new LinearLayout.LayoutParams(MainActivity.screenWidth, 1);
        line6.setLayoutParams(lineParams6);
        line6.setBackgroundColor(Color.GRAY);
        themeList.addView(line6);

        final RadioButton r7 = new RadioButton(context);
        RadioGroup.LayoutParams lp7 = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        r7.setLayoutParams(lp7);
        lp7.setMargins(20, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            r7.setButtonTintList(ColorStateList.valueOf(Color.BLUE));
        }
        r7.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        r7.setText(context.getResources().getString(R.string.theme7));
        r7.setTextColor(Color.BLACK);
        themeList.addView(r7);

        r7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The saved key and the tile key are both RECTANGLE_THEME. Case 7 builds the
                // layout with RectangleTheme.
                MainActivity.prefs.edit().putString("THEME", "RECTANGLE_THEME").apply();
                applyThemeLayout("#FF784212",7,"RECTANGLE_THEME");
                dismiss();
            }
        });

        TextView line7 = new TextView(context);
        LinearLayout.LayoutParams lineParams7 = new LinearLayout.LayoutParams(MainActivity.screenWidth, 1);
        line7.setLayoutParams(lineParams7);
        line7.setBackgroundColor(Color.GRAY);
        themeList.addView(line7);

        final RadioButton r8 = new RadioButton(context);
        RadioGroup.LayoutParams lp8 = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        r8.setLayoutParams(lp8);
        lp8.setMargins(20, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            r8.setButtonTintList(ColorStateList.valueOf(Color.BLUE));
        }
        r8.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        r8.setText(context.getResources().getString(R.string.theme8));
        r8.setTextColor(Color.BLACK);
        themeList.addView(r8);

        r8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves THEME_3 but loads CIRCLE_THEME tiles and, through case 8, the same
                // CircleTheme layout as the sixth choice. The two choices differ only in the
                // background colour passed.
                MainActivity.prefs.edit().putString("THEME", "THEME_3").apply();
                applyThemeLayout("#FF1B2631",8,"CIRCLE_THEME");
                dismiss();
            }
        });

        TextView line8 = new TextView(context);
        LinearLayout.LayoutParams lineParams8 = new LinearLayout.LayoutParams(MainActivity.screenWidth, 1);
        line8.setLayoutParams(lineParams8);
        line8.setBackgroundColor(Color.GRAY);
        themeList.addView(line8);

        final RadioButton r9 = new RadioButton(context);
        RadioGroup.LayoutParams lp9 = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        r9.setLayoutParams(lp9);
        lp9.setMargins(20, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            r9.setButtonTintList(ColorStateList.valueOf(Color.BLUE));
        }
        r9.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        r9.setText(context.getResources().getString(R.string.theme9));
        r9.setTextColor(Color.BLACK);
        themeList.addView(r9);

        r9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves THEME_4, loads CIRCLE_THEME tiles and builds the layout with Theme4 (case
                // 9).
                MainActivity.prefs.edit().putString("THEME", "THEME_4").apply();
                applyThemeLayout("#FF0B5345",9,"CIRCLE_THEME");
                dismiss();
            }
        });

        TextView line9 = new TextView(context);
        LinearLayout.LayoutParams lineParams9 = new LinearLayout.LayoutParams(MainActivity.screenWidth, 1);
        line9.setLayoutParams(lineParams9);
        line9.setBackgroundColor(Color.GRAY);
        themeList.addView(line9);

        final RadioButton r10 = new RadioButton(context);
        RadioGroup.LayoutParams lp10= new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        r10.setLayoutParams(lp10);
        lp10.setMargins(20, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            r10.setButtonTintList(ColorStateList.valueOf(Color.BLUE));
        }
        r10.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        r10.setText(context.getResources().getString(R.string.theme10));
        r10.setTextColor(Color.BLACK);
        themeList.addView(r10);

        r10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves THEME_5, loads RECTANGLE_THEME tiles and builds the layout with HomeScreen
                // (case 10).
                MainActivity.prefs.edit().putString("THEME", "THEME_5").apply();
                applyThemeLayout("#FF7B241C",10,"RECTANGLE_THEME");
                dismiss();
            }
        });

        // Mark the currently saved theme as selected
        if(MainActivity.prefs.getString("THEME","THEME_6").equals("CIRCLE_THEME")){
            // Each branch re-reads THEME with THEME_6 as the default, so when THEME is absent the
            // first choice is checked. A stored value matching none of the ten leaves every button
            // unchecked. Example: THEME_10 reaches the last branch and checks r2, which is the
            // third row.
            r5.setChecked(true);
        }else if(MainActivity.prefs.getString("THEME","THEME_6").equals("RECTANGLE_THEME")){
            r7.setChecked(true);
        }else if(MainActivity.prefs.getString("THEME","THEME_6").equals("THEME_3")){
            r8.setChecked(true);
        }else if(MainActivity.prefs.getString("THEME","THEME_6").equals("THEME_4")){
            r9.setChecked(true);
        }else if(MainActivity.prefs.getString("THEME","THEME_6").equals("THEME_5")){
            r10.setChecked(true);
        }else if(MainActivity.prefs.getString("THEME","THEME_6").equals("THEME_6")){
            r1.setChecked(true);
        }else if(MainActivity.prefs.getString("THEME","THEME_6").equals("THEME_7")){
            r6.setChecked(true);
        }else if(MainActivity.prefs.getString("THEME","THEME_6").equals("THEME_8")){
            r4.setChecked(true);
        }else if(MainActivity.prefs.getString("THEME","THEME_6").equals("THEME_9")){
            r3.setChecked(true);
        }else if(MainActivity.prefs.getString("THEME","THEME_6").equals("THEME_10")){
            r2.setChecked(true);
        }

        setContentView(contentLayout);

    }

    /**
     * Every case runs the same four steps in the same order: recolour and reload the item list,
     * clear rootLayout, add the new layout, then call addBottomBar. Only the builder differs
     * between cases. A val outside 1 to 10 falls to default and changes nothing here, although the
     * caller has already written THEME.
     */
    private void applyThemeLayout(String bgcolor,int val,String theme){
        switch (val) {
            case 1:
                // The colour and item list are refreshed before rootLayout is rebuilt. So
                // MainActivity.themeItems already holds the tiles for the new key when the builder
                // runs.
                applyBackgroundColor(bgcolor,theme);
                HomeFragment.rootLayout.removeAllViews();
                HomeFragment.rootLayout.addView(HomeScreen2.buildHomeLayout());
                HomeFragment.addBottomBar();
                break;
            case 2:
                applyBackgroundColor(bgcolor,theme);
                HomeFragment.rootLayout.removeAllViews();
                HomeFragment.rootLayout.addView(Theme7.createTiles());
                HomeFragment.addBottomBar();
                break;
            case 3:
                applyBackgroundColor(bgcolor,theme);
                HomeFragment.rootLayout.removeAllViews();
                HomeFragment.rootLayout.addView(Theme10.createLayout());
                HomeFragment.addBottomBar();
                break;
            case 4:
                applyBackgroundColor(bgcolor,theme);
                HomeFragment.rootLayout.removeAllViews();
                HomeFragment.rootLayout.addView(HomeLayoutBuilder.createLayout());
                HomeFragment.addBottomBar();
                break;
            case 5:
                applyBackgroundColor(bgcolor,theme);
                HomeFragment.rootLayout.removeAllViews();
                HomeFragment.rootLayout.addView(RingTileSize.createTiles());
                HomeFragment.addBottomBar();
                break;
            case 6:
                applyBackgroundColor(bgcolor,theme);
                HomeFragment.rootLayout.removeAllViews();
                HomeFragment.rootLayout.addView(CircleTheme.buildLayout());
                HomeFragment.addBottomBar();
                break;
            case 7:
                applyBackgroundColor(bgcolor,theme);
                HomeFragment.rootLayout.removeAllViews();
                HomeFragment.rootLayout.addView(RectangleTheme.buildLayout());
                HomeFragment.addBottomBar();
                break;
            case 8:
                applyBackgroundColor(bgcolor,theme);
                HomeFragment.rootLayout.removeAllViews();
                // Same builder as case 6. With the callers above, cases 6 and 8 differ only in the
                // colour passed in.
                HomeFragment.rootLayout.addView(CircleTheme.buildLayout());
                HomeFragment.addBottomBar();
                break;
            case 9:
                applyBackgroundColor(bgcolor,theme);
                HomeFragment.rootLayout.removeAllViews();
                HomeFragment.rootLayout.addView(Theme4.createLayout());
                HomeFragment.addBottomBar();
                break;
            case 10:
                applyBackgroundColor(bgcolor,theme);
                HomeFragment.rootLayout.removeAllViews();
                HomeFragment.rootLayout.addView(HomeScreen.buildHomeScreen());
                HomeFragment.addBottomBar();
                break;
            default:
                break;
        }
    }

    // Applies the background colour and reloads the item list for the given theme
    private void applyBackgroundColor(String colorStr,String theme){
        // Color.parseColor reads the #AARRGGBB form, so #FF1BA1E2 is fully opaque (alpha FF). Each
        // caller in this dialog passes such a literal, so parsing does not throw here.
        MainActivity.mainPager.setBackgroundColor(Color.parseColor(colorStr));
        // apply() updates the in-memory preferences immediately and writes to disk in the
        // background. So updateTextColors, called next, can already read the new BG_COLOR.
        MainActivity.prefs.edit().putString("BG_COLOR", colorStr).apply();
        WidgetsFragment.updateTextColors();
        // Window.setStatusBarColor was added in API 21, hence the guard; on older devices only the
        // pager changes colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            MainActivity.window.setStatusBarColor(Color.parseColor(colorStr));
        }
        // clear() empties the old list object itself, so any other holder of that reference sees
        // it empty. The field is then pointed at the list returned by loadTiles.
        MainActivity.themeItems.clear();
        MainActivity.themeManager.open();
        // loadTiles is called only between open() and close() on themeManager.
        MainActivity.themeItems = MainActivity.themeManager.loadTiles(theme);
        MainActivity.themeManager.close();
    }
}
