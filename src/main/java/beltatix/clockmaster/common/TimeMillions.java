/*
 * Millisecond lengths of common time units, each built from the one before it.
 */
package beltatix.clockmaster.common;

public class TimeMillions {

    public static final long SECOND_MILLIONS = 1000;
    public static final long MINUTE_MILLIONS =  SECOND_MILLIONS * 60;
    public static final long HOUR_MILLIONS  =  MINUTE_MILLIONS * 60;
    public static final long DAY_MILLIONS   =   HOUR_MILLIONS * 24;

    /**
     * A fixed 365-day year is 31,536,000,000 ms, beyond int range; DAY_MILLIONS is long, so the
     * product is computed in long.
     */
    public static final long YEAR_MILLIONS = 365 * DAY_MILLIONS;

}
