/*
 * Schedule form of the alarm editing screen: it supplies the schedule processor and, for an entry
 * that has not been saved, seeds the ring and end times from the date passed in.
 */
package beltatix.clockmaster.function.manage;

import java.util.Calendar;

import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.function.manage.processor.IAlarmManageProcessor;

public class ScheduleManageActivity extends ClockManageActivity {

    public static final String SCHEDULE_ENTER_DATE = "schedule_enter_date";

    @Override
    protected IAlarmManageProcessor getAlarmManageProcessor() {
        return AlarmType.SCHEDULE.getProcessor();
    }

    @Override
    protected AlarmDbInfo getInitialAlarmInfo() {
        AlarmDbInfo alarm = super.getInitialAlarmInfo();
        // A null id marks an entry not yet saved; existing entries keep their stored times.
        if (alarm.getId() == null) {
            // 新建时，响铃时间默认为进入日期（或当前时间）后一分钟，结束时间再往后一天
            long ringTime = getIntent().getLongExtra(SCHEDULE_ENTER_DATE, Calendar.getInstance().getTimeInMillis()) + 60 * 1000;
            alarm.setRingTimeStamp(ringTime);
            // Example: entering at 09:00 gives a ring time of 09:01 and an end time of 09:01 the
            // next day. 24*60*60*1000 = 86,400,000 still fits in an int before it is added to the
            // long.
            alarm.setEndTimeStamp(ringTime + 24 * 60 * 60 * 1000);
        }
        return alarm;
    }
}
