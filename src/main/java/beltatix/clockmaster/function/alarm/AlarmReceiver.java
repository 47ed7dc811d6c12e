/*
 * Turns the alarm broadcast into a ringing screen. An intent carrying an alarm id sets the
 * alarm-start flag, which AlarmActivity.onDestroy clears, and starts AlarmActivity with that id.
 * An intent without the id is only logged.
 */
package beltatix.clockmaster.function.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import beltatix.clockmaster.common.utils.CommonLog;
import beltatix.clockmaster.config.CommonConfig;

public class AlarmReceiver extends BroadcastReceiver{

    public static final String ACTION = "com.ehawk.hiclock.ring_clock";
    public static final String EXTRA_ALARM_ID = "alarm_id";

    @Override
    public void onReceive(Context context, Intent intent) {

        CommonLog.e("receive alarm receiver");
        long id = intent.getLongExtra(EXTRA_ALARM_ID, -1);

        if (id != -1){
            CommonConfig.getInstance(context).setAlarmStart(true);
            Intent alarmIntent = new Intent(context, AlarmActivity.class);
            // A receiver context has no task of its own, so NEW_TASK is required. MULTIPLE_TASK
            // lets a second alarm open its own task.
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            alarmIntent.putExtra(EXTRA_ALARM_ID, id);
            context.startActivity(alarmIntent);
        }else {
            CommonLog.e("the id is missed");
        }
    }
}
