package beltatix.clockmaster.database.upgrader;

import org.greenrobot.greendao.database.Database;

/**
 * Add the new column of ring times.
 */

public class Upgrader5 {

    /**
     * Run once only, because SQLite rejects adding a column that already exists.
     */
    public static void upgrade(Database db) {
        db.execSQL("ALTER TABLE ALARM_DB_INFO ADD COLUMN RING_TIMES TEXT;");
    }

}
