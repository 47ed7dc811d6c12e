/*
 * Tests when each kind of alarm rings next and on which days it counts as on, using the ring-time
 * parser that AlarmTimeParserManager picks for each alarm, plus the RepeatType weekday mask rules.
 * They run under plain JUnit. Helpers build an unsaved AlarmDbInfo from a type, a stored ring
 * instant and a repeat value. next() then asks that alarm's parser for the first ring after a
 * given now, and on() asks whether it rings on a given day. Most cases pass fixed calendars; the
 * reminder case and getRecentRingTimestamp run on the real clock.
 */
package beltatix.clockmaster.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;

import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;

/**
 * When each kind of alarm rings next, and on which days it rings, from a fixed "now":
 * Wednesday 2026-03-04 09:00.
 */
public class RingTimeTest {

    /**
     * Monday to Friday set; repeatMaskRules shows it as "0111110", where bit n stands for Calendar
     * day n + 1, so the value is 62.
     */
    private static final int WORKDAYS = RepeatType.create().setRepeatWorkday().getRepeatType();
    private static final int EVERYDAY = RepeatType.create().setRepeatEveryday().getRepeatType();

    /**
     * Takes a 1-based month and turns it into Calendar's 0-based one. clear() first zeroes seconds
     * and milliseconds, so two calendars built from the same values compare equal.
     */
    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar;
    }

    private static final Calendar NOW = at(2026, 3, 4, 9, 0);

    /**
     * As the tests use it, repeat is a weekday bitmask for WAKE, CUSTOM and DRINK alarms and a
     * ScheduleRepeatType ordinal for BIRTHDAY, SCHEDULE and CREDITCARDPAY ones; 0 makes the alarm
     * ring once.
     */
    private static AlarmDbInfo alarm(AlarmType type, Calendar ring, int repeatType) {
        AlarmDbInfo info = new AlarmDbInfo();
        info.setType(type);
        info.setRingTimeStamp(ring.getTimeInMillis());
        info.setRepeatType(repeatType);
        return info;
    }

    /**
     * The parser is chosen per alarm, so each alarm kind's own rule decides the ring after now.
     */
    private static Calendar next(AlarmDbInfo info, Calendar now) {
        return AlarmTimeParserManager.getTimeParser(info).getRecentRingTime(info, now);
    }

    private static boolean on(AlarmDbInfo info, Calendar day) {
        return AlarmTimeParserManager.getTimeParser(info).isAlarmOnDate(info, day, true);
    }

    @Test
    public void onceRingsAtItsTimePlusSnoozeOffset() {
        // Stored for 10:00 today, once, with a five-minute ring delay: the next ring is 10:05, and
        // only its own day is on.
        AlarmDbInfo once = alarm(AlarmType.CUSTOM, at(2026, 3, 4, 10, 0), 0);
        once.setRingDelay(5 * 60 * 1000L);
        assertEquals(at(2026, 3, 4, 10, 5), next(once, NOW));
        assertTrue(on(once, at(2026, 3, 4, 0, 0)));
        assertFalse(on(once, at(2026, 3, 5, 0, 0)));
    }

    @Test
    public void workdayAlarmRollsToTheNextWorkdayLessRemindAhead() {
        // Stored Sunday 03-01 07:00. From Wednesday 09:00 today's 07:00 has passed, so Thursday
        // the 5th is the next workday.
        AlarmDbInfo workday = alarm(AlarmType.WAKE, at(2026, 3, 1, 7, 0), WORKDAYS);
        assertEquals(at(2026, 3, 5, 7, 0), next(workday, NOW));
        // Friday after its time: Saturday and Sunday are skipped.
        assertEquals(at(2026, 3, 9, 7, 0), next(workday, at(2026, 3, 6, 8, 0)));
        // A ten-minute remind-ahead moves Thursday's ring from 07:00 to 06:50.
        workday.setBefore(10 * 60 * 1000L);
        assertEquals(at(2026, 3, 5, 6, 50), next(workday, NOW));
        // Thursday the 5th is a workday; Saturday the 7th is not.
        assertTrue(on(workday, at(2026, 3, 5, 0, 0)));
        assertFalse(on(workday, at(2026, 3, 7, 0, 0)));
        // Not before the day it was set for.
        assertFalse(on(workday, at(2026, 2, 27, 0, 0)));
        // Stored for a Saturday still ahead: it rings on the Monday after.
        assertEquals(at(2026, 3, 9, 7, 0), next(alarm(AlarmType.WAKE, at(2026, 3, 7, 7, 0), WORKDAYS), NOW));
    }

    @Test
    public void drinkRingsAtItsNextTimeOfTheDay() {
        // Ring times are seconds past midnight, 08:00 and 14:00. At 09:00 the 08:00 slot has gone,
        // so it rings at 14:00 today; at 15:00 both have gone, so at 08:00 tomorrow.
        AlarmDbInfo drink = alarm(AlarmType.DRINK, at(2026, 3, 1, 0, 0), EVERYDAY);
        drink.getRingTimes().addAll(Arrays.asList(8 * 3600, 14 * 3600));
        assertEquals(at(2026, 3, 4, 14, 0), next(drink, NOW));
        assertEquals(at(2026, 3, 5, 8, 0), next(drink, at(2026, 3, 4, 15, 0)));
        assertTrue(on(drink, at(2026, 3, 10, 0, 0)));
        // Feb 28 lies before the stored day, Mar 1, so it is off.
        assertFalse(on(drink, at(2026, 2, 28, 0, 0)));
        // Saturday and Sunday only, set on Wednesday: today's later time is skipped.
        AlarmDbInfo weekend = alarm(AlarmType.DRINK, at(2026, 3, 4, 0, 0), 1 << (Calendar.SATURDAY - 1) | 1 << (Calendar.SUNDAY - 1));
        weekend.getRingTimes().add(14 * 3600);
        // The mask is 65 (bit 6 for Saturday, bit 0 for Sunday), so Wednesday to Friday are
        // skipped and the first ring is Saturday the 7th.
        assertEquals(at(2026, 3, 7, 14, 0), next(weekend, NOW));
    }

    @Test
    public void birthdayRingsOnItsDateEachYear() {
        // Stored in 2020. From March 2026 the next May 10 falls in 2026; from June 2026 it falls
        // in 2027.
        AlarmDbInfo birthday = alarm(AlarmType.BIRTHDAY, at(2020, 5, 10, 8, 0), ScheduleRepeatType.EVERY_YEAR.ordinal());
        assertEquals(at(2026, 5, 10, 8, 0), next(birthday, NOW));
        assertEquals(at(2027, 5, 10, 8, 0), next(birthday, at(2026, 6, 1, 0, 0)));
        // A one-day notice moves the ring to May 9 08:00, while on() still answers true for May 10
        // itself.
        birthday.setBefore(24 * 3600 * 1000L);
        assertEquals(at(2026, 5, 9, 8, 0), next(birthday, NOW));
        assertTrue(on(birthday, at(2027, 5, 10, 9, 0)));
        assertFalse(on(birthday, at(2027, 5, 11, 9, 0)));
    }

    @Test
    public void reminderThatHasRungComesBackAtTheNextEventLessItsNotice() {
        // The birthday is tomorrow; its one-day notice rang a minute ago.
        Calendar event = Calendar.getInstance();
        // The event is a minute short of a day ahead and the notice is one day, so the notice fell
        // a minute ago. For example, now 12:00 gives an event at 11:59 tomorrow and a notice at
        // 11:59 today; the next ring is therefore next year's event less the day.
        event.add(Calendar.DAY_OF_MONTH, 1);
        event.add(Calendar.MINUTE, -1);
        AlarmDbInfo birthday = alarm(AlarmType.BIRTHDAY, event, ScheduleRepeatType.EVERY_YEAR.ordinal());
        birthday.setBefore(24 * 3600 * 1000L);
        event.add(Calendar.YEAR, 1);
        assertEquals(event.getTimeInMillis() - birthday.getBefore(), birthday.getRecentRingTimestamp());
    }

    /** Snoozes five minutes at {@code tap} as AlarmActivity does, and gives the next ring. */
    private static long snoozeAt(AlarmDbInfo info, long tap) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(tap);
        // The delay grows by how far the tap is past the current ring, plus five minutes, so the
        // next ring lands at tap + 300000. For a ring at r tapped at r + 30000, the delay gains
        // 330000 and the next ring is r + 330000. This works only if next() at the tap time still
        // returns the ring being snoozed.
        info.setRingDelay(info.getRingDelay() + tap - next(info, now).getTimeInMillis() + 300000);
        return next(info, now).getTimeInMillis();
    }

    @Test
    public void aSnoozedRingComesTheSnoozeLengthAfterEachTap() {
        // 65: Saturday's bit 6 and Sunday's bit 0.
        int weekend = 1 << (Calendar.SATURDAY - 1) | 1 << (Calendar.SUNDAY - 1);
        // A card payment saved on Oct 17 rings on Dec 17; the months before them differ in length.
        AlarmDbInfo card = alarm(AlarmType.CREDITCARDPAY, at(2026, 10, 17, 14, 24), ScheduleRepeatType.EVERY_MONTH.ordinal());
        // A weekend alarm and a weekend drink ring on Sunday 2026-03-01 at 23:58.
        AlarmDbInfo wake = alarm(AlarmType.WAKE, at(2026, 2, 28, 23, 58), weekend);
        AlarmDbInfo drink = alarm(AlarmType.DRINK, at(2026, 2, 28, 0, 0), weekend);
        // 23:58 as seconds past midnight: 86280.
        drink.getRingTimes().add(23 * 3600 + 58 * 60);
        AlarmDbInfo[] items = {card, wake, drink};
        long[] rang = {at(2026, 12, 17, 14, 24).getTimeInMillis(), at(2026, 3, 1, 23, 58).getTimeInMillis(), at(2026, 3, 1, 23, 58).getTimeInMillis()};
        // The second tap at r + 360000 is 30 s past the first snoozed ring at r + 330000, so the
        // delay gains another 330000 and the ring moves to r + 660000. For the two Sunday 23:58
        // items both snoozed rings fall after midnight, on a Monday outside their mask, and are
        // still expected. For the card it is the December ring, after a 31-day October and a
        // 30-day November.
        for (int i = 0; i < items.length; i++) {
            // Snoozed 30 s into the ring, then 30 s into the snoozed ring.
            assertEquals(items[i].getType().name(), rang[i] + 330000, snoozeAt(items[i], rang[i] + 30000));
            assertEquals(items[i].getType().name(), rang[i] + 660000, snoozeAt(items[i], rang[i] + 360000));
        }
    }

    @Test
    public void repeatingItemsAreOnFromTheirFirstDay() {
        // Each schedule repeat on a BIRTHDAY item: the start day is on and the same date a year
        // earlier is off, so no rule reaches back before the stored day.
        Calendar start = at(2026, 3, 4, 9, 0);
        for (ScheduleRepeatType repeat : new ScheduleRepeatType[]{ScheduleRepeatType.EVERY_DAY,
                ScheduleRepeatType.EVERY_WEEK, ScheduleRepeatType.EVERY_MONTH, ScheduleRepeatType.EVERY_YEAR}) {
            AlarmDbInfo item = alarm(AlarmType.BIRTHDAY, start, repeat.ordinal());
            assertTrue(repeat.name(), on(item, at(2026, 3, 4, 0, 0)));
            assertFalse(repeat.name(), on(item, at(2025, 3, 4, 0, 0)));
        }
    }

    @Test
    public void weeklyScheduleRollsForwardToItsWeekday() {
        // Origin Monday 2026-03-02; from Thursday the next Monday is 2026-03-09.
        AlarmDbInfo weekly = alarm(AlarmType.SCHEDULE, at(2026, 3, 2, 8, 0), ScheduleRepeatType.EVERY_WEEK.ordinal());
        assertEquals(at(2026, 3, 9, 8, 0), next(weekly, at(2026, 3, 5, 9, 0)));
    }

    @Test
    public void repeatMaskRules() {
        // isRepeat(0, 0) is true, while day 0 with the workday mask is false. For real days the
        // mask bit decides: Monday (bit 1) is on, Sunday (bit 0) is off.
        assertTrue(RepeatType.isRepeat(0, 0));
        assertFalse(RepeatType.isRepeat(WORKDAYS, 0));
        assertTrue(RepeatType.isRepeat(WORKDAYS, Calendar.MONDAY));
        assertFalse(RepeatType.isRepeat(WORKDAYS, Calendar.SUNDAY));
        // The 7-bit mask, padded on the left: Saturday's bit first, Sunday's last.
        assertEquals("0111110", RepeatType.getBinaryStringType(WORKDAYS));
    }
}
