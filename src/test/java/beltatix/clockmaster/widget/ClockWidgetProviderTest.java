/*
 * Robolectric tests for the home-screen clock widget: placing one shows the no-alarm title and
 * starts AppWidgetService. Adding an alarm and sending the update broadcast makes the widget show
 * that alarm. Each of the three buttons opens ClockManageActivity with its own alarm type and
 * source. The service broadcasts the widget update once per minute of the test clock.
 */
package beltatix.clockmaster.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;

import beltatix.clockmaster.R;
import beltatix.clockmaster.database.AlarmInfoManager;
import beltatix.clockmaster.database.DbHelper;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.function.analytics.event.NotifyEvent;
import beltatix.clockmaster.function.manage.ClockManageActivity;
import beltatix.clockmaster.utils.WidgetUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClockWidgetProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Throws if the id is missing from the widget or is not a TextView, so a layout change fails
     * loudly.
     */
    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void placedWidgetShowsTheNextAlarmAndFollowsAnAdd() {
        // Clears every stored alarm so the first assertion sees the no-alarm text whatever earlier
        // tests saved.
        DbHelper.getInstance().getDaoSession().getAlarmDbInfoDao().deleteAll();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(ClockWidgetProvider.class, R.layout.widget_clock);
        assertEquals(app.getString(R.string.notify_no_alarm), text(widgets.getViewFor(id), R.id.widget_alarm_title));
        // Uses |= so a match anywhere in the started-service list sets the flag and later
        // non-matches cannot clear it.
        boolean refreshStarted = false;
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            refreshStarted |= AppWidgetService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(refreshStarted);

        AlarmDbInfo alarm = new AlarmDbInfo();
        alarm.setType(AlarmType.CUSTOM);
        alarm.setTitle("Gym");
        alarm.setSwitchOn(true);
        // One hour ahead (3600 × 1000 ms) so the alarm is in the future and can be shown as the
        // next one.
        alarm.setRingTimeStamp(System.currentTimeMillis() + 3600 * 1000L);
        AlarmInfoManager.getInstance().addAlarmInfo(alarm);
        // What a save does after adding (ClockManageActivity, AlarmFragment).
        WidgetUtils.sendUpdateWidgetBroadcast(app);
        // The broadcast is delivered on the main looper, so it must be idled before the views are
        // read again.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Gym", text(widgets.getViewFor(id), R.id.widget_alarm_title));
        // Checks only that some time text is present, not its exact format.
        assertTrue(text(widgets.getViewFor(id), R.id.widget_alarm_time).length() > 0);
    }

    @Test
    public void buttonsOpenTheCreateScreens() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        View widget = widgets.getViewFor(widgets.createWidget(ClockWidgetProvider.class, R.layout.widget_clock));
        // Three parallel arrays: index i pairs a button with the type and source its click must
        // send.
        int[] buttons = {R.id.widget_drink, R.id.widget_schedule, R.id.widget_alarm};
        AlarmType[] types = {AlarmType.DRINK, AlarmType.SCHEDULE, AlarmType.CUSTOM};
        String[] sources = {NotifyEvent.WIDGET_DRINK_ICON, NotifyEvent.WIDGET_SCHEDULE_ICON, NotifyEvent.WIDGET_ALARM_ICON};
        for (int i = 0; i < buttons.length; i++) {
            widget.findViewById(buttons[i]).performClick();
            // Consumes the queued activity, so each loop pass reads the one started by its own
            // click.
            Intent create = shadowOf(app).getNextStartedActivity();
            assertEquals(ClockManageActivity.class.getName(), create.getComponent().getClassName());
            // The default -1 is no ordinal, so a missing extra fails instead of passing.
            assertEquals(types[i].ordinal(), create.getIntExtra(ClockManageActivity.ALARM_TYPE_FLAG, -1));
            assertEquals(sources[i], create.getStringExtra(ClockManageActivity.ALARM_CREATE_SOURCE));
        }
    }

    /** Instrumented, so the service reads the test's clock and not the wall clock. */
    @Test
    @Config(instrumentedPackages = "beltatix.clockmaster.widget")
    public void serviceBroadcastsTheWidgetUpdateEveryMinute() {
        Robolectric.buildService(AppWidgetService.class).create().startCommand(0, 1);
        // Advancing the fake clock two minutes runs the service's scheduled posts, so exactly two
        // update broadcasts are expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        int updates = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (AppWidgetService.ACTION_UPDATE_ALARM_WIDGET.equals(intent.getAction())) {
                updates++;
            }
        }
        assertEquals(2, updates);
    }
}
