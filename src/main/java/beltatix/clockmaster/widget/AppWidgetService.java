package beltatix.clockmaster.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Keeps the home-screen widget fresh: at the start of every minute it broadcasts
 * UPDATE_ALARM_WIDGET, on which ClockWidgetProvider redraws the time and the next alarm.
 */
public class AppWidgetService extends Service {

    public static final String ACTION_UPDATE_ALARM_WIDGET = "beltatix.clockmaster.UPDATE_ALARM_WIDGET";

    private static final long MINUTE = 60 * 1000L;

    private final Handler mHandler = new Handler();

    private final Runnable mRefreshTask = new Runnable() {
        @Override
        public void run() {
            sendBroadcast(new Intent(ACTION_UPDATE_ALARM_WIDGET));
            scheduleNextRefresh();
        }
    };

    /**
     * Starts the service, or restarts the refresh of a running one from now.
     */
    public static void restartTimer(Context context) {
        context.startService(new Intent(context, AppWidgetService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scheduleNextRefresh();
        return START_STICKY;
    }

    /**
     * Drops a pending refresh and posts the next one at the start of the coming minute.
     */
    private void scheduleNextRefresh() {
        mHandler.removeCallbacks(mRefreshTask);
        mHandler.postDelayed(mRefreshTask, MINUTE - System.currentTimeMillis() % MINUTE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mRefreshTask);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
