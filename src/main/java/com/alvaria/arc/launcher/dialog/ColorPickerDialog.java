/*
 * Builds a dialog that lets the user change the first two hex digits of one home-screen item's
 * color with a slider, then applies the result to that item's tile. onCreate reads the item
 * position from AppMenuDialog.slotIndex and takes the item's color string from
 * MainActivity.themeItems. It then builds the title, preview swatch, SeekBar and Cancel/OK row in
 * code, all sized from MainActivity.screenWidth. Each slider move rebuilds the color into
 * chosenColor and repaints the preview. OK chooses a branch from the "THEME" preference, repaints
 * the tile in that theme's shape, stores the color on the item and calls themeManager.updateTile
 * between open and close; Cancel only dismisses.
 */
package com.alvaria.arc.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaria.arc.launcher.LauncherUtils;
import com.alvaria.arc.launcher.MainActivity;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.home.CircleTheme;
import com.alvaria.arc.launcher.home.HomeLayoutBuilder;
import com.alvaria.arc.launcher.home.RectangleTheme;
import com.alvaria.arc.launcher.home.Theme10;
import com.alvaria.arc.launcher.home.HomeScreen2;
import com.alvaria.arc.launcher.home.RingTileSize;

/**
 * Dialog for adjusting the transparency of the selected item's color
 */
public class ColorPickerDialog extends Dialog {
    /**
     * Kept from the constructor because every view in onCreate is built with it and its resources
     * supply the title and button strings.
     */
    private Context context;
    /**
     * Stays null until the slider fires onProgressChanged. The OK handler tests it in every branch
     * and falls back to the item's original color when it is null.
     */
    private String chosenColor;
    /**
     * Position into MainActivity.themeItems. onCreate sets it, and the OK handler parses it again
     * from slotIndex before using it.
     */
    private int themeIndex;

    public ColorPickerDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Spacing is relative to screen width, so the layout scales with the device. For example,
        // a width of 1080 gives padding 36, padding1 54, padding2 108, spacing1 540 and spacing2
        // 135.
        int padding = MainActivity.screenWidth / 30;
        int padding1 = MainActivity.screenWidth / 20;
        int padding2 = MainActivity.screenWidth / 10;
        int spacing1 = MainActivity.screenWidth / 2;
        int spacing2 = MainActivity.screenWidth / 8;

        // Root view handed to setContentView at the end, stacked top to bottom: title box,
        // separator, body, separator, button row.
        final LinearLayout dialogWindow = new LinearLayout(context);
        dialogWindow.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialogWindow.setOrientation(LinearLayout.VERTICAL);

        final LinearLayout dialogTitleBox = new LinearLayout(context);
        dialogTitleBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MainActivity.screenWidth / 7));
        dialogWindow.addView(dialogTitleBox);

        final TextView dialogTitleBoxContent = new TextView(context);
        LinearLayout.LayoutParams dialogTitleBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogTitleBoxParams.gravity = Gravity.CENTER;
        dialogTitleBoxContent.setLayoutParams(dialogTitleBoxParams);
        dialogTitleBoxContent.setGravity(Gravity.CENTER);
        dialogTitleBoxContent.setText(context.getResources().getString(R.string.transparency));
        dialogTitleBoxContent.setTextSize(20);
        dialogTitleBoxContent.setTextColor(Color.BLACK);
        dialogTitleBox.addView(dialogTitleBoxContent);

        final TextView separator = new TextView(context);
        separator.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.screenWidth, 1));
        separator.setBackgroundColor(Color.GRAY);
        dialogWindow.addView(separator);

        // Body height is half the screen width; it holds the preview text view above the slider.
        final LinearLayout dialogBody = new LinearLayout(context);
        dialogBody.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MainActivity.screenWidth / 2));
        dialogBody.setPadding(padding1, padding1, padding1, padding1);
        dialogBody.setOrientation(LinearLayout.VERTICAL);
        dialogWindow.addView(dialogBody);

        final TextView mShowSelectedColorView = new TextView(context);
        LinearLayout.LayoutParams nowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mShowSelectedColorView.setGravity(Gravity.CENTER);
        mShowSelectedColorView.setLayoutParams(nowLayoutParams);
        dialogBody.addView(mShowSelectedColorView);
        // slotIndex must hold the numeric position of the item in themeItems, otherwise parseInt
        // throws before the dialog is shown.
        themeIndex = Integer.parseInt(AppMenuDialog.slotIndex);
        // Captured once when the dialog is created. The slider listener and every OK fallback use
        // this value, so later changes to the item's color are not seen here. The string must suit
        // Color.parseColor, and the code below also assumes a '#' followed by at least two hex
        // digits.
        final String primaryColor = MainActivity.themeItems.get(themeIndex).getTileColor();

        // Starting swatch shows the item's current color with a thin black border. The size set
        // here is the drawable's intrinsic size.
        final GradientDrawable colors = new GradientDrawable();
        colors.setShape(GradientDrawable.RECTANGLE);
        colors.setColor(Color.parseColor(primaryColor));
        colors.setStroke(1, Color.BLACK);
        colors.setSize(MainActivity.screenWidth / 4, MainActivity.screenWidth / 5);
        mShowSelectedColorView.setBackground(colors);

        final SeekBar sb = new SeekBar(context);
        sb.setPadding(padding, padding2, padding, padding);
        dialogBody.addView(sb);

        // Replaces the default slider thumb with a 30-pixel oval so its size does not depend on
        // the platform style.
        final ShapeDrawable thumb = new ShapeDrawable(new OvalShape());
        thumb.setIntrinsicHeight(30);
        thumb.setIntrinsicWidth(30);
        sb.setThumb(thumb);
        // Limits progress to 0..100, so the two digits built from it in onProgressChanged stay
        // within that range.
        sb.setMax(100);
        sb.setVisibility(View.VISIBLE);
        // Starts the slider at the value of the two characters after '#' via
        // LauncherUtils.parseHex. The listener is attached only afterwards, so this call does not
        // set chosenColor. For "#80FF0000" the characters passed are "80".
        sb.setProgress(LauncherUtils.parseHex((primaryColor).substring(1, 3)));
        sb.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        // Listener fires on every progress change, including drags, and is the only place
        // chosenColor is written.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChangedValue = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressChangedValue = progress;
                // Swaps the two characters after '#' for LauncherUtils.toHex(progress) and keeps
                // the rest of the original color. For "#80FF0000" the kept part is "FF0000". The
                // string parses as #AARRGGBB only when toHex returns exactly two digits.
                chosenColor = "#" + LauncherUtils.toHex(progress) + primaryColor.substring(3);
                // A new drawable is built on each change instead of reusing the one from onCreate,
                // and it is set as the preview background right away.
                GradientDrawable colors1 = new GradientDrawable();
                colors1.setShape(GradientDrawable.RECTANGLE);
                colors1.setColor(Color.parseColor(chosenColor));
                colors1.setStroke(1, Color.BLACK);
                colors1.setSize(MainActivity.screenWidth / 4, MainActivity.screenWidth / 5);
                mShowSelectedColorView.setBackground(colors1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // Second one-pixel grey rule, separating the body from the button row.
        final TextView separator1 = new TextView(context);
        separator1.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.screenWidth, 1));
        separator1.setBackgroundColor(Color.GRAY);
        dialogWindow.addView(separator1);
        final LinearLayout dialogOptions = new LinearLayout(context);
        dialogOptions.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MainActivity.screenWidth / 7));
        dialogOptions.setOrientation(LinearLayout.HORIZONTAL);
        dialogWindow.addView(dialogOptions);

        final LinearLayout dialogOptionsCancel = new LinearLayout(context);
        LinearLayout.LayoutParams dialogOptionsCancelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left margin of half the screen width pushes Cancel towards the right, and the right
        // margin sets the gap before OK.
        dialogOptionsCancelParams.setMargins(spacing1, 0, spacing2, 0);
        dialogOptionsCancel.setLayoutParams(dialogOptionsCancelParams);
        // Gravity is set after setLayoutParams, but on the same params object, so it still takes
        // effect at layout.
        dialogOptionsCancelParams.gravity = Gravity.CENTER;
        dialogOptions.addView(dialogOptionsCancel);

        final TextView dialogOptionsCancelText = new TextView(context);
        dialogOptionsCancelText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialogOptionsCancelText.setText(context.getResources().getString(R.string.cancel));
        dialogOptionsCancel.addView(dialogOptionsCancelText);
        // Only the text is clickable, not its container, and Cancel discards chosenColor without
        // touching the tile or the item.
        dialogOptionsCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        final LinearLayout dialogOptionsOk = new LinearLayout(context);
        LinearLayout.LayoutParams dialogOptionsOkParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogOptionsOkParams.gravity = Gravity.CENTER;
        dialogOptionsOk.setLayoutParams(dialogOptionsOkParams);
        dialogOptions.addView(dialogOptionsOk);

        final TextView dialogOptionsOkText = new TextView(context);
        dialogOptionsOkText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialogOptionsOkText.setPadding(padding,padding, padding, padding);
        dialogOptionsOkText.setText(context.getResources().getString(R.string.ok));
        dialogOptionsOk.addView(dialogOptionsOkText);

        // Applies the choice to the live tile view and to the item, then dismisses.
        dialogOptionsOkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read again at click time, so the tile and item updated are the ones slotIndex
                // names when OK is pressed.
                themeIndex = Integer.parseInt(AppMenuDialog.slotIndex);
                // The tile view belongs to the item; each branch below replaces its background, or
                // in the THEME_9 branch the background of its first child.
                RelativeLayout tileView = MainActivity.themeItems.get(themeIndex).getLayout();
                final GradientDrawable colors = new GradientDrawable();
                // Every updateTile call below runs between open and close. If no
                // branch matches, nothing is saved, but close and dismiss still run.
                MainActivity.themeManager.open();
                // If "THEME" is unset, both defaults match, so this branch also handles a missing
                // preference. Each later branch is reached only when the stored value equals its
                // own name exactly.
                if (MainActivity.prefs.getString("THEME", "CIRCLE_THEME").equals("CIRCLE_THEME") || MainActivity.prefs.getString("THEME", "THEME_3").equals("THEME_3")) {
                    // When "THEME" is unset this test is true, so an unset preference gives an
                    // oval.
                    if (MainActivity.prefs.getString("THEME", "CIRCLE_THEME").equals("CIRCLE_THEME")) {
                        colors.setShape(GradientDrawable.OVAL);
                    } else if (MainActivity.prefs.getString("THEME", "THEME_3").equals("THEME_3")) {
                        colors.setShape(GradientDrawable.RECTANGLE);
                    }
                    // Fill uses the slider color if the slider was moved, otherwise the color read
                    // when the dialog opened; the same fallback repeats in each branch.
                    if (chosenColor != null)
                        colors.setColor(Color.parseColor(chosenColor));
                    else
                        colors.setColor(Color.parseColor(primaryColor));
                    colors.setStroke(1, Color.WHITE);
                    // Drawable size comes from static CircleTheme fields. The THEME_4 and THEME_5
                    // branches use the same fields.
                    colors.setSize(CircleTheme.tileWidth, CircleTheme.tileHeight);
                    tileView.setBackground(colors);
                    if (chosenColor != null) {
                        MainActivity.themeItems.get(themeIndex).setTileColor(chosenColor);
                    } else {
                        MainActivity.themeItems.get(themeIndex).setTileColor(primaryColor);
                    }
                    MainActivity.themeManager.updateTile(themeIndex, MainActivity.themeItems, "CIRCLE_THEME");
                } else if (MainActivity.prefs.getString("THEME", "RECTANGLE_THEME").equals("RECTANGLE_THEME")) {
                    colors.setShape(GradientDrawable.RECTANGLE);
                    if (chosenColor != null)
                        colors.setColor(Color.parseColor(chosenColor));
                    else
                        colors.setColor(Color.parseColor(primaryColor));
                    // The 50-pixel stroke is fully transparent, so it adds no visible border,
                    // unlike the white one-pixel border in the other filled branches.
                    colors.setStroke(50, Color.TRANSPARENT);
                    colors.setSize(RectangleTheme.tileWidth, RectangleTheme.tileHeight);
                    tileView.setBackground(colors);
                    if (chosenColor != null) {
                        MainActivity.themeItems.get(themeIndex).setTileColor(chosenColor);
                    } else {
                        MainActivity.themeItems.get(themeIndex).setTileColor(primaryColor);
                    }
                    MainActivity.themeManager.updateTile(themeIndex, MainActivity.themeItems, "RECTANGLE_THEME");
                } else if (MainActivity.prefs.getString("THEME", "THEME_4").equals("THEME_4")) {
                    colors.setShape(GradientDrawable.RECTANGLE);
                    if (chosenColor != null)
                        colors.setColor(Color.parseColor(chosenColor));
                    else
                        colors.setColor(Color.parseColor(primaryColor));
                    colors.setStroke(1, Color.WHITE);
                    colors.setSize(CircleTheme.tileWidth, CircleTheme.tileHeight);
                    tileView.setBackground(colors);
                    if (chosenColor != null) {
                        MainActivity.themeItems.get(themeIndex).setTileColor(chosenColor);
                    } else {
                        MainActivity.themeItems.get(themeIndex).setTileColor(primaryColor);
                    }
                    MainActivity.themeManager.updateTile(themeIndex, MainActivity.themeItems, "CIRCLE_THEME");
                } else if (MainActivity.prefs.getString("THEME", "THEME_5").equals("THEME_5")) {
                    colors.setShape(GradientDrawable.RECTANGLE);
                    if (chosenColor != null)
                        colors.setColor(Color.parseColor(chosenColor));
                    else
                        colors.setColor(Color.parseColor(primaryColor));
                    colors.setStroke(1, Color.WHITE);
                    colors.setSize(CircleTheme.tileWidth, CircleTheme.tileHeight);
                    tileView.setBackground(colors);
                    if (chosenColor != null) {
                        MainActivity.themeItems.get(themeIndex).setTileColor(chosenColor);
                    } else {
                        MainActivity.themeItems.get(themeIndex).setTileColor(primaryColor);
                    }
                    MainActivity.themeManager.updateTile(themeIndex, MainActivity.themeItems, "RECTANGLE_THEME");
                } else if (MainActivity.prefs.getString("THEME", "THEME_6").equals("THEME_6")) {
                    // Compares the raw slotIndex text, so only positions 18, 19 and 20 get an oval
                    // in this theme; every other item gets a square of HomeScreen2.tileSize.
                    if (AppMenuDialog.slotIndex.equals("18") || AppMenuDialog.slotIndex.equals("19") || AppMenuDialog.slotIndex.equals("20")) {
                        colors.setShape(GradientDrawable.OVAL);
                        if (chosenColor != null)
                            colors.setColor(Color.parseColor(chosenColor));
                        else
                            colors.setColor(Color.parseColor(primaryColor));
                        colors.setSize(HomeScreen2.tileSize, HomeScreen2.tileSize);
                    } else {
                        colors.setShape(GradientDrawable.RECTANGLE);
                        if (chosenColor != null)
                            colors.setColor(Color.parseColor(chosenColor));
                        else
                            colors.setColor(Color.parseColor(primaryColor));
                        colors.setSize(HomeScreen2.tileSize, HomeScreen2.tileSize);
                    }
                    tileView.setBackground(colors);
                    if (chosenColor != null) {
                        MainActivity.themeItems.get(themeIndex).setTileColor(chosenColor);
                    } else {
                        MainActivity.themeItems.get(themeIndex).setTileColor(primaryColor);
                    }
                    MainActivity.themeManager.updateTile(themeIndex, MainActivity.themeItems, "THEME_6");
                } else if (MainActivity.prefs.getString("THEME", "THEME_8").equals("THEME_8")) {
                    colors.setShape(GradientDrawable.OVAL);
                    colors.setColor(Color.TRANSPARENT);
                    if (chosenColor != null)
                        colors.setStroke(6, Color.parseColor(chosenColor));
                    else
                        colors.setStroke(6, Color.parseColor(primaryColor));
                    // Width is used for both sides, which keeps the oval a circle.
                    colors.setSize(RingTileSize.tileWidth, RingTileSize.tileWidth);
                    if (chosenColor != null) {
                        MainActivity.themeItems.get(themeIndex).setTileColor(chosenColor);
                    } else {
                        MainActivity.themeItems.get(themeIndex).setTileColor(primaryColor);
                    }
                    MainActivity.themeManager.updateTile(themeIndex, MainActivity.themeItems, "THEME_8");
                    tileView.setBackground(colors);
                } else if (MainActivity.prefs.getString("THEME", "THEME_9").equals("THEME_9")) {
                    // This theme colors the first child of the tile instead of the tile itself.
                    // The cast throws ClassCastException if that child is not a RelativeLayout.
                    RelativeLayout textTileView = (RelativeLayout) tileView.getChildAt(0);
                    colors.setShape(GradientDrawable.OVAL);
                    colors.setColor(Color.TRANSPARENT);
                    if (chosenColor != null)
                        colors.setStroke(10, Color.parseColor(chosenColor));
                    else
                        colors.setStroke(10, Color.parseColor(primaryColor));
                    // Ring of 10-pixel stroke sized to HomeLayoutBuilder.iconSize, so it wraps the
                    // icon area rather than the whole tile.
                    colors.setSize(HomeLayoutBuilder.iconSize, HomeLayoutBuilder.iconSize);
                    if (chosenColor != null) {
                        MainActivity.themeItems.get(themeIndex).setTileColor(chosenColor);
                    } else {
                        MainActivity.themeItems.get(themeIndex).setTileColor(primaryColor);
                    }
                    MainActivity.themeManager.updateTile(themeIndex, MainActivity.themeItems, "RECTANGLE_THEME");
                    textTileView.setBackground(colors);
                } else if (MainActivity.prefs.getString("THEME", "THEME_10").equals("THEME_10")) {
                    colors.setShape(GradientDrawable.RECTANGLE);
                    if (chosenColor != null)
                        colors.setColor(Color.parseColor(chosenColor));
                    else
                        colors.setColor(Color.parseColor(primaryColor));
                    colors.setSize(Theme10.unitSize, Theme10.unitSize);
                    tileView.setBackground(colors);
                    if (chosenColor != null) {
                        MainActivity.themeItems.get(themeIndex).setTileColor(chosenColor);
                    } else {
                        MainActivity.themeItems.get(themeIndex).setTileColor(primaryColor);
                    }
                    MainActivity.themeManager.updateTile(themeIndex, MainActivity.themeItems, "THEME_6");
                }
                // Runs even when no branch matched, so the manager is always closed after being
                // opened above.
                MainActivity.themeManager.close();
                dismiss();
            }
        });
        // The hand-built root replaces any layout resource, so the dialog's whole content comes
        // from the views made in onCreate.
        setContentView(dialogWindow);
    }
}
