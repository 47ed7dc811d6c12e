package beltatix.clockmaster.database;

import beltatix.clockmaster.database.proto.AlarmDbInfo;

/**
 * Posted on the default EventBus after an alarm was added, updated or deleted.
 */
public class AlarmChangeMessage {

    public enum Type {
        ADD, UPDATE, DELETE
    }

    private final Type mType;
    private final AlarmDbInfo mAlarmDbInfo;

    public AlarmChangeMessage(Type type, AlarmDbInfo alarmDbInfo) {
        mType = type;
        mAlarmDbInfo = alarmDbInfo;
    }

    public Type getType() {
        return mType;
    }

    public AlarmDbInfo getAlarmDbInfo() {
        return mAlarmDbInfo;
    }
}
