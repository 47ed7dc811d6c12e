package beltatix.clockmaster;

import beltatix.clockmaster.database.AlarmChangeMessage;

/**
 * A screen or service that follows changes to the alarms.
 */
public interface IEventReceiver {

    void onAlarmChanged(AlarmChangeMessage msg);
}
