/*
 * Shows installed apps as rows of row_layout, each with the app's label, its icon and a rounded
 * background tinted by the HEADER_COLOR preference read from MainActivity.prefs. The list given to
 * the constructor is both the one shown and the one filter rewrites in place. allApps keeps a copy
 * of its starting contents so an empty query can bring every app back. Tapping a row launches the
 * app through LauncherUtils.launchApp, and a long press opens an AppActionDialog at the bottom of
 * the screen. getSections groups consecutive labels by first character to build an index.
 */
package com.alvaria.arc.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvaria.arc.launcher.dialog.AppActionDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppListAdapter extends ArrayAdapter {
    private Context context;
    private List<ApplicationInfo> apps = null;
    private PackageManager packageManager;
    /**
     * Separate copy filled once in the constructor; filter searches it and refills apps from it,
     * so clearing apps never loses an entry.
     */
    private ArrayList<ApplicationInfo> allApps;

    /**
     * Returns the ApplicationInfo at this position in apps, the current and possibly filtered
     * list.
     */
    @Override
    public Object getItem(int position) {
        return getApp(position);
    }

    public AppListAdapter(Context context, int resource, List apps) {
        super(context, resource, apps);
        this.context = context;
        this.apps = apps;
        packageManager = context.getPackageManager();
        allApps = new ArrayList<>();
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
     * Inflates row_layout only when no recycled row is given; otherwise it reuses the ViewHolder
     * kept in the row's tag, so the findViewById lookups run once per row view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_layout, null);
            holder = new ViewHolder();
            holder.background = (LinearLayout) convertView.findViewById(R.id.imgIconBg);
            holder.label = (TextView) convertView.findViewById(R.id.tv_AppName);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ApplicationInfo app = apps.get(position);
        holder.label.setText(app.loadLabel(packageManager));
        holder.icon.setImageDrawable(app.loadIcon(packageManager));
        GradientDrawable shape = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException unless the stored HEADER_COLOR is a
        // colour string such as the default "#FFE74C3C".
        shape.setColor(Color.parseColor(MainActivity.prefs.getString("HEADER_COLOR","#FFE74C3C")));
        // The eight values are four corners given as x,y pairs, so each corner gets a 20-pixel
        // radius.
        shape.setCornerRadii(new float[] { 20, 20, 20, 20, 20, 20, 20, 20 });

        shape.setStroke(1, Color.parseColor(MainActivity.prefs.getString("HEADER_COLOR","#FFE74C3C")));

        // setBackground needs API 16 (Jelly Bean); older versions get a flat, square fill of the
        // same colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.background.setBackground(shape);
        } else {
            holder.background.setBackgroundColor(Color.parseColor(MainActivity.prefs.getString("HEADER_COLOR","#FFE74C3C")));
        }
        if (app != null) {
            Drawable icon = app.loadIcon(packageManager);
            holder.icon.setImageDrawable(icon);
            CharSequence label = app.loadLabel(packageManager);
            holder.label.setText(label);

            LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.linearBase);

            // Listeners are set on every bind and replace those of a recycled row, so each row
            // acts on the app now at its position.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LauncherUtils.launchApp(context, packageManager, app.packageName);
                }
            });

            linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AppActionDialog actionDialog = new AppActionDialog(context, MainActivity.screenWidth, label.toString(), app.packageName);
                    Window window = actionDialog.getWindow();

                    WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();

                    // The fresh LayoutParams replace the dialog window's attributes, pinning it to
                    // the bottom edge with the dim-behind flag cleared.
                    wlp.gravity = Gravity.BOTTOM;
                    wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    window.setAttributes(wlp);

                    actionDialog.show();
                    // Returning true consumes the long press, so no click, and so no launch,
                    // follows it.
                    return true;
                }
            });
        }

        return convertView;
    }

    /**
     * Returns one entry per run of equal first characters as {letter, first index, last index},
     * both ends inclusive. For labels ALPHA, APPLE, BETA it gives ["A",0,1] and ["B",2,2]. A
     * leading digit is folded into "#", so "7ZIP" and "9LIVES" share one section, while other
     * characters keep their own. A run ends only where the first character changes, so the labels
     * should already be sorted.
     */
    public ArrayList<Object[]> getSections(List<ApplicationInfo> apps) {
        ArrayList<Object[]> sections = new ArrayList<Object[]>();
        String currentLetter = "";
        String firstchar = null;
        Pattern p = Pattern.compile("[0-9]");
        int lastPosition = 0;
        for(int i=0; i<apps.size(); i++) {
            String appName = (apps.get(i)).loadLabel(packageManager).toString().toUpperCase();

            try {
                firstchar = appName.substring(0, 1);
            } catch (StringIndexOutOfBoundsException e) { }
            Matcher m = p.matcher(firstchar);
            if(m.matches()) {
                firstchar = "#";
            }
            if (!firstchar.equals(currentLetter)) {
                Object[] obj = new Object[3];
                // At i=0 this adds the placeholder ["", -1, -1], because `currentLetter` starts
                // empty.
                obj[0] = currentLetter;
                obj[1] = lastPosition-1;
                obj[2] = i-1;
                sections.add(obj);
                currentLetter = firstchar;
                lastPosition = i+1;
            }
        }
        // The last run is closed here, because the loop only closes a run when the next one
        // starts.
        int len = apps.size()-1;
        Object[] obj1 = new Object[3];
        obj1[0] = currentLetter;
        obj1[1] = lastPosition-1;
        obj1[2] = len;
        sections.add(obj1);
        if (sections != null && !sections.isEmpty()) {
            // Drops the placeholder. For an empty list the only entry is the closing ["", -1, -1],
            // so an empty list is returned.
            sections.remove(0);
        }
        return sections;
    }

    public void filter(String charText) {
        // Matching is a case-insensitive substring test in the default locale, so "map" matches
        // "Street Maps".
        charText = charText.toLowerCase(Locale.getDefault());
        // apps is the same list handed to ArrayAdapter, so clearing and refilling it changes what
        // the adapter shows; results keep allApps' order.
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
