/*
 * Tests the countdown timer screen under Robolectric by dragging its three wheels, clicking its
 * buttons and advancing the paused main looper's clock, then reading the "HH : MM : SS" text and
 * checking which layouts are visible. setUp resets the shared countdown state and builds a fresh
 * activity before each test. reopen replaces both the controller and activity fields, so every
 * helper called after it works on the new screen. Each test is a fixed sequence of pick, click and
 * idle calls followed by assertions on the count, the button label, layout visibility or the
 * latest toast.
 */
package beltatix.clockmaster.function.count;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import beltatix.clockmaster.R;
import beltatix.clockmaster.utils.TimerCountManeger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerCountActivityTest {
    private ActivityController<TimerCountActivity> controller;
    private TimerCountActivity activity;

    @Before
    public void setUp() {
        // The countdown state is static and would leak from one test into the next.
        TimerCountManeger.setTimerCounting(false);
        // Cleared before the controller is built, so the new activity starts without a countdown
        // object left over from an earlier test.
        TimerCountActivity.cdt = null;
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and ready for touch events and clicks.
        controller = Robolectric.buildActivity(TimerCountActivity.class).setup();
        activity = controller.get();
    }

    /** Leaves the screen with back and opens it again. */
    private void reopen() {
        // Back is pressed before the lifecycle is torn down, so the screen is left the way a user
        // leaves it; the rebuilt activity then shows whatever the shared countdown state still
        // holds.
        activity.onBackPressed();
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(TimerCountActivity.class).setup();
        activity = controller.get();
    }

    private void idle(long millis) {
        // The main looper is paused under Robolectric, so posted ticks run only here; idleFor
        // moves the clock by the span and runs every task that falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Drags wheel number {@code wheel} up by {@code rows} rows, as a finger turns it. */
    private void pick(int wheel, int rows) {
        // Child 0 is the hours wheel, 1 minutes and 2 seconds, as the tests show: picking 1, 2 and
        // 3 rows gives "01 : 02 : 03".
        View view = ((LinearLayout) activity.findViewById(R.id.timer_view_layout)).getChildAt(wheel);
        // One row is 40 dp in pixels; at density 2 that is 80 px, so the drag starts at y = 400
        // and two rows end at y = 240.
        float row = 40 * activity.getResources().getDisplayMetrics().density;
        float y = 5 * row;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= rows; i++) {
            // One MOVE per row, each a full row higher than the last, ending where UP is sent.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y - i * row, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - rows * row, 0));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs any work the click posted that is already due, so the asserts after a click see its
        // effect without moving the clock.
        idle(0);
    }

    private String count() {
        return ((TextView) activity.findViewById(R.id.timer_count_txt)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void countsDownPausesRefreshesAndDeletes() {
        // The three picks set 1 h 2 min 3 s; after four seconds the count is 01:01:59, because the
        // seconds borrow a minute at zero.
        pick(0, 1);
        pick(1, 2);
        pick(2, 3);
        click(R.id.start_timer);
        assertEquals("01 : 02 : 03", count());
        assertTrue(shown(R.id.timer_count_layout) && !shown(R.id.timer_view_layout));
        idle(1000);
        assertEquals("01 : 02 : 02", count());
        idle(3000);
        assertEquals("01 : 01 : 59", count());

        // Pausing relabels the button "Start" and freezes the count, so three idle seconds leave
        // 01:01:59; resuming and one more second gives 01:01:58.
        click(R.id.start_or_pause_timer);
        assertEquals("Start", ((TextView) activity.findViewById(R.id.start_or_pause_timer)).getText());
        idle(3000);
        assertEquals("01 : 01 : 59", count());
        click(R.id.start_or_pause_timer);
        idle(1000);
        assertEquals("01 : 01 : 58", count());

        // Pause first, then refresh; the wheels come back, and the next start counts from the
        // picked 01:02:03 rather than the paused value.
        click(R.id.start_or_pause_timer);
        click(R.id.refresh_timer);
        assertTrue(shown(R.id.timer_view_layout) && !shown(R.id.timer_count_layout));
        click(R.id.start_or_pause_timer);
        assertEquals("01 : 02 : 03", count());

        // Delete returns to the wheel view with the start layout shown and hides both the control
        // buttons and the count.
        click(R.id.delete_timer);
        assertTrue(shown(R.id.timer_view_layout) && shown(R.id.start_layout));
        assertTrue(!shown(R.id.function_layout) && !shown(R.id.timer_count_layout));
    }

    @Test
    public void refreshStopsTheCountAndTheNextStartCountsFromThePickedTime() {
        pick(0, 1);
        pick(1, 2);
        pick(2, 3);
        click(R.id.start_timer);
        // Refresh is hit while the count runs; the three idle seconds before the restart must not
        // reach the count, which starts again at the picked 01:02:03.
        idle(3000);
        click(R.id.refresh_timer);
        assertEquals("Start", ((TextView) activity.findViewById(R.id.start_or_pause_timer)).getText());
        idle(3000);
        click(R.id.start_or_pause_timer);
        assertTrue(shown(R.id.timer_count_layout) && !shown(R.id.timer_view_layout));
        assertEquals("01 : 02 : 03", count());
        idle(1000);
        assertEquals("01 : 02 : 02", count());
    }

    @Test
    public void pauseRefreshAndDeleteTappedAtOnceAfterStartStopTheCount() {
        // Picks 0 h 1 min 5 s, for a total of 65 seconds.
        pick(1, 1);
        pick(2, 5);
        click(R.id.start_timer);
        // Pause comes at once after start with no idle in between, and three seconds later the
        // count still reads 00:01:05.
        click(R.id.start_or_pause_timer);
        idle(3000);
        assertEquals("00 : 01 : 05", count());
        click(R.id.start_or_pause_timer);
        click(R.id.refresh_timer);
        click(R.id.start_or_pause_timer);
        idle(1000);
        assertEquals("00 : 01 : 04", count());
        idle(1000);
        assertEquals("00 : 01 : 03", count());
        click(R.id.start_or_pause_timer);
        click(R.id.start_or_pause_timer);
        click(R.id.delete_timer);
        // 70 seconds is longer than the 65-second pick, so the finish toast would have shown if
        // delete had left the countdown running.
        idle(70000);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterDeleteAReopenedScreenCountsANewPick() {
        pick(0, 1);
        pick(1, 2);
        pick(2, 3);
        click(R.id.start_timer);
        idle(2000);
        click(R.id.delete_timer);
        // The screen is reopened after a delete; the new pick of 4 seconds alone is counted, since
        // one second later the count reads 00:00:03 with the earlier hours and minutes gone.
        reopen();
        assertTrue(shown(R.id.timer_view_layout) && shown(R.id.start_layout));
        pick(2, 4);
        click(R.id.start_timer);
        idle(1000);
        assertEquals("00 : 00 : 03", count());
    }

    @Test
    public void aReopenedScreenFollowsTheRunningCountToItsEnd() {
        pick(2, 5);
        click(R.id.start_timer);
        idle(2000);
        // Two of the five picked seconds have passed, so the rebuilt screen shows 00:00:03 and
        // keeps ticking; three more seconds finish the count, raise the toast and bring back the
        // wheels.
        reopen();
        assertEquals("00 : 00 : 03", count());
        idle(1000);
        assertEquals("00 : 00 : 02", count());
        idle(3000);
        assertEquals("Count Finish!!", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.timer_view_layout) && shown(R.id.start_layout));
    }

    @Test
    public void hoursBorrowAtEachZero() {
        // 10 h 1 min; one second gives 10:00:59, sixty gives 10:00:00, and the next second borrows
        // an hour to give 09:59:59.
        pick(0, 10);
        pick(1, 1);
        click(R.id.start_timer);
        idle(1000);
        assertEquals("10 : 00 : 59", count());
        idle(59000);
        assertEquals("10 : 00 : 00", count());
        idle(1000);
        assertEquals("09 : 59 : 59", count());
    }

    @Test
    public void startWithNothingPickedIsRefused() {
        // No wheel has been turned, so every value is zero; start is refused with a toast and the
        // wheel view stays.
        click(R.id.start_timer);
        assertEquals("Please chenck", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.timer_view_layout) && shown(R.id.start_layout));
    }
}
