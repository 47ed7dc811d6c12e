/*
 * Drives the main screen through MainScreen and checks its side effects. It covers the database
 * samples of the first start, the status-bar notification, analytics events read from the log
 * under the FirebaseAnalytics tag, tab switching, and the dialogs that follow alarm saves. Each
 * test assigns screen and tearDown closes it. The settings store outlives a test, so a test resets
 * every counter it relies on.
 */
package beltatix.clockmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import beltatix.clockmaster.activity.AttentionActivity;
import beltatix.clockmaster.common.sp.SPConfig;
import beltatix.clockmaster.database.DbHelper;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.function.manage.ClockManageActivity;
import beltatix.clockmaster.utils.NotifyUtils;

/**
 * Every test must assign screen, or tearDown fails on null.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainScreen screen;

    @After
    public void tearDown() {
        screen.close();
    }

    @Test
    public void firstStartListsTheSamplesOffAndShowsTheNotification() {
        // true marks this as the first start, which adds the sample alarms.
        screen = new MainScreen(true);
        assertTrue(screen.tab(0).isVisible());
        assertTrue(screen.tab(1).isHidden() && screen.tab(2).isHidden() && screen.tab(3).isHidden());
        // Compared as sets, because the list's row order does not matter here.
        assertEquals(new HashSet<>(Arrays.asList("Get up", "Sleep", "Schedule")), new HashSet<>(screen.rowTitles(0)));
        // All samples are stored switched off.
        for (AlarmDbInfo info : DbHelper.getInstance().getAllAlarmInfo()) {
            assertFalse(info.getSwitchOn());
        }
        NotificationManager manager = (NotificationManager) screen.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Inflates the notification's remote layout so its text can be read. Because every sample
        // is off, it reports no upcoming alarm.
        View view = notification.contentView.apply(screen.activity, null);
        assertEquals("No upcoming alarms", ((TextView) view.findViewById(R.id.notify_alarm_time)).getText().toString());

        // A later start, from the notification, adds no more samples and reports its source.
        Intent fromNotification = new Intent(screen.activity, MainActivity.class)
                .putExtra(NotifyUtils.NOTIFY_SOURCE, "notibartool_alarm_icon");
        // A second start runs through its full lifecycle on its own. The first-start flag is
        // already used, so it adds no rows.
        Robolectric.buildActivity(MainActivity.class, fromNotification).setup().pause().stop().destroy();
        assertEquals(3, DbHelper.getInstance().getAllAlarmInfo().size());
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // An analytics log line begins with the event name, here the source passed in the
            // extra.
            reported |= item.msg.startsWith("notibartool_alarm_icon");
        }
        assertTrue(reported);

        // Switching tabs hides the old fragment rather than removing it, so tab(0) is still found
        // and reports hidden.
        screen.click(R.id.tab_discovery);
        assertTrue(screen.tab(2).isVisible());
        assertTrue(screen.tab(0).isHidden());
    }

    @Test
    public void aTabReportsOnlyTheStretchesItWasShown() {
        // false skips the samples, so the tabs start with an empty list.
        screen = new MainScreen(false);
        screen.click(R.id.tab_calendar);
        screen.click(R.id.tab_alarm);
        List<String> stays = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // Matches lines such as "view_clock_stay Bundle[{stay_time=1234}]", where group 1 is
            // the event name and group 2 the milliseconds.
            Matcher stay = Pattern.compile("(\\w+_stay) Bundle\\[\\{stay_time=(\\d+)}]").matcher(item.msg);
            if (stay.matches()) {
                stays.add(stay.group(1));
                // Every stay happens within this test's quick clicks, so each one is below a
                // minute.
                assertTrue(Long.parseLong(stay.group(2)) < 60000);
            }
        }
        // A stay is reported when its tab is left. Clock is left for calendar, and calendar for
        // alarm. The alarm tab is still showing, so it reports nothing and exactly two events
        // appear, in this order.
        assertEquals(Arrays.asList("view_clock_stay", "view_calendar_stay"), stays);
    }

    @Test
    public void savesOfAlarmsShowTheAttentionThenTheRateDialog() {
        screen = new MainScreen(false);
        // Settings outlive a test in this process: start from a fresh install's counters.
        SPConfig config = new SPConfig(screen.activity);
        // Resets the three counters so the first save here counts as the first save ever.
        config.putInt("alarm_create_count", 0);
        config.putBoolean("attention_dialog_shown", false);
        config.putBoolean("rate_dialog_shown", false);

        // The first save brings up the attention dialog, and its positive button opens
        // AttentionActivity.
        saveNewAlarm();
        clickYes(ShadowDialog.getLatestDialog());
        assertEquals(AttentionActivity.class.getName(),
                shadowOf(screen.activity).getNextStartedActivity().getComponent().getClassName());

        // The second and third saves bring the count to three. The third opens the rate dialog,
        // whose positive button opens the app's store page.
        saveNewAlarm();
        saveNewAlarm();
        clickYes(ShadowDialog.getLatestDialog());
        Intent store = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=beltatix.clockmaster", store.getDataString());
    }

    private void saveNewAlarm() {
        ActivityController<ClockManageActivity> manage = Robolectric.buildActivity(ClockManageActivity.class,
                ClockManageActivity.getCreateIntent(screen.activity, AlarmType.CUSTOM)).setup();
        manage.get().findViewById(R.id.save_btn).performClick();
        // Runs the work the save click posts, including any dialog it shows, before the screen is
        // torn down.
        ShadowLooper.idleMainLooper();
        // Takes the screen through its whole lifecycle, as leaving it would.
        manage.pause().stop().destroy();
    }

    private static void clickYes(Dialog dialog) {
        // Fails early when the expected dialog was never shown or was already closed.
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posts, so the started activity can be read right after.
        ShadowLooper.idleMainLooper();
    }
}
