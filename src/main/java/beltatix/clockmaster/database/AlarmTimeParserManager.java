package beltatix.clockmaster.database;

import beltatix.clockmaster.database.parser.IRepeatTimeParser;
import beltatix.clockmaster.database.parser.MultiItemTimeParser;
import beltatix.clockmaster.database.parser.NormalTimeParser;
import beltatix.clockmaster.database.proto.AlarmDbInfo;

/**
 * Picks the rule that rolls an alarm's ring time forward: several times a day, a date rule
 * (repeatType is a ScheduleRepeatType ordinal), or one time on chosen weekdays.
 */
public class AlarmTimeParserManager {

    private static final MultiItemTimeParser MULTI_ITEM_PARSER = new MultiItemTimeParser();

    public static IRepeatTimeParser getTimeParser(AlarmDbInfo alarmDbInfo) {
        switch (alarmDbInfo.getType()) {
            case DRINK:
            case MEDICINE:
                return MULTI_ITEM_PARSER;
            case SCHEDULE:
            case BIRTHDAY:
            case ANNIVERSARY:
            case DRIVE_ANNUAL_INSPECTION:
            case CREDITCARDPAY:
                return ScheduleRepeatType.values()[alarmDbInfo.getRepeatType()];
            default:
                return NormalTimeParser.getInstance();
        }
    }
}
