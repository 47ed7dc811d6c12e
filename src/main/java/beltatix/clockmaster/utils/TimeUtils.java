/*
 * Turns a remaining time in milliseconds into display text in two styles. The first builds words
 * ("2 days 3 hours"), and the second gives a day count followed by a zero-padded HH:MM:SS clock.
 * Both round to the nearest second by adding 500 ms before splitting. Both fall back to showing
 * whole years alone when the value reaches the 30758400000 ms constant. Unit words come from
 * string resources, so the Context must reach the app's resources.
 */
package beltatix.clockmaster.utils;

import android.content.Context;
import android.text.TextUtils;

import beltatix.clockmaster.R;

public class TimeUtils {

    public static String parseAlarmRemainingTime(Context context, long remainingTime) {
        // Zero or negative input returns "0" with no unit.
        if (remainingTime <= 0) return "0";
        StringBuilder builder = new StringBuilder();
        long year = 30758400000L;
        // At or above the constant only whole years are shown, with no space before the unit text.
        if (remainingTime >= year) {
            long ttYear = remainingTime / year;
            if (ttYear > 1) {
                builder.append(" ");
                builder.append(ttYear).append(context.getResources().getString(R.string.years));
            } else {
                builder.append(" ");
                builder.append(ttYear).append(context.getResources().getString(R.string.year));
            }
        } else {
            // Adding 500 rounds to the nearest second. For example, 90061000 becomes 90061500,
            // which is above one day: 1 day, then 3661500 left gives 1 hour, then 61500 gives 1
            // minute.
            if ((remainingTime += 500) > 24 * 60 * 60 * 1000L) {
                long ttDay = remainingTime / (24 * 60 * 60 * 1000);
                if (ttDay > 1) {
                    builder.append(" ");
                    builder.append(ttDay).append(" ").append(context.getResources().getString(R
                            .string.days));
                } else {
                    builder.append(" ");
                    builder.append(ttDay).append(" ").append(context.getResources().getString(R
                            .string.day));
                }
                // When the remainder is exactly 0 (whole days), the hour, minute and second part
                // is skipped.
                remainingTime = remainingTime % (24 * 60 * 60 * 1000);
            }
            if (remainingTime > 0) {
                long ttHour = remainingTime / (60 * 60 * 1000);
                long leftMillis = remainingTime % (60 * 60 * 1000);
                if (ttHour > 1) {
                    builder.append(" ");
                    builder.append(ttHour).append(" ").append(context.getResources().getString(R
                            .string.hours));
                } else if (ttHour == 1) {
                    builder.append(" ");
                    builder.append(ttHour).append(" ").append(context.getResources().getString(R
                            .string.hour));
                }
                long ttMin = leftMillis / (60 * 1000);
                if (ttMin > 1) {
                    builder.append(" ");
                    builder.append(ttMin).append(" ").append(context.getResources().getString(R
                            .string.minutes));
                } else if (ttMin == 1) {
                    builder.append(" ");
                    builder.append(ttMin).append(" ").append(context.getResources().getString(R
                            .string.minute));
                }
                long ttSec = (leftMillis % (60 * 1000)) / 1000;
                if (ttSec > 0) {
                    // Seconds appear only when nothing else was written, that is under a minute.
                    // For example, 1499 + 500 = 1999 gives "1 second", and that form has no
                    // leading space.
                    if (TextUtils.isEmpty(builder.toString())) {
                        if (ttSec > 1) {
                            builder.append(" ");
                            builder.append(ttSec).append(" ").append(context.getResources()
                                    .getString(R.string.seconds));
                        } else {
                            builder.append(ttSec).append(" ").append(context.getResources()
                                    .getString(R.string.second));
                        }
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Non-positive input returns "--:--:--". Any other result starts with a space.
     */
    public static String parseCountTime(Context context, long remainingTime) {
        if (remainingTime > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(" ");
            if (remainingTime <= 30758400000L) {
                // For example, 3725000 + 500 = 3725500 is not above a day, so the result is "
                // 01:02:05". 90061000 gives " 1 day 01:01:01".
                if ((remainingTime += 500) > 24 * 60 * 60 * 1000L) {
                    long ttDay = remainingTime / (24 * 60 * 60 * 1000);
                    if (ttDay > 1) {
                        builder.append(ttDay).append(" ").append(context.getResources().getString(R
                                .string.days));
                    } else {
                        builder.append(ttDay).append(" ").append(context.getResources().getString(R
                                .string.day));
                    }
                    // An exact multiple of a day leaves 0 here, so no clock is added: 172799500 +
                    // 500 gives " 2 days".
                    remainingTime = remainingTime % (24 * 60 * 60 * 1000);
                }
                if (remainingTime > 0) {
                    builder.append(" ");
                    long ttHour = remainingTime / (60 * 60 * 1000);
                    long leftMillis = remainingTime % (60 * 60 * 1000);
                    if (ttHour < 10) {
                        builder.append(0);
                    }
                    builder.append(ttHour).append(":");
                    long ttMin = leftMillis / (60 * 1000);
                    if (ttMin < 10) {
                        builder.append(0);
                    }
                    builder.append(ttMin).append(":");
                    long ttSec = (leftMillis % (60 * 1000)) / 1000;
                    if (ttSec < 10) {
                        builder.append(0);
                    }
                    builder.append(ttSec);
                }
            } else {
                long ttYear = remainingTime / 30758400000L;
                if (ttYear > 1) {
                    builder.append(ttYear).append(context.getResources().getString(R.string.years));
                } else {
                    builder.append(ttYear).append(context.getResources().getString(R.string.year));
                }
            }
            return builder.toString();
        } else {
            return "--:--:--";
        }
    }
}
