/*
 * Works out an alarm's next ring time and whether it rings on a given date, with one constant per
 * pattern: single date, daily, weekly, monthly and yearly. Each repeating constant's
 * parseRecentRingTime moves a stored time that is already reached up to its next occurrence at or
 * after a reference, and every constant's alarmOnDate tests a date against its pattern. The shared
 * getRecentRingTime and isAlarmOnDate read an AlarmDbInfo and call these on whichever constant
 * they are invoked on. existOnDate separately checks a time against the alarm's start and end
 * stamps.
 */
package beltatix.clockmaster.database;

import java.util.Calendar;

import beltatix.clockmaster.common.TimeMillions;
import beltatix.clockmaster.database.parser.IRepeatTimeParser;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.utils.DateUtils;

/**
 * The stored repeatType only decides whether the shared methods roll the time at all; how it is
 * rolled depends on the constant the call is made on.
 */
public enum ScheduleRepeatType implements IRepeatTimeParser {

    /**
     * 一次性闹钟
     */
    DISPOSAL {
        @Override
        public Calendar parseRecentRingTime(Calendar originCalendar, Calendar relateCalendar, int repeatType) {
            return originCalendar;
        }

        @Override
        public boolean alarmOnDate(Calendar originCalendar, Calendar relateCalendar, int repeatType) {
            // Matches only the stored date, whatever the time of day; isAlarmOnDate applies expiry
            // on its own.
            return DateUtils.isSameDay(originCalendar, relateCalendar);
        }
    },
    /**
     * 每天
     */
    EVERY_DAY {
        @Override
        public Calendar parseRecentRingTime(Calendar originCalendar, Calendar relateCalendar, int repeatType) {
            // A stored time still after the reference is already the next ring and is returned as
            // the same instance, not a copy.
            if (originCalendar.compareTo(relateCalendar) <= 0) {
                Calendar result = (Calendar) originCalendar.clone();
                // Keeps the stored time of day on the reference's date. Example: stored Mon 07:00
                // with reference Wed 09:00 gives Wed 07:00, still earlier, so it becomes Thu
                // 07:00.
                result.set(relateCalendar.get(Calendar.YEAR), relateCalendar.get(Calendar.MONTH), relateCalendar.get(Calendar.DAY_OF_MONTH));
                if (result.compareTo(relateCalendar) < 0) result.setTimeInMillis(result.getTimeInMillis() + TimeMillions.DAY_MILLIONS);
                return result;
            }
            return originCalendar;
        }
        @Override
        public boolean alarmOnDate(Calendar originCalendar, Calendar relateCalendar, int repeatType) {
            // Any date from the stored date on matches, with no weekday or day-of-month test.
            return !DateUtils.isExpiredIgnoreTime(relateCalendar, originCalendar);
        }
    },
    /**
     * 每周
     */
    EVERY_WEEK {
        @Override
        public Calendar parseRecentRingTime(Calendar originCalendar, Calendar relateCalendar, int repeatType) {
            if (originCalendar.compareTo(relateCalendar) <= 0) {
                Calendar result = (Calendar) originCalendar.clone();
                result.setLenient(true);
                result.set(relateCalendar.get(Calendar.YEAR), relateCalendar.get(Calendar.MONTH), relateCalendar.get(Calendar.DAY_OF_MONTH));
                if (result.compareTo(relateCalendar) < 0) result.setTimeInMillis(result.getTimeInMillis() + TimeMillions.DAY_MILLIONS);
                // Days ahead to the stored weekday, wrapped into 0 to 6. Example: stored Mon
                // (DAY_OF_WEEK 2), rolled Thu 07:00 (5) gives -3, then 4, landing on the next Mon
                // 07:00; a delta of 0 keeps the day.
                int delta = originCalendar.get(Calendar.DAY_OF_WEEK) - result.get(Calendar.DAY_OF_WEEK);
                if (delta < 0) delta += 7;
                if (delta > 0) result.setTimeInMillis(result.getTimeInMillis() + delta * TimeMillions.DAY_MILLIONS);
                return result;
            }
            return originCalendar;
        }
        @Override
        public boolean alarmOnDate(Calendar originCalendar, Calendar relateCalendar, int repeatType) {
            // Matches from origin's own date on, and only on origin's weekday.
            return !DateUtils.isExpiredIgnoreTime(relateCalendar, originCalendar) &&
                    relateCalendar.get(Calendar.DAY_OF_WEEK) == originCalendar.get(Calendar.DAY_OF_WEEK);
        }
    },
    /**
     * 每月
     */
    EVERY_MONTH {
        @Override
        public Calendar parseRecentRingTime(Calendar originCalendar, Calendar relateCalendar, int repeatType) {
            if (originCalendar.compareTo(relateCalendar) <= 0) {
                Calendar result = (Calendar) originCalendar.clone();
                result.setLenient(true);
                // Keeps the stored day of month and time of day under the reference's year and
                // month; if still earlier, the month is raised by one, and leniency carries month
                // 12 into January of the next year.
                result.set(Calendar.YEAR, relateCalendar.get(Calendar.YEAR));
                result.set(Calendar.MONTH, relateCalendar.get(Calendar.MONTH));
                if (result.compareTo(relateCalendar) < 0) {
                    result.set(Calendar.MONTH, result.get(Calendar.MONTH)+1);
                }
                return result;
            }
            return originCalendar;
        }
        @Override
        public boolean alarmOnDate(Calendar originCalendar, Calendar relateCalendar, int repeatType) {
            // Matches from the stored date on, and only on the stored day of month.
            return !DateUtils.isExpiredIgnoreTime(relateCalendar, originCalendar) &&
                    relateCalendar.get(Calendar.DAY_OF_MONTH) == originCalendar.get(Calendar.DAY_OF_MONTH);
        }
    },
    /**
     * 每年
     */
    EVERY_YEAR {
        @Override
        public Calendar parseRecentRingTime(Calendar originCalendar, Calendar relateCalendar, int repeatType) {
            if (originCalendar.compareTo(relateCalendar) <= 0) {
                Calendar result = (Calendar) originCalendar.clone();
                result.setLenient(true);
                // Example: stored 5 Mar 08:00 with reference 10 Jun gives 5 Mar of the reference's
                // year, which is earlier, so 5 Mar 08:00 of the next year.
                result.set(Calendar.YEAR, relateCalendar.get(Calendar.YEAR));
                if (result.compareTo(relateCalendar) < 0) {
                    result.set(Calendar.YEAR, result.get(Calendar.YEAR)+1);
                }
                return result;
            }
            return originCalendar;
        }
        @Override
        public boolean alarmOnDate(Calendar originCalendar, Calendar relateCalendar, int repeatType) {
            // Matches from the stored date on, only on the stored month and day.
            return !DateUtils.isExpiredIgnoreTime(relateCalendar, originCalendar) &&
                    relateCalendar.get(Calendar.MONTH) == originCalendar.get(Calendar.MONTH) &&
                    relateCalendar.get(Calendar.DAY_OF_MONTH) == originCalendar.get(Calendar.DAY_OF_MONTH);
        }
    };
    /**
     * True when the reference lies between the ring stamp and end stamp, both bounds inclusive,
     * after all three pass through DateUtils.trimTimeBelowHour; the caller's relateCalendar goes
     * to that call directly, not as a copy.
     */
    public static boolean existOnDate(AlarmDbInfo alarmDbInfo, Calendar relateCalendar) {
        Calendar startCalendar = DateUtils.getCalendar(alarmDbInfo.getRingTimeStamp());
        Calendar endCalendar = DateUtils.getCalendar(alarmDbInfo.getEndTimeStamp());

        DateUtils.trimTimeBelowHour(startCalendar);
        DateUtils.trimTimeBelowHour(endCalendar);
        DateUtils.trimTimeBelowHour(relateCalendar);
        long relateTime = relateCalendar.getTimeInMillis();
        if (relateTime < startCalendar.getTimeInMillis()
                || relateTime > endCalendar.getTimeInMillis()) {
            return false;
        }
        return true;
    }
    /**
     * 获取相对日期上的最新闹钟时间
     * @param relateCalendar 相对时间
     * @return 最新闹钟时间
     */
    @Override
    public Calendar getRecentRingTime(final AlarmDbInfo alarmDbInfo, Calendar relateCalendar) {
        // The snooze delay was measured from an occurrence, so the stored time is rolled against
        // the reference less the delay and the delay is added after it; "before" is subtracted
        // last. The advance notice therefore applies to the rolled occurrence. Example: a rolled
        // 08:00 with before 600000 ms gives 07:50.
        long delay = alarmDbInfo.getRingDelay();
        Calendar calendar = DateUtils.getCalendar(alarmDbInfo.getRingTimeStamp());
        int repeatType = alarmDbInfo.getRepeatType();
        // Repeat type 0 skips rolling, so the stored stamp is used as it is before the delay and
        // advance notice apply.
        if (repeatType != 0) {
            // The reference less the delay is built as a new calendar from its millis, so the
            // caller's relateCalendar is only read.
            calendar = parseRecentRingTime(calendar, DateUtils.getCalendar(relateCalendar.getTimeInMillis() - delay), repeatType);
        }
        calendar.setTimeInMillis(calendar.getTimeInMillis() + delay - alarmDbInfo.getBefore());
        return calendar;
    }
    /**
     * 指定时间是否有响
     *
     * @param calendar     指定时间
     * @param ignoreExpire 是否忽略过期时间
     * @return true 是
     */
    @Override
    public boolean isAlarmOnDate(AlarmDbInfo alarmDbInfo, Calendar calendar, boolean ignoreExpire) {
        Calendar ringCalendar = DateUtils.getCalendar(alarmDbInfo.getRingTimeStamp());
        if (RepeatType.isRepeat(alarmDbInfo.getRepeatType(), 0)) {
            // When isRepeat accepts day 0 for the stored type, only the stored date counts, and
            // unless ignoreExpire a ring time at or before calendar is rejected.
            if (!DateUtils.isSameDay(ringCalendar, calendar) || (!ignoreExpire && ringCalendar.compareTo(calendar) <= 0)) return false;
        } else if (!alarmOnDate(ringCalendar, calendar, alarmDbInfo.getRepeatType()) ||
                (!ignoreExpire && DateUtils.isExpiredIgnoreDate(ringCalendar, calendar))) return false;
        return true;
    }
    /**
     * 获取最新闹钟时间
     *
     * @param originCalendar   原时间
     * @param relateCalendar   相对时间
     * @param repeatType 重复类型
     * @return 最新闹钟时间
     */
    protected abstract Calendar parseRecentRingTime(Calendar originCalendar, Calendar relateCalendar, int repeatType);
}
