/*
 * Keeps alarm work alive as a started, unbound service. When created, it first starts the
 * job-based restarter (Lollipop and up) and then tries to enter the foreground. onStartCommand
 * returns START_STICKY so the system recreates it after killing it. In the middle API band it also
 * starts InnerService, which reuses the same notification ID.
 */
package beltatix.clockmaster.function.alive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.RequiresApi;

import beltatix.clockmaster.R;
import beltatix.clockmaster.common.utils.CommonLog;

/**
 * Daemon
 */
public class BaseAlarmService extends Service {

    private static final String TAG = "AlarmService";

    /**
     * Shared with InnerService; the cancel in InnerService only removes the outer notification
     * because both use this ID.
     */
    private final static int NOTIFICATION_ID = 1001;

    @Override
    public void onCreate() {
        super.onCreate();
        CommonLog.e(TAG, "onCreate");
        startDaemonService();
        setForeground();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setForeground() {

        // Three bands: below JELLY_BEAN_MR2 a blank Notification is used; from JELLY_BEAN_MR2 up
        // to but not including N_MR1 a built notification plus InnerService; at N_MR1 and above no
        // branch matches, so startForeground is never called. For example, SDK 24 takes the second
        // branch and SDK 25 takes none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //notification without ICON
            startForeground(NOTIFICATION_ID, new Notification());
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.ic_launcher);//set notification's ICON

            startForeground(NOTIFICATION_ID, builder.build());
            // Started after startForeground so the notification that InnerService later cancels
            // has already been posted under the shared ID.
            startService(new Intent(this, InnerService.class));
        }


    }

    /**
     * Started only from the middle band of setForeground; it lives about 100 ms before it stops
     * itself.
     */
    public static class InnerService extends Service {
        /**
         * Posts a foreground notification with the same ID and removes it shortly after,
         * so the outer service stays in the foreground without a visible notification.
         */
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            // Notification.Builder.build() exists only from JELLY_BEAN; older versions need
            // getNotification().
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startForeground(NOTIFICATION_ID, builder.build());
            } else {
                startForeground(NOTIFICATION_ID, builder.getNotification());
            }
            // Cancel shortly after

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs once, 100 ms after onCreate, on the main looper's Handler.
                    stopForeground(true);
                    NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mgr.cancel(NOTIFICATION_ID);
                    stopSelf();
                }
            }, 100);
        }
    }


    /**
     * Opening JobService, which works in the background
     */
    private void startDaemonService() {
        // JobScheduler exists only from Lollipop, so below that no restarter is started or
        // scheduled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A direct start only creates the JobService and calls onStartCommand; onStartJob runs
            // only through the schedule set up next.
            startService(new Intent(getApplicationContext(), AlarmBackService.class));
            ScheduleStarter.startSchedule(getApplicationContext());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CommonLog.e(TAG, "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
