package beltatix.clockmaster.database.upgrader;

import org.greenrobot.greendao.database.Database;

/**
 * Add the new column of custom ringtone.
 */

public class Upgrader6 {

    /**
     * Run once only; rows that already exist get a null CUSTOM_RINGTONE.
     */
    public static void upgrade(Database db) {
        db.execSQL("ALTER TABLE ALARM_DB_INFO ADD COLUMN CUSTOM_RINGTONE TEXT;");
    }

}
