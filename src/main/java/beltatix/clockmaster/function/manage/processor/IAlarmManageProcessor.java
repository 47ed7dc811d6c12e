package beltatix.clockmaster.function.manage.processor;

import android.content.Context;

import java.util.List;

import beltatix.clockmaster.common.analytics.EventSender;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.function.manage.item.ItemType;

/**
 * What the manage screen needs to know about one type of alarm: its rows, its defaults, its
 * save check and its tips.
 */
public interface IAlarmManageProcessor {

    /**
     * The type's name as analytics reports it.
     */
    String getAlarmEventType();

    /**
     * A new list each call, without the delete row, which the screen adds for stored alarms.
     */
    List<ItemType> getItemTypes();

    /**
     * A new, unsaved alarm of this type.
     */
    AlarmDbInfo createDefault(Context context);

    /**
     * -1 when the alarm can be saved, else the string id of what is wrong.
     */
    int isAbleToAddAlarm(AlarmDbInfo alarmDbInfo);

    /**
     * Shows msg, or that the changes were saved when msg is null.
     */
    void tipModified(Context context, String msg);

    /**
     * Tells how long it is until the new alarm rings.
     */
    void tipAddSuccess(Context context, long recentRingTimestamp);

    EventSender getSaveAnalytics(AlarmDbInfo alarmDbInfo, String createSource);
}
