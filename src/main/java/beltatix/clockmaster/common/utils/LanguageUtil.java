/*
 * Maps language display names to locale codes and converts between those codes and the device
 * locale. getAutoLanCountry formats the default locale as language-country, getAutoLanguage looks
 * a code up to its display name, and getLanCountry splits the code for a display name into
 * language and country.
 */
package beltatix.clockmaster.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;

public class LanguageUtil {

    /**
     * Keys are display names written in their own language. Each value is either a bare language
     * or a language and country joined by one hyphen, and no value appears twice.
     */
    public static ArrayMap<String, String> LanMap = new ArrayMap<>();

    static {
        LanMap.put("English", "en");
        LanMap.put("Русский", "ru-RU");
        LanMap.put("Português (Brasil)", "pt-BR");
        LanMap.put("Português (Portugal)", "pt-PT");
        LanMap.put("Español (España)", "es-ES");
        LanMap.put("Español (América Latina)", "es-US");
        LanMap.put("Bahasa Indonesia", "in");
        LanMap.put("Deutsch", "de-DE");
        LanMap.put("Italiano", "it-IT");
        LanMap.put("Français", "fr-FR");
        LanMap.put("ไทย", "th");
        LanMap.put("العربية", "ar");
        LanMap.put("فارسی", "fa");
        LanMap.put("Türk", "tr");
        LanMap.put("日本語", "ja-JP");
        LanMap.put("ελληνικά", "el");
        LanMap.put("Dansk", "da");
        LanMap.put("Tiếng Việt", "vi");
        LanMap.put("Melayu", "ms");
        LanMap.put("हिंदी", "hi");
        LanMap.put("한국의", "ko-KR");
        LanMap.put("Polski", "pl-PL");
        LanMap.put("اردو", "ur-PK");
        LanMap.put("简体中文", "zh-CN");
        LanMap.put("繁体中文 (香港)", "zh-HK");
        LanMap.put("繁体中文", "zh-TW");

    }

    // The locale of the application
    public static final Locale getAppLocale(Context context) {
        Resources resources = context.getApplicationContext().getResources();

        // Falls back to the JVM default locale when the resources or their configuration are
        // missing.
        if (resources != null && resources.getConfiguration() != null) {
            return resources.getConfiguration().locale;
        } else {
            return Locale.getDefault();
        }
    }

    public static String getAutoLanCountry() {
        Locale locale = Locale.getDefault();
        String autoLanguage = locale.getLanguage();
        String country = locale.getCountry();
        // A locale without a country stays bare: en_US gives en-US, while a plain en locale gives
        // en.
        if (!TextUtils.isEmpty(country)) {
            autoLanguage = autoLanguage + "-" + country;
        }
        return autoLanguage;
    }

    public static String getAutoLanguage(String code) {
        String language = null;
        // Only an exact match on the code counts, so en-US from getAutoLanCountry finds nothing
        // and returns null, while zh-CN returns 简体中文. A null code throws NullPointerException.
        for (Map.Entry<String, String> entry : LanMap.entrySet()) {
            String value = entry.getValue();
            if (code.equals(value)) {
                language = entry.getKey();
                break;
            }
        }
        return language;
    }

    /**
     * Splits the code mapped to the given display name into language and country.
     */
    public static String[] getLanCountry(String language) {
        String[] result = null;
        if (!TextUtils.isEmpty(language) && LanMap.containsKey(language)) {
            result = new String[2];
            String code = LanMap.get(language);
            // Example: pt-BR gives [pt, BR], while en has no hyphen and gives [en, empty string].
            // An empty or unknown name returns null.
            if (code.contains("-")) {
                String[] split = code.split("-");
                result[0] = split[0];
                result[1] = split[1];
            } else {
                result[0] = code;
                result[1] = "";
            }
        }
        return result;
    }
}
