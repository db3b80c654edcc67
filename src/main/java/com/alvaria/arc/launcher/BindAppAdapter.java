/*
 * Lists installed apps so the user can bind one to a home-screen tile, whose slot is given as a
 * string at construction. Rows are drawn like the main app list but with dark grey text in
 * BindAppActivity's typeface, and filter narrows them against a copy taken at construction.
 * Tapping a row writes the app's name and package into MainActivity.themeItems at that slot and
 * updates the tile's views according to the THEME preference. It then saves the tile through
 * MainActivity.themeManager and finishes the activity held in BindAppActivity.currentActivity. The
 * shared state is read from static fields of MainActivity and BindAppActivity, so these must be
 * set before a row is tapped.
 */
package com.alvaria.arc.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BindAppAdapter extends ArrayAdapter {
    private Context context;
    private List<ApplicationInfo> apps = null;
    private PackageManager packageManager;
    private ArrayList<ApplicationInfo> allApps;
    /**
     * Slot index as text. It is parsed with Integer.parseInt on each tap, so it must hold a
     * decimal index into MainActivity.themeItems.
     */
    String slotIndex;
    /**
     * Holds the last parsed slot. It is set on each tap before the tile and store updates that
     * read it.
     */
    int selectedSlot = 0;


    @Override
    public Object getItem(int position) {
        return getApp(position);
    }


    public BindAppAdapter(Context context, int resource, List<ApplicationInfo> apps, String slotIndex) {
        super(context, resource, apps);
        this.context = context;
        this.apps = apps;
        this.slotIndex= slotIndex;
        packageManager = context.getPackageManager();
        allApps = new ArrayList<>();
        // Separate copy used by filter to restore or search the full list after apps has been
        // cleared.
        allApps.addAll(this.apps);
    }

    @Override
    public int getCount() {
        return (null != apps ? apps.size() : 0);
    }

    public ApplicationInfo getApp(int position) {
        return (null != apps ? apps.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates row_layout only when no recycled row is given and otherwise reuses the ViewHolder
     * in its tag. The click listener is rebound on each call, so it always binds the app now at
     * this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_layout, null);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.tv_AppName);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView);
            holder.background = (LinearLayout) convertView.findViewById(R.id.imgIconBg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ApplicationInfo app = apps.get(position);
        if (app != null) {
            Drawable icon = app.loadIcon(packageManager);
            holder.icon.setImageDrawable(icon);
            CharSequence label = app.loadLabel(packageManager);
            holder.label.setText(label);
            holder.label.setTextColor(Color.DKGRAY);
            holder.label.setTypeface(BindAppActivity.typeface);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor(MainActivity.prefs.getString("HEADER_COLOR","#FFE74C3C")));
            // Four corners given as x,y pairs, 20 pixels each; HEADER_COLOR must parse as a colour
            // string such as "#FFE74C3C", or parseColor throws.
            shape.setCornerRadii(new float[] { 20, 20, 20, 20, 20, 20, 20, 20 });

            shape.setStroke(1, Color.parseColor(MainActivity.prefs.getString("HEADER_COLOR","#FFE74C3C")));

            // API 16 and up get the rounded shape; older versions get a flat fill.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.background.setBackground(shape);
            } else {
                holder.background.setBackgroundColor(Color.parseColor(MainActivity.prefs.getString("HEADER_COLOR","#FFE74C3C")));
            }

            LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.linearBase);


            linearLayout.setOnClickListener(new View.OnClickListener() {



                @Override
                public void onClick(View v) {
                    String pkgName = app.packageName;
                    String appName = app.loadLabel(packageManager).toString();
                    // Worked case: slotIndex "3" binds the app to themeItems.get(3). A non-numeric
                    // value throws NumberFormatException here, before anything has been changed.
                    selectedSlot = Integer.parseInt(slotIndex);
                    MainActivity.themeItems.get(selectedSlot).setAppName(appName);
                    MainActivity.themeItems.get(selectedSlot).setPackageName(pkgName);

                    // The tile's child views differ per theme, so each branch below reaches the
                    // icon, and the label where the theme shows one, by child index.
                    RelativeLayout  relativeLayout =MainActivity.themeItems.get(selectedSlot).getLayout();
                    // Each check passes its own theme name as the default, so with no THEME stored
                    // the first check matches and the circle layout is assumed. A stored
                    // "THEME_9", for example, fails every earlier test and reaches the last
                    // branch.
                    if(MainActivity.prefs.getString("THEME", "CIRCLE_THEME").equals("CIRCLE_THEME")){
                        ImageView icon_imageView = (ImageView) relativeLayout.getChildAt(0);
                        LauncherUtils.setIcon(context, icon_imageView, pkgName);
                        LauncherUtils.setTileTags(relativeLayout, appName, pkgName);
                    }
                    else if(MainActivity.prefs.getString("THEME", "RECTANGLE_THEME").equals("RECTANGLE_THEME")){
                        // Rectangle tiles hold a LinearLayout whose children are the icon at 0 and
                        // the label at 1.
                        LinearLayout linearLayout = (LinearLayout) relativeLayout.getChildAt(0);
                        ImageView icon_ImageView = (ImageView) linearLayout.getChildAt(0);
                        TextView label_textView = (TextView) linearLayout.getChildAt(1);
                        LauncherUtils.setIcon(context, icon_ImageView, pkgName);
                        LauncherUtils.setLabel(context, label_textView, appName);
                        LauncherUtils.setTileTags(relativeLayout, appName, pkgName);

                    } else if (MainActivity.prefs.getString("THEME", "THEME_3").equals("THEME_3") || MainActivity.prefs.getString("THEME", "THEME_4").equals("THEME_4")
                            || MainActivity.prefs.getString("THEME", "THEME_5").equals("THEME_5")
                            || MainActivity.prefs.getString("THEME", "THEME_6").equals("THEME_6")
                            || MainActivity.prefs.getString("THEME", "THEME_7").equals("THEME_7")
                    || MainActivity.prefs.getString("THEME", "THEME_8").equals("THEME_8") || MainActivity.prefs.getString("THEME", "THEME_10").equals("THEME_10")) {

                        // These themes keep the icon directly at child 0 and show no label, so
                        // only the icon and the tags change.
                        ImageView icon_imageView = (ImageView) relativeLayout.getChildAt(0);
                        LauncherUtils.setIcon(context, icon_imageView, pkgName);
                        LauncherUtils.setTileTags(relativeLayout, appName, pkgName);

                    }
                    else if (MainActivity.prefs.getString("THEME", "THEME_9").equals("THEME_9")){

                        // THEME_9 nests the icon inside an inner RelativeLayout at child 0 and
                        // keeps the label as child 1 of the tile itself.
                        RelativeLayout r_layout = (RelativeLayout) relativeLayout.getChildAt(0);
                        ImageView icon_imageView = (ImageView) r_layout.getChildAt(0);
                        TextView appName_textView = (TextView) relativeLayout.getChildAt(1);
                        LauncherUtils.setLabel(context, appName_textView, appName);
                        LauncherUtils.setIcon(context, icon_imageView, pkgName);
                        LauncherUtils.setTileTags(relativeLayout, appName, pkgName);
                    }

                    // Resets MainActivity.selectedSlot, a static string; the int field
                    // selectedSlot of this class is a separate value.
                    MainActivity.selectedSlot = "";

                    // `open` runs before `updateTile` and `close` runs after it. An unmatched THEME
                    // value skips `updateTile`, but `close` still runs.
                    MainActivity.themeManager.open();

                    // Maps the stored theme to the name updateTile saves under: THEME_3 and
                    // THEME_4 save as CIRCLE_THEME; THEME_5, THEME_7 and THEME_9 save as
                    // RECTANGLE_THEME; THEME_10 saves as THEME_6; THEME_6 and THEME_8 keep their
                    // own names.
                    if(MainActivity.prefs.getString("THEME", "CIRCLE_THEME").equals("CIRCLE_THEME")){

                        MainActivity.themeManager.updateTile(selectedSlot, MainActivity.themeItems, "CIRCLE_THEME");

                    } else if(MainActivity.prefs.getString("THEME", "RECTANGLE_THEME").equals("RECTANGLE_THEME")){

                        MainActivity.themeManager.updateTile(selectedSlot, MainActivity.themeItems, "RECTANGLE_THEME");

                    } else if(MainActivity.prefs.getString("THEME", "THEME_3").equals("THEME_3")){
                        MainActivity.themeManager.updateTile(selectedSlot, MainActivity.themeItems, "CIRCLE_THEME");
                    } else if(MainActivity.prefs.getString("THEME", "THEME_4").equals("THEME_4")){
                        MainActivity.themeManager.updateTile(selectedSlot, MainActivity.themeItems, "CIRCLE_THEME");
                    } else if(MainActivity.prefs.getString("THEME", "THEME_5").equals("THEME_5")){
                        MainActivity.themeManager.updateTile(selectedSlot, MainActivity.themeItems, "RECTANGLE_THEME");
                    } else if(MainActivity.prefs.getString("THEME", "THEME_6").equals("THEME_6")){
                        MainActivity.themeManager.updateTile(selectedSlot, MainActivity.themeItems, "THEME_6");
                    } else if(MainActivity.prefs.getString("THEME", "THEME_7").equals("THEME_7")){
                        MainActivity.themeManager.updateTile(selectedSlot, MainActivity.themeItems, "RECTANGLE_THEME");
                    } else if(MainActivity.prefs.getString("THEME", "THEME_8").equals("THEME_8")){
                        MainActivity.themeManager.updateTile(selectedSlot, MainActivity.themeItems, "THEME_8");
                    } else if(MainActivity.prefs.getString("THEME", "THEME_9").equals("THEME_9")){
                        MainActivity.themeManager.updateTile(selectedSlot, MainActivity.themeItems, "RECTANGLE_THEME");
                    }
                    else if(MainActivity.prefs.getString("THEME", "THEME_10").equals("THEME_10")){
                        MainActivity.themeManager.updateTile(selectedSlot, MainActivity.themeItems, "THEME_6");
                    }

                    MainActivity.themeManager.close();
                    // Ends the picker only after the store is closed, so a single tap binds, saves
                    // and leaves.
                    BindAppActivity.currentActivity.finish();
                }
            });

        }

        return convertView;
    }

    /**
     * Rewrites apps in place from allApps. An empty query restores every app; otherwise only
     * labels that contain the query, compared in the default locale's lower case, remain, in
     * allApps' order.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        apps.clear();
        if (charText.length() == 0) {
            apps.addAll(allApps);
        } else {
            for (ApplicationInfo app : allApps) {
                CharSequence label = app.loadLabel(packageManager);
                if (label.toString().toLowerCase(Locale.getDefault()).contains(charText)) {
                    apps.add(app);
                }
            }
        }
        // Makes the ListView rebind its rows against the new contents.
        notifyDataSetChanged();
    }

    /**
     * Holds a row's three views in its tag so rebinding skips findViewById.
     */
    public class ViewHolder {
        TextView label;
        ImageView icon;
        LinearLayout background;
    }
}
