/*
 * Lets the user pick the interface language from a fixed list of tappable rows and applies the
 * choice at once. Each row's click listener passes a language code to setLanguage. setLanguage
 * saves the code and a changed flag to the default shared preferences, turns the code into a
 * Locale, and pushes it into the default locale and the base context's resource configuration. It
 * then recreates this screen and, when one is registered, the settings list screen, after which
 * the listener shows a confirmation toast and closes this screen. setLanguage writes through the
 * static preferences and activity fields, which are set in onCreate, so it only works after
 * onCreate has run.
 */
package com.alvaria.arc.launcher.otheractivity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.arc.launcher.R;
import com.alvaria.arc.launcher.LauncherState;
import com.alvaria.arc.launcher.LauncherUtils;

import java.util.Locale;

/**
 * Its layout comes from R.layout.language_locale, and every view id looked up in onCreate must
 * exist there; otherwise findViewById returns null and the next call on it throws.
 */
public class LanguageLocale extends Activity {
    Context context;
    /**
     * Static and reassigned in every onCreate; setLanguage recreates whatever instance it holds at
     * that moment.
     */
    static Activity activity;
    private ImageView langImageView;
    /**
     * One label per language row; they are only used to give each row the font returned by
     * LauncherUtils.getTypeface and are not read anywhere else in this class.
     */
    TextView arabicView, chineseTradView, chineseSimpView, englishView, frenchView, germanView, greekView,
            hindiView, hungarianView, indonesianView, italianView, japaneseView, malayView, polishView,
            portugueseView, romanianView, russianView, serbianView, spanishView, thaiView, turkishView,
            ukrainianView, vietnameseView;
    /**
     * Static handle to the default shared preferences, filled in onCreate and written by
     * setLanguage; every instance of this class shares it.
     */
    static SharedPreferences preferences;

    /**
     * Saves the chosen code and switches the app's locale. Example: for "fr", the string "fr" is
     * stored under LauncherState.LANGUAGE_PREF, IS_LANGUAGE_CHANGED becomes true, the locale
     * becomes new Locale("fr"), and both screens are rebuilt under that configuration.
     */
    private void setLanguage(String lang) {
        // Each preference goes through its own editor with apply(), so both writes are queued
        // without blocking. The stored value is the code exactly as passed, such as "zh-rTW", not
        // the Locale built below.
        preferences.edit().putString(LauncherState.LANGUAGE_PREF, lang).apply();
        preferences.edit().putBoolean("IS_LANGUAGE_CHANGED", true).apply();

        // Chinese variants use the predefined locales instead of a plain language code
        Locale locale = new Locale(lang);
        // The two Chinese codes are in Android resource-folder style with a region part, which the
        // Locale constructor would keep inside the language string. Other codes go through new
        // Locale, which lowercases the language, so "UK" and "RO" become "uk" and "ro".
        if (lang.equals("zh-rTW"))
            locale = Locale.TRADITIONAL_CHINESE;
        else if (lang.equals("zh-rCN"))
            locale = Locale.SIMPLIFIED_CHINESE;

        // Setting the JVM default also changes later locale-sensitive formatting in this process,
        // not only resource lookup.
        Locale.setDefault(locale);
        // The configuration is built with only its locale set; updateConfiguration applies it to
        // the base context's resources so strings resolved afterwards use the new language.
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // Recreation comes after the configuration update, so the rebuilt screen inflates its text
        // under the new locale. The settings list is recreated only when its static reference is
        // non-null, so a settings screen that is not running is skipped without error.
        activity.recreate();
        if (AllSettingsList.activity != null)
            AllSettingsList.activity.recreate();
    }

    /**
     * Inflates the layout and stores the shared instance and preferences handle. It then applies
     * the user's font to every language label and wires each of the 23 rows to a fixed language
     * code, plus the image view to a plain close.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_locale);
        // context and activity both point to this instance; context is what the toasts in the row
        // listeners use.
        context = this;
        activity = this;
        // Must be set before getTypeface below and before any click reaches setLanguage, which
        // writes through this field.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Typeface typeface = LauncherUtils.getTypeface(activity, preferences);

        LinearLayout mainLayout = findViewById(R.id.languageMainLayout);
        langImageView = findViewById(R.id.langImView);
        // The same Typeface object is applied to every label so the whole list shares one font.
        arabicView = findViewById(R.id.tvArabic);
        arabicView.setTypeface(typeface);
        chineseTradView = findViewById(R.id.tvChineseTrad);
        chineseTradView.setTypeface(typeface);
        chineseSimpView = findViewById(R.id.tvChineseSimp);
        chineseSimpView.setTypeface(typeface);
        englishView = findViewById(R.id.tvEnglish);
        englishView.setTypeface(typeface);
        frenchView = findViewById(R.id.tvFrancais);
        frenchView.setTypeface(typeface);
        germanView = findViewById(R.id.tvGerman);
        germanView.setTypeface(typeface);
        greekView = findViewById(R.id.tvGreek);
        greekView.setTypeface(typeface);
        hindiView = findViewById(R.id.tvHindi);
        hindiView.setTypeface(typeface);
        hungarianView = findViewById(R.id.tvHungarian);
        hungarianView.setTypeface(typeface);
        indonesianView = findViewById(R.id.tvIndonesian);
        indonesianView.setTypeface(typeface);
        italianView = findViewById(R.id.tvItalian);
        italianView.setTypeface(typeface);
        japaneseView = findViewById(R.id.tvJapanese);
        japaneseView.setTypeface(typeface);
        malayView = findViewById(R.id.tvMalay);
        malayView.setTypeface(typeface);
        polishView = findViewById(R.id.tvPolish);
        polishView.setTypeface(typeface);
        portugueseView = findViewById(R.id.tvPortugues);
        portugueseView.setTypeface(typeface);
        romanianView = findViewById(R.id.tvRomanian);
        romanianView.setTypeface(typeface);
        russianView = findViewById(R.id.tvRussian);
        russianView.setTypeface(typeface);
        serbianView = findViewById(R.id.tvSerbian);
        serbianView.setTypeface(typeface);
        spanishView = findViewById(R.id.tvSpanish);
        spanishView.setTypeface(typeface);
        thaiView = findViewById(R.id.tvThai);
        thaiView.setTypeface(typeface);
        turkishView = findViewById(R.id.tvTurkish);
        turkishView.setTypeface(typeface);
        ukrainianView = findViewById(R.id.tvUkrainian);
        ukrainianView.setTypeface(typeface);
        vietnameseView = findViewById(R.id.tvVietnamese);
        vietnameseView.setTypeface(typeface);

        // Rows lang1 to lang23 each follow the same three steps: setLanguage with a fixed code, a
        // short toast with R.string.languageSet, then finish(). The row numbers follow the layout
        // order, not the alphabet, so lang1 carries French and lang8 carries English.
        LinearLayout lang1 = findViewById(R.id.lang1);
        lang1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("fr");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                // finish() runs after setLanguage has already requested recreation, and it closes
                // this screen once the toast has been queued.
                finish();
            }
        });

        LinearLayout lang2 = findViewById(R.id.lang2);
        lang2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("pt");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        LinearLayout lang3 = findViewById(R.id.lang3);
        lang3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("es");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        LinearLayout lang4 = findViewById(R.id.lang4);
        lang4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "in" is the code passed for Indonesian; the preference keeps this exact string.
                setLanguage("in");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        LinearLayout lang5 = findViewById(R.id.lang5);
        lang5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("ru");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        LinearLayout lang6 = findViewById(R.id.lang6);
        lang6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("vi");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        LinearLayout lang7 = findViewById(R.id.lang7);
        lang7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("hi");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        LinearLayout lang8 = findViewById(R.id.lang8);
        lang8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like every row, only a language code is passed, so the resulting Locale has no
                // country part.
                setLanguage("en");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        LinearLayout lang9 = findViewById(R.id.lang9);
        lang9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("ar");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        LinearLayout lang10 = findViewById(R.id.lang10);
        lang10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("th");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        LinearLayout lang11 = findViewById(R.id.lang11);
        lang11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("de");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        LinearLayout lang12 = findViewById(R.id.lang12);
        lang12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("tr");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        LinearLayout lang13 = findViewById(R.id.lang13);
        lang13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("pl");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        LinearLayout lang14 = findViewById(R.id.lang14);
        lang14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("sr");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        LinearLayout lang15 = findViewById(R.id.lang15);
        lang15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uppercase code: the preference stores "UK" as given, while the Locale built from
                // it has language "uk".
                setLanguage("UK");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        LinearLayout lang16 = findViewById(R.id.lang16);
        lang16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also uppercase: stored as "RO", but lowercased to "ro" inside the Locale.
                setLanguage("RO");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        LinearLayout lang17 = findViewById(R.id.lang17);
        lang17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("it");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        LinearLayout lang18 = findViewById(R.id.lang18);
        lang18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One of the two codes that setLanguage maps to a predefined Chinese locale, here
                // Locale.TRADITIONAL_CHINESE, instead of passing it to the Locale constructor.
                setLanguage("zh-rTW");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        LinearLayout lang19 = findViewById(R.id.lang19);
        lang19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mapped to Locale.SIMPLIFIED_CHINESE in setLanguage; any other spelling of this
                // code would fall through to new Locale.
                setLanguage("zh-rCN");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        LinearLayout lang20 = findViewById(R.id.lang20);
        lang20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("hu");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        LinearLayout lang21 = findViewById(R.id.lang21);
        lang21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("ms");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        LinearLayout lang22 = findViewById(R.id.lang22);
        lang22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("ja");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        LinearLayout lang23 = findViewById(R.id.lang23);
        lang23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("el");
                Toast.makeText(context, getResources().getString(R.string.languageSet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        // Tapping the image only closes the screen; no preference, locale or other screen is
        // touched.
        langImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
