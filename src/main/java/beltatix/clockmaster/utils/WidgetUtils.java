/*
 * Tells every listener for the custom widget action to refresh, then restarts the widget service's
 * timer. sendBroadcast is asynchronous, so the timer restart can run before the receivers handle
 * the broadcast.
 */
package beltatix.clockmaster.utils;

import android.content.Context;
import android.content.Intent;

import beltatix.clockmaster.widget.AppWidgetService;

public class WidgetUtils {

    /**
     * Action string the widget receivers must listen for; the broadcast is sent with no extras.
     */
    private static final String ACTION_UPDATE_ALL_WIDGET = "beltatix.clockmaster.UPDATE_ALARM_WIDGET";


    /**
     * Send broadcast to update widget, then restart the widget timer.
     */
    public static void sendUpdateWidgetBroadcast(Context context) {
        Intent intent = new Intent(ACTION_UPDATE_ALL_WIDGET);
        context.sendBroadcast(intent);
        AppWidgetService.restartTimer(context);
    }

}
