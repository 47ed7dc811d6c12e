/*
 * Holds timer state and activity lifecycle flags in static fields, so any code in the process
 * reads and writes the same values through plain setters and getters. There is no logic here. The
 * current hour, minute and second, the original ones, the counting flag and the long value are
 * stored independently, and keeping them consistent is left to callers.
 */
package beltatix.clockmaster.utils;

public class TimerCountManeger {
    /**
     * The two lifecycle flags are separate fields, and nothing here makes them mutually exclusive.
     */
    private static boolean isOnResume = false;
    private static boolean isOnPause = false;
    private static boolean isTimerCounting = false;
    /**
     * Takes any long the caller passes; no unit or range is enforced here.
     */
    private static long timerCountingLong = 0;
    private static int timerCounterHour = 0;
    /**
     * Each original value is stored next to its current counterpart so both the start value and
     * the running value can be read back.
     */
    private static int timerCounterHourOriginal = 0;
    private static int timerCounterMinute = 0;
    private static int timerCounterMinuteOriginal = 0;
    private static int timerCounterSecond = 0;
    private static int timerCounterSecondOriginal = 0;

    //Activity 是否位于onResume()
    public static void setOnResume(boolean pOnResume) {
        isOnResume = pOnResume;
    }

    public static boolean getOnResume() {
        return isOnResume;
    }

    //Activity 是否位于onPause()
    public static void setOnPause(boolean pOnPause) {
        isOnPause = pOnPause;
    }

    public static boolean getOnPause() {
        return isOnPause;
    }


    //Timer 是否在计时
    public static void setTimerCounting(boolean pTimerCountering) {
        isTimerCounting = pTimerCountering;
    }

    public static boolean getTimerCounting() {
        return isTimerCounting;
    }

    //Timer 的计时数值
    public static void setTimerCountingLong(long time) {
        timerCountingLong = time;
    }

    public static long getTimerCountingLong() {
        return timerCountingLong;
    }

    //Timer 计时的小时
    public static void setTimerCounterHour(int time) {
        timerCounterHour = time;
    }

    public static int getTimerCounterHour() {
        return timerCounterHour;
    }

    //Timer 计时的分钟
    public static void setTimerCounterMinute(int time) {
        timerCounterMinute = time;
    }

    public static int getTimerCounterMinute() {
        return timerCounterMinute;
    }

    //Timer 计时的秒数
    public static void setTimerCounterSecond(int time) {
        timerCounterSecond = time;
    }

    public static int getTimerCounterSecond() {
        return timerCounterSecond;
    }

    //刚开始Timer的计时的小时
    public static void setOriginalTimerCounterHour(int time) {
        timerCounterHourOriginal = time;
    }

    public static int getOriginalTimerCounterHour() {
        return timerCounterHourOriginal;
    }

    //刚开始Timer的计时的分钟
    public static void setOriginalTimerCounterMinute(int time) {
        timerCounterMinuteOriginal = time;
    }

    public static int getOriginalTimerCounterMinute() {
        return timerCounterMinuteOriginal;
    }

    //刚开始Timer的计时的秒数
    public static void setOriginalTimerCounterSecond(int time) {
        timerCounterSecondOriginal = time;
    }

    public static int getOriginalTimerCounterSecond() {
        return timerCounterSecondOriginal;
    }
}
