/*
 * Stores typed settings in the private SharedPreferences file named config, passing every value as
 * text with a type code: 1 boolean, 2 int, 3 long, 4 string. getData reads a value back with the
 * same code and returns it as text, or null when the key is absent.
 */
package beltatix.clockmaster.common.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigFactory {

    private static final String SP_NAME = "config";
    private static ConfigFactory mInstance;

    private SharedPreferences mPref;

    /**
     * Lazily creates one shared instance; the context of the first call opens the file, and
     * contexts passed later are ignored.
     */
    public static synchronized ConfigFactory getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ConfigFactory(context);
        }
        return mInstance;
    }

    public ConfigFactory(Context context) {
        mPref = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void setData(String key, String value, int what) {
        SharedPreferences.Editor edit = mPref.edit();
        // An unknown code writes nothing. Integer.valueOf and Long.valueOf throw
        // NumberFormatException on non-numeric text, and Boolean.valueOf turns anything but true
        // into false.
        switch (what) {
            case 1:
                edit.putBoolean(key, Boolean.valueOf(value));
                break;
            case 2:
                edit.putInt(key, Integer.valueOf(value));
                break;
            case 3:
                edit.putLong(key, Long.valueOf(value));
                break;
            case 4:
                edit.putString(key, value);
                break;
        }
        edit.apply();
    }

    public String getData(String key, String what) {
        String result = null;
        if (mPref.contains(key)) {
            // The code must match the stored type, since SharedPreferences getters throw
            // ClassCastException on a mismatch; an unknown code leaves result null.
            switch (Integer.valueOf(what)) {
                case 1:
                    result = "" + mPref.getBoolean(key, true);
                    break;
                case 2:
                    result = "" + mPref.getInt(key, 0);
                    break;
                case 3:
                    result = "" + mPref.getLong(key, 0);
                    break;
                case 4:
                    result = "" + mPref.getString(key, null);
                    break;

            }
        }
        return result;

    }

    /**
     * Removes the key; false when it was not there.
     */
    public boolean deleteData(String key) {
        if (!mPref.contains(key)) {
            return false;
        }
        mPref.edit().remove(key).apply();
        return true;
    }
}
