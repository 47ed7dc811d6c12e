/*
 * Registers a persisted, periodic job that runs AlarmBackService, and logs any failure instead of
 * passing it to the caller.
 */
package beltatix.clockmaster.function.alive;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import beltatix.clockmaster.common.utils.CommonLog;

/*
 * Timing starter, which is responsible for starting the timing JobService
 */
public class ScheduleStarter {

    /**
     * Scheduling again with the same ID replaces the existing job instead of adding a second one.
     */
    public static final int JOB_ID = 1;

    public ScheduleStarter() {

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void startSchedule(Context context) {
        try {
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID,
                    new ComponentName(context.getApplicationContext(), AlarmBackService.class));
            // 3000 ms; newer platform versions raise periods this short to their minimum interval.
            builder.setPeriodic(1000 * 3);
            // Keeps the job across reboots, which the platform allows only when the boot-completed
            // permission is held; otherwise the catch below logs the error.
            builder.setPersisted(true);
            JobScheduler jobScheduler = (JobScheduler) context
                    .getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // getSystemService may return null, and then scheduling is skipped without logging.
            if (jobScheduler != null) {
                jobScheduler.schedule(builder.build());
            }
        } catch (Exception e) {
            CommonLog.e("start schedule failed : " + e.getMessage());
        }

    }
}
