/*
 * Tests the calendar tab by storing alarms dated in next month through AlarmInfoManager, jumping
 * to that month with the date-picker dialog, and checking which days are marked and which titles a
 * tapped day lists. add saves one alarm and idles the main looper so the screen can react; at
 * builds exact timestamps; isWeekday classifies a day; and tap turns a date into a touch point on
 * the month grid. The expected marks are worked out from the same Calendar arithmetic the test
 * uses to store the alarms. The Today button and the schedule icon are checked last.
 */
package beltatix.clockmaster.function.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import beltatix.clockmaster.MainScreen;
import beltatix.clockmaster.R;
import beltatix.clockmaster.database.AlarmInfoManager;
import beltatix.clockmaster.database.RepeatType;
import beltatix.clockmaster.database.ScheduleRepeatType;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.function.manage.ScheduleManageActivity;
import beltatix.clockmaster.view.CalendarView;

@RunWith(RobolectricTestRunner.class)
public class CalenderFragmentTest {

    private MainScreen screen;

    @After
    public void tearDown() {
        // The test sets screen itself, so closing it here tears down the activity even when an
        // assertion fails midway.
        screen.close();
    }

    @Test
    public void monthMarksTheAlarmDaysAndADayListsItsAlarms() {
        screen = new MainScreen(false);
        Calendar month = Calendar.getInstance();
        // Adding one month to December rolls the year forward, so year and month are read only
        // after the add.
        month.add(Calendar.MONTH, 1);
        int year = month.get(Calendar.YEAR);
        int mon = month.get(Calendar.MONTH);
        // A workday repeat, so every Monday to Friday of the month is expected to be marked.
        add("Work", AlarmType.CUSTOM, RepeatType.create().setRepeatWorkday().getRepeatType(), at(year, mon, 1, 8), 0);
        // A yearly and a monthly item are on their first days too.
        add("Birthday", AlarmType.BIRTHDAY, ScheduleRepeatType.EVERY_YEAR.ordinal(), at(year, mon, 10, 9), 0);
        add("Card", AlarmType.CREDITCARDPAY, ScheduleRepeatType.EVERY_MONTH.ordinal(), at(year, mon, 3, 9), 0);
        // A schedule running from the 20th at 10:00 to the 22nd at 18:00, so the 20th, 21st and
        // 22nd are all expected to be marked.
        add("Trip", AlarmType.SCHEDULE, 0, at(year, mon, 20, 10), at(year, mon, 22, 18));
        screen.click(R.id.tab_calendar);

        screen.click(R.id.tv_cur_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog is set to the 1st of next month and confirmed; idling lets the fragment
        // redraw before the "MMMM yyyy" label in the default locale is compared.
        picker.updateDate(year, mon, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TextView label = (TextView) screen.find(1, R.id.tv_cur_date);
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()), label.getText().toString());

        CalendarView calendar = (CalendarView) screen.find(1, R.id.view_calendar);
        for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            // Weekdays come from Work, the 3rd from Card, the 10th from Birthday and the 20th to
            // 22nd from Trip; every other day must be unmarked.
            boolean expected = isWeekday(at(year, mon, day, 0)) || day == 3 || day == 10 || (day >= 20 && day <= 22);
            assertEquals("day " + day, expected, calendar.hasEvent(day));
        }
        tap(calendar, year, mon, 21);
        // The list is compared in order: Trip comes first, and Work follows only when the 21st
        // falls on a weekday.
        List<String> expected = new ArrayList<>(Arrays.asList("Trip"));
        if (isWeekday(at(year, mon, 21, 0))) {
            expected.add("Work");
        }
        assertEquals(expected, screen.rowTitles(1));
        tap(calendar, year, mon, 10);
        assertTrue(screen.rowTitles(1).contains("Birthday"));
        tap(calendar, year, mon, 3);
        assertTrue(screen.rowTitles(1).contains("Card"));

        // Saving an alarm elsewhere marks its day and lists it.
        int free = 1;
        // Finds the first unmarked day; any 7 days hold a weekend day, and of days 1 to 7 only the
        // 3rd is otherwise marked, so the loop stops by the 7th.
        while (isWeekday(at(year, mon, free, 0)) || free == 3 || free == 10 || (free >= 20 && free <= 22)) {
            free++;
        }
        tap(calendar, year, mon, free);
        assertEquals(new ArrayList<String>(), screen.rowTitles(1));
        // Saved while the calendar is already showing and without another tap, so the mark and the
        // list must update from the save alone.
        add("Dentist", AlarmType.CUSTOM, 0, at(year, mon, free, 15), 0);
        assertTrue(calendar.hasEvent(free));
        assertEquals(Arrays.asList("Dentist"), screen.rowTitles(1));

        screen.click(R.id.tv_today);
        Calendar today = Calendar.getInstance();
        // Today resets both the selected day and the month label to the current date.
        assertEquals(today.get(Calendar.DAY_OF_MONTH), calendar.getCurCalendar().get(Calendar.DAY_OF_MONTH));
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(today.getTime()), label.getText().toString());

        screen.click(R.id.iv_schedule_img);
        assertEquals(ScheduleManageActivity.class.getName(),
                shadowOf(screen.activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void add(String title, AlarmType type, int repeat, long start, long end) {
        AlarmDbInfo info = new AlarmDbInfo();
        info.setTitle(title);
        info.setType(type);
        info.setRepeatType(repeat);
        info.setRingTimeStamp(start);
        info.setEndTimeStamp(end);
        info.setSwitchOn(true);
        AlarmInfoManager.getInstance().addAlarmInfo(info);
        ShadowLooper.idleMainLooper();
    }

    private static long at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, so the result falls exactly on the hour; month is 0-based,
        // as Calendar.MONTH returns.
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    private static boolean isWeekday(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day != Calendar.SATURDAY && day != Calendar.SUNDAY;
    }

    private static void tap(CalendarView view, int year, int month, int day) {
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month, 1);
        // Cell index is the 1st's offset from the first day of the week plus day - 1; if the 1st
        // is a Wednesday and weeks start Sunday, the offset is (4 - 1 + 7) % 7 = 3, and the 21st
        // is cell 23, in column 2 and row 3.
        int cell = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7 + day - 1;
        // The point assumes a 28 dp header above six equal rows and seven equal columns, and aims
        // at the centre of the cell.
        float header = 28 * view.getResources().getDisplayMetrics().density;
        float x = view.getWidth() / 7f * (cell % 7 + 0.5f);
        float y = header + (view.getHeight() - header) / 6 * (cell / 7 + 0.5f);
        // Only an UP event is sent, and that alone is taken as the tap here.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
