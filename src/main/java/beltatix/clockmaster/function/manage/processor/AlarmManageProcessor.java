/*
 * Holds one fixed setup for each alarm type and answers the manage screen's questions from that
 * setup. The static block builds every processor once, and of() looks one up by type. Each setup
 * has a default title, a repeat value and the ordered item rows. createDefault() builds a new
 * alarm from it. isAbleToAddAlarm() checks an edited alarm before saving. The tip and analytics
 * methods report the result. A TIME_ITEMS_PICKER row switches both createDefault() and
 * isAbleToAddAlarm() to the several-times-a-day handling.
 */
package beltatix.clockmaster.function.manage.processor;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import beltatix.clockmaster.R;
import beltatix.clockmaster.common.analytics.Analytics;
import beltatix.clockmaster.common.analytics.EventSender;
import beltatix.clockmaster.database.RepeatType;
import beltatix.clockmaster.database.ScheduleRepeatType;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.function.analytics.SourceEvent;
import beltatix.clockmaster.function.manage.EventType;
import beltatix.clockmaster.function.manage.item.ItemType;
import beltatix.clockmaster.utils.DateUtils;
import beltatix.clockmaster.utils.TimeUtils;

import static beltatix.clockmaster.function.manage.item.ItemType.DATE_PICK;
import static beltatix.clockmaster.function.manage.item.ItemType.DESC;
import static beltatix.clockmaster.function.manage.item.ItemType.REMIND_AHEAD;
import static beltatix.clockmaster.function.manage.item.ItemType.REMIND_LATER;
import static beltatix.clockmaster.function.manage.item.ItemType.REPEAT;
import static beltatix.clockmaster.function.manage.item.ItemType.RING;
import static beltatix.clockmaster.function.manage.item.ItemType.SCHEDULE_PICK;
import static beltatix.clockmaster.function.manage.item.ItemType.TIME_ITEMS_PICKER;
import static beltatix.clockmaster.function.manage.item.ItemType.TIME_PICK;
import static beltatix.clockmaster.function.manage.item.ItemType.TITLE;

/**
 * The processor of every alarm type, set up per type with its rows, default title and repeat.
 */
public class AlarmManageProcessor implements IAlarmManageProcessor {

    /**
     * EVERYDAY is RepeatType's weekday value, while YEARLY and MONTHLY are ScheduleRepeatType
     * ordinals, so the date types put a different encoding in the same repeat field; reordering
     * ScheduleRepeatType changes what these defaults write.
     */
    private static final int EVERYDAY = RepeatType.create().setRepeatEveryday().getRepeatType();
    private static final int YEARLY = ScheduleRepeatType.EVERY_YEAR.ordinal();
    private static final int MONTHLY = ScheduleRepeatType.EVERY_MONTH.ordinal();

    /**
     * Filled only by the static block below and read-only afterwards.
     */
    private static final Map<AlarmType, AlarmManageProcessor> PROCESSORS = new EnumMap<>(AlarmType.class);

    static {
        // The items are the rows in screen order, and getItemTypes() returns them in this order; a
        // repeat of 0 leaves the alarm's repeat field at zero.
        add(AlarmType.CUSTOM, R.string.custom_title, 0, TITLE, TIME_PICK, REPEAT, RING, REMIND_LATER, DESC);
        add(AlarmType.WAKE, R.string.discovery_getup, 0, TITLE, TIME_PICK, REPEAT, RING, REMIND_LATER);
        add(AlarmType.SLEEP, R.string.discovery_health_sleep, 0, TITLE, TIME_PICK, REPEAT, RING, REMIND_LATER);
        add(AlarmType.EXERCISE, R.string.discovery_exercise, 0, TITLE, TIME_PICK, REPEAT, RING, REMIND_LATER);
        add(AlarmType.GREETING, R.string.discovery_greeting, 0, TITLE, TIME_PICK, REPEAT, RING, REMIND_LATER);
        add(AlarmType.RELAXEYES, R.string.discovery_relax_eyes, EVERYDAY, TITLE, TIME_PICK, REPEAT, RING);
        add(AlarmType.SEDENTARY, R.string.discovery_sit_too_long, EVERYDAY, TITLE, TIME_PICK, REPEAT, RING);
        add(AlarmType.DINING, R.string.discovery_best_dining, EVERYDAY, TITLE, TIME_PICK, REPEAT, RING);
        // DRINK and MEDICINE are the only types with TIME_ITEMS_PICKER, so only they take the
        // several-times-a-day paths.
        add(AlarmType.DRINK, R.string.discovery_drink, EVERYDAY, TITLE, TIME_ITEMS_PICKER, REPEAT, RING);
        add(AlarmType.MEDICINE, R.string.discovery_medicine, 0, TITLE, TIME_ITEMS_PICKER, REPEAT, RING, DESC);
        // SCHEDULE has neither TIME_PICK nor REPEAT; its start and end come from SCHEDULE_PICK,
        // and createDefault() gives it an end time.
        add(AlarmType.SCHEDULE, R.string.discovery_schedule, 0, TITLE, SCHEDULE_PICK, REMIND_AHEAD, RING, DESC);
        add(AlarmType.BIRTHDAY, R.string.discovery_birthday, YEARLY, TITLE, DATE_PICK, TIME_PICK, REMIND_AHEAD, RING);
        add(AlarmType.ANNIVERSARY, R.string.discovery_anniversary, YEARLY, TITLE, DATE_PICK, TIME_PICK, REMIND_AHEAD, RING, DESC);
        add(AlarmType.DRIVE_ANNUAL_INSPECTION, R.string.discovery_annual_inspection, YEARLY, TITLE, DATE_PICK, TIME_PICK, REMIND_AHEAD, RING);
        add(AlarmType.CREDITCARDPAY, R.string.discovery_creditcard_pay, MONTHLY, TITLE, DATE_PICK, TIME_PICK, REMIND_AHEAD, RING);
    }

    private static void add(AlarmType type, int titleRes, int repeatType, ItemType... items) {
        // The varargs array is kept as it is; getItemTypes() hands out copies of it.
        PROCESSORS.put(type, new AlarmManageProcessor(type, titleRes, repeatType, items));
    }

    public static IAlarmManageProcessor of(AlarmType type) {
        // Returns null for an AlarmType that has no add() line above.
        return PROCESSORS.get(type);
    }

    private final AlarmType mType;
    private final int mTitleRes;
    private final int mRepeatType;
    private final ItemType[] mItems;

    private AlarmManageProcessor(AlarmType type, int titleRes, int repeatType, ItemType[] items) {
        mType = type;
        mTitleRes = titleRes;
        mRepeatType = repeatType;
        mItems = items;
    }

    private boolean isMultiTime() {
        // Scans the rows on every call; true only for types listing TIME_ITEMS_PICKER.
        return Arrays.asList(mItems).contains(TIME_ITEMS_PICKER);
    }

    /**
     * EventType lists the types in AlarmType's order under its own spellings.
     */
    @Override
    public String getAlarmEventType() {
        // Picks the constant at the same index, so an AlarmType at ordinal 3 reports
        // EventType.values()[3]; if EventType has fewer constants, this throws
        // ArrayIndexOutOfBoundsException.
        return EventType.values()[mType.ordinal()].name();
    }

    @Override
    public List<ItemType> getItemTypes() {
        // The copy lets a caller add rows without changing mItems, which every screen for this
        // type shares.
        return new ArrayList<>(Arrays.asList(mItems));
    }

    /**
     * Rings at the first whole minute at least a minute ahead, once or by the type's rule, with the
     * first ringtone for one minute. Several-times-a-day types start at midnight with that minute
     * as their one time; a schedule ends a minute after it starts.
     */
    @Override
    public AlarmDbInfo createDefault(Context context) {
        Calendar calendar = Calendar.getInstance();
        // Adding two minutes and then zeroing the seconds lands between 60 and 120 seconds ahead:
        // at 10:15:40 it gives 10:17:00 (80 s), and at 10:15:00.000 it gives 10:17:00 (120 s).
        calendar.add(Calendar.MINUTE, 2);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        AlarmDbInfo alarmDbInfo = new AlarmDbInfo();
        alarmDbInfo.setType(mType);
        alarmDbInfo.setTitle(context.getString(mTitleRes));
        alarmDbInfo.setRepeatType(mRepeatType);
        alarmDbInfo.setRingtone(0);
        alarmDbInfo.setAlarmDuration(1);
        alarmDbInfo.setRingTimeStamp(calendar.getTimeInMillis());
        if (isMultiTime()) {
            // Read before weeDay() clears the hour and minute: 10:17 gives 10*3600 + 17*60 = 37020
            // seconds into the day.
            int seconds = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60;
            DateUtils.weeDay(calendar);
            // The stamp now marks the day's midnight, and the time of day lives only in the
            // ring-times list.
            alarmDbInfo.setRingTimeStamp(calendar.getTimeInMillis());
            alarmDbInfo.getRingTimes().add(seconds);
        } else if (mType == AlarmType.SCHEDULE) {
            // The end lies 60 000 ms after the start, so the default passes the end-before-start
            // check below.
            alarmDbInfo.setEndTimeStamp(calendar.getTimeInMillis() + 60 * 1000);
        }
        return alarmDbInfo;
    }

    @Override
    public int isAbleToAddAlarm(AlarmDbInfo alarmDbInfo) {
        // Checks run in this order and the first failure's message wins, so a schedule with its
        // end before its start is reported even when its time has also passed.
        if (isMultiTime() && alarmDbInfo.getRingTimes().isEmpty()) {
            return R.string.tip_no_ring_time;
        }
        if (mType == AlarmType.SCHEDULE && alarmDbInfo.getEndTimeStamp() < alarmDbInfo.getRingTimeStamp()) {
            return R.string.tip_schedule_end_before_start;
        }
        if (alarmDbInfo.getRecentRingTimestamp() < System.currentTimeMillis()) {
            return R.string.tip_time_passed;
        }
        // -1 is the only value meaning the alarm can be saved; every other return is a string id.
        return -1;
    }

    @Override
    public void tipModified(Context context, String msg) {
        Toast.makeText(context, msg == null ? context.getString(R.string.tip_saved) : msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void tipAddSuccess(Context context, long recentRingTimestamp) {
        // The gap in milliseconds goes to the formatter, for example 5 400 000 for an alarm 90
        // minutes away.
        String remaining = TimeUtils.parseAlarmRemainingTime(context, recentRingTimestamp - System.currentTimeMillis());
        Toast.makeText(context, context.getString(R.string.tip_add_success, remaining), Toast.LENGTH_SHORT).show();
    }

    @Override
    public EventSender getSaveAnalytics(AlarmDbInfo alarmDbInfo, String createSource) {
        // Only the type name and the create source are added as parameters.
        return Analytics.getEventSender("clock_edit_save_info")
                .addParam("Type", getAlarmEventType())
                .addParam(SourceEvent.ALARM_CREATE_SOURCE, createSource);
    }
}
