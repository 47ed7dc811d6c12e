/*
 * Answers questions about the device's default language by comparing the two-letter code from
 * Locale.getDefault() with fixed codes, and uses the Arabic and German checks to pick a stored 12-
 * or 24-hour setting at startup. Each check reads the locale again on every call, so a locale
 * change is picked up without any reset. parseArabDate builds a date string whose month name comes
 * from the app's own resources rather than from the formatter.
 */
package beltatix.clockmaster.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import beltatix.clockmaster.R;
import beltatix.clockmaster.common.utils.CommonLog;
import beltatix.clockmaster.config.CommonConfig;

public class LanguageUtils {
    private static final String LANGUAGE_OF_ARAB = "ar";
    private static final String LANGUAGE_OF_SPAIN = "es";
    private static final String LANGUAGE_OF_PERSIA = "fa";
    private static final String LANGUAGE_OF_URDU = "ur";
    private static final String LANGUAGE_OF_JAPANESE = "ja";
    private static final String LANGUAGE_OF_GERMAN = "de";
    private static final String LANGUAGE_OF_RUSSIAN = "ru";
    private static final String LANGUAGE_OF_UKRAINE = "uk";

    /**
     * Only Arabic forces 12-hour mode and only German forces 24-hour mode; for any other language
     * the stored setting is left as it was.
     */
    public static void initLanguage(Context context) {
        if (isArab()) {
            new CommonConfig(context).setTwelveHours(true);
        } else if (isGerman()) {
            new CommonConfig(context).setTwelveHours(false);
        }
    }

    public static boolean isArab() {
        String language = Locale.getDefault().getLanguage();
        CommonLog.d("HiClock", "===current Language==" + language);
        return language.equals(LANGUAGE_OF_ARAB);
    }

    /**
     * Covers Arabic, Persian and Urdu together, and logs the code and the result on each call.
     */
    public static boolean isArabStyle() {
        String language = Locale.getDefault().getLanguage();
        CommonLog.d("HiClock", "===current Language==" + language);
        if (language.equals(LANGUAGE_OF_ARAB)
                || language.equals(LANGUAGE_OF_PERSIA)
				|| language.equals(LANGUAGE_OF_URDU)) {
            CommonLog.d("HiClock", "===current Language== true");
            return true;
        }
        CommonLog.d("HiClock", "===current Language==false");
        return false;
    }

    /**
     * The '%' and '_' characters are not pattern letters, so SimpleDateFormat copies them through
     * unchanged. Underscores then become spaces, and '%' becomes a month name taken from the
     * resource array. Calendar.MONTH is 0-based, so a March date reads index 2, and the array
     * needs at least 12 entries.
     */
    public static String parseArabDate(Context context, Calendar cal) {
        String dateFormat = context.getResources().getString(R.string.date_for_dial_custom);
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
        String formatDate = format.format(cal.getTime());
        formatDate = formatDate.replaceAll("_", " ");
        String[] monthName = context.getResources().getStringArray(R.array.month);
        return formatDate.replace("%", monthName[cal.get(Calendar.MONTH)]);
    }

    /**
     * Always returns false, whatever the locale.
     */
    public static boolean isAMPutAheadCountries() {
        return false;
    }

    public static boolean isSpain() {
        String language = Locale.getDefault().getLanguage();
        return language.equals(LANGUAGE_OF_SPAIN);
    }

    public static boolean isJapanese() {
        String language = Locale.getDefault().getLanguage();
        return language.equals(LANGUAGE_OF_JAPANESE);
    }

    public static boolean isGerman() {
        String language = Locale.getDefault().getLanguage();
        return language.equals(LANGUAGE_OF_GERMAN);
    }

    public static boolean isRussian() {
        String language = Locale.getDefault().getLanguage();
        return language.equals(LANGUAGE_OF_RUSSIAN);
    }

    public static boolean isUkraine() {
        String language = Locale.getDefault().getLanguage();
        return language.equals(LANGUAGE_OF_UKRAINE);
    }
}
