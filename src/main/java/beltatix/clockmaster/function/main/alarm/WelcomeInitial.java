/*
 * Builds sample alarms without storing them; every one is switched off and takes its time from the
 * current date. getWelcomeInfos returns three samples: a workday wake alarm, an everyday sleep
 * alarm and a schedule entry. getCustomAlarm builds a fourth alarm that is not in that list. Each
 * call creates new objects.
 */
package beltatix.clockmaster.function.main.alarm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import beltatix.clockmaster.R;
import beltatix.clockmaster.common.TimeMillions;
import beltatix.clockmaster.database.RepeatType;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;

public class WelcomeInitial {

    /**
     * The list order is wake, sleep, schedule; the custom alarm is not included.
     */
    public static List<AlarmDbInfo> getWelcomeInfos(Context context) {
        List<AlarmDbInfo> welcomeInfos = new ArrayList<>();
        welcomeInfos.add(getWakeAlarm(context));
        welcomeInfos.add(getSleepAlarm(context));
        welcomeInfos.add(getScheduleAlarm(context));
        return welcomeInfos;
    }

    /**
     * Rings today at 07:30:00.000 local time, even if that moment has already passed, and repeats
     * on workdays.
     */
    public static AlarmDbInfo getWakeAlarm(Context context) {
        Calendar calendar = Calendar.getInstance();
        // The literal 07 is octal, and its value is 7, the same as decimal.
        calendar.set(Calendar.HOUR_OF_DAY, 07);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        AlarmDbInfo wakeInitial = new AlarmDbInfo();
        wakeInitial.setSwitchOn(false);
        wakeInitial.setTitle(context.getResources().getString(R.string.discovery_getup));
        wakeInitial.setRingTimeStamp(calendar.getTimeInMillis());
        wakeInitial.setType(AlarmType.WAKE);
        wakeInitial.setRepeatType(RepeatType.create().setRepeatWorkday().getRepeatType());
        return wakeInitial;
    }

    /**
     * Rings today at 22:30:00.000 local time and repeats every day.
     */
    public static AlarmDbInfo getSleepAlarm(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        AlarmDbInfo sleepInitial = new AlarmDbInfo();
        sleepInitial.setSwitchOn(false);
        sleepInitial.setTitle(context.getResources().getString(R.string.discovery_health_sleep));
        sleepInitial.setRingTimeStamp(calendar.getTimeInMillis());
        sleepInitial.setType(AlarmType.SLEEP);
        sleepInitial.setRepeatType(RepeatType.create().setRepeatEveryday().getRepeatType());
        return sleepInitial;
    }

    /**
     * Lenient mode lets HOUR_OF_DAY go past 23 and roll over: at 21:40, the hour is set to 25,
     * which gives 01:00 on the next day. No repeat type is set.
     */
    public static AlarmDbInfo getCustomAlarm(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.setLenient(true);
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + 4);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        AlarmDbInfo customInitial = new AlarmDbInfo();
        customInitial.setSwitchOn(false);
        customInitial.setTitle(context.getResources().getString(R.string.custom_title));
        customInitial.setDesc(context.getResources().getString(R.string.welcome_custom_desc));
        customInitial.setRingTimeStamp(calendar.getTimeInMillis());
        customInitial.setType(AlarmType.CUSTOM);
        return customInitial;
    }

    /**
     * Seconds and milliseconds are cleared before the week is added: from 10:15:42.500, the ring
     * time is 10:15:00.000 seven days later. The end time is three days after the ring time.
     */
    public static AlarmDbInfo getScheduleAlarm(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // One week from now, lasting three days
        calendar.setTimeInMillis(calendar.getTimeInMillis() + TimeMillions.DAY_MILLIONS * 7);
        AlarmDbInfo scheduleInitial = new AlarmDbInfo();
        scheduleInitial.setSwitchOn(false);
        scheduleInitial.setTitle(context.getResources().getString(R.string.discovery_schedule));
        scheduleInitial.setDesc(context.getResources().getString(R.string.welcome_schedule_desc));
        scheduleInitial.setRingTimeStamp(calendar.getTimeInMillis());
        scheduleInitial.setEndTimeStamp(calendar.getTimeInMillis() + TimeMillions.DAY_MILLIONS * 3);
        scheduleInitial.setType(AlarmType.SCHEDULE);
        return scheduleInitial;
    }
}
