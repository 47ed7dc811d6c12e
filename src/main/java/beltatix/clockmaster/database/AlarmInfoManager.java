package beltatix.clockmaster.database;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmDbInfoDao;
import beltatix.clockmaster.function.alarm.PriorityComparator;

/**
 * Reads and writes alarms; every write is followed by an AlarmChangeMessage.
 */
public class AlarmInfoManager {

    private static AlarmInfoManager mInstance;

    public static synchronized AlarmInfoManager getInstance() {
        if (mInstance == null) {
            mInstance = new AlarmInfoManager();
        }
        return mInstance;
    }

    private AlarmDbInfoDao getDao() {
        return DbHelper.getInstance().getDaoSession().getAlarmDbInfoDao();
    }

    /**
     * Null when no alarm has this id.
     */
    public AlarmDbInfo getAlarmDbInfo(long id) {
        return getDao().load(id);
    }

    /**
     * A copy that still has its id replaces the stored row of that id.
     */
    public void addAlarmInfo(AlarmDbInfo alarmDbInfo) {
        getDao().insertOrReplace(alarmDbInfo);
        post(AlarmChangeMessage.Type.ADD, alarmDbInfo);
    }

    public void updateAlarmInfo(AlarmDbInfo alarmDbInfo) {
        getDao().update(alarmDbInfo);
        post(AlarmChangeMessage.Type.UPDATE, alarmDbInfo);
    }

    /**
     * Deletes by id, so a copy of the stored alarm deletes it too.
     */
    public void deleteAlarmInfo(AlarmDbInfo alarmDbInfo) {
        getDao().deleteByKey(alarmDbInfo.getId());
        post(AlarmChangeMessage.Type.DELETE, alarmDbInfo);
    }

    public List<AlarmDbInfo> getAllRingAlarmInfo(boolean includeSwitchedOff) {
        return getAllRingAlarmInfo(includeSwitchedOff, new PriorityComparator());
    }

    /**
     * The alarms that are switched on (with includeSwitchedOff, all of them), the next to ring
     * first as the comparator orders them. Never null.
     */
    public List<AlarmDbInfo> getAllRingAlarmInfo(boolean includeSwitchedOff, Comparator<AlarmDbInfo> comparator) {
        List<AlarmDbInfo> alarms = includeSwitchedOff ? getDao().loadAll()
                : getDao().queryBuilder().where(AlarmDbInfoDao.Properties.SwitchOn.eq(true)).list();
        Collections.sort(alarms, comparator);
        return alarms;
    }

    private void post(AlarmChangeMessage.Type type, AlarmDbInfo alarmDbInfo) {
        EventBus.getDefault().post(new AlarmChangeMessage(type, alarmDbInfo));
    }
}
