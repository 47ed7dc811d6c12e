package beltatix.clockmaster.database.proto;

import beltatix.clockmaster.function.manage.processor.AlarmManageProcessor;
import beltatix.clockmaster.function.manage.processor.IAlarmManageProcessor;

/**
 * The kinds of reminder. The ordinal is stored in the database and sent in intents, so the order
 * must not change; it follows function.manage.EventType.
 */
public enum AlarmType {
    CUSTOM,
    WAKE,
    SLEEP,
    SCHEDULE,
    BIRTHDAY,
    ANNIVERSARY,
    DRIVE_ANNUAL_INSPECTION,
    DRINK,
    MEDICINE,
    RELAXEYES,
    SEDENTARY,
    DINING,
    EXERCISE,
    GREETING,
    CREDITCARDPAY;

    /**
     * When two alarms ring at the same moment, the type earlier in this list goes first.
     */
    public AlarmType getPriority() {
        return this;
    }

    /**
     * The rows, defaults and save rules of this type on the manage screen.
     */
    public IAlarmManageProcessor getProcessor() {
        return AlarmManageProcessor.of(this);
    }
}
