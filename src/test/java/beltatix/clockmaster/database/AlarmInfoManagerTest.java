/*
 * Robolectric tests of AlarmInfoManager's storage. They cover an alarm saved and read back through
 * a cleared DAO session, the change message each write posts on the default EventBus, the
 * switched-on ring list and its order, and the upgrade of a version-4 clock.db that lacks two
 * later columns. The test instance subscribes itself to the bus around each test, so messages
 * holds only what that test's writes posted.
 */
package beltatix.clockmaster.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;

@RunWith(RobolectricTestRunner.class)
public class AlarmInfoManagerTest {

    /**
     * JUnit makes a new instance for each test, so the list starts empty and the count of three
     * checks only that test's writes.
     */
    private final List<AlarmChangeMessage> messages = new ArrayList<>();

    @Subscribe
    public void onAlarmChanged(AlarmChangeMessage message) {
        messages.add(message);
    }

    @Before
    public void register() {
        // Registering before any write is needed to catch the ADD, UPDATE and DELETE messages.
        // Unregistering afterwards stops the singleton bus from delivering to instances of
        // finished tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds an unsaved alarm; the tests read its id only after addAlarmInfo has stored it.
     */
    private static AlarmDbInfo alarm(AlarmType type, long ringTime, boolean on) {
        AlarmDbInfo info = new AlarmDbInfo();
        info.setType(type);
        info.setTitle(type.name());
        info.setRingTimeStamp(ringTime);
        info.setSwitchOn(on);
        return info;
    }

    @Test
    public void savedAlarmReadsBackWithItsConvertedColumns() {
        AlarmDbInfo drink = alarm(AlarmType.DRINK, 1000L, true);
        drink.getRingTimes().addAll(Arrays.asList(28800, 50400));
        drink.setCustomRingtone("/sdcard/Music/a.mp3");
        drink.setDesc("two glasses");
        AlarmInfoManager.getInstance().addAlarmInfo(drink);

        // Clearing greenDAO's session drops its cached entities, so the next read builds a new
        // object from the row. Without it the saved instance itself could come back and the
        // converted columns would not be read at all, which the read != drink check guards.
        DbHelper.getInstance().getDaoSession().clear();
        AlarmDbInfo read = AlarmInfoManager.getInstance().getAlarmDbInfo(drink.getId());
        assertTrue(read != drink);
        assertTrue(read.sameContent(drink));
        assertEquals(AlarmType.DRINK, read.getType());
        // 28800 and 50400 are 8 * 3600 and 14 * 3600, ring times in the form RingTimeTest uses;
        // the list survives the round trip in order.
        assertEquals(Arrays.asList(28800, 50400), read.getRingTimes());
        // An id with no row gives null rather than an exception.
        assertNull(AlarmInfoManager.getInstance().getAlarmDbInfo(drink.getId() + 1));
    }

    @Test
    public void everyWritePostsAChangeAndDeleteWorksOnACopy() {
        AlarmDbInfo info = alarm(AlarmType.CUSTOM, 1000L, true);
        AlarmInfoManager.getInstance().addAlarmInfo(info);
        // Both the update and the delete get clones rather than the saved object, so rows are
        // matched by id and not by object identity.
        AlarmDbInfo copy = info.clone();
        copy.setTitle("changed");
        AlarmInfoManager.getInstance().updateAlarmInfo(copy);
        assertEquals("changed", AlarmInfoManager.getInstance().getAlarmDbInfo(info.getId()).getTitle());
        AlarmInfoManager.getInstance().deleteAlarmInfo(copy.clone());
        assertNull(AlarmInfoManager.getInstance().getAlarmDbInfo(info.getId()));

        // One message per write, in write order; the two reads in between post none.
        assertEquals(3, messages.size());
        assertEquals(AlarmChangeMessage.Type.ADD, messages.get(0).getType());
        assertEquals(AlarmChangeMessage.Type.UPDATE, messages.get(1).getType());
        assertEquals(AlarmChangeMessage.Type.DELETE, messages.get(2).getType());
    }

    @Test
    public void ringListHoldsSwitchedOnAlarmsNextFirst() {
        // Ring times count from the real clock: CUSTOM in 2 h, WAKE in 1 h, and SLEEP in 10 min
        // but switched off.
        long now = System.currentTimeMillis();
        AlarmInfoManager manager = AlarmInfoManager.getInstance();
        manager.addAlarmInfo(alarm(AlarmType.CUSTOM, now + 7200000L, true));
        manager.addAlarmInfo(alarm(AlarmType.WAKE, now + 3600000L, true));
        manager.addAlarmInfo(alarm(AlarmType.SLEEP, now + 600000L, false));

        // With false the switched-off SLEEP is left out and WAKE, the earlier of the other two,
        // comes first. With true all three are listed and SLEEP, ten minutes away, leads.
        List<AlarmDbInfo> ringing = manager.getAllRingAlarmInfo(false);
        assertEquals(2, ringing.size());
        assertEquals(AlarmType.WAKE, ringing.get(0).getType());
        List<AlarmDbInfo> all = manager.getAllRingAlarmInfo(true);
        assertEquals(3, all.size());
        assertEquals(AlarmType.SLEEP, all.get(0).getType());
    }

    @Test
    public void schemaFourDatabaseIsUpgradedKeepingItsRows() {
        // The old database is written at the app's own path before DbHelper is used in this test,
        // so the helper opens it as an existing version-4 file.
        String path = RuntimeEnvironment.getApplication().getDatabasePath("clock.db").getPath();
        // openOrCreateDatabase needs the databases folder to exist.
        RuntimeEnvironment.getApplication().getDatabasePath("clock.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // Version-4 layout: the same table without the RING_TIMES and CUSTOM_RINGTONE columns.
        old.execSQL("CREATE TABLE \"ALARM_DB_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"TYPE\" INTEGER,"
                + "\"TITLE\" TEXT,\"DESC\" TEXT,\"RING_TIME_STAMP\" INTEGER NOT NULL ,\"END_TIME_STAMP\" INTEGER NOT NULL ,"
                + "\"REPEAT_TYPE\" INTEGER NOT NULL ,\"RING_DELAY\" INTEGER NOT NULL ,\"BEFORE\" INTEGER NOT NULL ,"
                + "\"DELAY\" INTEGER NOT NULL ,\"RINGTONE\" INTEGER NOT NULL ,\"ALARM_DURATION\" INTEGER NOT NULL ,"
                + "\"SWITCH_ON\" INTEGER NOT NULL)");
        ContentValues row = new ContentValues();
        // Every NOT NULL column without a default needs a value, or the row is not inserted.
        for (String column : new String[]{"END_TIME_STAMP", "REPEAT_TYPE", "RING_DELAY", "BEFORE", "DELAY", "RINGTONE", "ALARM_DURATION"}) {
            row.put(column, 0);
        }
        // The type is stored as its enum ordinal, which the read must map back to SLEEP.
        row.put("TYPE", AlarmType.SLEEP.ordinal());
        row.put("TITLE", "old");
        row.put("RING_TIME_STAMP", 5000L);
        row.put("SWITCH_ON", 1);
        old.insert("ALARM_DB_INFO", null, row);
        // The file's version 4 is what makes the helper run its upgrade; closing releases the file
        // for it.
        old.setVersion(4);
        old.close();

        List<AlarmDbInfo> rows = DbHelper.getInstance().getAllAlarmInfo();
        assertEquals(1, rows.size());
        assertEquals("old", rows.get(0).getTitle());
        assertEquals(AlarmType.SLEEP, rows.get(0).getType());
        // An upgraded row comes back with an empty ring-time list, not null.
        assertTrue(rows.get(0).getRingTimes().isEmpty());

        // The query only compiles if the upgrade added both columns.
        Cursor cursor = DbHelper.getInstance().getDaoSession().getDatabase().rawQuery("SELECT RING_TIMES, CUSTOM_RINGTONE FROM ALARM_DB_INFO", null);
        assertEquals(2, cursor.getColumnCount());
        cursor.close();
    }
}
