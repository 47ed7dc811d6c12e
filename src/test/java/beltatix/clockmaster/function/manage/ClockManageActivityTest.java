/*
 * Drives ClockManageActivity, and once ScheduleManageActivity, under Robolectric the way a user
 * would: open a screen for a new or a stored alarm, tap rows found by their ItemType, pick values
 * in whichever dialog opened last, then press save or back. Results are checked two ways: by
 * reading rows back through AlarmInfoManager, and through the AlarmChangeMessage events this class
 * collects while it is registered on the default EventBus. Every screen is opened through start,
 * which keeps its controller in a static list. closeAll pauses, stops and destroys those screens
 * after each test. The public static helpers are shared with the ringtone and local-music tests,
 * so their screens also pass through that list.
 */
package beltatix.clockmaster.function.manage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import beltatix.clockmaster.R;
import beltatix.clockmaster.config.CommonConfig;
import beltatix.clockmaster.database.AlarmChangeMessage;
import beltatix.clockmaster.database.AlarmInfoManager;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.function.manage.item.ItemType;
import beltatix.clockmaster.utils.DateUtils;
import beltatix.clockmaster.utils.DoubleClickUtils;
import beltatix.clockmaster.view.RingTimesSubItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The manage screen as a user runs it: open it for a new or a stored alarm, tap rows, pick in
 * the dialogs, save or leave; the database is read back through AlarmInfoManager.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockManageActivityTest {

    /**
     * Holds every AlarmChangeMessage posted while this instance is registered, in posting order;
     * tests read the first entry for a create and the last for an edit or delete.
     */
    private final List<AlarmChangeMessage> changes = new ArrayList<>();
    /**
     * Static so controllers created by other test classes through start land here too; closeAll
     * empties it.
     */
    private static final List<ActivityController<?>> CONTROLLERS = new ArrayList<>();

    /**
     * EventBus calls this for each AlarmChangeMessage posted between the register in setUp and the
     * unregister in tearDown.
     */
    @Subscribe
    public void onAlarmChanged(AlarmChangeMessage message) {
        changes.add(message);
    }

    @Before
    public void setUp() throws Exception {
        // Registered before any screen opens, so the event from the first save is not missed.
        EventBus.getDefault().register(this);
        // The fake clock restarts with each test while the last tap time stays; clear it.
        Field lastTap = DoubleClickUtils.class.getDeclaredField("mLastLongClickTime");
        // setAccessible lets reflection write the field whatever its declared visibility.
        lastTap.setAccessible(true);
        // The null target works only because the field is static; zero puts the last recorded tap
        // far before the restarted fake clock.
        lastTap.setLong(null, 0);
    }

    @After
    public void tearDown() {
        // Closes this test's screens before unregistering, so none stays alive into the next test.
        closeAll();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One entry per AlarmType, indexed by ordinal, so the order must follow the enum's
     * declaration. Each entry is rowTypes(...).toString() with brackets and commas removed; for
     * example, "[TITLE, TIME_PICK]" becomes "TITLE TIME_PICK".
     */
    static final String[] ROWS = {
            "TITLE TIME_PICK REPEAT RING REMIND_LATER DESC",
            "TITLE TIME_PICK REPEAT RING REMIND_LATER",
            "TITLE TIME_PICK REPEAT RING REMIND_LATER",
            "TITLE SCHEDULE_PICK REMIND_AHEAD RING DESC",
            "TITLE DATE_PICK TIME_PICK REMIND_AHEAD RING",
            "TITLE DATE_PICK TIME_PICK REMIND_AHEAD RING DESC",
            "TITLE DATE_PICK TIME_PICK REMIND_AHEAD RING",
            "TITLE TIME_ITEMS_PICKER REPEAT RING",
            "TITLE TIME_ITEMS_PICKER REPEAT RING DESC",
            "TITLE TIME_PICK REPEAT RING",
            "TITLE TIME_PICK REPEAT RING",
            "TITLE TIME_PICK REPEAT RING",
            "TITLE TIME_PICK REPEAT RING REMIND_LATER",
            "TITLE TIME_PICK REPEAT RING REMIND_LATER",
            "TITLE DATE_PICK TIME_PICK REMIND_AHEAD RING"};

    @Test
    public void eachTypeOpensWithItsRowsAndSaves() {
        // All types run in one test and their alarms stay stored, so the final count is one per
        // pass.
        for (AlarmType type : AlarmType.values()) {
            // Cleared each pass so that changes.get(0) is this type's ADD event.
            changes.clear();
            // Read before the screen opens, so the one-minute check below is measured from a point
            // no later than the screen's own clock.
            long opened = System.currentTimeMillis();
            Activity screen = open(ClockManageActivity.getCreateIntent(app(), type));
            // The type name is the assertion message, so a mismatch names the failing type.
            assertEquals(type.name(), ROWS[type.ordinal()], rowTypes(screen).toString().replaceAll("[\\[\\],]", ""));
            setTitle(screen, "Mine " + type);
            // Only some types have a DESC row; for the others the saved description must stay
            // null.
            boolean hasDesc = rowTypes(screen).contains(ItemType.DESC);
            if (hasDesc) {
                ((EditText) row(screen, ItemType.DESC).findViewById(R.id.clock_subtitle)).setText("Bring a gift");
            }
            save(screen);

            assertTrue(screen.isFinishing());
            // A created alarm's id is only known from the ADD event that the save posted.
            AlarmDbInfo saved = stored(changes.get(0).getAlarmDbInfo().getId());
            assertEquals(type, saved.getType());
            // The first ring must fall at least 60,000 ms after the moment the screen was opened.
            assertTrue(type.name(), saved.getRecentRingTimestamp() - opened >= 60 * 1000);
            assertEquals("Mine " + type, saved.getTitle());
            assertEquals(hasDesc ? "Bring a gift" : null, saved.getDesc());
            assertTrue(saved.getSwitchOn());
            assertEquals(AlarmChangeMessage.Type.ADD, changes.get(0).getType());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Rings in"));
        }
        // 15 is the number of ROWS entries, one stored alarm per pass.
        assertEquals(15, AlarmInfoManager.getInstance().getAllRingAlarmInfo(true).size());
    }

    @Test
    public void editingChangesTitleTimeWeekdaysAndSnoozeOfTheSameRow() {
        // createDefault does not store the alarm; edit stores it, which is why the id is read only
        // afterwards.
        AlarmDbInfo alarm = AlarmType.CUSTOM.getProcessor().createDefault(app());
        Activity screen = edit(alarm);
        long id = alarm.getId();

        setTitle(screen, "Gym");
        // The click goes to the inner choose_time_layout, not the row view itself.
        row(screen, ItemType.TIME_PICK).findViewById(R.id.choose_time_layout).performClick();
        pickTime(7, 30);
        assertEquals("07:30", text(row(screen, ItemType.TIME_PICK), R.id.clock_time_txt));
        // Repeat is switched on first; the weekday tap then adds Saturday to the days already
        // selected.
        row(screen, ItemType.REPEAT).findViewById(R.id.clock_repeat_switch).performClick();
        tapWeekday(row(screen, ItemType.REPEAT).findViewById(R.id.week_select_view), Calendar.SATURDAY);
        row(screen, ItemType.REMIND_LATER).performClick();
        // The third list entry, expected to read "15 minutes".
        pickListItem(2);
        assertEquals("15 minutes", text(row(screen, ItemType.REMIND_LATER), R.id.bell_ring_name));
        save(screen);

        assertTrue(screen.isFinishing());
        AlarmDbInfo saved = stored(id);
        // Editing must update the same row, so the count stays at one.
        assertEquals(1, AlarmInfoManager.getInstance().getAllRingAlarmInfo(true).size());
        assertEquals("Gym", saved.getTitle());
        // Formatted in the default zone; seconds and milliseconds must come out zero.
        assertEquals("07:30:00.000", new SimpleDateFormat("HH:mm:ss.SSS").format(new Date(saved.getRingTimeStamp())));
        // One bit per Calendar day at position day - 1: 0x3E sets bits 1 to 5 (Monday to Friday),
        // and Saturday (7) adds 1 << 6 = 0x40, giving 0x7E = 126.
        assertEquals("workdays and Saturday", 0x3E | 1 << (Calendar.SATURDAY - 1), saved.getRepeatType());
        // 15 minutes is 900,000 ms.
        assertEquals(15 * 60 * 1000L, saved.getDelay());
        assertEquals(AlarmChangeMessage.Type.UPDATE, changes.get(changes.size() - 1).getType());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBirthdayMovesToThePickedDateAndKeepsItsTime() {
        AlarmDbInfo alarm = AlarmType.BIRTHDAY.getProcessor().createDefault(app());
        Activity screen = edit(alarm);
        // Next year, so the picked date is never in the past.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        row(screen, ItemType.DATE_PICK).performClick();
        // A framework DatePickerDialog, not a support one; click handles both kinds.
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, Calendar.MAY, 9);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("May 9, " + year, text(row(screen, ItemType.DATE_PICK), R.id.clock_calener_txt));
        save(screen);

        // The expected value starts from the alarm's own timestamp. set(year, month, day) then
        // replaces only the date, so the hour, minute, second and millisecond are kept.
        Calendar expected = Calendar.getInstance();
        expected.setTimeInMillis(alarm.getRingTimeStamp());
        expected.set(year, Calendar.MAY, 9);
        assertEquals(expected.getTimeInMillis(), stored(alarm.getId()).getRingTimeStamp());
    }

    @Test
    public void drinkTimesInTwelveHoursAreAddedRemovedAndDuplicatesRefused() {
        // Switches the shown format to twelve hours before the screen opens; row labels below read
        // like "06:00 PM".
        CommonConfig.getInstance(app()).setTwelveHours(true);
        AlarmDbInfo alarm = AlarmType.DRINK.getProcessor().createDefault(app());
        // Ring times are seconds from midnight; 8 * 3600 = 28,800 is 08:00.
        alarm.getRingTimes().set(0, 8 * 3600);
        Activity screen = edit(alarm);
        long id = alarm.getId();
        LinearLayout times = (LinearLayout) row(screen, ItemType.TIME_ITEMS_PICKER);
        View add = times.findViewById(R.id.add_alarm);
        assertEquals(View.VISIBLE, add.getVisibility());

        // These picks are 00:15, 12:40, 18:00, then 00:15 again. The last one is refused with a
        // toast.
        int[][] picks = {{0, 15}, {12, 40}, {18, 0}, {0, 15}};
        for (int[] pick : picks) {
            add.performClick();
            pickTime(pick[0], pick[1]);
        }
        assertEquals("This time already exists", ShadowToast.getTextOfLatestToast());
        // The time rows keep the order they were added in: 08:00, 00:15, 12:40, then 18:00 at
        // child 3.
        assertEquals(5, times.getChildCount());
        assertEquals(View.VISIBLE, add.getVisibility());
        RingTimesSubItem evening = (RingTimesSubItem) times.getChildAt(3);
        assertEquals("06:00 PM", ((TextView) evening.getChildAt(0)).getText().toString());
        // Child 1 of a time row is its remove control; the 18:00 entry goes.
        evening.getChildAt(1).performClick();
        assertEquals(4, times.getChildCount());
        save(screen);

        // 08:00, 00:15, 12:40 as seconds: 28,800, 900 and 45,600.
        assertEquals(Arrays.asList(8 * 3600, 15 * 60, 12 * 3600 + 40 * 60), stored(id).getRingTimes());
    }

    @Test
    public void editingAScheduleChangesStartEndAndRemindAhead() {
        AlarmDbInfo alarm = AlarmType.SCHEDULE.getProcessor().createDefault(app());
        Activity screen = edit(alarm);
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Both picks land on March 3 of next year, at 10:20 and 12:45; pickSchedule fixes the day.
        pickSchedule(row(screen, ItemType.SCHEDULE_PICK).findViewById(R.id.schedule_start_layout), year, 10, 20);
        pickSchedule(row(screen, ItemType.SCHEDULE_PICK).findViewById(R.id.schedule_end_time), year, 12, 45);
        row(screen, ItemType.REMIND_AHEAD).performClick();
        // The fifth entry, expected to mean one hour ahead, which is 3,600,000 ms.
        pickListItem(4);
        save(screen);

        AlarmDbInfo saved = stored(alarm.getId());
        assertEquals(at(year, 10, 20), saved.getRingTimeStamp());
        assertEquals(at(year, 12, 45), saved.getEndTimeStamp());
        assertEquals(60 * 60 * 1000L, saved.getBefore());
    }

    @Test
    public void aPickedScheduleDateKeepsTheRussianFormat() {
        // The default locale is saved and restored in finally, so Russian does not leak into later
        // tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("ru"));
        try {
            Activity screen = start(ClockManageActivity.class, ClockManageActivity.getCreateIntent(app(), AlarmType.SCHEDULE));
            int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
            View row = row(screen, ItemType.SCHEDULE_PICK);
            pickSchedule(row.findViewById(R.id.schedule_start_layout), year, 10, 20);
            // The start date text must match what DateUtils' Russian formatter gives for the same
            // instant.
            assertEquals(DateUtils.getFullCalendarTimeForRussian(app(), at(year, 10, 20)), text(row, R.id.start_date_txt));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void theScheduleScreenStartsAMinuteAfterTheDayEnteredAndEndsADayLater() {
        // 09:00 on March 3 of next year, in the default zone.
        long day = at(Calendar.getInstance().get(Calendar.YEAR) + 1, 9, 0);
        Activity screen = start(ScheduleManageActivity.class, new Intent(app(), ScheduleManageActivity.class)
                .putExtra(ScheduleManageActivity.SCHEDULE_ENTER_DATE, day));
        save(screen);

        // Assumes the schedule just saved is the only stored alarm.
        AlarmDbInfo saved = AlarmInfoManager.getInstance().getAllRingAlarmInfo(true).get(0);
        assertEquals(AlarmType.SCHEDULE, saved.getType());
        // The start is the entered instant plus 60,000 ms, and the end a further 86,400,000 ms
        // later.
        assertEquals(day + 60 * 1000, saved.getRingTimeStamp());
        assertEquals(day + 60 * 1000 + 24 * 60 * 60 * 1000, saved.getEndTimeStamp());
    }

    @Test
    public void aOneOffInThePastIsRefusedAndTheScreenStays() {
        AlarmDbInfo alarm = AlarmType.CUSTOM.getProcessor().createDefault(app());
        // One day earlier than the default ring time.
        alarm.setRingTimeStamp(alarm.getRingTimeStamp() - 24 * 60 * 60 * 1000L);
        // Stored up front, so edit does not add it again.
        AlarmInfoManager.getInstance().addAlarmInfo(alarm);
        // Cleared so that only events caused by the screen are counted.
        changes.clear();
        Activity screen = edit(alarm);
        save(screen);

        assertFalse(screen.isFinishing());
        assertEquals("This time has already passed", ShadowToast.getTextOfLatestToast());
        // A refused save posts no change event.
        assertTrue(changes.isEmpty());
    }

    @Test
    public void backAsksToSaveOnlyWhenSomethingChanged() {
        // The default WAKE title is "Get up", which the discard case expects to survive.
        AlarmDbInfo alarm = AlarmType.WAKE.getProcessor().createDefault(app());
        Activity unchanged = edit(alarm);
        long id = alarm.getId();
        pressBack(unchanged);
        assertTrue(unchanged.isFinishing());
        // With nothing changed, back closes without any dialog.
        assertNull(ShadowDialog.getLatestDialog());

        Activity leave = edit(alarm);
        setTitle(leave, "Not kept");
        pressBack(leave);
        assertFalse(leave.isFinishing());
        // Negative discards the edit; the stored title stays the default.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(leave.isFinishing());
        assertEquals("Get up", stored(id).getTitle());

        // A third screen on the same stored alarm, this time saving from the back dialog.
        Activity save = edit(alarm);
        setTitle(save, "Kept");
        pressBack(save);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(save.isFinishing());
        assertEquals("Kept", stored(id).getTitle());
    }

    @Test
    public void backOnAnUntouchedNewScreenWithANoteRowClosesAtOnce() {
        Activity screen = open(ClockManageActivity.getCreateIntent(app(), AlarmType.CUSTOM));
        // Lays the list out so every row, the note row included, gets bound before back. Binding
        // alone must not count as a change.
        rows(screen);
        pressBack(screen);
        assertTrue(screen.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deleteAsksThenRemovesTheRowAndCloses() {
        AlarmDbInfo alarm = AlarmType.BIRTHDAY.getProcessor().createDefault(app());
        Activity screen = edit(alarm);
        // The fake clock moves on before each delete tap, so taps are spaced from the last tap
        // time that DoubleClickUtils recorded.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        row(screen, ItemType.DELETE).findViewById(R.id.delete_layout).performClick();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());
        // Cancelling keeps the alarm stored.
        assertEquals(1, AlarmInfoManager.getInstance().getAllRingAlarmInfo(true).size());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        row(screen, ItemType.DELETE).findViewById(R.id.delete_layout).performClick();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        // stored returns null once the row is gone.
        assertNull(stored(alarm.getId()));
        assertEquals(AlarmChangeMessage.Type.DELETE, changes.get(changes.size() - 1).getType());
    }

    // ---- helpers: what a user's taps do ----

    private static Context app() {
        // The Robolectric application, used as the context for intents and defaults.
        return RuntimeEnvironment.getApplication();
    }

    private static Activity open(Intent intent) {
        // Every ClockManageActivity is opened through start, so closeAll also closes it.
        return start(ClockManageActivity.class, intent);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume and makes it visible before
        // it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Kept so closeAll can tear this activity down after the test.
        CONTROLLERS.add(controller);
        return controller.get();
    }

    public static void closeAll() {
        // Each controller goes through pause, stop and destroy, in that order.
        for (ActivityController<?> controller : CONTROLLERS) {
            controller.pause().stop().destroy();
        }
        // Emptied so the next test starts with no controllers.
        CONTROLLERS.clear();
    }

    public static String text(View parent, int id) {
        // The view with this id must be a TextView inside parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Stores the alarm if it is new and opens it for editing.
     */
    private static Activity edit(AlarmDbInfo alarm) {
        // A null id means the alarm has not been stored; adding it gives it the id that the edit
        // intent needs.
        if (alarm.getId() == null) {
            AlarmInfoManager.getInstance().addAlarmInfo(alarm);
        }
        // The third argument to getEditIntent is passed as the string "0".
        return open(ClockManageActivity.getEditIntent(app(), alarm.getId(), "0"));
    }

    private static AlarmDbInfo stored(long id) {
        return AlarmInfoManager.getInstance().getAlarmDbInfo(id);
    }

    private static void setTitle(Activity screen, String title) {
        ((EditText) row(screen, ItemType.TITLE).findViewById(R.id.title_txt)).setText(title);
    }

    private static void save(Activity screen) {
        screen.findViewById(R.id.save_btn).performClick();
    }

    /**
     * Expects the dialog opened last to be a framework TimePickerDialog; it sets the time, then
     * confirms.
     */
    private static void pickTime(int hourOfDay, int minute) {
        android.app.TimePickerDialog dialog = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hourOfDay, minute);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    public static RecyclerView rows(Activity screen) {
        // Every lookup lays the list out again, so rows reflect the adapter's current contents.
        return laidOut((RecyclerView) screen.findViewById(R.id.base_recycler_view));
    }

    /**
     * Lays the list out tall enough for every row to be bound.
     */
    public static RecyclerView laidOut(RecyclerView list) {
        // A fixed 1080 x 6000 size. The height is large enough that every row is bound, because
        // findViewHolderForAdapterPosition returns null for rows never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    public static List<ItemType> rowTypes(Activity screen) {
        RecyclerView list = rows(screen);
        List<ItemType> types = new ArrayList<>();
        // Relies on each view type being an ItemType ordinal, so values()[viewType] maps it back.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(ItemType.values()[list.getAdapter().getItemViewType(i)]);
        }
        return types;
    }

    public static View row(Activity screen, ItemType type) {
        // Uses the first row of that type. If there is none, indexOf gives -1, no holder is found,
        // and reading itemView throws.
        return rows(screen).findViewHolderForAdapterPosition(rowTypes(screen).indexOf(type)).itemView;
    }

    public static void click(Dialog dialog, int which) {
        // Framework Date and Time picker dialogs extend android.app.AlertDialog, so both the
        // support and the framework kinds are covered.
        Object button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        ((View) button).performClick();
        // Runs work posted to the main looper by the button, so its effects are visible before the
        // next assertion.
        ShadowLooper.idleMainLooper();
    }

    public static void pickListItem(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // A fresh item view is built from the adapter to pass along, and the position doubles as
        // the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static void tapWeekday(View week, int dayOfWeek) {
        // Column of the day counted from the locale's first weekday. For Saturday (7) with a
        // Sunday start (1) this is (7 - 1 + 7) % 7 = 6; with a Monday start (2) it is 5.
        int index = (dayOfWeek - Calendar.getInstance().getFirstDayOfWeek() + 7) % 7;
        // The centre of that column. For example, a 700-pixel-wide view with index 6 gives 100 *
        // 6.5 = 650.
        float x = week.getWidth() / 7f * (index + 0.5f);
        long now = SystemClock.uptimeMillis();
        // DOWN and UP go to the same point at the same time, which the week view receives as a
        // tap.
        week.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        week.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    private static void pickSchedule(View field, int year, int hour, int minute) {
        // The clock moves on before the tap so it is spaced from the previous one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.schedule_date_picker)).updateDate(year, Calendar.MARCH, 3);
        TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.schedule_time_picker);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static long at(int year, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the value equals a picked time that has
        // no seconds.
        calendar.clear();
        calendar.set(year, Calendar.MARCH, 3, hour, minute);
        return calendar.getTimeInMillis();
    }

    private static void pressBack(Activity screen) {
        // onKeyDown is called directly with a back key press; idling lets any dialog it posts
        // appear.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }
}
