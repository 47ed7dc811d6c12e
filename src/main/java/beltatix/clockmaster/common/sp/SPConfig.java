package beltatix.clockmaster.common.sp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public class SPConfig {

    /**
     * This field is static, so every instance shares it; each constructor rewrites it from the
     * package name.
     */
    private static String URI_CONFIG;
    private ContentResolver mCR;

    public SPConfig(Context context) {
        URI_CONFIG = "content://" + context.getPackageName() + ".config";
        mCR = context.getContentResolver();
    }

    private synchronized String queryProvider(String key, String what) {
        String value;
        try {
            // The string getType returns for config/key/code is taken as the stored value. A
            // failed call yields an empty string, which the getters turn into the default.
            value = mCR.getType(Uri.parse(URI_CONFIG + "/" + key + "/" + what));
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    private synchronized void updateValue(String key, String value, String what) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("config_key", key);
            cv.put("config_value", value);
            cv.put("config_what", what);
            mCR.insert(Uri.parse(URI_CONFIG), cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean deleteKey(String key) {
        // This call is not wrapped in try, so provider errors reach the caller. The result is true
        // only when the provider reports at least one row removed.
        return mCR.delete(Uri.parse(URI_CONFIG), "config_key = ?", new String[]{key}) > 0;
    }

    public boolean getBoolean(String key, boolean defValue) {

        String res = queryProvider(key, "1");
        return TextUtils.isEmpty(res) ? defValue : Boolean.parseBoolean(res);
    }

    public String getString(String key, String defValue) {
        String res = queryProvider(key, "4");
        return TextUtils.isEmpty(res) ? defValue : res;
    }

    public int getInt(String key, int defValue) {
        String res = queryProvider(key, "2");
        // A non-empty value that is not an integer makes parseInt throw NumberFormatException.
        return TextUtils.isEmpty(res) ? defValue : Integer.parseInt(res);
    }

    public long getLong(String key, long defValue) {
        String res = queryProvider(key, "3");
        return TextUtils.isEmpty(res) ? defValue : Long.parseLong(res);
    }

    public void putString(String key, String value) {
        updateValue(key, value, "4"); //4  s

    }

    public void putInt(String key, int value) {
        updateValue(key, value + "", "2"); //2  i

    }

    public void putLong(String key, long value) {
        updateValue(key, value + "", "3"); //3  l
    }

    public void putBoolean(String key, boolean value) {
        updateValue(key, value + "", "1"); //1  b

    }

}
