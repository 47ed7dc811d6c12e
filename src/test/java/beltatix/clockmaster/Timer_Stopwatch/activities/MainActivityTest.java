/*
 * Tests the stopwatch and countdown pages on a virtual main-thread clock. idle(ms) advances that
 * clock, so elapsed times are exact apart from tick rounding. Setup registers the default
 * notification sound with the shadow media player and hands both services' real binders to the
 * shadow application, then builds the activity. Displayed times are "mm.ss.hh" texts, which millis
 * turns into milliseconds and assertNear compares within 200 ms.
 */
package beltatix.clockmaster.Timer_Stopwatch.activities;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import beltatix.clockmaster.R;
import beltatix.clockmaster.Timer_Stopwatch.fragments.TimerFragment;
import beltatix.clockmaster.Timer_Stopwatch.services.StopwatchService;
import beltatix.clockmaster.Timer_Stopwatch.services.TimerService;
import beltatix.clockmaster.Timer_Stopwatch.timepickerwithseconds.TimePicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so the test can read the foreground notification the stopwatch service posts.
     */
    private Service stopwatchService;
    private MainActivity activity;

    /** Hands the page the real service's binder, as the system does on a device. */
    private static Service bind(Class<? extends Service> type) {
        Context app = RuntimeEnvironment.getApplication();
        Service service = Robolectric.buildService(type).create().get();
        Intent intent = new Intent(app, type);
        // After this, a bindService call with an equal intent receives this service's real binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, type), service.onBind(intent));
        return service;
    }

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // Registers the default notification sound as a 2000 ms clip. The shadow media player
        // needs this before it can prepare that source for the timer's ring.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        stopwatchService = bind(StopwatchService.class);
        bind(TimerService.class);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work left over from startup, such as service connections, before any test step.
        idle(0);
    }

    private void idle(long millis) {
        // Moves the virtual clock forward and runs everything that falls due, so idle(0) only runs
        // work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Milliseconds of a "mm.ss.hh" text. */
    private static long millis(String time) {
        String[] p = time.split("\\.");
        // The third field is hundredths, so "01.05.00" is 60000 + 5000 + 0 = 65000 and "00.03.02"
        // is 3020.
        return Long.parseLong(p[0]) * 60000 + Long.parseLong(p[1]) * 1000 + Long.parseLong(p[2]) * 10;
    }

    private static void assertNear(long expected, String time) {
        // The 200 ms tolerance absorbs the gap between the display's refresh ticks and the exact
        // time that passed.
        assertTrue(time + " is not about " + expected, Math.abs(millis(time) - expected) <= 200);
    }

    @Test
    public void stopwatchStartsLapsPausesAndResets() {
        assertEquals("Stopwatch", ((TabLayout) activity.findViewById(R.id.timer_stopwatch_tabs))
                .getTabAt(0).getText().toString());
        click(R.id.stopwatch_start);
        idle(3000);
        assertNear(3000, text(R.id.stopwatch_time));
        Notification notification = shadowOf(stopwatchService).getLastForegroundNotification();
        // The foreground notification shows the same text as the screen.
        assertEquals(text(R.id.stopwatch_time), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        click(R.id.stopwatch_lap);
        idle(2000);
        click(R.id.stopwatch_lap);
        ListView laps = activity.findViewById(R.id.stopwatch_laps);
        assertEquals(2, laps.getAdapter().getCount());
        // Each lap row holds that lap's own length, first lap first: 3000 ms before the first
        // click, then 2000 ms to the second.
        assertNear(3000, (String) laps.getAdapter().getItem(0));
        assertNear(2000, (String) laps.getAdapter().getItem(1));

        click(R.id.stopwatch_pause);
        String held = text(R.id.stopwatch_time);
        idle(2000);
        // While paused, two virtual seconds leave the text unchanged.
        assertEquals(held, text(R.id.stopwatch_time));
        // When paused, the screen offers start and reset and hides lap.
        assertTrue(shown(R.id.stopwatch_start) && shown(R.id.stopwatch_reset) && !shown(R.id.stopwatch_lap));

        click(R.id.stopwatch_reset);
        // Reset clears both the time and the lap list.
        assertEquals("00.00.00", text(R.id.stopwatch_time));
        assertEquals(0, laps.getAdapter().getCount());
    }

    /** Opens the timer page and picks a time in the dialog. */
    private void pickTimer(int minute, int second) {
        ((TabLayout) activity.findViewById(R.id.timer_stopwatch_tabs)).getTabAt(1).select();
        idle(0);
        click(R.id.btn_img_set_time);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker sits somewhere inside the dialog's view tree, so it is found by search rather
        // than by id.
        TimePicker picker = find(dialog.getWindow().getDecorView());
        picker.setCurrentMinute(minute);
        picker.setCurrentSecond(second);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    private static TimePicker find(View view) {
        if (view instanceof TimePicker) {
            return (TimePicker) view;
        }
        // Depth-first over the children. A plain view ends the loop at once because it is not a
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TimePicker found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Returns null when the tree holds no TimePicker.
        return null;
    }

    private MediaPlayer timerSound() throws Exception {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TimerFragment) {
                // Reads the fragment's private player field by reflection, since the fragment
                // offers no accessor.
                Field field = TimerFragment.class.getDeclaredField("mediaPlayer");
                field.setAccessible(true);
                return (MediaPlayer) field.get(f);
            }
        }
        // Null when no TimerFragment is attached.
        return null;
    }

    @Test
    public void timerCountsDownPausesAddsTimeAndRingsAtZero() throws Exception {
        // 1 minute 5 seconds is 65000 ms, which shows as "01.05.00".
        pickTimer(1, 5);
        assertEquals("01.05.00", text(R.id.text_elapsed_time));
        click(R.id.btn_img_start_time);
        idle(2000);
        // 65000 - 2000 = 63000 after two seconds of counting.
        assertNear(63000, text(R.id.text_elapsed_time));

        click(R.id.btn_img_pause_time);
        idle(3000);
        assertNear(63000, text(R.id.text_elapsed_time));
        click(R.id.btn_plus_ten);
        // While paused, plus ten adds 10000 at once: 63000 + 10000 = 73000.
        assertNear(73000, text(R.id.text_elapsed_time));
        click(R.id.btn_img_continue_time);
        idle(1000);
        assertNear(72000, text(R.id.text_elapsed_time));
        click(R.id.btn_plus_one);
        idle(1000);
        // Plus one adds a second while the timer runs, and one second passes, so 72000 + 1000 -
        // 1000 stays 72000.
        assertNear(72000, text(R.id.text_elapsed_time));

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // 73000 ms is more than the 72000 left, so the timer reaches zero within this idle.
        idle(73000);
        // At zero, the countdown text gives way to the time-out text and the close button, and the
        // timer vibrates and rings.
        assertTrue(shown(R.id.text_time_out) && shown(R.id.btn_img_close_time));
        assertFalse(shown(R.id.text_elapsed_time));
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(timerSound().isPlaying());

        // Close stops both the vibration and the sound, and returns the page to its set-time
        // state.
        click(R.id.btn_img_close_time);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(timerSound().isPlaying());
        assertTrue(shown(R.id.btn_img_set_time) && !shown(R.id.text_time_out));
    }

    @Test
    public void repeatingTimerStartsOverAtZero() {
        pickTimer(0, 2);
        click(R.id.switch_repeat);
        click(R.id.btn_img_start_time);
        // A 2000 ms repeating timer, idled for 2500 ms, passes zero once and starts over. That
        // leaves 2000 - 500 = 1500, with no time-out shown and the timer still running.
        idle(2500);
        assertFalse(shown(R.id.text_time_out) || shown(R.id.btn_img_close_time));
        assertTrue(shown(R.id.btn_img_pause_time));
        assertNear(1500, text(R.id.text_elapsed_time));
    }
}
