package beltatix.clockmaster.database.parser;

import java.util.Calendar;

import beltatix.clockmaster.database.proto.AlarmDbInfo;

/**
 * 定义可有重复的闹钟时间接口
 */
public interface IRepeatTimeParser {

    /**
     * 获取距离相对时间最近的闹钟时间
     *
     * @param relateCalendar 相对时间
     * @return 距离相对时间最近的闹钟时间
     */
    Calendar getRecentRingTime(final AlarmDbInfo alarmDbInfo, Calendar relateCalendar);
    /**
     * 在某天是否有闹钟
     *
     * @param calendar     指定时间
     * @param ignoreExpire 是否忽略过期时间
     * @return true 是
     */
    boolean isAlarmOnDate(AlarmDbInfo alarmDbInfo, Calendar calendar, boolean ignoreExpire);

    /**
     * 相对时间上是否存在当前重复对象
     *
     * @param originCalendar 原时间
     * @param relateCalendar 相对时间
     * @param repeatType 重复的时间类型
     * @return 是否存在当前重复对象
     */
    boolean alarmOnDate(Calendar originCalendar, Calendar relateCalendar, int repeatType);
}
