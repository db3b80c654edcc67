/*
 * Shows a settings menu whose rows share the app, open its store page, compose a feedback email,
 * or open the language or font screens. Each row is wired as a click listener in onCreate. The
 * typeface chosen in shared preferences is applied to the row labels, and the status bar is styled
 * last. The instance is kept in a public static field so other classes can reach the running
 * screen.
 */
package com.alvaria.arc.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.LauncherUtils;

public class AllSettingsList extends Activity{

    Context context;
    /**
     * Holds the most recently created instance. It is overwritten on every onCreate and is not
     * cleared when the screen finishes.
     */
    public static Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.all_settings_list);

        // Both fields point at this instance; the listeners below use context for resources and
        // for starting activities.
        context = this;
        activity = this;

        SharedPreferences sharedPreferences = LauncherUtils.getSharedPrefs(this);
        Typeface typeface =  LauncherUtils.getTypeface(activity, sharedPreferences);

        ImageView backImgView = (ImageView) findViewById(R.id.backImgView);
        backImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.textView2)).setTypeface(typeface);
        ((TextView) findViewById(R.id.shareTV)).setTypeface(typeface);
        ((TextView) findViewById(R.id.languageTV)).setTypeface(typeface);
        ((TextView) findViewById(R.id.fontSettingTV)).setTypeface(typeface);
        ((TextView) findViewById(R.id.feedBackTV)).setTypeface(typeface);
        ((TextView) findViewById(R.id.RateUsTV)).setTypeface(typeface);

        LinearLayout shareapp = (LinearLayout) findViewById(R.id.shareapp);
        shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a plain-text share whose body is the localized promo string followed
                // directly by the store listing address, with no separator added between them. The
                // settings screen closes once the chooser has been started.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareBody = context.getResources().getString(R.string.newStyle)+"https://play.google.com/store/apps/details?id=com.alvaria.arc.launcher";
                share.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.downloadLauncher));
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(share, context.getResources().getString(R.string.shareVia)));
                finish();
            }
        });

        LinearLayout buttonratings = (LinearLayout) findViewById(R.id.rateussetting);
        buttonratings.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // ACTION_VIEW on a market URI throws when no installed app handles that scheme.
                // The exception is swallowed, so in that case the tap does nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.alvaria.arc.launcher")));
                } catch (Exception e) {
                }
            }
        });

        LinearLayout sendfeedback = (LinearLayout) findViewById(R.id.sendfeedback);
        sendfeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the share row, this leaves the settings screen open behind the chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                String[] email={"support@mail.example"};
                intent.putExtra(Intent.EXTRA_EMAIL,email);
                intent.putExtra(Intent.EXTRA_SUBJECT,context.getResources().getString(R.string.feedBackArcSquareLauncher));
                intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.plsWriteFeedback));
                startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.sendFeedbackUsing)));
            }
        });

        LinearLayout languageSetting = (LinearLayout) findViewById(R.id.languageSetting);
        languageSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing before starting the next screen means Back from the language screen
                // skips this list.
                finish();
                Intent intent = new Intent(context, LanguageLocale.class);
                context.startActivity(intent);
            }
        });

        LinearLayout fontSetting = (LinearLayout) findViewById(R.id.fontSetting);
        fontSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the language row: this list closes first, so it is not on the back
                // stack under the font screen.
                finish();
                Intent intent = new Intent(context, FontStyleSetting.class);
                context.startActivity(intent);
            }
        });
        LauncherUtils.applyStatusBar(activity);
    }
}
