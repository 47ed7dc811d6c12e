/*
 * Timer variant of the shared service: it only supplies the notification, using id 2 (timer pager
 * position plus one), so the base class chooses the timer title.
 */
package beltatix.clockmaster.Timer_Stopwatch.services;

import android.support.v4.app.NotificationCompat;

import beltatix.clockmaster.R;

/*
 * Description: define and create notification for timer
 */
public class TimerService extends AbstractStopwatchTimerService {

    @Override
    public void initNotification() {
        // The offset keeps the id non-zero, because startForeground rejects id 0.
        notificationId = PAGER_TIMER_POSITION + 1;
        builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getText(R.string.notification_title_timer));
        // The first updateNotification replaces this text with the formatted elapsed time.
        builder.setContentText(String.valueOf(System.currentTimeMillis()));
        notification = builder.build();
    }
}
