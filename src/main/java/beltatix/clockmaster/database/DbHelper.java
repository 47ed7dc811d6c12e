/*
 * Holds one greenDAO session for clock.db. On first use, getInstance opens the file through
 * UpgradeHelper, which creates the table on a fresh install and upgrades it on an older schema,
 * and callers then reach DAOs through getDaoSession.
 */
package beltatix.clockmaster.database;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

import java.util.List;

import beltatix.clockmaster.ClockApplication;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.DaoMaster;
import beltatix.clockmaster.database.proto.DaoSession;
import beltatix.clockmaster.database.upgrader.Upgrader5;
import beltatix.clockmaster.database.upgrader.Upgrader6;

/**
 * Opens the alarm database once per process, upgrading older schemas column by column.
 */
public class DbHelper {

    private static final String DB_NAME = "clock.db";
    private static DbHelper mInstance;

    private final Context mContext;
    private final DaoSession mDaoSession;

    /**
     * One helper per application object: a new one (as a test host makes) opens its own database.
     */
    public static synchronized DbHelper getInstance() {
        Context context = ClockApplication.getApplication();
        // A reference check: a different application object gets a new helper and a new session.
        if (mInstance == null || mInstance.mContext != context) {
            mInstance = new DbHelper(context);
        }
        return mInstance;
    }

    private DbHelper(Context context) {
        mContext = context;
        // getWritableDb runs onCreate or onUpgrade first, so the schema is current before the
        // session exists.
        mDaoSession = new DaoMaster(new UpgradeHelper(context).getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * Every row, switched on or off.
     */
    public List<AlarmDbInfo> getAllAlarmInfo() {
        return mDaoSession.getAlarmDbInfoDao().loadAll();
    }

    private static class UpgradeHelper extends DaoMaster.OpenHelper {

        UpgradeHelper(Context context) {
            super(context, DB_NAME);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // The steps add up in order: a version-4 database runs Upgrader5 and then Upgrader6,
            // while a version-5 one runs only Upgrader6.
            if (oldVersion < 5) {
                Upgrader5.upgrade(db);
            }
            if (oldVersion < 6) {
                Upgrader6.upgrade(db);
            }
        }
    }
}
