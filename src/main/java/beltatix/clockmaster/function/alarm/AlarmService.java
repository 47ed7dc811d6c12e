/*
 * Keeps the system alarm armed for the next alarm due to ring, and re-arms it whenever an
 * AlarmChangeMessage arrives over EventBus. onCreate builds the ClockAlarmManager, registers for
 * events, arms the first alarm and starts a daily analytics check that reposts itself; onDestroy
 * unregisters and drops that repost. mRecentAlarm is the state shared by cancelling and arming:
 * cancelLastAlarm cancels by its id before setNewLastAlarm replaces it. start launches the service
 * and, if startService throws, cancels this app's JobScheduler jobs instead.
 */
package beltatix.clockmaster.function.alarm;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import beltatix.clockmaster.IEventReceiver;
import beltatix.clockmaster.common.analytics.Analytics;
import beltatix.clockmaster.common.utils.CommonLog;
import beltatix.clockmaster.config.CommonConfig;
import beltatix.clockmaster.database.AlarmChangeMessage;
import beltatix.clockmaster.database.AlarmInfoManager;
import beltatix.clockmaster.database.proto.AlarmDbInfo;
import beltatix.clockmaster.function.alive.BaseAlarmService;
import beltatix.clockmaster.utils.DateUtils;

public class AlarmService extends BaseAlarmService implements IEventReceiver {

    private ClockAlarmManager mAlarmManager;
    private AlarmDbInfo mRecentAlarm;
    /**
     * Created when the service is constructed, so it posts to the thread that built the service.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        // The alarm manager exists before registering: a message posted on another thread is
        // handled on that thread at once.
        mAlarmManager = new ClockAlarmManager(this);
        EventBus.getDefault().register(this);
        setNewLastAlarm();
        checkAndSendDailyEvent(this);
    }

    /**
     * The calendar is moved by DateUtils.weeDay, and the event is sent only when the stored time
     * is earlier than that moment; the moment is then stored, so a second check yielding the same
     * moment sends nothing.
     */
    private void checkAndSendDailyEvent(Context context) {
        CommonConfig commonConfig = new CommonConfig(context);
        long lastDailyEventTime = commonConfig.getLastDailyEventTime();
        Calendar calendar = Calendar.getInstance();
        DateUtils.weeDay(calendar);
        if (lastDailyEventTime < calendar.getTimeInMillis()) {
            sendDailyEvent();
            commonConfig.setLastDailyEventTime(calendar.getTimeInMillis());
        }
        // The recheck runs every 43,200,000 ms (12 h), whether or not this check sent the event.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkAndSendDailyEvent(getApplicationContext());
            }
        }, 12 * 60 * 60 * 1000L);
    }

    private void sendDailyEvent() {
        // 存活率
        Analytics.getEventSender("clock_background_active_count").sendEvent();
    }

    @Subscribe
    @Override
    public void onAlarmChanged(AlarmChangeMessage changeMessage) {
        // Cancelling must come first, because it reads mRecentAlarm's id, which setNewLastAlarm
        // overwrites.
        cancelLastAlarm();
        setNewLastAlarm();
        // A message may carry no alarm, and then only its type is logged.
        if (changeMessage.getAlarmDbInfo() != null)
            CommonLog.e("ClockAlarmService", "onAlarmChanged " + changeMessage.getAlarmDbInfo().getRingTimeStamp() + "   type : " + changeMessage.getType().name());
        else
            CommonLog.e("ClockAlarmService", "onAlarmChanged " + changeMessage.getType().name());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CommonLog.e("AlarmService", "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then arms the next alarm again.
        return START_STICKY;
    }

    private void cancelLastAlarm() {
        if (mRecentAlarm != null)
            mAlarmManager.cancelAlarm(mRecentAlarm.getId());
    }

    private void setNewLastAlarm() {
        List<AlarmDbInfo> mRecentAlarms = AlarmInfoManager.getInstance().getAllRingAlarmInfo(false, new PriorityComparator());
        // On an empty list nothing is armed and mRecentAlarm keeps its old value, so the next
        // change cancels that id again.
        if (!mRecentAlarms.isEmpty()) {
            // The sorted list's head is the alarm that rings first, its advance notice counted.
            mRecentAlarm = mRecentAlarms.get(0);
            // The repeat type is logged as bits, for example 5 becomes "101".
            CommonLog.e("ClockAlarmService", "set alarm : " + DateUtils.formatDate(DateUtils.getCalendar(mRecentAlarm.getRecentRingTimestamp())) + "    repeate : " + Integer.toBinaryString(mRecentAlarm.getRepeatType()));
            mAlarmManager.setAlarm(mRecentAlarm);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the pending recheck; the next onCreate posts a new one.
        mHandler.removeCallbacksAndMessages(null);
    }


    public static void start(Context context) {
        try {
            context.startService(new Intent(context.getApplicationContext(),
                    AlarmService.class));
        } catch (Exception e) {
            // The exception is swallowed; on Lollipop and later, all jobs this app has on
            // JobScheduler are cancelled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                if (jobScheduler != null) {
                    jobScheduler.cancelAll();
                }
            }
        }
    }
}
