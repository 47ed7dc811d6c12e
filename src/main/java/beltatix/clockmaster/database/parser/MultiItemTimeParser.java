/*
 * Computes ring times for alarms with several times on one base stamp: each ringTimes entry,
 * multiplied by TimeMillions.SECOND_MILLIONS, is added to getRingTimeStamp, and a non-zero
 * repeatType is tested per weekday through RepeatType.isRepeat. getRecentRingTime rolls each time
 * to its next occurrence after the reference less the snooze delay, collects the results in a
 * time-ordered TreeSet and returns the earliest. isAlarmOnDate is true as soon as any one of the
 * times falls on the given date.
 */
package beltatix.clockmaster.database.parser;

import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import beltatix.clockmaster.common.TimeMillions;
import beltatix.clockmaster.database.RepeatType;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.utils.DateUtils;

public class MultiItemTimeParser implements IRepeatTimeParser {

    @Override
    public boolean alarmOnDate(Calendar originCalendar, Calendar relateCalendar, int repeatType) {
        if (DateUtils.isExpiredIgnoreTime(relateCalendar, originCalendar)) {
            return false;
        }
        // Type 0 needs the stored date itself; otherwise the reference's weekday must be in the
        // set.
        return repeatType == 0 ?
                DateUtils.isSameDay(originCalendar, relateCalendar) :
                RepeatType.isRepeat(repeatType, relateCalendar.get(Calendar.DAY_OF_WEEK));
    }

    @Override
    public Calendar getRecentRingTime(AlarmDbInfo alarmDbInfo, Calendar relateCalendar) {
        TreeSet<Calendar> recentTimes = getRecentTimes(alarmDbInfo, relateCalendar);
        return recentTimes.isEmpty() ? null : recentTimes.first();
    }

    private TreeSet<Calendar> getRecentTimes(final AlarmDbInfo alarmDbInfo, Calendar relateCalendar) {
        // Orders by instant; the TreeSet drops an entry equal to one it already holds, so two
        // offsets giving the same time count once.
        TreeSet<Calendar> recentCalendars = new TreeSet<>(new Comparator<Calendar>() {
            @Override
            public int compare(Calendar o1, Calendar o2) {
                return o1.compareTo(o2);
            }
        });
        List<Integer> ringTimes = alarmDbInfo.getRingTimes();
        // One calendar is reused for every offset, hence the clone before a one-off time is
        // stored.
        Calendar calendar = Calendar.getInstance();
        // Repeating times are rolled against the reference less the snooze delay, which then
        // moves the very occurrence it was measured from.
        long delay = alarmDbInfo.getRingDelay();
        Calendar relate = DateUtils.getCalendar(relateCalendar.getTimeInMillis() - delay);
        for (Integer ringTime : ringTimes) {
            calendar.setTimeInMillis(alarmDbInfo.getRingTimeStamp() + ringTime * TimeMillions.SECOND_MILLIONS);
            if (alarmDbInfo.getRepeatType() != 0) {
                // parseRecentRingTime works on a clone, so the reused calendar is left intact for
                // the next offset.
                Calendar recent = parseRecentRingTime(calendar, relate, alarmDbInfo.getRepeatType());
                recent.setTimeInMillis(recent.getTimeInMillis() + delay);
                recentCalendars.add(recent);
            } else {
                calendar.setTimeInMillis(calendar.getTimeInMillis() + delay);
                // One-off times that have already passed once the delay is added are left out.
                if (!DateUtils.isExpired(calendar)) recentCalendars.add((Calendar)calendar.clone());
            }
        }
        // Reached only when every one-off time was dropped or ringTimes is empty; the set then
        // holds the last offset's time plus delay, or the current time from
        // Calendar.getInstance().
        if (recentCalendars.isEmpty()) {
            recentCalendars.add(calendar);
        }
        return recentCalendars;
    }
    /**
     * 获取最新闹钟时间
     *
     * @param originCalendar   原时间
     * @param relateCalendar   相对时间
     * @param repeatType 重复类型
     * @return 最新闹钟时间
     */
    private Calendar parseRecentRingTime(Calendar originCalendar, Calendar relateCalendar, int repeatType) {
        Calendar result = (Calendar) originCalendar.clone();
        // With no repeat the clone is returned without rolling; a time still ahead of
        // relateCalendar keeps its date for the weekday search.
        if (repeatType == 0) return result;
        if (result.compareTo(relateCalendar) <= 0) result.set(relateCalendar.get(Calendar.YEAR), relateCalendar.get(Calendar.MONTH), relateCalendar.get(Calendar.DAY_OF_MONTH));
        if (result.compareTo(relateCalendar) < 0) result.setTimeInMillis(result.getTimeInMillis() + TimeMillions.DAY_MILLIONS);
        // The first position i in this sequence whose day isRepeat accepts moves the result i days
        // ahead; with no accepted day it keeps the rolled date.
        int[] weekSequence = RepeatType.getWeekSequence(result.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < weekSequence.length; i++) {
            if (RepeatType.isRepeat(repeatType, weekSequence[i])) {
                result.setTimeInMillis(result.getTimeInMillis() + i * TimeMillions.DAY_MILLIONS);
                break;
            }
        }
        return result;
    }

    @Override
    public boolean isAlarmOnDate(final AlarmDbInfo alarmDbInfo, Calendar calendar, boolean ignoreExpire) {
        long ringTimeStamp = alarmDbInfo.getRingTimeStamp();
        List<Integer> ringTimes = alarmDbInfo.getRingTimes();
        Calendar ringCalendar = Calendar.getInstance();
        // Returns on the first offset that falls on the date and, unless ignoreExpire, is not
        // expired by time of day against it.
        for (Integer ringTime : ringTimes) {
            ringCalendar.setTimeInMillis(ringTime * TimeMillions.SECOND_MILLIONS + ringTimeStamp);
            if (alarmOnDate(ringCalendar, calendar, alarmDbInfo.getRepeatType()) &&
                    (ignoreExpire || !DateUtils.isExpiredIgnoreDate(ringCalendar, calendar))) {
                return true;
            }
        }
        return false;
    }
}
