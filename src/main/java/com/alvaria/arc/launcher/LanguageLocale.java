/*
 * Lets the user pick an interface language from a fixed list of rows. Tapping a row passes that
 * row's code to setLanguage, then shows a short confirmation toast and closes the screen.
 * setLanguage saves the code to the shared preferences, turns it into a Locale, makes that the
 * process default and pushes it into the base context's resource configuration. It then recreates
 * the main activity and, if one is held, the settings list, so they reload their strings. The back
 * image only closes the screen and changes nothing.
 */
package com.alvaria.arc.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class LanguageLocale extends Activity {
    String colorHex="#000000";
    LinearLayout mainLayout;
    private ImageView backButton;
    /**
     * Holds this activity so the anonymous click listeners can pass it to Toast, since inside
     * those listeners `this` is the listener and not a Context.
     */
    Context context;
    TextView arabicText,chineseTradText,chineseSimpText,englishText,frenchText,germanText,greekText,hindiText,
            hungarianText,indonesianText,italianText,japaneseText,malayText,polishText,portugueseText,romanianText,
            russianText,serbianText,spanishText,thaiText,turkishText,ukrainianText,vietnameseText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_locale);
        // Assigned before any listener is attached, so a tap can never reach Toast with a null
        // context.
        context=this;

        mainLayout=findViewById(R.id.languageMainLayout);
        // Looked up here and given its click listener at the end of onCreate.
        backButton=(ImageView)findViewById(R.id.langImView);

        arabicText=(TextView)findViewById(R.id.tvArabic);
        chineseTradText=(TextView)findViewById(R.id.tvChineseTrad);
        chineseSimpText=(TextView)findViewById(R.id.tvChineseSimp);
        englishText=(TextView)findViewById(R.id.tvEnglish);
        frenchText=(TextView)findViewById(R.id.tvFrancais);
        germanText=(TextView)findViewById(R.id.tvGerman);
        greekText=(TextView)findViewById(R.id.tvGreek);
        hindiText=(TextView)findViewById(R.id.tvHindi);
        hungarianText=(TextView)findViewById(R.id.tvHungarian);
        indonesianText=(TextView)findViewById(R.id.tvIndonesian);
        italianText=(TextView)findViewById(R.id.tvItalian);
        japaneseText=(TextView)findViewById(R.id.tvJapanese);
        malayText=(TextView)findViewById(R.id.tvMalay);
        polishText=(TextView)findViewById(R.id.tvPolish);
        portugueseText=(TextView)findViewById(R.id.tvPortugues);
        romanianText=(TextView)findViewById(R.id.tvRomanian);
        russianText=(TextView)findViewById(R.id.tvRussian);
        serbianText=(TextView)findViewById(R.id.tvSerbian);
        spanishText=(TextView)findViewById(R.id.tvSpanish);
        thaiText=(TextView)findViewById(R.id.tvThai);
        turkishText=(TextView)findViewById(R.id.tvTurkish);
        ukrainianText=(TextView)findViewById(R.id.tvUkrainian);
        vietnameseText=(TextView)findViewById(R.id.tvVietnamese);

        (findViewById(R.id.lang1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every language row follows the same three steps in the same order: save and
                // apply the code, show the toast, then finish. The toast string is fetched after
                // setLanguage has updated the configuration.
                setLanguage("fr");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLanguage("pt");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLanguage("es");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passed through unchanged, so this exact string is what gets stored in the
                // preferences and handed to the Locale constructor.
                setLanguage("in");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang5)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLanguage("ru");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang6)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLanguage("vi");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang7)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLanguage("hi");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang8)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLanguage("en");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang9)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLanguage("ar");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang10)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLanguage("th");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang11)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLanguage("de");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang12)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLanguage("tr");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang13)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLanguage("pl");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang14)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLanguage("sr");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang15)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored in the preferences in upper case exactly as written, but the Locale
                // constructor lower-cases the language, so the applied locale has language "uk".
                setLanguage("UK");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang16)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the row above: "RO" is saved as-is, while the Locale built from it has
                // language "ro".
                setLanguage("RO");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang17)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLanguage("it");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang18)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not a plain language code, so setLanguage matches this exact string and
                // substitutes Locale.TRADITIONAL_CHINESE instead of using new Locale.
                setLanguage("zh-rTW");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang19)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matched exactly in setLanguage and replaced by Locale.SIMPLIFIED_CHINESE.
                setLanguage("zh-rCN");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang20)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLanguage("hu");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang21)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLanguage("ms");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang22)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLanguage("ja");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        (findViewById(R.id.lang23)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLanguage("el");
                Toast.makeText(context,getResources().getString(R.string.languageSet),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        // Leaves without calling setLanguage, so neither the stored preference nor the locale
        // changes.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends this screen only; the previous activity stays as it was.
                finish();
            }
        });
    }

    /**
     * Callers on this screen always follow it with a toast and finish(). The method relies on
     * MainActivity.prefs and MainActivity.activity already being assigned, since neither is
     * checked for null.
     */
    private void setLanguage(String lang) {

        // Saved before the locale is applied, under AppState.languageKey, so the choice is
        // recorded even if a later step throws. apply() writes asynchronously and does not block
        // the tap.
        MainActivity.prefs.edit().putString(AppState.languageKey, lang).apply();

        // For most codes this is the locale that gets used. The constructor lower-cases the
        // language, so "UK" gives language "uk" with no country.
        Locale locale = new Locale(lang);

        // Exact, case-sensitive comparison. For example, "zh-rTW" goes to this branch and gives
        // zh_TW, and "zh-rCN" gives zh_CN. Any other spelling falls through with the locale built
        // above.
        if(lang.equals("zh-rTW")) {
            locale = Locale.TRADITIONAL_CHINESE;
        }else if(lang.equals("zh-rCN")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        }

        // Changes the JVM-wide default, so Locale-dependent formatting anywhere in the process
        // follows the new choice.
        Locale.setDefault(locale);
        // A fresh Configuration, so the locale is the only value set by this code before it is
        // passed on.
        Configuration config = new Configuration();
        config.locale = locale;
        // Applied to the base context's Resources with the current display metrics, so resource
        // lookups through them resolve against the new locale.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        // recreate() rebuilds the main activity so its views reload strings under the new
        // configuration. This reference is used without a null check.
        MainActivity.activity.recreate();
        // The settings list is recreated only when a reference to it is held; if none is held,
        // this step is skipped.
        if (AllSettingsList.activity != null)
            AllSettingsList.activity.recreate();
    }
}
