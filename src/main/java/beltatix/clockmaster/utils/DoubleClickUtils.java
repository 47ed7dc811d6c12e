package beltatix.clockmaster.utils;

import android.os.SystemClock;

/**
 * Tells a second tap that comes too soon after the one before, so it can be ignored.
 */
public class DoubleClickUtils {

    private static final long INTERVAL = 500;
    private static final long INTERVAL_LONG = 1000;

    private static long mLastClickTime;
    private static long mLastLongClickTime;

    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean tooSoon = mLastClickTime != 0 && now - mLastClickTime < INTERVAL;
        mLastClickTime = now;
        return tooSoon;
    }

    public static synchronized boolean isDoubleClickLong() {
        long now = SystemClock.elapsedRealtime();
        boolean tooSoon = mLastLongClickTime != 0 && now - mLastLongClickTime < INTERVAL_LONG;
        mLastLongClickTime = now;
        return tooSoon;
    }
}
