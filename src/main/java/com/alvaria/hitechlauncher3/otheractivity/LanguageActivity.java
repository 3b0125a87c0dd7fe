/*
 * Shows a list of language names and, when one is tapped, saves the choice in the app's
 * preferences file and switches the locale. onCreate reads the theme color and screen width,
 * styles the header and rows through LauncherUtils, and installs a click listener. That listener
 * stores the chosen name and a changed flag, then passes the matching code to applyLanguage.
 * applyLanguage stores the code, sets the default locale and the base context's resource
 * configuration, shows a toast and finishes the activity.
 */
package com.alvaria.hitechlauncher3.otheractivity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.hitechlauncher3.R;
import com.alvaria.hitechlauncher3.LauncherUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class LanguageActivity extends Activity {
    Context context;
    /**
     * Static, so other classes can read the colors last loaded here; both are hex strings without
     * the leading '#', which is added before Color.parseColor.
     */
    static public String themeColor, statusBarColor;
    /**
     * sizeUnit is one sixtieth of the screen width in pixels and is the base for every text size
     * here; a 1080-pixel wide screen gives 18.
     */
    static int sizeUnit, screenWidth;
    ListView listView;
    /**
     * Parallel to languageCodes: the name at index i belongs to the code at index i, and both hold
     * 23 entries, so a new language must go into both arrays at the same position.
     */
    String[] languageNames = {"العربية(Arabic) ", "简体中文 (Chinese simplified)", "中國傳統的 (Chinese traditional)", "English", "français (French)", "Deutsche (German)", "ελληνικά (Greek)", "हिंदी (Hindi)", "Magyar (Hungarian)", "bahasa Indonesia (Indonesian)", "italiano (Italian)", "日本語 (Japanese)", "Melayu (Malay)", "Polskie (Polish)", "português (Portugues)", "Română (Romanian)", "русский (Russian)", "Српски (Serbian)", "Español (Spanish)", "ไทย (Thai)", "Türk (Turkish)", "український (Ukrainian)", "Tiếng Việt (Vietnamese)"};
    /**
     * Resource-style codes; the two Chinese entries carry the -r region qualifier and are mapped
     * separately in applyLanguage.
     */
    String[] languageCodes = {"ar", "zh-rCN", "zh-rTW", "en", "fr", "de", "el", "hi", "hu", "in", "it", "ja", "ms", "pl", "pt", "ro", "ru", "sr", "es", "th", "tr", "uk", "vi"};

    SharedPreferences preferences;

    Activity activity;
    LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        context = this;
        activity=this;
        preferences = getSharedPreferences("com.alvaria.hitechlauncher3", MODE_PRIVATE);
        themeColor = preferences.getString("THEME_COLOR", "00FF00");
        statusBarColor = preferences.getString("STATUS_BAR_COLOR", "000000");
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        sizeUnit = screenWidth / 60;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
        }
        mainLayout = findViewById(R.id.mainBackLang);
        listView = findViewById(R.id.listViewLanguage);
        TextView textView = findViewById(R.id.languageActivityHeader);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundColor(Color.parseColor("#" + themeColor));
        // With sizeUnit 18 the header text size is 36 + 9 = 45.
        LauncherUtils.applyTextStyle(context, ((sizeUnit * 2) + (sizeUnit / 2)), textView, false);
        ArrayList<String> list = new ArrayList<String>();
        // The list is filled in array order, so a row's position is also an index into both
        // arrays.
        Collections.addAll(list, languageNames);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.language_textview, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Keeps the inflated language_textview row and only overrides its color and text
                // size, which is (18 * 5) / 2 = 45 on a 1080-pixel screen.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTextColor(Color.BLACK);
                LauncherUtils.applyTextStyle(context, ((sizeUnit * 5) / 2), textView, false);
                return textView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag and the display name are written before applyLanguage runs, because
                // applyLanguage ends by finishing the activity.
                preferences.edit().putBoolean("IS_LANGUAGE_CHANGED", true).apply();
                preferences.edit().putString("LANGUAGE_NAME", languageNames[position]).apply();
                applyLanguage(languageCodes[position], preferences);
            }
        });
        LauncherUtils.setupWindow(activity);
    }

    private void applyLanguage(String languageCode, SharedPreferences preferences) {
        preferences.edit().putString("LANGUAGE_CODE", languageCode).apply();
        // A plain code such as "fr" gives a Locale with a language and no country.
        Locale locale = new Locale(languageCode);
        // Chinese codes are resource qualifiers, so they map to the fixed Chinese locales
        if (languageCode.equals("zh-rTW")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (languageCode.equals("zh-rCN")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        }
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        // A fresh Configuration holding only the new locale is applied to the base context's
        // resources in place.
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        Toast.makeText(context, context.getResources().getString(R.string.languageset), Toast.LENGTH_SHORT).show();
        finish();
    }
}
