/*
 * Runs as a scheduled job that restarts AlarmService on every run and finishes straight away; its
 * other lifecycle callbacks only log. ScheduleStarter schedules it periodically, and
 * BaseAlarmService also starts it as a plain service.
 */
package beltatix.clockmaster.function.alive;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import beltatix.clockmaster.common.utils.CommonLog;
import beltatix.clockmaster.function.alarm.AlarmService;

/**
 * JobService, which works in the background
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class AlarmBackService extends JobService {

    private static final String TAG = "AlarmBackService";

    /**
     * Same value as ScheduleStarter.JOB_ID.
     */
    public static final int ID = 1;

    @Override
    public void onCreate() {
        CommonLog.e(TAG, "onCreate");
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        CommonLog.e(TAG, "onStartJob");
        // Returning false below tells the scheduler the work is already done on this thread, so no
        // jobFinished call is needed.
        AlarmService.start(getApplicationContext());
        //AlarmService's daemon
        return false;
    }


    @Override
    public boolean onStopJob(JobParameters params) {
        CommonLog.e(TAG, "onStopJob");
        // False asks the scheduler not to retry this interrupted run; the periodic schedule itself
        // stays in place.
        return false;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CommonLog.e(TAG, "onStartCommand");
        // Reached when BaseAlarmService starts this class through startService instead of the job
        // scheduler.
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        CommonLog.e(TAG, "onTaskRemoved");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonLog.e(TAG, "onDestroy");
    }
}
