/*
 * Builds the data-access session for the single alarm table by wiring one alarm DAO to a
 * per-session copy of its config, which carries the identity scope. clear() empties that scope,
 * and getAlarmDbInfoDao() returns a new DAO over the same config.
 */
package beltatix.clockmaster.database.proto;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig alarmDbInfoDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The shared config is cloned so each session owns its identity scope, and clear() affects
        // only this session's cache.
        alarmDbInfoDaoConfig = daoConfigMap.get(AlarmDbInfoDao.class).clone();
        alarmDbInfoDaoConfig.initIdentityScope(type);

        registerDao(AlarmDbInfo.class, new AlarmDbInfoDao(alarmDbInfoDaoConfig, this));
    }
    
    public void clear() {
        alarmDbInfoDaoConfig.clearIdentityScope();
    }

    public AlarmDbInfoDao getAlarmDbInfoDao() {
        return new AlarmDbInfoDao(alarmDbInfoDaoConfig, this);
    }

}
