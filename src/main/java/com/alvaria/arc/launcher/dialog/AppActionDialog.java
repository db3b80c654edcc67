/*
 * Builds, in code, a small dialog for one installed app: a header with its icon and label, then
 * two tappable rows. One row opens the system uninstall screen and the other opens the system
 * app-details screen, both for the package given to the constructor. The constructor only stores
 * the context, a reference size and the two names. onCreate derives every dimension from size and
 * wires the row listeners, and the second row delegates to openAppInfo. The header label prefers
 * the label the package manager reports over the passed-in name.
 */
package com.alvaria.arc.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.arc.launcher.AppState;
import com.alvaria.arc.launcher.LauncherUtils;
import com.alvaria.arc.launcher.MainActivity;
import com.alvaria.arc.launcher.R;

public class AppActionDialog extends Dialog {

    String appName, packageName;
    int size;
    public Context context;

    public AppActionDialog(Context context, int size, String appName, String packageName) {
        super(context);
        this.context = context;
        this.size = size;
        this.appName = appName;
        this.packageName = packageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All dimensions scale from size. With size 1080, icon_size is 135 and padding is 36
        // (integer division), and the panel width below is 1080 - 108 = 972.
        int icon_size = size / 8;
        int padding = size / 30;
        // Must run before setContentView at the end of onCreate, because a window feature cannot
        // be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layoutApp = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(size - (size / 10), LayoutParams.WRAP_CONTENT);
        layoutApp.setLayoutParams(lp);
        layoutApp.setOrientation(LinearLayout.VERTICAL);
        // Set after setLayoutParams, but lp is the same object, so the centre gravity still
        // reaches layoutApp's params.
        lp.gravity = Gravity.CENTER;

        LinearLayout layoutHead = new LinearLayout(context);
        LayoutParams lpApp = new LayoutParams(size - (size / 10), LayoutParams.WRAP_CONTENT);
        layoutHead.setLayoutParams(lpApp);
        layoutHead.setPadding(padding, padding / 2, padding, padding / 2);
        layoutHead.setGravity(Gravity.CENTER_VERTICAL);
        layoutApp.addView(layoutHead);

        ImageView iconImg = new ImageView(context);
        iconImg.setLayoutParams(new RelativeLayout.LayoutParams(icon_size, icon_size));
        iconImg.setScaleType(ImageView.ScaleType.FIT_XY);
        // LauncherUtils looks up the icon by package. The padding then insets the drawn icon
        // inside the rounded-corner background.
        LauncherUtils.setIcon(context, iconImg, packageName);
        iconImg.setBackgroundResource(R.drawable.icon_round_corner);
        iconImg.setPadding(padding, padding, padding, padding);
        layoutHead.addView(iconImg);

        TextView txtLabel = new TextView(context);
        txtLabel.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        String label;
        // Asks the package manager for the current label. If the package is not found
        // (NameNotFoundException), the label falls back to the appName passed to the constructor.
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            label = context.getPackageManager().getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            label = appName;
            e.printStackTrace();
        }
        txtLabel.setText(label);
        txtLabel.setTextSize(18);
        txtLabel.setTypeface(null, Typeface.BOLD);
        txtLabel.setTextColor(Color.BLACK);
        txtLabel.setPadding(padding, 0, 0, 0);
        txtLabel.setGravity(Gravity.CENTER_VERTICAL);
        layoutHead.addView(txtLabel);

        LinearLayout commandSection = new LinearLayout(context);
        commandSection.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        commandSection.setOrientation(LinearLayout.VERTICAL);
        layoutApp.addView(commandSection);

        TextView lineSep = new TextView(context);
        // A 1 px tall black view serves as the divider above each row.
        lineSep.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        lineSep.setBackgroundColor(Color.BLACK);
        commandSection.addView(lineSep);
        TextView textOpen = new TextView(context);
        // Each row is icon_size tall, the same height as the header icon.
        textOpen.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, icon_size));
        textOpen.setText(context.getResources().getString(R.string.uninstallApp));
        textOpen.setTextSize(15);
        textOpen.setTypeface(null, Typeface.NORMAL);
        textOpen.setTextColor(Color.BLACK);
        textOpen.setPadding(MainActivity.iconSpacing, 0, 0, 0);
        textOpen.setGravity(Gravity.CENTER);
        commandSection.addView(textOpen);
        textOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A package: scheme URI with ACTION_DELETE asks the system to show its uninstall
                // confirmation for this package; that system screen, not this code, does the
                // removal.
                Uri packageUri = Uri.parse("package:" + packageName);
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                context.startActivity(uninstallIntent);
                // The flag is set right after the request is started and before the dialog closes,
                // whatever the user then answers on the system screen.
                AppState.isUninstallRequested = true;
                dismiss();
            }
        });

        lineSep = new TextView(context);
        lineSep.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        lineSep.setBackgroundColor(Color.BLACK);
        commandSection.addView(lineSep);
        textOpen = new TextView(context);
        textOpen.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, icon_size));
        textOpen.setText(context.getResources().getString(R.string.appInfo));
        textOpen.setTextSize(15);
        textOpen.setTypeface(null, Typeface.NORMAL);
        textOpen.setTextColor(Color.BLACK);
        textOpen.setPadding(MainActivity.iconSpacing, 0, 0, 0);
        textOpen.setGravity(Gravity.CENTER);
        commandSection.addView(textOpen);
        textOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppInfo();
            }
        });
        setContentView(layoutApp);
    }

    /**
     * Opens the system details page for packageName through ACTION_APPLICATION_DETAILS_SETTINGS
     * with a package: URI. Nothing here calls dismiss(), so the dialog stays open behind the
     * settings screen.
     */
    private void openAppInfo() {
        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setData(Uri.parse("package:" + packageName));
        context.startActivity(i);
    }
}
