/*
 * Tests the alarm tab through the MainScreen helper: switching a listed alarm on, adding a quick
 * alarm from the + popup, and the 12-hour form's handling of 12 AM. quickAdd opens the popup with
 * openAddWindow, fills the time wheels, weekday strip and title in the dialog, then confirms. The
 * stored result is read back with find, which searches DbHelper by title. Checks cover
 * AlarmManager, the countdown text, the dial's content description, the notification and the
 * intents started.
 */
package beltatix.clockmaster.function.main.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import beltatix.clockmaster.MainScreen;
import beltatix.clockmaster.R;
import beltatix.clockmaster.config.CommonConfig;
import beltatix.clockmaster.database.DbHelper;
import beltatix.clockmaster.database.RepeatType;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.function.alarm.AlarmService;
import beltatix.clockmaster.function.manage.ClockManageActivity;
import beltatix.clockmaster.utils.DoubleClickUtils;
import beltatix.clockmaster.view.WeekDaySelectView;

@RunWith(RobolectricTestRunner.class)
public class AlarmFragmentTest {

    private MainScreen screen;

    @After
    public void tearDown() {
        screen.close();
    }

    @Test
    public void switchingARowOnMakesItTheNextAlarm() {
        // The service is created, not started, and destroyed at the end of this test only.
        ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class).create();
        // With true, the list holds a row titled "Get up", which the test switches on and later
        // opens.
        screen = new MainScreen(true);
        TextView countdown = (TextView) screen.find(0, R.id.recent_alarm_countdown_tv);
        assertTrue(countdown.getText().toString().contains("--:--:--"));
        View row = row(screen.rowTitles(0).indexOf("Get up"));
        row.findViewById(R.id.event_switch).performClick();

        AlarmDbInfo wake = find("Get up");
        assertTrue(wake.getSwitchOn());
        AlarmManager alarmManager = (AlarmManager) screen.activity.getSystemService(Context.ALARM_SERVICE);
        // The switch must schedule the alarm at the row's next ring time as AlarmManager's next
        // alarm.
        assertEquals(wake.getRecentRingTimestamp(), shadowOf(alarmManager).getNextScheduledAlarm().triggerAtTime);
        // Two seconds are enough for the countdown to replace its placeholder and for the dial to
        // describe the current time as HH:mm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(countdown.getText().toString().contains("--:--:--"));
        assertEquals(DateFormat.format("HH:mm", Calendar.getInstance()).toString(),
                screen.find(0, R.id.alarm_dial_view).getContentDescription());
        NotificationManager manager = (NotificationManager) screen.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's RemoteViews are inflated so the title they show can be read.
        View view = notification.contentView.apply(screen.activity, null);
        assertEquals("Get up", ((TextView) view.findViewById(R.id.notify_alarm_title)).getText().toString());

        // The row is looked up by title again and its container tapped, which opens the edit
        // screen with the alarm's id as a long extra.
        row(screen.rowTitles(0).indexOf("Get up")).findViewById(R.id.rl_event_container).performClick();
        Intent edit = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(ClockManageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals((long) wake.getId(), edit.getLongExtra(ClockManageActivity.ALARM_DB_INFO_ID, -1));
        service.destroy();
    }

    @Test
    public void plusAlarmAddsTheQuickAlarmAndPlusScheduleOpensItsScreen() {
        screen = new MainScreen(false);
        // Monday to Friday tapped one by one must be stored as the same value as the workday
        // repeat.
        quickAdd(7, 45, -1, "Work", Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
                Calendar.THURSDAY, Calendar.FRIDAY);
        AlarmDbInfo saved = find("Work");
        assertEquals(RepeatType.create().setRepeatWorkday().getRepeatType(), saved.getRepeatType());
        Calendar ring = Calendar.getInstance();
        ring.setTimeInMillis(saved.getRingTimeStamp());
        assertEquals(7, ring.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, ring.get(Calendar.MINUTE));
        assertTrue(screen.rowTitles(0).contains("Work"));

        openAddWindow().getContentView().findViewById(R.id.action_schedule).performClick();
        Intent create = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(ClockManageActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(AlarmType.SCHEDULE.ordinal(), create.getIntExtra(ClockManageActivity.ALARM_TYPE_FLAG, -1));
    }

    @Test
    public void twelveAmInTheTwelveHourFormIsMidnightAndAPassedTimeRingsTomorrow() {
        screen = new MainScreen(false);
        CommonConfig.getInstance(screen.activity).setTwelveHours(true);
        // 12 AM in the 12-hour form must be stored as hour 0, and with no day tapped the repeat is
        // 0.
        quickAdd(12, 0, Calendar.AM, "Midnight");
        Calendar ring = Calendar.getInstance();
        ring.setTimeInMillis(find("Midnight").getRingTimeStamp());
        assertEquals(0, ring.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, find("Midnight").getRepeatType());
        // With no repeat, a time already past today rings on the next midnight, so the ring time
        // lies in the next 24 hours.
        assertTrue(ring.getTimeInMillis() > System.currentTimeMillis());
        assertTrue(ring.getTimeInMillis() <= System.currentTimeMillis() + 24 * 3600 * 1000L);
    }

    /**
     * + then Alarm, turns the wheels (amPm -1 in the 24-hour form), taps the weekdays, titles and
     * confirms.
     */
    private void quickAdd(int hourValue, int minuteValue, int amPm, String title, int... days) {
        PopupWindow window = openAddWindow();
        window.getContentView().findViewById(R.id.action_alarm).performClick();
        ShadowLooper.idleMainLooper();
        // The popup closes as soon as Alarm is chosen, before the dialog is filled.
        assertFalse(window.isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Child 0 is the hour wheel, 1 the minute and 2 the AM/PM wheel, present only in the
        // 12-hour form.
        ViewGroup wheels = dialog.findViewById(R.id.time_wheel);
        ((NumberPicker) wheels.getChildAt(0)).setValue(hourValue);
        ((NumberPicker) wheels.getChildAt(1)).setValue(minuteValue);
        if (amPm != -1) {
            ((NumberPicker) wheels.getChildAt(2)).setValue(amPm);
        }
        WeekDaySelectView week = dialog.findViewById(R.id.week_day_repeat_select_view);
        int first = Calendar.getInstance().getFirstDayOfWeek();
        for (int day : days) {
            // Column of a weekday counted from the locale's first day; with Sunday first, Monday
            // is (2 - 1 + 7) % 7 = 1, so x = width / 7 * 1.5.
            float x = week.getWidth() / 7f * ((day - first + 7) % 7 + 0.5f);
            week.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, week.getHeight() / 2f, 0));
        }
        ((EditText) dialog.findViewById(R.id.title)).setText(title);
        dialog.findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    private PopupWindow openAddWindow() {
        // The + button ignores a tap that follows the last one too soon.
        DoubleClickUtils.isDoubleClick();
        // Moving the clock one second on keeps this tap from following the previous one too
        // closely, since one test can open the window twice.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        screen.click(R.id.add_alarm);
        // The popup is taken from the application's shadow, which records the latest popup window
        // shown.
        return shadowOf(screen.activity.getApplication()).getLatestPopupWindow();
    }

    private View row(int position) {
        RecyclerView recycler = (RecyclerView) screen.find(0, R.id.event_recycler_view);
        // Child views map to positions only while the rows are laid out from the top with no
        // scrolling.
        return recycler.getChildAt(position);
    }

    private static AlarmDbInfo find(String title) {
        List<AlarmDbInfo> infos = DbHelper.getInstance().getAllAlarmInfo();
        for (AlarmDbInfo info : infos) {
            if (title.equals(info.getTitle())) {
                return info;
            }
        }
        // Returns the first stored alarm with the title, and fails the test when none matches.
        throw new AssertionError("no alarm " + title);
    }
}
