/*
 * Wraps AlarmManager to arm and cancel the broadcast that rings one alarm. Each alarm maps to a
 * PendingIntent built from a fixed action, an "alarm_id" extra and the id as request code.
 * PendingIntent matching ignores extras but uses the action and request code, so cancelAlarm
 * rebuilds the same intent to hit the one setAlarm registered.
 */
package beltatix.clockmaster.function.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

import beltatix.clockmaster.common.utils.CommonLog;
import beltatix.clockmaster.database.proto.AlarmDbInfo;

class ClockAlarmManager {

    private final AlarmManager mAlarmManger;
    private Context mContext;

    public ClockAlarmManager(Context context) {
        mAlarmManger = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mContext = context.getApplicationContext();
    }

    public void setAlarm(AlarmDbInfo alarmInfo) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarmInfo.getRecentRingTimestamp());
        // The Calendar round trip yields the same milliseconds as the stored timestamp.
        setAlarm(calendar.getTimeInMillis(), getAlarmPendingIntent(alarmInfo.getId()));
    }

    public void cancelAlarm(long id) {
        mAlarmManger.cancel(getAlarmPendingIntent(id));
    }


    /**
     * The cast keeps only the low 32 bits, so ids that differ by a multiple of 2^32 share a
     * request code and thus a PendingIntent.
     */
    private PendingIntent getAlarmPendingIntent(long id) {
        Intent intent = new Intent();
        intent.setAction("com.ehawk.hiclock.ring_clock");
        intent.putExtra("alarm_id", id);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent.
        return PendingIntent.getBroadcast(mContext, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void setAlarm(long timeStamp, PendingIntent pendingIntent) {
        // On M+ this fires even in Doze. On KITKAT–LOLLIPOP_MR1 it is exact; below KITKAT set() is
        // exact too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAlarmManger.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeStamp, pendingIntent);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mAlarmManger.setExact(AlarmManager.RTC_WAKEUP, timeStamp, pendingIntent);
            } else {
                mAlarmManger.set(AlarmManager.RTC_WAKEUP, timeStamp, pendingIntent);
            }
        }
        // Logged in seconds, for example 1500000000123 becomes 1500000000.
        CommonLog.d("set alarm " + timeStamp / 1000);
    }
}
