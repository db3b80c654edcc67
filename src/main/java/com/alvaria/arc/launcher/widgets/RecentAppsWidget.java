/*
 * Builds the recently used apps card: a rounded panel whose title row holds the title, a Clear
 * text and a settings icon, above one horizontal row of up to four app tiles taken from the list
 * passed in. Each tile stores its package name as a view tag, which AppClickListener reads back to
 * launch the app through LauncherUtils. Clear empties that row in place, shows an empty-state text
 * and clears the recent-apps table in LauncherDatabase. It relies on the tile row being the card's
 * second child. The spacing fields are fixed from screenWidth when the widget object is
 * constructed.
 */
package com.alvaria.arc.launcher.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvaria.arc.launcher.AppTile;
import com.alvaria.arc.launcher.LauncherDatabase;
import com.alvaria.arc.launcher.LauncherUtils;
import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.dialog.WidgetMenuDialog;

import java.util.List;

import static com.alvaria.arc.launcher.MainActivity.appContext;
import static com.alvaria.arc.launcher.MainActivity.prefs;
import static com.alvaria.arc.launcher.MainActivity.screenWidth;

public class RecentAppsWidget {
    /**
     * Set at construction, so screenWidth must already hold its value; with a width of 1080,
     * iconMargin is 27 and textPadding is 36.
     */
    int iconMargin = screenWidth / 40;
    int textPadding = screenWidth / 30;
    /**
     * Refers to the card built by the latest createRecentAppsView call.
     */
    LinearLayout recentApps;
    public LinearLayout createRecentAppsView(int height, String textColor, List<AppTile> recentAppTilesData)
    {
        recentApps=new LinearLayout(appContext);
        LinearLayout.LayoutParams recentAppsParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        recentAppsParams.setMargins(20,10,20,10);
        recentApps.setLayoutParams(recentAppsParams);
        recentApps.setOrientation(LinearLayout.VERTICAL);
        recentApps.setGravity(Gravity.CENTER);
        GradientDrawable recentAppsDrawable=new GradientDrawable();
        // Text colours starting with "#FFF" get a translucent white panel; all others get a grey
        // panel with a darker border.
        if(textColor.startsWith("#FFF"))
        {
            recentAppsDrawable.setColor(Color.parseColor("#8CFFFFFF"));
            recentAppsDrawable.setCornerRadii(new float[]{20,20,20,20,20,20,20,20});
            recentAppsDrawable.setStroke(1, Color.parseColor("#99FFFFFF"));
        }
        else
        {
            recentAppsDrawable.setColor(Color.parseColor("#bdbdbd"));
            recentAppsDrawable.setCornerRadii(new float[]{20,20,20,20,20,20,20,20});
            recentAppsDrawable.setStroke(1, Color.parseColor("#7e7e7e"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            recentApps.setBackground(recentAppsDrawable);
        } else {
            recentApps.setBackgroundResource(R.drawable.round_corner_fill_white);
        }

        LinearLayout titleLayout=new LinearLayout(appContext);
        // With height 300 the title row and the Clear text are 100 tall and the settings icon is
        // 60 by 60.
        LinearLayout.LayoutParams titleLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height/3);
        titleLayout.setLayoutParams(titleLayoutParams);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER);
        titleLayout.setWeightSum(2);
        recentApps.addView(titleLayout);

        GradientDrawable titleBoxDrawable = new GradientDrawable();
        titleBoxDrawable.setColor(Color.parseColor(prefs.getString("HEADER_COLOR", "#FFE74C3C")));
        titleBoxDrawable.setCornerRadii(new float[]{20,20,20,20,0,0,0,0});
        titleBoxDrawable.setStroke(1,Color.parseColor("#99FFFFFF"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            titleLayout.setBackground(titleBoxDrawable);
        } else {
            titleLayout.setBackgroundResource(R.drawable.round_corner_fill_white_textbox);
        }

        TextView recentAppsTitle=new TextView(appContext);
        // Weight 2 against a weightSum of 2 makes the title take all width left after the
        // fixed-width Clear text and settings icon.
        LinearLayout.LayoutParams recentAppsTitleParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height/3,2.0f);
        recentAppsTitle.setLayoutParams(recentAppsTitleParams);
        recentAppsTitle.setText(appContext.getResources().getString(R.string.recentlyUsedApp));
        recentAppsTitle.setPadding(20,5,5,5);
        recentAppsTitle.setGravity(Gravity.LEFT);
        recentAppsTitle.setTextColor(Color.parseColor("#FFFFFFFF"));
        recentAppsTitle.setTextSize(16);
        titleLayout.addView(recentAppsTitle);

        TextView clearText=new TextView(appContext);
        LinearLayout.LayoutParams clearTextParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height/3);
        clearText.setLayoutParams(clearTextParams);
        clearText.setText(appContext.getResources().getString(R.string.clear));
        clearText.setGravity(Gravity.RIGHT);
        clearText.setPadding(5,5,20,5);
        clearText.setTextColor(Color.parseColor("#FFFFFFFF"));
        clearText.setTextSize(16);
        titleLayout.addView(clearText);

        ImageView recentAppsSettings=new ImageView(appContext);
        LinearLayout.LayoutParams recentAppsSettingsParams=new LinearLayout.LayoutParams(height/5, height/5);
        recentAppsSettingsParams.setMargins(0,0,20,0);
        recentAppsSettings.setLayoutParams(recentAppsSettingsParams);
        recentAppsSettings.setImageResource(R.drawable.settings);
        titleLayout.addView(recentAppsSettings);

        recentAppsSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two parent steps lead from the icon through the title row to the card, which is
                // passed to the menu dialog.
                LinearLayout recentAppsCard=(LinearLayout)view.getParent().getParent();
                WidgetMenuDialog menuDialog=new WidgetMenuDialog(appContext, screenWidth,"Recent Used App",recentAppsCard);
                Window window = menuDialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.BOTTOM;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(wlp);
                menuDialog.show();
            }
        });
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Child 0 of the card is the title row and child 1 is the tile row that
                // populateRecentApps adds, so changing the order in which the card is assembled
                // would make this cast target the wrong view.
                LinearLayout recentLayout=(LinearLayout)view.getParent().getParent();
                LinearLayout layout=(LinearLayout)recentLayout.getChildAt(1);
                layout.removeAllViews();
                layout.setGravity(Gravity.CENTER);
                TextView noApps = new TextView(appContext);
                LinearLayout.LayoutParams noAppsParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,height/3);
                noApps.setLayoutParams(noAppsParams);
                noApps.setText(appContext.getResources().getString(R.string.noRecentApp));
                noApps.setGravity(Gravity.CENTER);
                noApps.setTextColor(Color.parseColor(textColor));
                noApps.setTextSize(16);
                layout.addView(noApps);
                // The table is cleared only after the row has been redrawn, and open and close
                // bracket the single clearRecentApps call.
                LauncherDatabase ldb= new LauncherDatabase(appContext) ;
                ldb.open();
                ldb.clearRecentApps();
                ldb.close();
            }
        });
        // Runs after the title row has been added, which is what makes the tile row child 1 of the
        // card.
        populateRecentApps(recentApps,textColor,height,recentAppTilesData);
        return recentApps;
    }
    private void populateRecentApps(LinearLayout recentApps,String textColor, int height, List<AppTile> recentAppTilesData) {
        LinearLayout appRow= new LinearLayout(appContext) ;
        LinearLayout.LayoutParams appRowParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
        appRowParams.setMargins(0,10,0,0);
        appRow.setLayoutParams(appRowParams);
        appRow.setOrientation(LinearLayout.HORIZONTAL);
        recentApps.addView(appRow);
        // The list must be non-null; an empty list gets a centred notice in place of tiles.
        if(recentAppTilesData.size()<=0){
            TextView noApps = new TextView(appContext);
            LinearLayout.LayoutParams noAppsParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,height/3);
            noApps.setLayoutParams(noAppsParams);
            noApps.setText(appContext.getResources().getString(R.string.noRecentApp));
            noApps.setGravity(Gravity.CENTER);
            noApps.setTextColor(Color.parseColor(textColor));
            noApps.setTextSize(16);
            appRow.setGravity(Gravity.CENTER);
            appRow.addView(noApps);
        }
        else
        {
            // Stops at four entries even if the list is longer, and passes height as both width
            // and height, so every tile is square.
            for(int i=0;i<recentAppTilesData.size() && i<4;i++) {
                appRow.setGravity(Gravity.LEFT);
                appRow.addView(createAppItem(appContext, height, height, recentAppTilesData.get(i).getAppName(),recentAppTilesData.get(i).getPackageName(),textColor));
            }
        }
    }
    public LinearLayout createAppItem(Context context, int width, int height, String appName,String packageName,String textColor) {
        // Trims each tile slightly so that four fit in the row; for example, with height 200 and
        // screen width 1080 the tile is 200 - 6 = 194 wide.
        int itemWidth = width - screenWidth / 160;
        LinearLayout appItem = new LinearLayout(context);
        LinearLayout.LayoutParams appItemParams=new LinearLayout.LayoutParams(itemWidth, height);
        appItem.setLayoutParams(appItemParams);
        appItem.setOrientation(LinearLayout.VERTICAL);
        appItem.setGravity(Gravity.CENTER);
        // The string resource id serves only as a tag key; AppClickListener reads the package name
        // back under the same key.
        appItem.setTag(R.string.PACKAGE_NAME,packageName);

        //FOR ICON
        LinearLayout iconLayout = new LinearLayout(context);
        LinearLayout.LayoutParams iconLayoutParams=new LinearLayout.LayoutParams(width / 2, height / 2);
        iconLayout.setLayoutParams(iconLayoutParams);
        appItem.addView(iconLayout);
        iconLayout.setBackgroundResource(R.drawable.icon_round_corner);
        // The icon fills half the tile in each direction; for a 200 by 200 tile it is 100 by 100.
        View icon = LauncherUtils.createIconView(context, width / 2, height / 2, appName, 0, iconMargin,packageName);
        iconLayout.addView(icon);

        //FOR ICON LABEL
        TextView iconLabel = LauncherUtils.createIconLabel(context, 5, appName,packageName);
        iconLabel.setPadding(textPadding, 0, textPadding, 0);
        iconLabel.setTextColor(Color.parseColor(textColor));
        appItem.addView(iconLabel);

        // Each tile gets its own listener instance, but the listener keeps no state and reads
        // everything from the clicked view's tag.
        appItem.setOnClickListener(new AppClickListener());
        return appItem;
    }
    public class AppClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // String.valueOf turns a missing tag into the text "null" rather than passing null to
            // launchApp.
            String packageName = String.valueOf(view.getTag(R.string.PACKAGE_NAME));
            LauncherUtils.launchApp(appContext, appContext.getPackageManager(), packageName);
        }
    }
}
