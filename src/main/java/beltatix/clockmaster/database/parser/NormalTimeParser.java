package beltatix.clockmaster.database.parser;

import java.util.Calendar;

import beltatix.clockmaster.common.TimeMillions;
import beltatix.clockmaster.database.RepeatType;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.utils.DateUtils;

/**
 * 用于解析只有一个响铃时间的闹钟
 */
public class NormalTimeParser implements IRepeatTimeParser {

    private NormalTimeParser() {}

    private static NormalTimeParser mInstance;

    /**
     * Lazily creates one shared instance.
     */
    public static NormalTimeParser getInstance() {
        if (mInstance == null) {
            synchronized (NormalTimeParser.class) {
                if (mInstance == null) {
                    mInstance = new NormalTimeParser();
                }
            }
        }
        return mInstance;
    }
    /**
     * 获取最新闹钟时间
     * @param originCalendar   原时间
     * @param relateCalendar   相对时间
     * @param repeatType 重复类型
     * @return 最新闹钟时间
     */
    private Calendar parseRecentRingTime(Calendar originCalendar, Calendar relateCalendar, int repeatType) {
        // Returns origin itself in this case. Every other path returns a clone, so origin is never
        // modified here.
        if (repeatType == 0) {
            return originCalendar;
        }
        Calendar result = (Calendar) originCalendar.clone();
        // A time still ahead keeps its date. Otherwise it moves to relateCalendar's date, and one
        // day later if that time has passed. Example: ring 07:00, relate Tue 09:00 gives Wed 07:00
        // before the weekday search.
        if (originCalendar.compareTo(relateCalendar) <= 0) {
            result.set(relateCalendar.get(Calendar.YEAR), relateCalendar.get(Calendar.MONTH), relateCalendar.get(Calendar.DAY_OF_MONTH));
        }
        if (result.compareTo(relateCalendar) < 0) {
            result.setTimeInMillis(result.getTimeInMillis() + TimeMillions.DAY_MILLIONS);
        }
        int[] weekSequence = RepeatType.getWeekSequence(result.get(Calendar.DAY_OF_WEEK));
        // Index i is taken as i days ahead. The first weekday accepted by repeatType wins, and
        // with no match the rolled date is kept.
        for (int i = 0; i < weekSequence.length; i++) {
            if (RepeatType.isRepeat(repeatType, weekSequence[i])) {
                result.setTimeInMillis(result.getTimeInMillis() + i * TimeMillions.DAY_MILLIONS);
                break;
            }
        }
        return result;
    }

    @Override
    public boolean alarmOnDate(Calendar originCalendar, Calendar relateCalendar, int repeatType) {
        if (DateUtils.isExpiredIgnoreTime(relateCalendar, originCalendar)) {
            return false;
        }
        return RepeatType.isRepeat(repeatType, relateCalendar.get(Calendar.DAY_OF_WEEK));
    }

    @Override
    public Calendar getRecentRingTime(AlarmDbInfo alarmDbInfo, Calendar relateCalendar) {
        long delay = alarmDbInfo.getRingDelay();
        Calendar calendar = DateUtils.getCalendar(alarmDbInfo.getRingTimeStamp());
        int repeatType = alarmDbInfo.getRepeatType();
        // Rolled against the reference less the snooze delay, which then moves the very
        // occurrence it was measured from.
        if (repeatType != 0) {
            calendar = parseRecentRingTime(calendar, DateUtils.getCalendar(relateCalendar.getTimeInMillis() - delay), repeatType);
        }
        // Subtracted after rolling, so the advance notice applies to the chosen occurrence and not
        // to the stored one.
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
        // In this branch only the stored day matches. Unless ignoreExpire is set, the ring time
        // must also be strictly after calendar.
        if (RepeatType.isRepeat(alarmDbInfo.getRepeatType(), 0)) {
            return DateUtils.isSameDay(ringCalendar, calendar) &&
                    (ignoreExpire || ringCalendar.compareTo(calendar) > 0);
        } else {
            return alarmOnDate(ringCalendar, calendar, alarmDbInfo.getRepeatType()) &&
                    (ignoreExpire || !DateUtils.isExpiredIgnoreDate(ringCalendar, calendar));
        }
    }
}
