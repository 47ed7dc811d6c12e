/*
 * Robolectric tests of AlarmService and its receivers: the application starting the service, and
 * the service keeping one AlarmManager alarm armed for whichever switched-on alarm rings first.
 * They also cover re-arming after each add, update and delete, AlarmReceiver opening AlarmActivity
 * when that alarm fires, and the periodic job that restarts the service. save() and armed() are
 * shared with AlarmActivityTest.
 */
package beltatix.clockmaster.function.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import beltatix.clockmaster.R;
import beltatix.clockmaster.database.AlarmInfoManager;
import beltatix.clockmaster.database.ScheduleRepeatType;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.function.alive.AlarmBackService;

/** The alarm system as it runs: the process starts AlarmService, which keeps the next alarm armed. */
@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

    /**
     * One minute in milliseconds, also used by AlarmActivityTest.
     */
    static final long MINUTE = 60 * 1000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;
    private ServiceController<AlarmService> service;

    @Before
    public void setUp() {
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
    }

    /** A stored alarm of the given type at the given time. */
    static AlarmDbInfo save(AlarmType type, String title, long at, int repeat, boolean on) {
        AlarmDbInfo info = new AlarmDbInfo();
        info.setType(type);
        info.setTitle(title);
        info.setRingTimeStamp(at);
        info.setRepeatType(repeat);
        info.setSwitchOn(on);
        info.setAlarmDuration(1);
        // addAlarmInfo gives the alarm the id that armed() later compares; the ring length of 1
        // keeps any ring started from it to one minute.
        AlarmInfoManager.getInstance().addAlarmInfo(info);
        return info;
    }

    /** The one alarm in AlarmManager, checked to be the only one and to carry the alarm's id. */
    static ShadowAlarmManager.ScheduledAlarm armed(ShadowAlarmManager alarms, AlarmDbInfo info) {
        List<ShadowAlarmManager.ScheduledAlarm> all = alarms.getScheduledAlarms();
        // Exactly one scheduled alarm must exist, so an arm that leaves the old one in place fails
        // here.
        assertEquals(1, all.size());
        ShadowAlarmManager.ScheduledAlarm alarm = all.get(0);
        // Reads the id from the intent inside the PendingIntent; the default -1 makes a missing
        // extra fail.
        assertEquals(info.getId().longValue(),
                shadowOf(alarm.operation).getSavedIntent().getLongExtra(AlarmReceiver.EXTRA_ALARM_ID, -1));
        return alarm;
    }

    @Test
    public void processStartStartsAlarmService() {
        // Robolectric creates the application before the test body runs, so the service start it
        // requested is already queued.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void armsOnlyTheEarliestAlarmAndRearmsOnChanges() {
        long now = System.currentTimeMillis();
        // late rings in 3 h and mid in 1 h; off would ring in 30 min but is switched off, so mid
        // is armed.
        AlarmDbInfo late = save(AlarmType.CUSTOM, "late", now + 180 * MINUTE, 0, true);
        AlarmDbInfo mid = save(AlarmType.WAKE, "mid", now + 60 * MINUTE, 0, true);
        save(AlarmType.SLEEP, "off", now + 30 * MINUTE, 0, false);
        // startCommand(0, 1) passes no flags and start id 1.
        service = Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
        assertEquals(mid.getRecentRingTimestamp(), armed(alarms, mid).triggerAtTime);

        // Added while the service runs: the sooner alarm replaces the armed one.
        AlarmDbInfo soon = save(AlarmType.CUSTOM, "soon", now + 20 * MINUTE, 0, true);
        assertEquals(now + 20 * MINUTE, armed(alarms, soon).triggerAtTime);

        // Switching it off through an update puts mid back.
        soon.setSwitchOn(false);
        AlarmInfoManager.getInstance().updateAlarmInfo(soon);
        armed(alarms, mid);

        // Deleting mid leaves late, the only switched-on alarm, armed at 180 min.
        AlarmInfoManager.getInstance().deleteAlarmInfo(mid);
        assertEquals(now + 180 * MINUTE, armed(alarms, late).triggerAtTime);
    }

    @Test
    public void armsTheAlarmThatRingsFirstCountingRemindAhead() {
        long now = System.currentTimeMillis();
        long day = 24 * 60 * MINUTE;
        // Its event comes after the plain alarm, but its one-day notice rings before it.
        AlarmDbInfo reminder = save(AlarmType.BIRTHDAY, "reminder", now + day + 60 * MINUTE,
                ScheduleRepeatType.EVERY_YEAR.ordinal(), false);
        // Saved switched off, then given its one-day notice and switched on in one update.
        reminder.setBefore(day);
        reminder.setSwitchOn(true);
        AlarmInfoManager.getInstance().updateAlarmInfo(reminder);
        save(AlarmType.CUSTOM, "plain", now + 120 * MINUTE, 0, true);
        service = Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
        // The armed time is the notice, now + 25 h less 24 h, an hour ahead of the plain alarm at
        // 2 h.
        assertEquals(now + 60 * MINUTE, armed(alarms, reminder).triggerAtTime);
    }

    @Test
    public void firingTheAlarmOpensTheRingingScreenForIt() {
        AlarmDbInfo info = save(AlarmType.CUSTOM, "Standup", System.currentTimeMillis() + MINUTE, 0, true);
        service = Robolectric.buildService(AlarmService.class).create();

        // fireAlarm sends the PendingIntent; idling the main looper lets AlarmReceiver handle it
        // and start the screen.
        alarms.fireAlarm(armed(alarms, info));
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(info.getId().longValue(), intent.getLongExtra(AlarmReceiver.EXTRA_ALARM_ID, -1));
        // The started intent alone is enough to open a screen that shows the alarm's title.
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
        assertEquals("Standup", ((TextView) activity.findViewById(R.id.alarm_tip)).getText().toString());
    }

    @Test
    public void broadcastWithoutIdOpensNothing() {
        // ACTION with no id extra: the receiver starts no activity.
        new AlarmReceiver().onReceive(app, new Intent(AlarmReceiver.ACTION));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void serviceSchedulesThePersistedJobThatRestartsIt() {
        service = Robolectric.buildService(AlarmService.class).create();
        // Creating the service leaves exactly one pending job, periodic and persisted, run by
        // AlarmBackService.
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(AlarmBackService.class.getName(), jobs.get(0).getService().getClassName());
        assertTrue(jobs.get(0).isPeriodic() && jobs.get(0).isPersisted());

        // Clears the service start queued at launch, so the check below sees only what the job
        // started.
        shadowOf(app).clearStartedServices();
        // onStartJob is called directly with null parameters and is still expected to start
        // AlarmService.
        Robolectric.buildService(AlarmBackService.class).create().get().onStartJob(null);
        assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
