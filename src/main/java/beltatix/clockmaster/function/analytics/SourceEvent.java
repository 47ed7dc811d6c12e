/*
 * Turns an alarm's creation source into a numeric-string code for analytics. Keys are either the
 * numeric SourceEvent constants, which map to themselves, or AlarmType enum names. For example,
 * getSource(AlarmType.DRINK.name()) gives "10" and getSource("0") gives "0".
 */
package beltatix.clockmaster.function.analytics;

import java.util.HashMap;

import beltatix.clockmaster.database.proto.AlarmType;

public class SourceEvent {

    public final static String ALARM_ALARM_ITEM_CLICK = "0";
    public final static String ALARM_CALENDAR_ITEM_CLICK = "1";
    public final static String ALARM_DISCOVER_CUSTOM = "2";
    public final static String ALARM_DISCOVER_HEALTHY = "3";
    public final static String ALARM_DISCOVER_GETUP = "4";
    public final static String ALARM_SCHEDULE_QUICK_ADD = "5";
    public final static String ALARM_SCHEDULE_DOUBLE_CLICK_ADD = "6";
    public final static String ALARM_CREATE_SOURCE = "alarm_create_source";

    /**
     * Map
     */
    private static HashMap<String, String> mSourceMap = new HashMap<>();

    static {
        // "2", "3" and "4" are not keys; those codes are reached through CUSTOM, SLEEP and WAKE,
        // so getSource("2") returns null.
        mSourceMap.put("0", "0");
        mSourceMap.put("1", "1");
        mSourceMap.put(AlarmType.CUSTOM.name(), "2");
        mSourceMap.put(AlarmType.SLEEP.name(), "3");
        mSourceMap.put(AlarmType.WAKE.name(), "4");
        mSourceMap.put("5", "5");
        mSourceMap.put("6", "6");
        mSourceMap.put(AlarmType.BIRTHDAY.name(), "7");
        mSourceMap.put(AlarmType.ANNIVERSARY.name(), "8");
        mSourceMap.put(AlarmType.DRIVE_ANNUAL_INSPECTION.name(), "9");
        mSourceMap.put(AlarmType.DRINK.name(), "10");
        mSourceMap.put(AlarmType.MEDICINE.name(), "11");
        mSourceMap.put(AlarmType.SCHEDULE.name(), "12");
    }

    /**
     * HashMap.get returns null for any unmapped key, including null, so callers receive null
     * instead of an exception.
     */
    public static String getSource(String source) {
        return mSourceMap.get(source);
    }


}
