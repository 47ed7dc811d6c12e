/*
 * Robolectric tests of AlarmActivity opened with an alarm id in AlarmReceiver's extra. They check
 * the clock, title and description it shows, the tone it plays through a shadowed MediaPlayer,
 * vibration, the volume fade-in, the ring length, and what Close and Snooze leave in the database
 * and in AlarmManager. setUp fixes the alarm stream at volume 5, sets a system alert tone and
 * records every MediaPlayer created, so each test can check which source played. Tests that check
 * re-arming start AlarmService first; armed(), save() and MINUTE come from AlarmServiceTest.
 */
package beltatix.clockmaster.function.alarm;

import static beltatix.clockmaster.function.alarm.AlarmServiceTest.MINUTE;
import static beltatix.clockmaster.function.alarm.AlarmServiceTest.armed;
import static beltatix.clockmaster.function.alarm.AlarmServiceTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import beltatix.clockmaster.R;
import beltatix.clockmaster.config.CommonConfig;
import beltatix.clockmaster.database.AlarmInfoManager;
import beltatix.clockmaster.database.RepeatType;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;

/** The ringing screen as AlarmReceiver opens it: what it shows and plays, Close and Snooze. */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    /**
     * Every weekday set, for alarms that must repeat.
     */
    private static final int EVERY_DAY = RepeatType.create().setRepeatEveryday().getRepeatType();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener set in setUp. player() expects exactly one entry, so a test
     * that creates a second MediaPlayer fails there.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ShadowAlarmManager alarms;
    private ShadowVibrator vibrator;
    private AudioManager audio;
    /**
     * Built only by tests that need an armed alarm; tearDown destroys it when set.
     */
    private ServiceController<AlarmService> service;
    /**
     * The controller of the last screen ring() opened, kept so the screen can later be paused,
     * stopped and destroyed.
     */
    private ActivityController<AlarmActivity> screen;

    @Before
    public void setUp() {
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume 5 is the level the stream must return to after the ring, and the level heard when
        // fade-in is off.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        // The system alert tone, expected when no custom file is set or the custom one fails to
        // open.
        Settings.System.putString(app.getContentResolver(), Settings.System.ALARM_ALERT,
                "content://media/internal/audio/media/7");
        // Every source reports ten minutes, longer than any ring here, so no tone ends on its own
        // before the ring length runs out.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10 * 60 * 1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        // The create listener is static; left set, it would add later tests' players to this
        // instance's list.
        ShadowMediaPlayer.setCreateListener(null);
        if (service != null) service.destroy();
    }

    private AlarmActivity ring(AlarmDbInfo info) {
        // The extra is read as a long, so the boxed id is unboxed.
        Intent intent = new Intent(app, AlarmActivity.class)
                .putExtra(AlarmReceiver.EXTRA_ALARM_ID, info.getId().longValue());
        // setup() runs create, start and resume; idling the main looper then runs anything the
        // screen posted while starting.
        screen = Robolectric.buildActivity(AlarmActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private static String text(AlarmActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ShadowMediaPlayer player() {
        assertEquals(1, players.size());
        return shadowOf(players.get(0));
    }

    private static long wholeMinute(long millis) {
        // Drops the part below a whole minute: 125000 ms becomes 120000.
        return millis - millis % MINUTE;
    }

    @Test
    public void showsTheAlarmAndPlaysItsFileVibratingAndFadingInForItsLength() throws Exception {
        File tone = new File(app.getFilesDir(), "tone.mp3");
        // An empty file is enough, as the shadowed player reads no audio data.
        new FileOutputStream(tone).close();
        AlarmDbInfo info = new AlarmDbInfo();
        info.setType(AlarmType.CUSTOM);
        info.setTitle("Wake up");
        info.setDesc("Flight at nine");
        info.setRingTimeStamp(System.currentTimeMillis());
        // A ring length of 1, which the checks below show lasts one minute.
        info.setAlarmDuration(1);
        info.setCustomRingtone(tone.getPath());
        info.setSwitchOn(true);
        AlarmInfoManager.getInstance().addAlarmInfo(info);
        // Fade-in target: the stream climbs to 4, not to the 5 set in setUp.
        CommonConfig.getInstance(app).setRingtoneVolume(4);

        // The minute can change while the screen opens, so the shown time may match either
        // reading.
        String before = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(Calendar.getInstance().getTime());
        AlarmActivity activity = ring(info);
        String after = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(Calendar.getInstance().getTime());
        String time = text(activity, R.id.alarm_time);
        assertTrue(time, time.equals(before) || time.equals(after));
        // Without twelve-hour mode set, the AM/PM label stays empty.
        assertEquals("", text(activity, R.id.alarm_time_apm));
        assertEquals("Wake up", text(activity, R.id.alarm_tip));
        assertEquals("Flight at nine", text(activity, R.id.alarm_desc));

        assertEquals(Uri.fromFile(tone), player().getSourceUri());
        assertTrue(players.get(0).isPlaying());
        assertTrue(players.get(0).isLooping());
        assertTrue(vibrator.isVibrating());
        // Repeat index 0 makes the vibration pattern loop from its start until stopped.
        assertEquals(0, vibrator.getRepeat());
        // Fade-in: silent at first, one step a second up to the chosen alarm volume.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        // The volume is 0 at the start and 3 after three seconds; after 58 s it holds at the cap
        // of 4 and the tone still plays.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        ShadowLooper.idleMainLooper(55, TimeUnit.SECONDS);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertTrue(players.get(0).isPlaying());
        // Ring length "1" is one minute; then the stream gets its own volume back.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Tone and vibration stop at 60 s, two seconds after the last check.
        assertFalse(players.get(0).isPlaying());
        assertFalse(vibrator.isVibrating());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void withVibrationAndFadeInOffPlaysTheSystemToneAtFullVolumeInTwelveHours() {
        CommonConfig config = CommonConfig.getInstance(app);
        config.setVibration(false);
        config.setAdjustRingtone(false);
        config.setTwelveHours(true);
        // Repeat 0 and no custom ringtone, so the system alert tone is expected.
        AlarmDbInfo info = save(AlarmType.CUSTOM, "Quiet", System.currentTimeMillis(), 0, true);

        // hh is the 12-hour hour field, matching the twelve-hour setting.
        String before = new SimpleDateFormat("hh:mm", Locale.getDefault()).format(new java.util.Date());
        AlarmActivity activity = ring(info);
        String after = new SimpleDateFormat("hh:mm", Locale.getDefault()).format(new java.util.Date());

        assertEquals(Uri.parse("content://media/internal/audio/media/7"), player().getSourceUri());
        assertTrue(players.get(0).isPlaying());
        assertFalse(vibrator.isVibrating());
        // With fade-in off the stream stays at the 5 set in setUp.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM",
                text(activity, R.id.alarm_time_apm));
        String time = text(activity, R.id.alarm_time);
        assertTrue(time, time.equals(before) || time.equals(after));
    }

    @Test
    public void aToneThatCannotBeOpenedGivesWayToTheDefaultTone() throws Exception {
        File tone = new File(app.getFilesDir(), "locked.mp3");
        new FileOutputStream(tone).close();
        // The shadowed MediaPlayer throws this IOException when given that file as its source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.fromFile(tone)), new IOException("Permission denied"));
        AlarmDbInfo info = save(AlarmType.CUSTOM, "Locked", System.currentTimeMillis(), 0, true);
        // The ringtone goes in through an update, after save() has stored the alarm and given it
        // its id.
        info.setCustomRingtone(tone.getPath());
        AlarmInfoManager.getInstance().updateAlarmInfo(info);

        ring(info);

        // player() still sees a single MediaPlayer, so the fallback tone is set on the same player
        // that failed on the file.
        assertEquals(Uri.parse("content://media/internal/audio/media/7"), player().getSourceUri());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void closeRemovesAOneOffAlarmAndStopsTheTone() {
        AlarmDbInfo info = save(AlarmType.CUSTOM, "Once", System.currentTimeMillis(), 0, true);
        AlarmActivity activity = ring(info);
        // Two seconds in, the one-minute ring is still playing, so the stop checked below comes
        // from Close.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(players.get(0).isPlaying());

        activity.findViewById(R.id.close_container).performClick();

        assertTrue(activity.isFinishing());
        assertFalse(players.get(0).isPlaying());
        assertFalse(vibrator.isVibrating());
        // The looping ring never completes: stopping it gives the audio focus back.
        assertNotNull(shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
                .getLastAbandonedAudioFocusListener());
        // A one-off alarm is deleted on Close.
        assertNull(AlarmInfoManager.getInstance().getAlarmDbInfo(info.getId()));
        assertClockStopsWithTheScreen(activity);
    }

    /** Once the screen is gone its clock ticks no more, even when it closed within its first second. */
    private void assertClockStopsWithTheScreen(AlarmActivity activity) {
        // Runs the rest of the lifecycle, then blanks the clock text. Any tick after destroy would
        // write a time back into it during the three idle seconds.
        screen.pause().stop().destroy();
        TextView clock = activity.findViewById(R.id.alarm_time);
        clock.setText("");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("", clock.getText().toString());
    }

    @Test
    public void closeKeepsARepeatingAlarmWithoutItsSnoozeAndArmsItsNextDay() {
        // A whole minute four minutes back, so time + 5 * MINUTE is an exact instant at most one
        // minute ahead.
        long time = wholeMinute(System.currentTimeMillis()) - 4 * MINUTE;
        AlarmDbInfo info = new AlarmDbInfo();
        info.setType(AlarmType.WAKE);
        info.setTitle("Daily");
        info.setRingTimeStamp(time);
        info.setRingDelay(5 * MINUTE);     // snoozed once: rings one minute from now
        info.setRepeatType(EVERY_DAY);
        info.setSwitchOn(true);
        AlarmInfoManager.getInstance().addAlarmInfo(info);
        // Only create() is called; the assertion shows that creating the service already arms the
        // alarm.
        service = Robolectric.buildService(AlarmService.class).create();
        assertEquals(time + 5 * MINUTE, armed(alarms, info).triggerAtTime);

        AlarmActivity activity = ring(info);
        activity.findViewById(R.id.close_container).performClick();
        assertClockStopsWithTheScreen(activity);

        AlarmDbInfo kept = AlarmInfoManager.getInstance().getAlarmDbInfo(info.getId());
        assertNotNull(kept);
        // Close clears the snooze: the delay drops to 0 and the next arm is the stored time a day
        // later. A stored 07:00 gives 07:00 tomorrow, not 07:05.
        assertEquals(0, kept.getRingDelay());
        assertEquals(time + 24 * 60 * MINUTE, armed(alarms, info).triggerAtTime);
        assertFalse(players.get(0).isPlaying());
    }

    @Test
    public void snoozeArmsAOneOffAlarmFiveMinutesLater() {
        // A one-off alarm on the current whole minute.
        AlarmDbInfo info = save(AlarmType.CUSTOM, "Nap", wholeMinute(System.currentTimeMillis()), 0, true);
        service = Robolectric.buildService(AlarmService.class).create();
        AlarmActivity activity = ring(info);

        // The snooze counts from the click, so its end is bracketed by clock readings taken on
        // both sides of it.
        long before = System.currentTimeMillis();
        activity.findViewById(R.id.delay_container).performClick();
        long after = System.currentTimeMillis();

        assertTrue(activity.isFinishing());
        assertFalse(players.get(0).isPlaying());
        assertEquals("Snoozed for 5 minutes", ShadowToast.getTextOfLatestToast());
        // Unlike Close, Snooze keeps a one-off alarm stored.
        assertNotNull(AlarmInfoManager.getInstance().getAlarmDbInfo(info.getId()));
        long at = armed(alarms, info).triggerAtTime;
        assertTrue(at >= before + 5 * MINUTE && at <= after + 5 * MINUTE);
    }

    @Test
    public void snoozeUsesARepeatingAlarmsOwnLength() {
        AlarmDbInfo info = new AlarmDbInfo();
        info.setType(AlarmType.CUSTOM);
        info.setTitle("Gym");
        info.setRingTimeStamp(wholeMinute(System.currentTimeMillis()));
        info.setRepeatType(EVERY_DAY);
        // The alarm's own snooze length, 10 minutes, shows in the toast and in the armed time
        // instead of the five minutes a one-off alarm gets.
        info.setDelay(10 * MINUTE);
        info.setSwitchOn(true);
        AlarmInfoManager.getInstance().addAlarmInfo(info);
        service = Robolectric.buildService(AlarmService.class).create();
        AlarmActivity activity = ring(info);

        long before = System.currentTimeMillis();
        activity.findViewById(R.id.delay_container).performClick();
        long after = System.currentTimeMillis();

        assertEquals("Snoozed for 10 minutes", ShadowToast.getTextOfLatestToast());
        long at = armed(alarms, info).triggerAtTime;
        assertTrue(at >= before + 10 * MINUTE && at <= after + 10 * MINUTE);
    }

    @Test
    public void remindersThatCannotSnoozeShowOnlyACentredClose() {
        // Reminder kinds whose screens hide Snooze.
        AlarmType[] types = {AlarmType.DRINK, AlarmType.MEDICINE, AlarmType.RELAXEYES,
                AlarmType.SEDENTARY, AlarmType.DINING};
        for (AlarmType type : types) {
            AlarmActivity activity = ring(save(type, type.name(), System.currentTimeMillis(), EVERY_DAY, true));
            assertEquals(type.name(), View.GONE, activity.findViewById(R.id.delay_container).getVisibility());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    activity.findViewById(R.id.close_container).getLayoutParams();
            // Close is re-anchored: centred horizontally, with its right-edge alignment rule
            // cleared to 0.
            assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_HORIZONTAL]);
            assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        }
        // CUSTOM keeps its Snooze button visible.
        AlarmActivity custom = ring(save(AlarmType.CUSTOM, "custom", System.currentTimeMillis(), EVERY_DAY, true));
        assertEquals(View.VISIBLE, custom.findViewById(R.id.delay_container).getVisibility());
    }

    @Test
    public void unknownIdClosesTheScreenWithoutRinging() {
        // 4242 is not the id of any alarm this test saved.
        Intent intent = new Intent(app, AlarmActivity.class).putExtra(AlarmReceiver.EXTRA_ALARM_ID, 4242L);
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();

        // The screen finishes at once, creates no MediaPlayer and leaves the vibrator idle.
        assertTrue(activity.isFinishing());
        assertTrue(players.isEmpty());
        assertFalse(vibrator.isVibrating());
    }
}
