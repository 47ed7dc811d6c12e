package beltatix.clockmaster.utils;

import android.os.Build;

/**
 * Tells Xiaomi's system, whose notification shade wants its own layout.
 */
public class MIUIUtils {

    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
