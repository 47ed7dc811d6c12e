/*
 * Maps AlarmDbInfo rows to and from the ALARM_DB_INFO table for greenDAO. Properties gives each
 * field a column index and name. bindValues writes an entity into a statement at index plus one,
 * and readEntity reads it back from a cursor at offset plus index, so all three must keep the same
 * column order. Two converters store the AlarmType as an integer and the ring-time list as text.
 * After an insert, updateKeyAfterInsert writes the new row id into the entity.
 */
package beltatix.clockmaster.database.proto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

import beltatix.clockmaster.database.converter.AlarmTypeConverter;
import beltatix.clockmaster.database.converter.RingTimesConverter;

/**
 * DAO for table "ALARM_DB_INFO", in the form greenDAO generates for AlarmDbInfo.
 */
public class AlarmDbInfoDao extends AbstractDao<AlarmDbInfo, Long> {

    /**
     * Must match the table name written into the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "ALARM_DB_INFO";

    /**
     * Properties of entity AlarmDbInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number is the column position used by bindValues (position plus one) and
         * readEntity (offset plus position); "_id" is the primary-key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as Integer because the column holds the converter's integer, so a query on Type
         * compares that integer, not the enum.
         */
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property RingTimeStamp = new Property(4, long.class, "ringTimeStamp", false, "RING_TIME_STAMP");
        public final static Property EndTimeStamp = new Property(5, long.class, "endTimeStamp", false, "END_TIME_STAMP");
        public final static Property RepeatType = new Property(6, int.class, "repeatType", false, "REPEAT_TYPE");
        public final static Property RingDelay = new Property(7, long.class, "ringDelay", false, "RING_DELAY");
        public final static Property Before = new Property(8, long.class, "before", false, "BEFORE");
        public final static Property Delay = new Property(9, long.class, "delay", false, "DELAY");
        public final static Property Ringtone = new Property(10, int.class, "ringtone", false, "RINGTONE");
        public final static Property AlarmDuration = new Property(11, int.class, "alarmDuration", false, "ALARM_DURATION");
        /**
         * Stored in the column as 1 or 0, see bindValues.
         */
        public final static Property SwitchOn = new Property(12, boolean.class, "switchOn", false, "SWITCH_ON");
        /**
         * Holds the text that RingTimesConverter produces, so a query on it compares that text.
         */
        public final static Property RingTimes = new Property(13, String.class, "ringTimes", false, "RING_TIMES");
        public final static Property CustomRingtone = new Property(14, String.class, "customRingtone", false, "CUSTOM_RINGTONE");
    }

    /**
     * Both converters belong to this DAO and are used on every bind and read.
     */
    private final AlarmTypeConverter typeConverter = new AlarmTypeConverter();
    private final RingTimesConverter ringTimesConverter = new RingTimesConverter();

    public AlarmDbInfoDao(DaoConfig config) {
        super(config);
    }

    public AlarmDbInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on a database that already has the table,
        // where it would otherwise fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL columns are the primitive fields, which are always bound. The nullable ones
        // are object fields that may stay unbound. AUTOINCREMENT stops SQLite from reusing the ids
        // of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_DB_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER," + // 1: type
                "\"TITLE\" TEXT," + // 2: title
                "\"DESC\" TEXT," + // 3: desc
                "\"RING_TIME_STAMP\" INTEGER NOT NULL ," + // 4: ringTimeStamp
                "\"END_TIME_STAMP\" INTEGER NOT NULL ," + // 5: endTimeStamp
                "\"REPEAT_TYPE\" INTEGER NOT NULL ," + // 6: repeatType
                "\"RING_DELAY\" INTEGER NOT NULL ," + // 7: ringDelay
                "\"BEFORE\" INTEGER NOT NULL ," + // 8: before
                "\"DELAY\" INTEGER NOT NULL ," + // 9: delay
                "\"RINGTONE\" INTEGER NOT NULL ," + // 10: ringtone
                "\"ALARM_DURATION\" INTEGER NOT NULL ," + // 11: alarmDuration
                "\"SWITCH_ON\" INTEGER NOT NULL ," + // 12: switchOn
                "\"RING_TIMES\" TEXT," + // 13: ringTimes
                "\"CUSTOM_RINGTONE\" TEXT);"); // 14: customRingtone
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a table that is absent is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_DB_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmDbInfo entity) {
        // Clearing first matters because the statement is reused: a null field leaves its column
        // bound to NULL, not to the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id binds nothing, so the insert leaves the key to SQLite, which assigns the next
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        AlarmType type = entity.getType();
        if (type != null) {
            // The enum is stored as the converter's integer; a null type leaves the column NULL.
            stmt.bindLong(2, typeConverter.convertToDatabaseValue(type));
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
        // Primitive fields are bound unconditionally, which is why their columns are NOT NULL.
        stmt.bindLong(5, entity.getRingTimeStamp());
        stmt.bindLong(6, entity.getEndTimeStamp());
        stmt.bindLong(7, entity.getRepeatType());
        stmt.bindLong(8, entity.getRingDelay());
        stmt.bindLong(9, entity.getBefore());
        stmt.bindLong(10, entity.getDelay());
        stmt.bindLong(11, entity.getRingtone());
        stmt.bindLong(12, entity.getAlarmDuration());
        // The boolean becomes 1 or 0 because SQLite has no boolean type.
        stmt.bindLong(13, entity.getSwitchOn() ? 1L : 0L);

        List<Integer> ringTimes = entity.getRingTimes();
        if (ringTimes != null) {
            // The list goes through the converter into one text value.
            stmt.bindString(14, ringTimesConverter.convertToDatabaseValue(ringTimes));
        }

        String customRingtone = entity.getCustomRingtone();
        if (customRingtone != null) {
            stmt.bindString(15, customRingtone);
        }
    }

    /**
     * The same bindings as above, through greenDAO's wrapper of an SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmDbInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the row that starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AlarmDbInfo readEntity(Cursor cursor, int offset) {
        AlarmDbInfo entity = new AlarmDbInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Rows from before schema 5 have no ring times; the converter turns their null into an empty
     * list, so the entity never holds null there.
     */
    @Override
    public void readEntity(Cursor cursor, AlarmDbInfo entity, int offset) {
        // Each column is read at offset plus its Properties index, and the nullable ones are
        // checked with isNull first.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : typeConverter.convertToEntityProperty(cursor.getInt(offset + 1)));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRingTimeStamp(cursor.getLong(offset + 4));
        entity.setEndTimeStamp(cursor.getLong(offset + 5));
        entity.setRepeatType(cursor.getInt(offset + 6));
        entity.setRingDelay(cursor.getLong(offset + 7));
        entity.setBefore(cursor.getLong(offset + 8));
        entity.setDelay(cursor.getLong(offset + 9));
        entity.setRingtone(cursor.getInt(offset + 10));
        entity.setAlarmDuration(cursor.getInt(offset + 11));
        // Any nonzero value reads as true, not only 1.
        entity.setSwitchOn(cursor.getShort(offset + 12) != 0);
        entity.setRingTimes(ringTimesConverter.convertToEntityProperty(cursor.isNull(offset + 13) ? "" : cursor.getString(offset + 13)));
        entity.setCustomRingtone(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(AlarmDbInfo entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so a new alarm has its id after
        // insertOrReplace, and AlarmInfoManager deletes by that id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlarmDbInfo entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmDbInfo entity) {
        // An entity that was never inserted has a null id, so it counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
