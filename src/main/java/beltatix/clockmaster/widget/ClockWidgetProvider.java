/*
 * Draws the home-screen widget from the current clock time and the next alarm, then wires its
 * three create buttons. Every redraw builds one RemoteViews and pushes it to all placed widget
 * ids, so all copies look the same. onUpdate also restarts the minute timer in AppWidgetService
 * and onDisabled stops it, so the refresh broadcasts run only while at least one widget is placed.
 */
package beltatix.clockmaster.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.Calendar;

import beltatix.clockmaster.R;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.database.proto.AlarmType;
import beltatix.clockmaster.function.analytics.event.NotifyEvent;
import beltatix.clockmaster.function.manage.ClockManageActivity;
import beltatix.clockmaster.utils.DateUtils;
import beltatix.clockmaster.utils.NotifyUtils;

/**
 * The home-screen widget: the time, the next alarm and buttons that open the create screens of
 * a drink reminder, a schedule and an alarm. It redraws on the system's update and on
 * UPDATE_ALARM_WIDGET, which AppWidgetService sends every minute and WidgetUtils after a change.
 */
public class ClockWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class turns the standard widget broadcasts into onUpdate and onDisabled calls,
        // so this call has to stay ahead of the custom check.
        super.onReceive(context, intent);
        if (AppWidgetService.ACTION_UPDATE_ALARM_WIDGET.equals(intent.getAction())) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // Looks up the ids of every placed widget of this provider, because this broadcast
            // carries none.
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, ClockWidgetProvider.class));
            // With no widget placed there is nothing to draw, which can happen when a refresh
            // arrives after the last widget was removed.
            if (ids.length > 0) {
                updateWidgets(context, manager, ids);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidgets(context, appWidgetManager, appWidgetIds);
        // Restarting the timer re-aligns the next refresh to the start of the coming minute,
        // counted from now.
        AppWidgetService.restartTimer(context);
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last widget is removed, ending the minute broadcasts that only this widget
        // uses.
        context.stopService(new Intent(context, AppWidgetService.class));
    }

    private static void updateWidgets(Context context, AppWidgetManager manager, int[] ids) {
        // One view set serves every id, so all placed widgets show the same content.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_clock);
        views.setTextViewText(R.id.widget_time, DateUtils.formatTimeByAMP(Calendar.getInstance(), context));

        // The next alarm, as on the notification.
        AlarmDbInfo next = NotifyUtils.getFirstAlarmInfo();
        if (next == null) {
            views.setTextViewText(R.id.widget_alarm_title, context.getString(R.string.notify_no_alarm));
            // The time line is set to empty explicitly, so it shows nothing instead of an old
            // alarm time.
            views.setTextViewText(R.id.widget_alarm_time, "");
        } else {
            // Builds the ring time from the alarm's next ring timestamp, which supplies both the
            // clock time and the date below.
            Calendar ring = DateUtils.getCalendar(next.getRecentRingTimestamp());
            views.setTextViewText(R.id.widget_alarm_title, next.getTitle());
            // Time and date sit on one line, separated by two spaces, with the date shaped by the
            // app's year-month-day format string.
            views.setTextViewText(R.id.widget_alarm_time, DateUtils.formatTimeByAMP(ring, context) + "  "
                    + DateUtils.formatYDMDate(ring, context.getString(R.string.format_of_YMD)));
        }

        views.setOnClickPendingIntent(R.id.widget_drink,
                getCreatePendingIntent(context, AlarmType.DRINK, NotifyEvent.WIDGET_DRINK_ICON));
        views.setOnClickPendingIntent(R.id.widget_schedule,
                getCreatePendingIntent(context, AlarmType.SCHEDULE, NotifyEvent.WIDGET_SCHEDULE_ICON));
        views.setOnClickPendingIntent(R.id.widget_alarm,
                getCreatePendingIntent(context, AlarmType.CUSTOM, NotifyEvent.WIDGET_ALARM_ICON));
        // Replaces the whole view of each id with this freshly built set.
        manager.updateAppWidget(ids, views);
    }

    /**
     * Each button gets its own request code (its type's ordinal), so the three intents stay
     * distinct.
     */
    private static PendingIntent getCreatePendingIntent(Context context, AlarmType type, String source) {
        Intent intent = ClockManageActivity.getCreateWidgetIntent(context, type.ordinal(), source);
        // The intent starts an activity from outside any activity, which needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching pending intent. If the
        // three intents differed only in extras, a shared request code would merge them, and all
        // buttons would carry the last type's extras.
        return PendingIntent.getActivity(context, type.ordinal(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
