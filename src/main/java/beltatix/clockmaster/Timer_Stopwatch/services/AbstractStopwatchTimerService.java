/*
 * Bound Android service that owns one StopwatchTimerModel, records lap splits and keeps a
 * foreground notification showing the elapsed time. onCreate builds the model, a tick Handler and
 * the base notification through the subclass's initNotification. startStopwatch posts the first
 * tick. Each tick calls the bound IStopwatch listener, refreshes the notification while running
 * and reposts itself every FREQUENCY ms. The loop stops when pauseStopwatch runs, or when a tick
 * finds no listener; both paths call hideNotification, which drops foreground state and any queued
 * ticks. Clients reach the instance through LocalBinder.getService.
 */
package beltatix.clockmaster.Timer_Stopwatch.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

import beltatix.clockmaster.R;
import beltatix.clockmaster.Timer_Stopwatch.activities.MainActivity;
import beltatix.clockmaster.Timer_Stopwatch.interfaces.IConstant;
import beltatix.clockmaster.Timer_Stopwatch.interfaces.IStopwatch;
import beltatix.clockmaster.Timer_Stopwatch.models.StopwatchTimerModel;
import beltatix.clockmaster.Timer_Stopwatch.utils.TimeUtils;

/*
 * Description: define services in common and manage them
 */
public abstract class AbstractStopwatchTimerService extends Service implements IConstant {
    private StopwatchTimerModel stopwatch;
    /**
     * Elapsed time at the previous lap, so each new lap records only the time since it.
     */
    private long mLap;
    protected NotificationCompat.Builder builder;
    protected Notification notification;
    /**
     * Set by subclasses; updateNotification compares it with PAGER_STOPWATCH_POSITION + 1 to pick
     * the title.
     */
    protected int notificationId;
    private List<String> mListLapString;
    /**
     * While null, the next tick ends the tick loop instead of rescheduling.
     */
    private IStopwatch iStopwatch;
    private Handler mHandler;

    public AbstractStopwatchTimerService() {
    }

    /**
     * Created in onCreate with no explicit Looper, so ticks run on the service's main thread.
     */
    class StopwatchHandler extends Handler {
        @Override
        public void handleMessage(Message m) {
            // With no listener the loop ends: the notification is removed and no further tick is
            // posted.
            if (iStopwatch == null) {
                hideNotification();
            } else {
                iStopwatch.listenerStopwatchTime();
                // The listener is called on every tick, but the notification is refreshed only
                // while the model reports running.
                if(isStopwatchRunning()) {
                    updateNotification();
                }
                sendMessageDelayed(Message.obtain(this, TICK_WHAT), FREQUENCY);
            }
        }
    }

    public void setIStopwatch(IStopwatch listener) {
        iStopwatch = listener;
    }

    public void onCreate() {
        super.onCreate();
        stopwatch = new StopwatchTimerModel();
        mHandler = new StopwatchHandler();
        createNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but every binder returns this same service instance.
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public AbstractStopwatchTimerService getService() {
            return AbstractStopwatchTimerService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it is killed; the intent, which may then be
        // null, is not read.
        return START_STICKY;
    }

    public void initLap() {
        mListLapString = new ArrayList<>();
        mLap = 0;
    }

    /**
     * Example: laps taken at 5000 and 12000 ms elapsed record "00.05.00" and then "00.07.00".
     */
    public void lapStopwatch() {
        // Lazily creates the list if initLap was never called.
        if (mListLapString == null) {
            initLap();
        }
        mListLapString.add(TimeUtils.formatElapsedTime(stopwatch.getElapsedTime() - mLap));
        mLap = stopwatch.getElapsedTime();
    }

    /**
     * Returns the live list, which is null until initLap or the first lap.
     */
    public List<String> getListLapString() {
        return mListLapString;
    }

    public abstract void initNotification();

    /**
     * Subclasses must assign notification and builder in initNotification, because the flag lines
     * below dereference notification.
     */
    public void createNotification() {
        initNotification();
        // Keep the notification ongoing and not clearable by the user
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
    }

    public void updateNotification() {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity; FLAG_UPDATE_CURRENT reuses the existing
        // PendingIntent with request code 0.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //Put resultPendingIntent on a notification
        builder.setSmallIcon(R.mipmap.ic_launcher);
        // Id 1 means the stopwatch subclass; any other id gets the timer title.
        builder.setContentTitle(getText(notificationId == PAGER_STOPWATCH_POSITION + 1 ? R.string.notification_title_stopwatch : R.string.notification_title_timer));
        builder.setContentText(String.valueOf(getFormattedElapsedTime()));
        builder.setContentIntent(resultPendingIntent);
        // Reusing the same id on every tick replaces the shown notification instead of adding a
        // new one.
        startForeground(notificationId, builder.build());
    }

    public void showNotification() {
        // Shows the notification at once, then schedules the first tick.
        updateNotification();
        mHandler.sendMessageDelayed(Message.obtain(mHandler, TICK_WHAT),
                FREQUENCY);
    }

    @Override
    public void onDestroy() {
        // Stops the tick loop and removes the notification before the service goes away.
        hideNotification();
        super.onDestroy();
    }

    public void hideNotification() {
        // Passing true also removes the notification.
        stopForeground(true);
        mHandler.removeMessages(TICK_WHAT);
    }

    public StopwatchTimerModel getStopwatch() {
        return stopwatch;
    }

    public void startStopwatch() {
        stopwatch.start();
        showNotification();
    }

    public void pauseStopwatch() {
        stopwatch.pause();
        // Removes queued ticks, so the listener is no longer called until startStopwatch runs
        // again.
        hideNotification();

    }

    public void resetStopwatch() {
        // Leaves laps and the notification untouched; destroyLap clears laps separately.
        stopwatch.reset();

    }

    public void destroyLap() {
        if(mListLapString != null) {
            // Clears the list in place, so references obtained from getListLapString also see it
            // empty.
            mListLapString.clear();
        }
        mLap = 0;
    }

    public long getElapsedTime() {
        return stopwatch.getElapsedTime();
    }

    public String getFormattedElapsedTime() {
        return TimeUtils.formatElapsedTime(getElapsedTime());
    }

    public boolean isStopwatchRunning() {
        return stopwatch.isRunning();
    }

}
