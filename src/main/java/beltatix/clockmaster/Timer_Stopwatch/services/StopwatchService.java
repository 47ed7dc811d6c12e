/*
 * Stopwatch variant of the shared service: it only supplies the notification, using id 1
 * (stopwatch pager position plus one), which the base class uses to pick the stopwatch title.
 */
package beltatix.clockmaster.Timer_Stopwatch.services;

import android.support.v4.app.NotificationCompat;

import beltatix.clockmaster.R;

/*
 * Description: define and create notification for stopwatch
 */
public class StopwatchService extends AbstractStopwatchTimerService {

    @Override
    public void initNotification() {
        // The offset keeps the id non-zero, because startForeground rejects id 0.
        notificationId = PAGER_STOPWATCH_POSITION + 1;
        builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getText(R.string.notification_title_stopwatch));
        // The first updateNotification replaces this text with the formatted elapsed time.
        builder.setContentText(String.valueOf(System.currentTimeMillis()));
        notification = builder.build();
    }
}
