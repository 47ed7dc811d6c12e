/*
 * Static holder for the app's private SharedPreferences file, named after this class, which stores
 * the selected theme number. initSharedPreferences must run once with a Context before the getter
 * or setter, since both dereference the cached instance.
 */
package beltatix.clockmaster.Timer_Stopwatch.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesFile {
    private static final String APP_SHARED_PREFS = SharedPreferencesFile.class
            .getSimpleName();
    private static SharedPreferences sPref;
    private static final String NUMBER_THEME_APP = "NUMBER_THEME_APP";

    public static void initSharedPreferences(Context context) {
        // Later calls keep the first instance and ignore their Context.
        if (sPref == null) {
            sPref = context.getSharedPreferences(APP_SHARED_PREFS,
                    Context.MODE_PRIVATE);
        }
    }

    public static int getNumberThemeApp() {
        // Both a missing key and a negative stored value read as theme 0.
        return sPref.getInt(NUMBER_THEME_APP, 0) >= 0 ? sPref.getInt(NUMBER_THEME_APP, 0) : 0;
    }

    public static void setNumberThemeApp(int numberTheme) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(NUMBER_THEME_APP, numberTheme);
        // commit writes synchronously, blocking the calling thread until the write finishes.
        ed.commit();
    }
}
