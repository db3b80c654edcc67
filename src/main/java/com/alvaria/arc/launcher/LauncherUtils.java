/*
 * Static helpers used across the launcher: starting an app and logging it to LauncherDatabase,
 * building tile icons and labels, a two-pass box blur, the resume counter behind the rating
 * prompt, alpha slider conversions and preference-backed styling. Nothing here keeps state of its
 * own. The rating and font helpers read and write the default SharedPreferences, and resetState
 * writes MainActivity.selectedSlot.
 */
package com.alvaria.arc.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvaria.arc.launcher.dialog.AppNotFoundDialog;

/**
 * Shared helpers for the tiles, the drawer, the rating prompt and the settings screens.
 */
public class LauncherUtils {

    /**
     * Starts the package's launch intent and counts the launch for the recent apps widget. A
     * package without one (not installed, or a '|' list with no installed candidate) gets the
     * "app not found" dialog instead.
     */
    public static void launchApp(Context context, PackageManager packageManager, String packageName) {
        // A null intent is the only route to the dialog, and the early return means a missing app
        // is never counted as used.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            new AppNotFoundDialog(context, MainActivity.screenWidth, MainActivity.screenHeight, packageName).show();
            return;
        }
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        // If the label lookup fails, the package name itself is recorded as the app name.
        String appName = packageName;
        try {
            appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Each launch opens and closes its own connection, and recordAppUsage must fall between
        // open and close.
        LauncherDatabase database = new LauncherDatabase(context);
        database.open();
        database.recordAppUsage(packageName, appName);
        database.close();
    }

    public static boolean isInstalled(Context context, String packageName) {
        // Any package PackageManager knows counts, even one without a launch intent, so this can
        // be true where launchApp would still show the not-found dialog.
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows the app's icon, or the system default app icon when the package is not installed.
     */
    public static void setIcon(Context context, ImageView imageView, String packageName) {
        try {
            imageView.setImageDrawable(context.getPackageManager().getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            imageView.setImageResource(android.R.drawable.sym_def_app_icon);
        }
    }

    public static void setLabel(Context context, TextView textView, String label) {
        textView.setText(label);
    }

    /**
     * The tags every tile click and long-press handler reads back.
     */
    public static void setTileTags(View view, String appName, String packageName) {
        view.setTag(R.string.tag_app_name, appName);
        view.setTag(R.string.tag_package_name, packageName);
    }

    public static int getVersionCode(Context context) {
        try {
            // Returns 0 when the app's own package cannot be looked up.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Scales the bitmap by scale and box-blurs it over radius pixels in both directions. Returns
     * a new bitmap.
     */
    public static Bitmap blur(Bitmap image, float scale, int radius) {
        // Sizes are rounded, so a 1080 x 1920 image at scale 0.25 becomes 270 x 480 before
        // blurring.
        int width = Math.round(image.getWidth() * scale);
        int height = Math.round(image.getHeight() * scale);
        // The copy is mutable and ARGB_8888, which setPixels needs and which matches the 8-bit
        // channel unpacking in blurRows.
        Bitmap bitmap = Bitmap.createScaledBitmap(image, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        int[] transposed = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The first pass blurs rows of pixels into transposed. The second pass treats those
        // columns as rows (sizes swapped) and transposes back into pixels, so the result is in the
        // original orientation.
        blurRows(pixels, transposed, width, height, radius);
        blurRows(transposed, pixels, height, width, radius);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each row of src over a window of 2 * radius + 1 pixels (edges repeated) and writes
     * the result transposed into dst, so a second call with the sizes swapped blurs the columns.
     */
    private static void blurRows(int[] src, int[] dst, int width, int height, int radius) {
        // Window size: radius 2 averages 5 pixels.
        int div = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the sum for x = 0 with indices clamped to the row, so for radius 2 the first
            // pixel is counted three times, plus the next two.
            for (int i = -radius; i <= radius; i++) {
                int p = src[row + Math.min(Math.max(i, 0), width - 1)];
                // The unsigned shift keeps alpha from being sign-extended into a negative number.
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int x = 0; x < width; x++) {
                // The sum is written before the window moves and is divided with truncation. In
                // the 20-pixel black-then-white test with radius 2, x = 9 sees two white pixels
                // (510 / 5 = 102) and x = 10 sees three (153).
                dst[x * height + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window one step: the pixel at x + radius + 1 enters and the one at x
                // - radius leaves, each clamped to the row, so edge pixels are repeated rather
                // than dropped.
                int in = src[row + Math.min(x + radius + 1, width - 1)];
                int out = src[row + Math.max(x - radius, 0)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    /**
     * Counts resumes in APP_RATER_RUNNING_INDEX until it reaches APP_RATER_TARGET_INDEX, then
     * shows the rate dialog on each resume until it is answered (see recordRateEvent). Nothing
     * happens once IS_RATING_DONE is set.
     */
    public static void onAppResumed(Context context) {
        SharedPreferences prefs = getSharedPrefs(context);
        if (prefs.getBoolean("IS_RATING_DONE", false)) {
            return;
        }
        // With the defaults, resumes one to eight raise the index from 1 to 9, and the ninth
        // resume shows the dialog.
        int runningIndex = prefs.getInt("APP_RATER_RUNNING_INDEX", 1);
        if (runningIndex < prefs.getInt("APP_RATER_TARGET_INDEX", 9)) {
            prefs.edit().putInt("APP_RATER_RUNNING_INDEX", runningIndex + 1).apply();
        } else {
            // The index is not advanced here, so the dialog comes back on every resume until
            // recordRateEvent lowers the index or sets IS_RATING_DONE.
            RateUsHelper.showRateDialog(context, prefs);
        }
    }

    /**
     * Records the answer to the rate dialog: the resume count restarts at runningIndex, and event
     * 3 (the store was opened) ends the prompts. Event 1 (remind later) only restarts the count.
     */
    public static void recordRateEvent(int runningIndex, int event, SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        // Written for every event, so any answer restarts the count from the value the caller
        // passes.
        editor.putInt("APP_RATER_RUNNING_INDEX", runningIndex);
        if (event == 3) {
            editor.putBoolean("IS_RATING_DONE", true);
        }
        editor.apply();
    }

    /**
     * Clears the tile slot a tile tap or long-press stored, once the user has moved on to the
     * drawer or the settings.
     */
    public static void resetState(Context context) {
        // MainActivity.selectedSlot is static, so every screen that reads it sees the reset.
        MainActivity.selectedSlot = "";
    }

    /**
     * Sets the text size in pixels and a normal or bold face.
     */
    public static void applyTextStyle(Context context, int px, TextView textView, boolean bold) {
        // COMPLEX_UNIT_PX keeps the size in raw pixels, unscaled by density or font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        // No family is passed, so the default family is used in either weight and replaces any
        // face set earlier on this view.
        textView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Two hex digits of alpha ("00".."FF") to a 0-100 slider position.
     */
    public static int parseHex(String hex) {
        // Scales 0..255 to 0..100 and rounds: "80" is 128, which gives 50.2 and so 50. A string
        // that is not hex makes Integer.parseInt throw NumberFormatException.
        return Math.round(Integer.parseInt(hex, 16) * 100 / 255f);
    }

    /**
     * A 0-100 slider position to two hex digits of alpha ("00".."FF").
     */
    public static String toHex(int progress) {
        // Inverse of parseHex: 50 gives 127.5, which rounds to 128 and is written as "80", so the
        // two round-trip at that point.
        return String.format("%02X", Math.round(progress * 255 / 100f));
    }

    /**
     * The app's icon in a width x height box, inset by margin on each side.
     */
    public static View createIconView(Context context, int width, int height, String label, int padding, int margin, String packageName) {
        ImageView icon = new ImageView(context);
        // The margins are taken out of the box so the laid-out size stays width x height. A 100 x
        // 100 slot with margin 10 gives an 80 x 80 view plus 10 on each side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - 2 * margin, height - 2 * margin);
        params.setMargins(margin, margin, margin, margin);
        icon.setLayoutParams(params);
        // Padding shrinks the drawn icon inside that view, on top of the margin.
        icon.setPadding(padding, padding, padding, padding);
        icon.setContentDescription(label);
        setIcon(context, icon, packageName);
        return icon;
    }

    /**
     * A one-line centred label, topMargin pixels below the icon.
     */
    public static TextView createIconLabel(Context context, int topMargin, String label, String packageName) {
        TextView textView = new TextView(context);
        // Full width, so centring places the text under the middle of the icon.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, topMargin, 0, 0);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        // A single line with END ellipsis cuts a long label short with an ellipsis rather than
        // wrapping it.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        setLabel(context, textView, label);
        return textView;
    }

    public static SharedPreferences getSharedPrefs(Context context) {
        // The default preferences file, the same one the tests seed through PreferenceManager.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The font family FontStyleSetting stored under FONT_STYLE.
     */
    public static Typeface getTypeface(Activity activity, SharedPreferences preferences) {
        // Falls back to sans-serif when FONT_STYLE has never been set.
        return Typeface.create(preferences.getString("FONT_STYLE", "sans-serif"), Typeface.NORMAL);
    }

    /**
     * Colours the status bar like the settings screens' headers (API 21 and up).
     */
    public static void applyStatusBar(Activity activity) {
        // setStatusBarColor exists only from API 21, so older devices keep their default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.parseColor("#303F9F"));
        }
    }
}
