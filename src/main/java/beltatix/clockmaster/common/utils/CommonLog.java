/*
 * Turns null tags and messages into text before passing them to Log at the matching level.
 */
package beltatix.clockmaster.common.utils;

import android.util.Log;

/**
 * Null-safe wrapper around android.util.Log; the one-argument forms use the default tag.
 */
public class CommonLog {

    private static final String TAG = "ClockMaster";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf prints a null tag or message as "null" instead of handing null to Log.
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(String.valueOf(tag), String.valueOf(msg));
    }
}
